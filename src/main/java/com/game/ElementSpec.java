package com.game;

/**
 * Client script instructions dispatched by TextureLoader.
 */
final class ElementSpec {

    /**
     * Holds only static instruction handlers, so it is never instantiated.
     */
    private ElementSpec() {
    }

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode420(ScriptState state) {}
    static void opcode704(ScriptState state) {}
    static void opcode920(ScriptState state) {}
}
