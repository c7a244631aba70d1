package com.game;

import java.awt.Frame;

public class ScreenState {

    /** The frame the client is shown in while in full screen, or null. */
    public static Frame fullScreenFrame;
}
