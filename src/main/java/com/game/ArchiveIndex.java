/*
 * Holds a small set of numbered archive handles and a group of script and network helpers. The
 * handles are built once in static initialisers, with their ids kept in multiplied form; callers
 * such as the overlay loader decode an id by multiplying it again. The script helpers pop operands
 * from a ScriptState int or object stack and push one result. Each helper wraps any
 * RuntimeException with a short location tag through ErrorWrapper.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class ArchiveIndex {

   static ArchiveIndex archiveSix = new ArchiveIndex(6);
   public static ArchiveIndex archiveFour = new ArchiveIndex(4);
   public static ArchiveIndex archiveOne = new ArchiveIndex(1);
   static ArchiveIndex archiveSeven = new ArchiveIndex(7);
   public int index;
   static ArchiveIndex archiveEight = new ArchiveIndex(8);
   static ArchiveIndex archiveThree = new ArchiveIndex(3);
   static ArchiveIndex archiveFive;

   static {
      new ArchiveIndex(2);
      new ArchiveIndex(5);
   }


   private ArchiveIndex(int id) {
      // the index is kept in multiplied form and decoded at each use
      this.index = id * 471184109;
   }

   /**
    * Pops a config id and a slot index and pushes that slot's value from the matching default
    * config. Subtracting -783761378 lowers the stored pointer by two entries, so the operands are
    * read at the new top and the entry above it, and the push then lands where the config id was.
    * A slot outside the values array throws, and that exception is wrapped.
    */
   static final void loadArrayElement(ScriptState state) {
      try {
         state.intStackPointer -= -783761378;
         int configId = state.intStack[state.intStackPointer * 681479919];
         int slot = state.intStack[1 + state.intStackPointer * 681479919];
         DefaultConfig config = AbstractRenderer.defaultConfigs.getConfig(configId);
         int value = config.values[slot];
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = value;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pu.acv(" + ')');
      }
   }

   static final void pushInputMode(ScriptState state) {
      try {
         int mode;
         // Mode 5 is reported to scripts as mode 1; every other mode passes through unchanged.
         if((mode = Client.localPlayerState.inputMode.getMode()) == 5) {
            mode = 1;
         }

         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = mode;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pu.ajb(" + ')');
      }
   }

   public static void reconnectToWorld() {
      try {
         // A decoded world id of -1 means no world is set, and then nothing is called.
         if(ScrollController.session.worldId * 1606920449 != -1) {
            Keyboard.setWorld(ScrollController.session.worldId * 1606920449, ScrollController.session.address);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pu.b(" + ')');
      }
   }

   static void sendComponentSwap(NpcType source, NpcType target) {
      try {
         ViewportManager packet;
         (packet = ColorScale.createBuffer(AckOpcodes.swapComponent, GameClient.gameConnection.remoteAddress)).stream.writeShortLE(target.fillMode * -1232467723);
         packet.stream.writeIntLE(source.packedUid * -440872681);
         packet.stream.writeIntME(target.packedUid * -440872681);
         packet.stream.writeShortAdd(-1309843523 * source.hashSeed);
         packet.stream.writeShortLE(target.hashSeed * -1309843523);
         packet.stream.writeShortLEAdd(source.fillMode * -1232467723);
         GameClient.gameConnection.queuePacket(packet);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pu.kq(" + ')');
      }
   }

   static final void pushBooleanState(ScriptState state) {
      try {
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.powerSetting.hasPower()?1:0;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pu.ane(" + ')');
      }
   }

   static final void setComponentText(NpcType component, ScriptState state) {
      try {
         String text = (String)state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
         // When the int array reader returns non-null for this text, the final character is
         // dropped before the argument array is built.
         if(DualRectBounds.readIntArray(text, state) != null) {
            text = text.substring(0, text.length() - 1);
         }

         component.slotArgArray = Startup.buildScriptArgs(text, state);
         component.hasParams = true;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pu.lh(" + ')');
      }
   }

   static String getComponentOption(NpcType component, int option) {
      try {
         PackedFlags settings = GameClient.getWidgetSettings(component);
         // Option text is returned only if the option is enabled in the widget settings or the
         // component has a data array, and the text at that index exists and is not blank; every
         // other case yields null.
         if(settings.isOptionEnabled(option) || null != component.dataArray) {
            if(null != component.optionTexts && component.optionTexts.length > option && null != component.optionTexts[option] && component.optionTexts[option].trim().length() != 0) {
               return component.optionTexts[option];
            } else {
               boolean flag = GameClient.componentFlag;
               return null;
            }
         } else {
            return null;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pu.bq(" + ')');
      }
   }
}
