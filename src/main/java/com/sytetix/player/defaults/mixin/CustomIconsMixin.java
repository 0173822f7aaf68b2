/*
 * Adjusts StatsScreen.render through Mixin. It shifts the x argument of two PoseStack.translate
 * calls by 36 and moves one drawString call right by 7 and down by 18. After render returns, it
 * draws a stat icon at the top left of each of up to eight cards. Card positions are recomputed
 * here from the scaled window size, and each icon comes from UIAssets under a key derived from the
 * row name.
 */
package com.sytetix.player.defaults.mixin;

import com.sytetix.player.Client;
import com.sytetix.player.Network;
import com.sytetix.player.defaults.UIAssets;
import com.sytetix.player.defaults.UIIconConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.sytetix.player.StatsScreen", remap = false)
public class CustomIconsMixin {
    /**
     * Ordinal 0 is the first translate call in render and ordinal 2 below is the third. Adding or
     * removing such calls in render changes which ones get shifted.
     */
    @ModifyArg(method = "render", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;translate(FFF)V", ordinal = 0), index = 0, remap = false)
    private float sytetix$shiftCardTitle(float x) { return x + 36F; }
    @ModifyArg(method = "render", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;translate(FFF)V", ordinal = 2), index = 0, remap = false)
    private float sytetix$shiftCardSummary(float x) { return x + 36F; }

    /**
     * This and the next adjustment both target the fifth drawString call: index 2 is its x
     * argument and index 3 its y.
     */
    @ModifyArg(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;IIIZ)I", ordinal = 4), index = 2, remap = false)
    private int sytetix$centerCounterUnderButtons(int x) { return x + 7; }

    @ModifyArg(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;IIIZ)I", ordinal = 4), index = 3, remap = false)
    private int sytetix$moveCounterBelowButtons(int y) { return y + 18; }

    @Inject(method = "render", at = @At("RETURN"), remap = false)
    private void sytetix$icons(GuiGraphics g, int mx, int my, float pt, CallbackInfo ci) {
        if (Client.state == null) return;
        int sw = Minecraft.getInstance().getWindow().getGuiScaledWidth(), sh = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        // With a 640×360 scaled window: w = 508, h = 293, x = 66, y = 33, sidebar = 96 + (508 −
        // 460) = 144, rh = max(26, 193 / 4) = 48, and cw below = (508 − 144 − 30) / 2 = 167.
        int w = Math.min(508, sw - 16), h = Math.min(293, sh - 16), x = (sw - w) / 2, y = (sh - h) / 2;
        int sidebar = 96 + Math.max(0, w - Math.min(460, sw - 16));
        int rh = Math.max(26, (h - 100) / 4);
        for (int i = 0; i < 8 && i < Client.state.rows().length; i++) {
            Network.Row row = Client.state.rows()[i];
            ResourceLocation icon = UIAssets.icon(slug(row.name()));
            // Cards fill column by column, four per column. In that example, row 5 sits in column
            // 1, slot 1, at cardX = 66 + 144 + 12 + 175 = 397 and cardY = 33 + 43 + 48 = 124.
            int col = i / 4, rowIn = i % 4;
            int cw = (w - sidebar - 30) / 2, cardX = x + sidebar + 12 + col * (cw + 8), cardY = y + 43 + rowIn * rh;
            // OR-ing with 0xff000000 forces full alpha, and soft then swaps that alpha for 0x70.
            int color = 0xff000000 | row.titleColor();
            int iconSize = Math.max(8, Math.min(32, UIIconConfig.statIconSize));
            int soft = (color & 0x00ffffff) | 0x70000000;
            sytetix$skipIconFill(g, cardX + 2, cardY, cardX + cw, cardY + 1, soft);
            sytetix$skipIconFill(g, cardX + 2, cardY + rh - 4, cardX + cw, cardY + rh - 3, soft);
            sytetix$skipIconFill(g, cardX + cw - 1, cardY + 1, cardX + cw, cardY + rh - 3, soft);
            sytetix$skipIconFill(g, cardX + 2, cardY + 2, cardX + 6 + iconSize, cardY + 6 + iconSize, soft);
            sytetix$skipIconFill(g, cardX + 3, cardY + 3, cardX + 5 + iconSize, cardY + 5 + iconSize, 0xa6100d1c);
            // The 64×64 source texture is scaled into an iconSize square inset 4 pixels from the
            // card corner. A null icon, which occurs when neither the key nor default is
            // registered, is skipped.
            if (icon != null) g.blit(icon, cardX + 4, cardY + 4, iconSize, iconSize, 0F, 0F, 64, 64, 64, 64);
        }
    }

    private static void sytetix$skipIconFill(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        // Intentionally draws nothing.
    }

    private static String slug(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        // The first matching check wins, so Magic Life Steal returns recovery and Physical Pierce
        // Resistance returns strength before the magic or resist checks are reached.
        if (n.contains("vital")) return "vitality";
        if (n.contains("guard")) return "guard";
        if (n.contains("strength") || n.contains("physical")) return "strength";
        if (n.contains("archer") || n.contains("bow") || n.contains("arrow")) return "archery";
        if (n.contains("haste") || n.contains("speed")) return "haste";
        if (n.contains("recover") || n.contains("siphon") || n.contains("life steal") || n.contains("lifesteal")) return "recovery";
        if (n.contains("sorcery") || n.contains("magic")) return "sorcery";
        if (n.contains("critical") || n.contains("crit")) return "critical";
        if (n.contains("resist") || n.contains("defen")) return "resistance";
        if (n.contains("mana")) return "mana";
        if (n.contains("movement") || n.contains("mobility")) return "movement";
        // Unknown names map to a sanitized icon id of their own.
        String custom = n.replaceAll("[^a-z0-9_-]", "_").replaceAll("_+", "_").replaceAll("^_|_$", "");
        return custom.isBlank() ? "default" : custom;
    }
}
