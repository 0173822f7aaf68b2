// Stand-in for Minecraft's class of this name. Selects by name: a player, or for entity() any loaded entity.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }
    public static EntityArgument entity() { return new EntityArgument(); }

    public String parse(String word) { return word; }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) if (player.getName().getString().equals(wanted)) return player;
        throw new CommandSyntaxException("No player was found");
    }
    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) if (player.getName().getString().equals(wanted)) return player;
        for (Entity entity : context.getSource().getServer().entities) if (entity.getName().getString().equals(wanted)) return entity;
        throw new CommandSyntaxException("No entity was found");
    }
}
