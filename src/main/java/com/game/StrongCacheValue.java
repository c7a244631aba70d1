/*
 * Cache value that keeps a direct reference, so getValue returns the stored object for as long as
 * this node lives. isSoft reports false.
 */
package com.game;

public final class StrongCacheValue extends CacheValue {

   private Object value;


   @Override
   public final Object getValue() {
      try {
         return this.value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aki.a()");
      }
   }

   @Override
   public final boolean isSoft() {
      return false;
   }

   public StrongCacheValue(Object value, int key) {
      super(key);
      this.value = value;
   }
}
