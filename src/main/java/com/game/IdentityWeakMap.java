/*
 * Keeps a set of objects that are compared by identity and held only weakly. It is a chained hash
 * table of WeakEntry references, each registered on one ReferenceQueue. add, remove and values
 * first drain that queue through expungeStale, which unlinks entries whose objects have been
 * collected, and add doubles the table once the stored size reaches the bucket count. Static
 * client helpers reset the interface and session state, push a component's x for scripts, decode
 * per-player position-update bits, and post string message events.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.LocationInfo;

import com.sybelix.common.graph.ClientUtil;
import com.util.functional.AnimationLoader;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;

public final class IdentityWeakMap {

   public static AnimationLoader pulseSink;
   /**
    * The collector enqueues each WeakEntry here once its object is gone, and expungeStale drains
    * it.
    */
   private ReferenceQueue staleQueue = new ReferenceQueue();
   /**
    * Stored scaled: adding and unlinking change it by opposite steps, and every read multiplies it
    * by a fixed constant.
    */
   private int size;
   /**
    * The length starts at 16 and only doubles, so it stays a power of two and & (length - 1) picks
    * the bucket. With 16 buckets, identity hash 0x1234 lands in bucket 4.
    */
   private WeakEntry[] buckets = new WeakEntry[16];
   public static int sharedCounter;
   public static RectBase frameCounter;


   public final void add(Object object) {
      try {
         if(object == null) {
            // The NullPointerException is caught by the surrounding handler, so callers receive it
            // wrapped.
            throw new NullPointerException();
         } else {
            this.expungeStale();
            int hash;
            int bucket = (hash = System.identityHashCode(object)) & this.buckets.length - 1;
            WeakEntry entry;
            if((entry = this.buckets[bucket]) != null) {
               // Walks the chain until it finds this exact object. A duplicate add therefore
               // returns without changes, and a new object is linked at the chain's tail.
               while(entry.get() != object) {
                  if(entry.next == null) {
                     entry.next = new WeakEntry(object, hash);
                     this.size -= 1233820543;
                     // The table is resized when the size, read back through the multiplier,
                     // reaches the number of buckets.
                     if(this.size * 2061425537 >= this.buckets.length) {
                        this.resize();
                     }

                     return;
                  }

                  entry = entry.next;
               }

            } else {
               this.buckets[bucket] = new WeakEntry(object, hash);
               this.size -= 1233820543;
               if(2061425537 * this.size >= this.buckets.length) {
                  this.resize();
               }

            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.a()");
      }
   }

   private void expungeStale() {
      try {
         WeakEntry stale;
         // The bucket is recomputed from the entry's stored hash. A head entry is replaced by its
         // successor, otherwise the chain is walked to the entry's predecessor. An entry that is
         // no longer linked, such as one already unlinked by remove, leaves the size unchanged.
         while((stale = (WeakEntry)this.staleQueue.poll()) != null) {
            int bucket;
            WeakEntry entry = this.buckets[bucket = 1530822039 * stale.hash & this.buckets.length - 1];
            if(stale == entry) {
               this.buckets[bucket] = stale.next;
               this.size -= -1233820543;
            } else {
               while(entry != null && stale != entry.next) {
                  entry = entry.next;
               }

               if(entry != null) {
                  entry.next = stale.next;
                  this.size -= -1233820543;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.i()");
      }
   }

   public final ArrayList<Object> values() {
      try {
         this.expungeStale();
         // The capacity is only a hint. An object collected between the expunge and get() shows up
         // as null and is skipped, so the list holds strong references to live objects only, in
         // bucket order.
         ArrayList result = new ArrayList(this.size * 2061425537);
         WeakEntry[] table;
         int length = (table = this.buckets).length;

         for(int i = 0; i < length; ++i) {
            for(WeakEntry entry = table[i]; entry != null; entry = entry.next) {
               Object value;
               if((value = entry.get()) != null) {
                  result.add(value);
               }
            }
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.b()");
      }
   }

   public final void remove(Object object) {
      try {
         if(object == null) {
            throw new NullPointerException();
         } else {
            this.expungeStale();
            // Unlinks only the first entry whose referent is this object. An object that is absent
            // is a no-op.
            int bucket = System.identityHashCode(object) & this.buckets.length - 1;
            WeakEntry entry;
            if((entry = this.buckets[bucket]) != null) {
               if(entry.get() == object) {
                  this.buckets[bucket] = entry.next;
                  this.size -= -1233820543;
                  return;
               }

               WeakEntry following;
               while((following = entry.next) != null) {
                  if(following.get() == object) {
                     entry.next = following.next;
                     this.size -= -1233820543;
                     return;
                  }

                  entry = following;
               }
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.f()");
      }
   }

   private void resize() {
      try {
         WeakEntry[] oldBuckets = this.buckets;
         // Every entry, including ones whose object has been collected but not yet expunged, moves
         // to a table twice as long. Each entry is pushed at its new chain's head, which reverses
         // the order within a chain. The entry objects are reused, so references still pending on
         // staleQueue match them.
         this.buckets = new WeakEntry[2 * oldBuckets.length];
         WeakEntry[] source = oldBuckets;

         for(int i = 0; i < source.length; ++i) {
            WeakEntry following;
            for(WeakEntry entry = source[i]; entry != null; entry = following) {
               following = entry.next;
               int bucket = entry.hash * 1530822039 & this.buckets.length - 1;
               entry.next = this.buckets[bucket];
               this.buckets[bucket] = entry;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.p()");
      }
   }

   public static void resetSession(boolean reset, int check) {
      // Keeps the login-screen behaviour: gameFrame is false.
      resetSession(reset, check, false);
   }

   /**
    * With reset, closes the root and sub-interfaces and opens the login screen's interface
    * (defaults opcode 5) as the root; with gameFrame, as entering the game does
    * (EntityRecipe.setEnabled), the game frame's (opcode 6), and nothing else is reset.
    */
   static void resetSession(boolean reset, int check, boolean gameFrame) {
      try {
         if(reset) {
            if(-1 != GameClient.rootInterfaceId * -257444687) {
               ClientStateUpdate.resetSlot(-257444687 * GameClient.rootInterfaceId);
            }

            ClippedInterfaceRef entry = (ClippedInterfaceRef)GameClient.openSubInterfaces.first();

            while(entry != null) {
               // An invalid entry restarts iteration from the table's first entry. Only when that
               // also finds nothing does check matter: check >= -995600773 returns without any of
               // the resets below, and a smaller value breaks out and goes on.
               if(entry.isValid() || (entry = (ClippedInterfaceRef)GameClient.openSubInterfaces.first()) != null) {
                  WorldHelper.processClippedInterfaceRef(entry, true, false);
                  entry = (ClippedInterfaceRef)GameClient.openSubInterfaces.next();
                  continue;
               }

               if(check >= -995600773) {
                  return;
               }

               break;
            }

            // This value is set before resetInterfaceState runs and is then replaced by the login
            // or game-frame interface id.
            GameClient.rootInterfaceId = -1785861201;
            GameClient.openSubInterfaces = new LongHashTable(8);
            ClientUtil.resetInterfaceState();
            GameClient.rootInterfaceId = gameFrame ? 1349088077 * LongHashTable.mapRegion.overlayId * 1785861201
                  : 62030331 * LongHashTable.mapRegion.blendSize;
            ScriptExecutor.resizeWindow(false);
            KeyState.clear();
            SceneFlags.refreshModelsWith(-257444687 * GameClient.rootInterfaceId, (int[])null);
         }

         // With gameFrame set, everything below is skipped, even when reset was false.
         if(gameFrame) {
            return;
         }

         Kind.clearNames();
         KeyState.keyHeld = false;

         try {
            ScriptOps.pendingQueue = new MenuOption(CameraController.instance.getText(ModelTemplate.scriptRuntime), "", -1808468501 * GameClient.targetCursorId, 1006, -1, 0L, 0, 0, true, false, 0L, true);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nq.k()");
         }

         GameClient.targetCursorId = 280458557;
         ContainerConfigLoader.setCursor(GameClient.cursorId * 1203044105);
         (SceneConstants.sharedCache = new PlayerActor(null, (byte)0)).setPosition((GameClient.worldScene.getSizeX() << 9) / 2, 0.0F, (GameClient.worldScene.getSizeZ() << 9) / 2);
         SceneConstants.sharedCache.pathX[0] = GameClient.worldScene.getSizeX() / 2;
         SceneConstants.sharedCache.pathY[0] = GameClient.worldScene.getSizeZ() / 2;
         ByteUtil.spawnCount = 0;
         Orientation.counter = 0;
         if(3 == RenderState.mode * -863531439) {
            Orientation.counter = 547882953 * (ChatFlags.frameCount * 1374340743 << 9);
            ByteUtil.spawnCount = 309839105 * (MoveEffect.lastX * -1548077269 << 9);
         } else {
            ClientUtil.resetCameraState();
         }

         GameClient.worldScene.getEnvironment().clearCaches();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.fs()");
      }
   }

   static final void getEntryValue(ScriptState state) {
      try {
         // Pops a component hash and pushes the x of the NpcType it resolves to. A hash that
         // resolves to null throws, and the exception is wrapped.
         NpcType entry = EntityLookup.lookupByHash(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = entry.x * 1354508417;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.qx()");
      }
   }

   static boolean decodePlayerUpdate(PacketReader reader, int playerIndex) {
      try {
         int type;
         // The 2-bit type selects the update. Type 0 creates the player from the cached packed
         // position plus 6-bit local offsets and returns true. Types 1 to 3 only change the cached
         // packed position and return false.
         if((type = reader.readBits(2)) == 0) {
            if(reader.readBits(1) != 0) {
               // A set bit first recurses on the same reader and index before this update's own
               // fields are read.
               decodePlayerUpdate(reader, playerIndex);
            }

            int localX = reader.readBits(6);
            int localZ = reader.readBits(6);
            boolean needsUpdate = reader.readBits(1) == 1;
            if(needsUpdate) {
               // Records playerIndex in Network.timers at the slot just below the newly advanced
               // cursor.
               Network.timers[(Network.cursor += 867608709) * -1281683379 - 1] = playerIndex;
            }

            if(null != GameClient.players[playerIndex]) {
               // Type 0 requires the player slot to be empty. An existing player throws, and the
               // exception is wrapped.
               throw new RuntimeException();
            } else {
               EventBus cached = Network.entityCache[playerIndex];
               PlayerActor player;
               (player = GameClient.players[playerIndex] = new PlayerActor(GameClient.worldScene.getActorContext(), (byte)0)).index = playerIndex * 1714292119;
               if(null != Network.playerSlots[playerIndex]) {
                  player.readAppearance(Network.playerSlots[playerIndex]);
               }

               player.setFacing(-1000138653 * cached.clickY, true);
               player.targetIndex = -790543005 * cached.clickX;
               // packed position: plane in bits 28+, region x in bits 14-21, region z in bits 0-7
               int plane = (cached.clickCount * 1966930015 >> 28);
               int regionX = cached.clickCount * 1966930015 >> 14 & 255;
               int regionZ = cached.clickCount * 1966930015 & 255;
               LocationInfo base;
               // The tile is region * 64 plus the local offset minus the scene base. For example,
               // regionX 50 and localX 10 with base 3136 give 3210 - 3136 = 74.
               int tileX = (regionX << 6) + localX - (base = GameClient.worldScene.getBase()).x * -1760580017;
               int tileZ = (regionZ << 6) + localZ - base.y * 283514611;
               player.isPlaceholder = cached.clickHeld;
               player.needsRedraw = cached.clickHandled;
               player.pathSpeeds[0] = Network.bufferB[playerIndex];
               player.plane = player.renderPlane = (byte)plane;
               // A bridge tile puts renderPlane one above plane.
               if(GameClient.worldScene.getBridgeFlags().isBridge(tileX, tileZ)) {
                  ++player.renderPlane;
               }

               player.teleportTo(tileX, tileZ);
               player.isLocked = false;
               // Types 1 to 3 read this record, so they need it to be non-null for the index.
               Network.entityCache[playerIndex] = null;
               return true;
            }
         } else if(1 == type) {
            int planeDelta = reader.readBits(2);
            int packed = 1966930015 * Network.entityCache[playerIndex].clickCount;
            // The plane wraps modulo 4 and the low 28 bits are kept, so plane 3 with delta 2
            // becomes 1.
            Network.entityCache[playerIndex].clickCount = (1896571807 * ((((packed >> 28) + planeDelta & 3) << 28) + (packed & 268435455)));
            return false;
         } else if(type == 2) {
            int bits;
            // The top 2 of the 5 bits are the plane delta and the low 3 are a direction 0..7. The
            // directions move x and z by -1, 0 or +1: 0 is (-1,-1), 1 is (0,-1), 2 is (+1,-1), 3
            // is (-1,0), 4 is (+1,0), 5 is (-1,+1), 6 is (0,+1) and 7 is (+1,+1).
            int planeDelta = (bits = reader.readBits(5)) >> 3;
            int direction = bits & 7;
            int plane = (((bits = 1966930015 * Network.entityCache[playerIndex].clickCount) >> 28) + planeDelta & 3);
            int regionX = bits >> 14 & 255;
            int regionZ = bits & 255;
            if(direction == 0) {
               --regionX;
               --regionZ;
            }

            if(direction == 1) {
               --regionZ;
            }

            if(direction == 2) {
               ++regionX;
               --regionZ;
            }

            if(3 == direction) {
               --regionX;
            }

            if(4 == direction) {
               ++regionX;
            }

            if(direction == 5) {
               --regionX;
               ++regionZ;
            }

            if(6 == direction) {
               ++regionZ;
            }

            if(direction == 7) {
               ++regionX;
               ++regionZ;
            }

            Network.entityCache[playerIndex].clickCount = (1896571807 * (regionZ + ((plane << 28) + (regionX << 14))));
            return false;
         } else {
            int bits;
            // The 18 bits hold a 2-bit plane delta followed by 8-bit x and z deltas. Each sum
            // wraps within 0..255, so a delta of 255 acts as -1: regionX 10 becomes 9.
            int planeDelta = (bits = reader.readBits(18)) >> 16;
            int deltaX = bits >> 8 & 255;
            int deltaZ = bits & 255;
            int packed = 1966930015 * Network.entityCache[playerIndex].clickCount;
            int plane = (packed >> 28) + planeDelta & 3;
            int regionX = (packed >> 14) + deltaX & 255;
            int regionZ = packed + deltaZ & 255;
            Network.entityCache[playerIndex].clickCount = (1896571807 * (regionZ + ((regionX << 14) + (plane << 28))));
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.k()");
      }
   }

   public static void sendMessage(int id, String message) {
      try {
         PulseEvent event;
         (event = EventBus.getOrCreateEvent(2, id)).activate();
         event.stringValue = message;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "us.at()");
      }
   }

   /** A chain entry that holds its object weakly; it is queued on staleQueue once collected. */
   final class WeakEntry extends java.lang.ref.WeakReference<Object> {
      /**
       * Holds the identity hash scaled by a multiplier. Readers multiply it back before masking it
       * into a bucket index.
       */
      int hash;
      WeakEntry next;

      WeakEntry(Object referent, int hash) {
         // Registering with staleQueue is what lets expungeStale find this entry. Until then the
         // entry stays reachable through its chain even after its object is collected.
         super(referent, IdentityWeakMap.this.staleQueue);
         this.hash = hash * -1512844761;
      }
   }
}
