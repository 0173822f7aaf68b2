/*
 * Uses the four crystal items through the launcher and checks chat or action-bar messages, the use
 * result and the remaining stack count. The rebirth crystal refunds allocations. The ascension
 * crystals add levels while keeping DP and share one cooldown, which the tests skip past with
 * "tick 600".
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetix.leveling.Settings;

import org.junit.jupiter.api.Test;

class CrystalsTest {
    @Test void rebirthRefundsAndAscensionAddsLevelsKeepingDpWithSharedCooldowns() {
        // Level 3 gives 6 points, and 2 vitality spends 2, so the refund brings them back to 6.
        Game.run("/flevel set Steve 3", "tick 2");
        assertTrue(Progression.allocate(Game.player("Steve"), new int[] {2, 0, 0, 0, 0, 0}));
        String shown = Game.run("use rebirth_crystal");
        assertTrue(shown.contains("[chat] Purchased upgrades refunded to Available Points.\nrebirth_crystal: CONSUME, 15 left"));
        assertEquals(6, Game.data("Steve").getInt("points"));
        assertEquals(20, Game.player("Steve").getMaxHealth());
        Game.run("/fpp dp set Steve 100");
        assertTrue(Game.run("use ascension_crystal").contains("[chat] Character level: 4\nascension_crystal: CONSUME, 15 left"));
        assertEquals(100, Game.data("Steve").getDouble("dp"));
        // The ascension crystal just used starts a shared cooldown. The greater one fails and is
        // not consumed, leaving 16.
        assertTrue(Game.run("use greater_ascension_crystal").contains("FAIL, 16 left"));
        // After the cooldown, the greater crystal adds 5 levels, 4 → 9, and the grand one then
        // adds 10, 9 → 19.
        assertTrue(Game.run("tick 600", "use greater_ascension_crystal").contains("[chat] Character level: 9"));
        assertTrue(Game.run("tick 600", "use grand_ascension_crystal").contains("[chat] Character level: 19"));
    }

    @Test void crystalsAreKeptWithNothingToRefundAtTheMaximumOrWhenDisabled() {
        Game.run("tick 600", "/flevel set Steve 500");
        // At level 500 with nothing allocated, both crystals fail and stay in the stack.
        assertTrue(Game.run("use rebirth_crystal").contains("[action bar] No purchased upgrades to refund.\nrebirth_crystal: FAIL"));
        assertTrue(Game.run("use ascension_crystal").contains("[action bar] Maximum character level reached.\nascension_crystal: FAIL"));
        Game.run("/flevel set Steve 1");
        // The flag lives on the shared Settings and is restored right after the check. Level 1
        // confirms the disabled use changed nothing.
        Settings.INSTANCE.ascensionCrystalsEnabled = false;
        assertTrue(Game.run("use ascension_crystal").contains("ascension_crystal: FAIL"));
        Settings.INSTANCE.ascensionCrystalsEnabled = true;
        assertEquals(1, Game.data("Steve").getInt("level"));
    }

    @Test void theCreativeTabListsTheFourWithRarityAndTooltips() {
        String shown = Game.run("items");
        assertTrue(shown.contains("rebirth_crystal \"Rebirth Crystal\" #FFFFFF EPIC\n  \"Refunds all purchased upgrades into Available Points.\""));
        assertTrue(shown.contains("greater_ascension_crystal \"Greater Ascension Crystal\" #FFFFFF RARE\n  \"Grants up to 5 character levels.\""));
        assertTrue(shown.contains("ascension_crystal \"Ascension Crystal\" #FFFFFF UNCOMMON\n  \"Grants up to 1 character level.\""));
        assertTrue(shown.contains("grand_ascension_crystal \"Grand Ascension Crystal\" #FFFFFF EPIC"));
        // The consume notice appears as plain text followed by its styled copy in dark grey.
        assertTrue(shown.contains("\"Consumed on successful use.\" #FFFFFF \"Consumed on successful use.\" #555555"));
    }
}
