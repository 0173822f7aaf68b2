/*
 * Gives read access to two private fields of Gui through getters that Mixin generates: the
 * tool-highlight timer and the highlighted item stack.
 */
package com.sytetix.player.defaults.mixin;

import net.minecraft.client.gui.Gui;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Gui.class)
public interface ItemNameAccessor {
    @Accessor("toolHighlightTimer") int sytetix$highlightTimer();
    @Accessor("lastToolHighlight") ItemStack sytetix$highlightStack();
}
