// Stand-in for Minecraft's class of this name.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {}
