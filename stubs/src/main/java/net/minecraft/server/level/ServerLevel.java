// Stand-in for Minecraft's class of this name.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public long gameTime;
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }
    public long getGameTime() { return gameTime; }
    /** The one world holds every online player. */
    public List<ServerPlayer> players() { return server.getPlayerList().getPlayers(); }
}
