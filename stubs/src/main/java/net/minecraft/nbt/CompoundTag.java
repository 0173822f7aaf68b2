// Stand-in for Minecraft's class of this name. Keeps typed values by key; a missing number reads 0.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public int getInt(String key) { return values.get(key) instanceof Number number ? number.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number number ? number.longValue() : 0; }
    public double getDouble(String key) { return values.get(key) instanceof Number number ? number.doubleValue() : 0; }
    public int[] getIntArray(String key) { return values.get(key) instanceof int[] array ? array : new int[0]; }
    /** A missing key gives a new tag that is not stored. */
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putIntArray(String key, int[] value) { values.put(key, value); }
    public void put(String key, CompoundTag value) { values.put(key, value); }
    public void remove(String key) { values.remove(key); }
    public Set<String> getAllKeys() { return values.keySet(); }
    /** Takes over a copy of every value of the other tag. */
    public void merge(CompoundTag other) { values.putAll(other.copy().values); }
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value instanceof int[] array ? array.clone() : value));
        return copy;
    }
}
