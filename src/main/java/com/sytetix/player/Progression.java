/*
 * Keeps a player's level, DP, unspent points and per-stat allocations in one compound inside the
 * player's persistent data, and turns them into attribute modifiers. Reads go through data(),
 * which creates the compound on first use, and spent(), which also migrates the old positional
 * array. addDp, changeLevel, allocate and reset write the compound, rebuild modifiers through
 * apply() (addDp only on a level-up) and call Network.sync. Stat order everywhere follows
 * Settings.stats, and each stat's allocation is stored under its id.
 */
package com.sytetix.player;

import com.sytetix.leveling.SytetixLeveling;
import com.sytetix.leveling.LevelMath;
import com.sytetix.leveling.Settings;

import java.util.ArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public final class Progression {
    /**
     * Root key of this module's compound in the player's persistent data; renaming it would orphan
     * stored progress.
     */
    public static final String KEY = "sytetix_player";

    /**
     * Creates the compound on first use with level 1 and a ten-slot zeroed spent array, then
     * returns the stored instance, so callers' writes to it persist.
     */
    public static CompoundTag data(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        if (!persistentData.contains(KEY)) {
            CompoundTag tag = new CompoundTag(); tag.putInt("level", 1); tag.putIntArray("spent", new int[10]); persistentData.put(KEY, tag);
        }
        return persistentData.getCompound(KEY);
    }
    /**
     * Clamps to 1, so a missing or zeroed level still reads as level 1.
     */
    public static int level(Player player) { return Math.max(1, data(player).getInt("level")); }
    /**
     * Returns points spent per stat in Settings.stats order; ids absent from allocations read as 0
     * and negatives clamp to 0. Several methods call it only for its migration side effect before
     * reading allocations directly.
     */
    public static int[] spent(Player player) {
        CompoundTag tag = data(player); Settings settings = Settings.INSTANCE;
        // Convert the old positional "spent" array into allocations keyed by stat id
        if (!tag.contains("allocations")) {
            CompoundTag allocations = new CompoundTag(); int[] legacy = tag.getIntArray("spent");
            String[] ids = new String[] {"vitality","strength","haste","siphon","guard","fortitude","agility","precision","ferocity","recovery"};
            // Copies only as many slots as both the id list and the stored array hold, e.g. a
            // six-slot legacy array fills the first six ids.
            for (int i = 0; i < Math.min(ids.length, legacy.length); i++) allocations.putInt(ids[i], Math.max(0, legacy[i]));
            tag.put("allocations", allocations); tag.remove("spent");
        }
        int[] values = new int[settings.stats.size()]; CompoundTag allocations = tag.getCompound("allocations");
        for (int i = 0; i < values.length; i++) values[i] = Math.max(0, allocations.getInt(settings.stats.get(i).id));
        return values;
    }
    /**
     * Returns 0 for every level and stat, so upgrades and allocate count only spent and projected
     * points.
     */
    public static int autoCount(int level, int stat) { return 0; }
    /**
     * Returns null for an unparsable id or one not in the attribute registry; callers skip such
     * effects.
     */
    public static Holder<Attribute> attribute(String id) { var key = ResourceLocation.tryParse(id); return key == null ? null : BuiltInRegistries.ATTRIBUTE.getHolder(key).orElse(null); }
    /**
     * projected lets callers ask about points not yet spent; the sum is capped at the stat's
     * maximumPoints.
     */
    public static int upgrades(Player player, int index, int projected) { return Math.min(Settings.INSTANCE.stats.get(index).maximumPoints, autoCount(level(player), index) + spent(player)[index] + projected); }
    /**
     * Uses only the stat's first effect.
     */
    public static double bonus(Player player, int index, int projected) { return bonus(player, index, Settings.INSTANCE.stats.get(index).effects.getFirst(), projected); }
    /**
     * Example: amount 0.5 with 4 upgrades gives 2.0, capped to 1.5 if maximumBonus is 1.5.
     */
    public static double bonus(Player player, int stat, Settings.Effect effect, int projected) { return Math.min(effect.maximumBonus, upgrades(player, stat, projected) * effect.amount); }
    /**
     * A stat takes another point only while below maximumPoints and while at least one effect maps
     * to an attribute the player has, has a positive amount and is under its bonus cap.
     */
    public static boolean available(Player player, int stat, int projected) {
        Settings.StatConfig entry = Settings.INSTANCE.stats.get(stat);
        if (upgrades(player, stat, projected) >= entry.maximumPoints) return false;
        for (Settings.Effect effect : entry.effects) { Holder<Attribute> holder = attribute(effect.attribute); if (holder != null && player.getAttribute(holder) != null && effect.amount > 0 && bonus(player, stat, effect, projected) < effect.maximumBonus) return true; }
        return false;
    }
    public static void apply(Player player) {
        // spent() runs first so legacy data is migrated before bonuses read allocations.
        int level = level(player); spent(player);
        if (player.getAttribute(SytetixLeveling.MOB_LEVEL) != null) player.getAttribute(SytetixLeveling.MOB_LEVEL).setBaseValue(level);
        for (var holder : BuiltInRegistries.ATTRIBUTE.holders().toList()) {
            AttributeInstance instance = player.getAttribute(holder); if (instance == null) continue;
            // Iterates over a copy because modifiers are removed from the live collection inside
            // the loop.
            for (var modifier : new ArrayList<>(instance.getModifiers())) if ((modifier.id().getNamespace().equals("fennixleveling") && modifier.id().getPath().startsWith("player_stat_")) || (modifier.id().getNamespace().equals("fennixleveling") && modifier.id().getPath().startsWith("player_auto_"))) instance.removeModifier(modifier);
        }
        for (int i = 0; i < Settings.INSTANCE.stats.size(); i++) {
            Settings.StatConfig entry = Settings.INSTANCE.stats.get(i);
            for (int index = 0; index < entry.effects.size(); index++) {
                Settings.Effect effect = entry.effects.get(index); Holder<Attribute> holder = attribute(effect.attribute); AttributeInstance instance = holder == null ? null : player.getAttribute(holder);
                // Ids combine stat id and effect index so each effect gets its own modifier;
                // Operation.valueOf throws if the configured operation name matches no constant.
                if (instance != null) instance.addTransientModifier(new AttributeModifier(SytetixLeveling.id("player_stat_" + entry.id + "_" + index), bonus(player, i, effect, 0), AttributeModifier.Operation.valueOf(effect.operation)));
            }
        }
        if (Settings.INSTANCE.automaticBonuses) {
            for (Settings.LevelBonus entry : Settings.INSTANCE.levelBonuses) {
                // Bonuses unlock at their level and are skipped past automaticBonusMaximumLevel;
                // amounts are flat, not scaled by points.
                if (entry.level > level || entry.level > Settings.INSTANCE.automaticBonusMaximumLevel) continue;
                for (int index = 0; index < entry.effects.size(); index++) {
                    Settings.AutoEffect effect = entry.effects.get(index); Holder<Attribute> holder = attribute(effect.attribute); AttributeInstance instance = holder == null ? null : player.getAttribute(holder);
                    if (instance != null) instance.addTransientModifier(new AttributeModifier(SytetixLeveling.id("player_auto_" + entry.level + "_" + index), effect.amount, AttributeModifier.Operation.valueOf(effect.operation)));
                }
            }
        }
        // Clamps current health in case the rebuilt modifiers lowered maximum health.
        player.setHealth(Math.min(player.getHealth(), player.getMaxHealth()));
    }
    public static void addDp(ServerPlayer player, double amount) {
        // Ignores NaN, infinite, zero and negative amounts; stored DP is capped at 1e18.
        if (!Double.isFinite(amount) || amount <= 0) return; CompoundTag tag = data(player); Settings settings = Settings.INSTANCE; int old = level(player), next = old; double value = Math.min(1_000_000_000_000_000D, tag.getDouble("dp") + amount);
        // Surplus carries across several levels: with 140 DP, if required() gives 100 at level 3
        // and 200 at level 4, a level-3 player reaches 4 with 40 left. At maximumPlayerLevel DP
        // just accumulates.
        while (next < settings.maximumPlayerLevel && value >= LevelMath.required(next, settings.dpRequiredPerCurrentLevel)) { value -= LevelMath.required(next, settings.dpRequiredPerCurrentLevel); next++; }
        // Point gain is computed as a long and capped at Integer.MAX_VALUE, e.g. two levels at 5
        // points each adds 10.
        tag.putInt("level", next); tag.putDouble("dp", value); tag.putDouble("total_dp", Math.min(1_000_000_000_000_000D, tag.getDouble("total_dp") + amount)); tag.putInt("points", (int) Math.min(Integer.MAX_VALUE, tag.getInt("points") + (long) (next - old) * settings.statPointsPerLevel));
        if (next > old) { apply(player); player.displayClientMessage(Component.literal("Level " + next + "! +" + ((next - old) * settings.statPointsPerLevel) + " stat points"), false); }
        // Syncs on every gain, passing the amount and the levels gained.
        Network.sync(player, false, amount, next - old);
    }
    public static int changeLevel(ServerPlayer player, long requested) {
        // Target is clamped to between 1 and maximumPlayerLevel; points shift by the level
        // difference times statPointsPerLevel, so dropping levels can go negative.
        int old = level(player); int target = (int) Math.max(1L, Math.min(Settings.INSTANCE.maximumPlayerLevel, requested)); CompoundTag tag = data(player); long points = tag.getInt("points") + (long) (target - old) * Settings.INSTANCE.statPointsPerLevel;
        // If lost levels take more points than are unspent, all allocations are refunded and
        // cleared; e.g. 2 unspent, level 10 to 5 at 3 per level gives -13, and a recorded cost of
        // 20 brings it to 7.
        if (points < 0L) {
            spent(player); CompoundTag allocations = tag.getCompound("allocations"); CompoundTag costs = tag.getCompound("costs");
            // Uses the recorded cost when present, else one point per allocated upgrade.
            for (String key : allocations.getAllKeys()) points += costs.contains(key) ? costs.getLong(key) : Math.max(0, allocations.getInt(key));
            clearAllocations(player);
        }
        // Progress toward the next level is discarded and points are clamped to zero or more.
        tag.putInt("level", target); tag.putDouble("dp", 0D); tag.putInt("points", (int) Math.max(0, Math.min(Integer.MAX_VALUE, points))); apply(player); Network.sync(player, false, 0D, 0); return target;
    }
    public static boolean allocate(ServerPlayer player, int[] requested) {
        // requested holds extra points per stat in Settings.stats order; a length mismatch is
        // rejected.
        Settings settings = Settings.INSTANCE; if (requested.length != settings.stats.size()) return false; int[] current = spent(player); long cost = 0L;
        // Each count must be 0 to 100000. available() gets requested-1 as projected, so the last
        // requested point must still fit, and current plus requested must stay within
        // maximumPoints. Cost is count times pointCost, e.g. 3 points at cost 2 is 6.
        for (int i = 0; i < requested.length; i++) { if (requested[i] < 0 || requested[i] > 100_000) return false; Settings.StatConfig entry = settings.stats.get(i); cost += (long) requested[i] * entry.pointCost; if (requested[i] > 0 && (!available(player, i, requested[i] - 1) || (long) autoCount(level(player), i) + current[i] + requested[i] > entry.maximumPoints)) return false; }
        // Rejects a request that spends nothing or costs more than is unspent.
        if (cost <= 0L || cost > data(player).getInt("points")) return false; CompoundTag allocations = data(player).getCompound("allocations");
        // Records cumulative cost per stat so reset and changeLevel refund what was paid, not the
        // current pointCost.
        for (int i = 0; i < current.length; i++) if (requested[i] > 0) { allocations.putInt(settings.stats.get(i).id, current[i] + requested[i]); CompoundTag costs = data(player).getCompound("costs"); costs.putLong(settings.stats.get(i).id, costs.getLong(settings.stats.get(i).id) + (long) requested[i] * settings.stats.get(i).pointCost); data(player).put("costs", costs); }
        data(player).putInt("points", data(player).getInt("points") - (int) cost); apply(player); Network.sync(player, false, 0D, 0); return true;
    }
    /**
     * Also drops the legacy spent array so it cannot be migrated back in.
     */
    public static void clearAllocations(Player player) { data(player).put("allocations", new CompoundTag()); data(player).put("costs", new CompoundTag()); data(player).remove("spent"); }
    /**
     * Refunds recorded costs, or one point per upgrade where none is recorded, into unspent points
     * capped at Integer.MAX_VALUE, then clears allocations and rebuilds modifiers.
     */
    public static void reset(ServerPlayer player) { spent(player); CompoundTag tag = data(player); CompoundTag allocations = tag.getCompound("allocations"); CompoundTag costs = tag.getCompound("costs"); long refund = 0; for (String key : allocations.getAllKeys()) refund += costs.contains(key) ? costs.getLong(key) : allocations.getInt(key); tag.putInt("points", (int) Math.min(Integer.MAX_VALUE, tag.getInt("points") + refund)); clearAllocations(player); apply(player); Network.sync(player, false, 0D, 0); }
}
