package com.game;

/**
 * The reply code that the login server sent last; the login steps in ChainIterator store, compare
 * and log it.
 */
final class OpcodeHolder {
   /**
    * 0 until the first reply is stored.
    */
   static int lastOpcode;

   private OpcodeHolder() {
   }
}
