// Stand-in for Minecraft's class of this name. One world, its players and its other loaded entities.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;

public class MinecraftServer {
    private final PlayerList players = new PlayerList();
    public final ServerLevel overworld = new ServerLevel(this);
    public final List<Entity> entities = new ArrayList<>();

    public PlayerList getPlayerList() { return players; }
}
