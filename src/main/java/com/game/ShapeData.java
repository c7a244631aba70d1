/*
 * Holds a shape's hash key with its color, offset and index arrays, kept as passed without
 * copying; isValidKind accepts only kinds 0, 6 and 17.
 */
package com.game;

public final class ShapeData {

   long hashKey;
   short[] indices;
   short[] offsets;
   int[] colors;

   public ShapeData(long key, int[] colorValues, short[] offsetValues, short[] indexValues) {
      this.hashKey = key * 8069314464859468115L;
      this.colors = colorValues;
      this.offsets = offsetValues;
      this.indices = indexValues;
   }

   public static boolean isValidKind(int kind) {
      if(kind != 0 && kind != 17 && 6 != kind) {
         return false;
      } else {
         return true;
      }
   }
}
