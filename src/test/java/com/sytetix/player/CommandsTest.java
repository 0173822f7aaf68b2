/*
 * Runs the /fpp and /flevel admin commands through the launcher and checks their replies against
 * the stored player data in Game.data. Worked numbers follow from the assertions: each level
 * grants 3 points, level 1 needs 200 DP, and level 2 needs 220. Tests change shared Settings in
 * place and put them back after the call that needs the change.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetix.leveling.Settings;
import com.sytetix.leveling.SytetixLeveling;

import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class CommandsTest {
    @Test void infoReportsOnYouAndOnOthersOnlyWithPermission() {
        Game.run("join Ivy", "/fpp points set Ivy 4");
        // A player may query themselves without a name. Naming another player needs permission, so
        // Ivy's query about Steve prints nothing about him.
        assertTrue(Game.run("as Ivy /fpp info").contains("Ivy: level 1 | DP 0.0 | available points 4"));
        assertTrue(Game.run("/fpp info Ivy").contains("Ivy: level 1 | DP 0.0 | available points 4"));
        assertFalse(Game.run("as Ivy /fpp info Steve").contains("Steve: level"));
    }

    @Test void levelChangesStayWithinOneAndTheMaximumAndPointsFollow() {
        Game.run("join Jon");
        // From level 1, adding 3 levels gives level 4 and 3 × 3 = 9 points. An overshoot stops at
        // 500 with 499 × 3 = 1497 points, and removal stops at level 1 with 0.
        assertTrue(Game.run("/fpp level add Jon 3").contains("Jon: level 1 → 4 | available points 9"));
        assertTrue(Game.run("/fpp level add Jon 999999").contains("Jon: level 4 → 500 | available points 1497"));
        assertTrue(Game.run("/fpp level remove Jon 1000").contains("Jon: level 500 → 1 | available points 0"));
    }

    @Test void dpAddAndSetLevelUpWhileRemoveNeverLowersTheLevel() {
        Game.run("join Kai", "/fpp dp set Kai 150");
        assertEquals(150, Game.data("Kai").getDouble("dp"));
        // 150 + 100 = 250, minus the 200 needed at level 1, leaves level 2 with 50 DP. Setting 230
        // at level 2 spends 220, leaving level 3 with 10. Removing more than the player has floors
        // at 0 without a level drop.
        assertTrue(Game.run("/fpp dp add Kai 100").contains("Kai: level 2 | DP 50.0"));
        assertTrue(Game.run("/fpp dp set Kai 230").contains("Kai: level 3 | DP 10.0"));
        assertTrue(Game.run("/fpp dp remove Kai 500").contains("Kai: level 3 | DP 0.0"));
    }

    @Test void pointsAreClampedToZeroAndTheIntegerMaximum() {
        Game.run("join Lea", "/fpp points set Lea 3");
        assertTrue(Game.run("/fpp points remove Lea 10").contains("Lea: 0 available points"));
        // Adding 5 to Integer.MAX_VALUE stays at the maximum instead of wrapping negative.
        assertTrue(Game.run("/fpp points set Lea 2147483647", "/fpp points add Lea 5").contains("Lea: 2147483647 available points"));
    }

    @Test void statsResetRefundsAtTheRecordedCost() {
        Game.run("join Max", "/fpp points set Max 10");
        // Raising the cost to 2 before allocating means 3 vitality points spend 6 of 10. The reset
        // must refund the recorded 6, not 3 at the restored cost of 1, leaving 10 points and base
        // health of 20.
        Settings.INSTANCE.stats.getFirst().pointCost = 2;
        assertTrue(Progression.allocate(Game.player("Max"), new int[] {3, 0, 0, 0, 0, 0}));
        Settings.INSTANCE.stats.getFirst().pointCost = 1;
        assertEquals(4, Game.data("Max").getInt("points"));
        assertTrue(Game.run("/fpp stats reset Max").contains("Purchased upgrades refunded for Max"));
        assertEquals(10, Game.data("Max").getInt("points"));
        assertEquals(20, Game.player("Max").getMaxHealth());
    }

    @Test void flevelSetWipesDpAndUpgradesAndRebuildsPointsFromTheLevel() {
        Game.run("join Ned", "/fpp level set Ned 3", "/fpp dp set Ned 100");
        assertTrue(Progression.allocate(Game.player("Ned"), new int[] {2, 0, 0, 0, 0, 0}));
        // /flevel set drops DP and allocations, then rebuilds points as (11 − 1) × 3 = 30.
        Game.run("/flevel set Ned 11");
        assertTrue(Game.run("as Ned /flevel info").contains("Level 11 | DP 0.0 | Points 30"));
        assertTrue(Game.data("Ned").getCompound("allocations").getAllKeys().isEmpty());
        assertEquals(20, Game.player("Ned").getMaxHealth());
    }

    @Test void onlyAHostileMobTakesALevel() {
        Game.run("join Oli");
        // The first server entity is the zombie that the launcher spawns. A player target is
        // refused, and their MOB_LEVEL stays at 1.
        var zombie = (LivingEntity) Launcher.server.entities.getFirst();
        assertFalse(Game.run("/flevel mob zombie 7").contains("Select"));
        assertEquals(7, zombie.getAttribute(SytetixLeveling.MOB_LEVEL).getValue());
        assertTrue(Game.run("/flevel mob Oli 7").contains("Select a supported hostile mob or configured boss."));
        assertEquals(1, Game.player("Oli").getAttribute(SytetixLeveling.MOB_LEVEL).getValue());
    }
}
