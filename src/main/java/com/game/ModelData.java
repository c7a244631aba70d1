package com.game;

/**
 * A point light the toolkits light models with: its position, radius and colour, and the
 * intensity the scene sets each frame from the light's flicker pattern.
 */
public class ModelData {
   private final int x;
   private final int y;
   private final int z;
   private final int radius;
   private final int color;
   /** The intensity, set by the scene each frame. */
   public float offsetValue = 1.0F;

   public ModelData(int x, int y, int z, int radius, int color) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.radius = radius;
      this.color = color;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final int getZ() {
      return this.z;
   }

   public final int getRadius() {
      return this.radius;
   }

   public final int getColor() {
      return this.color;
   }

   // Stand-in: the colour list NpcPatcher's definition dump prints for a model, of the missing half; does nothing.
   public final String getColors() {
      // Always returns null, so callers must allow for a missing colour list.
      return null;
   }

   public final float getIntensity() {
      return this.offsetValue;
   }

   // Added (shell-core): the queued volume of each of the 16 MIDI channels, applied once to the
   // next song that starts (WindowMode) and then put back to 255 (full).
   public static int[] channelVolumes = {255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255};
}
