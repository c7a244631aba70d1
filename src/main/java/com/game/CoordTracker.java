package com.game;

/**
 * trackedCount is read from a table stream while the client starts (AnimationHelper) and sent back
 * with the checkRequest packet (ClientStateUpdate).
 */
public final class CoordTracker {
   public static int trackedCount;

   private CoordTracker() {
   }
}
