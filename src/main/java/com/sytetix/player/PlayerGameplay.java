/*
 * Keeps applied attributes and client state in step with the player's lifecycle: login, tracking,
 * clone, respawn and dimension change. The login, clone, respawn and dimension handlers call
 * Progression.apply first, and all except clone then sync, so the values sent reflect the applied
 * attributes.
 */
package com.sytetix.player;

import com.sytetix.leveling.RewardBridge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "sytetix_progressive_player")
public final class PlayerGameplay {
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clears the throttle stamp so a game time stored in an earlier session cannot reject
            // the first requests.
            Progression.data(player).remove("last_request");
            Progression.apply(player);
            Network.sync(player, false, 0, 0);
            // Banked DP from RewardBridge.takeBank is added after the first sync.
            Progression.addDp(player, RewardBridge.takeBank(player));
            // The new player gets the level of every online player, not only those in the same
            // server level.
            for (ServerPlayer loaded : player.getServer().getPlayerList().getPlayers())
                Network.sendLevel(player, loaded);
        }
    }

    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof ServerPlayer target)
            Network.sendLevel(viewer, target);
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // Copies the whole progression tag from the old entity to the new one, then clears the
        // copied throttle stamp.
        event.getEntity().getPersistentData().put(Progression.KEY, Progression.data(event.getOriginal()).copy());
        Progression.data(event.getEntity()).remove("last_request");
        Progression.apply(event.getEntity());
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Progression.apply(player);
            // Health is set to the maximum after apply, except when returning from the End.
            if (!event.isEndConquered()) player.setHealth(player.getMaxHealth());
            Network.sync(player, false, 0, 0);
        }
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Progression.apply(player);
            Network.sync(player, false, 0, 0);
        }
    }
}
