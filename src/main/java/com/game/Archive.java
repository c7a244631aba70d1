/*
 * Serves the files of one cache index: it loads the index, fetches archive bytes from a
 * CacheSourceBase and turns them into per-file byte arrays. The index loads lazily in
 * ensureIndexLoaded, which also sizes the two per-archive tables, archiveData for fetched archive
 * bytes and fileCache for decoded files. Lookup and read methods reach it directly or through
 * isValidArchive and isValidFile. A read goes from getFileData to decodeFile, which may first need
 * loadArchive to fetch the bytes. decodeFile XTEA-decrypts, decompresses and splits the archive
 * into files, and getFileData unpacks one entry and evicts by cacheMode. Name lookups lowercase
 * the name, hash it with CollisionMap2.hashString and search the index's name tables.
 */
package com.game;

import com.rs.NpcType;
import com.lib.common.codec.Decompressor;
import com.game.LruCache;
import com.util.functional.StringUtil.Internals;

public final class Archive {
   public static int instanceCount = 0;

   /**
    * Returns whether the index is available. A null result from the source leaves archiveIndex
    * null, so the next call to any method asks the source again.
    */
   private synchronized boolean ensureIndexLoaded() {
      try {
         if(this.archiveIndex != null) {
            return true;
         } else {
            this.archiveIndex = this.source.getTextures();
            if(this.archiveIndex != null) {
               // Both tables are indexed by archive id, so they are sized from the index's
               // capacity rather than from its archive count.
               this.archiveData = new Object[-1583970959 * this.archiveIndex.archiveCapacity];
               this.fileCache = new Object[-1583970959 * this.archiveIndex.archiveCapacity][];
               return true;
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.a(" + ')');
      }
   }

   public final int getArchiveCount() {
      try {
         if(!this.ensureIndexLoaded()) {
            // Unlike the other getters, which return a fallback value, this one throws when the
            // index is not ready.
            throw new IllegalStateException("");
         } else {
            return this.archiveIndex.archiveCount * 1600327191;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.f(" + ')');
      }
   }

   private synchronized boolean isValidFile(int archive, int file) {
      try {
         if(!this.ensureIndexLoaded()) {
            return false;
         } else if(archive >= 0 && file >= 0 && archive < this.archiveIndex.fileCapacities.length && file < this.archiveIndex.fileCapacities[archive]) {
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.p(" + ')');
      }
   }

   private synchronized void loadArchive(int archive) {
      try {
         // When keepCompressed is set the fetched bytes are stored as they come; otherwise they
         // are wrapped by Internals.wrapBuffer. Callers check the slot for null afterwards to tell
         // whether the fetch produced data.
         if(this.keepCompressed) {
            this.archiveData[archive] = this.source.getFileBytes(archive);
         } else {
            this.archiveData[archive] = Internals.wrapBuffer(this.source.getFileBytes(archive));
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.i(" + ')');
      }
   }

   /**
    * Returns one file's bytes, or null when the ids are out of range, the archive is not fetched
    * yet or the file decodes to nothing. keys, when given, decrypt the archive in decodeFile.
    */
   public final synchronized byte[] getFileData(int archIndex, int archEntry, int[] keys, int ignored) {
      try {
         if(!this.isValidFile(archIndex, archEntry)) {
            return null;
         } else {
            byte[] result = null;
            // Decoding is tried first from bytes already fetched. Only if that fails is the
            // archive fetched and decoding tried again, so a cached file never triggers a fetch.
            if((null == this.fileCache[archIndex] || null == this.fileCache[archIndex][archEntry]) && !this.decodeFile(archIndex, archEntry, keys)) {
               this.loadArchive(archIndex);
               if(!this.decodeFile(archIndex, archEntry, keys)) {
                  return null;
               }
            }

            if(null == this.fileCache[archIndex]) {
               throw new RuntimeException("");
            } else if(this.fileCache[archIndex][archEntry] != null && (result = PackCodec.unpack(this.fileCache[archIndex][archEntry], false)) == null) {
               throw new RuntimeException("");
            } else {
               // Eviction after a successful read. In mode 1 only this file is dropped, plus the
               // whole archive row when the archive has a capacity of one. In mode 2 the whole row
               // is dropped. In mode 0 decoded files stay cached.
               if(result != null) {
                  if(this.cacheMode * -1870742467 == 1) {
                     this.fileCache[archIndex][archEntry] = null;
                     if(1 == this.archiveIndex.fileCapacities[archIndex]) {
                        this.fileCache[archIndex] = null;
                     }
                  } else if(this.cacheMode * -1870742467 == 2) {
                     this.fileCache[archIndex] = null;
                  }
               }

               return result;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.u(" + ')');
      }
   }

   /**
    * True when the file is decoded or its archive's bytes are fetched. Otherwise it starts a
    * fetch, so this check has the side effect of loading data. It does not prove that the file
    * will decode.
    */
   public final synchronized boolean isFileLoaded(int archive, int file) {
      try {
         if(!this.isValidFile(archive, file)) {
            return false;
         } else if(this.fileCache[archive] != null && this.fileCache[archive][file] != null) {
            return true;
         } else if(this.archiveData[archive] != null) {
            return true;
         } else {
            this.loadArchive(archive);
            if(null != this.archiveData[archive]) {
               return true;
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.x(" + ')');
      }
   }

   /**
    * Same as isFileLoaded but at archive level: it fetches the archive when it is missing and
    * reports whether bytes are now present.
    */
   public final synchronized boolean isArchiveLoaded(int archive) {
      try {
         if(!this.isValidArchive(archive)) {
            return false;
         } else if(null != this.archiveData[archive]) {
            return true;
         } else {
            this.loadArchive(archive);
            if(this.archiveData[archive] != null) {
               return true;
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.q(" + ')');
      }
   }

   /**
    * Does not stop at the first missing archive, so one call requests every missing archive in the
    * index and reports false if any of them is still absent.
    */
   public final synchronized boolean isFullyLoaded() {
      try {
         if(!this.ensureIndexLoaded()) {
            return false;
         } else {
            boolean loaded = true;

            for(int i = 0; i < this.archiveIndex.archiveIds.length; ++i) {
               int archiveId = this.archiveIndex.archiveIds[i];
               if(this.archiveData[archiveId] == null) {
                  this.loadArchive(archiveId);
                  if(null == this.archiveData[archiveId]) {
                     loaded = false;
                  }
               }
            }

            return loaded;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.n(" + ')');
      }
   }

   /**
    * Only archives with at least one file count, each weighing 100. Example: three such archives
    * at 100, 50 and 0 give 150 * 100 / 300 = 50. An index with no such archive reports 100.
    */
   public final synchronized int getLoadPercent() {
      try {
         if(!this.ensureIndexLoaded()) {
            return 0;
         } else {
            int totalArchives = 0;
            int totalLoadPercent = 0;

            for(int i = 0; i < this.archiveData.length; ++i) {
               if(this.archiveIndex.fileCounts[i] > 0) {
                  totalArchives += 100;
                  totalLoadPercent += this.getLoadedPercent(i);
               }
            }

            if(totalArchives == 0) {
               return 100;
            } else {
               return totalLoadPercent * 100 / totalArchives;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.z(" + ')');
      }
   }

   /**
    * For single-file archives. When the index has exactly one archive, the argument is used as a
    * file id inside archive 0. Otherwise the archive must have a capacity of one, and any other
    * capacity throws.
    */
   public final synchronized byte[] getArchiveFile(int archive) {
      try {
         if(!this.ensureIndexLoaded()) {
            return null;
         } else if(this.archiveIndex.fileCapacities.length == 1) {
            return this.getArchiveBytes(0, archive);
         } else if(!this.isValidArchive(archive)) {
            return null;
         } else if(this.archiveIndex.fileCapacities[archive] != 1) {
            throw new RuntimeException();
         } else {
            return this.getArchiveBytes(archive, 0);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.y(" + ')');
      }
   }

   public final boolean containsArchive(String name) {
      try {
         if(!this.ensureIndexLoaded()) {
            return false;
         } else {
            // Names are lowercased before hashing, so lookups ignore case. indexOf gives a
            // negative value for an unknown hash.
            name = name.toLowerCase();
            if(this.archiveIndex.archiveNameTable.indexOf(CollisionMap2.hashString(name)) >= 0) {
               return true;
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.j(" + ')');
      }
   }

   public final int getArchiveCountRaw() {
      try {
         if(!this.ensureIndexLoaded()) {
            // -1 marks an index that is not loaded, distinct from a loaded index with no archives.
            return -1;
         } else {
            return this.archiveIndex.fileCapacities.length;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.v(" + ')');
      }
   }

   /**
    * Drops only the decoded files. archiveData keeps the fetched bytes, so a later read can decode
    * again without fetching. fileCache is null until the index loads, hence the check.
    */
   public final synchronized void clearArchive(int archive) {
      try {
         if(this.isValidArchive(archive) && this.fileCache != null) {
            this.fileCache[archive] = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.g(" + ')');
      }
   }

   /**
    * Frees the name tables to save memory. The name-based lookups here read these tables without a
    * null check, so they must not run after this call.
    */
   public final void releaseNames(boolean releaseArchiveNames) {
      try {
         if(this.ensureIndexLoaded()) {
            if(releaseArchiveNames) {
               this.archiveIndex.archiveNameHashes = null;
               this.archiveIndex.archiveNameTable = null;
            }

            this.archiveIndex.fileNameHashes = null;
            this.archiveIndex.fileNameTables = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.e(" + ')');
      }
   }

   /**
    * Accepts cache modes 0 to 2 only. The index is not loaded here; the first method call loads
    * it.
    */
   public Archive(CacheSourceBase source, boolean keepCompressed, int cacheMode) {
      if(cacheMode >= 0 && cacheMode <= 2) {
         this.source = source;
         this.keepCompressed = keepCompressed;
         this.cacheMode = cacheMode * -98387179;
      } else {
         throw new IllegalArgumentException("");
      }
   }

   /**
    * Takes a precomputed name hash. The validity check also turns the negative result for an
    * unknown hash into -1.
    */
   public final int findArchiveId(int nameHash) {
      try {
         if(!this.ensureIndexLoaded()) {
            return -1;
         } else {
            int archiveId = this.archiveIndex.archiveNameTable.indexOf(nameHash);
            if(this.isValidArchive(archiveId)) {
               return archiveId;
            } else {
               return -1;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.w(" + ')');
      }
   }

   /**
    * The archive name is looked up first, then the file name in that archive's own table;
    * fileNameTables is indexed by archive id.
    */
   public final boolean hasFile(String fileName, String entryName) {
      try {
         if(!this.ensureIndexLoaded()) {
            return false;
         } else {
            fileName = fileName.toLowerCase();
            entryName = entryName.toLowerCase();
            int archId = this.archiveIndex.archiveNameTable.indexOf(CollisionMap2.hashString(fileName));
            if(archId < 0) {
               return false;
            } else {
               if(this.archiveIndex.fileNameTables[archId].indexOf(CollisionMap2.hashString(entryName)) >= 0) {
                  return true;
               } else {
                  return false;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.o(" + ')');
      }
   }

   public final synchronized byte[] getFileByName(String fileName, String entryName) {
      try {
         if(!this.ensureIndexLoaded()) {
            return null;
         } else {
            fileName = fileName.toLowerCase();
            entryName = entryName.toLowerCase();
            int archId = this.archiveIndex.archiveNameTable.indexOf(CollisionMap2.hashString(fileName));
            if(!this.isValidArchive(archId)) {
               return null;
            } else {
               // An unknown file name gives a negative id, which isValidFile inside getFileData
               // rejects, so the result is then null.
               int entryId = this.archiveIndex.fileNameTables[archId].indexOf(CollisionMap2.hashString(entryName));
               return this.getArchiveBytes(archId, entryId);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.l(" + ')');
      }
   }

   /**
    * A negative file id from an unknown name reaches isFileLoaded, which returns false for it.
    */
   private boolean isFileLoadedByName(String fileName, String entryName) {
      try {
         if(!this.ensureIndexLoaded()) {
            return false;
         } else {
            fileName = fileName.toLowerCase();
            entryName = entryName.toLowerCase();
            int archId = this.archiveIndex.archiveNameTable.indexOf(CollisionMap2.hashString(fileName));
            if(!this.isValidArchive(archId)) {
               return false;
            } else {
               int entryId = this.archiveIndex.fileNameTables[archId].indexOf(CollisionMap2.hashString(entryName));
               return this.isFileLoaded(archId, entryId);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.ax(" + ')');
      }
   }

   /**
    * 0 for an invalid id, including the negative id from a failed name lookup, and 100 once
    * fetched. For an archive not yet fetched, the value the source's getEntrySize returns is used
    * as the percent.
    */
   private synchronized int getLoadedPercent(int archive) {
      try {
         if(!this.isValidArchive(archive)) {
            return 0;
         } else if(this.archiveData[archive] != null) {
            return 100;
         } else {
            int percent = this.source.getEntrySize(archive);
            return percent;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.s(" + ')');
      }
   }

   /**
    * The id, which is negative for an unknown name, is passed to source.requestFile. The inner
    * handler tags failures of that call separately from the lookup.
    */
   public final void discardArchive(String fileName) {
      try {
         if(this.ensureIndexLoaded()) {
            fileName = fileName.toLowerCase();
            int archId = this.archiveIndex.archiveNameTable.indexOf(CollisionMap2.hashString(fileName));
            try {
               this.source.requestFile(archId);
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "ke.k(" + ')');
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.ae(" + ')');
      }
   }

   /**
    * An unknown name yields a negative id, which getLoadedPercent reports as 0.
    */
   public final int getArchivePercentByName(String fileName) {
      try {
         if(!this.ensureIndexLoaded()) {
            return 0;
         } else {
            fileName = fileName.toLowerCase();
            int archId = this.archiveIndex.archiveNameTable.indexOf(CollisionMap2.hashString(fileName));
            return this.getLoadedPercent(archId);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.ao(" + ')');
      }
   }

   /**
    * Decodes an archive's fetched bytes into file entries in fileCache. Returns false when the
    * archive is invalid or not fetched. Returns true when all its files are already decoded or
    * after decoding. The ids and counts come from the index.
    */
   private synchronized boolean decodeFile(int archive, int file, int[] keys) {
      try {
         if(!this.isValidArchive(archive)) {
            return false;
         } else if(null == this.archiveData[archive]) {
            return false;
         } else {
            int fileCount = this.archiveIndex.fileCounts[archive];
            int[] fileIds = this.archiveIndex.fileIds[archive];
            if(null == this.fileCache[archive]) {
               // The row is sized by capacity so that file ids, which need not be 0..count-1,
               // index it directly.
               this.fileCache[archive] = new Object[this.archiveIndex.fileCapacities[archive]];
            }

            Object[] entries = this.fileCache[archive];
            boolean allCached = true;

            for(int i = 0; i < fileCount; ++i) {
               int fileId;
               // A null id list means the files are numbered 0 to fileCount-1 in order.
               if(fileIds == null) {
                  fileId = i;
               } else {
                  fileId = fileIds[i];
               }

               // Any single missing entry forces a full decode of the archive.
               if(null == entries[fileId]) {
                  allCached = false;
                  break;
               }
            }

            if(allCached) {
               return true;
            } else {
               byte[] packed;
               // Decryption runs only when keys is non-null and at least one of its four words is
               // nonzero; otherwise the bytes are only unpacked.
               if(keys != null && (0 != keys[0] || keys[1] != 0 || keys[2] != 0 || 0 != keys[3])) {
                  packed = PackCodec.unpack(this.archiveData[archive], true);
                  ByteStream buffer = new ByteStream(packed);
                  int length = buffer.data.length;
                  // XTEA-decrypt everything after the 5-byte header
                  try {
                     int savedIndex = buffer.index * 385051775;
                     buffer.index = 582066555;
                     // Only whole 8-byte blocks after the header are decrypted. Example: a length
                     // of 30 gives (30 - 5) / 8 = 3 blocks, and the one trailing byte is left as
                     // is.
                     int blocks = (length - 5) / 8;

                     for(int block = 0; block < blocks; ++block) {
                        int v0 = buffer.readInt();
                        int v1 = buffer.readInt();
                        int sum = -957401312;
                        int rounds = 32;

                        // Thirty-two rounds of XTEA deciphering on one 64-bit block held as two
                        // ints, using the four key words.
                        while(rounds-- > 0) {
                           v1 -= v0 + (v0 << 4 ^ v0 >>> 5) ^ sum + keys[sum >>> 11 & 3];
                           sum -= -1640531527;
                           v0 -= v1 + (v1 << 4 ^ v1 >>> 5) ^ keys[sum & 3] + sum;
                        }

                        buffer.index -= 931306488;
                        // The deciphered words are written back through the same stream, and the
                        // saved read position is restored after the loop.
                        buffer.writeInt(v0);
                        buffer.writeInt(v1);
                     }

                     buffer.index = savedIndex * 116413311;
                  } catch (RuntimeException e) {
                     throw ErrorWrapper.wrapException(e, "acx.am(" + ')');
                  }
               } else {
                  packed = PackCodec.unpack(this.archiveData[archive], false);
               }

               byte[] unpacked;
               try {
                  unpacked = Decompressor.decompress(packed);
               } catch (RuntimeException e) {
                  // On failure, the wrapped message records whether keys were given, the archive
                  // id, the data length, checksums over all bytes and over all but the last two,
                  // the index CRC for the archive and the archive count.
                  throw ErrorWrapper.wrapException(e, (keys != null) + " " + archive + " " + packed.length + " " + LruCache.computeChecksum(packed, packed.length) + " " + LruCache.computeChecksum(packed, packed.length - 2) + " " + this.archiveIndex.crcs[archive] + " " + 1600327191 * this.archiveIndex.archiveCount);
               }

               if(this.keepCompressed) {
                  // With keepCompressed set, the fetched bytes are released once decoded, so
                  // decoding again after an eviction needs a new fetch.
                  this.archiveData[archive] = null;
               }

               // Multi-file archives end with a trailer. The last byte is the chunk count, and
               // before it lie chunks * fileCount ints of sizes. Example: 3 files in 2 chunks give
               // a 1 + 24 byte trailer, so the size table starts 25 bytes before the end.
               if(fileCount > 1) {
                  // In every mode except 2, all files are split out at once; mode 2 extracts only
                  // the requested file.
                  if(2 != this.cacheMode * -1870742467) {
                     int offset = unpacked.length;
                     offset--;
                     int chunks = unpacked[offset] & 255;
                     offset -= 4 * (chunks * fileCount);
                     ByteStream buffer = new ByteStream(unpacked);
                     int[] sizes = new int[fileCount];
                     buffer.index = offset * 116413311;

                     for(int chunk = 0; chunk < chunks; ++chunk) {
                        int chunkSize = 0;

                        for(int i = 0; i < fileCount; ++i) {
                           // Sizes are deltas within a chunk: each int adds to a running chunkSize
                           // that restarts at 0 per chunk. Example: ints 10, -4, 6 give the chunk
                           // sizes 10, 6 and 12.
                           chunkSize += buffer.readInt();
                           sizes[i] += chunkSize;
                        }
                     }

                     byte[][] files = new byte[fileCount][];

                     for(int i = 0; i < fileCount; ++i) {
                        files[i] = new byte[sizes[i]];
                        // After the arrays are allocated at their full size, sizes is reused as
                        // each file's write cursor for the copy pass.
                        sizes[i] = 0;
                     }

                     // The second pass rereads the same size table, while position walks the file
                     // data from the start, since file data is interleaved chunk by chunk.
                     buffer.index = offset * 116413311;
                     int position = 0;

                     for(int chunk = 0; chunk < chunks; ++chunk) {
                        int chunkSize = 0;

                        for(int i = 0; i < fileCount; ++i) {
                           chunkSize += buffer.readInt();
                           System.arraycopy(unpacked, position, files[i], sizes[i], chunkSize);
                           sizes[i] += chunkSize;
                           position += chunkSize;
                        }
                     }

                     for(int i = 0; i < fileCount; ++i) {
                        int fileId;
                        if(fileIds == null) {
                           fileId = i;
                        } else {
                           fileId = fileIds[i];
                        }

                        // Mode 0 stores each file wrapped by Internals.wrapBuffer; the other modes
                        // store the plain array.
                        if(-1870742467 * this.cacheMode == 0) {
                           entries[fileId] = Internals.wrapBuffer(files[i]);
                        } else {
                           entries[fileId] = files[i];
                        }
                     }

                     return true;
                  }

                  int offset = unpacked.length;
                  offset--;
                  int chunks = unpacked[offset] & 255;
                  // Java applies the shift after the multiplication, so this is (fileCount *
                  // chunks) * 4, the same size-table length as in the split-all path.
                  offset -= fileCount * chunks << 2;
                  ByteStream buffer = new ByteStream(unpacked);
                  int size = 0;
                  int targetId = 0;
                  buffer.index = offset * 116413311;

                  for(int chunk = 0; chunk < chunks; ++chunk) {
                     int chunkSize = 0;

                     for(int i = 0; i < fileCount; ++i) {
                        chunkSize += buffer.readInt();
                        int fileId;
                        if(fileIds == null) {
                           fileId = i;
                        } else {
                           fileId = fileIds[i];
                        }

                        if(fileId == file) {
                           size += chunkSize;
                           targetId = fileId;
                        }
                     }
                  }

                  // A zero size, which includes a requested id absent from the archive, returns
                  // true with nothing stored, and getFileData then returns null.
                  if(size == 0) {
                     return true;
                  }

                  byte[] data = new byte[size];
                  size = 0;
                  buffer.index = offset * 116413311;
                  int position = 0;

                  for(int chunk = 0; chunk < chunks; ++chunk) {
                     int chunkSize = 0;

                     for(int i = 0; i < fileCount; ++i) {
                        chunkSize += buffer.readInt();
                        int fileId;
                        if(fileIds == null) {
                           fileId = i;
                        } else {
                           fileId = fileIds[i];
                        }

                        if(fileId == file) {
                           System.arraycopy(unpacked, position, data, size, chunkSize);
                           size += chunkSize;
                        }

                        // position advances past every file's chunk, not only the target's, so the
                        // copy offsets stay aligned with the data.
                        position += chunkSize;
                     }
                  }

                  entries[targetId] = data;
               } else {
                  // A single-file archive: the whole decompressed buffer is the file, stored under
                  // fileIds[0] or 0.
                  int fileId;
                  if(fileIds == null) {
                     fileId = 0;
                  } else {
                     fileId = fileIds[0];
                  }

                  if(0 == this.cacheMode * -1870742467) {
                     entries[fileId] = Internals.wrapBuffer(unpacked);
                  } else {
                     entries[fileId] = unpacked;
                  }
               }

               return true;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.c(" + ')');
      }
   }

   /**
    * When the index has an id list, that array itself is returned, so writing to it changes the
    * index. Otherwise a fresh 0..count-1 array is built on each call.
    */
   public final synchronized int[] getFileIds(int archive) {
      try {
         if(!this.isValidArchive(archive)) {
            return null;
         } else {
            int[] ids;
            if((ids = this.archiveIndex.fileIds[archive]) == null) {
               ids = new int[this.archiveIndex.fileCounts[archive]];

               for(int i = 0; i < ids.length; ++i) {
                  ids[i] = i;
               }
            }

            return ids;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.t(" + ')');
      }
   }

   private synchronized boolean isValidArchive(int archive) {
      try {
         if(!this.ensureIndexLoaded()) {
            return false;
         } else if(archive >= 0 && archive < this.archiveIndex.fileCapacities.length && 0 != this.archiveIndex.fileCapacities[archive]) {
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.b(" + ')');
      }
   }

   /**
    * Mirrors getArchiveFile: with a one-archive index the argument is a file id in archive 0;
    * otherwise file 0 of the given archive is checked, which may start a fetch.
    */
   public final synchronized boolean isArchiveReady(int archive) {
      try {
         if(!this.ensureIndexLoaded()) {
            return false;
         } else if(1 == this.archiveIndex.fileCapacities.length) {
            return this.isFileLoaded(0, archive);
         } else if(!this.isValidArchive(archive)) {
            return false;
         } else {
            return this.archiveIndex.fileCapacities[archive] == 1 ?
               this.isFileLoaded(archive, 0)
               :
               this.isFileLoaded(archive, 0);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.r(" + ')');
      }
   }

   /**
    * Name-based form of findArchiveId; an unknown name gives -1.
    */
   public final int findArchiveIndex(String name) {
      try {
         if(!this.ensureIndexLoaded()) {
            return -1;
         } else {
            name = name.toLowerCase();
            int archiveId = this.archiveIndex.archiveNameTable.indexOf(CollisionMap2.hashString(name));
            if(this.isValidArchive(archiveId)) {
               return archiveId;
            } else {
               return -1;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.m(" + ')');
      }
   }

   /**
    * A negative id from an unknown name makes isArchiveLoaded return false.
    */
   public final boolean isArchiveLoadedByName(String name) {
      try {
         if(!this.ensureIndexLoaded()) {
            return false;
         } else {
            name = name.toLowerCase();
            int archiveId = this.archiveIndex.archiveNameTable.indexOf(CollisionMap2.hashString(name));
            return this.isArchiveLoaded(archiveId);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.ak(" + ')');
      }
   }

   /**
    * Checks whether an archive is listed under the empty name. If so, the argument is looked up as
    * a file in that archive; otherwise it is looked up as an archive whose file is listed under
    * the empty name.
    */
   public final boolean isNamedFileLoaded(String name) {
      try {
         if(this.findArchiveIndex("") != -1) {
            return this.isFileLoadedByName("", name);
         } else {
            return this.isFileLoadedByName(name, "");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.aa(" + ')');
      }
   }

   public final byte[] getArchiveBytes(int index, int sub) {
      try {
         // Null keys mean the archive is read without decryption.
         return this.getFileData(index, sub, null, -1954204331);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.d(" + ')');
      }
   }

   /**
    * Returns the archive's file capacity, the bound isValidFile uses, rather than its entry in
    * fileCounts; 0 for an invalid archive.
    */
   public final int getFileCount(int archive) {
      try {
         if(!this.isValidArchive(archive)) {
            return 0;
         } else {
            return this.archiveIndex.fileCapacities[archive];
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.h(" + ')');
      }
   }

   /**
    * Pops the top string off the script's object stack. When DualRectBounds.readIntArray returns
    * non-null for it, the string's last character is cut before it is turned into the camera's
    * action arguments.
    */
   public static final void executeNameOp(NpcType camera, ScriptState script) {
      try {
         String name;
         if(DualRectBounds.readIntArray(name = (String)script.objectStack[(script.objectStackPointer -= 969361751) * -203050393], script) != null) {
            name = name.substring(0, name.length() - 1);
         }

         camera.actionData = Startup.buildScriptArgs(name, script);
         camera.hasParams = true;

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.nf(" + ')');
      }
   }

   /**
    * The millisecond time divided by 86400000 gives whole days, and a fixed offset is subtracted
    * before the value goes onto the script's int stack.
    */
   static final void pushUnixTimeDays(ScriptState script) {
      try {
         script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = (int)(NpcPatcher.nextMonotonicTime() / 86400000L) - 11745;

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ke.aka(" + ')');
      }
   }

   /**
    * Null until the source supplies the index; ensureIndexLoaded sets it once and then reuses it.
    */
   private IndexData archiveIndex = null;
   private CacheSourceBase source;
   private boolean keepCompressed;
   /**
    * Per archive id: the fetched archive bytes, raw or wrapped, or null when not fetched or
    * released after decoding.
    */
   private Object[] archiveData;
   /**
    * Per archive id: a row of decoded files indexed by file id, created by decodeFile and cleared
    * by eviction or clearArchive.
    */
   private Object[][] fileCache;
   /**
    * Stored scaled by a constant and read back by multiplying with another; the read-back value
    * selects the caching and splitting behaviour.
    */
   private int cacheMode;
   public static InflaterHolder sharedLock = new InflaterHolder();

   /**
    * CRC of this archive's index, 0 while the index is not loaded; the login handshake sends it
    * for every archive.
    */
   public final int getChecksum() {
      return this.ensureIndexLoaded() ? this.archiveIndex.crc : 0;
   }

   /**
    * With caching off the fetched bytes of a group are dropped once its files are split out.
    */
   public final void setCaching(boolean caching) {
      this.keepCompressed = !caching;
   }

   // The methods below are the names other files call the methods above by.

   public final int getGroupCount() {
      return this.getArchiveCount();
   }

   public final int size() {
      return this.getArchiveCount();
   }

   public final boolean isComplete() {
      return this.isFullyLoaded();
   }

   public final int getCompletion() {
      return this.getLoadPercent();
   }

   public final boolean isComplete(String name) {
      return this.isArchiveLoadedByName(name);
   }

   public final int getProgress(String name) {
      return this.getArchivePercentByName(name);
   }

   public final byte[] getFile(int group) {
      return this.getArchiveFile(group);
   }

   public final byte[] getFile(int group, int file) {
      return this.getArchiveBytes(group, file);
   }

   public final byte[] getGroupFile(int group, int file) {
      return this.getArchiveBytes(group, file);
   }

   public final byte[] loadEntry(int group, int file) {
      return this.getArchiveBytes(group, file);
   }

   public final byte[] readFile(int group, int file) {
      return this.getArchiveBytes(group, file);
   }

   public final byte[] read(String group, String file) {
      return this.getFileByName(group, file);
   }

   public final int getGroupId(int nameHash) {
      return this.findArchiveId(nameHash);
   }

   public final boolean isFileReady(int group, int file) {
      return this.isFileLoaded(group, file);
   }

   public final boolean isGroupReady(int group) {
      return this.isArchiveReady(group);
   }

   public final boolean isReady(int group) {
      return this.isArchiveReady(group);
   }

   public final int getGroupSize(int group) {
      return this.getFileCount(group);
   }

   public final boolean isLoaded(int group) {
      return this.isArchiveLoaded(group);
   }

   public final boolean isLoaded(int group, int file) {
      return this.isFileLoaded(group, file);
   }

   /**
    * Asks for the whole group ahead of its first read (KitManager, MapRegionCache).
    */
   public final boolean loadGroup(int group) {
      return this.isArchiveLoaded(group);
   }

   public final boolean requestGroup(int group) {
      return this.isArchiveLoaded(group);
   }

   /**
    * Asks for the index (and so the group list) ahead of the first read of the group.
    */
   public final int prefetch(int group) {
      return this.getFileCount(group);
   }

   public final int select(int group) {
      return this.getFileCount(group);
   }

   public final void unload(int group) {
      this.clearArchive(group);
   }

   public final void remove(int group) {
      this.clearArchive(group);
   }
}
