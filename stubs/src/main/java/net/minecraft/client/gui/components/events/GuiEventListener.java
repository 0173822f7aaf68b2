package net.minecraft.client.gui.components.events;

// Stand-in for Minecraft's class of this name.
public interface GuiEventListener {}
