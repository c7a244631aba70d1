/*
 * Loads NPC definitions by id, decodes them from archive bytes and keeps them in a 64-entry LRU
 * cache that is locked on each access. A lookup first remaps some ids when
 * RshdBossAppearancePlugin is disabled, then returns a cached definition or decodes a new one. Ids
 * below CacheSettings.npcIdOffset go to NpcDefinition.decodeOpcode, while other ids are decoded
 * here with model, texture, cache-key and child-id offsets added. Only npcCache is filled here;
 * slotCache and tempCache are public and are only reset, cleared or trimmed by the methods below.
 * The short methods near the end are aliases that forward to loadNpcDefinition or clearNpcCaches.
 */
package com.game;

import com.rs.NpcDefinition;
import com.rs.NpcType;

import com.game.LruCache;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.RshdBossAppearancePlugin;

public final class NpcDefinitionCache {

	private LruCache npcCache;
	public LruCache slotCache;
	private WorldType mode;
	public int epoch;
	private CompareMode modelLookup;
	public boolean ready;
	private Archive archive;
	public LruCache tempCache;
	public Archive fallbackArchive;
	private String[] optionNames;

	public final NpcDefinition loadNpcDefinition(int npcId) {
		try {
			int adjustedId;
			// While the plugin is disabled, listed ids are swapped for replacement ids. For
			// example, 2025 becomes 21672, and the archive read and the cache key both use 21672,
			// so requests for 2025 and 21672 share one cache entry.
			if (!PluginManager.isEnabled(RshdBossAppearancePlugin.class)) {
				switch (npcId) {
				case 50:
					adjustedId = 20239;
					break;
				case 2025:
					adjustedId = 21672;
					break;
				case 2026:
					adjustedId = 21673;
					break;
				case 2027:
					adjustedId = 21674;
					break;
				case 2028:
					adjustedId = 21675;
					break;
				case 2029:
					adjustedId = 21676;
					break;
				case 2030:
					adjustedId = 21677;
					break;
				case 6203:
					adjustedId = 23129;
					break;
				case 6204:
					adjustedId = 23130;
					break;
				case 6206:
					adjustedId = 23131;
					break;
				case 6208:
					adjustedId = 23132;
					break;
				case 6222:
					adjustedId = 23162;
					break;
				case 6223:
					adjustedId = 23163;
					break;
				case 6225:
					adjustedId = 23164;
					break;
				case 6227:
					adjustedId = 23165;
					break;
				case 6247:
					adjustedId = 22205;
					break;
				case 6248:
					adjustedId = 22206;
					break;
				case 6250:
					adjustedId = 22207;
					break;
				case 6252:
					adjustedId = 22208;
					break;
				case 6260:
					adjustedId = 22215;
					break;
				case 6261:
					adjustedId = 22216;
					break;
				case 6263:
					adjustedId = 22217;
					break;
				case 6265:
					adjustedId = 22218;
					break;
				default: // Any unhandled cases keep it unchanged
					adjustedId = npcId;
					break; 
				}	
			} else {
				adjustedId = npcId;
			}
			npcId = adjustedId;
			NpcDefinition definition;
			// The cache lock is released before the archive read. Two threads that miss on the
			// same id can therefore both decode it, and each then puts its own instance.
			synchronized (this.npcCache) {
				definition = (NpcDefinition) this.npcCache.get(npcId);
			}

			if (definition != null) {
				return definition;
			} else {
				byte[] data;
				synchronized (this.archive) {
					data = this.archive.getArchiveBytes(BitMask.VALUE_9_7.shiftValue(npcId),
							BitMask.VALUE_9_7.maskValue(npcId));
				}

				// Each miss builds a new definition even when the archive has no data for the id.
				// That definition keeps only the defaults set below and is cached like any other.
				definition = new NpcDefinition();
				definition.id = -1840892671 * npcId;
				definition.context = this;
				// Each definition gets its own copy, so editing its options leaves the shared
				// defaults unchanged.
				definition.options = ((String[]) this.optionNames.clone());
				if (data != null) {
					ByteStream stream = new ByteStream(data);
					try {
						NpcDefinition def = definition;
						int id = (-407713023) * def.id;
						while (true) {
							int opcode = stream.readUnsignedByte();
							if ((0 == opcode)) {
								break;
							}
							// The id at or above which the offset-aware branch below takes over;
							// lower ids are decoded entirely by decodeOpcode.
							if (id < CacheSettings.npcIdOffset) {
								def.decodeOpcode(stream, opcode);
								continue;
							}
							int op = opcode;
							ByteStream buffer = stream;
							NpcDefinition temp = def;
							try {
								if ((op == 1)) {
									int count = buffer.readUnsignedByte();
									temp.modelIds = (new int[count]);
									for (int i = 0; i < count; ++i) {
										// A count byte is followed by that many unsigned shorts,
										// and each short is shifted by modelIdOffset.
										temp.modelIds[i] = CacheSettings.modelIdOffset + buffer.readUnsignedShort();
									}
								} else if ((op == 2)) {
									temp.name = (buffer.readString(-1611525197));
								} else if ((12 == op)) {
									temp.size = ((-1690840619) * buffer.readUnsignedByte());
								} else if ((op == 13)) {
									temp.cacheKeyA = ((CacheSettings.cacheKeyOffset + buffer.readUnsignedShort()));
								} else if ((op == 14)) {
									temp.cacheKeyB = ((CacheSettings.cacheKeyOffset + buffer.readUnsignedShort()));
								} else if ((op == 15)) {
									temp.cacheKeyC = (CacheSettings.cacheKeyOffset + buffer.readUnsignedShort());
								} else if ((op == 16)) {
									temp.cacheKeyD = (CacheSettings.cacheKeyOffset + buffer.readUnsignedShort());
								} else if ((op == 17)) {
									// Only the first of the four shorts is kept; the next three
									// are read so that the stream stays aligned.
									temp.cacheKeyB = (CacheSettings.cacheKeyOffset + buffer.readUnsignedShort());
									buffer.readUnsignedShort();
									buffer.readUnsignedShort();
									buffer.readUnsignedShort();
								} else if ((op == 18)) {
									buffer.readUnsignedShort();
								} else {
									// Opcodes 30 to 34 fill options[0] to options[4]. The
									// constructor made the array six long, so slot 5 keeps its
									// default. An option spelled "hidden" in any case is stored as
									// null.
									if (op >= 30 && op < 35) {
										temp.options[op - 30] = buffer.readString(-329838492);
										if (temp.options[op - 30].equalsIgnoreCase("hidden")) {
											temp.options[op - 30] = null;
										}
										continue;
									}
									if ((op == 40)) {
										int count = buffer.readUnsignedByte();
										temp.originalColors = (new short[count]);
										temp.modifiedColors = (new short[count]);
										// Each pair is read as the original colour and then its
										// replacement; the two arrays share one count. No offset
										// is added to colours.
										for (int i = 0; i < count; ++i) {
											temp.originalColors[i] = (short) buffer.readUnsignedShort();
											temp.modifiedColors[i] = (short) buffer.readUnsignedShort();
										}
									} else if ((op == 41)) {
										int count = buffer.readUnsignedByte();
										temp.retextureFrom = (new short[count]);
										temp.retextureTo = (new short[count]);
										for (int i = 0; i < count; ++i) {
											// Unlike colours, both retexture ids are shifted by
											// textureIdOffset before being narrowed to short.
											temp.retextureFrom[i] = (short) ((short) (buffer.readUnsignedShort()
													+ CacheSettings.textureIdOffset));
											temp.retextureTo[i] = (short) ((short) (buffer.readUnsignedShort()
													+ CacheSettings.textureIdOffset));
										}
									} else if ((op == 60)) {
										int count = buffer.readUnsignedByte();
										temp.altModelIds = (new int[count]);
										for (int i = 0; i < count; ++i) {
											temp.altModelIds[i] = buffer.readUnsignedShort() + CacheSettings.modelIdOffset;
										}
									} else if ((op == 93)) {
										temp.visibleOnMap = (false);
									} else if ((op == 95)) {
										temp.fogDistance = ((954057527) * buffer.readShort());
									} else if ((op == 97)) {
										temp.scaleXZ = ((-1227975681) * buffer.readUnsignedShort());
									} else if ((98 == op)) {
										temp.scaleY = ((745310987) * buffer.readUnsignedShort());
									} else if ((op == 99)) {
										temp.prioritize = true;
									} else if ((op == 100)) {
										temp.offsetX = ((2012631201) * buffer.readByte());
									} else if ((101 == op)) {
										temp.offsetY = (1653976405 * buffer.readByte());
									} else if ((op == 102)) {
										// Only the first entry is used, and only when it comes from archive 440
										{
											int flags = buffer.readUnsignedByte();
											int count = 0;
											// The count is the position of the highest set bit in
											// flags, not the number of set bits. For example,
											// flags 0b101 gives count 3, and index 1 then gets -1
											// for both archive and file.
											for (int bits = flags; bits != 0; bits >>= 1) {
												++count;
											}
											int[] archives = new int[count];
											short[] archivefiles = new short[count];
											for (int i = 0; i < count; ++i) {
												if ((flags & 1 << i) == 0) {
													archives[i] = -1;
													archivefiles[i] = -1;
												} else {
													int fileId;
													// A negative first byte marks a 4-byte id whose top
													// bit is masked off. Otherwise an unsigned short is
													// read, and 32767 means -1.
													archives[i] = ((buffer.peekByte() < 0)
																	? (buffer.readInt() & 0x7fffffff)
																	: (fileId = buffer.readUnsignedShort()) == 32767 ? -1
																			: fileId);
													// A first byte under 128 is read as one byte minus
													// 1, so 0 gives -1. Otherwise a short minus 32769 is
													// read, so 0x8000 also gives -1.
													archivefiles[i] = (short) ((buffer.peekByte() & 0xff) < 128
															? buffer.readUnsignedByte() - 1
															: buffer.readUnsignedShort() - 32769);
												}
											}
											if (archives.length > 0 && archives[0] == 440) {
												temp.spriteScale = (945207309) * archivefiles[0];
											} else {
												System.out.println(
														"Bandaid failed - time to fix. " + archives.length + " "
																+ archives[0]);
											}
										}
									} else if ((103 == op)) {
										temp.turnSpeed = ((-1075872661 * buffer.readUnsignedShort()));
									} else if (!(op != 106) || !(118 != op)) {
										temp.varbitIdPrimary = ((-70774261) * buffer.readUnsignedShort());
										temp.varbitIdPrimary = (70774261);
										temp.varbitIdSecondary = ((-1169422749) * buffer.readUnsignedShort());
										temp.varbitIdSecondary = (1169422749);
										int stance = -1;
										if (op == 118) {
											int tmp = buffer.readUnsignedShort();
											if (tmp == 65535) {
												tmp = -1;
											} else {
												tmp += CacheSettings.npcIdOffset;
											}
											stance = tmp;
										}
										int count = buffer.readUnsignedByte();
										temp.childIds = (new int[2 + count]);
										// The loop reads count + 1 child ids into an array of
										// count + 2. The last slot holds the stance, which stays
										// -1 for opcode 106. Each 65535 becomes -1, and every
										// other id is shifted by npcIdOffset.
										for (int i = 0; i <= count; ++i) {
											temp.childIds[i] = buffer.readUnsignedShort();
											if (65535 == temp.childIds[i]) {
												temp.childIds[i] = -1;
												continue;
											}
											temp.childIds[i] = temp.childIds[i] + CacheSettings.npcIdOffset;
										}
										temp.childIds[1 + count] = stance;
									} else if ((op == 107)) {
										temp.canRotate = (false);
									} else if ((op == 109)) {
										temp.interactable = false;
									} else if ((111 == op)) {
										temp.hasAnimLoop = true;
									} else if ((op == 114)) {
										// Opcodes 114 to 117 are consumed without storing
										// anything, only to keep the stream position right.
										buffer.readUnsignedShort();
									} else if ((115 == op)) {
										buffer.readUnsignedShort();
										buffer.readUnsignedShort();
										buffer.readUnsignedShort();
										buffer.readUnsignedShort();
									} else if ((116 == op)) {
										buffer.readUnsignedShort();
									} else if ((117 == op)) {
										buffer.readUnsignedShort();
										buffer.readUnsignedShort();
										buffer.readUnsignedShort();
										buffer.readUnsignedShort();
									} else if (op == 122 || op == 123) {
										// These opcodes carry no data
									} else if ((249 == op)) {
										int count = buffer.readUnsignedByte();
										if (temp.params == null) {
											// The table is created once per definition and sized
											// to the next power of two of the first batch's count.
											// A later 249 opcode adds to the same table.
											int capacity = BufferPool.nextPowerOfTwo(count);
											temp.params = new LongHashTable(capacity);
										}
										for (int i = 0; i < count; ++i) {
											// Each parameter is a flag byte, where 1 means string,
											// then a 3-byte key, then either a string or a 4-byte
											// int. The parsed value is stored under that key.
											boolean isString = buffer.readUnsignedByte() == 1;
											int key = buffer.readMedium();
											LinkedNode node;
											if (isString) {
												node = new ObjectWrapper(buffer.readString(1107258472));
											} else {
												node = new IntParam(buffer.readInt());
											}
											temp.params.put(node, key);
										}
									} else {
										System.out.println("Missing opcode osrs npc: " + op);
									}
								}
							} catch (RuntimeException runtime) {
								throw ErrorWrapper.wrapException(runtime, "uu.f(" + ')');
							}
						}

						// This post-processing runs only for offset-range ids, after opcode 0 ends
						// the stream.
						if (id >= CacheSettings.npcIdOffset) {
							def.stanceId = (-799129853 * (CacheSettings.stanceIdOffset + id));
							if (1817570317 * ((1520279523) * def.fogDistance) >= 100) {
								def.selectable = (0);
							}

							// These two ids are forced to canRotate false no matter what their
							// opcodes set.
							if ((id == 27709) || (id == 27710)) {
								def.canRotate = (false);
							}
						}
					} catch (RuntimeException runtime) {
						throw ErrorWrapper.wrapException(runtime, "uu.a(" + (')'));
					}
				}

				try {
					NpcDefinition loaded = definition;
					// An empty array replaces a missing model list, so code reading modelIds sees
					// an empty array rather than null.
					if (loaded.modelIds == null) {
						loaded.modelIds = (new int[0]);
					}

					// A selectable value of -1, which nothing above set, is resolved from the
					// world mode: 1 for rspsType and 0 otherwise.
					if (-1 == loaded.selectable) {
						if (loaded.context.mode == WorldType.rspsType) {
							loaded.selectable = (1);
						} else {
							loaded.selectable = (0);
						}
					}
				} catch (RuntimeException runtime) {
					throw ErrorWrapper.wrapException(runtime, "uu.b(" + (')'));
				}
				
				// Overrides run before the put, so the cached instance and every later cache hit
				// already carry them.
				NpcPatcher.applyOverrides(definition);
				synchronized (this.npcCache) {
					this.npcCache.put(definition, npcId);
					return definition;
				}
			}
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uy.a(" + (')'));
		}
	}

	/**
	 * Stores the epoch and empties slotCache and tempCache, leaving decoded NPC definitions in
	 * npcCache.
	 */
	public final void setEpoch(int value) {
		try {
			this.epoch = value * -1576689997;
			synchronized (this.slotCache) {
				this.slotCache.reset();
			}

			synchronized (this.tempCache) {
				this.tempCache.reset();
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uy.b(" + (')'));
		}
	}

	/**
	 * Resets all three caches, so the next loadNpcDefinition decodes again from the archive.
	 */
	public final void clearNpcCaches() {
		try {
			synchronized (this.npcCache) {
				this.npcCache.reset();
			}

			synchronized (this.slotCache) {
				this.slotCache.reset();
			}

			synchronized (this.tempCache) {
				this.tempCache.reset();
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uy.p(" + (')'));
		}
	}

	/**
	 * Does the same resets as setEpoch but leaves epoch and npcCache unchanged.
	 */
	public final void clearTempCaches() {
		try {
			synchronized (this.slotCache) {
				this.slotCache.reset();
			}

			synchronized (this.tempCache) {
				this.tempCache.reset();
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uy.i(" + (')'));
		}
	}

	/**
	 * Calls clear rather than reset on each of the three caches, taking each cache's lock in turn.
	 */
	public final void clear() {
		try {
			synchronized (this.npcCache) {
				this.npcCache.clear();
			}

			synchronized (this.slotCache) {
				this.slotCache.clear();
			}

			synchronized (this.tempCache) {
				this.tempCache.clear();
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uy.d(" + (')'));
		}
	}

	/**
	 * Calls trimAged(5) on each cache in turn, each under its own lock.
	 */
	public final void trimAll() {
		try {
			synchronized (this.npcCache) {
				this.npcCache.trimAged(5);
			}

			synchronized (this.slotCache) {
				this.slotCache.trimAged(5);
			}

			synchronized (this.tempCache) {
				this.tempCache.trimAged(5);
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uy.k(" + (')'));
		}
	}

	public NpcDefinitionCache(WorldType mode, CompareMode modelLookup, Archive archive, Archive fallbackArchive) {
		// The capacities are 64 for definitions, 50 for slotCache and 5 for tempCache.
		this.npcCache = new LruCache(64);
		this.slotCache = new LruCache(50);
		this.tempCache = new LruCache(5);
		this.mode = mode;
		this.modelLookup = modelLookup;
		this.ready = true;
		this.archive = archive;
		this.fallbackArchive = fallbackArchive;
		if (this.archive != null) {
			int lastGroup = this.archive.getGroupCount() - 1;
			BitMask.VALUE_9_7.getOne();
			this.archive.getFileCount(lastGroup);
		}

		// The default options array always has six slots. In rspsType mode the sixth slot, which
		// opcodes 30 to 34 never write, is filled from ObjectRemover using modelLookup.
		if (WorldType.rspsType == this.mode) {
			this.optionNames = new String[] { null, null, null, null, null, ObjectRemover.instance.resolveOptionName(this.modelLookup) };
		} else {
			this.optionNames = new String[] { null, null, null, null, null, null };
		}

	}

	/**
	 * Called after the members setting (ready: without it the members-only options 150 to 154 are
	 * dropped) changed: the cached definitions are decoded again.
	 */
	public final void refresh() {
		this.clearNpcCaches();
	}

	// The methods below are the names other files call loadNpcDefinition and clearNpcCaches by.

	public final NpcDefinition get(int npcId) {
		return this.loadNpcDefinition(npcId);
	}

	public final NpcDefinition getDefinition(int npcId) {
		return this.loadNpcDefinition(npcId);
	}

	public final NpcDefinition load(int npcId) {
		return this.loadNpcDefinition(npcId);
	}

	public final NpcDefinition lookup(int npcId) {
		return this.loadNpcDefinition(npcId);
	}

	public final NpcDefinition getNpcDefinition(int npcId) {
		return this.loadNpcDefinition(npcId);
	}

	public final void reload() {
		this.clearNpcCaches();
	}

	public final void clearNpcs() {
		this.clearNpcCaches();
	}

	static final void runNpcOp(ScriptState frame) {
		try {
			// The top int-stack value is taken as the entity hash. The NPC it resolves to is
			// passed, together with the frame, to TimerHolder.setFieldFromStack.
			int hash = frame.intStack[(frame.intStackPointer -= (-391880689)) * 681479919];
			NpcType npc = EntityLookup.lookupByHash(hash);
			TimerHolder.setFieldFromStack(npc, frame);
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uy.jp(" + (')'));
		}
	}
}
