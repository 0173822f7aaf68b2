/*
 * Intercepts the return of StatsScreen.color and replaces the result for a fixed set of hex
 * colours with alternate colours. Any other input keeps the original return value.
 */
package com.sytetix.player.defaults.mixin;

import java.util.Locale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets="com.sytetix.player.StatsScreen", remap=false)
public class PaletteMixin {
    @Inject(method={"color"}, at=@At(value="RETURN"), cancellable=true, remap=false)
    private static void sytetix$purple(String hex, CallbackInfoReturnable<Integer> cir) {
        // Upper-casing lets lower-case input such as "#76b99a" match the upper-case cases.
        var mapped = switch (hex.toUpperCase(Locale.ROOT)) {
            case "#080D13" -> "#100B18";
            case "#19222D" -> "#171020";
            case "#253241" -> "#251735";
            case "#111A24" -> "#120D1C";
            case "#354352" -> "#241A32";
            case "#425466" -> "#332144";
            case "#9B8357" -> "#B58CFF";
            case "#F3E5C4" -> "#F0E8FF";
            case "#AEB9C5" -> "#B9AEC9";
            case "#76B99A" -> "#A78BFA";
            default -> null;
        };
        // The mapped colour is parsed without its '#' and forced fully opaque, so "#A78BFA"
        // becomes 0xFFA78BFA.
        if (mapped != null) cir.setReturnValue(0xFF000000 | Integer.parseInt(mapped.substring(1), 16));
    }
}
