package com.sytetix.player.defaults.mixin;

import com.sytetix.player.Progression;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Wraps every player DP award and adds the number of levels it earned to a counter in the player's
 * persistent data.
 */
@Mixin(value = Progression.class, remap = false)
public abstract class OwnerEarnedLevelsMixin {
    /**
     * Compares the level before and after the real award.
     */
    @WrapMethod(method = "addDp", remap = false)
    private static void sytetix$trackEarnedLevels(ServerPlayer player, double amount, Operation<Void> original) {
        int before = Progression.level(player);
        original.call(player, amount);
        // Clamped at 0, so a DP loss that drops levels never lowers the counter. With nothing
        // gained, no tag is written.
        int gained = Math.max(0, Progression.level(player) - before);
        if (gained <= 0) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // Capped at one billion. The Clone handler carries this value across respawn.
        data.putLong("sytetix_pet_owner_dp_levels",
                Math.min(1_000_000_000L, data.getLong("sytetix_pet_owner_dp_levels") + gained));
    }
}
