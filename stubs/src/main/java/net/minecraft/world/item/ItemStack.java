// Stand-in for Minecraft's class of this name.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    /**
     * An empty stack gives null, where Minecraft gives air.
     */
    public Item getItem() { return count > 0 ? item : null; }
    public int getCount() { return count; }
    public void shrink(int amount) { count = Math.max(0, count - amount); }
}
