package com.game;

public class Shadow {

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode291(ScriptState state) {}
    static void opcode508(ScriptState state) {}
}
