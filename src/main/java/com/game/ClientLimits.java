package com.game;

/**
 * Limit received with the lobby login reply (read through its multiplier).
 */
public final class ClientLimits {

    /**
     * Zero until the lobby login reply sets it; read it through the multiplier.
     */
    public static int limitA;

    private ClientLimits() {
    }
}
