/*
 * Pairs two pixel arrays supplied at construction, a primary and a secondary set, as a ClipMask.
 * The class also carries static helpers that share no instance state. Some are script handlers
 * that read DefinitionRegistry entries, dispatch the active interface entry, or push shared-slot
 * text. Others are loadNativeSprites, which fills the global layer and height tables,
 * buildLoginPacket, and setFonts.
 */
package com.game;

import com.rs.GameClient;

public final class SpriteLoader2 extends ClipMask {
   int[] secondaryPixels;
   int[] primaryPixels;

   SpriteLoader2(int[] primaryPixels, int[] secondaryPixels) {
      this.primaryPixels = primaryPixels;
      this.secondaryPixels = secondaryPixels;
   }

   /**
    * Overwrites the int stack entry it reads with the value of the DefinitionRegistry entry that
    * the entry names. The stack pointer is left unchanged.
    */
   static void pushDefinitionValue(ScriptState frame) {
      try {
         frame.intStack[frame.intStackPointer * 681479919 - 1] = DefinitionRegistry.instance
            .lookup(frame.intStack[681479919 * frame.intStackPointer - 1]).value
            * 126451825;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wi.p()");
      }
   }

   public static void loadNativeSprites(RectBase[] nativeSprites) {
      try {
         // The layer and height tables get ten slots beyond the sprites supplied. With 5 sprites
         // both hold 15 entries: heights 0–4 come from the sprites and heights 5–14 are set to 12.
         ScriptOps.layers = new RectBase[(SpriteCounter.count = nativeSprites.length * -1283115375) * -232961423 + 10];
         SpriteHeights.heights = new int[SpriteCounter.count * -232961423 + 10];
         System.arraycopy(nativeSprites, 0, ScriptOps.layers, 0, SpriteCounter.count * -232961423);

         for (int i = 0; i < SpriteCounter.count * -232961423; i++) {
            SpriteHeights.heights[i] = ScriptOps.layers[i].getHeight();
         }

         // Spare slots get a default height
         for (int i = SpriteCounter.count * -232961423; i < ScriptOps.layers.length; i++) {
            SpriteHeights.heights[i] = 12;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wi.ao()");
      }
   }

   /**
    * Sends the entry of the active interface through ComponentState.dispatch. The secondary
    * interface is used when secondaryActive is set, otherwise the primary.
    */
   static final void runClientScript(ScriptState frame) {
      try {
         ComponentState.dispatch((frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface).entry, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wi.kv()");
      }
   }

   /**
    * Packet layout: byte 10 and the four session seeds (createHandshakePacket), an 8-byte zero,
    * the login token, the session id, the account id; writePair then RSA-encrypts the whole.
    */
   static ByteStream buildLoginPacket() {
      try {
         ByteStream packet;
         (packet = PooledObject.createHandshakePacket()).writeLong(0L);
         packet.writeSmall(ClientState2.loginToken);
         packet.writeLong(ClientState2.sessionId * 6528380240290452803L);
         packet.writeLong(GameClient.accountId * -8380697455384249973L);
         packet.writePair(EntityLookup.loginExponent, EntityLookup.loginModulus);
         return packet;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wi.w()");
      }
   }

   /**
    * Takes a definition id from the int stack and puts that DefinitionRegistry entry's field on
    * the object stack.
    */
   static void pushDefinitionField(ScriptState frame) {
      try {
         frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = DefinitionRegistry.instance
            .lookup(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919])
            .field;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wi.f()");
      }
   }

   /**
    * Takes an index from the int stack. With a game connection and an index under the bound
    * derived from GatewayPacket.packetCounter, it pushes that shared slot's text; otherwise it
    * pushes an empty string. Either way the object stack grows by one.
    */
   static final void pushEnumString(ScriptState frame) {
      try {
         int index = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         if (GameClient.gameConnection != null && index < com.caldavio.rpc.entities.GatewayPacket.packetCounter * -1801543887) {
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = ObjectTypeTable.sharedSlots[index].text;
         } else {
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = "";
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wi.wz()");
      }
   }

   /**
    * Only stores the two archives in ArchiveRegistry.primary and FontRegistry.secondary; nothing
    * is loaded here.
    */
   public static void setFonts(Archive primaryFonts, Archive secondaryFonts) {
      try {
         ArchiveRegistry.primary = primaryFonts;
         FontRegistry.secondary = secondaryFonts;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "wi.a()");
      }
   }
}
