// Stand-in for Minecraft's class of this name.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public long gameTime;

    public ServerLevel() { super(false); }
    public long getGameTime() { return gameTime; }
}
