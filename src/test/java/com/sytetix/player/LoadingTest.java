/*
 * Checks what booting the mod sets up: the creative tab and its four items, the three network
 * payload channels, the HUD, both command roots, and the ten mixins, counted from MixinMerged
 * annotations on the listed classes. It also checks login handling, the default stat list, and the
 * level lookup that RewardBridge exposes.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetix.leveling.ClientSettings;
import com.sytetix.leveling.LevelMath;
import com.sytetix.leveling.RewardBridge;
import com.sytetix.leveling.Settings;
import com.sytetix.leveling.SplitConfig;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.nbt.CompoundTag;

import net.minecraft.client.gui.Gui;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import standin.Launcher;

class LoadingTest {
    @Test void loadingRegistersItemsPayloadsListenersCommandsAndTheTenMixins() {
        assertTrue(Game.run("items").startsWith("tab \"Sytetix\" #FFFFFF, icon rebirth_crystal"));
        assertEquals(List.of("rebirth_crystal", "ascension_crystal", "greater_ascension_crystal", "grand_ascension_crystal"), List.copyOf(Launcher.items.keySet()));
        for (var type : List.of(Network.PlayerLevel.TYPE, Network.State.TYPE, Network.Request.TYPE)) assertTrue(NetworkRegistry.CHANNELS.containsKey(type.id()));
        assertTrue(Game.run("render").contains("text \"Lv. 1\" #F3E5C4 at 6,6"));
        assertTrue(Game.run("/fpp info").contains("Steve: level 1"));
        assertTrue(Game.run("/flevel info").contains("Level 1 | DP 0.0 | Points 0"));
        Set<String> mixins = new TreeSet<>();
        // Mixins merge methods into their targets and tag them with MixinMerged, so collecting the
        // mixin names over these classes counts distinct mixins, not methods.
        for (Class<?> target : List.of(SplitConfig.class, LevelMath.class, ClientSettings.class, Progression.class, PlayerGameplay.class, StatsScreen.class, Client.class, Gui.class))
            for (Method method : target.getDeclaredMethods()) if (method.getAnnotation(MixinMerged.class) != null) mixins.add(method.getAnnotation(MixinMerged.class).mixin());
        assertEquals(10, mixins.size(), mixins.toString());
    }

    @Test void loginAppliesSyncsTakesTheBankAndSendsLevels() {
        Game.run("join Alex", "/fpp level set Alex 4");
        var steve = Game.data("Steve");
        CompoundTag allocations = new CompoundTag();
        allocations.putInt("vitality", 2);
        steve.put("allocations", allocations);
        // DP banked under this key is taken at login, and 250 DP levels Steve to 2 with 50 DP left
        // and 3 points.
        Game.player("Steve").getPersistentData().putDouble("fennixleveling_banked_dp", 250);
        // Leaving and ticking clears the client state, so the state seen after rejoining comes
        // from the login sync.
        Game.run("leave", "tick");
        assertNull(Client.state);
        String shown = Game.run("join Steve", "render");
        // 2 vitality written directly into the data is applied at login, giving 20 + 2 × 2 = 24.
        assertEquals(24, Game.player("Steve").getMaxHealth());
        assertTrue(shown.contains("[chat] Level 2! +3 stat points"));
        assertEquals(2, Client.state.level());
        // Other players' levels are sent on login, so Alex's tag shows level 4.
        assertTrue(shown.contains("name tag \"Alex Lv. 4\""));
    }

    @Test void defaultsArePlayerDefaultsWithoutSorcery() {
        assertEquals(List.of("vitality", "guard", "strength", "bow", "haste", "recovery"), Settings.INSTANCE.stats.stream().map(stat -> stat.id).toList());
        assertEquals(500, Settings.INSTANCE.maximumPlayerLevel);
    }

    @Test void theBridgeLooksUpThePlayersLevel() {
        Game.run("join Bea", "/fpp level set Bea 7");
        assertEquals(7, RewardBridge.level.applyAsInt(Game.player("Bea")));
    }
}
