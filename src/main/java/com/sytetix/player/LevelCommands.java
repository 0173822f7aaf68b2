/*
 * Registers the /flevel command tree when commands are registered, through an event bus
 * subscriber. The info branch reports the caller's own level, DP and points; dp, set, mob, reset
 * and reload require permission level 2. Player data lives in the tag returned by
 * Progression.data, and set writes it directly before Progression.apply and Network.sync bring
 * stats and the client up to date. mob delegates to RewardBridge.setMob. reload only refreshes
 * players and mobs if the new settings load.
 */
package com.sytetix.player;

import com.sytetix.leveling.RewardBridge;
import com.sytetix.leveling.Settings;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "sytetix_progressive_player")
public final class LevelCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Arguments are range-checked before any handler runs: DP amounts from 0 to 1e12, levels
        // from 1 to 1,000,000.
        event.getDispatcher().register(Commands.literal("flevel")
                .then(Commands.literal("info").executes(ctx -> {
                    // Fails with an error when the source is not a player, such as the server
                    // console.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    var tag = Progression.data(player);
                    // DP prints as a raw double, not through Client.number.
                    ctx.getSource().sendSuccess(() -> Component.literal("Level " + Progression.level(player)
                            + " | DP " + tag.getDouble("dp") + " | Points " + tag.getInt("points")), false);
                    return 1;
                }))
                .then(Commands.literal("dp").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0, 1_000_000_000_000.0))
                                        .executes(ctx -> { Progression.addDp(EntityArgument.getPlayer(ctx, "player"), DoubleArgumentType.getDouble(ctx, "amount")); return 1; }))))
                .then(Commands.literal("set").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("level", IntegerArgumentType.integer(1, 1_000_000))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                            // The requested level is capped at the configured
                                            // maximum: asking for 500 with a maximum of 100 sets
                                            // 100.
                                            int level = Math.min(Settings.INSTANCE.maximumPlayerLevel, IntegerArgumentType.getInteger(ctx, "level"));
                                            var tag = Progression.data(target);
                                            tag.putInt("level", level);
                                            // Setting a level also wipes DP and purchased
                                            // allocations, so the player starts that level fresh.
                                            tag.putDouble("dp", 0);
                                            Progression.clearAllocations(target);
                                            // Points are rebuilt as those earned for every level
                                            // above 1, in long arithmetic capped at
                                            // Integer.MAX_VALUE: level 10 at 3 points per level
                                            // gives 27.
                                            tag.putInt("points", (int) Math.min(Integer.MAX_VALUE, (long) (level - 1) * Settings.INSTANCE.statPointsPerLevel));
                                            // Applying before syncing means the client receives
                                            // the recomputed stats.
                                            Progression.apply(target);
                                            Network.sync(target, false, 0, 0);
                                            return 1;
                                        }))))
                .then(Commands.literal("mob").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("mob", EntityArgument.entity())
                                .then(Commands.argument("level", IntegerArgumentType.integer(1, 1_000_000))
                                        .executes(ctx -> {
                                            Entity entity = EntityArgument.getEntity(ctx, "mob");
                                            // A non-living target and a mob that setMob rejects
                                            // give the same failure message and a result of 0.
                                            if (!(entity instanceof LivingEntity living) || !RewardBridge.setMob.test(living, IntegerArgumentType.getInteger(ctx, "level"))) {
                                                ctx.getSource().sendFailure(Component.literal("Select a supported hostile mob or configured boss."));
                                                return 0;
                                            }
                                            return 1;
                                        }))))
                .then(Commands.literal("reset").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player()).executes(ctx -> { Progression.reset(EntityArgument.getPlayer(ctx, "player")); return 1; })))
                .then(Commands.literal("reload").requires(s -> s.hasPermission(2)).executes(ctx -> {
                    // A failed load leaves the old settings in place and touches no player or mob.
                    if (!Settings.load()) {
                        ctx.getSource().sendFailure(Component.literal("Invalid configuration; keeping previous settings. Check the server log."));
                        return 0;
                    }
                    // Every online player is reapplied and resynced, so changed per-level values
                    // take effect at once.
                    for (ServerPlayer player : ctx.getSource().getServer().getPlayerList().getPlayers()) {
                        Progression.apply(player); Network.sync(player, false, 0, 0);
                    }
                    RewardBridge.refreshMobs.accept(ctx.getSource().getServer());
                    // The final true also sends this notice to other operators.
                    ctx.getSource().sendSuccess(() -> Component.literal("Sytetix configuration reloaded. Loaded stats refreshed; existing mob levels preserved."), true);
                    return 1;
                })));
    }
}
