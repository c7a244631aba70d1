/*
 * Holds a map area's metadata and a list of BoundingBox zones that maps points between the zones'
 * two coordinate spaces. Each lookup walks the list with nextNode and then cursorNext, and stops
 * at the first matching zone, so the order of zones decides overlaps. findTileOrigin maps a
 * from/to point back to min/max coordinates and reports the zone's plane. The two offset finders
 * map the other way through computeOffset.
 */
package com.game;

public final class MapArea extends CacheNode {
   int revision;

   final boolean containsCoords(int x, int y) {
      try {
         BoundingBox bounds = (BoundingBox)this.zones.nextNode();

         while(bounds != null) {
            // Returns true on the first zone whose min/max rectangle contains the point; the plane
            // is not checked.
            if(bounds.containsXY(x, y)) {
               return true;
            }

            bounds = (BoundingBox)this.zones.cursorNext();
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aiu.a(" + ')');
      }
   }

   /**
    * The inverse of computeOffset. Example: with fromX 2100 and minX 3200, x 2110 maps to 2110 +
    * (3200 - 2100) = 3210, and slot 0 receives the zone's plane.
    */
   public final boolean findTileOrigin(int x, int y, int[] outArray) {  // position lookup
      try {
         BoundingBox bounds = (BoundingBox)this.zones.nextNode();

         while(bounds != null) {
            if(bounds.containsFromRange(x, y)) {  // check ranges
               try {
                  outArray[0] = bounds.height * -206354885;
                  outArray[1] = x + (bounds.minX * -731405573 - bounds.fromX * 1528024175);
                  outArray[2] = y + (bounds.minY * -1728316981 - bounds.fromY * 50981941);
                  return true;
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "aca.p(" + ')');
               }
            }

            bounds = (BoundingBox)this.zones.cursorNext();
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aiu.f(" + ')');
      }
   }

   public final boolean findLocalOffset(int x, int y, int[] outArray) {
      try {
         BoundingBox bounds = (BoundingBox)this.zones.nextNode();

         while(bounds != null) {
            if(bounds.containsXY(x, y)) {
               bounds.computeOffset(x, y, outArray);
               return true;
            }

            bounds = (BoundingBox)this.zones.cursorNext();
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aiu.b(" + ')');
      }
   }

   /**
    * Like findLocalOffset, but a zone only matches when its plane equals the given one.
    */
   public final boolean findLocalOffsetAt(int plane, int x, int y, int[] outArray) {
      try {
         BoundingBox bounds = (BoundingBox)this.zones.nextNode();

         while(bounds != null) {
            if(bounds.containsAt(plane, x, y)) {
               bounds.computeOffset(x, y, outArray);
               return true;
            }

            bounds = (BoundingBox)this.zones.cursorNext();
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aiu.p(" + ')');
      }
   }

   /**
    * Defaults are written first and then replaced by the arguments. A groupFlags value that reads
    * back as 255 is stored as 0. Definitions.load runs for definitionId, and the zone list starts
    * empty.
    */
   MapArea(int key, String fileNamev, String arenaNamev, int originX, int revision, boolean displayv, int groupFlags, int definitionId) {
      this.revision = 1105193455;
      this.groupFlags = 715250349;
      this.maxLevel = 0;
      this.offsetX = 1438003712;
      this.offsetY = 1374107136;
      this.minLevel = 0;
      this.displayed = true;
      this.id = key * -1929943701;
      this.fileName = fileNamev;
      this.arenaName = arenaNamev;
      this.originX = originX * 350230413;
      this.revision = revision * -1105193455;
      this.displayed = displayv;
      this.groupFlags = groupFlags * -715250349;
      if(1110271707 * this.groupFlags == 255) {
         this.groupFlags = 0;
      }

      Definitions.load(definitionId);
      this.zones = new LinkedNodeList();
   }

   public int id;
   public int offsetX;
   public int minLevel;
   public String arenaName;
   public String fileName;
   boolean displayed;
   public int offsetY;
   public int maxLevel;
   LinkedNodeList zones;
   public int originX;
   public int groupFlags;
}
