/*
 * Copies the earned-level counter from the old player entity to the new one whenever a player is
 * cloned, so the count is kept.
 */
package com.sytetix.player.defaults;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "sytetix_progressive_player")
public final class OwnerLevelCounter {
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // getLong yields 0 when the original has no entry, so a new player always gets an explicit
        // value.
        event.getEntity().getPersistentData().putLong(
                "sytetix_pet_owner_dp_levels", event.getOriginal().getPersistentData().getLong("sytetix_pet_owner_dp_levels"));
    }

    private OwnerLevelCounter() {
    }
}
