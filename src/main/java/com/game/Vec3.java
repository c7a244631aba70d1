/*
 * Holds integer x, y and z coordinates, plus two unrelated static helpers: a login access check
 * and a script instruction that tests an interface entry.
 */
package com.game;

public final class Vec3 {

   public int x;
   public int y;
   public int z;

   Vec3() {}
   
   static boolean isLoginAllowed() {
      try {
         return CustomCursor.checkAccess(KitManager.mainInterface.sprite2);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ry.b()");
      }
   }

   static final void pushInterfaceFlagCheck(ScriptState frame) {
      try {
         int entry = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         WidgetFrame lookup;
         // Uses the secondary interface while secondaryActive is set, else the primary;
         // trySetEntryAt(entry, -1) decides whether 1 or 0 is pushed.
         if(frame.secondaryActive) {
            lookup = frame.secondaryInterface;
         } else {
            lookup = frame.primaryInterface;
         }

         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = lookup.trySetEntryAt(entry, -1)?1:0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ry.bz()");
      }
   }
}
