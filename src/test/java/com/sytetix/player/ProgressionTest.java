/*
 * Feeds DP awards through the reward command and RewardBridge.consumer and checks the levels,
 * points, leftover DP, level-up notices and owner counter they produce. It also checks the refund
 * when lowering a level leaves points below zero, and the one-time migration of the old "spent"
 * array into allocations keyed by stat id.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetix.leveling.RewardBridge;
import com.sytetix.leveling.SytetixLeveling;

import org.junit.jupiter.api.Test;

class ProgressionTest {
    @Test void theCoresRewardLevelsUpWithLeftoverPointsMessageNoticeAndOwnerCounter() {
        // From level 1, 250 DP spends 200 on level 2 and keeps 50. The player's MOB_LEVEL
        // attribute and the owner counter follow the new level.
        String shown = Game.run("join Ann", "/fpp level set Steve 1", "reward 250", "render");
        var data = Game.data("Steve");
        assertEquals(2, data.getInt("level"));
        assertEquals(50, data.getDouble("dp"));
        assertEquals(3, data.getInt("points"));
        assertEquals(2, Game.player("Steve").getAttribute(SytetixLeveling.MOB_LEVEL).getValue());
        assertTrue(shown.contains("[chat] Level 2! +3 stat points"));
        assertTrue(shown.contains("text \"LEVEL 2  |  +250 DP\""));
        assertEquals(1, Game.player("Steve").getPersistentData().getLong("sytetix_pet_owner_dp_levels"));
    }

    @Test void oneAwardCrossesSeveralLevelsAndAtTheMaximumDpIsKept() {
        // 650 DP spends 200, 220 and 220 on three levels, leaving 10 at level 4 with 9 points and
        // a counter of 3.
        Game.run("join Cid", "/fpp dp add Cid 650");
        assertEquals(4, Game.data("Cid").getInt("level"));
        assertEquals(10, Game.data("Cid").getDouble("dp"));
        assertEquals(9, Game.data("Cid").getInt("points"));
        assertEquals(3, Game.player("Cid").getPersistentData().getLong("sytetix_pet_owner_dp_levels"));
        Game.run("/fpp level set Cid 500", "/fpp dp add Cid 1000000");
        assertEquals(500, Game.data("Cid").getInt("level"));
        // At the maximum level, awarded DP accumulates instead of being spent.
        assertEquals(1_000_000, Game.data("Cid").getDouble("dp"));
    }

    @Test void nonFiniteAndNonPositiveAwardsAreIgnored() {
        Game.run("join Dot");
        // NaN, infinity, zero and negative awards are all dropped before touching dp or total_dp.
        for (double amount : new double[] {Double.NaN, Double.POSITIVE_INFINITY, 0, -5}) RewardBridge.consumer.accept(Game.player("Dot"), amount);
        assertEquals(0, Game.data("Dot").getDouble("dp"));
        assertEquals(0, Game.data("Dot").getDouble("total_dp"));
    }

    @Test void aDropBelowZeroPointsRefundsEveryUpgradeAtItsRecordedCost() {
        Game.run("join Eve", "/fpp level set Eve 5");
        // Level 5 gives 12 points, and 10 vitality raises health to 40 with 2 points left.
        assertTrue(Progression.allocate(Game.player("Eve"), new int[] {10, 0, 0, 0, 0, 0}));
        assertEquals(40, Game.player("Eve").getMaxHealth(), 0.01);
        Game.run("/fpp level set Eve 4");
        // Dropping to level 4 gives 9 points against 10 spent. Going negative refunds every
        // upgrade, leaving 9 points, no allocations and base health.
        assertEquals(9, Game.data("Eve").getInt("points"));
        assertTrue(Game.data("Eve").getCompound("allocations").getAllKeys().isEmpty());
        assertEquals(20, Game.player("Eve").getMaxHealth());
    }

    @Test void anOldSpentArrayIsConvertedOnceIntoAllocationsById() {
        Game.run("join Fay");
        var data = Game.data("Fay");
        data.remove("allocations");
        // Array positions map to the stat order. Here 2 goes to vitality, 0 to guard and 1 to
        // strength, and the negative fourth entry is dropped. Converting removes "spent".
        data.putIntArray("spent", new int[] {2, 0, 1, -4});
        // Adding zero levels is enough to trigger the conversion and reapply attributes.
        Game.run("/fpp level add Fay 0");
        var allocations = data.getCompound("allocations");
        assertEquals(2, allocations.getInt("vitality"));
        assertEquals(1, allocations.getInt("haste"));
        assertEquals(0, allocations.getInt("siphon"));
        assertFalse(data.contains("spent"));
        assertEquals(24, Game.player("Fay").getMaxHealth(), 0.01);
    }
}
