package com.game;

/** The interface tab shown last; a change of tab also resets the change token. */
public final class InterfaceTab {
    public static int currentTab;
    public static long changeToken;
}
