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

    // Stand-ins: component operations of the missing half (the instruction handlers of
    // SceneRenderer, SceneVisibility and BufferedConnection pass the active or a looked-up
    // component); nothing in the code shows what they do, so each does nothing.
    static void process(com.rs.NpcType component, ScriptState state) {}
    static void handle(com.rs.NpcType component, ScriptState state) {}
}
