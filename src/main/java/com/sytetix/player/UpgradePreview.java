/*
 * Server-side checks and previews of a player's upgrade plan. valid accepts a plan only if it
 * matches the configured stats, stays within each stat's limits and fits the player's points.
 * value computes what an attribute would be under the plan, on a copy of the attribute instance.
 * nextBonus describes the nearest coming level bonus that has showable effects.
 */
package com.sytetix.player;

import com.sytetix.leveling.SytetixLeveling;
import com.sytetix.leveling.Settings;
import com.sytetix.leveling.StatText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class UpgradePreview {
    /**
     * Each count must be 0 to 1,000,000, must keep spent plus count within the stat's maximum,
     * and, when positive, must pass Progression.available with count - 1. The cost is summed in a
     * long.
     */
    public static boolean valid(ServerPlayer player, int[] requested) {
        if (requested.length != Settings.INSTANCE.stats.size()) return false;
        long cost = 0; int[] spent = Progression.spent(player);
        for (int i = 0; i < requested.length; i++) {
            int delta = requested[i]; Settings.StatConfig stat = Settings.INSTANCE.stats.get(i);
            if (delta < 0 || delta > 1_000_000 || (long) delta + spent[i] > stat.maximumPoints || (delta > 0 && !Progression.available(player, i, delta - 1))) return false;
            cost += (long) delta * stat.pointCost;
        }
        return cost <= Progression.data(player).getInt("points");
    }

    public static double value(ServerPlayer player, Holder<Attribute> attribute, int[] requested) {
        // Returns 0 when the player has no such attribute.
        AttributeInstance original = player.getAttribute(attribute); if (original == null) return 0;
        AttributeInstance preview = new AttributeInstance(attribute, ignored -> {}); preview.replaceFrom(original);
        // Iterates over a copy because removing modifiers changes the live list; only the preview
        // instance loses them.
        for (AttributeModifier modifier : new ArrayList<>(preview.getModifiers())) if (modifier.id().getNamespace().equals("fennixleveling") && modifier.id().getPath().startsWith("player_stat_")) preview.removeModifier(modifier);
        for (int stat = 0; stat < Settings.INSTANCE.stats.size(); stat++) {
            var config = Settings.INSTANCE.stats.get(stat);
            for (int effect = 0; effect < config.effects.size(); effect++) {
                var definition = config.effects.get(effect);
                // Adds one transient modifier for each effect on this attribute, sized by
                // Progression.bonus for the requested count.
                if (attribute.equals(Progression.attribute(definition.attribute))) preview.addTransientModifier(new AttributeModifier(SytetixLeveling.id("player_stat_" + config.id + "_" + effect), Progression.bonus(player, stat, definition, requested[stat]), AttributeModifier.Operation.valueOf(definition.operation)));
            }
        }
        return preview.getValue();
    }

    public static String nextBonus(ServerPlayer player) {
        var settings = Settings.INSTANCE; if (!settings.automaticBonuses) return "No upcoming bonus";
        // Keeps bonuses above the player's level and within both level caps, nearest first.
        var bonuses = settings.levelBonuses.stream().filter(value -> value.level > Progression.level(player) && value.level <= Math.min(settings.automaticBonusMaximumLevel, settings.maximumPlayerLevel)).sorted(Comparator.comparingInt(value -> value.level)).toList();
        // Returns the first bonus with at least one effect on an attribute the player has and with
        // a nonzero amount.
        for (var bonus : bonuses) {
            List<String> lines = new ArrayList<>();
            for (var effect : bonus.effects) {
                var attribute = Progression.attribute(effect.attribute);
                if (attribute != null && player.getAttribute(attribute) != null && effect.amount != 0) {
                    var upgrade = new Settings.Effect(effect.attribute, effect.amount, effect.operation, Double.MAX_VALUE, "");
                    upgrade.unit = effect.attribute.equals("minecraft:generic.max_health") ? "HP" : "";
                    // These attribute names switch the unit to "%", overriding "HP".
                    if (effect.attribute.contains("current_hp") || effect.attribute.contains("critical_") || effect.attribute.contains("life_steal") || effect.attribute.contains("healing_received")) upgrade.unit = "%";
                    lines.add(StatText.upgrade(upgrade));
                }
            }
            if (!lines.isEmpty()) {
                String text = String.join("\n", lines) + "\nat level " + bonus.level;
                // The text is cut to 8000 characters.
                return text.length() > 8000 ? text.substring(0, 8000) : text;
            }
        }
        return "No upcoming bonus";
    }
}
