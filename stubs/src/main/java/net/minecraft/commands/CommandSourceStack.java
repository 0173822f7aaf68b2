// Stand-in for Minecraft's class of this name. Who runs a command: a permission level, maybe a player, and the server.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;
    private final int permission;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server, int permission) { this.player = player; this.server = server; this.permission = permission; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    /**
     * Prints the text to standard output and ignores broadcast, unlike Minecraft, which sends it
     * to the source and may tell operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { System.out.println(message.get().getString()); }
    public void sendFailure(Component message) { System.out.println(message.getString()); }
    public boolean hasPermission(int level) { return permission >= level; }
    public MinecraftServer getServer() { return server; }
}
