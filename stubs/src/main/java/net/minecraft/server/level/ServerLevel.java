package net.minecraft.server.level;

import net.minecraft.world.level.Level;

// Stand-in for Minecraft's class of this name.
public class ServerLevel extends Level {
    public long gameTime;

    public ServerLevel() { super(false); }
    public long getGameTime() { return gameTime; }
}
