package com.game;

import com.rs.NpcDefinition;

/**
 * Per-instance changes to an npc model a script can make: the model ids, colours and textures
 * used instead of the definition's, and a stamp that changes with every edit so cached meshes are
 * rebuilt. The stamp is stored multiplied; read as cacheId * -8495627389615588201L.
 */
public final class MeshModifiers {
   public long cacheId;
   public int[] modelIds;
   public short[] recolors;
   public short[] retextures;

   /** Starts from the definition's own models, colours and textures. */
   public MeshModifiers(NpcDefinition definition, boolean head) {
      // Each array is cloned so that script edits leave the definition's arrays unchanged. An
      // array the definition lacks stays null here.
      if (definition.modelIds != null) {
         this.modelIds = definition.modelIds.clone();
      }
      if (definition.modifiedColors != null) {
         this.recolors = definition.modifiedColors.clone();
      }
      if (definition.retextureTo != null) {
         this.retextures = definition.retextureTo.clone();
      }
   }
}
