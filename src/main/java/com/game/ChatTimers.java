package com.game;

/**
 * Stand-in: a step of the game tick from the missing half of the program (run after the sound
 * queue). Nothing in the code shows what it does, so it does nothing.
 */
public final class ChatTimers {

    private ChatTimers() {
    }

    /**
     * Empty body, so calling it each tick has no effect.
     */
    public static void update() {
    }
}
