package com.game;

/** Holds the current account phase (one of LoginStates). */
public final class StateHolder {

    /**
     * Null until the first phase is set.
     */
    public static LoginStates currentPhase;
}
