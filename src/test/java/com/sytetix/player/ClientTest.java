/*
 * Drives the client side through the launcher's text actions and checks the lines the HUD renders:
 * the level, points and DP readout, name tag colours, and what survives leaving the game. It also
 * calls Client's number formatter and panel placement directly. Tests share the player Steve and
 * the global settings, so the anchor test reloads ClientSettings before it ends.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetix.leveling.ClientSettings;

import org.junit.jupiter.api.Test;

class ClientTest {
    @Test void theHudShowsLevelPointsAndDpThenMaxLevel() {
        // Level 1 with 150 DP renders as 150 / 200, so a level-1 player needs 200 DP to level up.
        String shown = Game.run("/fpp level set Steve 1", "/fpp points set Steve 4", "/fpp dp set Steve 150", "render");
        assertTrue(shown.contains("text \"Lv. 1\" #F3E5C4 at 6,6"));
        assertTrue(shown.contains("text \"4 points\" #9DDAB0 at 82,6"));
        assertTrue(shown.contains("text \"150 / 200 DP\" #FFFFFF at 38,13"));
        // Level 500 is the default maximum, so the DP fraction gives way to the MAX LEVEL text.
        assertTrue(Game.run("/fpp level set Steve 500", "render").contains("text \"MAX LEVEL\""));
    }

    @Test void nameTagsReadNameThenLevelColouredAgainstYours() {
        Game.run("join Gil", "/fpp level set Steve 10");
        // Steve is level 10. Per these three cases, Gil at 13 (three above) gets red, 12 (two
        // above) gets orange, and 7 (below) stays white.
        assertTrue(Game.run("/fpp level set Gil 13", "render").contains("name tag \"Gil Lv. 13\" #FFFFFF \" Lv. 13\" #FF5555"));
        assertTrue(Game.run("/fpp level set Gil 12", "render").contains("name tag \"Gil Lv. 12\" #FFFFFF \" Lv. 12\" #FFAA00"));
        assertTrue(Game.run("/fpp level set Gil 7", "render").contains("name tag \"Gil Lv. 7\" #FFFFFF \" Lv. 7\" #FFFFFF"));
    }

    @Test void leavingClearsStateAndNoticeOnTheNextTick() {
        Game.run("reward 300", "leave");
        assertNotNull(Client.state);
        // Leaving keeps Client.state until the next tick clears it, so a rejoin must not replay
        // the earlier +300 DP notice.
        Game.run("tick");
        assertNull(Client.state);
        String shown = Game.run("join Steve", "render");
        assertTrue(shown.contains("text \"Lv. "));
        assertFalse(shown.contains("+300 DP"));
    }

    @Test void numbersShortenFromTenThousand() {
        // Values from ten thousand up are shortened, for example 12,345 becomes 12.3k. Below that,
        // a fraction keeps two decimals and a whole number prints bare.
        assertEquals("1.50M", Client.number(1_500_000));
        assertEquals("12.3k", Client.number(12_345));
        assertEquals("9999.50", Client.number(9_999.5));
        assertEquals("42", Client.number(42));
    }

    @Test void panelsArePlacedByTheirAnchor() {
        var panel = ClientSettings.INSTANCE.notifications;
        panel.x = 4; panel.y = 3; panel.scale = 0.5;
        // A 101x19 panel at scale 0.5 takes 51x10, rounding up. The offset is added from the left
        // and top, subtracted from the right and bottom, and added after halving for centered
        // anchors. An unknown anchor falls back to top left.
        int[][] expected = {{4, 3}, {640 - 51 - 4, 3}, {(640 - 51) / 2 + 4, 3}, {4, 360 - 10 - 3}, {640 - 51 - 4, 360 - 10 - 3}, {(640 - 51) / 2 + 4, (360 - 10) / 2 + 3}, {4, 3}};
        String[] anchors = {"TOP_LEFT", "TOP_RIGHT", "TOP_CENTER", "BOTTOM_LEFT", "BOTTOM_RIGHT", "CENTER", "ELSEWHERE"};
        for (int i = 0; i < anchors.length; i++) {
            panel.anchor = anchors[i];
            assertArrayEquals(expected[i], Client.position(panel, 640, 360, 101, 19), anchors[i]);
        }
        // The panel fields were changed on the shared INSTANCE, so reloading restores them for
        // later tests.
        ClientSettings.load();
    }
}
