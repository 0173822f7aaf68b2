// Stand-in for Minecraft's class of this name.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int key;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) { this.key = key; }

    public boolean matches(int key, int scancode) { return this.key == key; }
    /** A press of the bound key, as the keyboard handler reports it. */
    public void click() { clicks++; }
    public boolean consumeClick() { if (clicks == 0) return false; clicks--; return true; }
}
