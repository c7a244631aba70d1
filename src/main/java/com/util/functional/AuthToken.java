package com.util.functional;

import java.util.HashMap;

/**
 * The names that parameter values are shown by (TextureNameResolver.resolveName): for each enum
 * id, the string of each of its keys. A value with no name is shown as its number by the caller.
 */
public final class AuthToken {

   /** The string values of one enum. */
   public static final class Entry {
      final HashMap<Integer, String> names = new HashMap<>();

      public String getName(int key) {
         // Null for a key with no name; the caller then shows the number.
         return this.names.get(key);
      }
   }

   /** The enums by id. */
   public static final class NameTable {
      private final HashMap<Integer, Entry> entries = new HashMap<>();

      /** The enum of the id, empty until its names are added. */
      public Entry getEntry(int id) {
         // Creates and keeps an empty entry for a new id, so the result is never null and repeated
         // calls share one entry.
         return this.entries.computeIfAbsent(id, key -> new Entry());
      }
   }

   public static final NameTable nameTable = new NameTable();

   private AuthToken() {
   }
}
