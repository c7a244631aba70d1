/*
 * Interface reference tied to a player slot. isVisible reads GameClient.players at that slot and,
 * when the slot is filled, runs the CODE_25 client script with the player and the index. An empty
 * slot returns false.
 */
package com.game;

import com.rs.GameClient;

public final class PlayerInteraction extends ClippedInterfaceRef {
    private int playerIndex;

    @Override
    public final boolean isVisible() {
        try {
            PlayerActor player;
            // An index outside the players array throws here, and the exception is rewrapped by
            // ErrorWrapper like any other.
            if ((player = GameClient.players[-517743867 * this.playerIndex]) == null) {
                return false;
            } else {
                ScriptRunner.runClientScript(ScriptType.CODE_25, -1617025021 * this.interfaceId, player, -517743867 * this.playerIndex);
                return true;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aje.a()");
        }
    }

    public PlayerInteraction(int interfaceId, int subInterfaceId, int playerIndex) {
        super(interfaceId, subInterfaceId);
        this.playerIndex = 1449638349 * playerIndex;
    }
}
