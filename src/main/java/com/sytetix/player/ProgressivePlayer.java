/*
 * Mod entry point: registers crystals and network handlers on the mod event bus and points
 * RewardBridge at Progression for granting DP and reading levels.
 */
package com.sytetix.player;

import com.sytetix.leveling.RewardBridge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("sytetix_progressive_player")
public class ProgressivePlayer {
    public ProgressivePlayer(IEventBus modEventBus) {
        Crystals.register(modEventBus);
        modEventBus.addListener(Network::register);
        RewardBridge.consumer = Progression::addDp;
        RewardBridge.level = Progression::level;
    }
}
