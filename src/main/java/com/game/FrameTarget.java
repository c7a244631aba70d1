/*
 * Declares the attach operations shared by render targets: one unindexed and one indexed
 * setTarget, plus a completeness check. It also carries two static helpers, a guarded
 * cookie-string builder and a scan of scene entries for the first one whose map chunk qualifies.
 */
package com.game;

import com.rs.AudioHolder;

public abstract class FrameTarget extends FontRegistry {

   FrameTarget() {}

   public abstract void setTarget(RenderNode target);

   public abstract void setTarget(int index, RenderNode target);

   public abstract boolean isComplete();

   public static void setDobCookie() {
      try {
         if(AudioHolder.getRenderTarget() != RenderTarget.DEFAULT) {
            try {
               String domain = ParamTable.applet.getParameter(Kind.kind8.value);
               int days = (int)(NpcPatcher.nextMonotonicTime() / 86400000L) - 11745;
               String cookie = "usrdob=" + days + "; version=1; path=/; domain=" + domain;
               // The cookie script is built but never executed.
               new StringBuilder("document.cookie=\"").append(cookie).append("\"");
            } catch (Throwable e) {
               ;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "we.ni()");
      }
   }

   /**
    * Calls Scene.cacheManager.next() until it returns null. Returns the first entry whose map
    * chunk exists, is tradeable and matches Scene.resourceProvider. Returns null when no entry
    * matches or when either scene field is null.
    */
   public static SceneObject findActiveEntry() {
      try {
         if(null != Scene.sceneObjects && null != Scene.cacheManager) {
            SceneObject entry;
            for(entry = (SceneObject)Scene.cacheManager.next(); null != entry; entry = (SceneObject)Scene.cacheManager.next()) {
               MapChunk chunk;
               if((chunk = Scene.mapRegionCache.getMapChunk(entry.entityId * -530122905)) != null && chunk.tradeable && chunk.matchesConditions(Scene.resourceProvider)) {
                  return entry;
               }
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "we.ch()");
      }
      return null;
   }
}
