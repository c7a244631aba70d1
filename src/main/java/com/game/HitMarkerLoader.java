/*
 * Loads HitMarker definitions by id from one archive and caches them. It also owns the sprite
 * cache and fallback archive that each marker uses for its images. getHitMarker checks
 * definitionCache first. On a miss it reads the record bytes, decodes their opcodes into a new
 * marker and caches it, even when no bytes were found. Cache access is synchronized on each cache
 * and archive reads on cacheStore.
 */
package com.game;

import com.game.LruCache;

public final class HitMarkerLoader {

	private LruCache definitionCache;

	private Archive cacheStore;

	/**
	 * Renderer sprites keyed by sprite id, shared by every marker this loader creates; built with
	 * a size of 20.
	 */
	LruCache spriteCache = new LruCache(20);

	Archive fallbackStore;

	public HitMarkerLoader(Archive src, Archive fallback) {
		definitionCache = new LruCache(64);
		fallbackStore = fallback;
		cacheStore = src;
		// Queries the same group that getHitMarker later reads records from.
		cacheStore.getFileCount(BitMask.VALUE_46.value * -1006924897);
	}

	public final HitMarker getHitMarker(int id) {
		// ids 48 and 49 share definition 20
		while (id == 48 || id == 49) {
			id = 20;
		}
		try {
			HitMarker hitMarker;
			synchronized (definitionCache) {
				hitMarker = (HitMarker) definitionCache.get(id);
			}
			// A cached marker is a shared instance, so any change to its fields is seen by every
			// later caller for that id.
			if (hitMarker != null) {
				return hitMarker;
			}
			byte[] data;
			synchronized (cacheStore) {
				data = cacheStore.getArchiveBytes(-1006924897 * BitMask.VALUE_46.value, id);
			}
			hitMarker = new HitMarker();
			hitMarker.owner = this;
			// Without data the marker keeps its field defaults and is still cached, so a missing
			// record is not looked up again while it stays in the cache.
			if (data != null) {
				ByteStream buffer = new ByteStream(data);
				try {
					while (true) {
						int opcode;
						// Opcode 0 ends the record. Opcode 11 carries no payload, each other
						// opcode from 1 to 14 sets one field from the bytes after it, and other
						// opcodes read nothing more.
						if ((opcode = buffer.readUnsignedByte()) == 0) {
							break;
						}
						try {
							if (1 == opcode) {
								hitMarker.lifetime = buffer.readSmart() * -1438416545;
							} else if (opcode == 2) {
								hitMarker.width = buffer.readInt() * 728095375;
							} else if (opcode == 3) {
								hitMarker.spriteIdBase = buffer.readSmart() * 315680607;
							} else if (opcode == 4) {
								hitMarker.spriteIdHit = buffer.readSmart() * -1871987079;
							} else if (opcode == 5) {
								hitMarker.spriteIdFull = buffer.readSmart() * -1006502127;
							} else if (opcode == 6) {
								hitMarker.spriteIdMiss = buffer.readSmart() * -818871601;
							} else if (opcode == 7) {
								hitMarker.offsetX = buffer.readShort() * -1393539651;
							} else if (8 == opcode) {
								hitMarker.template = buffer.readString();
							} else if (9 == opcode) {
								hitMarker.fadeDuration = buffer.readUnsignedShort() * 1198050465;
							} else if (10 == opcode) {
								hitMarker.anchorX = buffer.readShort() * 428297403;
							} else if (opcode == 11) {
								// Opcode 11 sets textColour to zero, and an opcode 14 later in the
								// same record overrides it.
								hitMarker.textColour = 0;
							} else if (12 == opcode) {
								hitMarker.opacity = buffer.readUnsignedByte() * 1936262373;
							} else if (opcode == 13) {
								hitMarker.offsetY = buffer.readShort() * 508440647;
							} else if (14 == opcode) {
								hitMarker.textColour = buffer.readUnsignedShort() * 310090321;
							}
						} catch (RuntimeException e) {
							throw ErrorWrapper.wrapException(e, "oy.f()");
						}
					}
				} catch (RuntimeException e) {
					throw ErrorWrapper.wrapException(e, "oy.a()");
				}
			}
			synchronized (definitionCache) {
				definitionCache.put(hitMarker, id);
				return hitMarker;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "om.a()");
		}
	}

	public final void flushCaches() {
		try {
			// Each cache is locked on its own, so another thread can briefly see definitions
			// emptied while sprites remain; the same holds in trimCaches and clearAll.
			synchronized (definitionCache) {
				definitionCache.reset();
			}
			synchronized (spriteCache) {
				spriteCache.reset();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "om.f()");
		}
	}

	public final void trimCaches() {
		try {
			synchronized (definitionCache) {
				definitionCache.trimAged(5);
			}
			synchronized (spriteCache) {
				spriteCache.trimAged(5);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "om.b()");
		}
	}

	public final void clearAll() {
		try {
			synchronized (definitionCache) {
				definitionCache.clear();
			}
			synchronized (spriteCache) {
				spriteCache.clear();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "om.p()");
		}
	}

	static final void execSendWidget(ScriptState state) {
		try {
			// Takes the secondary interface when secondaryActive is set, else the primary, and
			// passes its entry along with the state.
			ScriptHandlers.setFocusFlag((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "om.fp()");
		}
	}

	static final void execOpenInterface(ScriptState state) {
		try {
			// The hash read from the int stack is resolved to a face, which is drawn with the
			// state.
			Tag.drawText(EntityLookup.lookupByHash(state.intStack[(state.intStackPointer -= -391880689) * 681479919]), state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "om.qu()");
		}
	}
}
