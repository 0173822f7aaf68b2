// Stand-in for Minecraft's class of this name.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

import static net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.*;

public class AttributeInstance {
    private final Consumer<AttributeInstance> onDirty;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double base;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) { this.onDirty = onDirty; base = attribute.value().getDefaultValue(); }

    /** Base plus the flat amounts, then each base multiplier adds that sum times its amount, then each total multiplier scales. */
    public double getValue() {
        double sum = base;
        for (var modifier : modifiers.values()) if (modifier.operation() == ADD_VALUE) sum += modifier.amount();
        double value = sum;
        for (var modifier : modifiers.values()) if (modifier.operation() == ADD_MULTIPLIED_BASE) value += sum * modifier.amount();
        for (var modifier : modifiers.values()) if (modifier.operation() == ADD_MULTIPLIED_TOTAL) value *= 1 + modifier.amount();
        // Returned unclamped, where Minecraft limits the value to the attribute's range.
        return value;
    }
    public void setBaseValue(double value) { base = value; onDirty.accept(this); }
    public Collection<AttributeModifier> getModifiers() { return Collections.unmodifiableCollection(modifiers.values()); }
    public void removeModifier(AttributeModifier modifier) { modifiers.remove(modifier.id()); onDirty.accept(this); }
    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }
    public void replaceFrom(AttributeInstance other) { base = other.base; modifiers.clear(); modifiers.putAll(other.modifiers); onDirty.accept(this); }
}
