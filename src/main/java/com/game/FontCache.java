/*
 * Builds font painters from two archives: indexArchive supplies sprite data that Sprite.decode
 * turns into glyph images, and spriteArchive the Font metrics made by LogWriter.createFromArchive,
 * which factory.createTextPainter joins. Results live in loadedFonts, a map filled by loadAllFonts
 * for every listed font id, or in cachedFonts, an LruCache created with 20 and filled on demand.
 * findFont consults them in that order and builds a missing entry, and getFont, getFontRenderer
 * and their alias names all go through it. countGlyphs and getCapacity measure loading progress by
 * counting two archive entries per listed font.
 */
package com.game;

import com.rs.NpcType;
import com.game.LruCache;

import java.util.HashMap;
import java.util.Map;

import com.util.functional.Splitter;

public final class FontCache {
    /** A sprite built from a user-interface sprite group; the reset script op (Joiner) drops it. */
    public static RectBase instance;

   private Archive indexArchive;
   LruCache cachedFonts = new LruCache(20);
   /**
    * Keyed by position in fontIds, not by font id; null until loadAllFonts runs and again after
    * clearLoaded.
    */
   private Map<Integer, ObjectPair> loadedFonts = null;
   private int[] fontIds;
   private Archive spriteArchive;
   static int instances;

   /**
    * With no font list it returns 0; with the preloaded map present and no check requested it
    * reports the full capacity, otherwise it counts ready entries across both archives. Example:
    * three fonts with all index entries and two sprite entries ready give 5 out of getCapacity's
    * 6.
    */
   public final int countGlyphs(boolean checkArchives) {
      try {
         if (this.fontIds == null) {
            return 0;
         } else if (!checkArchives && this.loadedFonts != null) {
            return this.fontIds.length << 1;
         } else {
            int ready = 0;

            for (int i = 0; i < this.fontIds.length; i++) {
               int fontId = this.fontIds[i];
               if (this.indexArchive.isArchiveReady(fontId)) {
                  ready++;
               }

               if (this.spriteArchive.isArchiveReady(fontId)) {
                  ready++;
               }
            }

            return ready;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.p()");
      }
   }

   /**
    * Afterwards findFont no longer consults the preloaded map, and countGlyphs(false) counts
    * archive entries instead of reporting capacity.
    */
   public final void clearLoaded() {
      try {
         this.loadedFonts = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.f()");
      }
   }

   public final int countAll() {
      try {
         return this.countGlyphs(false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.b()");
      }
   }

   /**
    * Forgets the cached fonts; the preloaded ones stay, as the logout's cache pass
    * (MemoryTools.clearCaches) runs it before the login screen is drawn with them, and a new
    * renderer loads them again through loadAllFonts (MapRegionDef.resetToLogin).
    */
   public final void clear() {
      this.clearCache();
   }

   /** The painter of a font (getFont), by the name Base64Codec loads the interface fonts with. */
   public final Object loadFont(AbstractRenderer factory, int fontId, boolean loadRenderer, boolean alternate) {
      return this.getFont(factory, fontId, loadRenderer, alternate);
   }

   /** The metrics of a font (getFontRenderer), by the name Base64Codec loads them with. */
   public final Font loadFontData(AbstractRenderer factory, int fontId) {
      return this.getFontRenderer(factory, fontId);
   }

   /** The ready archive entries, as countGlyphs counts them (the loading screen's name). */
   public final int getLoadedCount(boolean checkArchives) {
      return this.countGlyphs(checkArchives);
   }

   /**
    * Two per font, one in each archive; 0 without a font list.
    */
   public final int getCapacity() {
      try {
         return this.fontIds == null ? 0 : this.fontIds.length << 1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.i()");
      }
   }

   /**
    * Requests the Font and the alternate variant, so it shares the cache slot of getFont calls
    * with alternate set; null when findFont fails.
    */
   public final Font getFontRenderer(AbstractRenderer factory, int fontId) {
      try {
         ObjectPair entry;
         return (entry = this.findFont(factory, fontId, true, true)) == null ? null : (Font)entry.second;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.d()");
      }
   }

   public final void resetCache() {
      try {
         this.cachedFonts.reset();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.x()");
      }
   }

   /**
    * Needs a non-null fontIds and replaces any earlier map. Every painter here is built with the
    * alternate flag set, and findFont returns these pairs for either flag.
    */
   public final void loadAllFonts(AbstractRenderer factory) {
      try {
         this.loadedFonts = new HashMap<>(this.fontIds.length);

         for (int i = 0; i < this.fontIds.length; i++) {
            int fontId = this.fontIds[i];
            Font font = LogWriter.createFromArchive(this.spriteArchive, fontId);
            byte[] data = this.indexArchive.getArchiveFile(fontId);
            Object created = factory.createTextPainter(font, Sprite.decode(data), true);
            this.loadedFonts.put(i, new ObjectPair(created, font));
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.a()");
      }
   }

   public final Object getFont(AbstractRenderer factory, int fontId, boolean loadRenderer, boolean alternate) {
      try {
         ObjectPair entry;
         return (entry = this.findFont(factory, fontId, loadRenderer, alternate)) == null ? null : entry.first;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.k()");
      }
   }

   public final void clearCache() {
      try {
         this.cachedFonts.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.q()");
      }
   }

   /**
    * An id of -1 yields null. A font listed in fontIds is answered from loadedFonts when that map
    * exists; otherwise the LRU cache is tried and, on a miss, both archive files are read and a
    * new pair is stored.
    */
   private ObjectPair findFont(AbstractRenderer factory, int fontId, boolean loadRenderer, boolean alternate) {
      if (-1 == fontId) {
         return null;
      } else {
         try {
            if (this.fontIds != null && this.loadedFonts != null) {
               for (int i = 0; i < this.fontIds.length; i++) {
                  if (fontId == this.fontIds[i]) {
                     // Once loadedFonts is set, a listed id is answered from it only and never
                     // falls through to the LRU cache.
                     return this.loadedFonts.get(i);
                  }
               }
            }

            // cache key: font id with the alternate flag in the lowest bit
            ObjectPair entry;
            // Example: font 7 uses key 15 with alternate set and 14 without, so the two variants
            // are cached separately.
            if ((entry = (ObjectPair)this.cachedFonts.get(fontId << 1 | (alternate ? 1 : 0))) != null) {
               // An entry first built without its Font gets one on a later request that needs it;
               // if that load fails, null is returned although the painter stays cached.
               if (loadRenderer && entry.second == null) {
                  Font renderer;
                  if ((renderer = LogWriter.createFromArchive(this.spriteArchive, fontId)) == null) {
                     return null;
                  }

                  entry.second = renderer;
               }

               return entry;
            } else {
               byte[] data;
               // A missing file or Font caches nothing, so the next call tries the archives again.
               if ((data = this.indexArchive.getArchiveFile(fontId)) == null) {
                  return null;
               } else {
                  Font renderer;
                  if ((renderer = LogWriter.createFromArchive(this.spriteArchive, fontId)) == null) {
                     return null;
                  } else {
                     // Both branches build the painter from the Font; only the pair's second slot
                     // depends on loadRenderer.
                     if (loadRenderer) {
                        entry = new ObjectPair(factory.createTextPainter(renderer, Sprite.decode(data), alternate), renderer);
                     } else {
                        entry = new ObjectPair(factory.createTextPainter(renderer, Sprite.decode(data), alternate), null);
                     }

                     this.cachedFonts.put(entry, fontId << 1 | (alternate ? 1 : 0));
                     return entry;
                  }
               }
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ii.u()");
         }
      }
   }

   public FontCache(Archive indexArchive, Archive spriteArchive, int[] fontIds) {
      this.indexArchive = indexArchive;
      this.spriteArchive = spriteArchive;
      this.fontIds = fontIds;
   }

   static final void pushFontSetting(ScriptState script) {
      try {
         // Reads the component from whichever interface is active and pushes a value derived from
         // its scrollHeight without popping.
         NpcType component =
            (script.secondaryActive ? script.secondaryInterface : script.primaryInterface).entry;
         script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = -1086526073 * component.scrollHeight;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.px()");
      }
   }

   /**
    * Pops a packed hash and passes the looked-up entry and the script to
    * ScriptHandlers2.pushStringAndIntArray.
    */
   static final void execClientTask(ScriptState script) {
      try {
         ScriptHandlers2.pushStringAndIntArray(
            EntityLookup.lookupByHash(script.intStack[(script.intStackPointer -= -391880689) * 681479919]), script
         );
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.od()");
      }
   }

   /**
    * Unlinks the container found for key and flag; a missing one is ignored.
    */
   public static void refreshItemContainer(int key, boolean flag) {
      try {
         EquipmentModelCache container;
         if ((container = LogWriter.lookupByKey(key, flag)) != null) {
            container.unlink();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ii.x()");
      }
   }

   // ---- members other classes' callers use ----
   /** The hitbar sprites (ErrorWrapper.loadSprites fills them; Keyboard.clearStaticRefs drops them). */
   public static RectBase[] fontSprites;

   // The name the world reset (GameResetTask.resetWorld) empties the font
   // cache by.
   public final void clearCursors() {
      this.resetCache();
   }
}
