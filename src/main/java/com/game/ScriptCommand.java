/*
 * Base for commands that decode fields from a stream and then apply them to a config table.
 * executeCallPair reads three stack ints and applies the first two to the entity found by the
 * third.
 */
package com.game;

public abstract class ScriptCommand extends LinkedNode {

   abstract void decode(ByteStream buffer);

   abstract void apply(ConfigTable config);

   ScriptCommand() {}

   static final void executeCallPair(ScriptState state) {
      try {
         state.intStackPointer -= -1175642067;
         int first = state.intStack[state.intStackPointer * 681479919];
         int second = state.intStack[681479919 * state.intStackPointer + 1];
         GameUtil.applyPair(EntityLookup.lookupByHash(state.intStack[2 + state.intStackPointer * 681479919]), first, second);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aby.sq()");
      }
   }
}
