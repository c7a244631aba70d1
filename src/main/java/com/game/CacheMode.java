/*
 * Holds a mode id that LruCache reads when it re-ranks an entry, next to static methods, four of
 * which take a ScriptState. Those four read operands from the frame's int and object stacks, call
 * into other subsystems and push any int result back onto the int stack. Every static method here
 * catches a RuntimeException and rethrows it through ErrorWrapper.wrapException with a fixed tag.
 */
package com.game;

import com.rs.GameClient;

public final class CacheMode {


   public static CacheMode DEFAULT = new CacheMode(0);
   /**
    * Stores the constructor id multiplied by a constant; LruCache.touchEntry multiplies it again
    * before it switches on it, so set it only through the constructor.
    */
   int modeId;
   public static SkyboxDefinition statusSink;
   public static boolean[] visibleFlags;

   static {
      new CacheMode(1);
   }

   private CacheMode(int id){
      modeId = id * -2064479007;
   }

   /**
    * Reads the expected key type, a definition id and a key from three int-stack slots at the
    * lowered pointer. Throws when the id is -1 or when the loaded definition's keyType differs
    * from the expected type; otherwise pushes 1 if the definition holds the key and 0 if it does
    * not.
    */
   static final void verifyAndTestEntry(ScriptState frame){
      try
      {
         frame.intStackPointer -= -1175642067;
         int expectedType = frame.intStack[frame.intStackPointer * 681479919 + 0];
         int objectId = frame.intStack[frame.intStackPointer * 681479919 + 1];
         int key = frame.intStack[frame.intStackPointer * 681479919 + 2];
         if(objectId == -1){
            throw new RuntimeException();
         }else{
            ParamTable object = ClientData.definitionLoader.getDefinition(objectId);
            if(object.keyType != expectedType){
               throw new RuntimeException();
            }else{
               frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = object.containsKey(Integer.valueOf(key)) ? 1 : 0;
            }
         }
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kq.vo()");
      }
   }

   /**
    * Pops one int and casts it to char, which keeps only the low 16 bits, so 65 and 65601 both
    * become 'A'. Pushes 1 or 0 from SkyboxRenderer.isAsciiLetter.
    */
   static final void isPrintableCharOp(ScriptState frame){
      try
      {
         int value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = SkyboxRenderer.isAsciiLetter((char)value)?1:0;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kq.aaz()");
      }
   }

   /**
    * Reads three strings from consecutive object-stack slots and pops one int. The flag is true
    * only for exactly 1, so 2 counts as false. The last argument to DialogHelper.show is always
    * true here.
    */
   static final void showDialogOp(ScriptState frame) {
      try
      {
         frame.objectStackPointer -= -1386882043;
         String first = (String) frame.objectStack[frame.objectStackPointer * -203050393];
         String second = (String) frame.objectStack[1 + -203050393 * frame.objectStackPointer];
         String third = (String) frame.objectStack[-203050393 * frame.objectStackPointer + 2];
         boolean enabled = (frame.intStack[(frame.intStackPointer -= -391880689) * 681479919] == 1);
         com.client.lib.core.DialogHelper.show(first, second, third, enabled, true);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kq.afy()");
      }
   }

   /**
    * Pushes the code of the current ClientMode without popping anything.
    */
   static final void getPlatformOp(ScriptState frame) {
      try
      {
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ClientMode.getCurrent().getCode();
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kq.ahl()");
      }
   }

   /**
    * Returns whatever BrowserLauncher.openUrl returns for the text and mode; no matching happens
    * in this method.
    */
   static boolean matchesPattern(String text, int mode){
      try
      {
         return BrowserLauncher.openUrl(text, mode);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e,"kq.b()");
      }
   }

   /**
    * Runs the three subsystem calls in order and clears GameClient.active last, so the flag stays
    * set if an earlier call throws.
    */
   static final void shutdownSubsystems(){
      try
      {
         PacketFlag.setFullscreenMode();
         GameClient.worldScene.reset();
         WorldUpdater.saveState();
         GameClient.active = false;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e,"kq.anq()");
      }
   }

}
