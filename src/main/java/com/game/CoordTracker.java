package com.game;

/**
 * trackedCount is read from a table stream while the client starts (AnimationHelper) and sent back
 * with the checkRequest packet (ClientStateUpdate).
 */
public final class CoordTracker {
   /**
    * Static and shared: the value read at startup is the one checkRequest sends back.
    */
   public static int trackedCount;

   private CoordTracker() {
   }

   // Stand-ins: steps of the missing half of the program; nothing in the code shows what they do,
   // so each does nothing. track runs before a component (interface hash, slot) becomes the pending
   // one (menu option 30, CompareMode.openPendingFrame); clearTracked runs with the cache flush
   // before a map build; clearTracking is the exit action when the client does not close.
   static void track(int componentHash, int slot) {
   }

   static void clearTracked() {
   }

   /**
    * Empty body, so calling it as the exit action has no effect.
    */
   static void clearTracking() {
   }
}
