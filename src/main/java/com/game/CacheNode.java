package com.game;

public class CacheNode {

    // Stand-in: instruction handler of the missing half; does nothing.
    static void opcode492(ScriptState state) {}
}
