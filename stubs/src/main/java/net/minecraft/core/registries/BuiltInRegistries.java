// Stand-in for Minecraft's class of this name. Holds the vanilla attributes that the player defaults name.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class BuiltInRegistries {
    /**
     * Holds just four attributes, unlike Minecraft's full attribute registry.
     */
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>();

    static {
        ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("minecraft", "generic.max_health"), new Attribute(20));
        ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("minecraft", "generic.armor"), new Attribute(0));
        ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("minecraft", "generic.armor_toughness"), new Attribute(0));
        ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("minecraft", "generic.attack_speed"), new Attribute(4));
    }
}
