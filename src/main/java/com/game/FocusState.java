package com.game;

import com.rs.NpcType;

/**
 * Keyboard focus: whether the client window has it, and the component that takes typed input.
 */
public final class FocusState {

    /**
     * volatile, so a write from one thread is seen by reads on any other.
     */
    public static volatile boolean hasFocus;
    public static NpcType activeComponent;

    private FocusState() {
    }
}
