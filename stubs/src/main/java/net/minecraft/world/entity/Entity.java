// Stand-in for Minecraft's class of this name.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class Entity {
    private final String name;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(String name) { this.name = name; }

    /** As in offline mode, the id follows from the name. */
    public UUID getUUID() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    public Component getName() { return Component.literal(name); }
    public CompoundTag getPersistentData() { return persistentData; }
    public boolean isSpectator() { return false; }
}
