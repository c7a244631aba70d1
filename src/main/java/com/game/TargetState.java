package com.game;

/** The target value of the component held in target mode (DrawDistance sets it with the others). */
public final class TargetState {
    /**
     * Stays 0 until DrawDistance sets it.
     */
    public static int heldTargetValue;

    private TargetState() {
    }
}
