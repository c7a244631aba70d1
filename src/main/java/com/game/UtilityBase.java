/*
 * Holds static helpers over shared client state. Script handlers push the local player's state
 * value, or the scene source player's definition id, onto a ScriptState's int stack. A further
 * helper concatenates CharSequence array elements. Setters point WorldHelper.primaryQueue at an
 * archive or empty the chat message cache.
 */
package com.game;

public abstract class UtilityBase {
   UtilityBase() {
   }

   static final void scriptGetPlayerState(ScriptState frame) {
      try {
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.state.getValue();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ta.ajy()");
      }
   }

   static final void scriptGetObjectId(ScriptState frame) {
      try {
         // sceneSource must be a Player, otherwise the cast fails and is wrapped.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -407713023 * ((Player)frame.sceneSource).definition.id;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ta.apx()");
      }
   }

   public static String joinObjects(Object[] objects, int offset, int count) {
      // A count of zero returns an empty string before any element is read, even when objects is
      // null.
      if (count == 0) {
         return "";
      } else {
         try {
            if (1 == count) {
               CharSequence single;
               // A single element is converted directly; a null one yields "null", and a
               // non-CharSequence element fails the cast and the error is wrapped.
               return (single = (CharSequence)objects[offset]) == null ? "null" : single.toString();
            } else {
               int end = count + offset;
               int totalLength = 0;

               int i;
               CharSequence value;
               // Sizes the builder exactly by counting 4 for each null, matching the appended
               // text; for example, "ab", null, "c" gives 2 + 4 + 1 = 7 and the result abnullc.
               for(i = offset; i < end; ++i) {
                  if ((value = (CharSequence)objects[i]) == null) {
                     totalLength += 4;
                  } else {
                     totalLength += value.length();
                  }
               }

               StringBuilder builder = new StringBuilder(totalLength);

               for(i = offset; i < end; ++i) {
                  if ((value = (CharSequence)objects[i]) == null) {
                     builder.append("null");
                  } else {
                     builder.append(value);
                  }
               }

               return builder.toString();
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ta.f()");
         }
      }
   }

   public static void setCurrentPanel(Archive archive) {
      try {
         WorldHelper.primaryQueue = archive;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ta.a()");
      }
   }

   public static void clearCache() {
      try {
         // Every slot is nulled but the array keeps its length; messageIndex then restarts at 0.
         for(int i = 0; i < ChatHandler.messageCache.length; ++i) {
            ChatHandler.messageCache[i] = null;
         }

         ChatHandler.messageIndex = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ta.u()");
      }
   }
}
