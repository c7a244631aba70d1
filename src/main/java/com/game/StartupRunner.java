/*
 * Runs the pending startup task and creates the renderer for a requested mode, falling back when
 * mode 5 fails. The other static helpers are script handlers. They pop arguments from a
 * ScriptState and push entry fields, entity info or a power result back onto its int and object
 * stacks.
 */
package com.game;

import com.rs.NpcType;
import com.a.a.cache.SkyboxSettings;
import com.game.RendererFactory;

import java.awt.Canvas;

final class StartupRunner implements Runnable {

   /**
    * Always pushes five ints and three strings in the same interleaved order, so the script reads
    * the same layout whether or not an entry was cached. With no entry, width reads -1, every
    * other int reads 0 and every string is empty.
    */
   static final void pushTopEntityInfo(ScriptState scriptstate) {
      try {
         DataNode entity = SkyboxSettings.takeCachedEntry();
         if(entity != null) {
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = entity.width * -15394297;
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = entity.flags * -877023375;
            scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = entity.description;
            // The text index and text come from the entry's definition and are pushed between the
            // entry's own flags and flagsA.
            ScriptOpcodes entrytype = entity.getDefinition();
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = entrytype.textIndex * 1675394033;
            scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = entrytype.text;
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = entity.flagsA * -945794709;
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = entity.timeout * 512449113;
            scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = entity.label;
         } else {
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = -1;
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = "";
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = "";
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = "";
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qg.alh()");
      }
   }

   @Override
   public final void run() {
      try {
         try {
            TaskHolder.task.run();
         } catch (Throwable ignored) {
            ;
         }

         TaskHolder.task = null;

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qg.run()");
      }
   }

   /**
    * Marks the entry for update, drops its cached data and pops a new model id. The entry's packed
    * uid is invalidated in StateMachine only when hashSeed reads -1 and the group is not
    * persistent.
    */
   static final void resetEntryState(NpcType entry, EntityConfig group, ScriptState scriptstate) {
      try {
         entry.updateState = 1234689410;
         entry.cachedData = null;
         entry.modelId = (scriptstate.intStack[(scriptstate.intStackPointer -= -391880689) * 681479919]) * -1825442367;
         if (entry.hashSeed * -1309843523 == -1) {
            if (!group.persistent) {
               StateMachine.invalidate(entry.packedUid * -440872681);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qg.hx()");
      }
   }

   /**
    * Modes 0, 1, 2, 3 and 5 map to fixed constructors; any other mode throws, so mode 4 gives
    * "Unknown renderer 4". Mode 5 catches any Throwable, so even an Error during its creation ends
    * in a mode 1 renderer.
    */
   static synchronized AbstractRenderer createRenderer(int mode, Canvas canvas, TextureSource host, Archive archive,
         int option, int width, int height) {
      try {
         if(mode == 0) {
            return RendererFactory.createSized(canvas, host, width, height);
         } else if(mode == 2) {
            return new ja(canvas, host, width, height);
         } else if(mode != 5) {
            if(1 == mode) {
               boolean available = CacheSettings.advancedRendererAvailable;
            }

            if(mode == 1) {
               return GraphicsGlobals.createRenderer(canvas, host, option);
            } else if(mode == 3) {
               return GraphicsGlobals.createArchiveRenderer(canvas, host, archive, option);
            } else {
               throw new IllegalArgumentException("Unknown renderer " + mode);
            }
         } else {
            try {
               return RendererFactory.createWithArchive(canvas, host, archive, option);
            } catch (Throwable e) {
               // fall back to the mode 1 renderer when mode 5 cannot be created
               CacheSettings.advancedRendererAvailable = false;
               return GraphicsGlobals.createRenderer(canvas, host, option);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qg.f()");
      }
   }

   static final void pushEntryField(ScriptState scriptstate) {
      try {
         // Reads from the secondary interface while secondaryActive is set, and from the primary
         // one otherwise; nothing is popped.
         NpcType entry = (scriptstate.secondaryActive? scriptstate.secondaryInterface : scriptstate.primaryInterface).entry;
         scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = entry.viewOffsetX * -407676483;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qg.pl()");
      }
   }

   static final void pushPower(ScriptState scriptstate) {
      try {
         scriptstate.intStackPointer -= -783761378;
         // Two values were popped: the lower slot holds the base and the slot above it holds the
         // exponent.
         int base = scriptstate.intStack[scriptstate.intStackPointer * 681479919];
         int exponent = scriptstate.intStack[1 + scriptstate.intStackPointer * 681479919];
         // A zero base always yields 0, even for exponent 0, where Math.pow gives 1. Otherwise the
         // double result is cast to int. So 2 and 10 give 1024, 2 and -1 give 0, and 10 and 10
         // saturate to 2147483647.
         if(base == 0) {
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = 0;
         } else {
            scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = (int)Math.pow((double)base, (double)exponent);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qg.zb()");
      }
   }

   static final void pushEntryExtraValue(ScriptState scriptstate) {
      try {
         // Pops an id, resolves it with EntityLookup and pushes that entity's opacity.
         NpcType entry = EntityLookup.getEntity(scriptstate.intStack[(scriptstate.intStackPointer -= -391880689)
               * 681479919]);
         scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = entry.opacity * 684246511;
      } catch (RuntimeException runtimeexception) {
         throw ErrorWrapper.wrapException(runtimeexception, "qg.rn()");
      }
   }
}
