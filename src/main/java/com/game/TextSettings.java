package com.game;

/**
 * Holder of the helper that a text instruction hands its component to.
 */
final class TextSettings {

    /**
     * No instances can exist, and applyToComponent ignores both of its arguments.
     */
    private TextSettings() {
    }

    // Stand-in: of the missing half; it does nothing.
    static void applyToComponent(com.rs.NpcType component, ScriptState state) {}
}
