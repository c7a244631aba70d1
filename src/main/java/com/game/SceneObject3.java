/*
 * A placed scene object that keeps one prebuilt mesh, built from its definition, the terrain under
 * it and the terrain above it, plus the shadow returned with that mesh. The constructor builds the
 * mesh once and caches it in model. Picking, bounds and hit testing ask getModelForRender for a
 * mesh with given flags, and it reuses the cached mesh or builds a fresh, uncached one. The
 * flagged state gates merging with neighbouring objects until onRemove clears it. The file also
 * holds unrelated static helpers for settings, script operands, the cache directory and grid
 * filling.
 */
package com.game;

import com.rs.GameClient;

import java.io.File;

public final class SceneObject3 extends SceneEntity implements Phased {
   private ObjectDefinitionLoader2 definitionLoader;
   // Held in encoded form; decoded by multiplying with 1940788231.
   private int definitionId;
   private byte type;
   private byte rotation;
   private boolean selectable;
   private boolean mirrored;
   private Shadow shadow;
   MeshBuffer model;
   private CircleRegion bounds;
   private boolean flagged;
   /**
    * One-bit masks 1, 2, 4 and 8; each entry of ORIENTATION_BITS_HIGH is the matching entry here
    * shifted left by four.
    */
   public static int[] ORIENTATION_BITS_LOW;
   public static int[] ORIENTATION_BITS_HIGH;

   static {
      ORIENTATION_BITS_LOW = new int[]{1, 2, 4, 8};
      ORIENTATION_BITS_HIGH = new int[]{16, 32, 64, 128};
   }

   @Override
   final boolean isTranslucent() {
      try {
         if(this.model == null) {
            return false;
         } else {
            return this.model.isReady();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.be()");
      }
   }

   @Override
   final boolean isStatic() {
      try {
         if(this.model == null) {
            return true;
         } else if(!this.model.isValid()) {
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bf()");
      }
   }

   // Reuses the cached model when its flags already satisfy the request, otherwise builds a new one.
   private MeshBuffer getModelForRender(AbstractRenderer renderer, int flags) {
      try {
         // getMissingFlags returning 0 means the cached mesh already has every requested flag.
         // Otherwise a mesh is built for this call and not stored, so repeated calls with unmet
         // flags rebuild it each time.
         if(this.model != null && renderer.getMissingFlags(this.model.getFlags(), flags) == 0) {
            return this.model;
         } else {
            ObjectPair pair;
            if((pair = this.buildModelData(renderer, flags)) == null) {
               return null;
            } else {
               return (MeshBuffer)pair.first;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bl()");
      }
   }

   /**
    * Returns the mesh and shadow pair from the definition, or null when the definition yields
    * nothing; callers read first as the mesh and second as the shadow.
    */
   private ObjectPair buildModelData(AbstractRenderer renderer, int flags) {
      try {
         ObjectDefinition definition = this.definitionLoader.getDefinition(this.definitionId * 1940788231);
         Ground ground;
         Ground upperGround;
         // Mirrored objects sit on the alternate ground of their plane and use ground plane 0 as
         // the upper surface; others use the next plane up, and plane 3 has none, so upperGround
         // is null there.
         if(this.mirrored) {
            ground = this.scene.altGrounds[this.plane];
            upperGround = this.scene.grounds[0];
         } else {
            ground = this.scene.grounds[this.plane];
            if(this.plane < 3) {
               upperGround = this.scene.grounds[this.plane + 1];
            } else {
               upperGround = null;
            }
         }

         Position position = this.getLocator().position;
         return definition.createModel(renderer, flags, (int)this.type, (int)this.rotation, ground, upperGround, (int)position.x, (int)position.y, (int)position.z, false, null);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.br()");
      }
   }

   @Override
   public final int getHeight() {
      try {
         return this.model != null?this.model.getHeight():0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bm()");
      }
   }

   @Override
   final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
      try {
         if(this.model == null) {
            return null;
         } else {
            Matrix44 transform = this.getWorldMatrix();
            // The handler comes from selectable, which the constructor sets false for mirrored
            // objects and for definitions whose interaction type decodes to zero. Drawing into
            // hitRegions[0] then records where the mesh falls on screen.
            WidgetInputHandler entity = DataStore.obtainEntity(this.selectable);
            this.model.draw(transform, this.hitRegions[0], 0);
            return entity;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bo()");
      }
   }

   @Override
   final void prefetch(AbstractRenderer renderer) {
   }

   @Override
   public final CircleRegion getBounds(AbstractRenderer renderer) {
      try {
         Position position = this.getLocator().position;
         // Bounds are computed on first use from a mesh at flags 0 and then cached; nothing in
         // this class clears the cache, so later moves or mesh changes don't update it.
         if(this.bounds == null) {
            this.bounds = TileKey.createFromRasterizer((int)position.x, (int)position.y, (int)position.z, this.getModelForRender(renderer, 0));
         }

         return this.bounds;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bc()");
      }
   }

   @Override
   final boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY) {
      try {
         MeshBuffer mesh;
         // Hit testing needs a mesh with flag 131072, which may force an uncached rebuild if the
         // constructor's mesh lacks it.
         if((mesh = this.getModelForRender(renderer, 131072)) == null) {
            return false;
         } else {
            Matrix44 transform = this.getWorldMatrix();
            return mesh.pick(mouseX, mouseY, transform, false, 0);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bu()");
      }
   }

   @Override
   public final boolean isDone() {
      return false;
   }

   @Override
   final void onRemove() {
      try {
         // Clearing flagged makes canMerge return false afterwards. The mask -65537 clears only
         // bit 65536, which the constructor sets through 67584 (65536 + 2048) for flagged objects.
         this.flagged = false;
         if(this.model != null) {
            this.model.setFlags(this.model.getFlags() & -65537);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bq()");
      }
   }

   @Override
   final boolean canMerge() {
      try {
         return this.flagged;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bw()");
      }
   }

   @Override
   final void mergeWith(RenderRefresher other, int x, int y, int z, boolean merge) {
      try {
         // Only SceneObject3 and SceneObjectRef neighbours are blended, and only when both meshes
         // exist; any other type is ignored.
         if(other instanceof SceneObject3) {
            SceneObject3 otherObject = (SceneObject3)other;
            if(this.model != null && otherObject.model != null) {
               this.model.blendWith(otherObject.model, x, y, z, merge);
            }
         } else if(other instanceof SceneObjectRef) {
            SceneObjectRef otherRef = (SceneObjectRef)other;
            if(this.model != null && otherRef.mesh != null) {
               this.model.blendWith(otherRef.mesh, x, y, z, merge);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bk()");
      }
   }

   @Override
   public final void advance() {
      try {
         if(this.model != null) {
            this.model.step();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.p()");
      }
   }

   @Override
   public final void reset() {
      try {
         // The shadow is cleared before it is applied, so a second call finds null and does
         // nothing. This body matches detachShadow apart from the final argument.
         Shadow detached = this.shadow;
         this.shadow = null;
         Position position = this.getLocator().position;
         if(detached != null) {
            this.scene.applyShadowGrounds(detached, this.plane, (int)position.x, (int)position.z, (boolean[])null, 580390895);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.d()");
      }
   }

   public final void detachShadow() {
      try {
         Shadow detached = this.shadow;
         this.shadow = null;
         Position position = this.getLocator().position;
         if(detached != null) {
            this.scene.applyShadowGrounds(detached, this.plane, (int)position.x, (int)position.z, (boolean[])null, 2001227588);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.k()");
      }
   }

   @Override
   public final int getPhase() {
      try {
         // The phase reported is the placement type byte, and getCount below reports the rotation
         // byte.
         return this.type;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.f()");
      }
   }

   @Override
   public final int getCount() {
      try {
         return this.rotation;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.b()");
      }
   }

   @Override
   public final int getLimit() {
      try {
         // Returns the decoded definition id, the same value buildModelData passes to the loader.
         return 1940788231 * this.definitionId;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.a()");
      }
   }

   public SceneObject3(SceneRenderer2 grid, AbstractRenderer renderer, ObjectDefinitionLoader2 loader, ObjectDefinition definition, int x, int y, int level, int baseX, int baseY, boolean mirrored, int type, int rotation, boolean flagged) {
      super(grid, level, baseX, baseY, x, y, RequirementMatcher.selectDirection(type, rotation));
      this.definitionLoader = loader;
      // Stored encoded; getLimit and buildModelData decode it with 1940788231.
      this.definitionId = definition.id * 584655573;
      this.mirrored = mirrored;
      // Both are narrowed to byte, so only values that fit a byte survive unchanged.
      this.type = (byte)type;
      this.rotation = (byte)rotation;
      this.selectable = definition.interactionType * 1532834983 != 0 && !mirrored;
      this.flagged = flagged;
      // Base flags are 2048; flagged objects use 67584, which adds bit 65536, and randomized
      // definitions also OR in 524288.
      int modelFlags = 2048;
      if(this.flagged) {
         modelFlags = 67584;
      }

      if(definition.randomized) {
         modelFlags |= 524288;
      }

      ObjectPair pair;
      if((pair = this.buildModelData(renderer, modelFlags)) != null) {
         this.model = (MeshBuffer)pair.first;
         this.shadow = (Shadow)pair.second;
         // Flagged or randomized objects keep the result of copy with the full flag set instead of
         // the mesh the definition returned. Randomized ones then take offsets from the world
         // scene constants, each decoded by its own multiplier.
         if(this.flagged || definition.randomized) {
            this.model = this.model.copy((byte)0, modelFlags, false);
            if(definition.randomized) {
               SceneConstants constants = GameClient.worldScene.getSceneConstants();
               this.model.setOffsets(1599271859 * constants.randomX, 1630923113 * constants.randomY, -1560648831 * constants.randomWidth, -57569897 * constants.randomDelay);
            }
         }
      }

      this.setDrawPriority(1);
   }

   /**
    * Returns true when the renderer already matches the request or the switch succeeded. When
    * activate fails, enabled falls back to false, matches wasEnabled and the method returns false
    * without saving.
    */
   public static boolean setAudioEnabled(boolean enabled) {
      try {
         boolean wasEnabled = MemoryTools.renderer.isActive();
         if(enabled == wasEnabled) {
            return true;
         } else {
            if(enabled) {
               if(!MemoryTools.renderer.activate()) {
                  enabled = false;
               }
            } else {
               MemoryTools.renderer.deactivate();
            }

            if(enabled == wasEnabled) {
               return false;
            } else {
               Interface state = Client.localPlayerState;
               // Only a real change reaches here; the new state is stored as 1 or 0 and saved at
               // once.
               state.setValue(state.enabledSetting, enabled?1:0);
               WorldUpdater.saveState();
               return true;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.gg()");
      }
   }

   static final void opPushString(ScriptState state) {
      try {
         // The operand at the current instruction indexes the string table; a null entry is pushed
         // as an empty string, so the stack always grows by one.
         int index = state.currentIntOperands[state.currentIndex * 1883543357];
         String value;
         if((value = (String)StringTable.strings[index]) == null) {
            state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = "";
         } else {
            state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = value;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.bp()");
      }
   }

   static final void opPushItemCount(ScriptState state) {
      try {
         // Reads a chunk id, looks up that map chunk and writes its rotation, encoded by
         // 1023000389, back to the stack. The two pointer updates cancel, so the pointer ends
         // where it started.
         int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         MapChunk chunk = KeyState.regionCache.getMapChunk(id);
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = chunk.rotation * 1023000389;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.amx()");
      }
   }

   public static void setCacheFile(File file) {
      try {
         // The directory is stored even when the existence check then throws; cacheAvailable is
         // set to true only for an existing file.
         MiscUtil.cacheDir = file;
         if(!file.exists()) {
            throw new RuntimeException("");
         }

         MiscUtil.cacheAvailable = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.a()");
      }
   }

   static void fillScanlineRange(int left, int right, int top, int bottom, int value) {
      try {
         // Draws a rectangle outline: full top and bottom rows first, then only the left and right
         // cells of the rows between. The post-increment and post-decrement keep those end rows
         // out of the loop, and when top equals bottom the same row is filled twice and the loop
         // does not run.
         ProjectileEffect.fillArray(ActionHandler.grid[top++], left, right, value);
         ProjectileEffect.fillArray(ActionHandler.grid[bottom--], left, right, value);

         for(int row = top; row <= bottom; ++row) {
            ActionHandler.grid[row][right] = ActionHandler.grid[row][left] = value;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wg.v()");
      }
   }
}
