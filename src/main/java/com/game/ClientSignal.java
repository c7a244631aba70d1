/*
 * Runtime exception with an empty message and a static signal counter.
 */
package com.game;

public final class ClientSignal extends RuntimeException {
    public static int signalCount;

    public ClientSignal() {
        super("");
    }

}
