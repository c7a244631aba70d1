package com.game;

/**
 * Per-tick step of a widget drag in progress (GameClient.dragSourceWidget set).
 * Stand-in: a step of the missing half of the program; nothing in the code shows what it does, so
 * it does nothing.
 */
public final class DragHandler {

    private DragHandler() {
    }

    public static void update() {
    }
}
