/*
 * Replaces the Settings argument passed to SplitConfig.load with the output of
 * PlayerDefaults.apply before the method body runs.
 */
package com.sytetix.player.defaults.mixin;

import com.sytetix.leveling.Settings;
import com.sytetix.player.defaults.PlayerDefaults;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "com.sytetix.leveling.SplitConfig", remap = false)
public abstract class DefaultsMixin {
    /**
     * HEAD with argsOnly and ordinal 0 picks the first Settings parameter, so load reads the
     * replaced value from its first instruction.
     */
    @ModifyVariable(method = "load(Lcom/sytetix/leveling/Settings;)Lcom/sytetix/leveling/Settings;",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private static Settings sytetix$playerDefaults(Settings baseline) {
        return PlayerDefaults.apply(baseline);
    }
}
