/*
 * Shared harness for the player tests. Its static initializer deletes the config directory and
 * boots the mod through Launcher the first time any test touches the class. run feeds text actions
 * to the launcher while capturing standard output, then echoes and returns what was printed. The
 * other helpers fetch an online player or their Progression data and write or delete files for
 * config tests.
 */
package com.sytetix.player;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import standin.Launcher;

/** Boots the mod through the launcher, once per test JVM and in a fresh game directory, and runs its actions. */
final class Game {
    static {
        try {
            // Removing config first makes the boot write fresh default files.
            delete(Path.of("config"));
            Launcher.boot();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** What the actions print. */
    static String run(String... actions) {
        PrintStream console = System.out;
        var printed = new ByteArrayOutputStream();
        // Any output, including the launcher's own, is captured with UTF-8 so arrows like "→" come
        // back intact.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String action : actions) Launcher.perform(action);
        } finally {
            // Restoring the real stream in finally keeps later output visible even when an action
            // throws.
            System.setOut(console);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // Echoing the captured text keeps it in the test log.
        console.print(text);
        return text;
    }

    static ServerPlayer player(String name) { return Launcher.online(name); }
    static CompoundTag data(String name) { return Progression.data(player(name)); }

    static void write(String file, String text) throws IOException {
        Files.createDirectories(Path.of(file).getParent());
        Files.writeString(Path.of(file), text);
    }
    static void delete(Path path) throws IOException {
        if (!Files.exists(path)) return;
        // Reverse order visits children before their directories, so each directory is empty when
        // it is deleted.
        try (var files = Files.walk(path)) { for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file); }
    }
}
