package net.minecraft.resources;

// Stand-in for Minecraft's class of this name.
public record ResourceKey<T>(ResourceLocation location) {}
