/*
 * Defines a fixed set of Orientation constants, each carrying an index, width units, height units
 * and a flag, plus static script and drawing helpers. The constructor is private, so the static
 * fields hold the only instances. The helpers read and write a ScriptState's int stack, or draw a
 * component's texture rotated by the camera yaw.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import com.game.CoordTracker;

public final class Orientation {
   /**
    * DEFAULT_HORIZONTAL and ANCHOR_FULL are built by their field initializers. Static
    * initialization follows source order, so these two exist before the static block below runs,
    * and the other constants stay null until it does.
    */
   public static Orientation DEFAULT_HORIZONTAL = new Orientation(0, 2, 2, 1);
   static Orientation ANCHOR_CENTER;
   public static Orientation DEFAULT_VERTICAL;
   static Orientation ANCHOR_RIGHT;
   static Orientation ANCHOR_LEFT;
   public static Orientation ANCHOR_TOP;
   public static Orientation ANCHOR_BOTTOM_LEFT;
   static Orientation ANCHOR_BOTTOM_RIGHT;
   static Orientation ANCHOR_BOTTOM;
   public static Orientation ANCHOR_TOP_LEFT;
   static Orientation ANCHOR_FULL = new Orientation(2, 4, 4, 0);
   static Orientation ANCHOR_TOP_RIGHT;
   public static Orientation ANCHOR_NONE;
   static Orientation ANCHOR_STRETCH;
   public int index;
   public int widthUnits;
   public int heightUnits;
   public int flag;
   public static int counter;
   public static Handler defaultSprite;

   private Orientation(int index, int widthUnits, int heightUnits, int flag) {
      this.index = index * 1137854245;
      this.widthUnits = widthUnits * -1437469861;
      this.heightUnits = heightUnits * -1982815013;
      this.flag = flag * -138487417;
   }

   static {
      DEFAULT_VERTICAL = new Orientation(1, 2, 2, 0);
      ANCHOR_CENTER = new Orientation(4, 1, 1, 1);
      ANCHOR_TOP_LEFT = new Orientation(6, 0, 4, 2);
      ANCHOR_TOP = new Orientation(7, 0, 1, 1);
      ANCHOR_LEFT = new Orientation(8, 0, 4, 1);
      ANCHOR_RIGHT = new Orientation(9, 0, 4, 1);
      ANCHOR_NONE = new Orientation(10, 2, 2, 0);
      ANCHOR_BOTTOM_LEFT = new Orientation(11, 0, 1, 2);
      ANCHOR_BOTTOM = new Orientation(12, 0, 1, 0);
      ANCHOR_BOTTOM_RIGHT = new Orientation(13, 0, 1, 0);
      ANCHOR_TOP_RIGHT = new Orientation(14, 0, 4, 1);
      ANCHOR_STRETCH = new Orientation(15, 0, 1, 0);
   }

   /**
    * Writes 1 into the int-stack slot and stores the instance in eventQueueRef when
    * ArchiveCache.instance exists. Otherwise it writes 0, and eventQueueRef is left untouched.
    */
   final static void pushArchiveCacheLoaded(ScriptState frame) {
      try {
         if(ArchiveCache.instance != null) {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1;
            frame.eventQueueRef = ArchiveCache.instance;
         } else {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pg.xh()");
      }
   }

   /**
    * Orders characters case-insensitively, with the capital right after its lower-case form: 'a' →
    * 1552, 'A' → 1553, 'b' → 1568. Other characters keep c << 4.
    */
   static int caseInsensitiveKey(char c) {
      try {
         int key = c << 4;
         // upper and title case sort right after their lower case form
         return Character.isUpperCase(c) || Character.isTitleCase(c)?(Character.toLowerCase(c) << 4) + 1:key;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pg.p()");
      }
   }

   static void drawRotatedSprite(NpcType component, int x, int y) {
      try {
         ClipMask tracker;
         // Draws nothing when the component has no texture cache for the current renderer.
         // Otherwise the component's rectangle is cleared first.
         if((tracker = component.getTextureCache(MemoryTools.renderer)) != null) {
            MemoryTools.renderer.clear(x, y, component.slotY * -2093041337 + x, y + component.mouseOver * 457937409);
            if(WorldUpdater.pendingCount * -64305285 < 3) {
               // The camera value is masked to 14 bits and shifted left by 2, giving a multiple of
               // 4 between 0 and 65532.
               int angle = ((int) -GameClient.cameraYaw + -1840255270 * GameClient.cameraYawDelta & 16383) << 2;
               Handler handler = KitManager.renderState;
               float centerX = x + component.slotY * -2093041337 / 2.0F;
               float centerY = y + component.mouseOver * 457937409 / 2.0F;
               ClipMask source = tracker.clipMask;
               handler.drawRotatedAt(centerX, centerY, handler.getWidth() / 2.0F, handler.getHeight() / 2.0F, 4135, angle, source, x, y);
            } else {
               MemoryTools.renderer.fillShape(-16777216, tracker.clipMask, x, y);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pg.lp()");
      }
   }

   /**
    * The two pointer updates move in opposite directions. The first reads the component hash, and
    * the second writes 1 when the component is hidden and 0 otherwise.
    */
   final static void pushComponentHidden(ScriptState frame) {
      try {
         NpcType component = EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = component.hidden?1:0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pg.rf()");
      }
   }
}
