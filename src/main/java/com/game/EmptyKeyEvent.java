package com.game;

/**
 * A key event that carries no key: type -1, key code -1, no character.
 */
public final class EmptyKeyEvent extends KeyEvent {

    public EmptyKeyEvent() {
        // Every argument is a constant, so no caller value reaches the event.
        super(-1, -1, '\0', 0, 0L);
    }
}
