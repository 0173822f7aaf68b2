/*
 * Lazily copies bundled UI icons into config/sytetix_ui/images and registers every PNG in that
 * folder as a client texture, keyed by lower-cased file name. The first icon call triggers the
 * load, and later calls read the map it filled.
 */
package com.sytetix.player.defaults;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.LoggerFactory;

public final class UIAssets {
    private static final Map<String, ResourceLocation> ICONS = new HashMap<>();
    /**
     * Set before loading starts, so a failed or partial load is not retried, and icons registered
     * before a failure stay available.
     */
    private static boolean loaded;

    public static ResourceLocation icon(String id) {
        if (!loaded) load();
        // Falls back to the default entry, which is null when no default.png was registered.
        return ICONS.getOrDefault(id, ICONS.get("default"));
    }

    private static void load() {
        loaded = true;
        Path dir = Path.of("config/sytetix_ui/images");
        try {
            Files.createDirectories(dir);
            try (var index = UIAssets.class.getResourceAsStream("/defaults/ui/images/index.txt")) {
                if (index != null) for (String id : new String(index.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                    id = id.trim();
                    if (id.isEmpty()) continue;
                    Path file = dir.resolve(id + ".png");
                    try (var current = UIAssets.class.getResourceAsStream("/defaults/ui/images/" + id + ".png")) {
                        if (current == null) continue;
                        byte[] latest = current.readAllBytes();
                        // A file already on disk is replaced only when it differs from the bundled
                        // copy and byte-matches a copy from one of the three older bundled
                        // folders. Any other existing file, such as one the user edited, is left
                        // as is.
                        if (!Files.exists(file)) Files.write(file, latest);
                        else {
                            byte[] existing = Files.readAllBytes(file);
                            if (!Arrays.equals(existing, latest) && (isBundledOldIcon(id, existing, "legacy-images") || isBundledOldIcon(id, existing, "previous-images") || isBundledOldIcon(id, existing, "previous-images-1.1.2"))) Files.write(file, latest);
                        }
                    }
                }
            }
            try (var files = Files.list(dir)) {
                for (Path file : files.filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png")).toList()) {
                    // The .png suffix is dropped in any letter case and the rest is lower-cased,
                    // so Guard.PNG registers as sytetix_progressive_player:ui/guard. Files not
                    // listed in index.txt load too.
                    String id = file.getFileName().toString().replaceFirst("(?i)\\.png$", "").toLowerCase(Locale.ROOT);
                    try (InputStream in = Files.newInputStream(file)) {
                        NativeImage pixels = NativeImage.read(in);
                        DynamicTexture texture = new DynamicTexture(pixels);
                        ResourceLocation key = ResourceLocation.fromNamespaceAndPath("sytetix_progressive_player", "ui/" + id);
                        Minecraft.getInstance().getTextureManager().register(key, texture);
                        ICONS.put(id, key);
                    }
                }
            }
        } catch (Exception e) {
            // One unreadable image ends the whole load, so files later in the listing are not
            // registered.
            LoggerFactory.getLogger("Sytetix").warn("Couldn't load custom Sytetix UI icons", e);
        }
    }

    private static boolean isBundledOldIcon(String id, byte[] existing, String folder) {
        // A missing resource or a read error counts as no match.
        try (var in = UIAssets.class.getResourceAsStream("/defaults/ui/" + folder + "/" + id + ".png")) {
            return in != null && Arrays.equals(existing, in.readAllBytes());
        } catch (Exception ignored) { return false; }
    }
    private UIAssets() {}
}
