/*
 * Groups static helpers that act on shared client state. Script handlers read integers from a
 * ScriptState's int stack to set the display mode or an actor's requested entry. Other methods
 * release a player's cached sprite cursor, fill a rectangular frame into rows of Keyboard.grid,
 * and reset an input flag. Each method rethrows any RuntimeException through
 * ErrorWrapper.wrapException with its own label, so failures surface wrapped.
 */
package com.game;

import com.rs.GameClient;

public abstract class NodeBase extends LinkedNode {
   public static Archive activeState;

   NodeBase() {
   }

   static final void scriptSetDisplayMode(ScriptState frame) {
      try {
         int mode;
         // Only modes 1 and 2 reach GameClient.setDisplayMode, together with -1, -1 and false;
         // zero, negative or larger values are taken off the stack and ignored.
         if ((mode = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]) > 0 && mode <= 2) {
            GameClient.setDisplayMode(mode, -1, -1, false);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "v.aff()");
      }
   }

   public static void releasePlayerView(PlayerActor player) {
      try {
         CacheEntry entry;
         // The lookup is keyed by the player's index; when no entry exists, nothing is released or
         // unlinked.
         if (null != (entry = (CacheEntry)CacheEntry.cachePool.get(1888274983 * player.index))) {
            if (null != entry.spriteCursor) {
               Cache.manager.remove(entry.spriteCursor);
               entry.spriteCursor = null;
            }

            // The entry is unlinked even when it had no sprite cursor.
            entry.unlink();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "v.d()");
      }
   }

   static final void scriptSetCounter(ScriptState frame) {
      try {
         Actor source = frame.sceneSource;
         int value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         Actor actor = source;
         int newValue = value;

         try {
            // The old entry is released only when the requested id differs from the active one;
            // requesting the active entry again leaves it untouched.
            if (1097409519 * actor.activeEntryId != 1992528251 * actor.requestedEntryId) {
               Actor target = actor;

               try {
                  // An active id of -1 means nothing is held, so the release is skipped; otherwise
                  // the entry is released, the reference is cleared and the id is reset.
                  if (-1 != 1097409519 * target.activeEntryId) {
                     NewsFetcher.releaseEntry(1097409519 * target.activeEntryId);
                     target.activeEntry = null;
                     target.activeEntryId = -441346831;
                  }
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "akn.cs()");
               }
            }

            // The new request is stored in every case, after any release.
            actor.requestedEntryId = newValue * 543663539;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "akn.bz()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "v.aoi()");
      }
   }

   // Fills a rectangular frame of the given thickness, clamped to the scene rows and columns.
   static void fillRectangles(int left, int right, int top, int bottom, int color, int thickness) {
      try {
         int seedTop = Keyboard.originY;
         int topRow = OverlayRenderer.clamp(top, -1062447355 * Keyboard.maxY);
         int seedBottom = Keyboard.originY;
         int bottomRow = OverlayRenderer.clamp(bottom, -1062447355 * Keyboard.maxY);
         int countLeft = Keyboard.originX;
         int leftColumn = OverlayRenderer.clamp(left, 1135094847 * Keyboard.maxX);
         int countRight = Keyboard.originX;
         int rightColumn = OverlayRenderer.clamp(right, 1135094847 * Keyboard.maxX);
         int seedInnerTop = Keyboard.originY;
         int innerTopRow = OverlayRenderer.clamp(top + thickness, -1062447355 * Keyboard.maxY);
         int seedInnerBottom = Keyboard.originY;
         int innerBottomRow = OverlayRenderer.clamp(bottom - thickness, -1062447355 * Keyboard.maxY);

         // Example with no clamping, top 10, bottom 20 and thickness 2: this band fills rows 10
         // and 11, the next loop fills rows 20 and 19, and the side loop fills rows 12 to 18, so
         // each row is drawn once. If thickness exceeds half the height, the two bands overlap and
         // the side loop does not run.
         for(int row = topRow; row < innerTopRow; ++row) {
            ProjectileEffect.fillArray(Keyboard.grid[row], leftColumn, rightColumn, color);
         }

         for(int row = bottomRow; row > innerBottomRow; --row) {
            ProjectileEffect.fillArray(Keyboard.grid[row], leftColumn, rightColumn, color);
         }

         int countInnerLeft = Keyboard.originX;
         int innerLeftColumn = OverlayRenderer.clamp(thickness + left, 1135094847 * Keyboard.maxX);
         int countInnerRight = Keyboard.originX;
         int innerRightColumn = OverlayRenderer.clamp(right - thickness, 1135094847 * Keyboard.maxX);

         for(int row = innerTopRow; row <= innerBottomRow; ++row) {
            int[] line;
            ProjectileEffect.fillArray(line = Keyboard.grid[row], leftColumn, innerLeftColumn, color);
            ProjectileEffect.fillArray(line, innerRightColumn, rightColumn, color);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "v.t()");
      }
   }

   static void resetInput() {
      try {
         SceneFlags.nameFlag = false;
         ClientState2.refresh();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "v.p()");
      }
   }
}
