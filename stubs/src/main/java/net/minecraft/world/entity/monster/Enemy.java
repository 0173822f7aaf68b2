package net.minecraft.world.entity.monster;

// Stand-in for Minecraft's class of this name. Marks hostile mobs.
public interface Enemy {}
