/*
 * Runs after SplitConfig.load returns and changes the returned Settings in place. It first drops
 * Iron's Spellbooks stats when that mod is absent. If level-bonuses.toml exists in the player
 * directory, it rebuilds levelBonuses from the file's repeating bonuses cycle plus specialBonuses,
 * first converting an older file that has no bonuses key into that format. It also writes a
 * default death-penalty.toml when that file is missing, but only on the path where the bonus file
 * exists.
 */
package com.sytetix.player.defaults.mixin;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.sytetix.leveling.Settings;
import com.sytetix.leveling.SplitConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.neoforged.fml.ModList;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SplitConfig.class, remap = false)
public class BonusConfigMixin {
    @Inject(method = "load", at = @At("RETURN"))
    private static void sytetix$readSimpleBonuses(Settings defaults, CallbackInfoReturnable<Settings> cir) {
        Settings s = cir.getReturnValue();
        // This runs before the try block, so the removal stays even when bonus loading fails
        // later.
        if (!ModList.get().isLoaded("irons_spellbooks")) s.stats.removeIf(stat -> stat.id.equalsIgnoreCase("magic") || stat.id.equalsIgnoreCase("sorcery") || stat.effects.stream().anyMatch(effect -> effect.attribute.startsWith("irons_spellbooks:")));
        try {
            Path dir = SplitConfig.playerDirectory(); Path file = dir.resolve("level-bonuses.toml"); if (!Files.exists(file)) return;
            TomlParser parser = new TomlParser(); CommentedConfig config = parser.parse(Files.readString(file));
            if (!config.contains("bonuses")) {
                // The backup is written only once; a later conversion never overwrites it.
                Path backup = file.resolveSibling("level-bonuses-before-simple-format.toml.bak"); if (!Files.exists(backup)) Files.copy(file, backup);
                StringBuilder b = new StringBuilder("# Each string: exact_attribute_id operation amount. add is flat; multiply_base and multiply_total take fractions.\n# Example multiply_total 4 means 5x. Blank strings skip one level; blank formatting lines do not.\n# Use semicolons for multiple bonuses on one step. Special levels stack with the cycle.\nenabled = true\nminimumBonusLevel = 2\nmaximumBonusLevel = 300\nbonuses = [\"\"]\n\n[specialBonuses]\n");
                // Only bonuses already in s.levelBonuses become specialBonuses entries, and empty
                // ones are skipped. An ADD_VALUE bonus of 2.0 at level 10 on
                // minecraft:generic.armor is written as 10 = ["minecraft:generic.armor add 2.0"],
                // and the cycle is left as one blank step.
                for (Settings.LevelBonus old : s.levelBonuses) { if (old.effects.isEmpty()) continue; List<String> vals = new ArrayList<>(); for (Settings.AutoEffect e : old.effects) vals.add("\"" + e.attribute + " " + shortOp(e.operation) + " " + e.amount + "\""); b.append(old.level).append(" = [").append(String.join(", ", vals)).append("]\n"); }
                Files.writeString(file, b.toString()); config = parser.parse(b.toString());
            }
            int min = ((Number) config.getOrElse("minimumBonusLevel", 2)).intValue(), max = ((Number) config.getOrElse("maximumBonusLevel", 300)).intValue(); List<String> cycle = config.getOrElse("bonuses", List.of(""));
            // A thrown bounds error is caught below and logged, which leaves levelBonuses as
            // SplitConfig loaded them.
            if (min < 1 || max < min || max > 1_000_000 || cycle.size() > 10_000) throw new IllegalArgumentException("Invalid cycle bounds");
            TreeMap<Integer, Settings.LevelBonus> all = new TreeMap<>();
            // The cycle repeats from min. With min 2 and three steps, levels 2, 3, 4, 5 use steps
            // 0, 1, 2, 0. Levels above the maximum player level are never generated, and an empty
            // list generates none.
            for (int level = min; !cycle.isEmpty() && level <= Math.min(max, s.maximumPlayerLevel); level++) { String step = cycle.get((level - min) % cycle.size()); for (String line : step.split(";")) add(all, level, line); }
            // Each key must parse as an integer, or the exception ends the load. Values that are
            // not lists are ignored. Special lines add to the same LevelBonus as any cycle step at
            // that level.
            Config special = config.getOrElse("specialBonuses", Config.inMemory()); for (Map.Entry<String, Object> en : special.valueMap().entrySet()) { int level = Integer.parseInt(en.getKey()); if (en.getValue() instanceof List<?> list) for (Object line : list) add(all, level, String.valueOf(line)); }
            // The built list replaces the loaded one only when it covers 10,000 levels or fewer,
            // and the TreeMap keeps it sorted by level.
            if (all.size() <= 10_000) { s.levelBonuses = new ArrayList<>(all.values()); s.automaticBonuses = config.getOrElse("enabled", true); s.automaticBonusMaximumLevel = 1_000_000; }
            Path death = dir.resolve("death-penalty.toml"); if (!Files.exists(death)) Files.writeString(death, "# Fraction of the current level's next-level DP requirement lost on any death.\n# Never removes levels or stat points; DP is clamped at zero.\nlossFraction = 0.10\n");
        } catch (Exception ex) { LoggerFactory.getLogger("Sytetix").error("Could not load simple level bonuses", ex); }
    }
    /**
     * Any operation other than the two multiply forms, ADD_VALUE included, converts to add.
     */
    private static String shortOp(String op) { return switch (op) { case "ADD_MULTIPLIED_BASE" -> "multiply_base"; case "ADD_MULTIPLIED_TOTAL" -> "multiply_total"; default -> "add"; }; }
    /**
     * A line needs exactly three whitespace-separated tokens, a known operation and a finite
     * amount; otherwise it is dropped silently. A level whose lines all fail gets no entry. For
     * example, "minecraft:generic.max_health multiply_total 0.5" adds an ADD_MULTIPLIED_TOTAL
     * effect of 0.5.
     */
    private static void add(Map<Integer, Settings.LevelBonus> all, int level, String line) { if (line.isBlank() || level < 1 || level > 1_000_000) return; try { String[] p = line.trim().split("\\s+"); if (p.length != 3) return; Settings.AutoEffect e = new Settings.AutoEffect(); e.attribute = p[0]; e.operation = switch (p[1]) { case "add" -> "ADD_VALUE"; case "multiply_base" -> "ADD_MULTIPLIED_BASE"; case "multiply_total" -> "ADD_MULTIPLIED_TOTAL"; default -> throw new IllegalArgumentException(); }; e.amount = Double.parseDouble(p[2]); if (!Double.isFinite(e.amount)) return; Settings.LevelBonus b = all.computeIfAbsent(level, k -> { Settings.LevelBonus x = new Settings.LevelBonus(); x.level = k; return x; }); b.effects.add(e); } catch (Exception ignored) {} }
}
