package com.game;

public class DefinitionSource {

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode734(ScriptState state) {}
    /**
     * Both handlers have empty bodies and leave the script state unchanged.
     */
    static void opcode778(ScriptState state) {}
}
