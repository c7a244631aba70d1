package com.game;

import java.awt.Frame;

/**
 * Display state for the client's full-screen mode and its right-click menu.
 */
public class ScreenState {

    /** The frame the client is shown in while in full screen, or null. */
    public static Frame fullScreenFrame;

    /**
     * Width of the open right-click menu, read as menuWidth * 2054409059; its x is
     * LinkedRing.nodeCount, y IdentityWeakMap.sharedCounter and height AudioHolder.panelHeight.
     */
    public static int menuWidth;
}
