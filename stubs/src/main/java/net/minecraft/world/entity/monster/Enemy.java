// Stand-in for Minecraft's class of this name. Marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {}
