// Stand-in for Minecraft's class of this name.
package net.minecraft.client.gui.components;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Button implements Renderable, GuiEventListener {
    public boolean active = true;
    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;
    private boolean hovered;

    protected Button(Builder builder) { message = builder.message; onPress = builder.onPress; x = builder.x; y = builder.y; width = builder.width; height = builder.height; }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        renderWidget(graphics, mouseX, mouseY, delta);
    }
    /**
     * Only the label is drawn; Minecraft also draws the button's sprite behind it.
     */
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float delta) { renderString(graphics, Minecraft.getInstance().font, active ? 0xFFFFFF : 0xA0A0A0); }
    public void renderString(GuiGraphics graphics, Font font, int color) { graphics.drawButton(message, active, x + (width - font.width(message)) / 2, y + (height - 8) / 2, color); }
    /** A click: runs the action while the button is active. */
    public void onPress() { if (active) onPress.onPress(this); }
    public Component getMessage() { return message; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /**
     * Only the hover test from the last render counts; Minecraft's version is also true while the
     * button has keyboard focus.
     */
    public boolean isHoveredOrFocused() { return hovered; }

    public interface OnPress { void onPress(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button build() { return build(Button::new); }
        public Button build(Function<Builder, Button> constructor) { return constructor.apply(this); }
    }
}
