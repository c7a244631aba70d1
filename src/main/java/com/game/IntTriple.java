/*
 * A mutable holder for three ints, with a constructor that copies all three fields.
 */
package com.game;

public final class IntTriple {
   int x;
   int z;
   int y;


   IntTriple(IntTriple other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
   }

   IntTriple() {
   }
}
