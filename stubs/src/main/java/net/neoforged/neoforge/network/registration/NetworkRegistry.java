// Stand-in for NeoForge's class of this name.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class NetworkRegistry {
    public static final Map<ResourceLocation, PayloadRegistrar.Channel<?>> CHANNELS = new HashMap<>();

    /**
     * Ignores what the connection agreed on: any non-null connection has every registered channel,
     * while NeoForge checks the channels negotiated with the other side.
     */
    public static boolean hasChannel(Object connection, ResourceLocation id) { return connection != null && CHANNELS.containsKey(id); }
}
