// Working replacement for the leveling core's class of this name (mod fennixleveling), written from its callers.
package com.sytetix.leveling;

public class ClientSettings {
    public static ClientSettings INSTANCE = new ClientSettings();

    public final Panel hud = new Panel("TOP_LEFT", 6, 6), notifications = new Panel("TOP_CENTER", 0, 40);
    public final Menu menu = new Menu();

    /** Back to the built-in settings. */
    public static void load() { INSTANCE = new ClientSettings(); }

    public static class Panel {
        public String anchor;
        public int x, y, barWidth = 200, barHeight = 10;
        public double scale = 1, backgroundOpacity = 0.5, durationSeconds = 3;
        public boolean enabled = true, showBackground = true, showLevel = true, showStatPoints = true, showDpBar = true, showDpText = true;
        public String levelColor = "#F3E5C4", pointsColor = "#9DDAB0", progressColor = "#76B99A";

        Panel(String anchor, int x, int y) { this.anchor = anchor; this.x = x; this.y = y; }
    }

    public static class Menu {
        public String frame = "#253241", background = "#080D13", header = "#19222D", sidebar = "#111A24", card = "#354352", cardHover = "#425466",
                accent = "#9B8357", text = "#F3E5C4", muted = "#AEB9C5", progress = "#76B99A";

        /** "#RRGGBB" as an opaque colour. */
        public static int color(String hex) { return 0xFF000000 | Integer.parseInt(hex.substring(1), 16); }
    }
}
