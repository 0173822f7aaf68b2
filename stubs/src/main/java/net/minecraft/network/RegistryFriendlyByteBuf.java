// Stand-in for Minecraft's class of this name. A growing byte buffer with its own read and write positions.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Carries no registry access, unlike Minecraft's class, which wraps a Netty buffer together with
 * the registries.
 */
public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writer, reader;

    private void put(int value) { if (writer == bytes.length) bytes = Arrays.copyOf(bytes, writer * 2); bytes[writer++] = (byte) value; }
    private int take() { if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer"); return bytes[reader++] & 0xFF; }

    public void writeVarInt(int value) { while ((value & ~0x7F) != 0) { put(value & 0x7F | 0x80); value >>>= 7; } put(value); }
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            int part = take(); value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) return value;
        }
    }
    public void writeInt(int value) { for (int shift = 24; shift >= 0; shift -= 8) put(value >>> shift); }
    public int readInt() { return take() << 24 | take() << 16 | take() << 8 | take(); }
    public void writeLong(long value) { writeInt((int) (value >>> 32)); writeInt((int) value); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
    public void writeDouble(double value) { writeLong(Double.doubleToLongBits(value)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public void writeBoolean(boolean value) { put(value ? 1 : 0); }
    public boolean readBoolean() { return take() != 0; }
    public void writeUUID(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    public void writeUtf(String text, int maxLength) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        if (text.length() > maxLength || utf.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        writeVarInt(utf.length);
        for (byte b : utf) put(b);
    }
    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3 || length > writer - reader) throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + length);
        String text = new String(bytes, reader, length, StandardCharsets.UTF_8);
        reader += length;
        if (text.length() > maxLength) throw new IllegalArgumentException("The received string is longer than allowed: " + text.length() + " > " + maxLength);
        return text;
    }
}
