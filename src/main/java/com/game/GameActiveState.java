package com.game;

/**
 * The element type of GameClient.layerSlots, nine slots the client allocates at start-up.
 */
public final class GameActiveState {
}
