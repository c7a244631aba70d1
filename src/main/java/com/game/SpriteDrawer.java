package com.game;

/**
 * Client script instructions dispatched by TextureLoader.
 */
final class SpriteDrawer {

    private SpriteDrawer() {
    }

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode459(ScriptState state) {}
    static void opcode923(ScriptState state) {}
}
