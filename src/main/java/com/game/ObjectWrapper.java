/*
 * Wraps an arbitrary object as a LinkedNode, plus a script helper that stores a value derived from
 * GameClient.staticValue into a ScriptState int stack slot.
 */
package com.game;

import com.rs.GameClient;

public final class ObjectWrapper extends LinkedNode {
   public Object value;

   public ObjectWrapper(Object value) {
      this.value = value;
   }

   static final void pushStaticValue(ScriptState state) {
      try {
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.staticValue * -1710848853;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "abn.acb()");
      }
   }
}
