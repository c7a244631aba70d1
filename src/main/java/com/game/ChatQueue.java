package com.game;

/**
 * Stand-in: a step of the in-game tick from the missing half of the program (run before the
 * autosave check). Nothing in the code shows what it does, so it does nothing.
 */
public final class ChatQueue {

    private ChatQueue() {
    }

    public static void process() {
    }
}
