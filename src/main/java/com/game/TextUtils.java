/*
 * Holds display strings set once in a static block, a mode-dependent string comparison, an
 * orientation lookup by opcode and two script handlers. compareStrings walks both strings in step,
 * passing each character through foldLatinChar and a mode adjustment. Only when the folded forms
 * tie does it fall back to the raw characters and then the lengths.
 */
package com.game;

final public class TextUtils {

   static String trueValue = "true";
   public static String separator;
   static String openParen;
   static String closeParen;
   static String arrow;
   static String fallbackText;
   public static String lineBreak;
   static String colorEndTag;

   static {
      separator = ",";
      openParen = " (";
      closeParen = ")";
      arrow = "->";
      // Copied once when the class initialises; later changes to ClientConstants.defaultText are
      // not seen.
      fallbackText = ClientConstants.defaultText;
      lineBreak = "<br>";
      colorEndTag = "</col>";
   }

   static final void opPushCurrentValue(ScriptState frame) {
      try {
         // Pushes the frame's sceneSource value without popping anything.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = frame.sceneSource.currentValue();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "b.apg()");
      }
   }

   public static int compareStrings(CharSequence first, CharSequence second, CompareMode mode, int dummy) {
      try {
         int firstLength = first.length();
         int secondLength = second.length();
         int firstPos = 0;
         int secondPos = 0;
         // A non-zero pending char from foldLatinChar is compared next round before the string
         // advances. Subtracting it from the position keeps a string from counting as exhausted
         // while a pending char is waiting.
         char firstPending = 0;
         char secondPending = 0;

         while(true) {
            if(firstPos - firstPending >= firstLength && secondPos - secondPending >= secondLength) {
               // folded forms are equal: break the tie on the raw characters
               int limit = Math.min(firstLength, secondLength);

               for(int i = 0; i < limit; ++i) {
                  int firstIndex;
                  int secondIndex;
                  // FRENCH mode runs this tie-break from the end of both strings backwards; other
                  // modes run it from the start.
                  if(CompareMode.FRENCH == mode) {
                     firstIndex = firstLength - 1 - i;
                     secondIndex = secondLength - 1 - i;
                  } else {
                     firstIndex = secondIndex = i;
                  }

                  char firstChar = first.charAt(firstIndex);
                  char secondChar = second.charAt(secondIndex);
                  // Case-only differences pass here and are settled only by the last loop.
                  if(firstChar != secondChar && Character.toUpperCase(firstChar) != Character.toUpperCase(secondChar)) {
                     firstChar = Character.toLowerCase(firstChar);
                     secondChar = Character.toLowerCase(secondChar);
                     if(firstChar != secondChar) {
                        return Orientation.caseInsensitiveKey(firstChar) - Orientation.caseInsensitiveKey(secondChar);
                     }
                  }
               }

               int lengthDiff;
               // Folded forms tied but raw lengths differ: the raw length difference is returned.
               if((lengthDiff = firstLength - secondLength) != 0) {
                  return lengthDiff;
               }

               // Last resort in every mode: exact, case-sensitive comparison from the start.
               for(int i = 0; i < limit; ++i) {
                  char firstChar = first.charAt(i);
                  char secondChar = second.charAt(i);
                  if(secondChar != firstChar) {
                     return Orientation.caseInsensitiveKey(firstChar) - Orientation.caseInsensitiveKey(secondChar);
                  }
               }

               return 0;
            }

            // One folded form ran out first, so it sorts first, giving -1 or 1 rather than a
            // distance.
            if(firstPos - firstPending >= firstLength) {
               return -1;
            }

            if(secondPos - secondPending >= secondLength) {
               return 1;
            }

            char firstChar;
            if(firstPending != 0) {
               firstChar = firstPending;
            } else {
               firstChar = first.charAt(firstPos++);
            }

            char secondChar;
            if(secondPending != 0) {
               secondChar = secondPending;
            } else {
               secondChar = second.charAt(secondPos++);
            }

            // foldLatinChar's result becomes the next round's pending char, zero leaving none;
            // each char is also adjusted for the mode before the compare.
            firstPending = RegionInfo.foldLatinChar(firstChar);
            secondPending = RegionInfo.foldLatinChar(secondChar);
            firstChar = SceneNodeBase.adjustForMode(firstChar, mode);
            secondChar = SceneNodeBase.adjustForMode(secondChar, mode);
            // Case-only differences fall through; any other difference returns at once as the
            // caseInsensitiveKey distance.
            if(secondChar != firstChar && Character.toUpperCase(firstChar) != Character.toUpperCase(secondChar)) {
               firstChar = Character.toLowerCase(firstChar);
               secondChar = Character.toLowerCase(secondChar);
               if(firstChar != secondChar) {
                  return Orientation.caseInsensitiveKey(firstChar) - Orientation.caseInsensitiveKey(secondChar);
               }
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "b.a()");
      }
   }

   public static Orientation getByOpcode(int opcode) {
      try {
         Orientation[] types = WindowMode.getDefaultOrientations();

         // Checks only the first 14 default orientations, so the array needs at least 14 elements;
         // returns null when none matches.
         for(int i = 0; i < 14; ++i) {
            if(opcode == types[i].index * -1682932563) {
               return types[i];
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "b.f()");
      }
   }

   static final void opIsVisible(ScriptState frame) {
      try {
         int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         // Pops an item id and pushes 1 if its definition is ready, else 0.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = GameState.sharedCache.getDefinition(id, false).ready?1:0;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "b.aak()");
      }
   }

   // The names GameClient reads these strings under; declared after the static block, which
   // sets the originals first.
   public static String TRUE_TEXT = trueValue;
   public static String FIELD_SEPARATOR = separator;
   public static String SEPARATOR = lineBreak;
   public static String TARGET_SUFFIX = arrow;
   /**
    * Read from ClientConstants.host once, at class initialisation.
    */
   public static String LOCALHOST = ClientConstants.host;
}
