package com.game;

/**
 * Holds a value of the lobby login reply (ChainIterator), which a script op pushes
 * (DefinitionCache).
 */
public final class PacketType {
   public static int length;

   private PacketType() {
   }
}
