// Stand-in for Minecraft's class of this name.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
