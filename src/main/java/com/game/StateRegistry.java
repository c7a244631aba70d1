package com.game;

/**
 * The client's state registry (GameClient.stateRegistry), created once at start-up.
 */
public final class StateRegistry {
}
