// Working replacement for the leveling core's class of this name (mod fennixleveling), written from its callers.
package com.sytetix.leveling;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class SytetixLeveling {
    public static final Holder<Attribute> MOB_LEVEL = BuiltInRegistries.ATTRIBUTE.register(id("mob_level"), new Attribute(1));

    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("fennixleveling", path); }
}
