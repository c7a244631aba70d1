package com.game;

/**
 * Client script instructions dispatched by TextureLoader.
 */
final class CircularBuffer {

    private CircularBuffer() {
    }

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode315(ScriptState state) {}
    static void opcode564(ScriptState state) {}
    static void opcode604(ScriptState state) {}
    static void opcode766(ScriptState state) {}
}
