/*
 * Builds SpriteInfo records from config files in group VALUE_34 of dataStore and keeps them in
 * spriteCache, while spriteNativeCache holds the renderer sprites those records create from
 * indexStore. Lookups and inserts lock each cache separately and the file is decoded outside the
 * locks. Two threads that miss at once may therefore both decode the same id and both insert it.
 * The remaining methods resize, flush, clear or trim both caches together.
 */
package com.game;

/**
 * Loads and caches client sprites by id.
 */
public final class SpriteLoader {

	private ObjectCache spriteCache = new ObjectCache(64);

	ObjectCache spriteNativeCache = new ObjectCache(64);

	private Archive dataStore;

	Archive indexStore;

	/**
	 * Decodes an opcode stream that ends at a zero byte: 1 reads the sprite id, 2 the x offset, 3
	 * sets lowDetail, and 4 stores a fixed sprite id. Any other opcode reads nothing further and
	 * is skipped. A missing file still produces a cached default record, so an absent id is not
	 * fetched again.
	 */
	public final SpriteInfo getSpriteInfo(int id) {
		try {
			SpriteInfo info;
			synchronized (spriteCache) {
				info = (SpriteInfo) spriteCache.get(id);
			}

			if (info != null) {
				return info;
			}

			byte[] buffer;
			synchronized (dataStore) {
				buffer = dataStore.getFile(BitMask.VALUE_34.value * -1006924897, id);
			}

			info = new SpriteInfo();
			info.owner = this;
			if (buffer != null) {
				ByteStream stream = new ByteStream(buffer);

				try {
					int flag;
					while ((flag = stream.readUnsignedByte()) != 0) {
						try {
							if (flag == 1) {
								info.spriteId = stream.readIdentifier() * 24979517;
							} else if (2 == flag) {
								info.xOffset = stream.readOffset() * 1870808461;
							} else if (3 == flag) {
								info.lowDetail = true;
							} else if (flag == 4) {
								info.spriteId = -24979517;
							}
						} catch (RuntimeException cause) {
							throw ErrorWrapper.wrapException(cause, "ul.f()");
						}
					}
				} catch (RuntimeException cause) {
					throw ErrorWrapper.wrapException(cause, "ul.a()");
				}
			}

			synchronized (spriteCache) {
				spriteCache.put(info, id);
			}

			return info;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ub.a()");
		}
	}

	/**
	 * Replaces both caches and drops every entry without taking the cache locks, so it must not
	 * run while other threads are using the loader.
	 */
	public final void resizeCaches(int spriteCapacity, int nativeCacheCapacity) {
		try {
			spriteCache = new ObjectCache(spriteCapacity);
			spriteNativeCache = new ObjectCache(nativeCacheCapacity);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ub.f()");
		}
	}

	public final void clearCachesSoft() {
		try {
			synchronized (spriteCache) {
				spriteCache.flush();
			}
			synchronized (spriteNativeCache) {
				spriteNativeCache.flush();
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ub.b()");
		}
	}

	public final void clearCaches() {
		try {
			synchronized (spriteCache) {
				spriteCache.clear();
			}
			synchronized (spriteNativeCache) {
				spriteNativeCache.clear();
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ub.i()");
		}
	}

	public SpriteLoader(Archive dataStore, Archive indexStore) {
		this.dataStore = dataStore;
		this.indexStore = indexStore;
		// The return value is discarded; the call runs only for its effect on the archive.
		// The code does not fix the config group of the sprite configs: it takes the smallest BitMask group that
		// nothing else reads, in the order BitMask lists them (24 char configs, 25 variable bits, 30 map
		// areas, 34 sprite configs).
		this.dataStore.getGroupSize(BitMask.VALUE_34.value * -1006924897);
	}

	public final void trimCaches() {
		try {
			synchronized (spriteCache) {
				spriteCache.trim(5);
			}
			synchronized (spriteNativeCache) {
				spriteNativeCache.trim(5);
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ub.p()");
		}
	}

	static final void pushStringLength(ScriptState state) {
		try {
			// The string taken from the object stack yields its length on the int stack, or 0 for
			// null; "abc" pushes 3.
			String value = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
			if (value != null) {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = value.length();
			} else {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ub.aaa()");
		}
	}
}
