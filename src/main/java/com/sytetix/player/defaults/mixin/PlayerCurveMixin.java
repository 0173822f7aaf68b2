package com.sytetix.player.defaults.mixin;

import com.sytetix.leveling.LevelMath;
import com.sytetix.player.defaults.PlayerCurve;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the level cost curve with {@link PlayerCurve}. The total requirement is summed iteratively over
 * every level below the target and capped at {@code Long.MAX_VALUE}.
 */
@Mixin(value = LevelMath.class, remap = false)
public abstract class PlayerCurveMixin {
    /**
     * Cancels the original calculation, so the configured rate only reaches PlayerCurve.
     */
    @Inject(method = "required", at = @At("HEAD"), cancellable = true, remap = false)
    private static void sytetix$curvedCost(int level, double rate, CallbackInfoReturnable<Double> callback) {
        callback.setReturnValue(PlayerCurve.required(level, rate));
    }

    @Inject(method = "totalRequired", at = @At("HEAD"), cancellable = true, remap = false)
    private static void sytetix$curvedTotal(int level, long rate, CallbackInfoReturnable<Long> callback) {
        // Sums the cost of levels 1 through level − 1, so level 1 or below totals 0. At rate 100,
        // level 3 totals 200 + 220 = 420. Each call loops once per level.
        double total = 0.0D;
        for (int i = 1; i < level; i++) {
            total += PlayerCurve.required(i, rate);
        }
        // Capped before the cast; the cast then truncates any fraction.
        callback.setReturnValue((long) Math.min(Long.MAX_VALUE, total));
    }
}
