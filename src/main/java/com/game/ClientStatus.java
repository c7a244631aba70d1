package com.game;

import com.rs.GameClient;

/**
 * The shell's error code (read through its multiplier) and whether the client is in game.
 */
public final class ClientStatus {

    public static int errorCode;

    private ClientStatus() {
    }

    /**
     * True while the game state is 19, the in-game state.
     */
    public static boolean isActive() {
        // gameState is stored times a multiplier; this factor recovers it before the compare.
        return -1233866115 * GameClient.gameState == 19;
    }
}
