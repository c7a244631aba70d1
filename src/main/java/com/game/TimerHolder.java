/*
 * Static music and queue state, together with helpers that format dates, turn a message type into
 * a flag byte and copy script stack values into NpcType fields. stopMusic clears both pending
 * fields and sets dayOfWeekCache only when a synthesizer exists. startMusic changes dayOfWeekCache
 * only while a track is pending and its product is zero.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class TimerHolder {

   public static int dayOfWeekCache = 0;
   static Archive cacheQueueA;
   static Archive cacheQueueB;
   public static MidiSynthesizer musicSynthesizer;
   public static ScriptExecutor2 musicPlayer;
   public static int activeIndex;
   public static Archive pendingQueue;
   public static int pendingCount;
   public static int pendingLimit;
   static Archive pendingCacheQueue;
   public static MidiSynthesizer pendingSprite;


   /**
    * Sets the shared calendar to tstamp, then reads Calendar DAY_OF_MONTH, MONTH and YEAR (5, 2,
    * 1); MONTH counts from zero. fmt 3 hands off to MiscUtil.formatDate. Any other fmt must index
    * monthLabels, and day 7 becomes "07".
    */
   public static String formatDate(long tstamp, int fmt) {
      try {
         IdleMode.setDateTime(tstamp);
         int day = CalendarSource.calendar.get(5);
         int month = CalendarSource.calendar.get(2);
         int year = CalendarSource.calendar.get(1);
         return 3 == fmt?MiscUtil.formatDate(tstamp):Integer.toString(day / 10) + day % 10 + "-" + CalendarSource.monthLabels[fmt][month] + "-" + year;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "de.a()");
      }
   }


   static byte getMsTypeFlag(int msType, int option) {
      try {
         // Returns 0 unless msType equals kindSlot9's type product. When it does, an even option
         // gives 1 and an odd one gives 2.
         return -1976050083 * BufferKind.kindSlot9.type != msType?(byte)0:(byte)(0 == (option & 1)?1:2);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "de.by()");
      }
   }

   static final void setFieldFromStack(NpcType npcType, ScriptState frame) {
      try {
         npcType.pad2 = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919] * -978869921;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "de.jm()");
      }
   }

   public static final void refreshWidget(RenderRefresher widget, int gameScale) {
      try {
         DestinationMarker.addEffectAt(widget, gameScale, true);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "de.jj()");
      }
   }

   public static final void setBoundsFromStack(NpcType worldClass, ScriptState frame) {
      try {
         // Reads four consecutive ints into extra, queueId, queued and fontSize, then calls
         // WidgetCache.invalidate on the type.
         frame.intStackPointer -= -1567522756;
         worldClass.extra = 730470451 * frame.intStack[frame.intStackPointer * 681479919];
         worldClass.queueId = frame.intStack[1 + frame.intStackPointer * 681479919] * 792598437;
         worldClass.queued = 1652793977 * frame.intStack[2 + 681479919 * frame.intStackPointer];
         worldClass.fontSize = frame.intStack[681479919 * frame.intStackPointer + 3] * 1502440771;
         WidgetCache.invalidate(worldClass);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "de.ex()");
      }
   }


   /**
    * Fades the playing music out (state 1); with no queued track the player then goes idle.
    */
   public static void stopMusic() {
      pendingQueue = null;
      pendingSprite = null;
      if (musicSynthesizer != null) {
         dayOfWeekCache = -1262101671;
      }
   }

   /**
    * A queued track that is waiting while the player is idle moves on to loading (state 2).
    */
   public static void startMusic() {
      if (pendingQueue != null && 617004265 * dayOfWeekCache == 0) {
         dayOfWeekCache = 1770763954;
      }
   }

   // Stand-in: helper of an instruction of the missing half; it does nothing.
   static void dispatchTimer(NpcType component, ScriptState state) {}
}
