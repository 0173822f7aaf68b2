package net.minecraft.world.item;

// Stand-in for Minecraft's class of this name.
public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
