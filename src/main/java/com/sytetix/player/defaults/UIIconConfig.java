/*
 * Stat icon edge length, which CustomIconsMixin clamps to 8–32 pixels.
 */
package com.sytetix.player.defaults;

public final class UIIconConfig {
    public static int statIconSize = 32;
    private UIIconConfig() {}
}
