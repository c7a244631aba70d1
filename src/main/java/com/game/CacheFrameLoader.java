package com.game;

import com.rs.AudioHolder;

import com.rs.GameClient;
import com.rs.NpcType;

import com.game.LruCache;

/**
 * Archive-backed store of definitions, each referencing a list of sun
 * definitions, with a small cache of decoded entries.
 * <p>
 * Every cache operation synchronizes on the cache instance.
 */
public final class CacheFrameLoader {
  /**
   * Backing archive; entries are read from the group
   * {@code BitMask.VALUE_29.value * -1006924897}.
   */
  private Archive store;

  /**
   * LRU cache of decoded definitions keyed by entry
   * identifier. Capacity 16.
   */
  private LruCache entryCache = new LruCache(16);

  public static Archive defaultStore;

  /**
   * Builds a loader bound to {@code store} and prefetches
   * the entry group.
   *
   * @param store archive containing the definitions
   */
  public CacheFrameLoader(final Archive store) {
    this.store = store;
    // The whole entry group is requested up front so later loadEntry calls can read bytes from the
    // store.
    this.store.prefetch(-1006924897 * BitMask.VALUE_29.value);
  }

  /**
   * Builds an {@link SkyboxDefinition} for a defined entry,
   * resolving its sun definitions through {@code loader}.
   *
   * @param entryId   entry identifier
   * @param loader    registry used to resolve the sun
   *                  definitions
   * @return newly constructed instance
   */
  public final SkyboxDefinition buildAnimation(final int entryId, final int x, final int y, final int height, final DefinitionRegistry loader) {
    try {
      ModelFrame[] markers = null;
      // loadEntry never returns null; an id with no archive bytes yields a definition holding only
      // field defaults.
      final SequenceDefinition def = this.loadEntry(entryId);
      // Without sun ids, markers stays null and is passed to SkyboxDefinition as null. A zero count
      // gives an empty array instead.
      if (def.sunIds != null) {
        markers = new ModelFrame[def.sunIds.length];
        for (int markerIndex = 0; markerIndex < markers.length; markerIndex++) {
          final ScriptOps6 sunDefinition = loader.getSunDefinition(def.sunIds[markerIndex]);
          markers[markerIndex] = new ModelFrame(sunDefinition.type * -865421291, sunDefinition.size * -2045013891, sunDefinition.colour * -415148019, sunDefinition.angleX * 1899082811, sunDefinition.angleY * 257759203, sunDefinition.rotation * 1872498707, sunDefinition.distance * 1242301535, sunDefinition.mode, sunDefinition.fadeStart * -535750953, sunDefinition.fadeEnd * 1283923105, sunDefinition.intensity * -1054886537);
        }
      }
      return new SkyboxDefinition(-1474936555 * def.primaryId, markers, -1877970137 * def.flags, x, y, height, def.environmentType, -630450499 * def.offset);
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.f()");
    }
  }

  // clear is the name MemoryTools calls clearCache by.
  public final void clear() {
    this.clearCache();
  }

  // load and loadSkybox are the names NpcType and SkyboxRenderer call buildAnimation by.

  public final SkyboxDefinition load(int entryId, int x, int y, int height, DefinitionRegistry loader) {
    return this.buildAnimation(entryId, x, y, height, loader);
  }

  public final SkyboxDefinition loadSkybox(int entryId, int x, int y, int height, DefinitionRegistry loader) {
    return this.buildAnimation(entryId, x, y, height, loader);
  }

  /**
   * Resets the entry cache.
   */
  public final void flushEntries() {
    try {
      synchronized (this.entryCache) {
        this.entryCache.reset();
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.b()");
    }
  }

  /**
   * Trims aged entries from the entry cache.
   */
  public final void trimEntries() {
    try {
      synchronized (this.entryCache) {
        this.entryCache.trimAged(5);
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.p()");
    }
  }

  /**
   * Drops every cached entry; subsequent lookups refetch
   * bytes from the store.
   */
  public final void clearCache() {
    try {
      synchronized (this.entryCache) {
        this.entryCache.clear();
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.i()");
    }
  }

  /**
   * Returns the decoded entry for {@code id}, consulting the
   * LRU cache then lazily populating from the archive on
   * miss.
   *
   * @param id entry identifier
   * @return decoded definition (possibly with defaults for
   *         missing opcodes)
   */
  private SequenceDefinition loadEntry(final int id) {
    try {
      SequenceDefinition entry;
      // The cache lock is released before the archive read, so two threads missing the same id may
      // both decode it; the later put replaces the earlier one.
      synchronized (this.entryCache) {
        entry = (SequenceDefinition) this.entryCache.get(id);
      }
      if (entry != null) {
        return entry;
      }
      byte[] bytes;
      synchronized (this.store) {
        bytes = this.store.getArchiveBytes(BitMask.VALUE_29.value * -1006924897, id);
      }
      // A default definition is cached even when the bytes are absent, so repeated lookups of a
      // missing id skip the archive until eviction.
      entry = new SequenceDefinition();
      if (bytes != null) {
        final ByteStream stream = new ByteStream(bytes);
        final SequenceDefinition target = entry;
        try {
          int opcode;
          // Opcode 0 ends the definition. Opcodes other than 1 to 5 read no operand bytes.
          while ((opcode = stream.readUnsignedByte()) != 0) {
            try {
              if (1 == opcode) {
                target.primaryId = stream.readUnsignedShort() * 192677437;
              } else if (2 == opcode) {
                // The count is a single unsigned byte, so there are at most 255 sun ids.
                target.sunIds = new int[stream.readUnsignedByte()];
                for (int i = 0; i < target.sunIds.length; i++) {
                  target.sunIds[i] = stream.readUnsignedShort();
                }
              } else if (3 == opcode) {
                target.flags = stream.readUnsignedByte() * -2100310889;
              } else if (4 == opcode) {
                target.environmentType = (AnimationKind) ZeroDefaultSetting.findByIndex(DefinitionRegistry.environmentTypes(), stream.readUnsignedByte());
              } else if (5 == opcode) {
                target.offset = stream.readEncodedInt() * -544205675;
              }
            } catch (final RuntimeException runtimeException) {
              throw ErrorWrapper.wrapException(runtimeException, "no.f()");
            }
          }
        } catch (final RuntimeException runtimeException) {
          throw ErrorWrapper.wrapException(runtimeException, "no.a()");
        }
      }
      synchronized (this.entryCache) {
        // The argument order is value first, then key.
        this.entryCache.put(entry, id);
      }
      return entry;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.a()");
    }
  }

  /**
   * Pops four ints into the model settings of {@code npc}.
   * When its hash-seed is -1 and the slot is not directional,
   * the widget is opened.
   */
  static final void applyTransform(final NpcType npc, final EntityConfig slot, final ScriptState scriptState) {
    try {
      scriptState.intStackPointer -= -1567522756;
      npc.modelId = -1825442367 * scriptState.intStack[scriptState.intStackPointer * 681479919];
      npc.animIndex = 908204397 * scriptState.intStack[1 + scriptState.intStackPointer * 681479919];
      // Only a value of exactly 1 selects the first model kind; any other value selects the
      // second.
      if (1 == scriptState.intStack[scriptState.intStackPointer * 681479919 + 2]) {
        npc.modelType = -886348599;
      } else {
        npc.modelType = 643790344;
      }
      npc.needsRedraw = scriptState.intStack[scriptState.intStackPointer * 681479919 + 3] == 1;
      // The widget is opened only for a hash seed of -1 in a non-directional slot.
      if (-1 == npc.hashSeed * -1309843523 && !slot.directional) {
        StateMachine.openWidget(-440872681 * npc.packedUid);
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.iw()");
    }
  }

  /**
   * Opcode: pushes the login username, or an empty string
   * when none is set, onto the object stack.
   */
  static final void pushParentName(final ScriptState scriptState) {
    try {
      if (GameClient.loginUsername != null) {
        scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = GameClient.loginUsername;
      } else {
        scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = "";
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.aht()");
    }
  }

  /**
   * Pushes the packed-uid of the parent NPC or {@code -1}
   * when no parent is linked.
   */
  static final void pushParentId(final ScriptState scriptState) {
    try {
      final int entityHash = scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919];
      final NpcType source = EntityLookup.lookupByHash(entityHash);
      // The high 16 bits of the hash select the table row. The unsigned shift keeps the index
      // non-negative when the hash is negative.
      final NpcType parent = GameUtil.findParent(AudioHolder.entityConfigs[entityHash >>> 16], source);
      scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = parent == null ? -1 : -440872681 * parent.packedUid;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.rt()");
    }
  }

  /**
   * Pushes the popped value arithmetically shifted right by
   * 28 bits.
   */
  static final void pushHighNibble(final ScriptState scriptState) {
    try {
      final int value = scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919];
      // The shift is arithmetic, so the sign is kept: 0x70000000 gives 7, but 0xF0000000 gives -1,
      // not 15.
      scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = value >> 28;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "nf.ts()");
    }
  }
}
