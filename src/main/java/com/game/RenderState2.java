package com.game;

/**
 * The time mark of the scene's occlusion pass (SceneRenderer2 marks it when the occlusion
 * settings are in use).
 */
public final class RenderState2 {

   /** System.nanoTime() when the occlusion pass last started. */
   static long lastMark;

   public RenderState2() {
   }

   /**
    * nanoTime only measures intervals; it is not a wall-clock time.
    */
   static void markTime() {
      lastMark = System.nanoTime();
   }
}
