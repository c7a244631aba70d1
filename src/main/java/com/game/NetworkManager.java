/*
 * Holds shared network and interface state as static fields, plus three helpers called from
 * scripts or drawing code.
 */
package com.game;

import com.rs.GameClient;

public final class NetworkManager {

   public static boolean isReady;
   static int counter;
   public static boolean isLoggedIn;
   public static boolean flagEnabled = false;
   static DataNode[] scripts = new DataNode[0];
   public static World currentFont;
   public static int scale = 1105886704;
   static PingRequest activeRegion;
   public static World pendingFont;
   public static int pendingCount;
   /** Set by a script while in game (state 14). */
   public static boolean optionEnabled;


   static {
      counter = 0;
      activeRegion = null;
      isReady = false;
   }

   /**
    * Pops one string from the script's object stack and opens it as a URL, passing the flags true
    * and false.
    */
   static final void openUrl(ScriptState ctx) {
      try {
         String url = (String)ctx.objectStack[-203050393 * (ctx.objectStackPointer -= 969361751)];
         ScriptHandlers3.openUrl(url, true, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "tn.vi()");
      }
   }

   /**
    * Passes the smaller of start and end first. For example, start 9 with end 3 fills row row of
    * the grid from 3 to 9 with alpha.
    */
   static final void drawFillRange(int start, int end, int row, int alpha) {
      try {
         if(start > end) {
            ProjectileEffect.fillArray(ActionHandler.grid[row], end, start, alpha);
         } else {
            ProjectileEffect.fillArray(ActionHandler.grid[row], start, end, alpha);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "tn.n()");
      }
   }

   /**
    * Pops an int and stores it in the local player state at that state's activeId. It then saves
    * the state and marks text input as inactive.
    */
   static final void clearTextInput(ScriptState ctx) {
      try {
         Interface iface = Client.localPlayerState;
         iface.setValue(iface.activeId, ctx.intStack[681479919 * (ctx.intStackPointer -= -391880689)]);
         WorldUpdater.saveState();
         GameClient.textInputActive = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "tn.ais()");
      }
   }
}
