package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

// Stand-in for NeoForge's class of this name.
public interface IPayloadContext {
    Player player();
}
