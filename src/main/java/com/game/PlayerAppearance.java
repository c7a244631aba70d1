/*
 * Holds the ids and recolor and retexture pairs for a composite model and builds it from its
 * KitManager's archiveB. Body ids in modelIds and up to five equipment ids are each loaded and
 * merged into one Model. Older-format parts pass through applyIdFixes, and the color and texture
 * pairs are applied after merging. Two check methods test whether the same files are loaded, and
 * both loading and checking hold the lock on archiveB.
 */
package com.game;

import com.rs.AudioHolder;
import com.rs.Model;
import com.rs.NpcType;

public final class PlayerAppearance {
   public boolean useAltIds = false;
   KitManager renderContext;
   short[] recolorFrom;
   short[] recolorTo;
   short[] retextureFrom;
   short[] retextureTo;
   /**
    * wearSlots and bodyPartIds split the values 0 to 15 between them with none shared or missing:
    * 0 to 6 and 14 in one, 7 to 13 and 15 in the other.
    */
   public static int[] wearSlots = new int[]{0, 1, 2, 3, 4, 5, 6, 14};
   public static int[] bodyPartIds = new int[]{7, 8, 9, 10, 11, 12, 13, 15};
   /**
    * Five equipment slots in which -1 marks an empty slot; the loops below always walk exactly
    * five entries.
    */
   int[] equipmentIds = new int[]{-1, -1, -1, -1, -1};
   int[] modelIds;
   static int counter;

   /**
    * Returns null when modelIds is unset. Otherwise it loads each id, adding
    * CacheSettings.alternateModelOffset when useAltIds is set, and merges the parts unless there
    * is only one.
    */
   public final Model buildModel() {
      try {
         if(this.modelIds == null) {
            return null;
         } else {
            Model[] models = new Model[this.modelIds.length];
            // No other block synchronized on archiveB runs while these loads are in progress.
            synchronized(this.renderContext.archiveB) {
               for(int i = 0; i < this.modelIds.length; ++i) {
                  models[i] = Model.loadModel(this.renderContext.archiveB, this.modelIds[i] + (this.useAltIds?CacheSettings.alternateModelOffset:0));
               }
            }
            for(int i = 0; i < this.modelIds.length; ++i) {
               // Parts whose formatVersion is below 13 get applyIdFixes after the lock is
               // released.
               if(models[i].formatVersion < 13) {
                  models[i].applyIdFixes();
               }
            }
            Model m;
            if(1 == models.length) {
               m = models[0];
            } else {
               m = new Model(models, models.length);
            }
            if(m == null) {
               return null;
            } else {
               // Each recolorFrom entry pairs with the recolorTo entry at the same index, so
               // recolorTo needs at least as many entries; retextureTo is paired with
               // retextureFrom the same way.
               if(this.recolorFrom != null) {
                  for(int i = 0; i < this.recolorFrom.length; ++i) {
                     m.replaceFaceColor(this.recolorFrom[i], this.recolorTo[i]);
                  }
               }
               if(this.retextureFrom != null) {
                  for(int i = 0; i < this.retextureFrom.length; ++i) {
                     m.replaceTextureId(this.retextureFrom[i], this.retextureTo[i]);
                  }
               }
               return m;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fi.p()");
      }
   }

   public final boolean areEquipmentModelsLoaded() {
      try {
         boolean loaded = true;
         synchronized(this.renderContext.archiveB) {
            for(int i = 0; i < 5; ++i) {
               if(-1 != this.equipmentIds[i] && !this.renderContext.archiveB.isFileLoaded(this.equipmentIds[i], 0)) {
                  loaded = false;
               }
            }
            return loaded;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fi.i()");
      }
   }

   public final Model buildChatheadModel() {
      try {
         Model[] models = new Model[5];
         int count = 0;
         Model m;
         synchronized(this.renderContext.archiveB) {
            // Empty slots are skipped and loaded parts are packed from index 0. With equipmentIds
            // {-1, 10, -1, 20, -1}, models holds the parts for 10 and 20 and count ends at 2.
            // These ids get no alternate offset; useAltIds scales each part by 56 on all three
            // axes instead.
            for(int i = 0; i < 5; ++i) {
               if(this.equipmentIds[i] != -1) {
                  m = Model.loadModel(this.renderContext.archiveB, this.equipmentIds[i]);
                  if(this.useAltIds) {
                     m.scale(56, 56, 56);
                  }

                  models[count++] = m;
               }
            }
         }
         for(int i = 0; i < 5; ++i) {
            if(null != models[i] && models[i].formatVersion < 13) {
               models[i].applyIdFixes();
            }
         }
         m = new Model(models, count);
         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               m.replaceFaceColor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }
         if(this.retextureFrom != null) {
            for(int i = 0; i < this.retextureFrom.length; ++i) {
               m.replaceTextureId(this.retextureFrom[i], this.retextureTo[i]);
            }
         }
         return m;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fi.k()");
      }
   }

   public final boolean areBodyModelsLoaded() {
      try {
         // A null modelIds counts as loaded, matching buildModel returning null for it.
         if(this.modelIds == null) {
            return true;
         } else {
            boolean loaded = true;
            synchronized(this.renderContext.archiveB) {
               for(int i = 0; i < this.modelIds.length; ++i) {
                  // Uses the same offset rule as buildModel, so both look at the same files. The
                  // loop checks every id rather than stopping at the first missing one.
                  if(!this.renderContext.archiveB.isFileLoaded(this.modelIds[i] + (this.useAltIds?CacheSettings.alternateModelOffset:0), 0)) {
                     loaded = false;
                  }
               }
               return loaded;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fi.b()");
      }
   }

   static final void runItemScript(ScriptState state) {
      try {
         NpcType entity = EntityLookup.lookupByHash(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
         FrameHelper.execute(entity, state);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fi.nc()");
      }
   }

   static final void pushNamePrefix(ScriptState state) {
      try {
         int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         // An id with no config, or a config whose first face has no name, pushes an empty string,
         // so exactly one object is pushed in every case.
         if(AudioHolder.entityConfigs[id] == null) {
            state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = "";
         } else {
            String name;
            if((name = AudioHolder.entityConfigs[id].faces[0].name) == null) {
               state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = "";
            } else {
               // Pushes the part of the name before the first ':', or the whole name if it has none
               state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = name.indexOf(58) < 0 ? name : name.substring(0, name.indexOf(58));
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fi.aly()");
      }
   }

   static void clearCaches() {
      try {
         synchronized(NativeLibraries.pool) {
            NativeLibraries.pool.clear();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fi.i()");
      }
   }

   public static void resetClientState() {
      try {
         // Resets both ScriptRunner queues, reseeds idSeed with a fixed value and sets running
         // back to true.
         ScriptRunner.handlers.resetState();
         ScriptRunner.pendingTasks.resetState();
         ScriptRunner.idSeed = 7881601697932874601L;
         ScriptRunner.running = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fi.b()");
      }
   }

   PlayerAppearance() {
   }
}
