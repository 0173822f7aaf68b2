package net.minecraft.core;

// Stand-in for Minecraft's class of this name.
public record Holder<T>(T value) {}
