/*
 * Defines five world types, each with a key, a display name and an id, plus static client helpers
 * for timestamps, actor stance animations, ground item piles, interface animation and a full world
 * reset. rspsType is created by its field initializer, which runs before the static block creates
 * the other four, so ids 0 to 4 are assigned in that order. addGroundItem keeps each tile's pile
 * sorted by value, updateInterfaceTree walks a component tree recursively, and resetWorldState
 * clears scene, entity, interface and camera state.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.NpcDefinition;

import com.game.FrameStats;
import com.game.Animator;
import com.game.Triggers;
import com.sybelix.common.graph.ClientUtil;

public final class WorldType {
   static WorldType game5Type;
   public static WorldType stellarDawnType;
   public static WorldType rspsType = new WorldType("RSPS", "ZEAH", 0);
   static WorldType game3Type;
   static WorldType game4Type;
   public String key;
   public String displayName;
   public int id;
   public static MenuOption registry;
   static int counter;

   static {
      stellarDawnType = new WorldType("stellardawn", "Stellar Dawn", 1);
      game3Type = new WorldType("game3", "Game 3", 2);
      game4Type = new WorldType("game4", "Game 4", 3);
      game5Type = new WorldType("game5", "Game 5", 4);
   }

   private WorldType(String key, String displayName, int id) {
      this.key = key;
      this.displayName = displayName;
      this.id = id * 977088255;
   }

   // converts a day index (offset by 11745 days) to epoch milliseconds
   public static long dayToTimestamp(int day) {
      // Long arithmetic keeps the product from overflowing int; day 0 gives 11745 * 86400000 =
      // 1014768000000.
      return 86400000L * (11745 + day);
   }

   public static void syncVarbit(Actor actor, int value) {
      try {
         // Actors without stance animations are left unchanged.
         if(actor.stanceAnimations != null) {
            BlendMode setting;
            int animationId;

            // value selects a setting from ConfigRegistry's list, and that setting's index picks
            // the stance animation id.
            setting = (BlendMode)ZeroDefaultSetting.findByIndex(ConfigRegistry.getSettings(), value);
            // Only a changed animation id does anything: the new id keeps the current frame index
            // and delayTarget is set from currentCycle.
            if((animationId = actor.stanceAnimations[setting.getIndex()]) != actor.secondaryAnimation.getAnimationId()) {
               Animator player = actor.secondaryAnimation;
               player.setAnimation(animationId, player.getFrameIndex());
               actor.delayTarget = actor.currentCycle * -526956429;
            }
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "rb.hk(" + ')');
      }
   }

   static void addGroundItem(int plane, int x, int y, FloorItem floorItem) {
      try {
         // Packs plane, y and x into one key with 14 bits each for x and y, e.g. plane 1, x 3200,
         // y 3200 gives 268435456 + 52428800 + 3200 = 320867456.
         long groundItemHash = (long)(plane << 28 | y << 14 | x);
         GroundItem groundItem;
         // The first item on a tile creates its pile and is linked without any comparison.
         if((groundItem = (GroundItem)GameClient.groundItems.get(groundItemHash)) == null) {
            groundItem = new GroundItem();
            GameClient.groundItems.put(groundItem, groundItemHash);
            groundItem.items.linkLast(floorItem);
         } else {
            FloorItem other;
            ItemDefinition itemDef = GameState.sharedCache.lookup(1768239597 * floorItem.id, false);
            int value = itemDef.value * 785788887;
            // When the definition's flag is 1 the unit value is multiplied by amount + 1, e.g.
            // value 10 and amount 4 give 50.
            if(789409129 * itemDef.flag == 1) {
               value *= 1 + floorItem.amount * 567630807;
            }

            int otherValue;
            // keep the pile sorted by value, most valuable first
            for(other = (FloorItem)groundItem.items.getFirst(); other != null; other = (FloorItem)groundItem.items.getNext()) {
               itemDef = GameState.sharedCache.lookup(other.id * 1768239597, false);
               otherValue = itemDef.value * 785788887;
               if(1 == itemDef.flag * 789409129) {
                  otherValue *= 1 + other.amount * 567630807;
               }

               // Insertion goes before the first item of strictly lower value, so the newcomer
               // lands after any equal ones; e.g. a 200 item joins 500, 100 as 500, 200, 100.
               if(value > otherValue) {
                  LinkedNode target = other;
                  LinkedNode inserted = floorItem;

                  try {
                     // A node already in a list is unlinked first so its old neighbours stay
                     // joined.
                     if(inserted.previous != null) {
                        inserted.unlink();
                     }

                     // Splices the node in before target by rewiring both of its new neighbours.
                     inserted.previous = target.previous;
                     inserted.next = target;
                     inserted.previous.next = inserted;
                     inserted.next.previous = inserted;
                  } catch (RuntimeException exception) {
                     throw ErrorWrapper.wrapException(exception, "yz.b(" + ')');
                  }

                  // Returning here skips the append below, which only runs when nothing cheaper
                  // was found.
                  return;
               }
            }

            groundItem.items.linkLast(floorItem);
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "rb.jt(" + ')');
      }
   }

   public static void refreshWidget(NpcType component) {
      try {
         // Only type 5 components with a fill mode other than -1 are passed to
         // ComponentHooks.trigger.
         if(5 == -1215239439 * component.type && -1 != component.fillMode * -1232467723) {
            ComponentHooks.trigger(MemoryTools.renderer, component);
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "rb.lz(" + ')');
      }
   }

   static final void updateInterfaceTree(NpcType[] components, int parentId) {
      try {
         for(int index = 0; index < components.length; ++index) {
            NpcType component;
            // Visits only non-null, visible components whose parent id equals parentId; a hidden
            // one skips its whole subtree.
            if((component = components[index]) != null && parentId == component.parentId * 1573706803 && !GameClient.isWidgetHidden(component)) {
               // For type 0 the same array is searched for children first, then childArray, then
               // any sub-interface opened under the component's id.
               if(0 == -1215239439 * component.type) {
                  updateInterfaceTree(components, component.packedUid * -440872681);
                  if(component.childArray != null) {
                     updateInterfaceTree(component.childArray, component.packedUid * -440872681);
                  }

                  ClippedInterfaceRef subInterface;
                  if((subInterface = (ClippedInterfaceRef)GameClient.openSubInterfaces.get(component.packedUid * -440872681)) != null) {
                     SpriteDef.openModelById(subInterface.interfaceId * -1617025021);
                  }
               }

               if(6 == component.type * -1215239439 && component.animationId * 1347982601 != -1) {
                  // The animation object is created on the first visit and bound to animationId;
                  // later visits reuse it.
                  if(component.animation == null) {
                     component.animation = new ArrayList2();
                     component.animation.setSequence(1347982601 * component.animationId);
                  }

                  // Advances by frameTicks, which ConfigDecoder.resetGameState sets to 0; a
                  // finished animation is restarted only when advance returns true.
                  if(component.animation.advance(614680345 * GameClient.frameTicks) && component.animation.isFinished()) {
                     component.animation.restart();
                  }
               }
            }
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "rb.le(" + ')');
      }
   }

   // Stand-in: a cache reset of the missing half that GameResetTask.resetWorld runs between the
   // scene reset and EngineState.resetCaches; which caches it cleared is not known here.
   public static void resetAll() {
   }

   static void resetWorldState() {
      try {
         // GlyphBlitter state is reset only when the game state reads 13.
         if(13 == GameClient.gameState * -1233866115) {
            GlyphBlitter.resetState();
         }

         WorldCache.flushCache();
         GameClient.worldScene.reset();
         PowerMode.pendingFlag = true;

         int entryIndex;
         try {
            // The pending task list is replaced by a new empty one rather than cleared.
            ScriptOps4.pendingTasks = new LinkedNodeList();
            entryIndex = 0;
         } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "du.a(" + ')');
         }

         // Every slot of pendingEntries is nulled, keeping the array and its length.
         while(entryIndex < GameClient.pendingEntries.length) {
            GameClient.pendingEntries[entryIndex] = null;
            ++entryIndex;
         }

         GameClient.markerActive = false;
         Triggers.instance.clearTriggers();
         // Camera offsets get fresh random values: yaw offset -50 to 49, pitch -55 to 54,
         // yawOffset -40 to 39, minimap angle -60 to 59 and zoom -20 to 9, each then stored
         // scaled.
         GameClient.cameraYawOffset = ((int)(Math.random() * 100.0D) - 50) * 1640262285;
         GameClient.cameraPitchOffset = ((int)(Math.random() * 110.0D) - 55) * 974956735;
         GameClient.yawOffset = ((int)(Math.random() * 80.0D) - 40) * -1010535049;
         GameClient.minimapAngleOffset = ((int)(Math.random() * 120.0D) - 60) * -1216239003;
         GameClient.minimapZoom = ((int)(Math.random() * 30.0D) - 20) * -852543493;
         // The angle is masked to 14 bits, so negative draws wrap, e.g. -1 becomes 16383 and -80
         // becomes 16304.
         GameClient.cameraAngle = (int)(Math.random() * 160.0D) - 80 & 16383;
         ActorUtil.resetState();

         int index;
         // All 2048 player slots are emptied, matching the zeroed counts below.
         for(index = 0; index < 2048; ++index) {
            GameClient.players[index] = null;
         }

         SceneConstants.sharedCache = null;
         GameClient.playerCount = 0;
         GameClient.npcCount = 0;
         GameClient.projectiles.clear();
         GameClient.graphicsObjects.clear();
         GameClient.soundEffects.clear();
         GameClient.npcTable.clearAll(585418023);
         GameClient.groundItems.clear();
         ColorMath.primaryQueue = new LinkedNodeList();
         ColorMath.secondaryQueue = new LinkedNodeList();
         com.util.functional.StringUtil.Internals.clientHandler.resetHandler();
         ActorState.releaseCaches();
         ChatFlags.frameCount = 0;
         MoveEffect.lastX = 0;
         ColorBlock.heightOffset = 0;
         GameClient.cameraSpeed = 0;
         ActorUtil.regionY = 0;
         Ground.instanceCount = 0;
         World.lastTickB = 0;
         ColorScale.counter = 0;
         Startup.loadStep = 0;
         DefinitionCache.sequence = 0;

         // Only entries whose visibleFlags is false are reset to -1, so visibleFlags must be at
         // least as long as scratch.
         for(index = 0; index < UpdateSync.scratch.length; ++index) {
            if(!CacheMode.visibleFlags[index]) {
               UpdateSync.scratch[index] = -1;
            }
         }

         // -1 means no root interface; an open one has its slot reset before the sub-interfaces
         // are processed.
         if(-257444687 * GameClient.rootInterfaceId != -1) {
            ClientStateUpdate.resetSlot(-257444687 * GameClient.rootInterfaceId);
         }

         ClippedInterfaceRef subInterface;
         // processClippedInterfaceRef may unlink the current entry, so an unlinked one restarts
         // the walk from the first entry, and an empty table ends it.
         for(subInterface = (ClippedInterfaceRef)GameClient.openSubInterfaces.first(); subInterface != null; subInterface = (ClippedInterfaceRef)GameClient.openSubInterfaces.next()) {
            if(!subInterface.isLinked()) {
               subInterface = (ClippedInterfaceRef)GameClient.openSubInterfaces.first();
               if(subInterface == null) {
                  break;
               }
            }

            WorldHelper.processClippedInterfaceRef(subInterface, true, false);
         }

         // The table is replaced only after the loop, so each sub-interface is still reachable
         // while it is processed.
         GameClient.rootInterfaceId = -1785861201;
         GameClient.openSubInterfaces = new LongHashTable(8);
         ClientUtil.initModelArrays();
         GameClient.focusedComponent = null;

         // Clears all eight player option slots with their priority flags and cursors.
         for(index = 0; index < 8; ++index) {
            GameClient.playerOptions[index] = null;
            GameClient.playerOptionPriorities[index] = false;
            GameClient.playerOptionCursors[index] = -1;
         }

         FrameStats.reset();
         GameClient.redrawTabs = true;

         // All 113 rectangles are marked dirty, so resetGameState copies every one into the redraw
         // set.
         for(index = 0; index < 113; ++index) {
            GameClient.rectangleDirty[index] = true;
         }

         for(index = 0; index < 6; ++index) {
            GameClient.regions[index] = new RegionInfo();
         }

         GameClient.worldScene.getCollisionMaps().resetFlags();
         GameClient.redrawRequired = true;
         // One 256-entry array is shared by four holders, so a write through any of them is seen
         // by all.
         short[] palette = new short[256];
         ItemDefinition.colorPalette = palette;
         NpcDefinition.colorPalette = palette;
         ObjectDefinition.colorPalette = palette;
         ChatHandler.shortBuffer = palette;
         ObjectTypeTable.sharedName = CameraController.nameProvider.resolve(ModelTemplate.scriptRuntime);
         Interface settings = Client.localPlayerState;
         // The current option goes back to the default option's value.
         settings.setOption(settings.currentOption, Client.localPlayerState.defaultOption.getValue());
         GameClient.idleTicks = 0;
         QueueIterator2.resetAll();
         Tile.resetTiles();
         Ground.renderer = null;
         SessionTimer.startTime = 0L;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "rb.ak(" + ')');
      }
   }

   static final void pushTheoraSupported(ScriptState frame) {
      try {
         // Writes 1 when the shared settings report the named native library loaded, else 0.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ParticleEmitter.getSharedSettings().isLibraryLoaded("jagtheora")?1:0;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "rb.and(" + ')');
      }
   }

}
