// Stand-in for Minecraft's class of this name.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, Holder<T>> holders = new LinkedHashMap<>();

    /**
     * A repeated id silently keeps the first value, where Minecraft throws.
     */
    public Holder<T> register(ResourceLocation id, T value) { return holders.computeIfAbsent(id, key -> new Holder<>(value)); }
    public Optional<Holder<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(holders.get(id)); }
    public Stream<Holder<T>> holders() { return holders.values().stream(); }
}
