// Stand-in for NeoForge's class of this name.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;

public class RenderGuiEvent extends Event {
    private final GuiGraphics graphics;

    /**
     * Takes only the graphics; NeoForge's event also carries the frame's partial tick, which this
     * stub omits.
     */
    public RenderGuiEvent(GuiGraphics graphics) { this.graphics = graphics; }
    public GuiGraphics getGuiGraphics() { return graphics; }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics graphics) { super(graphics); }
    }
}
