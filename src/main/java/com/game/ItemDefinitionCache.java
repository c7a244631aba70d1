package com.game;

import com.game.LruCache;

/**
 * Caches decoded UI element definitions from one archive group, keeping at most 64 entries.
 */
public final class ItemDefinitionCache {

	private LruCache cache;

	private Archive archive;

	public static WorldInfo pageBuffer;

	public final void clear() {
		try {
			synchronized (cache) {
				cache.clear();
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uv.p(" + ')');
		}
	}

	public ItemDefinitionCache(Archive cache) {
		this.cache = new LruCache(64);
		this.archive = cache;
		if (this.archive != null) {
			this.archive.getFileCount(BitMask.VALUE_11.value * -1006924897);
		}

	}

	public final void trimCache() {
		try {
			synchronized (cache) {
				cache.trimAged(5);
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uv.b(" + ')');
		}
	}

	public final void flushEntries() {
		try {
			synchronized (cache) {
				cache.reset();
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uv.f(" + ')');
		}
	}

	/**
	 * Never returns null. An id with no archive data still yields a default element, and that
	 * element is cached too.
	 */
	// getType, getElement, getConfig and forId are the names other files call loadItemDefinition by.

	public final UiElement getType(int id) {
		return this.loadItemDefinition(id);
	}

	public final UiElement getElement(int id) {
		return this.loadItemDefinition(id);
	}

	public final UiElement getConfig(int id) {
		return this.loadItemDefinition(id);
	}

	public final UiElement forId(int id) {
		return this.loadItemDefinition(id);
	}

	public final UiElement loadItemDefinition(int arg0) {
		try {
			UiElement definition;
			synchronized (cache) {
				definition = ((UiElement) cache.get(arg0));
			}

			if (definition != null) {
				return definition;
			} else {
				byte[] data;
				// The cache lock and archive lock are taken one after the other, never nested. Two
				// threads that miss on the same id may both decode it.
				synchronized (archive) {
					data = archive.getArchiveBytes((-1006924897) * BitMask.VALUE_11.value, arg0);
				}

				definition = new UiElement();
				if (data != null) {
					ByteStream stream = new ByteStream(data);
					try {
						while (true) {
							int opcode = stream.readUnsignedByte();

							// Opcode 0 ends the record. Opcodes not listed below read no bytes.
							if ((0 == opcode)) {
								break;
							}

							UiElement def = definition;
							int op = opcode;
							ByteStream buffer = stream;
							try {
								if ((1 == op)) {
									def.typeChar = CharMapper.decodeChar(buffer.readByte());
								} else if ((2 == op)) {
									def.slot = ((-954052725) * buffer.readInt());
								} else if ((op == 4)) {
									def.enabled = false;
								} else if ((op == 5)) {
									def.label = (buffer.readString(-1509093879));
								}
							} catch (RuntimeException runtime) {
								throw ErrorWrapper.wrapException(runtime, "um.f(" + ')');
							}
						}
					} catch (RuntimeException runtime) {
						throw ErrorWrapper.wrapException(runtime, "um.a(" + ')');
					}
				}

				synchronized (cache) {
					cache.put(definition, arg0);
					return definition;
				}
			}
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uv.a(" + ')');
		}
	}

	static final void searchItemNames(ScriptState arg0) {
		try {
			/* Grab the text and numeric boolean parameters */
			String text = ((String) arg0.objectStack[((arg0.objectStackPointer -= 969361751)) * -203050393]);
			boolean lowMemory = ((arg0.intStack[(arg0.intStackPointer -= -391880689)
					* 681479919] == 1));
			searchItemNames(text, lowMemory);
			/* Store result count on int stack */
			int l = ParticleRegistry.scale * 367592105;
			// Reverses the earlier pop, so the result count takes the place of the flag on the int
			// stack.
			arg0.intStack[(arg0.intStackPointer -= 391880689) * 681479919 - 1] = l;
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "uv.adv(" + ')');
		}
	}

	/**
	 * The item-name search of instructions 265 (above) and 56 (SoundPlayer.play): the ids of the
	 * searchable items whose names hold the text, among the members' items with lowMemory, go to
	 * ObjectLoader.shortBuffer sorted by name and their count to ParticleRegistry.scale (-1 past 50).
	 */
	public static void searchItemNames(String text, boolean lowMemory) {
		search: {
			try {
				/* Convert the query to lowercase for comparison */
				String lowercaseQuery = text.toLowerCase();
				/* Initial capacity for matches array */
				short[] matches = new short[16];
				int matchCount = 0;
				int startIndex = ((lowMemory) ? 32768 : 0);
				int endIndex = startIndex
						+ ((lowMemory ? ((1637004669 * QueueIterator2.sharedInstance.indexCrcB))
								: ((1143516897 * QueueIterator2.sharedInstance.indexCrcA))));
				/* Iterate through items to find matches */
				int itemIndex = startIndex;
				while (itemIndex < endIndex) {
					ItemEntry item = QueueIterator2.sharedInstance.getDefinition(itemIndex);
					/* Only searchable items are considered */
					if (item.interactive) {
						/* Case-insensitive name matching */
						if ((item.getName().toLowerCase().indexOf(lowercaseQuery)) != -0x1) {
							/* Cap results at 50 items */
							if (matchCount >= 50) {
								/* Too many matches: report -1 and no results */
								ParticleRegistry.scale = -140296601;
								ObjectLoader.shortBuffer = null;
								break search;
							}
							/* Grow array if needed */
							if (matchCount >= matches.length) {
								// Capacity doubles from 16 to 32 to 64, so 50 matches need two
								// growths.
								short[] grownArray = new short[matches.length << 1];
								/* Copy existing array to new array */
								for (int copyIndex = 0; copyIndex < matchCount; ++copyIndex) {
									grownArray[copyIndex] = matches[copyIndex];
								}
								matches = grownArray;
							}
							/* Store this item id */
							matches[matchCount++] = ((short) itemIndex);
						}
					}
					++itemIndex;
				}
				/* Save results */
				ObjectLoader.shortBuffer = matches;
				// The id array handed to the sort is the same array that was just stored, so
				// ids are reordered together with their names.
				CacheSourceBase.selectedResult = 0;
				/* Allocate final name array and store found count */
				String[] names = new String[(ParticleRegistry.scale = matchCount * 140296601) * 367592105];
				/* Fill final array with item names */
				for (int j = 0; j < ParticleRegistry.scale * 367592105; ++j) {
					ItemEntry item = QueueIterator2.sharedInstance.getDefinition(matches[j]);
					names[j] = item.getName();
				}
				/* Sort items by name */
				GameResetTask.sortStrings(names,
						ObjectLoader.shortBuffer);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "my.nc(" + ')');
			}
		}
	}
}
