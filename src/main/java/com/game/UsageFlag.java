/*
 * A small set of instances, each holding two scaled ints in modeWidth and modeHeight, is built
 * once in the static initialiser. The class also hosts separate helpers: a script instruction that
 * places the local player's plain name on the object stack, a per-char byte converter, a check
 * whether the current menu list holds a targeting option for a component, and a camera offset
 * reset.
 */
package com.game;

import com.rs.AudioHolder;
import com.rs.NpcType;

public final class UsageFlag {

   /**
    * The constructor is private, so no other class can create further instances.
    */
   public static UsageFlag BILINEAR;
   public static UsageFlag NEAREST;
   public static UsageFlag TRILINEAR;
   public static UsageFlag ANISOTROPIC;
   public static UsageFlag FLAT;
   /** Index sizes of one, two and four bytes. */
   public static UsageFlag BASIC;
   public static UsageFlag EXTENDED;
   public static UsageFlag FULL;
   /**
    * Both fields hold the constructor arguments multiplied by fixed constants, not the raw values.
    */
   public int modeWidth;
   public int modeHeight;


   static {
      BASIC = new UsageFlag(2, 1);
      EXTENDED = new UsageFlag(5, 2);
      FULL = new UsageFlag(8, 4);
      NEAREST = new UsageFlag(1, 1);
      TRILINEAR = new UsageFlag(6, 2);
      ANISOTROPIC = new UsageFlag(7, 3);
      new UsageFlag(0, 4);
      BILINEAR = new UsageFlag(4, 2);
      FLAT = new UsageFlag(3, 4);
   }

   private UsageFlag(int displayMode, int mode) {
      this.modeWidth = displayMode * 115261893;
      this.modeHeight = mode * -2085880873;
   }

   /**
    * Falls back to an empty string when sharedCache or its name is null.
    */
   static final void pushLocalPlayerName(ScriptState frame) {
      try {
         String name = "";
         if(SceneConstants.sharedCache != null && null != SceneConstants.sharedCache.name) {
            name = SceneConstants.sharedCache.getPlainName();
         }

         frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dc.acq()");
      }
   }

   public static byte[] toCp1252Bytes(CharSequence input) {
      try {
         // Produces one byte per char, so the output length equals input.length(), and each half
         // of a surrogate pair becomes its own byte 63.
         int length = input.length();
         byte[] bytes = new byte[length];

         for(int i = 0; i < length; ++i) {
            char character = input.charAt(i);
            // Latin-1 characters map directly; other Windows-1252 characters are translated, anything else becomes '?'
            if((character <= 0 || character >= 128) && (character < 160 || character > 255)) {
               if(8364 == character) {
                  bytes[i] = -128;
               } else if(8218 == character) {
                  bytes[i] = -126;
               } else if(402 == character) {
                  bytes[i] = -125;
               } else if(character == 8222) {
                  bytes[i] = -124;
               } else if(8230 == character) {
                  bytes[i] = -123;
               } else if(8224 == character) {
                  bytes[i] = -122;
               } else if(8225 == character) {
                  bytes[i] = -121;
               } else if(710 == character) {
                  bytes[i] = -120;
               } else if(8240 == character) {
                  bytes[i] = -119;
               } else if(352 == character) {
                  bytes[i] = -118;
               } else if(character == 8249) {
                  bytes[i] = -117;
               } else if(338 == character) {
                  bytes[i] = -116;
               } else if(character == 381) {
                  bytes[i] = -114;
               } else if(8216 == character) {
                  bytes[i] = -111;
               } else if(8217 == character) {
                  bytes[i] = -110;
               } else if(character == 8220) {
                  bytes[i] = -109;
               } else if(8221 == character) {
                  bytes[i] = -108;
               } else if(character == 8226) {
                  bytes[i] = -107;
               } else if(8211 == character) {
                  bytes[i] = -106;
               } else if(8212 == character) {
                  bytes[i] = -105;
               } else if(732 == character) {
                  bytes[i] = -104;
               } else if(8482 == character) {
                  bytes[i] = -103;
               } else if(353 == character) {
                  bytes[i] = -102;
               } else if(character == 8250) {
                  bytes[i] = -101;
               } else if(character == 339) {
                  bytes[i] = -100;
               } else if(382 == character) {
                  bytes[i] = -98;
               } else if(376 == character) {
                  bytes[i] = -97;
               } else {
                  bytes[i] = 63;
               }
            } else {
               // The cast keeps the low eight bits, so chars 160..255 become negative bytes.
               bytes[i] = (byte)character;
            }
         }

         return bytes;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dc.i()");
      }
   }

   public static boolean hasMenuOption(int id, int option) {
      try {
         // Does nothing except return false while ClientState3.isUpdating is unset.
         if(!ClientState3.isUpdating) {
            return false;
         }

         // id holds a class index in its upper 16 bits and a member index in its lower 16, so
         // 0x00050003 selects entityConfigs[5].faces[3]. A negative id gives a negative class
         // index, which throws and is wrapped.
         int classId = id >> 16;
         int memberId = id & '\uffff';
         if(AudioHolder.entityConfigs[classId] != null && null != AudioHolder.entityConfigs[classId].faces[memberId]) {
            NpcType npcType = AudioHolder.entityConfigs[classId].faces[memberId];
            if(option == -1 && npcType.type * -1215239439 == 0) {
               for(MenuOption contextMenuOption = (MenuOption)ScriptOps.primaryList.first(); contextMenuOption != null; contextMenuOption = (MenuOption)ScriptOps.primaryList.next()) {
                  // The five optionIndex values here are the same five tested in the loop below,
                  // so a change to one list needs the same change to the other.
                  if(58 == 946432351 * contextMenuOption.optionIndex || 1007 == 946432351 * contextMenuOption.optionIndex || 946432351 * contextMenuOption.optionIndex == 25 || 946432351 * contextMenuOption.optionIndex == 57 || 30 == contextMenuOption.optionIndex * 946432351) {
                     // walk up the parent chain of the option's target component
                     for(NpcType worldClass = EntityLookup.lookupByHash(contextMenuOption.positionDifference * -502720623); worldClass != null; worldClass = GameUtil.resolveWidgetTarget(AudioHolder.entityConfigs[worldClass.packedUid * -440872681 >> 16], worldClass)) {
                        // Compares packedUid values, not object identity, so the query matches
                        // when the option's target is the component or anything reached from the
                        // target through resolveWidgetTarget.
                        if(-440872681 * worldClass.packedUid == -440872681 * npcType.packedUid) {
                           return true;
                        }
                     }
                  }
               }

               return false;
            }

            // Also reached when option is -1 but the type check is non-zero; such a query then
            // matches only an option whose action type product equals -1.
            for(MenuOption contextMenuOption = (MenuOption)ScriptOps.primaryList.first(); contextMenuOption != null; contextMenuOption = (MenuOption)ScriptOps.primaryList.next()) {
               if(-887503319 * contextMenuOption.onClickActionType == option && -440872681 * npcType.packedUid == contextMenuOption.positionDifference * -502720623 && (946432351 * contextMenuOption.optionIndex == 58 || 946432351 * contextMenuOption.optionIndex == 1007 || 946432351 * contextMenuOption.optionIndex == 25 || 57 == contextMenuOption.optionIndex * 946432351 || 946432351 * contextMenuOption.optionIndex == 30)) {
                  return true;
               }
            }

            return false;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dc.ah()");
      }
   }

   /**
    * Stores the new offset and fixed reset values first and calls clampCameraBounds last, so the
    * clamp runs on the updated values.
    */
   public static void resetInterfaceState(int mode) {
      try {
         HorizontalCamera.offsetX = mode * -2076584633;
         Scene.resetX = 433609607;
         Scene.resetY = 789877945;
         ArchiveCache.clampCameraBounds();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dc.cj()");
      }
   }
}
