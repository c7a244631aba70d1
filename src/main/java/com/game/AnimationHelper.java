/*
 * Gathers unrelated client helpers around one render listener: turning pixel data into sprites
 * through the held renderer, reading a versioned config blob into global tables, a leap-year
 * script instruction, a full reset of connection and world state, storing a pending scene archive,
 * and choosing which animations an actor plays. The static methods work only on globals of other
 * classes, while buildSprite needs renderer to be set first. Methods that can fail rethrow a
 * RuntimeException through ErrorWrapper.wrapException with a short tag naming the method.
 */
package com.game;

import com.rs.GameClient;

import com.game.CacheIndex;
import com.game.CoordTracker;
import com.util.functional.AnimationLoader;
import com.util.functional.Splitter;

public final class AnimationHelper implements Splitter.RenderListener {

   public static int loadGeneration;
   public AbstractRenderer renderer;
   public static int loadCount;


   AnimationHelper() {}

   @Override
   public final Object buildSprite(int[] pixels, int offset, int width, int height) {
      try {
         return this.renderer.createSprite(pixels, offset, width, height, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rv.a()");
      }
   }

   /**
    * Returns false after reading one byte when the leading version byte is not 2; otherwise
    * returns true once the optional tables and the equipment slots have been read.
    */
   public static boolean decodeConfigTables(byte[] data) {
      try {
         ByteStream stream;
         if((stream = new ByteStream(data)).readUnsignedByte() != 2) {
            return false;
         } else {
            // A second byte of 1 means the string and item tables follow; any other value skips
            // them and leaves the previous tables in place.
            if(stream.readUnsignedByte() == 1) {
               try {
                  int count;
                  // The count is used as read, so a negative count throws
                  // NegativeArraySizeException, which is wrapped.
                  ImagePixelBuffer.imageCache = new ScriptOpcodes[count = stream.readVarInt()];

                  for(int i = 0; i < count; ++i) {
                     ImagePixelBuffer.imageCache[i] = new ScriptOpcodes();
                     ImagePixelBuffer.imageCache[i].textIndex = stream.readVarInt() * -801041135;
                     ImagePixelBuffer.imageCache[i].text = stream.readText();
                  }

                  AnimationLoader.instanceCount = stream.readVarInt() * 457295123;
                  PackCodec.count = stream.readVarInt() * -924756647;
                  ClientGlobals.itemCount = stream.readVarInt() * 412440447;
                  // The item array is sized from the two counts just read plus one, so every slot
                  // read below must fall inside it; a slot outside it throws
                  // ArrayIndexOutOfBoundsException and leaves the table half filled.
                  ClientGlobals.items = new DataNode[-499146007 * PackCodec.count - -1648308965 * AnimationLoader.instanceCount + 1];

                  for(int i = 0; i < 1017276543 * ClientGlobals.itemCount; ++i) {
                     int slot = stream.readVarInt();
                     DataNode entry = new DataNode();
                     // Entries are placed by the slot read from the stream, not by loop order; a
                     // repeated slot overwrites the earlier entry and unlisted slots stay null.
                     ClientGlobals.items[slot] = entry;
                     entry.definitionIndex = stream.readUnsignedByte() * 672848077;
                     entry.flags = stream.readInt() * -743493231;
                     // width is derived from the slot and the instance count rather than read from
                     // the stream.
                     entry.width = -72535113 * (slot + AnimationLoader.instanceCount * -1648308965);
                     entry.description = stream.readText();
                     entry.label = stream.readText();
                  }

                  CoordTracker.trackedCount = stream.readInt() * -1232164675;
                  // ready is set only after every table has been read without error.
                  PackCodec.ready = true;
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "aw.b()");
               }
            }

            // The equipment slots are read for both second-byte values, starting wherever the
            // stream now stands.
            EquipmentModelCache.readEquipmentSlots(stream);
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rv.f()");
      }
   }

   /**
    * Checks only the ASCII range 48 to 57, '0' through '9'; other Unicode digits return false.
    */
   public static boolean isDigit(char value) {
      if(value >= 48 && value <= 57) {
         return true;
      } else {
         return false;
      }
   }

   static final void isLeapYear(ScriptState frame) {
      try {
         // Takes the year from the top of the int stack; the slot is then reused for the 1 or 0
         // result.
         int year = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         boolean leap;
         // Julian rule before 1582, Gregorian rule from then on.
         if(year < 0) {
            // Negative years test year + 1, so -1 and -5 count as leap years because (-1 + 1) % 4
            // is 0.
            leap = (year + 1) % 4 == 0;
         } else if(year < 1582) {
            leap = year % 4 == 0;
         } else if(year % 4 != 0) {
            leap = false;
         } else if(0 != year % 100) {
            leap = true;
         } else {
            // Worked: 1500 is leap under the Julian branch, 1900 is not (divisible by 100 but not
            // by 400), 2000 is, and 2023 fails the % 4 test.
            leap = year % 400 == 0;
         }

         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = leap?1:0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rv.aky()");
      }
   }

   /**
    * Clears the game connection's writer, scratch buffer and pending nodes, empties the entity
    * cache and per-scene globals, and puts the client into game state 0.
    */
   static void resetGameState() {
      try {
         GameClient.gameConnection.closeWriter();
         GameClient.gameConnection.scratchBuffer.index = 0;
         GameClient.gameConnection.pendingNodeA = null;
         GameClient.gameConnection.pendingNodeC = null;
         GameClient.gameConnection.pendingNodeD = null;
         GameClient.gameConnection.pendingNodeB = null;
         GameClient.gameConnection.currentIndex = 0;
         GameClient.gameConnection.pendingCount = 0;
         GameClient.pendingCounter = 0;
         QueueIterator2.resetAll();

         int slot;
         try {
            WorldUpdater.pendingCount = 0;
            WorldUpdater.countMarker = 1129029761;
            WorldUpdater.cacheVersion = 1835291189;
            slot = 0;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lg.f()");
         }

         // slot was set to 0 inside the try above, so this clears entries 0 to 2047; entityCache
         // must hold at least 2048 entries.
         for(; slot < 2048; ++slot) {
            GameClient.entityCache[slot] = null;
         }

         SceneConstants.sharedCache = null;

         // Only non-null actors in the NPC update list have their tick marker reset; the list
         // itself is left as it is.
         for(int i = 0; i < 1962237353 * GameClient.npcUpdateCount; ++i) {
            Actor actor;
            if((actor = (Actor)GameClient.npcUpdateList[i].value) != null) {
               actor.tickMarker = -283914955;
            }
         }

         ClientGlobals.resetState();
         RenderState.mode = 1355934404;
         ClientGlobals.lastMarker = -1001372047;
         Opcode.pendingOpcode = 178575833;
         Bzip2Decoder.setGameState(0);

         // All 113 bot flags are set to true, not cleared.
         for(int i = 0; i < 113; ++i) {
            GameClient.botFlags[i] = true;
         }

         Tile.resetTiles();
         Ground.renderer = null;
         TimerState.lastTime = 0L;
         EntityConfig.resetGlobals();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rv.ae()");
      }
   }

   /**
    * Stores the archive, count and index for later use, and clears the pending limit, sprite,
    * dirty flag and render cache left over from before.
    */
   public static void setCurrentScene(Archive archive, int count, int index) {
      try {
         TimerHolder.dayOfWeekCache = -1262101671;
         TimerHolder.pendingQueue = archive;
         TimerHolder.pendingCount = count * -407545223;
         TimerHolder.pendingLimit = 0;
         TimerHolder.pendingSprite = null;
         TimerHolder.activeIndex = index * -2102749749;
         SceneFlags.dirtyFlag = false;
         VorbisDecoder.streamCount = 1543900622;
         TilePoint.renderCache = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rv.r()");
      }
   }

   /**
    * A request for the same set only adjusts the running animation; any other request is weighed
    * slot by slot on priority. animationIds must be at least as long as the actor's current array,
    * because both are indexed by the same loops.
    */
   public static void playAnimation(Actor entity, int[] animationIds, int animationDelay, boolean recordCycle) {
      try {
         if(entity.currentAnimations != null) {
            boolean sameAnimations = true;

            for(int i = 0; i < entity.currentAnimations.length; ++i) {
               // One differing slot marks the request as a new set; the comparison covers only the
               // current array's length.
               if(animationIds[i] != entity.currentAnimations[i]) {
                  sameAnimations = false;
                  break;
               }
            }

            Animator animator = entity.primaryAnimation;
            if(sameAnimations && animator.isActive()) {
               // The sequence's turn flag picks the rule: 1 changes only the delay, 2 restarts the
               // animation, and any other value leaves it running; all three return here.
               int replay = entity.primaryAnimation.getSequence().turnFlag * -1117238071;
               if(1 == replay) {
                  animator.setDelay(animationDelay);
               }

               if(replay == 2) {
                  animator.reset();
               }

               return;
            }
         }

         boolean allEmpty = true;

         for(int index = 0; index < animationIds.length; ++index) {
            if(animationIds[index] != -1) {
               allEmpty = false;
            }

            // A slot wins when the actor has no animations, its current slot is -1, or the new
            // priority is at least the old one; for example new 5 against old 3 replaces, while 2
            // against 3 does not. A win swaps in the whole array but plays only element 0.
            if(entity.currentAnimations == null || -1 == entity.currentAnimations[index] || IdentityWeakMap.pulseSink.loadAnimation(animationIds[index]).priority * -1445588039 >= IdentityWeakMap.pulseSink.loadAnimation(entity.currentAnimations[index]).priority * -1445588039) {
               entity.currentAnimations = animationIds;
               entity.primaryAnimation.play(animationIds[0], animationDelay, 0, false);
               if(recordCycle) {
                  // With recordCycle set, delayTarget is taken from the actor's cycle at the
                  // moment the new set starts.
                  entity.delayTarget = entity.currentCycle * -526956429;
               }
            }
         }

         // A request in which every id is -1 always replaces the current set, whatever the
         // priorities.
         if(allEmpty) {
            entity.currentAnimations = animationIds;
            entity.primaryAnimation.play(animationIds[0], animationDelay, 0, false);
            if(recordCycle) {
               entity.delayTarget = -526956429 * entity.currentCycle;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rv.ke()");
      }
   }
}
