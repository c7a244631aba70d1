/*
 * A zone record of a plane plus two rectangles, a min/max one and a from/to one, all stored scaled
 * and read back through multipliers. containsAt and containsXY test a point against the min/max
 * rectangle, with or without the plane, and containsFromRange tests it against the from/to one.
 * computeOffset moves a point from the min/max space into the from/to space.
 */
package com.game;

public final class BoundingBox extends LinkedNode {
   /**
    * Both ends are inclusive, and the plane must match exactly.
    */
   final boolean containsAt(int plane, int x, int y) {   // planar bounds test
      try {
         if(this.height * -206354885 == plane
            && x >= this.minX * -731405573
            && x <= this.maxX * 480895455
            && y >= this.minY * -1728316981
            && y <= this.maxY * -176293349) {
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aca.f(" + ')');
      }
   }

   final boolean containsXY(int x, int y) {   // bounds test ignoring height
      try {
         if(x >= this.minX * -731405573
            && x <= this.maxX * 480895455
            && y >= this.minY * -1728316981
            && y <= this.maxY * -176293349) {
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aca.a(" + ')');
      }
   }

   final boolean containsFromRange(int x, int y) {   // test against the "from"/"to" range
      try {
         if(x >= this.fromX * 1528024175
            && x <= this.toX * 37578241
            && y >= this.fromY * 50981941
            && y <= this.toY * 1374138429) {
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aca.b(" + ')');
      }
   }

   /**
    * Arguments come in order: plane, min corner, max corner, from corner, to corner.
    */
   BoundingBox(int height, int x1, int y1, int x2, int y2, int fx1, int fy1, int fx2, int fy2) {
      this.height = height * 301572851;
      this.minX = x1 * 868816947;
      this.minY = y1 * -1243061277;
      this.maxX = x2 * 992156191;
      this.maxY = y2 * 878333971;
      this.fromX = fx1 * -134278513;
      this.fromY = fy1 * 1339754013;
      this.toX = fx2 * 1785108993;
      this.toY = fy2 * 734947093;
   }

   /**
    * outArray needs at least three slots, and slot 0 is set to 0 whatever the plane. Example: with
    * minX 3200 and fromX 2100, x 3210 maps to 3210 + (2100 - 3200) = 2110.
    */
   final void computeOffset(int x, int y, int[] outArray) { // compute local offsets
      try {
         outArray[0] = 0;
         outArray[1] = x + (this.fromX * 1528024175 - this.minX * -731405573);
         outArray[2] = y + (this.fromY * 50981941 - this.minY * -1728316981);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aca.i(" + ')');
      }
   }

   int minX;
   int toY;
   int fromY;
   int minY;
   int toX;
   private int maxX;
   int fromX;
   private int maxY;
   int height;
}
