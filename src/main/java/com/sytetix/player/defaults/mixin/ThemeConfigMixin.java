/*
 * Overrides the menu theme colours and the stat icon size after ClientSettings.load returns, using
 * config/sytetix_ui/theme.toml. The file is created from a bundled default if it is absent. A
 * statIconSize entry is appended if the file lacks one. Each colour key present in the file
 * replaces the loaded value, and keys that are absent keep it.
 */
package com.sytetix.player.defaults.mixin;

import com.electronwill.nightconfig.toml.TomlParser;
import com.sytetix.leveling.ClientSettings;
import com.sytetix.player.defaults.UIIconConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets="com.sytetix.leveling.ClientSettings", remap=false)
public class ThemeConfigMixin {
    @Inject(method={"load"}, at=@At("RETURN"), remap=false)
    private static void sytetix$theme(CallbackInfo ci) {
        // Any failure is logged and stops the method there, so assignments made before the failure
        // stay in place.
        try {
            // This path is relative to the process working directory.
            var dir = Path.of("config/sytetix_ui");
            var file = dir.resolve("theme.toml");
            Files.createDirectories(dir);
            // If the bundled resource is missing, no file is written and the readString below
            // throws, which leads to the logged warning.
            if (!Files.exists(file)) try (var resource = ThemeConfigMixin.class.getResourceAsStream("/defaults/ui/theme.toml")) { if (resource != null) Files.copy(resource, file); }
            var source = Files.readString(file);
            // With (?s) the pattern can match the key anywhere in the file. The file is read again
            // afterwards, so an appended line is parsed too.
            if (!source.matches("(?s).*\\bstatIconSize\\s*=.*")) Files.writeString(file, source + "\n# Stat icon size in UI-scaled pixels (8 to 24).\nstatIconSize = 16\n");
            var cfg = new TomlParser().parse(Files.readString(file));
            var menu = ClientSettings.INSTANCE.menu;
            menu.frame = cfg.getOrElse("frame", menu.frame);
            menu.background = cfg.getOrElse("background", menu.background);
            menu.header = cfg.getOrElse("header", menu.header);
            menu.sidebar = cfg.getOrElse("sidebar", menu.sidebar);
            menu.card = cfg.getOrElse("card", menu.card);
            menu.cardHover = cfg.getOrElse("cardHover", menu.cardHover);
            menu.accent = cfg.getOrElse("accent", menu.accent);
            menu.text = cfg.getOrElse("text", menu.text);
            menu.muted = cfg.getOrElse("muted", menu.muted);
            menu.progress = cfg.getOrElse("progress", menu.progress);
            // The value is clamped to 8..24, so 30 becomes 24 and 4 becomes 8.
            UIIconConfig.statIconSize = Math.max(8, Math.min(24, cfg.getOrElse("statIconSize", (Number) 16).intValue()));
        }
        catch (Exception e) { LoggerFactory.getLogger("Sytetix").warn("Invalid config/sytetix_ui/theme.toml; using built-in theme", e); }
    }
}
