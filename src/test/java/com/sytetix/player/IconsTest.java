/*
 * Checks that bundled stat icons are copied into the UI config directory, that a user's edited
 * copy is left alone, and that the stats screen draws the registered icons and card text.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class IconsTest {
    @Test void iconsAreCopiedKeptWhenChangedRegisteredAndDrawnOnTheCards() throws Exception {
        Game.run("/fpp points set Steve 1");
        Path images = Path.of("config/sytetix_ui/images");
        byte[] bundled;
        try (var in = IconsTest.class.getResourceAsStream("/defaults/ui/images/guard.png")) { bundled = in.readAllBytes(); }
        byte[] changed = bundled.clone();
        // Flipping one bit near the end makes the file differ from the bundled image while keeping
        // the rest of its bytes.
        changed[changed.length - 5] ^= 1;
        Files.createDirectories(images);
        Files.write(images.resolve("guard.png"), changed);
        String shown = Game.run("key", "render");
        // The edited guard icon survives opening the screen, while the untouched vitality icon
        // matches the bundled bytes.
        assertArrayEquals(changed, Files.readAllBytes(images.resolve("guard.png")));
        assertArrayEquals(bundled, Files.readAllBytes(images.resolve("vitality.png")));
        assertTrue(shown.contains("icon sytetix_progressive_player:ui/vitality at 226,80 size 16"));
        assertTrue(shown.contains("icon sytetix_progressive_player:ui/archery at 226,224 size 16"));
        assertTrue(shown.contains("text \"Vitality\" #FFFFFF \"Vitality\" #55FF55 at 264,81"));
        // Vitality starts at 0 of its 100-point cap.
        assertTrue(shown.contains("text \"0/100\" #BBC5CF at 329,96"));
        assertTrue(shown.contains("text \"Max Health: 20\" #B9AEC9 at 264,91"));
    }
}
