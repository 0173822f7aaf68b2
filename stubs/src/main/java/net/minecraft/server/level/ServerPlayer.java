// Stand-in for Minecraft's class of this name.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerPlayer extends Player {
    /** The player's network connection; this stand-in needs only that there is one. */
    public Object connection = new Object();
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, String name) { super(name); this.server = server; }

    public ServerLevel serverLevel() { return server.overworld; }
    public MinecraftServer getServer() { return server; }
    /** Shown on this player's client: printed, with the player's name unless it is the local one. */
    @Override public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[" + (actionBar ? "action bar" : "chat") + (this == PacketDistributor.client ? "" : " to " + getName().getString()) + "] " + message.getString());
    }
}
