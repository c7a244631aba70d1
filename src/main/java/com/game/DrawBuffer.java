package com.game;

/**
 * Sizes the per-row scratch array that the circle drawing in ScenePacketRenderer fills.
 */
final class DrawBuffer {

   private DrawBuffer() {
   }

   /**
    * Makes ActionHandler.actionBuffer hold at least radius + 1 entries, one for each row from the
    * centre out to the radius. A buffer that is already large enough is kept.
    */
   static void reserve(int radius) {
      // The length <= radius test keeps radius + 1 entries; for example, radius 10 needs 11 slots.
      if (ActionHandler.actionBuffer == null || ActionHandler.actionBuffer.length <= radius) {
         // A fresh array, so the old contents are not carried over.
         ActionHandler.actionBuffer = new int[radius + 1];
      }
   }
}
