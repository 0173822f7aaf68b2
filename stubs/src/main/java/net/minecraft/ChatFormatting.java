// Stand-in for Minecraft's class of this name.
package net.minecraft;

public enum ChatFormatting {
    WHITE(0xFFFFFF), GRAY(0xAAAAAA), DARK_GRAY(0x555555);

    public final int color;
    ChatFormatting(int color) { this.color = color; }
}
