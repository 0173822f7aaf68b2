/*
 * Applies a death penalty to the player's stored dp after PlayerGameplay.clone finishes. Only
 * clones caused by death apply it. The loss is the dp required for the current level, as given by
 * LevelMath.required and the per-level setting, times a fraction read from death-penalty.toml. The
 * result is floored at zero.
 */
package com.sytetix.player.defaults.mixin;

import com.electronwill.nightconfig.toml.TomlParser;
import com.sytetix.leveling.LevelMath;
import com.sytetix.leveling.Settings;
import com.sytetix.leveling.SplitConfig;
import com.sytetix.player.Progression;

import java.nio.file.Files;

import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets="com.sytetix.player.PlayerGameplay", remap=false)
public class DeathPenaltyMixin {
    @Inject(method={"clone"}, at=@At("TAIL"))
    private static void sytetix$deathDp(PlayerEvent.Clone e, CallbackInfo ci) {
        if (!e.isWasDeath()) return;
        var p = e.getEntity();
        var d = Progression.data(p);
        double req = LevelMath.required(Progression.level(p), Settings.INSTANCE.dpRequiredPerCurrentLevel);
        // The fraction falls back to 0.1 when the file is missing, unreadable or unparsable,
        // because the empty catch keeps this value.
        double fraction = 0.1;
        try {
            var path = SplitConfig.playerDirectory().resolve("death-penalty.toml");
            var cfg = new TomlParser().parse(Files.readString(path));
            // Casting the default to Number lets an integer lossFraction such as 0 or 1 be read as
            // well as a decimal one.
            fraction = cfg.getOrElse("lossFraction", (Number) 0.1).doubleValue();
        }
        catch (Exception ignored) {}
        // A NaN, infinite or out-of-range value from the file is treated like a missing one.
        if (!Double.isFinite(fraction) || fraction < 0 || fraction > 1) fraction = 0.1;
        // Example: with req 200 and fraction 0.1 the loss is 20, so dp 15 becomes 0, not -5.
        d.putDouble("dp", Math.max(0, d.getDouble("dp") - req * fraction));
    }
}
