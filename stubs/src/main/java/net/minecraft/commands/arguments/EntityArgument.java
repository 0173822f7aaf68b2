// Stand-in for Minecraft's class of this name. Selects by name: a player, or for entity() any loaded entity.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }
    public static EntityArgument entity() { return new EntityArgument(); }

    public String parse(String word) { return word; }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        var player = named(context.getSource().getServer().getPlayerList().getPlayers(), context.getArgument(name, String.class));
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        Entity entity = named(context.getSource().getServer().getPlayerList().getPlayers(), wanted);
        if (entity == null) entity = named(context.getSource().getServer().entities, wanted);
        if (entity == null) throw new CommandSyntaxException("No entity was found");
        return entity;
    }

    private static <E extends Entity> E named(List<E> entities, String wanted) {
        for (E entity : entities) if (entity.getName().getString().equals(wanted)) return entity;
        return null;
    }
}
