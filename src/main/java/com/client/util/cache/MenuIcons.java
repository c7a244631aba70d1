package com.client.util.cache;

import com.game.MenuOption;

/**
 * The icons shown before a menu option's text (ConfigEntry.getOptionText).
 */
public class MenuIcons {
    // Stand-in: the option icons of the missing half; an option has none.
    public static int[] getIcons(MenuOption option) {
        // Always null rather than an empty array, so callers must check for null.
        return null;
    }
}
