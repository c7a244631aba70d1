/*
 * Loads map chunk definitions by id, decoding each from an archive file and keeping it in a locked
 * object cache, and also holds a few static script handlers that read and write a ScriptState int
 * stack. getMapChunk checks mapChunkCache first. On a miss it picks an archive file from the id
 * and decodes an opcode stream into a new MapChunk. It then applies fixed names for some ids and
 * name substitutions, widens the chunk's bounds over its coordinate pairs, and stores the result.
 * The constructor requests the same archive group that getMapChunk reads, and the trim, flush,
 * clear and resize methods act on both caches together.
 */
package com.game;

import com.rs.GameClient;

public final class MapRegionCache {

	/**
	 * Chunks keyed by id; every access here except resizeCaches synchronizes on the cache object
	 * itself, and resizeCaches replaces it.
	 */
	private ObjectCache mapChunkCache;
	private Archive archive;
	/**
	 * Kept alongside mapChunkCache: each trim, flush, clear and resize here applies to both.
	 */
	ObjectCache secondaryCache;
	Archive fallbackArchive;

	/**
	 * Returns the cached chunk for id, or builds one and caches it. A chunk is built and cached
	 * even when the archive has no data for its file, leaving the decoded fields at their
	 * defaults. Runtime failures are rethrown through ErrorWrapper with a label for the stage that
	 * failed.
	 */
	public final MapChunk getMapChunk(int id) {
		try {
			MapChunk mapChunk;
			synchronized (mapChunkCache) {
				mapChunk = (MapChunk) mapChunkCache.get(id);
			}
			if (mapChunk != null) {
				return mapChunk;
			}
			byte[] data;
			// Ids from 6000 up share file 1067 and ids 5000 to 5999 share file 84; lower ids read
			// the file of the same number. For example id 6003 reads file 1067 and later gets its
			// fixed name, while id 4999 reads file 4999.
			synchronized (archive) {
				data = archive.getFile(-1006924897 * BitMask.VALUE_30.value,
						(id >= 6000 ? 1067 : id >= 5000 ? 84 : id));
			}
			mapChunk = new MapChunk();
			mapChunk.height = id * -1314224517;
			mapChunk.spriteCache = this;
			if (data != null) {
				ByteStream stream = new ByteStream(data);
				MapChunk mc = mapChunk;
				try {
					// Opcode-prefixed attributes, terminated by opcode 0
					int op;
					while ((op = stream.readUnsignedByte()) != 0) {
						int opcode = op;
						ByteStream stream_ = stream;
						MapChunk mc_ = mc;
						try {
							if (1 == opcode) {
								mc_.secondarySpriteId = stream_.readBigSmart() * -1126107561;
							} else if (opcode == 2) {
								mc_.primarySpriteId = stream_.readBigSmart() * -1006024925;
							} else if (3 == opcode) {
								mc_.name = stream_.readString(-730966089);
							} else if (4 == opcode) {
								mc_.textColor = stream_.readInt() * 1851662915;
							} else if (5 == opcode) {
								mc_.hoverTextColor = stream_.readInt() * 1266787663;
							} else if (opcode == 6) {
								mc_.rotation = stream_.readUnsignedByte()
										* -2108294259;
							} else if (7 == opcode) {
								// Bit 0 clear turns stackable off and bit 1 set turns visible on;
								// neither bit sets the opposite value, so value 2 gives stackable
								// false and visible true, while value 1 changes nothing.
								int value = stream_.readUnsignedByte();
								if (0 == (value & 1)) {
									mc_.stackable = false;
								}
								if ((value & 2) == 2) {
									mc_.visible = true;
								}
							} else if (8 == opcode) {
								mc_.enabled = stream_.readUnsignedByte() == 1;
							} else if (9 == opcode) {
								// Both shorts are stored multiplied by a constant. Each check
								// multiplies the stored value by a second constant and compares it
								// with 65535, and on a match stores a fixed replacement instead.
								// Two smart values follow as a range.
								mc_.conditionIdB = stream_.readUnsignedShort()
										* 1896723045;
								if (65535 == -539447443 * mc_.conditionIdB) {
									mc_.conditionIdB = -1896723045;
								}
								mc_.conditionIdC = stream_.readUnsignedShort()
										* -1225014007;
								if (-869705415 * mc_.conditionIdC == 65535) {
									mc_.conditionIdC = 1225014007;
								}
								mc_.rangeMin = stream_.readSmart() * -166802393;
								mc_.rangeMax = stream_.readSmart() * -1288246043;
							} else if (opcode >= 10 && opcode <= 14) {
								// Opcodes 10 to 14 fill sprites slots 0 to 4, so sprites must hold
								// at least five entries.
								mc_.sprites[opcode - 10] = stream_
										.readString(-1381247713);
							} else if (opcode == 15) {
								// Layout: a count byte, 2*count shorts as x,y pairs, a smart group
								// id, a length byte with that many smart model ids, then count raw
								// bytes. With count 3 that is six shorts, then three bytes after
								// the models.
								int count = stream_.readUnsignedByte();
								mc_.colors = new int[2 * count];
								for (int i = 0; i < 2 * count; i++) {
									mc_.colors[i] = stream_.readShort();
								}
								mc_.groupId = stream_.readSmart() * 88246575;
								int length = stream_.readUnsignedByte();
								mc_.models = new int[length];
								for (int i = 0; i < mc_.models.length; i++) {
									mc_.models[i] = stream_.readSmart();
								}
								mc_.rawData = new byte[count];
								for (int i = 0; i < count; i++) {
									mc_.rawData[i] = stream_.readByte();
								}
							} else if (opcode == 16) {
								mc_.tradeable = false;
							} else if (17 == opcode) {
								mc_.tooltip = stream_.readString(-136783420);
							} else if (18 == opcode) {
								mc_.defaultSpriteId = stream_.readBigSmart() * -1998808761;
							} else if (19 == opcode) {
								mc_.yOffset = stream_.readUnsignedShort()
										* -1012984825;
							} else if (20 == opcode) {
								mc_.conditionIdD = stream_.readUnsignedShort()
										* -1125434795;
								if (mc_.conditionIdD * 769127165 == 65535) {
									mc_.conditionIdD = 1125434795;
								}
								mc_.conditionIdA = stream_.readUnsignedShort()
										* -1435131889;
								if (-1461367057 * mc_.conditionIdA == 65535) {
									mc_.conditionIdA = 1435131889;
								}
								mc_.rangeLowB = stream_.readSmart() * 1428832641;
								mc_.rangeUpperB = stream_.readSmart() * 1701861307;
							} else if (opcode == 21) {
								mc_.borderColor = stream_.readSmart() * -264999113;
							} else if (22 == opcode) {
								mc_.backgroundColor = stream_.readSmart() * 1977581169;
							} else if (opcode == 23) {
								mc_.multiplier = stream_.readUnsignedByte()
										* -799363989;
								mc_.color = stream_.readUnsignedByte()
										* 234302495;
								mc_.offsetY = stream_.readUnsignedByte()
										* -1952866083;
							} else if (opcode == 24) {
								mc_.textOffsetX = stream_.readShort() * -1983273215;
								mc_.textOffsetY = stream_.readShort() * 1940877605;
							} else if (opcode == 249) {
								// Reads count entries, each a flag byte, an int key and then a
								// string when the flag is 1 or a smart int otherwise. The table is
								// created only on the first 249 opcode, sized by
								// BufferPool.nextPowerOfTwo of that count, so a later 249 adds to
								// the same table.
								int count = stream_.readUnsignedByte();
								if (mc_.variables == null) {
									int size = BufferPool.nextPowerOfTwo(count);
									mc_.variables = new LongHashTable(size);
								}
								for (int i = 0; i < count; i++) {
									int isObjectNode = (stream_
											.readUnsignedByte() == 1) ? 1 : 0;
									int key = stream_.readInt();
									LinkedNode node;
									if (isObjectNode != 0) {
										node = new ObjectWrapper(stream_
												.readString(-826702559));
									} else {
										node = new IntParam(stream_.readSmart());
									}
									mc_.variables.put(node, key);
								}
							}
						} catch (RuntimeException exception) {
							throw ErrorWrapper.wrapException(exception, "or.f()");
						}
					}
				} catch (RuntimeException exception) {
					throw ErrorWrapper.wrapException(exception, "or.a()");
				}
			}
			// Fixed names for the area ids remapped to shared archive files
			if (id == 5000) {
				// These assignments replace any name decoded from the shared file and still pass
				// through the substitutions below; ids in those ranges without a case here keep
				// the decoded name.
				mapChunk.name = "Kingdom of<br>Great Kourend";

			} else if (id == 5001) {
				mapChunk.name = "Zeah";

			} else if (id == 5002) {
				mapChunk.name = "Wintertodt";

			} else if (id == 5003) {
				mapChunk.name = "Kebos<br>Lowlands";
			} else if (id == 6000) {
				mapChunk.name = "Lovakengj<br>House";
			} else if (id == 6001) {
				mapChunk.name = "Arceuus<br>House";
			} else if (id == 6002) {
				mapChunk.name = "Piscariius<br>House";
			} else if (id == 6003) {
				mapChunk.name = "Hosidius House";
			} else if (id == 6004) {
				mapChunk.name = "Shayzien<br>House";
			} else if (id == 6005) {
				mapChunk.name = "Kourend<br>Woodland";
			} else if (id == 6006) {
				mapChunk.name = "Mount<br>Quidamortem";
			} else if (id == 6007) {
				mapChunk.name = "Fossil Island";
			} else if (id == 6008) {
				mapChunk.name = "Myths' Guild";
			} else if (id == 6009) {
				mapChunk.name = "Corsair Cove";
			} else if (id == 6010) {
				mapChunk.name = "Lithkren";
			} else if (id == 6011) {
				mapChunk.name = "Molch";
			} else if (id == 6012) {
				mapChunk.name = "Mount<br>Karuulm";

			} else if (id == 6013) {
				mapChunk.name = "Woodcutting<br>guild";
			} else if (id == 6014) {
				mapChunk.name = "Farming guild";
			} else if (id == 6015) {
				mapChunk.name = "Kebos Swamp";

			}
			// Each replace swaps every occurrence of the substring; a chunk with no name is left
			// unnamed.
			if (mapChunk.name != null) {
				if (mapChunk.name.contains("Red Dragon")) {
					mapChunk.name = mapChunk.name.replace("Red Dragon",
							"Lava Dragon");
				}
				if (mapChunk.name.contains("Lizards")) {
					mapChunk.name = mapChunk.name.replace("Lizards",
							"Colosseum");
				}
			}

			// Grow the bounding box over the path coordinate pairs
			MapChunk chunk = mapChunk;
			// colors holds x,y pairs at even and odd indices and its length is 2*count from opcode
			// 15, so i + 1 stays in range. Because of the else-if, a coordinate below the current
			// minimum is not tested against the maximum.
			try {
				if (chunk.colors != null) {
					for (int i = 0; i < chunk.colors.length; i += 2) {
						if (chunk.colors[i] < chunk.boundsMinX * 1281846757) {
							chunk.boundsMinX = chunk.colors[i]
									* -1687812115;
						} else if (chunk.colors[i] > 968926443
								* chunk.boundsMaxX) {
							chunk.boundsMaxX = chunk.colors[i]
									* -426581053;
						}
						if (chunk.colors[i + 1] < chunk.boundsMinY * -1901940595) {
							chunk.boundsMinY = -2066836923
									* chunk.colors[i + 1];
						} else if (chunk.colors[i + 1] > -1294057761
								* chunk.boundsMaxY) {
							chunk.boundsMaxY = -812843745
									* chunk.colors[i + 1];
						}
					}
				}
			} catch (RuntimeException exception) {
				throw ErrorWrapper.wrapException(exception, "or.b()");
			}
			// The lock is not held while loading, so two threads missing on the same id can each
			// build and put a chunk.
			synchronized (mapChunkCache) {
				mapChunkCache.put(mapChunk, id);
			}
			return mapChunk;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.a()");
		}
	}

	/**
	 * Calls trim(5) on both caches, each under its own lock, mapChunkCache first.
	 */
	public final void trimCaches() {
		try {
			synchronized (mapChunkCache) {
				mapChunkCache.trim(5);
			}
			synchronized (secondaryCache) {
				secondaryCache.trim(5);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.p()");
		}
	}

	// invalidate is the name MapRegion calls flushCaches by when the region changes.
	public final void invalidate(int guard) {
		// guard is ignored; the call is the same as flushCaches.
		this.flushCaches();
	}

	public final void flushCaches() {
		try {
			synchronized (mapChunkCache) {
				mapChunkCache.flush();
			}
			synchronized (secondaryCache) {
				secondaryCache.flush();
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.b()");
		}
	}

	/**
	 * Replaces both caches with new empty ones of the given capacities, dropping every cached
	 * chunk; unlike the other cache methods it takes no lock.
	 */
	public final void resizeCaches(int chunkCapacity, int secondaryCapacity) {
		try {
			mapChunkCache = new ObjectCache(chunkCapacity);
			secondaryCache = new ObjectCache(secondaryCapacity);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.f()");
		}
	}

	public final void clearCaches() {
		try {
			synchronized (mapChunkCache) {
				mapChunkCache.clear();
			}
			synchronized (secondaryCache) {
				secondaryCache.clear();
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.i()");
		}
	}

	/**
	 * Starts with capacity 128 for chunks and 64 for the second cache; archive must be non-null
	 * because requestGroup is called on it here.
	 */
	public MapRegionCache(Archive archive, Archive secondaryArchive) {
		this.mapChunkCache = new ObjectCache(128);
		this.secondaryCache = new ObjectCache(64);
		this.archive = archive;
		this.fallbackArchive = secondaryArchive;
		// The map area group is requested up front so the first getMapChunk is less likely to find
		// its data missing.
		// The code does not fix the config group of the map areas: it takes the smallest BitMask group that
		// nothing else reads, in the order BitMask lists them (24 char configs, 25 variable bits, 30 map
		// areas, 34 sprite configs).
		this.archive.requestGroup(-1006924897 * BitMask.VALUE_30.value);
	}

	static final void callMethodIntrinsic(ScriptState state) {
		try {
			// Takes the int at the stack pointer, moving the pointer the opposite way from the
			// write handlers below, then resolves it through EntityLookup and runs the result with
			// the same state.
			int methodId = EntityLookup
					.resolve(state.intStack[(state.intStackPointer -= -391880689)
							* 681479919]);
			ArchiveCache.invoke(methodId, state);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.jb()");
		}
	}

	static final void runCallbackIntrinsic(ScriptState state) {
		try {
			// secondaryActive picks the secondary interface, otherwise the primary; its entry and
			// the state go to SurfaceTarget.setFlagFromStack.
			WidgetFrame iface = state.secondaryActive ? state.secondaryInterface
					: state.primaryInterface;
			SurfaceTarget.setFlagFromStack(iface.entry, state);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.ls()");
		}
	}

	static final void pushSystemTime(ScriptState state) {
		try {
			state.intStack[(state.intStackPointer -= 391880689)
					* 681479919
					- 1] = GameClient.clock.getTime();
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.ux()");
		}
	}

	static final void pushWorldCoordinates(ScriptState state) {
		try {
			// Writes two values in turn, the x sum first and then the y sum, each adding a scaled
			// offset field to a Scene base.
			state.intStack[(state.intStackPointer -= 391880689)
					* 681479919
					- 1] = Scene.baseX + HorizontalCamera.offsetX * 1196508279;
			state.intStack[(state.intStackPointer -= 391880689)
					* 681479919
					- 1] = Scene.baseY + 1882038855 * ChatFlags.frameLimit;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.adq()");
		}
	}

	static final void createLayoutInfo(ScriptState state) {
		try {
			LayoutInfo layout = new LayoutInfo();
			state.uiSink = layout;
			// Takes the layout id from the int stack, stores it scaled, loads its definition and
			// sizes values to getSize(); uiSink is set before the load, so it holds the new layout
			// even if loading fails.
			layout.layoutId = state.intStack[(state.intStackPointer -= -391880689)
					* 681479919]
					* -1496580327;
			layout.definition = DefinitionLoaders.layoutLoader.load(-2034569943 * layout.layoutId);
			layout.values = new int[layout.definition.getSize()];
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.ace()");
		}
	}
}
