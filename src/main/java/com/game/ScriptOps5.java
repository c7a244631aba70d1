/*
 * Script instructions that move values between the script's int stack and game state, plus a
 * string hash.
 */
package com.game;

import com.rs.NpcType;
public final class ScriptOps5 {

   static int scratchA = 0;
   static int scratchB = 0;
   public static ScriptHandlers sessionStore;
   static OpcodeType frameSource;
   public static boolean active;

   static final void pushActionSlot(ScriptState state) {
      try {
         NpcType component = (state.secondaryActive?state.secondaryInterface:state.primaryInterface).entry;
         // Uses the secondary interface's entry when secondaryActive is set, otherwise the primary
         // interface's entry.
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = component.viewOffsetY * -1523987341;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "z.pa()");
      }
   }

   /**
    * Computes hash*31 + char for each character, the String.hashCode formula with wrapping
    * overflow. For example, "ab" gives 97*31+98 = 3105.
    */
   public static int hashString(CharSequence text) {
      try {
         int length = text.length();
         int hash = 0;

         for(int i = 0; i < length; ++i) {
            hash = (hash << 5) - hash + text.charAt(i);
         }

         return hash;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "z.q()");
      }
   }

   static final void pushDisplayName(ScriptState state) {
      try {
         int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         // Reads a variable id from the stack, then pushes that variable's value from the local
         // player's state.
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.variables.getValue(id);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "z.aoe()");
      }
   }
}
