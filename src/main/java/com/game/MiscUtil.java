/*
 * Static helpers for script handlers and formatting. Two handlers read a hash from the script
 * state's int stack, resolve an NpcType from it and an EntityConfig from its upper 16 bits, and
 * pass both on. The other two do integer division and timestamp formatting. Every method rethrows
 * a RuntimeException wrapped with its own tag string.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

public final class MiscUtil {
   public static File cacheDir;
   public static boolean cacheAvailable = false;
   public static Hashtable cacheTable = new Hashtable(16);

   static final void invokeWidgetScript(ScriptState state) {
      try {
         int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         NpcType inter = EntityLookup.lookupByHash(hash);
         // The config index is the hash's upper 16 bits, e.g. hash 0x00030005 selects
         // entityConfigs[3].
         EntityConfig sub = AudioHolder.entityConfigs[hash >> 16];
         CachedStore.invoke(inter, sub, state);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mq.ee()");
      }
   }

   static final void invokeWidgetAction(ScriptState state) {
      try {
         int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         NpcType inter = EntityLookup.lookupByHash(hash);
         EntityConfig sub = AudioHolder.entityConfigs[hash >> 16];
         ActorUtil.configureActor(inter, sub, true, 0, state);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mq.hj()");
      }
   }

   /**
    * Floors the quotient when the denominator is positive. For a negative numerator err is 1, so
    * -7/2 becomes (-6)/2 - 1 = -4, while 7/2 stays 3. A zero denominator throws
    * ArithmeticException, which is wrapped.
    */
   public static int divideRounded(int numerator, int denominator) {
      try {
         int err = numerator >>> 31;
         return (numerator + err) / denominator - err;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mq.x(" + ')');
      }
   }

   /**
    * ts is milliseconds since the epoch, as java.util.Date takes it.
    */
   static String formatDate(long ts) {
      try {
         return DateFormatter.format(new Date(ts), "EEE dd-MMM-yyyy HH:mm:ss zzz");
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mq.no(" + ')');
      }
   }
}
