/*
 * A linked node that holds an int, stored multiplied by a constant. It also has a script op that
 * looks up an entity from a stack int and passes it to ToneSynth.executeStringOp.
 */
package com.game;

public final class IntParam extends LinkedNode {
   public int intValue;
   public static long lastTickTime;

   public IntParam(int value) {
      this.intValue = value * -898670337;
   }

   static final void executeSelectedScript(ScriptState q) {
      try {
         com.rs.NpcType entity = EntityLookup.lookupByHash(q.intStack[(q.intStackPointer -= -391880689) * 681479919]);
         ToneSynth.executeStringOp(entity, q);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "abt.nt()");
      }
   }
}
