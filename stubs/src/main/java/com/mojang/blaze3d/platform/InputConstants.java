package com.mojang.blaze3d.platform;

// Stand-in for Minecraft's class of this name.
public final class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
