// Stand-in for Minecraft's class of this name. The client, with a window of 640 by 360 GUI pixels.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Level level;
    public Player player;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Opening null here just closes the screen; Minecraft itself shows the title screen when no
     * level is loaded and calls removed() on the screen it replaces.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }

    public static class Options { public boolean hideGui; }

    public static class Window {
        public int getGuiScaledWidth() { return 640; }
        public int getGuiScaledHeight() { return 360; }
    }

    public static class TextureManager {
        public final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

        public void register(ResourceLocation id, DynamicTexture texture) { textures.put(id, texture); }
    }
}
