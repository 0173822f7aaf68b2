/*
 * Writes TOML files under the player config directory and runs the reload commands to check how
 * settings, level bonuses, the death-penalty file and the old bonus format are loaded. Invalid
 * files leave the same Settings instance in place, and valid ones reapply player attributes
 * without touching mob levels. After each test, the directory is deleted and /fpp reload runs
 * again so the defaults are rewritten.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetix.leveling.Settings;
import com.sytetix.leveling.SytetixLeveling;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class ConfigTest {
    private static final String DIRECTORY = "config/sytetix_leveling/player/";

    @AfterEach void restore() throws Exception {
        // Deleting the whole directory and reloading brings back the default files and settings
        // for the next test.
        Game.delete(Path.of(DIRECTORY));
        Game.run("/fpp reload");
    }

    /**
     * Reads Steve's current value of an attribute, looked up by its registry id string through
     * Progression.attribute.
     */
    private static double attribute(String id) { return Game.player("Steve").getAttribute(Progression.attribute(id)).getValue(); }

    @Test void aBadFileKeepsThePreviousSettingsAndAGoodOneReappliesPlayersAndKeepsMobLevels() throws Exception {
        Game.run("/flevel mob zombie 5", "/flevel set Steve 3");
        Settings before = Settings.INSTANCE;
        Game.write(DIRECTORY + "settings.toml", "maximumPlayerLevel = 0\n");
        // A maximum level of 0 is rejected. Both reload commands report the failure with their own
        // wording.
        assertTrue(Game.run("/fpp reload").contains("Invalid configuration; previous settings kept."));
        assertTrue(Game.run("/flevel reload").contains("Invalid configuration; keeping previous settings. Check the server log."));
        Game.write(DIRECTORY + "settings.toml", "maximumPlayerLevel = = 3\n");
        assertTrue(Game.run("/fpp reload").contains("Invalid configuration"));
        // Neither a rejected value nor a parse error replaces the settings object.
        assertSame(before, Settings.INSTANCE);
        Game.write(DIRECTORY + "settings.toml", "maximumPlayerLevel = 3\n");
        assertTrue(Game.run("/fpp reload").contains("Sytetix player settings reloaded."));
        // With the maximum lowered to 3, Steve, already at level 3, is shown as maxed.
        assertTrue(Game.run("render").contains("text \"MAX LEVEL\""));
        Game.write(DIRECTORY + "settings.toml", "");
        assertTrue(Game.run("/flevel reload").contains("Sytetix configuration reloaded. Loaded stats refreshed; existing mob levels preserved."));
        // An empty file goes back to the defaults, so level 3 again shows a 220 DP requirement.
        // The zombie keeps the level 5 it was given before.
        assertTrue(Game.run("render").contains("text \"0 / 220 DP\""));
        assertEquals(5, ((LivingEntity) Launcher.server.entities.getFirst()).getAttribute(SytetixLeveling.MOB_LEVEL).getValue());
    }

    @Test void theBonusFileCyclesFromItsMinimumStacksSpecialLevelsAndNamesTheNextBonus() throws Exception {
        // The three-entry cycle starts at level 2, so the health bonus lands at levels 2, 5, 8 and
        // so on, with levels 3 and 4 blank. Special bonuses add on top, and an unknown attribute
        // id is skipped.
        Game.write(DIRECTORY + "level-bonuses.toml", "minimumBonusLevel = 2\nbonuses = [\"minecraft:generic.max_health add 2\", \"\", \"\"]\n[specialBonuses]\n3 = [\"minecraft:generic.armor add 3\"]\n4 = [\"missing:attribute add 1\"]\n");
        Game.run("/flevel set Steve 3", "/fpp reload");
        // At level 3, only the level-2 cycle entry (+2 health) and the level-3 special (+3 armor)
        // apply.
        assertEquals(22, Game.player("Steve").getMaxHealth());
        assertEquals(3, attribute("minecraft:generic.armor"));
        // A reload also writes the missing death-penalty file with its default loss fraction.
        assertTrue(Files.readString(Path.of(DIRECTORY + "death-penalty.toml")).contains("lossFraction = 0.10"));
        // The stats screen names the next cycle bonus, which is level 5. Reaching level 5 stacks a
        // second +2.
        assertTrue(Game.run("key", "render", "click Done").contains("text \"+2 HP Max Health at level 5\""));
        Game.run("/fpp level set Steve 5");
        assertEquals(24, Game.player("Steve").getMaxHealth());
    }

    @Test void blankMalformedAndUnknownBonusLinesAreSkipped() throws Exception {
        // Of the six effects in the line, the blank one, the one missing a value, the unknown
        // "times" operation and the NaN value are dropped. Armor +1 and a health multiplier of 0.5
        // are kept, so 20 × 1.5 gives 30.
        Game.write(DIRECTORY + "level-bonuses.toml", "maximumBonusLevel = 2\nbonuses = [\"minecraft:generic.armor add 1; ; minecraft:generic.armor add; minecraft:generic.armor times 2; minecraft:generic.armor add NaN; minecraft:generic.max_health multiply_total 0.5\"]\n");
        Game.run("/flevel set Steve 2", "/fpp reload");
        assertEquals(1, Settings.INSTANCE.levelBonuses.size());
        assertEquals(2, Settings.INSTANCE.levelBonuses.getFirst().effects.size());
        assertEquals(1, attribute("minecraft:generic.armor"));
        assertEquals(30, Game.player("Steve").getMaxHealth());
    }

    @Test void anEmptyCycleStillGivesTheSpecialBonuses() throws Exception {
        // With no cycle entries, the special bonus at level 2 is still applied.
        Game.write(DIRECTORY + "level-bonuses.toml", "bonuses = []\n[specialBonuses]\n2 = [\"minecraft:generic.armor add 3\"]\n");
        Game.run("/flevel set Steve 2", "/fpp reload");
        assertEquals(3, attribute("minecraft:generic.armor"));
    }

    @Test void badCycleBoundsKeepTheEarlierBonuses() throws Exception {
        // A minimum bonus level of 0 does not fail the reload, but the bonus list stays empty and
        // no armor is granted.
        Game.write(DIRECTORY + "level-bonuses.toml", "minimumBonusLevel = 0\nbonuses = [\"minecraft:generic.armor add 1\"]\n");
        assertTrue(Game.run("/flevel set Steve 2", "/fpp reload").contains("reloaded"));
        assertTrue(Settings.INSTANCE.levelBonuses.isEmpty());
        assertEquals(0, attribute("minecraft:generic.armor"));
    }

    @Test void anOldBonusFileIsBackedUpOnceAndRewritten() throws Exception {
        Path file = Path.of(DIRECTORY + "level-bonuses.toml"), backup = Path.of(DIRECTORY + "level-bonuses-before-simple-format.toml.bak");
        // A file in the old [levels] layout is rewritten in the current format. Its original text
        // goes to the backup only on the first conversion, so the second old file does not
        // overwrite it.
        Game.write(file.toString(), "[levels]\nfirst = 1\n");
        Game.run("/fpp reload");
        assertTrue(Files.readString(file).contains("bonuses = [\"\"]"));
        Game.write(file.toString(), "[levels]\nsecond = 2\n");
        Game.run("/fpp reload");
        assertEquals("[levels]\nfirst = 1\n", Files.readString(backup));
    }
}
