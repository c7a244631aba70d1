package com.game;

/**
 * Holds a value of the lobby login reply (ChainIterator), which a script op pushes
 * (DefinitionCache).
 */
public final class PacketType {
   public static int length;

   private PacketType() {
   }

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode389(ScriptState state) {}
    static void opcode697(ScriptState state) {}
    static void opcode779(ScriptState state) {}
}
