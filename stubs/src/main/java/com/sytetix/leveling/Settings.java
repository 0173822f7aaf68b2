// Working replacement for the leveling core's class of this name (mod fennixleveling), written from its callers.
package com.sytetix.leveling;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class Settings {
    /** The settings in force. */
    public static Settings INSTANCE = new Settings();
    /** A first load that fails falls back to what a load without settings.toml gives. */
    static { if (!load()) { SplitConfig.withoutFile = true; load(); SplitConfig.withoutFile = false; } }

    public List<StatConfig> stats = new ArrayList<>();
    public int maximumPlayerLevel = 100;
    /** The DP rate, in percent. */
    public double dpRequiredPerCurrentLevel = 100;
    public int statPointsPerLevel = 3;
    public boolean automaticBonuses = true;
    public int automaticBonusMaximumLevel = 300;
    public List<LevelBonus> levelBonuses = new ArrayList<>();
    public boolean rebirthCrystalEnabled = true, ascensionCrystalsEnabled = true;
    public int rebirthCooldownSeconds = 30, ascensionCooldownSeconds = 30;
    public boolean displayMobLevels = true;

    /** On any error the previous settings stay in force. */
    public static boolean load() {
        try {
            INSTANCE = SplitConfig.load(new Settings());
            return true;
        } catch (Exception e) {
            LoggerFactory.getLogger("fennixleveling").error("Invalid player settings; previous settings kept", e);
            return false;
        }
    }

    public static StatConfig group(String id, String name, String description, int maximumPoints, Effect[] effects) {
        StatConfig stat = new StatConfig();
        stat.id = id; stat.name = name; stat.description = description; stat.maximumPoints = maximumPoints; stat.effects = new ArrayList<>(List.of(effects));
        return stat;
    }

    public static class StatConfig {
        public String id, name, description, titleColor = "#FFFFFF";
        public int pointCost = 1, maximumPoints;
        public List<Effect> effects = new ArrayList<>();
    }

    public static class Effect {
        public String attribute, operation, unit, label = "", shortName = "";
        public double amount, maximumBonus;

        public Effect(String attribute, double amount, String operation, double maximumBonus, String unit) {
            this.attribute = attribute; this.amount = amount; this.operation = operation; this.maximumBonus = maximumBonus; this.unit = unit;
        }
    }

    public static class LevelBonus {
        public int level;
        public List<AutoEffect> effects = new ArrayList<>();
    }

    public static class AutoEffect {
        public String attribute, operation;
        public double amount;
    }
}
