/*
 * Base for cached entries that keep a value under a key hash, either strongly or softly.
 */
package com.game;

public abstract class CacheValue extends PathNode {

   public int hash;


   public abstract Object getValue();

   public abstract boolean isSoft();

   CacheValue(int key) {
      this.hash = 1222339519 * key;
   }
}
