// Working replacement for the leveling core's class of this name (mod fennixleveling), written from its callers.
package com.sytetix.leveling;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class SplitConfig {
    static boolean withoutFile;

    public static Path playerDirectory() { return Path.of("config", "sytetix_leveling", "player"); }

    /** Applies the overrides of settings.toml to the defaults; throws on a file that does not parse or a value out of range. */
    public static Settings load(Settings defaults) throws IOException {
        Files.createDirectories(playerDirectory());
        Path file = playerDirectory().resolve("settings.toml");
        if (withoutFile || !Files.exists(file)) return defaults;
        Config config = new TomlParser().parse(Files.readString(file));
        defaults.maximumPlayerLevel = config.<Number>getOrElse("maximumPlayerLevel", defaults.maximumPlayerLevel).intValue();
        defaults.dpRequiredPerCurrentLevel = config.<Number>getOrElse("dpRequiredPerCurrentLevel", defaults.dpRequiredPerCurrentLevel).doubleValue();
        defaults.statPointsPerLevel = config.<Number>getOrElse("statPointsPerLevel", defaults.statPointsPerLevel).intValue();
        defaults.rebirthCrystalEnabled = config.getOrElse("rebirthCrystalEnabled", defaults.rebirthCrystalEnabled);
        defaults.ascensionCrystalsEnabled = config.getOrElse("ascensionCrystalsEnabled", defaults.ascensionCrystalsEnabled);
        defaults.rebirthCooldownSeconds = config.<Number>getOrElse("rebirthCooldownSeconds", defaults.rebirthCooldownSeconds).intValue();
        defaults.ascensionCooldownSeconds = config.<Number>getOrElse("ascensionCooldownSeconds", defaults.ascensionCooldownSeconds).intValue();
        defaults.automaticBonuses = config.getOrElse("automaticBonuses", defaults.automaticBonuses);
        defaults.displayMobLevels = config.getOrElse("displayMobLevels", defaults.displayMobLevels);
        if (defaults.maximumPlayerLevel < 1 || !(defaults.dpRequiredPerCurrentLevel > 0) || defaults.statPointsPerLevel < 0 || defaults.rebirthCooldownSeconds < 0 || defaults.ascensionCooldownSeconds < 0)
            throw new IllegalArgumentException("A value in " + file + " is out of range");
        return defaults;
    }
}
