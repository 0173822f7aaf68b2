// Stand-in for Minecraft's class of this name.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final Cooldowns cooldowns = new Cooldowns();
    public ItemStack mainHand = ItemStack.EMPTY;

    public Player(String name) { super(name); }

    public Cooldowns getCooldowns() { return cooldowns; }
    /**
     * The off hand always holds nothing here, unlike Minecraft.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : ItemStack.EMPTY; }
    public void displayClientMessage(Component message, boolean actionBar) {}

    /** Counts down in ticks. */
    public static class Cooldowns {
        private final Map<Item, Integer> ticks = new HashMap<>();

        public boolean isOnCooldown(Item item) { return ticks.containsKey(item); }
        public void addCooldown(Item item, int duration) { ticks.put(item, duration); }
        public void tick() { ticks.replaceAll((item, left) -> left - 1); ticks.values().removeIf(left -> left <= 0); }
    }
}
