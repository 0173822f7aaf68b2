/*
 * Rewrites a player's name tag after Client.playerName returns. It only acts when the tag text
 * starts with a "Lv. N" prefix. The new tag puts the player's name first, followed by " Lv. N",
 * coloured by how N compares with the local player's level in Client.state.
 */
package com.sytetix.player.defaults.mixin;

import com.sytetix.player.Client;

import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets="com.sytetix.player.Client", remap=false)
public class PlayerLabelMixin {
    @Inject(method={"playerName"}, at=@At(value="RETURN"), remap=false)
    private static void sytetix$nameFirst(RenderNameTagEvent e, CallbackInfo ci) {
        // Without client state there is no local level to compare with, and tags of entities that
        // are not players are left alone.
        if (Client.state == null || !(e.getEntity() instanceof Player p)) return;
        var text = e.getContent().getString();
        var matcher = Pattern.compile("^Lv\\.\\s*(\\d+)").matcher(text);
        if (!matcher.find()) return;
        int observed;
        // A digit run too long for an int makes parseInt throw, and the tag is then left
        // unchanged.
        try { observed = Integer.parseInt(matcher.group(1)); } catch (Exception ex) { return; }
        // Math.max guards against dividing by a local level of 0.
        var ratio = (double) observed / Math.max(1, Client.state.level());
        // Example: at local level 10, N=13 gives 1.3 and red; N=8 gives exactly 0.8 and orange;
        // N=7 gives white.
        var color = ratio > 1.2 ? 0xFF5555 : ratio < 0.8 ? 0xFFFFFF : 0xFFAA00;
        e.setContent(p.getName().copy().append(Component.literal(" Lv. " + observed).withStyle(s -> s.withColor(color))));
    }
}
