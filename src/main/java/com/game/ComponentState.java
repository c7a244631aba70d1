/*
 * Script instruction handlers that read or change component and client state through a
 * ScriptState, along with shared counters, a four-entry LRU buffer and a three-slot scratch array.
 * Each handler pops its operands from the int stack, pushes any result and wraps a
 * RuntimeException with a location tag.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.game.LruCache;
import java.util.ArrayList;

public final class ComponentState {

   static ArrayList pendingList = new ArrayList();
   public static int activeCount = 0;
   static int tickCounter = 0;
   public static LruCache buffer = new LruCache(4);
   static boolean flag = false;
   public static int[] scratchValues = new int[3];
   static int flushCounter = 0;


   static final void pushLookupEntry(ScriptState state) {
      try {
         // Pops an index and pushes the lookup table entry at it, so the stack depth ends where it
         // started.
         int entry = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.lookupTable[entry];
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "qb.tc(" + ')');
      }
   }

   static final void applyComponentFlag(NpcType component, EntityConfig config, ScriptState state) {
      try {
         // Only a popped value of exactly 1 sets the bold flag; any other value clears it.
         component.fontBold = state.intStack[(state.intStackPointer -= -391880689) * 681479919] == 1;
         ObjectRemover.refresh(component);
         // Event 20 runs only when the component's decoded hash seed is -1 and the config is not
         // directional.
         if(-1 == -1309843523 * component.hashSeed && !config.directional) {
            int uid = component.packedUid * -440872681;

            try {
               InterfaceStore.getOrCreateEvent(20, uid).execute();
            } catch (RuntimeException eventEx) {
               throw ErrorWrapper.wrapException(eventEx, "uz.ax(" + ')');
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "qb.ga(" + ')');
      }
   }

   static final void pushSpeakerState(ScriptState state) {
      try {
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.speakerSetting.isEnabled()?1:0;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "qb.aod(" + ')');
      }
   }

   // Stand-ins: instruction handlers of the missing half (component operations); they do nothing.
   static void dispatch(NpcType component, ScriptState state) {}
   static void execute(NpcType component, ScriptState state) {}
   static void run(EntityConfig group, ScriptState state) {}
}
