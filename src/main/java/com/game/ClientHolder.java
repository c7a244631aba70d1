package com.game;

/**
 * Holder of two instruction handlers that TextureLoader.runScriptOp dispatches to.
 */
final class ClientHolder {

    private ClientHolder() {
    }

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode523(ScriptState state) {}
    static void opcode651(ScriptState state) {}
}
