/*
 * Cache value held through a SoftReference, so getValue returns null once the garbage collector
 * has cleared it. isSoft reports true.
 */
package com.game;

import java.lang.ref.SoftReference;

public final class SoftCacheValue extends CacheValue {

   private SoftReference<Object> reference;
   public static byte[][][] regionTiles;


   @Override
   public final Object getValue() {
      try {
         return this.reference.get();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "akt.a()");
      }
   }

   @Override
   public final boolean isSoft() {
      return true;
   }

   public SoftCacheValue(Object value, int key) {
      super(key);
      this.reference = new SoftReference<>(value);
   }
}
