/*
 * Holds two parallel arrays of variable values: storedValues, which setValueQueued and
 * setConfigBits write, and currentValues, which getVarValue and getVarbitValue read. Each write
 * records a TimedEntry keyed by the index in the pending table. pollExpired later walks that table
 * and, for an expired entry flagged with bit 62, copies the stored value into currentValues and
 * returns the index. setValueNow writes currentValues at once and only arms a timer, and
 * resetValues clears both arrays and the table. Static helpers pop arguments from and push results
 * onto a ScriptState's stacks, and others set the particle display mode and paint the window's
 * black borders.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;
import com.rs.GameClient;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

import com.util.functional.Splitter;

public final class ConfigVarStore implements Splitter.RenderListener {
   /**
    * Timers keyed by variable index; resetValues replaces the whole table rather than emptying it.
    */
   private LongHashTable pending = new LongHashTable(128);
   static int[] bitMasks = new int[32];
   /**
    * Both arrays get the same length, so one loop bound serves both; Math.max turns a negative
    * product into an empty array instead of a NegativeArraySizeException.
    */
   int[] storedValues = new int[Math.max(0, -1085917127 * ValueProvider.itemCache.revision)];
   public int[] currentValues = new int[Math.max(0, -1085917127 * ValueProvider.itemCache.revision)];

   static {
      // bitMasks[n] keeps the lowest n + 1 bits
      int value = 2;
      // The doubling overflows at the end: value reaches Integer.MIN_VALUE at i = 30, giving
      // 0x7FFFFFFF, and 0 at i = 31, giving -1, so all 32 bits are set.
      for (int i = 0; i < 32; i++) {
         bitMasks[i] = value - 1;
         value += value;
      }
   }

   @Override
   public final int getVarValue(int index) {
      // Reads currentValues, so a value written by setValueQueued or setConfigBits shows here only
      // after pollExpired has copied it. An out-of-range index is rethrown through ErrorWrapper
      // with the method's label, as in the other guarded methods.
      try {
         return this.currentValues[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.d()");
      }
   }

   /**
    * Writes a bit field of one variable: the definition gives the variable index and the field's
    * lowest and highest bit, and a value outside the field's range is stored as 0. Example: low
    * bit 3 and high bit 5 give bitMasks[2] = 7; value 5 becomes 40 under the shifted mask 56, and
    * the other bits of the stored word are kept.
    */
   public final void setConfigBits(int configId, int value) {
      try {
         ConfigDefinition definition;
         int index = (definition = TileKey.sharedTable.getDefinition(configId)).count * -50358139;
         int lowBit = definition.kind * -1528472107;
         int highBit = 1394539663 * definition.mode;
         int mask = bitMasks[highBit - lowBit];
         if (value < 0 || value > mask) {
            value = 0;
         }

         mask <<= lowBit;
         // Starting from storedValues rather than currentValues lets several field writes to one
         // index combine before pollExpired makes them visible.
         this.setValueQueued(index, this.storedValues[index] & ~mask | (value << lowBit & mask));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.k()");
      }
   }

   // resetHandler and lookupValue are the names WorldType and a script instruction (FlaggedEntity)
   // call resetValues and getVarValue by.
   public final void resetHandler() {
      this.resetValues();
   }

   public final int lookupValue(int index) {
      return this.getVarValue(index);
   }

   /**
    * Afterwards no timers remain, so pollExpired returns -1 until new writes arrive.
    */
   public final void resetValues() {
      try {
         for (int i = 0; i < this.currentValues.length; i++) {
            this.storedValues[i] = 0;
            this.currentValues[i] = 0;
         }

         this.pending = new LongHashTable(128);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.f()");
      }
   }

   /**
    * Sets the visible value immediately, bypassing storedValues, and arms or refreshes a timer 500
    * ahead of nextMonotonicTime from a time without bit 62, so pollExpired only unlinks it when it
    * expires.
    */
   public final void setValueNow(int index, int value) {
      try {
         this.currentValues[index] = value;
         TimedEntry entry;
         if ((entry = (TimedEntry)this.pending.get(index)) != null) {
            entry.expiry = (com.game.NpcPatcher.nextMonotonicTime() + 500L) * 2132790236050020951L;
         } else {
            entry = new TimedEntry(com.game.NpcPatcher.nextMonotonicTime() + 500L);
            this.pending.put(entry, index);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.b()");
      }
   }

   // setValue is the name a script instruction (PacketWriter.applySpriteOp) calls setValueNow by.
   public final void setValue(int index, int value) {
      this.setValueNow(index, value);
   }

   /**
    * Updates only storedValues; getVarValue sees the value once pollExpired finds this index's
    * flagged timer expired.
    */
   public final void setValueQueued(int index, int value) {
      try {
         this.storedValues[index] = value;
         TimedEntry entry;
         // bit 62 of the expiry marks a stored value waiting to become current
         if ((entry = (TimedEntry)this.pending.get(index)) != null) {
            // A new entry starts at 4611686018427387905L, bit 62 plus 1, which pollExpired treats
            // as already expired; an existing entry holding any other expiry is moved to 500 past
            // now with bit 62 added.
            if (4611686018427387905L != entry.expiry * -959724544626478745L) {
               entry.expiry = (com.game.NpcPatcher.nextMonotonicTime() + 500L | 4611686018427387904L) * 2132790236050020951L;
            }
         } else {
            entry = new TimedEntry(4611686018427387905L);
            this.pending.put(entry, index);
         }

         // Runs on every queued write to these indices, even an unchanged one, and before
         // pollExpired has copied the value into currentValues.
         if (index == 1174 || index == 300 || index == 301) {
            NpcType.updateSpecialBar();
            SpellTable event;
            (event = new SpellTable()).arguments = new Object[]{1364};
            ScriptEvents.submit(event);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.p()");
      }
   }

   /**
    * Reads a bit field of one variable from currentValues, using the same definition fields as
    * setConfigBits. Example: low bit 3, high bit 5 and a current word of 44 give (44 >> 3) & 7 =
    * 5.
    */
   @Override
   public final int getVarbitValue(int configId) {
      try {
         ConfigDefinition definition;
         int index = (definition = TileKey.sharedTable.getDefinition(configId)).count * -50358139;
         int lowBit = -1528472107 * definition.kind;
         int highBit = definition.mode * 1394539663;
         int mask = bitMasks[highBit - lowBit];
         return this.currentValues[index] >> lowBit & mask;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.u()");
      }
   }

   /**
    * Returns the index of the first flagged entry found expired, after copying its stored value
    * into currentValues and unlinking it, or -1 when the walk ends. With restart false the table's
    * iteration continues where the previous call stopped, so a caller can drain entries one per
    * call; unflagged expired entries are unlinked on the way and unexpired ones stay.
    */
   final int pollExpired(boolean restart) {
      try {
         long now = com.game.NpcPatcher.nextMonotonicTime();

         for (TimedEntry entry = (TimedEntry)(restart ? this.pending.first() : this.pending.next()); entry != null; entry = (TimedEntry)this.pending.next()) {
            // The low 62 bits hold the time and bit 62 the flag.
            if ((entry.expiry * -959724544626478745L & 4611686018427387903L) < now) {
               if ((-959724544626478745L * entry.expiry & 4611686018427387904L) != 0L) {
                  int index = (int)(7051297995265073167L * entry.key);
                  this.currentValues[index] = this.storedValues[index];
                  entry.unlink();
                  return index;
               }

               entry.unlink();
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.a()");
      }
   }

   /**
    * Pops a packed hash; the lookup uses the whole hash and the entity config array the bits above
    * the low 16, and both go to ActionHandler.resetEntityTimers.
    */
   static final void pushVarcValue(ScriptState script) {
      try {
         int hash = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
         NpcType camera = EntityLookup.lookupByHash(hash);
         EntityConfig config = AudioHolder.entityConfigs[hash >> 16];
         ActionHandler.resetEntityTimers(camera, config);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.hc()");
      }
   }

   /**
    * Pops a packed hash and hands the looked-up entry with the script to
    * TextSettings.applyToComponent.
    */
   static final void pushComponentText(ScriptState script) {
      try {
         int hash = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
         NpcType camera = EntityLookup.lookupByHash(hash);
         TextSettings.applyToComponent(camera, script);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.ko()");
      }
   }

   /**
    * Pushes one int derived from GameClient.clientVersion without popping anything.
    */
   static final void pushCycleCounter(ScriptState script) {
      try {
         script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = -1154804873 * GameClient.clientVersion;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.uy()");
      }
   }

   /**
    * Pushes 1 when GameClient.memberFlag is set and 0 otherwise.
    */
   static final void pushMemberFlag(ScriptState script) {
      try {
         script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.memberFlag ? 1 : 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.ahy()");
      }
   }

   /**
    * Any mode outside 0 to 2 falls back to 0, so setDisplayMode(5) behaves like setDisplayMode(0).
    * The emitter array is reallocated and both counters restart, discarding earlier ParticleSystem
    * entries.
    */
   public static void setDisplayMode(int mode) {
      try {
         if (mode < 0 || mode > 2) {
            mode = 0;
         }

         ParticleRegistry.currentIndex = mode * 741965445;
         ParticleRegistry.emitterSpaces = new ParticleSystem[1 + BrowserLauncher.smallMasks[ParticleRegistry.currentIndex * 1197525581]];
         ParticleRegistry.tickCounter = 0;
         ParticleRegistry.frameCounter = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.i()");
      }
   }

   /**
    * Pops two ints in one step, first being the deeper one, then pushes
    * SoundEffect3.getStockAmount(first, second, false), leaving the stack one entry shorter.
    */
   static final void pushRandomRange(ScriptState script) {
      try {
         script.intStackPointer -= -783761378;
         int first = script.intStack[script.intStackPointer * 681479919];
         int second = script.intStack[script.intStackPointer * 681479919 + 1];
         script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = SoundEffect3.getStockAmount(first, second, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.ul()");
      }
   }

   /**
    * Paints black over the gaps left of, right of and below the canvas inside a windowed frame; in
    * full screen it does nothing. The three gap sizes come from the canvas offset and the frame
    * size, and nothing is drawn when none is positive.
    */
   public static void drawLetterbox() {
      try {
         if (ScreenState.fullScreenFrame == null) {
            int left = 1898544019 * GameClient.canvasX;
            int canvasY = GameClient.canvasY;
            int right = FrameDimensions.width * -639974669 - NativeLibraries.count * -2110394505 - left;
            int bottom = 1282634425 * GameClient.frameHeight - -1111710645 * ByteIndexAttribute.sharedCount;
            if (left <= 0 && right <= 0 && bottom <= 0) {
               return;
            }

            try {
               Container container = Connection.getParentContainer();
               int insetLeft = 0;
               int insetTop = 0;
               // Only the frame's own container needs its insets added, since an AWT frame's
               // graphics origin includes its decorations.
               if (container == ViewportManager.frame) {
                  Insets insets;
                  insetLeft = (insets = ViewportManager.frame.getInsets()).left;
                  insetTop = insets.top;
               }

               Graphics graphics;
               (graphics = container.getGraphics()).setColor(Color.black);
               if (left > 0) {
                  graphics.fillRect(insetLeft, insetTop, left, GameClient.frameHeight * 1282634425);
               }

               if (right > 0) {
                  // The right strip ends at the frame's right edge, starting right pixels before
                  // insetLeft plus the width.
                  graphics.fillRect(insetLeft + FrameDimensions.width * -639974669 - right, insetTop, right, GameClient.frameHeight * 1282634425);
               }

               if (bottom > 0) {
                  // The bottom strip spans the full width, so it also covers the corners below the
                  // side strips.
                  graphics.fillRect(insetLeft, insetTop + GameClient.frameHeight * 1282634425 - bottom, -639974669 * FrameDimensions.width, bottom);
               }
            } catch (Exception e) {
               // the borders are only drawn when the container allows it
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.go()");
      }
   }

   /**
    * Pops a packed hash, resolves the entry and its config from the hash's upper bits, and passes
    * both with the script to MenuEntries.applyWidgetSetting.
    */
   static final void pushWidgetSetting(ScriptState script) {
      try {
         int hash = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
         NpcType camera = EntityLookup.lookupByHash(hash);
         EntityConfig config = AudioHolder.entityConfigs[hash >> 16];
         MenuEntries.applyWidgetSetting(camera, config, script);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.cc()");
      }
   }

   /**
    * Pops one int into dragDelay of an entry the caller has already resolved and refreshes it;
    * when hashSeed reads as -1 and the config is not directional it also redraws the component by
    * its packed id.
    */
   static final void applyScriptValue(NpcType camera, EntityConfig config, ScriptState script) {
      try {
         camera.dragDelay = script.intStack[(script.intStackPointer -= -391880689) * 681479919] * -1066050969;
         ObjectRemover.refresh(camera);
         if (-1 == camera.hashSeed * -1309843523 && !config.directional) {
            com.rs.GameClient.refreshComponent(camera.packedUid * -440872681);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "g.fc()");
      }
   }
}
