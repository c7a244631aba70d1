package com.game;

/**
 * The type of NpcSync.syncContext, a static that no code reads or sets.
 */
public final class SyncContext {

   /**
    * No instances can exist, since this private constructor is the only one.
    */
   private SyncContext() {
   }
}
