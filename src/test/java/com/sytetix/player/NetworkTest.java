/*
 * Sends Request packets as the client would and checks the server's answer through Client.state
 * and Steve's stored points. A request carries an action, where 2 previews and 1 applies, the
 * planned points for each stat, and a layout signature. The tests cover refused plans, the
 * two-tick spacing between requests and codec bounds. One test changes a stat cap on the shared
 * Settings and resets it at the end.
 */
package com.sytetix.player;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetix.leveling.Settings;

import java.util.Arrays;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class NetworkTest {
    /**
     * A preview marks a changed row with "→" in its summary. No arrow means the server answered
     * with a plain resync.
     */
    private static boolean arrows() { return Arrays.stream(Client.state.rows()).anyMatch(row -> row.summary().contains("→")); }

    /** Previews and then applies the plan as the client would; true when it was accepted. */
    private static boolean request(int[] plan, int layout) {
        // Each step ticks twice first, because requests closer than two ticks are not acted on.
        Game.run("tick 2");
        PacketDistributor.sendToServer(new Network.Request(2, plan, layout));
        boolean previewed = arrows();
        int points = Game.data("Steve").getInt("points");
        Game.run("tick 2");
        PacketDistributor.sendToServer(new Network.Request(1, plan, layout));
        // An accepted preview must be followed by an apply that spends points, and a refused one
        // by an apply that spends nothing.
        assertEquals(previewed, Game.data("Steve").getInt("points") < points);
        return previewed;
    }

    @Test void plansWithAnotherLayoutPastThePointsOrPastACapAreRefusedWithAPlainResync() {
        Game.run("/fpp points set Steve 200");
        assertTrue(request(new int[] {1, 0, 0, 0, 0, 0}, Network.layoutSignature()));
        // A layout signature off by one is refused even though the plan is affordable.
        assertFalse(request(new int[] {1, 0, 0, 0, 0, 0}, Network.layoutSignature() + 1));
        assertTrue(Progression.allocate(Game.player("Steve"), new int[] {97, 0, 0, 0, 0, 0}));
        // With 97 already allocated and a cap of 100, three more would pass it.
        assertFalse(request(new int[] {3, 0, 0, 0, 0, 0}, Network.layoutSignature()));
        Game.run("/fpp points set Steve 1");
        // With 1 point, 2 points in the fifth stat is refused.
        assertFalse(request(new int[] {0, 0, 0, 0, 2, 0}, Network.layoutSignature()));
        Game.run("/fpp stats reset Steve", "/fpp points set Steve 9");
        // Lowering the first effect's maximum bonus caps vitality at 2 points here, so 3 is
        // refused and 2 is accepted. The value is set back to 10 afterward.
        Settings.INSTANCE.stats.getFirst().effects.getFirst().maximumBonus = 0.2;
        assertFalse(request(new int[] {3, 0, 0, 0, 0, 0}, Network.layoutSignature()));
        assertTrue(request(new int[] {2, 0, 0, 0, 0, 0}, Network.layoutSignature()));
        Settings.INSTANCE.stats.getFirst().effects.getFirst().maximumBonus = 10;
    }

    @Test void requestsCloserThanTwoTicksOnlyResync() {
        Game.run("/flevel set Steve 1", "/fpp points set Steve 5", "tick 2");
        // The two back-to-back applies spend one point between them, and the one sent after a
        // single tick spends nothing, so points read 4.
        PacketDistributor.sendToServer(new Network.Request(1, new int[] {1, 0, 0, 0, 0, 0}));
        PacketDistributor.sendToServer(new Network.Request(1, new int[] {1, 0, 0, 0, 0, 0}));
        Game.run("tick");
        PacketDistributor.sendToServer(new Network.Request(1, new int[] {1, 0, 0, 0, 0, 0}));
        assertEquals(4, Game.data("Steve").getInt("points"));
        Game.run("tick");
        // This apply comes two ticks after the last accepted one, so it spends again, giving 3.
        PacketDistributor.sendToServer(new Network.Request(1, new int[] {1, 0, 0, 0, 0, 0}));
        assertEquals(3, Game.data("Steve").getInt("points"));
    }

    @Test void tooManyOrNegativeAllocationsAndStatesWithoutRowsFailToDecode() {
        for (int count : new int[] {257, -1}) {
            var buffer = new RegistryFriendlyByteBuf();
            // The fields are written in the order the Request codec reads them: action, layout,
            // then allocation count. Counts of 257 or negative are rejected.
            buffer.writeVarInt(1); buffer.writeInt(0); buffer.writeVarInt(count);
            assertThrows(IllegalArgumentException.class, () -> Network.Request.CODEC.decode(buffer));
        }
        var buffer = new RegistryFriendlyByteBuf();
        // A State with an empty row array encodes, but decoding it is refused.
        Network.State.CODEC.encode(buffer, new Network.State(1, 0, 0, 0, 0, 0, 0, false, false, new Network.Row[0], 0));
        assertThrows(IllegalArgumentException.class, () -> Network.State.CODEC.decode(buffer));
    }
}
