// Working replacement for the leveling core's class of this name (mod fennixleveling), written from its callers. The core's wording for stat values.
package com.sytetix.leveling;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.stream.Collectors;

public final class StatText {
    /** At most two decimals: 24 gives "24", 1.05 gives "1.05". */
    public static String number(double value) { return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    /** The label, or a name made from the attribute id: "minecraft:generic.max_health" gives "Max Health". */
    public static String label(Settings.Effect effect) {
        if (!effect.label.isBlank()) return effect.label;
        String path = effect.attribute.substring(effect.attribute.indexOf(':') + 1);
        return Arrays.stream(path.substring(path.lastIndexOf('.') + 1).split("_")).filter(word -> !word.isEmpty()).map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1)).collect(Collectors.joining(" "));
    }

    public static String shortName(Settings.Effect effect) { return effect.shortName.isBlank() ? label(effect) : effect.shortName; }

    /** The attribute's value with the effect's unit; a "%" on a flat effect shows the value times 100. */
    public static String value(Settings.Effect effect, double value) {
        if (effect.unit.equals("%")) return effect.operation.equals("ADD_VALUE") ? number(value * 100) + "%" : number(value);
        return number(value) + (effect.unit.isEmpty() ? "" : " " + effect.unit);
    }

    /** What one upgrade gives: multipliers and "%" units as percent, "+10% Max Health"; else the amount and unit, "+0.2 ARM Armor". */
    public static String upgrade(Settings.Effect effect) {
        boolean percent = !effect.operation.equals("ADD_VALUE") || effect.unit.equals("%");
        String amount = percent ? number(effect.amount * 100) + "%" : number(effect.amount) + (effect.unit.isEmpty() ? "" : " " + effect.unit);
        return (effect.amount >= 0 ? "+" : "") + amount + " " + label(effect);
    }
}
