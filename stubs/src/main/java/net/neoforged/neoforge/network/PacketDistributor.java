// Stand-in for NeoForge's class of this name. Sends each payload through its codec to the other side's handler, in this one process.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The player that the local client plays; packets for other players' clients are dropped. */
    public static ServerPlayer client;

    public static void sendToServer(CustomPacketPayload payload) { deliver(payload, client, true); }
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { if (player == client) deliver(payload, player, false); }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, ServerPlayer player, boolean toServer) {
        var channel = (PayloadRegistrar.Channel<T>) NetworkRegistry.CHANNELS.get(payload.type().id());
        if (channel == null || channel.toServer() != toServer) throw new IllegalStateException("No " + (toServer ? "server" : "client") + " handler for " + payload.type().id());
        var buffer = new RegistryFriendlyByteBuf();
        channel.codec().encode(buffer, payload);
        channel.handler().handle(channel.codec().decode(buffer), () -> player);
    }
}
