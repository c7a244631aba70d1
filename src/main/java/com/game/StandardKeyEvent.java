package com.game;

/**
 * A key event with no key of its own (type -1). clearAll ends key input when the client shuts
 * down: the keyboard stops listening and is dropped.
 */
public final class StandardKeyEvent extends KeyEvent {

    public StandardKeyEvent() {
        super(-1, -1, '\0', 0, 0L);
    }

    /**
     * Does nothing when no keyboard is held, so calling it twice is harmless.
     */
    public static void clearAll() {
        if (KeyboardHolder.keyboard != null) {
            KeyboardHolder.keyboard.stop();
            KeyboardHolder.keyboard = null;
            // The input state is only dropped together with the keyboard.
            InputConfig.inputState = null;
        }
    }
}
