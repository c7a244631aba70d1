package com.game;

public class CacheNode extends LinkedNode {

    // Stand-in: instruction handler of the missing half; does nothing.
    static void opcode492(ScriptState state) {}
}
