package com.game;

import java.awt.Container;

/** The container the client is embedded in, when a host sets one; looked up first. */
public final class ScriptOps2_Unused {

    /**
     * Stays null when no host sets it, so the lookup must fall back to another container.
     */
    public static Container container;
}
