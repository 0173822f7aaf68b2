/*
 * Fills a Settings object with the built-in stat groups and a level cap of 500. apply changes the
 * passed object and returns that same instance. It replaces the stats list outright, so any stats
 * present before the call are dropped. Each group is built through Settings.group, given a point
 * cost and a title colour, and has its effects' label and shortName overwritten by position before
 * it is appended. The list keeps the order in which the groups are added.
 */
package com.sytetix.player.defaults;

import com.sytetix.leveling.Settings;

import java.util.ArrayList;

public final class PlayerDefaults {
    private PlayerDefaults() {}

    /**
     * In every effect here the fourth Effect argument equals the second times the group's fourth
     * argument. For example, vitality's health entry gives 0.10 × 100 = 10.0, and archery's Arrow
     * Pierce gives 30.0 × 200 = 6000.0. Nothing here derives one from the other, so a change to
     * either value leaves the other as written.
     */
    public static Settings apply(Settings definitions) {
        definitions.maximumPlayerLevel = 500;
        definitions.stats = new ArrayList<>();
        Settings.StatConfig vitality = Settings.group("vitality", "Vitality", "Health and current HP damage resistance", 100, new Settings.Effect[]{
                new Settings.Effect("minecraft:generic.max_health", 0.10, "ADD_MULTIPLIED_TOTAL", 10.0, "HP"),
                new Settings.Effect("sytetix_attributes:current_hp_damage_resistance", 0.01, "ADD_VALUE", 1.0, "%")
        });
        vitality.pointCost = 1;
        vitality.titleColor = "#55FF55";
        // effects.get(n) follows the order of the array passed to group. Adding, removing or
        // reordering an effect shifts which entry each label and shortName assignment lands on,
        // and an index past the end throws IndexOutOfBoundsException.
        vitality.effects.get(0).label = "";
        vitality.effects.get(0).shortName = "";
        vitality.effects.get(1).label = "";
        vitality.effects.get(1).shortName = "";
        definitions.stats.add(vitality);

        Settings.StatConfig guard = Settings.group("guard", "Guard", "Armor, toughness and physical and magic Pierce resistance", 100, new Settings.Effect[]{
                new Settings.Effect("minecraft:generic.armor", 0.20, "ADD_VALUE", 20.0, "ARM"),
                new Settings.Effect("minecraft:generic.armor", 0.04, "ADD_MULTIPLIED_TOTAL", 4.0, "%"),
                new Settings.Effect("minecraft:generic.armor_toughness", 0.04, "ADD_MULTIPLIED_TOTAL", 4.0, "%"),
                new Settings.Effect("sytetix_attributes:physical_pierce_resistance", 0.009, "ADD_VALUE", 0.9, "%"),
                new Settings.Effect("sytetix_attributes:magic_pierce_resistance", 0.009, "ADD_VALUE", 0.9, "%")
        });
        guard.pointCost = 1;
        guard.titleColor = "#5555FF";
        guard.effects.get(0).label = "";
        guard.effects.get(0).shortName = "";
        guard.effects.get(1).label = "";
        guard.effects.get(1).shortName = "";
        guard.effects.get(2).label = "";
        guard.effects.get(2).shortName = "";
        // Only the two pierce resistance entries, at indices 3 and 4, get non-empty label and
        // shortName values; the first three are set to empty strings.
        guard.effects.get(3).label = "Physical Pierce Resistance";
        guard.effects.get(3).shortName = "PPR";
        guard.effects.get(4).label = "Magic Pierce Resistance";
        guard.effects.get(4).shortName = "MPR";
        definitions.stats.add(guard);

        Settings.StatConfig strength = Settings.group("strength", "Strength", "Physical Pierce", 100, new Settings.Effect[]{
                new Settings.Effect("sytetix_attributes:physical_pierce", 10.0, "ADD_VALUE", 1000.0, "")
        });
        strength.pointCost = 1;
        strength.titleColor = "#FF5555";
        strength.effects.get(0).label = "Physical Pierce";
        strength.effects.get(0).shortName = "PP";
        definitions.stats.add(strength);

        // The id bow differs from the display name Archery, so code that matches on stat ids must
        // use bow.
        Settings.StatConfig archery = Settings.group("bow", "Archery", "Draw speed, Arrow Pierce and arrow current HP damage", 200, new Settings.Effect[]{
                new Settings.Effect("sytetix_attributes:bow_draw_speed", 0.05, "ADD_MULTIPLIED_TOTAL", 10.0, "x"),
                new Settings.Effect("sytetix_attributes:arrow_pierce", 30.0, "ADD_VALUE", 6000.0, ""),
                new Settings.Effect("sytetix_attributes:arrow_current_hp_damage", 0.0025, "ADD_VALUE", 0.50, "x")
        });
        archery.pointCost = 1;
        archery.titleColor = "#FFAA00";
        archery.effects.get(0).label = "";
        archery.effects.get(0).shortName = "";
        archery.effects.get(1).label = "Arrow Pierce";
        archery.effects.get(1).shortName = "AP";
        archery.effects.get(2).label = "";
        archery.effects.get(2).shortName = "";
        definitions.stats.add(archery);

        Settings.StatConfig haste = Settings.group("haste", "Haste", "Attack speed", 100, new Settings.Effect[]{
                new Settings.Effect("minecraft:generic.attack_speed", 0.09, "ADD_MULTIPLIED_TOTAL", 9.0, "%")
        });
        haste.pointCost = 1;
        haste.titleColor = "#55FFFF";
        haste.effects.get(0).label = "";
        haste.effects.get(0).shortName = "";
        definitions.stats.add(haste);

        Settings.StatConfig recovery = Settings.group("recovery", "Recovery", "Healing received, life steal and magic life steal", 100, new Settings.Effect[]{
                new Settings.Effect("sytetix_attributes:healing_received", 0.19, "ADD_VALUE", 19.0, "%"),
                new Settings.Effect("sytetix_attributes:life_steal", 0.0007, "ADD_VALUE", 0.07, "%"),
                new Settings.Effect("sytetix_attributes:magic_life_steal", 0.0010, "ADD_VALUE", 0.1, "%")
        });
        recovery.pointCost = 1;
        recovery.titleColor = "#FF55FF";
        recovery.effects.get(0).label = "";
        recovery.effects.get(0).shortName = "";
        recovery.effects.get(1).label = "";
        recovery.effects.get(1).shortName = "";
        recovery.effects.get(2).label = "Magic Life Steal";
        recovery.effects.get(2).shortName = "MLS";
        definitions.stats.add(recovery);

        // BonusConfigMixin removes any stat whose id is magic or whose effects use an
        // irons_spellbooks: attribute when that mod is not loaded. This group matches on both
        // counts, through its id and its max_mana effect.
        Settings.StatConfig sorcery = Settings.group("magic", "Sorcery", "Magic Pierce and maximum mana", 200, new Settings.Effect[]{
                new Settings.Effect("sytetix_attributes:magic_pierce", 30.0, "ADD_VALUE", 6000.0, ""),
                new Settings.Effect("irons_spellbooks:max_mana", 2.0, "ADD_VALUE", 400.0, "Mana")
        });
        sorcery.pointCost = 1;
        // Haste above uses the same title colour value.
        sorcery.titleColor = "#55FFFF";
        sorcery.effects.get(0).label = "Magic Pierce";
        sorcery.effects.get(0).shortName = "MP";
        sorcery.effects.get(1).label = "Max Mana";
        sorcery.effects.get(1).shortName = "Mana";
        definitions.stats.add(sorcery);
        return definitions;
    }
}
