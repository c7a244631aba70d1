package com.game;

/**
 * When the update-server handshake was sent (read through its multiplier); the reply must come
 * within 30 seconds.
 */
public final class Js5Timing {

    /**
     * Stored multiplied; undo the multiplier before comparing with the 30-second limit.
     */
    public static long connectStart;

    private Js5Timing() {
    }
}
