/*
 * Registers four stackable crystal items and a creative tab listing them, through two deferred
 * registers that register must attach to a mod event bus. Each Crystal holds a level count: 0
 * refunds purchased upgrades through Progression.reset, and a positive count raises the player's
 * level through Progression.changeLevel while keeping current DP. use checks the config switch
 * first and does the real work only on the server. After a successful use it consumes one item,
 * applies a cooldown and reports the outcome; any failure leaves the stack untouched.
 */
package com.sytetix.player;

import com.sytetix.leveling.Settings;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class Crystals {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("sytetix_progressive_player");

    /**
     * A count of 0 marks the refund crystal; use and the tooltip branch on it.
     */
    public static final DeferredItem<Item> REBIRTH = ITEMS.register("rebirth_crystal",
            () -> new Crystal(0));
    public static final DeferredItem<Item> ASCENSION = ITEMS.register("ascension_crystal",
            () -> new Crystal(1));
    public static final DeferredItem<Item> GREATER = ITEMS.register("greater_ascension_crystal",
            () -> new Crystal(5));
    public static final DeferredItem<Item> GRAND = ITEMS.register("grand_ascension_crystal",
            () -> new Crystal(10));

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "sytetix_progressive_player");

    /**
     * The icon and item list call get() lazily, so they only resolve the items after registration
     * has run.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SYTETIX_TAB = TABS.register("sytetix",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.sytetix_progressive_player.sytetix"))
                    .icon(() -> new ItemStack(REBIRTH.get()))
                    .displayItems((params, output) -> {
                        output.accept(REBIRTH.get());
                        output.accept(ASCENSION.get());
                        output.accept(GREATER.get());
                        output.accept(GRAND.get());
                    }).build());

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        TABS.register(bus);
    }

    public static class Crystal extends Item {
        private final int levels;
        public Crystal(int levels) {
            // Rarity follows the count: 0 and 10 are EPIC, 5 is RARE, any other count (here 1) is
            // UNCOMMON.
            super(new Properties().stacksTo(16).rarity(levels == 10 || levels == 0 ? Rarity.EPIC : levels == 5 ? Rarity.RARE : Rarity.UNCOMMON));
            this.levels = levels;
        }

        @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            var cfg = Settings.INSTANCE;
            // A disabled crystal type fails on both client and server, before any cooldown or
            // state check.
            if (levels == 0 ? !cfg.rebirthCrystalEnabled : !cfg.ascensionCrystalsEnabled) return InteractionResultHolder.fail(stack);
            // The client only reports success for hand animation; state changes happen in the
            // server-side branch below.
            if (level.isClientSide()) return InteractionResultHolder.success(stack);
            if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.fail(stack);
            if (player.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(stack);
            if (levels == 0) {
                Progression.spent(sp);
                var alloc = Progression.data(sp).getCompound("allocations");
                // The refund needs at least one allocation entry above zero; otherwise the player
                // is told and the crystal is kept.
                if (alloc.getAllKeys().stream().noneMatch(key -> alloc.getInt(key) > 0)) {
                    sp.displayClientMessage(Component.literal("No purchased upgrades to refund."), true);
                    return InteractionResultHolder.fail(stack);
                }
                Progression.reset(sp);
            } else {
                // At or above the configured maximum the crystal fails and is kept; below it, the
                // level is passed on unchecked here.
                if (Progression.level(sp) >= cfg.maximumPlayerLevel) {
                    sp.displayClientMessage(Component.literal("Maximum character level reached."), true);
                    return InteractionResultHolder.fail(stack);
                }
                // DP is read before the level change and written back after it, so progress toward
                // the next level survives whatever changeLevel does to it; the long cast keeps the
                // sum from overflowing int.
                double amount = Progression.data(sp).getDouble("dp");
                Progression.changeLevel(sp, (long) Progression.level(sp) + levels);
                Progression.data(sp).putDouble("dp", amount);
                Network.sync(sp, false, 0, 0);
            }
            // Reached only after every check has passed, so failed uses never consume an item.
            stack.shrink(1);
            // Seconds become ticks at 20 per second; 30 seconds gives 600 ticks, and 0 or less
            // sets no cooldown.
            int ticks = 20 * (levels == 0 ? cfg.rebirthCooldownSeconds : cfg.ascensionCooldownSeconds);
            if (ticks > 0) {
                // The refund cools down only itself, while an ascension puts all three ascension
                // crystals on the same cooldown so none can be chained.
                if (levels == 0) player.getCooldowns().addCooldown(this, ticks);
                else for (var item : List.of(ASCENSION, GREATER, GRAND)) player.getCooldowns().addCooldown(item.get(), ticks);
            }
            // Read after the change, so the message shows the new level.
            sp.displayClientMessage(Component.literal(levels == 0 ? "Purchased upgrades refunded to Available Points." : "Character level: " + Progression.level(sp)), false);
            return InteractionResultHolder.consume(stack);
        }

        @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.literal(levels == 0 ? "Refunds all purchased upgrades into Available Points." : "Grants up to " + levels + " character level" + (levels == 1 ? "." : "s.")));
            tooltip.add(Component.literal(levels == 0 ? "Keeps your level, DP and automatic bonuses." : "Grants earned points and automatic bonuses. Keeps progress DP.").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("Consumed on successful use.").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
