// Stand-in for Minecraft's class of this name.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public void init(Minecraft minecraft, int width, int height) { this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height; rebuildWidgets(); }
    protected void init() {}
    protected void rebuildWidgets() { children.clear(); init(); }
    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) { children.add(widget); return widget; }
    public List<? extends GuiEventListener> children() { return children; }
    public void tick() {}
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) { for (var child : children) if (child instanceof Renderable renderable) renderable.render(graphics, mouseX, mouseY, delta); }
    /**
     * Nothing is drawn here; Minecraft draws the menu background.
     */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {}
    public void onClose() { minecraft.setScreen(null); }
    /**
     * This is always false, whereas Minecraft reports whether a Shift key is held.
     */
    public static boolean hasShiftDown() { return false; }
    public boolean isPauseScreen() { return true; }
}
