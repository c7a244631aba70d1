/*
 * Holds a record read from a ByteStream: a flags byte, whose low three bits give a kind and whose
 * bit 3 marks it hidden, followed by five short fields. The class also carries a reset for the two
 * AppearanceModel caches and a Latin letter fold. Its static script handlers read operands from a
 * ScriptState and pass them to camera, viewport, widget and status code.
 */
package com.game;

import com.rs.GameClient;

public final class RegionInfo {

   private byte flags;
   public int width;
   public int height;
   public int offsetX;
   public int offsetY;
   public int depth;
   public static HostResolver sharedCache;


   /**
    * The field order in the stream is fixed: one byte, one unsigned short and four signed shorts,
    * 11 bytes in all. Each short is stored multiplied by its own constant.
    */
   public RegionInfo(ByteStream buffer) {
      this.flags = buffer.readByte();
      this.width = buffer.readUnsignedShort() * -1745142161;
      this.height = buffer.readSignedShort() * 1614840625;
      this.offsetX = buffer.readSignedShort() * -720550021;
      this.offsetY = buffer.readSignedShort() * -381867285;
      this.depth = buffer.readSignedShort() * 822515113;
   }

   /**
    * Low three bits only, so 0 to 7: flags 13 (binary 1101) gives kind 5.
    */
   public final int getKind(){
      try
      {
         return this.flags & 7;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "km.a()");
      }
   }

   public RegionInfo() {
   }

   /**
    * Tests bit 3, returning an int rather than a boolean: flags 13 gives 1 and flags 5 gives 0.
    */
   public final int isHidden() {
      try
      {
         return (this.flags & 8) == 8?1:0;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "km.f()");
      }
   }

   /**
    * Each cache is reset while holding that cache's own monitor, the model cache first.
    */
   public static void resetCaches() {
      try
      {
          synchronized (AppearanceModel.modelCache)
          {
              AppearanceModel.modelCache.reset();
          }

          synchronized (AppearanceModel.smallModelCache)
          {
              AppearanceModel.smallModelCache.reset();
          }
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "km.n()");
      }
   }

   // Maps ligatures and sharp s to a plain letter; 0 when no mapping applies.
   static char foldLatinChar(char c) {
      // Codes 198 and 338 give 'E', 230 and 339 give 'e', and 223 gives 's'; any other char, plain
      // letters included, returns char 0.
      return 198 == c?'E':(230 == c?'e':(223 == c?'s':(338 == c?'E':(339 == c?'e':0))));
   }

   /**
    * Picks the secondary interface when secondaryActive is set, else the primary, and passes its
    * entry with the frame to ObjectLoader.setTextField.
    */
   static final void applyWidgetScript(ScriptState frame) {
      try
      {
         WidgetFrame widgetFrame = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
         ObjectLoader.setTextField(widgetFrame.entry, frame);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "km.nj()");
      }
   }

   /**
    * Reads six ints: camera path id, start point, start speed, end speed, look path id and look
    * point. Each path id must be below 2, and each point plus one must be below half its path
    * array's length. With a 10-element path, points 0 to 3 pass and 4 throws.
    */
   static final void setSoundParams(ScriptState frame){
      try
      {
         frame.intStackPointer -= 1943683162;
         int value = frame.intStack[681479919 * frame.intStackPointer];
         if(value >= 2) {
            throw new RuntimeException();
         }

         // Globals are stored as each check passes, so an exception at a later check leaves the
         // earlier camera fields already changed.
         GameClient.cameraPathId = value * 1723181617;
         value = frame.intStack[681479919 * frame.intStackPointer + 1];
         if(1 + value >= GameClient.cameraPaths[-591434031 * GameClient.cameraPathId].length >> 1) {
            throw new RuntimeException();
         }

         GameClient.cameraPathPoint = value * -2146952741;
         // Progress restarts at 0 for the new path. The last three assignments set fixed values in
         // other subsystems, and they run only after all checks have passed.
         GameClient.cameraProgress = 0;
         GameClient.cameraSpeedStart = -2045228877 * frame.intStack[2 + 681479919 * frame.intStackPointer];
         GameClient.cameraSpeedEnd = -546154255 * frame.intStack[3 + 681479919 * frame.intStackPointer];
         value = frame.intStack[4 + 681479919 * frame.intStackPointer];
         if(value >= 2) {
            throw new RuntimeException();
         }

         GameClient.lookPathId = value * -2694169;
         value = frame.intStack[5 + 681479919 * frame.intStackPointer];
         if(1 + value >= GameClient.cameraPaths[-839811113 * GameClient.lookPathId].length >> 1) {
            throw new RuntimeException();
         }

         GameClient.lookPathPoint = value * -274142709;
         RenderState.mode = -734758223;
         ClientGlobals.lastMarker = -1001372047;
         Opcode.pendingOpcode = 178575833;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "km.agi()");
      }
   }

   /**
    * Pops an id and pushes the int that the local player's statusTable returns for it.
    */
   static final void lookupStringById(ScriptState frame){
      try
      {
         int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.statusTable.getStatus(id);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "km.aor()");
      }
   }

   /**
    * Reads width, then height, from two int slots and passes them to ParticleRegistry.setViewport;
    * nothing is pushed.
    */
   static final void invokeLayoutOp(ScriptState frame) {
      try
      {
         frame.intStackPointer -= -783761378;
         int width = frame.intStack[681479919 * frame.intStackPointer];
         int height = frame.intStack[1 + 681479919 * frame.intStackPointer];
         ParticleRegistry.setViewport(width, height);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "km.agz()");
      }
   }

}
