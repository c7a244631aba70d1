/*
 * A linked-list node carrying a text string with its position, plane, height, style and tag, plus
 * two static script ops that push values onto a ScriptState int stack.
 */
package com.rs;

import com.game.ErrorWrapper;
import com.game.Font;

import com.game.LinkedNode;
import com.game.ParticlePass;
import com.game.PooledObject;
import com.game.ScriptState;
import com.game.WorldHelper;

public final class TextDrawable extends LinkedNode {
   int tag;
   int x;
   int plane;
   int height;
   int style;
   int y;
   String text;
   public static int instanceCount = 0;

   /** Top of the open context menu; stored times 1083843311, read times 1089948687. */
   public static int menuY;

   TextDrawable() {
   }

   public static final void pushTextWidth(ScriptState state) {
      try {
         // Takes the string from the object stack and the font id from the int stack, loads that
         // font from WorldHelper.secondaryQueue, and pushes the string's width as measured with
         // ParticlePass.spriteTable.
         String string = (String)state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
         int fontId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         Font font = PooledObject.loadFromArchive(WorldHelper.secondaryQueue, fontId);
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = font.stringWidth(string, ParticlePass.spriteTable);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aav.aap(" + ')');
      }
   }

   public static final void pushPendingCount(ScriptState state) {
      try {
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = WorldHelper.pendingCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aav.wf(" + ')');
      }
   }
}
