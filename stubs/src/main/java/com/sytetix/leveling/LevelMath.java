// Working replacement for the leveling core's class of this name (mod fennixleveling), written from its callers.
package com.sytetix.leveling;

public final class LevelMath {
    public static double clamp(double value, double minimum, double maximum) { return Math.max(minimum, Math.min(maximum, value)); }

    /** DP to go from this level to the next: 100 per level, scaled by the rate in percent. */
    public static double required(int level, double rate) { return Math.max(1, 100.0 * Math.max(1, level) * rate / 100.0); }

    /** DP from level 1 up to this level. */
    public static long totalRequired(int level, long rate) {
        long total = 0;
        for (int below = 1; below < level; below++) total += (long) required(below, rate);
        return total;
    }
}
