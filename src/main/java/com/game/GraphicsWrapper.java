package com.game;

/**
 * The mouse as the client loop sees it: the pointer position and button state as of the last
 * poll, and the queue of events that arrived up to that poll, taken one at a time each tick.
 */
public abstract class GraphicsWrapper {

    /**
     * Makes the events and the pointer state gathered since the previous poll visible to getX,
     * getY, isButtonDown and nextEvent.
     */
    public abstract void poll();

    /**
     * The oldest event of the last poll not yet taken, or null when all have been taken.
     */
    public abstract MenuAction nextEvent();

    public abstract int getX();

    public abstract int getY();

    public abstract boolean isButtonDown();

    public final int getMouseX() {
        return getX();
    }

    public final int getMouseY() {
        return getY();
    }
}
