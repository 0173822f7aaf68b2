/*
 * Registers the "fpp" command tree. info shows a player's level, DP and points, for yourself or,
 * at permission level 2, for any player. The remaining operator subcommands add, remove or set
 * level, DP and unspent points, refund upgrades, or reload settings. Each branch changes state
 * through Progression or the player's progression tag, resyncs where shown, and reports the result
 * to the source.
 */
package com.sytetix.player;

import com.sytetix.leveling.RewardBridge;
import com.sytetix.leveling.Settings;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "sytetix_progressive_player")
public final class PlayerCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        var root = Commands.literal("fpp");
        // With no argument, info needs a player as the source. The argument form requires
        // permission level 2.
        root.then(Commands.literal("info").executes(context -> info(context, context.getSource().getPlayerOrException())).then(Commands.argument("player", EntityArgument.player()).requires(stack -> stack.hasPermission(2)).executes(context -> info(context, EntityArgument.getPlayer(context, "player")))));

        var level = Commands.literal("level").requires(stack -> stack.hasPermission(2));
        for (var operation : new String[]{"add", "remove", "set"}) {
            // set needs at least 1, while add and remove accept 0, all up to 1000000.
            level.then(Commands.literal(operation).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("amount", IntegerArgumentType.integer(operation.equals("set") ? 1 : 0, 1000000)).executes(context -> {
                var player = EntityArgument.getPlayer(context, "player");
                long amountLong = IntegerArgumentType.getInteger(context, "amount");
                int previous = Progression.level(player);
                // The target is computed as a long without clamping here, and the reported level
                // is changeLevel's result. For example, level 5 minus 10 passes -5.
                int newLevel = Progression.changeLevel(player, operation.equals("set") ? amountLong : previous + (operation.equals("remove") ? -amountLong : amountLong));
                context.getSource().sendSuccess(() -> Component.literal(player.getName().getString() + ": level " + previous + " → " + newLevel + " | available points " + Progression.data(player).getInt("points")), true);
                return 1;
            }))));
        }
        root.then(level);

        var dp = Commands.literal("dp").requires(stack -> stack.hasPermission(2));
        for (var operation : new String[]{"add", "remove", "set"})
            dp.then(Commands.literal(operation).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("amount", DoubleArgumentType.doubleArg(0, 1_000_000_000_000D)).executes(context -> {
                ServerPlayer player = EntityArgument.getPlayer(context, "player");
                double amount = DoubleArgumentType.getDouble(context, "amount");
                // add goes straight through Progression.addDp with no explicit sync in this
                // branch.
                if (operation.equals("add")) Progression.addDp(player, amount);
                else {
                    CompoundTag data = Progression.data(player);
                    // remove floors at zero (DP 30 minus 50 gives 0). set first zeroes DP, then
                    // adds the amount through the same addDp path as add.
                    data.putDouble("dp", Math.max(0, operation.equals("set") ? 0 : data.getDouble("dp") - amount));
                    if (operation.equals("set")) Progression.addDp(player, amount);
                    Network.sync(player, false, 0, 0);
                }
                context.getSource().sendSuccess(() -> Component.literal(player.getName().getString() + ": level " + Progression.level(player) + " | DP " + Progression.data(player).getDouble("dp")), true);
                return 1;
            }))));
        root.then(dp);

        var points = Commands.literal("points").requires(stack -> stack.hasPermission(2));
        for (var operation : new String[]{"add", "remove", "set"})
            points.then(Commands.literal(operation).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("amount", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(context -> {
                var player = EntityArgument.getPlayer(context, "player");
                var data = Progression.data(player);
                long amount = IntegerArgumentType.getInteger(context, "amount");
                // Computed in long and clamped to 0..Integer.MAX_VALUE, so 10 minus 25 gives 0 and
                // MAX_VALUE plus 5 stays MAX_VALUE without overflow.
                data.putInt("points", (int) Math.max(0, Math.min(Integer.MAX_VALUE, operation.equals("set") ? amount : data.getInt("points") + (operation.equals("remove") ? -amount : amount))));
                Network.sync(player, false, 0, 0);
                context.getSource().sendSuccess(() -> Component.literal(player.getName().getString() + ": " + data.getInt("points") + " available points"), true);
                return 1;
            }))));
        root.then(points);

        root.then(Commands.literal("stats").requires(stack -> stack.hasPermission(2)).then(Commands.literal("reset").then(Commands.argument("player", EntityArgument.player()).executes(context -> {
            ServerPlayer player = EntityArgument.getPlayer(context, "player");
            Progression.reset(player);
            context.getSource().sendSuccess(() -> Component.literal("Purchased upgrades refunded for " + player.getName().getString()), true);
            return 1;
        }))));

        root.then(Commands.literal("reload").requires(stack -> stack.hasPermission(2)).executes(context -> {
            // On a false load, no player is reapplied or resynced and the command returns 0.
            if (!Settings.load()) {
                context.getSource().sendFailure(Component.literal("Invalid configuration; previous settings kept."));
                return 0;
            }
            // After a reload, each online player's attributes are reapplied and resynced, since
            // the rows and layoutSignature depend on the new Settings.
            for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
                Progression.apply(player);
                Network.sync(player, false, 0, 0);
            }
            RewardBridge.refreshMobs.accept(context.getSource().getServer());
            context.getSource().sendSuccess(() -> Component.literal("Sytetix player settings reloaded."), true);
            return 1;
        }));

        event.getDispatcher().register(root);
    }

    private static int info(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        CompoundTag data = Progression.data(player);
        // Reported only to the source (broadcast flag false), unlike the operator commands.
        context.getSource().sendSuccess(() -> Component.literal(player.getName().getString() + ": level " + Progression.level(player) + " | DP " + data.getDouble("dp") + " | available points " + data.getInt("points")), false);
        return 1;
    }
}
