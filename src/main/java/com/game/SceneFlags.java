/*
 * Holds static fields with class-initialised defaults, plus separate static helpers. These build
 * menu option text, run script instructions that add a contact or place names on the object stack,
 * copy a MidiSynthesizer, clear NpcType caches and reset the animations of a loaded class.
 * sendPrivateMessage checks several local lists before it queues an outgoing packet.
 */
package com.game;

import com.rs.GameClient;

import com.rs.AudioHolder;
import com.rs.NpcType;
import com.util.functional.StringUtil;

import utils.Text;

public final class SceneFlags {

   public static int stateA;
   static int stateB;
   static String lastName;
   static int counterA = 0;
   static int counterB = 0;
   static int seedValue;
   static int stateC;
   static int stateD;
   static String[] nameList;
   static boolean nameFlag;
   static String[] nameListB;
   static int nameCount;
   public static boolean dirtyFlag;

   static {
      lastName = "";
      stateC = 0;
      stateB = 0;
      stateA = 0;
      nameFlag = false;
      seedValue = 1428832631;
   }

   /**
    * Joins the parts with the language's optionSeparator and leaves out a title or extra text that
    * is null or empty. The prefix is kept in every case, so the result is prefix,
    * prefix+sep+title, prefix+sep+extra or prefix+sep+title+sep+extra. For example, prefix "Use",
    * title "Rope" and no extra text give "Use", the separator, then "Rope".
    */
   public static String formatOptionText(MenuOption contextMenuOption, boolean selected) {
      try {
         String optionTitle = contextMenuOption.optionTitle;
         String optionPrefix = contextMenuOption.optionPrefix;
         if(selected) {
            optionPrefix = Text.removeTags(optionPrefix);
         }

         if(contextMenuOption.extraText == null || contextMenuOption.extraText.length() == 0) {
            return optionTitle != null && optionTitle.length() > 0 ? optionPrefix + WidgetCache.optionSeparator.get(CompareMode.language) + optionTitle : optionPrefix;
         } else {
            return optionTitle != null && optionTitle.length() > 0 ? optionPrefix + WidgetCache.optionSeparator.get(CompareMode.language) + optionTitle + WidgetCache.optionSeparator.get(CompareMode.language) + contextMenuOption.extraText : optionPrefix + WidgetCache.optionSeparator.get(CompareMode.language) + contextMenuOption.extraText;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ai.bf()");
      }
   }

   /**
    * Takes a name from the object stack and queues an addContact packet for it unless a check
    * fails. Each failure shows a localized message through TextPainter.sendCommand and returns. A
    * null name, or one that toFormattedString turns into null, does nothing at all.
    */
   static final void sendPrivateMessage(ScriptState frame) {
      try {
         String name = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];

         try {
            if(name != null) {
               // The capacity check uses the ignoreCount product, and the same product bounds the
               // loop over contactNames below.
               if(-1054937867 * GameClient.ignoreCount >= 500) {
                  TextPainter.sendCommand(WidgetCache.listFullMessage.get(CompareMode.language));
                  return;
               }

               String normalizedName;
               // Both sides are compared in formatted form, so two spellings that format alike
               // count as one name. List entries that format to null are skipped.
               if((normalizedName = WorldHelper.toFormattedString(name)) != null) {
                  int i;
                  String entryName;
                  for(i = 0; i < -1054937867 * GameClient.ignoreCount; ++i) {
                     if((entryName = WorldHelper.toFormattedString(GameClient.contactNames[i])) != null && entryName.equals(normalizedName)) {
                        TextPainter.sendCommand(name + WidgetCache.alreadyInListSuffix.get(CompareMode.language));
                        return;
                     }

                     // A match on a former name is refused the same way as a match on the current
                     // name.
                     if(GameClient.contactFormerNames[i] != null && (entryName = WorldHelper.toFormattedString(GameClient.contactFormerNames[i])) != null && entryName.equals(normalizedName)) {
                        TextPainter.sendCommand(name + WidgetCache.alreadyInListSuffix.get(CompareMode.language));
                        return;
                     }
                  }

                  // A name found in the second list, bounded by the friendCount product, gets the
                  // otherListPrefix and otherListSuffix message instead of the duplicate message.
                  for(i = 0; i < -548972447 * GameClient.friendCount; ++i) {
                     if((entryName = WorldHelper.toFormattedString(GameClient.blockedNames[i])) != null && entryName.equals(normalizedName)) {
                        TextPainter.sendCommand(WidgetCache.otherListPrefix.get(CompareMode.language) + name + WidgetCache.otherListSuffix.get(CompareMode.language));
                        return;
                     }

                     if(null != GameClient.blockedFormerNames[i] && (entryName = WorldHelper.toFormattedString(GameClient.blockedFormerNames[i])) != null && entryName.equals(normalizedName)) {
                        TextPainter.sendCommand(WidgetCache.otherListPrefix.get(CompareMode.language) + name + WidgetCache.otherListSuffix.get(CompareMode.language));
                        return;
                     }
                  }

                  // Adding one's own name is refused only after both list checks have passed.
                  if(WorldHelper.toFormattedString(SceneConstants.sharedCache.displayName).equals(normalizedName)) {
                     TextPainter.sendCommand(WidgetCache.ownNameMessage.get(CompareMode.language));
                     return;
                  }

                  PacketWriter writer = CompareMode.selectRenderSurface();
                  ViewportManager packet;
                  (packet = ColorScale.createBuffer(AckOpcodes.addContact, writer.remoteAddress)).stream.writeByte(StringUtil.measureLength(name));
                  packet.stream.writeString(name);
                  writer.enqueuePacket(packet);
                  return;
               }
            }

         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "sc.mk()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ai.vh()");
      }
   }

   static final void pushCurrentUsername(ScriptState frame) {
      try {
         // Places frame.player.name on the object stack; a null player throws and is wrapped.
         frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = frame.player.name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ai.xj()");
      }
   }

   /**
    * A null argument yields a new MidiSynthesizer, otherwise a copy. Either one has initDrumChannel run
    * before it is returned.
    */
   public static MidiSynthesizer cloneAndReset(MidiSynthesizer tempDescriptor) {
      try {
         MidiSynthesizer cloneDescriptor;
         (cloneDescriptor = (tempDescriptor == null)?new MidiSynthesizer():new MidiSynthesizer(tempDescriptor)).initDrumChannel();
         return cloneDescriptor;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ai.f()");
      }
   }

   public static void clearCaches() {
      try {
         // Clears four static NpcType caches together.
         NpcType.spriteCache.clear();
         NpcType.meshCache.clear();
         NpcType.glyphCache.clear();
         NpcType.skyboxCache.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ai.g()");
      }
   }

   static final void pushNextItemName(ScriptState frame) {
      try {
         WidgetDescriptor itemDescriptor;
         // An exhausted descriptor iterator yields an empty string instead of a name.
         if((itemDescriptor = frame.descriptors.next()) == null) {
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = "";
         } else {
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = itemDescriptor.getName();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ai.aok()");
      }
   }

   /**
    * Only when loadInterface succeeds for classid does it reset the animation of each NpcType in
    * that class's faces. Null slots and types without an animation are skipped. keys is only
    * passed on to loadInterface.
    */
   public static final void refreshModelsWith(int classid, int[] keys) {
      try {
         if(ClientModeHolder.loadInterface(classid, keys)) {
            NpcType[] classData = AudioHolder.entityConfigs[classid].faces;

            for(int i = 0; i < classData.length; ++i) {
               NpcType cla;
               if((cla = classData[i]) != null && cla.animation != null) {
                  cla.animation.reset();
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ai.lu()");
      }
   }

}
