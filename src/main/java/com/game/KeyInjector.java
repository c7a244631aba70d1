package com.game;

import java.awt.Canvas;
import java.awt.event.KeyEvent;

/**
 * Presses a key on the client's canvas as if it were typed: a press and a release of the AWT key
 * code go through the canvas's key listeners (the keyboard and what hooks into it).
 */
public final class KeyInjector {

    private KeyInjector() {
    }

    public static void pressKey(int awtKeyCode) {
        Canvas canvas = ClientCanvas.sharedCanvas;
        // Nothing is sent before the canvas exists.
        if (canvas == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Both events carry the same time and no modifiers. No KEY_TYPED is sent, but
        // CHAR_UNDEFINED still makes the keyboard record a type 3 press.
        canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, awtKeyCode, KeyEvent.CHAR_UNDEFINED));
        canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, now, 0, awtKeyCode, KeyEvent.CHAR_UNDEFINED));
    }
}
