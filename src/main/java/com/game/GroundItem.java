package com.game;

/**
 * The pile of items on one tile, kept in the ground item table under plane << 28 | y << 14 | x,
 * most valuable first. The class also keeps the music track a jingle interrupted, so it can be
 * resumed.
 */
public final class GroundItem extends LinkedNode {
   /** The track playing when a jingle started; resumed after it, cleared when the song changes. */
   public static MidiSynthesizer activeTimer;

   /** The items on the tile. */
   public final LinkedNodeList items = new LinkedNodeList();

   // Stand-ins: instruction handlers of the missing half of the program that the script
   // dispatcher (TextureLoader.runScriptOp) names under this class; they do nothing.
   static void opcode195(ScriptState state) {}
   static void opcode428(ScriptState state) {}
   static void opcode941(ScriptState state) {}
}
