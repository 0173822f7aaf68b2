/*
 * Client screen where the player plans point upgrades across the stat rows in Client.state and
 * sends the plan to the server. The plan lives in pending, one count per row. Each edit marks it
 * dirty, and tick then sends a preview request of kind 2. Apply sends the plan as kind 1 and sets
 * awaiting, which disables editing until updated() runs. updated() reconciles the plan with new
 * state and rebuilds the widgets through init, which lays out eight rows per page in two columns
 * of four. render redraws everything each frame and calls refresh, so button states follow the
 * points left.
 */
package com.sytetix.player;

import com.sytetix.leveling.ClientSettings;
import com.sytetix.leveling.LevelMath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class StatsScreen extends Screen {
    private static final int PAGE_SIZE = 8;
    /**
     * Upgrades planned but not yet applied, indexed like Client.state.rows(); it starts empty and
     * is resized whenever the row count differs.
     */
    private int[] pending = new int[0];
    private int x, y, w, h, sidebar, columns, rowHeight, page;
    /**
     * awaiting is true from Apply until the next updated() and blocks edits meanwhile;
     * previewDirty marks a plan change that tick has not yet sent.
     */
    private boolean awaiting = false, previewDirty = false;
    private int previewTicks, layout;
    private final List<Button> upgrades = new ArrayList<>();
    private final List<Button> decreases = new ArrayList<>();
    private Button apply;

    public StatsScreen() { super(Component.literal("Sytetix Leveling")); }

    /**
     * Sums pending count times point cost per row in a long and clamps to Integer.MAX_VALUE;
     * pending {3,0,2} with costs {2,5,4} gives 14. Expects pending to match the row count.
     */
    private int cost() {
        long result = 0;
        for (int i = 0; i < pending.length; i++) result += (long) pending[i] * Client.state.rows()[i].pointCost();
        return (int) Math.min(Integer.MAX_VALUE, result);
    }
    private int first() { return page * PAGE_SIZE; }
    /**
     * Rounds up and never returns less than one page, so 17 rows give (17+7)/8 = 3 and zero rows
     * give 1.
     */
    private int pageCount() { return Math.max(1, (Client.state.rows().length + PAGE_SIZE - 1) / PAGE_SIZE); }
    private int rowsPerColumn() { return 4; }

    /**
     * Brings the plan in line with new state, then rebuilds the widgets.
     */
    public void updated() {
        // A different layout means the old counts no longer refer to the same rows, so they are
        // zeroed.
        if (layout != Client.state.layout()) {
            Arrays.fill(pending, 0);
            layout = Client.state.layout();
        }
        if (Client.state.rows().length != pending.length) pending = new int[Client.state.rows().length];
        // A plan is dropped once a sent request has been answered, and also when the player can no
        // longer afford it.
        if (awaiting || Client.state.points() < cost()) Arrays.fill(pending, 0);
        awaiting = false;
        rebuildWidgets();
    }

    @Override protected void init() {
        // The panel is capped at 508 by 293 and keeps at least 8 pixels of margin on each side.
        w = Math.min(508, width - 16);
        h = Math.min(293, height - 16);
        x = (width - w) / 2;
        y = (height - h) / 2;
        // The sidebar gets any width beyond 460. A 600-wide window gives w 508 and sidebar 96 + 48
        // = 144, and a 400-wide one gives w 384 and sidebar 96.
        sidebar = 96 + Math.max(0, w - Math.min(460, width - 16));
        columns = 2;
        upgrades.clear(); decreases.clear();
        ClientSettings.load();
        if (Client.state != null && pending.length != Client.state.rows().length) pending = new int[Client.state.rows().length];
        // Clamps the page after the row count shrinks; 17 rows make page 5 into 2, and zero rows
        // give (-1)/8 = 0 under integer division.
        if (Client.state != null) page = Math.max(0, Math.min(page, (Client.state.rows().length - 1) / PAGE_SIZE));
        // Without state only the widget lists are reset, and no buttons are built.
        if (Client.state == null) return;
        layout = Client.state.layout();
        // At the 293 cap this gives (293 - 100) / 4 = 48 pixels per row, and never less than 26.
        rowHeight = Math.max(26, (h - 100) / rowsPerColumn());
        for (int visible = 0; visible < PAGE_SIZE; visible++) {
            int rowIndex = first() + visible;
            int column = visible / rowsPerColumn();
            int rowInColumn = visible % rowsPerColumn();
            if (rowIndex >= Client.state.rows().length) break;
            int colWidth = (w - sidebar - 30) / columns;
            int colX = x + sidebar + 12 + column * (colWidth + 8);
            // Copies the row index into its own variable so each button's lambda keeps its own
            // row.
            final var finalRow = rowIndex;
            var minus = Button.builder(Component.literal("\u2212"), b -> {
                // Shift removes ten at once, and the count never drops below zero.
                pending[finalRow] = Math.max(0, pending[finalRow] - (hasShiftDown() ? 10 : 1));
                previewDirty = true;
                refresh();
            }).bounds(colX + colWidth - 39, y + 47 + rowInColumn * rowHeight, 16, 16).build();
            addRenderableWidget(minus); decreases.add(minus);
            var plus = Button.builder(Component.literal("+"), b -> {
                int amount = hasShiftDown() ? 10 : 1;
                var row = Client.state.rows()[finalRow];
                // Buys no more than both the points left and the room under the maximum allow, the
                // room counted in upgrades of `amount` each. For example, 7 points left at cost 2
                // allow 3, and max 20, bonus 15, amount 1, pending 1 allow 4, so shift adds 3.
                int maxBuy = Math.min((Client.state.points() - cost()) / row.pointCost(), (int) Math.ceil((row.maximum() - row.bonus()) / row.amount()) - pending[finalRow]);
                pending[finalRow] += Math.max(0, Math.min(amount, maxBuy));
                previewDirty = true;
                refresh();
            }).bounds(colX + colWidth - 21, y + 47 + rowInColumn * rowHeight, 16, 16).build();
            addRenderableWidget(plus); upgrades.add(plus);
        }
        apply = addRenderableWidget(Button.builder(Component.literal("Apply"), b -> {
            if (cost() <= 0 || awaiting) return;
            awaiting = true;
            // The plan is cloned, so later edits to pending cannot change the array the request
            // holds.
            PacketDistributor.sendToServer(new Network.Request(1, pending.clone(), Client.state.layout()));
            refresh();
        }).bounds(x + w - 71, y + h - 23, 60, 18).build(MenuButton::new));
        addRenderableWidget(Button.builder(Component.literal("Clear"), b -> {
            Arrays.fill(pending, 0);
            previewDirty = true;
            refresh();
        }).bounds(x + w - 123, y + h - 23, 46, 18).build(MenuButton::new));
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(x + 9, y + h - 23, 80, 18).build(MenuButton::new));
        // Page buttons exist only when there is more than one page. They are right-aligned 24
        // pixels apart, and the current page's button is inactive.
        int pages = pageCount();
        for (int p = 0; pages > 1 && p < pages; p++) {
            final int chosen = p;
            var btn = Button.builder(Component.literal(Integer.toString(p + 1)), b -> { page = chosen; rebuildWidgets(); })
                    .bounds(x + w - 12 - (pages - p) * 24, y + h - 52, 22, 20).build();
            btn.active = p != page; addRenderableWidget(btn);
        }
        refresh();
    }

    // Sends a preview request at most once every few ticks after the plan changes.
    @Override public void tick() {
        // The counter grows only while a change is pending, so a preview goes out on the third
        // such tick; no preview is sent while an apply is awaited.
        if (previewDirty && !awaiting && Client.state != null && ++previewTicks >= 3) {
            previewTicks = 0;
            previewDirty = false;
            PacketDistributor.sendToServer(new Network.Request(2, pending.clone(), Client.state.layout()));
        }
    }

    /**
     * Sets which buttons can be pressed; button i of each list belongs to row first() + i.
     */
    private void refresh() {
        var s = Client.state;
        if (s == null) return;
        int remainingAfterPlan = s.points() - cost();
        for (int i = 0; i < upgrades.size(); i++) {
            int row = first() + i;
            var rule = s.rows()[row];
            decreases.get(i).active = !awaiting && pending[row] > 0;
            // Plus needs every condition at once: the cost of one more upgrade fits in the points
            // left, the row is available, its amount is positive, and the bonus plus the planned
            // upgrades is still under its maximum.
            upgrades.get(i).active = !awaiting && remainingAfterPlan >= rule.pointCost() && rule.available() && rule.amount() > 0 && rule.bonus() + pending[row] * rule.amount() < rule.maximum();
        }
        if (apply != null) apply.active = !awaiting && cost() > 0 && cost() <= s.points();
    }

    // Substitutes certain palette colors before resolving them.
    private static int color(String value) {
        // The value is upper-cased, so the lookup ignores case, and values with no match pass
        // through unchanged.
        return ClientSettings.Menu.color(switch (value.toUpperCase(Locale.ROOT)) {
            case "#080D13" -> "#10171B";
            case "#253241", "#19222D" -> "#252F35";
            case "#111A24" -> "#172126";
            case "#212E3B", "#354352" -> "#303E45";
            case "#2A3A49", "#425466" -> "#455247";
            case "#9B8357" -> "#BDA371";
            case "#F3E5C4" -> "#E8D6AF";
            case "#AEB9C5" -> "#AAAAAA";
            case "#76B99A" -> "#7DB38D";
            default -> value;
        });
    }

    private static class MenuButton extends Button {
        MenuButton(Builder builder) { super(builder); }
        /**
         * Fills the whole rectangle with the border color, then an inset of one pixel with the
         * fill, which leaves a one-pixel outline.
         */
        @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float delta) {
            var menu = ClientSettings.INSTANCE.menu;
            int border = active ? color(menu.accent) : color(menu.frame), fill = active && isHoveredOrFocused() ? color(menu.cardHover) : color(menu.card);
            g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), border);
            g.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, fill);
            renderString(g, Minecraft.getInstance().font, active ? color(menu.accent) : color(menu.muted));
        }
    }

    /**
     * Cuts the string to at most max pixels wide, treating a negative width as zero.
     */
    private void text(GuiGraphics g, String s, int tx, int ty, int c, int max) { g.drawString(font, font.plainSubstrByWidth(s, Math.max(0, max)), tx, ty, c, false); }

    private void renderWidgets(GuiGraphics g, int mouseX, int mouseY, float delta) {
        for (GuiEventListener child : children()) {
            if (child instanceof Renderable renderable) renderable.render(g, mouseX, mouseY, delta);
        }
    }

    /**
     * Draws frame, header, sidebar with the player model and level progress, the visible row
     * cards, the footer, the widgets and the hovered row's tooltip, in that order.
     */
    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        renderBackground(g, mouseX, mouseY, delta);
        var s = Client.state;
        if (s == null) { renderWidgets(g, mouseX, mouseY, delta); return; }
        refresh();
        var menu = ClientSettings.INSTANCE.menu;
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, color(menu.frame));
        g.fill(x, y, x + w, y + h, color(menu.background));
        g.fill(x, y, x + w, y + 35, color(menu.header));
        g.fill(x, y + 34, x + w, y + 35, color(menu.accent));
        String playerName = minecraft.player == null ? "Adventurer" : minecraft.player.getName().getString();
        var nameText = Component.literal(font.plainSubstrByWidth(playerName, sidebar - 16)).withStyle(st -> st.withBold(true));
        // Shows the points left after the plan, not the total.
        var pointsText = Component.literal("AVAILABLE POINTS: " + (s.points() - cost())).withStyle(st -> st.withBold(true));
        g.drawString(font, pointsText, x + w - 14 - font.width(pointsText), y + 13, 0xFF9DDAB0, false);
        g.fill(x + 8, y + 43, x + sidebar, y + h - 34, color(menu.sidebar));

        int left = x + 17, valueWidth = sidebar - 26;
        g.drawString(font, nameText, x + 8 + (sidebar - 8 - font.width(nameText)) / 2, y + 51, 0xFFFFFFFF, false);
        int modelHeight = Math.max(45, Math.min(130, h - 150));
        if (minecraft.player != null) InventoryScreen.renderEntityInInventoryFollowsMouse(g, x + 12, y + 66, x + sidebar - 4, y + 66 + modelHeight, Math.max(18, modelHeight / 3), 0.0625F, mouseX, mouseY, minecraft.player);
        var levelText = Component.literal("LEVEL " + s.level()).withStyle(st -> st.withBold(true));
        int levelY = y + 72 + modelHeight;
        g.drawString(font, levelText, x + 8 + (sidebar - 8 - font.width(levelText)) / 2, levelY, 0xFF9DDAB0, false);
        int y1 = y + h - 65, y2 = y1 + 14;
        text(g, s.needed() > 0 ? Client.number(s.dp()) + " / " + Client.number(s.needed()) + " DP" : "MAX LEVEL", left, y1, 0xFFBDCBC4, valueWidth);
        // A needed value of zero or less means max level and a full bar; otherwise the ratio is
        // clamped to 0..1.
        double value = s.needed() > 0 ? LevelMath.clamp(s.dp() / s.needed(), 0, 1) : 1;
        g.fill(left, y2, left + valueWidth, y2 + 8, 0xFF10191C);
        g.fill(left, y2, left + (int) (valueWidth * value), y2 + 8, color(menu.progress));

        int right = x + sidebar + 12, colWidth = (w - sidebar - 30) / columns;
        int hovered = -1;
        for (int visible = 0; visible < PAGE_SIZE; visible++) {
            int index = first() + visible;
            if (index >= s.rows().length) break;
            var row = s.rows()[index];
            int column = visible / rowsPerColumn();
            int rowInColumn = visible % rowsPerColumn();
            int cx = right + column * (colWidth + 8), cy = y + 43 + rowInColumn * rowHeight;
            // The hover area leaves out the right 42 pixels, where the minus and plus buttons sit.
            boolean isHovered = mouseX >= cx && mouseX < cx + colWidth - 42 && mouseY >= cy && mouseY < cy + rowHeight - 3;
            g.fill(cx, cy, cx + colWidth, cy + rowHeight - 4, isHovered ? color(menu.cardHover) : color(menu.card));
            // ORs in full alpha, so the title color is drawn opaque.
            g.fill(cx, cy, cx + 2, cy + rowHeight - 4, 0xFF000000 | row.titleColor());
            g.pose().pushPose(); g.pose().translate(cx + 6, cy + 5, 0); g.pose().scale(.8F, .8F, 1); g.drawString(font, Component.literal(row.name() + (pending[index] > 0 ? " +" + pending[index] : "")).withStyle(st -> st.withColor(row.titleColor()).withBold(true)), 0, 0, 0xFFFFFFFF, false); g.pose().popPose();
            var valueTag = Component.literal((int) row.bonus() + "/" + (int) row.maximum()); float tagScale = .75F; int tagRight = cx + colWidth - 43;
            g.pose().pushPose(); g.pose().translate(tagRight, cy + 6, 0); g.pose().scale(tagScale, tagScale, 1); g.drawString(font, valueTag, -font.width(valueTag), 0, 0xFFBBC5CF, false); g.pose().popPose();
            // Splits the summary at newlines or at '|' with its surrounding spaces.
            String[] statLines = row.summary().replace("BDS:", "DS:").split("\\n|\\s*\\|\\s*");
            int statWidth = colWidth - 18; float scale = .70F;
            // Starts at 0.70 and shrinks until the widest line fits in statWidth.
            for (String statLine : statLines) scale = Math.min(scale, (float) statWidth / Math.max(1, font.width(statLine.trim())));
            // Also fits the lines, 10 units each, into rowHeight - 19. Five lines in a 48-pixel
            // row give 29/50 = 0.58.
            float lineScale = Math.min(scale, (float) Math.max(1, rowHeight - 19) / Math.max(1, statLines.length * 10));
            g.pose().pushPose(); g.pose().translate(cx + 6, cy + 15, 0); g.pose().scale(lineScale, lineScale, 1);
            for (int line = 0; line < statLines.length; line++) g.drawString(font, statLines[line].trim(), 0, line * 10, color(menu.muted), false);
            g.pose().popPose();
            if (isHovered) hovered = index;
        }
        int footerY = y + h - 45;
        int footerStart = right;
        // Leaves out the strip taken by the page buttons when there are any.
        int footerWidth = Math.max(1, x + w - 20 - (pageCount() > 1 ? pageCount() * 24 : 0) - footerStart);
        String bonusText = s.nextBonus().replaceAll("[\\r\\n]+", " ").replaceAll("\\s+", " ").trim();
        var bonusLabel = Component.literal("Next Level Bonus: ").withStyle(st -> st.withBold(true).withColor(0xE8D6AF));
        float bonusLabelWidth = font.width(bonusLabel);
        // Shrinks the label and the 0.8-scaled bonus text together so both fit in footerWidth; the
        // scale is never above 1.
        float footerScale = Math.min(1, footerWidth / Math.max(1, bonusLabelWidth + font.width(bonusText) * 0.80F));
        g.pose().pushPose(); g.pose().translate(footerStart, footerY, 0); g.pose().scale(footerScale, footerScale, 1);
        g.drawString(font, bonusLabel, 0, 0, 0xFFE8D6AF, false);
        g.pose().translate(bonusLabelWidth, 1, 0); g.pose().scale(.80F, .80F, 1); g.drawString(font, bonusText, 0, 0, 0xFFB8B8B8, false); g.pose().popPose();
        renderWidgets(g, mouseX, mouseY, delta);
        // The tooltip is drawn after the widgets so it appears on top of them.
        if (hovered >= 0) {
            var row = s.rows()[hovered];
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.literal(row.name()).withStyle(st -> st.withColor(row.titleColor()).withBold(true)));
            for (String line : row.description().split("\n")) tooltip.add(Component.literal(line).withStyle(ChatFormatting.WHITE));
            g.renderComponentTooltip(font, tooltip, mouseX, mouseY);
        }
    }

    @Override public boolean isPauseScreen() { return false; }
}
