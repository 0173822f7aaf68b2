/*
 * Opens the stats screen with the key action and drives it by clicks and ticks, checking rendered
 * text, stored points and allocation costs. open first closes any screen, then resets Steve to
 * level 1 with the given points. Planned changes are previewed by the server after three ticks,
 * and an apply within two ticks of the preview is dropped. Theme and icon size are read from
 * theme.toml, which is copied out, completed and clamped.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetix.player.defaults.UIIconConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class ScreenTest {
    private static String open(int points) {
        Minecraft.getInstance().setScreen(null);
        // The two ticks separate the command changes from the screen's first request.
        return Game.run("/flevel set Steve 1", "/fpp points set Steve " + points, "tick 2", "key", "render");
    }

    @Test void theKeyOpensTheStatsScreenWithTheServersAnswer() {
        String shown = open(3);
        assertInstanceOf(StatsScreen.class, Minecraft.getInstance().screen);
        assertTrue(shown.contains("text \"AVAILABLE POINTS: 3\""));
        assertTrue(shown.contains("text \"LEVEL 1\""));
        assertTrue(shown.contains("text \"Max Health: 20\""));
        assertTrue(shown.contains("text \"No upcoming bonus\""));
    }

    @Test void aPlanIsPreviewedAfterThreeTicksAndCanBeUndone() {
        open(3);
        // Two ticks are not enough for the preview, and the third shows 2 planned vitality as 20 →
        // 24.
        assertFalse(Game.run("click +", "click +", "tick 2", "render").contains("→"));
        assertTrue(Game.run("tick", "render").contains("text \"Max Health: 20 → 24\""));
        // Undoing one point previews 20 → 22. Clear removes the plan and shows the full 3 points
        // again.
        assertTrue(Game.run("click -", "tick 3", "render").contains("text \"Max Health: 20 → 22\""));
        String cleared = Game.run("click Clear", "tick 3", "render");
        assertFalse(cleared.contains("→"));
        assertTrue(cleared.contains("text \"AVAILABLE POINTS: 3\""));
    }

    @Test void applySpendsThePointsAndRaisesTheStat() {
        open(3);
        Game.run("click +", "tick 5", "click Apply");
        assertEquals(22, Game.player("Steve").getMaxHealth(), 0.01);
        assertEquals(2, Game.data("Steve").getInt("points"));
        // The stored cost for vitality records what was paid, which a later refund returns.
        assertEquals(1, Game.data("Steve").getCompound("costs").getLong("vitality"));
        assertTrue(Game.run("render").contains("text \"1/100\""));
    }

    @Test void plusStopsAtThePointsLeftAndAtTheCap() {
        String shown = open(2) + Game.run("click +", "click +", "click +", "render");
        assertTrue(shown.contains("text \"Vitality +2\""));
        // With 2 points, the third click is ignored and the + button is drawn inactive.
        assertTrue(shown.contains("button \"+\" #A0A0A0 inactive at 373,84"));
        open(100);
        // At 99 of the 100 cap, only one more point can be planned.
        assertTrue(Progression.allocate(Game.player("Steve"), new int[] {99, 0, 0, 0, 0, 0}));
        assertTrue(Game.run("click +", "click +", "render").contains("text \"Vitality +1\""));
    }

    @Test void anApplyWithinTwoTicksOfThePreviewOnlyResyncsAndDropsThePlan() {
        open(3);
        String shown = Game.run("click +", "tick 3", "click Apply", "render");
        // The Apply is sent within two ticks of the preview request, so nothing is spent and the
        // screen shows the stat without a planned bonus.
        assertEquals(3, Game.data("Steve").getInt("points"));
        assertTrue(shown.contains("text \"Vitality\" "));
    }

    @Test void theThemeIsCopiedCompletedClampedAndSwappedToPurple() throws Exception {
        Path theme = Path.of("config/sytetix_ui/theme.toml");
        assertTrue(Files.readString(theme).contains("accent = \"#9B8357\""));
        // The default accent written to the file is drawn in purple on the buttons. A custom
        // accent is used as given.
        assertTrue(open(1).contains("button \"Clear\" #B58CFF"));
        Files.writeString(theme, "accent = \"#123456\"\n");
        assertTrue(open(1).contains("button \"Clear\" #123456"));
        // Loading a file with only an accent fills in the missing statIconSize. A size of 30 is
        // clamped to 24.
        assertTrue(Files.readString(theme).contains("statIconSize = 16"));
        Files.writeString(theme, "statIconSize = 30\n");
        open(1);
        assertEquals(24, UIIconConfig.statIconSize);
    }
}
