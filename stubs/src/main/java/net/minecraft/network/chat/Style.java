// Stand-in for Minecraft's class of this name.
package net.minecraft.network.chat;

/**
 * Only color and bold, unlike Minecraft's style.
 */
public record Style(Integer color, Boolean bold) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(int color) { return new Style(color, bold); }
    public Style withBold(Boolean bold) { return new Style(color, bold); }
    Style applyTo(Style parent) { return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold); }
}
