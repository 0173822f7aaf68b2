/*
 * Covers what happens to progression when a player respawns or changes dimension. prepare sets
 * Steve to level 3 with 100 DP, 2 vitality, an owner counter of 4 and 5 health. After a death, DP
 * loses a fraction of the current level's 220 DP requirement, and attributes, health and the
 * client state are refreshed. A return from the End costs nothing, and tracked players' levels
 * reach the client.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class RespawnTest {
    private static void prepare() {
        // The two ticks let the allocation below go through the request spacing.
        Game.run("/flevel set Steve 3", "/fpp dp set Steve 100", "tick 2");
        assertTrue(Progression.allocate(Game.player("Steve"), new int[] {2, 0, 0, 0, 0, 0}));
        Game.player("Steve").getPersistentData().putLong("sytetix_pet_owner_dp_levels", 4);
        Game.player("Steve").setHealth(5);
    }

    @Test void deathCopiesProgressionCostsATenthOfTheRequirementAndRefillsHealth() throws Exception {
        // Without the file, the default fraction of 0.10 applies, costing 22 of 220 DP, so 100
        // becomes 78.
        Game.delete(java.nio.file.Path.of("config/sytetix_leveling/player/death-penalty.toml"));
        prepare();
        Game.run("die");
        var steve = Game.player("Steve");
        assertEquals(3, Progression.level(steve));
        assertEquals(78, Game.data("Steve").getDouble("dp"), 1e-9);
        assertEquals(24, steve.getMaxHealth(), 0.01);
        // Health refills to the new maximum of 24 rather than keeping 5.
        assertEquals(24, steve.getHealth(), 0.01);
        assertEquals(4, steve.getPersistentData().getLong("sytetix_pet_owner_dp_levels"));
        assertEquals(78, Client.state.dp(), 1e-9);
    }

    @Test void aReturnFromTheEndCostsNothingAndKeepsHealth() {
        prepare();
        Game.run("end");
        assertEquals(100, Game.data("Steve").getDouble("dp"));
        assertEquals(5, Game.player("Steve").getHealth());
        assertEquals(24, Game.player("Steve").getMaxHealth(), 0.01);
    }

    @Test void theLossFractionComesFromItsFileAndFallsBackOutsideZeroToOne() throws Exception {
        Game.write("config/sytetix_leveling/player/death-penalty.toml", "lossFraction = 0.5\n");
        prepare();
        Game.run("die");
        // Half of 220 is 110, more than the 100 held, so DP floors at 0. A fraction of 1.5 is out
        // of range and falls back to 0.10.
        assertEquals(0, Game.data("Steve").getDouble("dp"));
        Game.write("config/sytetix_leveling/player/death-penalty.toml", "lossFraction = 1.5\n");
        prepare();
        Game.run("die");
        assertEquals(78, Game.data("Steve").getDouble("dp"), 1e-9);
    }

    @Test void changingDimensionReappliesAndSyncsAndTrackedPlayersLevelsArrive() {
        Game.run("/flevel set Steve 1");
        // Writing the allocation directly takes effect only when travel reapplies attributes: 20 +
        // 3 × 2 = 26.
        Game.data("Steve").getCompound("allocations").putInt("vitality", 3);
        Game.run("travel");
        assertEquals(26, Game.player("Steve").getMaxHealth(), 0.01);
        assertEquals(3, Client.state.rows()[0].bonus());
        Game.run("join Pia");
        Game.data("Pia").putInt("level", 5);
        // Posting StartTracking sends Pia's level to Steve's client, so her name tag shows level
        // 5.
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(Game.player("Steve"), Game.player("Pia")));
        assertTrue(Game.run("render").contains("name tag \"Pia Lv. 5\""));
    }
}
