package net.minecraft.network.codec;

// Stand-in for Minecraft's class of this name.
public interface StreamCodec<B, V> {
    V decode(B buffer);
    void encode(B buffer, V value);
}
