// Working replacement for the leveling core's class of this name (mod fennixleveling), written from its callers. The core's hooks; a player mod replaces consumer and level.
package com.sytetix.leveling;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

public final class RewardBridge {
    private static final String BANK = "fennixleveling_banked_dp";

    /** Where the core sends the DP of a kill; until a player mod takes over, it is banked on the player. */
    public static BiConsumer<ServerPlayer, Double> consumer = (player, dp) -> player.getPersistentData().putDouble(BANK, player.getPersistentData().getDouble(BANK) + dp);
    public static ToIntFunction<Player> level = player -> 1;
    /** Sets a hostile mob's level; anything else is refused. */
    public static BiPredicate<LivingEntity, Integer> setMob = (mob, level) -> {
        if (!(mob instanceof Enemy)) return false;
        mob.getAttribute(SytetixLeveling.MOB_LEVEL).setBaseValue(level);
        return true;
    };
    /** Reapplies the loaded mobs after a reload, each keeping its level. */
    public static Consumer<MinecraftServer> refreshMobs = server -> server.entities.forEach(entity -> {
        if (entity instanceof LivingEntity mob) setMob.test(mob, (int) mob.getAttribute(SytetixLeveling.MOB_LEVEL).getValue());
    });

    /** The banked DP, cleared. */
    public static double takeBank(ServerPlayer player) {
        double banked = player.getPersistentData().getDouble(BANK);
        player.getPersistentData().remove(BANK);
        return banked;
    }
}
