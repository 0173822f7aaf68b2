// Stand-in for Minecraft's class of this name. A text-only renderer: prints texts, tooltips, button labels and icons where they land; fills and empty texts draw nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { return drawString(font, Component.literal(text), x, y, color, shadow); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (!text.getString().isEmpty()) System.out.println("text " + describe(text, color) + " at " + pose.at(x, y));
        return x + font.width(text);
    }
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        for (int line = 0; line < lines.size(); line++) System.out.println("tooltip " + describe(lines.get(line), 0xFFFFFF) + " at " + pose.at(x + 12, y - 12 + line * 10));
    }
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        System.out.println("icon " + texture + " at " + pose.at(x, y) + " size " + width);
    }
    public void drawButton(Component label, boolean active, int x, int y, int color) {
        System.out.println("button " + describe(label, color) + (active ? "" : " inactive") + " at " + pose.at(x, y));
    }

    /** The text in quotes and its colour, then each piece that has a colour of its own. */
    public static String describe(Component text, int color) {
        StringBuilder pieces = new StringBuilder();
        text.visit((piece, style) -> { if (style.color() != null && !piece.isBlank()) pieces.append(" \"").append(piece).append("\" ").append(hex(style.color())); }, Style.EMPTY);
        return "\"" + text.getString() + "\" " + hex(color) + pieces;
    }
    private static String hex(int color) { return String.format("#%06X", color & 0xFFFFFF); }
}
