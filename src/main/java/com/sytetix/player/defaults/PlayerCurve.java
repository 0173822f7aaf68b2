/*
 * Computes the per-level cost: a stepped reference value, scaled, rounded and adjusted by a
 * percentage rate.
 */
package com.sytetix.player.defaults;

public final class PlayerCurve {
    private PlayerCurve() {
    }

    public static double referenceZombie(int level) {
        long n = Math.max(1, level) - 1L;
        long q = n / 10L;
        long r = n % 10L;
        // Each level adds 1.1 × (q + 1): level 1 gives 20.0, level 11 gives 32.1.
        return 20.0D + 1.1D * (n + 10L * q * (q - 1L) / 2.0D + q * (r + 1L));
    }

    public static double required(int level, double configuredRate) {
        int current = Math.max(1, level);
        // Rounds to the nearest 10 before doubling; level 1 gives 200.
        double base = 20.0D * Math.floor(referenceZombie(current) * (5.0D + 0.035D * (current - 1)) / 10.0D + 0.5D);
        return Math.max(1.0D, base * configuredRate / 100.0D);
    }
}
