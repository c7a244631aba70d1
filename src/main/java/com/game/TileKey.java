/*
 * Holds a tile key whose hashCode returns a stored hash. Static helpers build a CircleRegion from
 * mesh bounds, rotate a coordinate inside an 8-tile block and apply a script string to an NPC
 * type.
 */
package com.game;

import com.rs.NpcType;

public final class TileKey {

   int width;
   int plane;
   public static DefinitionLoader3 sharedTable;
   int tileY;
   private int hash;
   int height;


   @Override
   public final int hashCode() {
      try {
         return this.hash * -211035667;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "tl.hashCode()");
      }
   }

   /**
    * Parameters map to fields as follows, each multiplied by its own factor: fromX goes to tileY,
    * fromY to plane, vx to width and vy to height.
    */
   TileKey(int hash, int fromX, int fromY, int vx, int vy) {
      this.hash = hash * -1875874843;
      this.tileY = fromX * -1675562787;
      this.plane = fromY * -1764081097;
      this.width = vx * -531314479;
      this.height = vy * -2080773359;
   }

   /**
    * Returns null for a null mesh. Otherwise it copies the mesh's radius and its min and max
    * bounds on all three axes.
    */
   static CircleRegion createFromRasterizer(int plane, int fromX, int fromY, MeshBuffer mesh) {
      if(mesh == null) {
         return null;
      } else {
         try {
            return new CircleRegion(plane, fromX, fromY, mesh.getRadius(), mesh.getMinX(), mesh.getMaxX(), mesh.getMinY(), mesh.getMaxY(), mesh.getMinZ(), mesh.getMaxZ());
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "tl.dp()");
         }
      }
   }

   /**
    * Only the low two bits of rotation count, so rotation 5 acts like 1. With x 2 and y 5,
    * rotation 0 gives 5, 1 gives 5, 2 gives 2 and 3 gives 2.
    */
   public static int rotateTile(int x, int y, int rotation) {
      int rot;
      if((rot = rotation & 3) == 0) {
         return y;
      } else if(1 == rot) {
         return 7 - x;
      } else if(rot == 2) {
         return 7 - y;
      } else {
         return x;
      }
   }

   public static final void applyStringParam(NpcType cfg, ScriptState iv) {
      try {
         String name = (String)iv.objectStack[-203050393 * (iv.objectStackPointer -= 969361751)];
         // When readIntArray returns non-null for the name, the name's last character is dropped
         // before the script arguments are built.
         if(DualRectBounds.readIntArray(name, iv) != null) {
            name = name.substring(0, name.length() - 1);
         }

         cfg.extraTextArray = Startup.buildScriptArgs(name, iv);
         cfg.hasParams = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "tl.nq()");
      }
   }
}
