package com.game;

/** Two values the lobby login sends. */
public final class StatsHolder {
    /**
     * Both stay 0 until set, and the lobby login sends whatever they hold.
     */
    public static int valueX;
    public static int valueY;
}
