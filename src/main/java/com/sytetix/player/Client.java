/*
 * Client-side entry point that wires a key mapping, two network handlers and three game-event
 * listeners, all sharing static fields. Packets reach receive through Network.clientHandler, which
 * stores the latest state, builds a timed gain message and opens or refreshes StatsScreen. hud
 * reads that state every frame to draw a level and DP panel and the message, placed by position.
 * Separately, Network.playerLevelHandler fills a per-player level map that playerName uses to
 * prefix name tags. tick clears all shared state once when the client leaves a world, and sends a
 * request to the server on each press of the key.
 */
package com.sytetix.player;

import com.sytetix.leveling.ClientSettings;
import com.sytetix.leveling.LevelMath;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@Mod(value = "sytetix_progressive_player", dist = Dist.CLIENT)
public class Client {
    /**
     * Latest state from the server, or null before the first packet and after leaving a world; hud
     * and playerName draw nothing while it is null.
     */
    public static Network.State state;
    private static String message = "";
    /**
     * Wall-clock deadline in milliseconds; hud shows message only while the current time is below
     * it.
     */
    private static long messageUntil;
    public static final KeyMapping OPEN = new KeyMapping(
            "key.fennixleveling.open", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, "key.categories.fennixleveling");
    /**
     * Makes the cleanup in tick run once, on the first tick after a world goes away, not on every
     * tick without one.
     */
    private static boolean hadWorld = false;
    /**
     * Levels of other players keyed by UUID, filled by the network handler and emptied only when
     * the client leaves a world.
     */
    private static final Map<UUID, Integer> playerLevels = new HashMap<>();
    public Client(IEventBus bus) {
        bus.addListener((RegisterKeyMappingsEvent event) -> event.register(OPEN));
        // A newer update for the same player overwrites the earlier entry.
        Network.playerLevelHandler = update -> playerLevels.put(update.player(), update.level());

        Network.clientHandler = Client::receive;
        ClientSettings.load();
        NeoForge.EVENT_BUS.addListener(Client::tick);
        NeoForge.EVENT_BUS.addListener(Client::hud);
        // LOWEST priority runs after other listeners, so the level prefix wraps whatever name
        // content they have already set.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, Client::playerName);
    }

    /**
     * Shortens large values, with Locale.ROOT keeping '.' as the decimal mark: 1234567 gives
     * "1.23M", 12345 gives "12.3k", 1500 gives "1500", 5.0 gives "5" and 2.5 gives "2.50".
     */
    public static String number(double value) {
        if (value >= 1_000_000) return String.format(Locale.ROOT, "%.2fM", value / 1_000_000.0);
        if (value >= 10_000) return String.format(Locale.ROOT, "%.1fk", value / 1_000.0);
        return String.format(Locale.ROOT, value == Math.rint(value) ? "%.0f" : "%.2f", value);
    }

    private static void receive(Network.State state) {
        Client.state = state; var minecraft = Minecraft.getInstance();
        if (state.gain() > 0) {
            // For example, a gain of 12.5 that also raised the level to 7 shows "LEVEL 7  |
            // +12.50 DP"; without a level gain only "+12.50 DP".
            message = (state.gainedLevels() > 0 ? "LEVEL " + state.level() + "  |  " : "") + "+" + number(state.gain()) + " DP";
            // durationSeconds of 2.5 gives a deadline 2500 ms from now; a new gain restarts the
            // timer.
            messageUntil = System.currentTimeMillis() + (long) (ClientSettings.INSTANCE.notifications.durationSeconds * 1000.0);
        }
        // The open flag always replaces the current screen with a new StatsScreen; otherwise an
        // already open one is only told to refresh.
        if (state.open()) minecraft.setScreen(new StatsScreen());
        else if (minecraft.screen instanceof StatsScreen screen) screen.updated();
    }

    private static void tick(ClientTickEvent.Post event) {
        var minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            if (hadWorld) {
                state = null;
                message = "";
                playerLevels.clear();
            }
            hadWorld = false;
            return;
        }
        // Each queued key press sends a Request only while a player exists and no screen is open;
        // consumeClick drains every press so none carry over to a later tick.
        hadWorld = true;
        while (OPEN.consumeClick()) if (minecraft.player != null && minecraft.screen == null) PacketDistributor.sendToServer(new Network.Request(0, new int[0]));
    }

    private static void playerName(RenderNameTagEvent event) {
        var minecraft = Minecraft.getInstance();
        if (!(event.getEntity() instanceof Player player) || minecraft.player == null || state == null) return;
        Integer level = playerLevels.get(player.getUUID());
        if (level == null) return;
        // Clamping your own level to at least 1 keeps the division below from dividing by zero.
        int yourLevel = Math.max(1, state.level());
        // With your level 10: a level of 13 gives 1.3 (red), 12 gives exactly 1.20 (gold, since
        // the test is strict), and 7 gives 0.7 (white).
        double ratio = (double) level / yourLevel;
        // Red for clearly stronger players, white for clearly weaker ones, gold otherwise
        int color = ratio > 1.20 ? 0xFF5555 : ratio < 0.80 ? 0xFFFFFF : 0xFFAA00;
        // The original name is copied and appended after the coloured prefix, so its own styling
        // is kept.
        event.setContent(Component.empty().append(Component.literal("Lv. " + level + " ").withStyle(style -> style.withColor(color))).append(event.getContent().copy()));
    }

    private static void hud(RenderGuiEvent.Post event) {
        var minecraft = Minecraft.getInstance();
        if (state == null || minecraft.player == null || minecraft.options.hideGui || minecraft.screen != null || minecraft.player.isSpectator()) return;
        var graphics = event.getGuiGraphics();
        var settings = ClientSettings.INSTANCE;
        if (settings.hud.enabled) {
            var panel = settings.hud; int width = panel.barWidth; int height = panel.barHeight;
            // The panel is laid out in units of width by 14 + height (a 14-unit text row, then the
            // bar), but drawn at half scale, so position gets half that size; width 200 and height
            // 10 pass 100 and 12.
            int[] point = position(panel, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), width / 2, (14 + height) / 2);
            // The 0.5 factor here matches the halved size given to position, which applies
            // panel.scale itself.
            graphics.pose().pushPose(); graphics.pose().translate(point[0], point[1], 0); graphics.pose().scale((float) panel.scale * 0.50f, (float) panel.scale * 0.50f, 1);
            // Opacity 0.5 gives alpha 127 in the top byte; the fill reaches 3 units past the
            // content on each side, down to 14 + height + 3.
            if (panel.showBackground) graphics.fill(-3, -3, width + 3, height + 17, ((int) (panel.backgroundOpacity * 255.0) << 24) | 0x1B2024);
            var level = Component.literal("Lv. " + state.level()).withStyle(style -> style.withBold(true));
            if (panel.showLevel) {
                graphics.pose().pushPose();
                graphics.pose().scale(1.50f, 1.50f, 1);
                graphics.drawString(minecraft.font, level, 0, 0, ClientSettings.Menu.color(panel.levelColor), false);
                graphics.pose().popPose();
            }
            if (panel.showStatPoints) {
                // Right-aligned: the x start is the panel width minus the text width.
                String points = state.points() + " points"; graphics.drawString(minecraft.font, points, width - minecraft.font.width(points), 0, ClientSettings.Menu.color(panel.pointsColor), false);
            }
            // needed of 0 or less counts as a full bar; dp 30 of 120 gives 0.25, filling a quarter
            // of the width.
            double amount = state.needed() > 0 ? LevelMath.clamp(state.dp() / state.needed(), 0, 1) : 1;
            if (panel.showDpBar) {
                graphics.fill(0, 14, width, 14 + height, 0xFF394348);
                graphics.fill(0, 14, (int) (width * amount), 14 + height, ClientSettings.Menu.color(panel.progressColor));
            }
            if (panel.showDpText) {
                String text = state.needed() > 0 ? number(state.dp()) + " / " + number(state.needed()) + " DP" : "MAX LEVEL";
                // Centres the text on the bar, treating a line as 9 units tall, the same height
                // given to position for the message.
                graphics.drawString(minecraft.font, text, (width - minecraft.font.width(text)) / 2, 14 + (height - 9) / 2, 0xFFFFFFFF, true);
            }
            graphics.pose().popPose();
        }
        if (settings.notifications.enabled && System.currentTimeMillis() < messageUntil) {
            var panel = settings.notifications;
            // Unlike the panel, the message is sized at full scale, from its rendered width and a
            // 9-unit height.
            int[] point = position(panel, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), minecraft.font.width(message), 9);
            graphics.pose().pushPose(); graphics.pose().translate(point[0], point[1], 0); graphics.pose().scale((float) panel.scale, (float) panel.scale, 1);
            graphics.drawString(minecraft.font, message, 0, 0, 0xFF9FE0AF, false); graphics.pose().popPose();
        }
    }

    // Top-left screen position of a panel of the given unscaled size, relative to its anchor
    static int[] position(ClientSettings.Panel panel, int screenWidth, int screenHeight, int width, int height) {
        // Scaled sizes round up, so width 100 at scale 1.5 is 150; with anchor TOP_RIGHT, screen
        // width 480 and x 10, the result is 480 - 150 - 10 = 320. Unknown anchor strings fall
        // through to top-left.
        int scaledWidth = (int) Math.ceil(width * panel.scale);
        int scaledHeight = (int) Math.ceil(height * panel.scale);
        int x = switch (panel.anchor) {
            // Right and bottom anchors subtract the offset, so a positive x or y moves the panel
            // inward from that edge.
            case "TOP_RIGHT", "BOTTOM_RIGHT" -> screenWidth - scaledWidth - panel.x;
            case "TOP_CENTER", "BOTTOM_CENTER", "CENTER" -> (screenWidth - scaledWidth) / 2 + panel.x;
            default -> panel.x;
        };
        int y = switch (panel.anchor) {
            case "BOTTOM_LEFT", "BOTTOM_RIGHT", "BOTTOM_CENTER" -> screenHeight - scaledHeight - panel.y;
            case "CENTER" -> (screenHeight - scaledHeight) / 2 + panel.y;
            default -> panel.y;
        };
        return new int[]{x, y};
    }
}
