package com.game;

/**
 * The target text of a menu option as client scripts read it: empty while the menu is being
 * updated or for no option.
 */
public final class MenuOptionTarget {

    private MenuOptionTarget() {
    }

    /**
     * While the menu is updating this returns an empty string even for a non-null option, and a
     * null option also gives an empty string rather than null.
     */
    public static String getTarget(MenuOption option) {
        if (ScriptOps.isUpdating) {
            return "";
        }
        return option == null ? "" : option.optionTitle;
    }
}
