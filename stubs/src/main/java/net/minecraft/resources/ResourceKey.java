// Stand-in for Minecraft's class of this name.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
