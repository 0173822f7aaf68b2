// Stand-in for Minecraft's class of this name.
package net.minecraft.core;

public record Holder<T>(T value) {}
