/*
 * Formats a Date with a pattern in the Europe/London zone, reusing SimpleDateFormat objects from
 * per-CompareMode queues and caching TimeZone lookups by id. format fixes the zone and
 * CompareMode.ENGLISH; formatWith borrows or builds a formatter, applies the pattern and zone,
 * formats, and returns the formatter to its queue. A script handler also uses configTypes to push
 * either a string or an int param.
 */
package com.game;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Formats dates in London time using pooled SimpleDateFormat instances, one queue per
 * CompareMode.
 */
public final class DateFormatter {
   /**
    * Built lazily on the first format call, with a queue for each of the first six values from
    * CompareMode.buildValues.
    */
   private static Map<CompareMode, ConcurrentLinkedQueue<?>> formatPools;
   private static HashMap<String, TimeZone> timeZoneCache = new HashMap<>();
   public static Archive dataStore;
   public static ItemDefinitionCache configTypes;
   static {
      // Runs after timeZoneCache's initializer above, so getTimeZone finds a map. Placed before
      // that field, it would hit null. The Calendar it creates is discarded.
      Calendar.getInstance(getTimeZone("Europe/London"));
   }

   public static String format(Date date, String pattern) {
      try {
         return formatWith(date, pattern, getLondonTimeZone(), CompareMode.ENGLISH);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dt.a()");
      }
   }

   private static String formatWith(Date date, String pattern, TimeZone timeZone, CompareMode runtime) {
      try {
         if (formatPools == null) {
            formatPools = new HashMap<>(6);
            CompareMode[] values = CompareMode.buildValues();

            for (int idx = 0; idx < 6; idx++) {
               CompareMode r = values[idx];
               formatPools.put(r, new ConcurrentLinkedQueue<>());
            }
         }

         // Reuse a pooled formatter for this locale when one is available.
         ConcurrentLinkedQueue<SimpleDateFormat> pool = (ConcurrentLinkedQueue<SimpleDateFormat>) formatPools.get(runtime);
         // A formatter is held by one caller between poll and add, so concurrent calls never share
         // one. If formatting throws, that instance is simply not put back.
         SimpleDateFormat format = pool.poll();
         if (format == null) {
            format = new SimpleDateFormat(pattern, runtime.getLocale());
         } else {
            format.applyPattern(pattern);
         }

         // Pattern and zone are set on every use because a pooled formatter keeps whatever the
         // previous caller applied.
         format.setTimeZone(timeZone);
         String result = format.format(date);
         pool.add(format);
         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dt.f()");
      }
   }

   private static TimeZone getTimeZone(String zoneId) {
      try {
         // Locking the map makes the check-then-put atomic, so two threads asking for a new id
         // create and store it once.
         synchronized(timeZoneCache) {
            TimeZone tz = timeZoneCache.get(zoneId);
            if (tz == null) {
               tz = TimeZone.getTimeZone(zoneId);
               timeZoneCache.put(zoneId, tz);
            }

            return tz;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dt.p()");
      }
   }

   private static TimeZone getLondonTimeZone() {
      try {
         return getTimeZone("Europe/London");
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dt.b()");
      }
   }

   public static void clearCaches() {
      try {
         StaticLocObject.resetStaticCaches();
         ScriptOps.layers = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dt.ae()");
      }
   }

   static final void pushVarbitValue(ScriptState scriptState) {
      try {
         scriptState.intStackPointer -= -783761378;
         // fileId comes from the new position and varbitId from the slot above it.
         int fileId = scriptState.intStack[scriptState.intStackPointer * 681479919];
         int varbitId = scriptState.intStack[scriptState.intStackPointer * 681479919 + 1];
         UiElement varbit = configTypes.loadItemDefinition(varbitId);
         // The definition decides the result's type. A string param goes to the object stack with
         // the definition's label; otherwise an int param goes to the int stack with its slot
         // value.
         if (varbit.isSpecialChar()) {
            scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = ItemDefinitionLoader.cacheLoader.getFile(fileId).getStringParam(varbitId, varbit.label);
         } else {
            scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = ItemDefinitionLoader.cacheLoader.getFile(fileId).getIntParam(varbitId, -388931549 * varbit.slot);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dt.abl()");
      }
   }
}
