package net.minecraft.world;

// Stand-in for Minecraft's class of this name.
public enum InteractionHand { MAIN_HAND, OFF_HAND }
