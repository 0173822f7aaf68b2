// Stand-in for Minecraft's class of this name. The in-game overlay; here only the item name highlight it keeps.
package net.minecraft.client.gui;

import net.minecraft.world.item.ItemStack;

public class Gui {
    private int toolHighlightTimer;
    private ItemStack lastToolHighlight = ItemStack.EMPTY;
}
