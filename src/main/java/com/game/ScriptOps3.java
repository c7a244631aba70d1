/*
 * Script-op handlers that take operands from a ScriptState's int stack and push results onto its
 * int or object stack, plus a small holder of four values and one value derived from them.
 * Handlers that read an interface use the secondary one when state.secondaryActive is set and the
 * primary one otherwise. Each handler rethrows a RuntimeException wrapped with its own tag.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class ScriptOps3 {
   int fourth;
   int combined;
   int second;
   int third;
   int first;

   static final void pushStringLocal(ScriptState state) {
      try {
         NpcType def = (state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry;
         int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         // The id is 1-based, so id 1 reads optionTexts[0]. A missing array, an id past its end or
         // a null entry pushes an empty string instead.
         --id;
         if (def.optionTexts == null || id >= def.optionTexts.length || def.optionTexts[id] == null) {
            state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = "";
         } else {
            state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = def.optionTexts[id];
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mp.pu()");
      }
   }

   static final void clipRect(ScriptState state) {
      try {
         state.intStackPointer -= -1567522756;
         // Reads four ints from the stack in order and passes them to ScriptOps.applyRect with a
         // fixed 256.
         ScriptOps.applyRect(state.intStack[state.intStackPointer * 681479919], state.intStack[state.intStackPointer * 681479919 + 1], state.intStack[state.intStackPointer * 681479919 + 2], state.intStack[3 + state.intStackPointer * 681479919], 256);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mp.tz()");
      }
   }

   static final void getItemCost(ScriptState state) {
      try {
         int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         // Replaces the id it read with a value taken from GameClient.regions[id]; an id outside
         // the array throws, and the exception is wrapped.
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.regions[id].offsetY * 5713347;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mp.yu()");
      }
   }

   static final void popDiscard(ScriptState state) {
      try {
         // Only moves the pointer; the dropped entries are neither read nor cleared.
         state.intStackPointer -= -783761378;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mp.afs()");
      }
   }

   ScriptOps3(int first, int second, int third, int fourth) {
      this.first = first * -727927571;
      this.second = second * 1245468715;
      this.third = third * -75483929;
      this.fourth = fourth * -821826869;
      // combined is computed once here, so later changes to third or fourth do not update it.
      this.combined = -1374344735 * this.fourth - this.third * -193549091;
   }

   static final void hasAccess(ScriptState state) {
      try {
         int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         WidgetFrame iface;
         if (state.secondaryActive) {
            iface = state.secondaryInterface;
         } else {
            iface = state.primaryInterface;
         }

         // Pushes 1 when trySetEntry succeeds with the scene source's active entry and the hash,
         // else 0.
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = iface.trySetEntry(state.sceneSource.activeEntry, hash)?1:0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mp.aob()");
      }
   }
}
