package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

// Stand-in for Minecraft's class of this name.
public interface Renderable {
    void render(GuiGraphics graphics, int mouseX, int mouseY, float delta);
}
