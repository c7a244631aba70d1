/*
 * Loads a table from a byte stream and keeps it editable. Entries live in parallel arrays: an
 * optional long and string key, a priority byte, a packed int and a tag per entry. A second list
 * holds long and string pairs, and an int-keyed parameter table maps ids to int, long or string
 * nodes. The constructor reads everything through readFromStream, which calls recomputeSlots to
 * choose the slot marked with priority 126; addEntry and setSlotPriority keep that choice current.
 * Bit-field methods read and write bit ranges inside the packed ints or int parameters, and
 * getSortedIndex caches a key order that addEntry discards.
 */
package com.game;

import com.rs.GameClient;

public final class ConfigTable {

	public static int sharedCounter;
	/**
	 * The x of the zone the scene packets address, in tiles (read as sharedCounterB * 134435705,
	 * ScenePacketRenderer); the zone packet of the missing half sets it.
	 */
	public static int sharedCounterB;
	/** The sprite group a script last loaded (Joiner; read as sharedCounterA * 1049272911). */
	public static int sharedCounterA;
	public static int sharedFlags;

	int capacityHint;
	/**
	 * Parameter nodes keyed by id. The setters create it lazily with capacity 4 and the stream can
	 * size it; it is null when there are none, which every getter treats as absent.
	 */
	private LongHashTable nodeTable;
	private int checksum;
	/**
	 * Parallel to stringKeys, slotPriorities, intValues and slotTags: index i of each describes
	 * entry i, and only indices below the stored count are meaningful.
	 */
	long[] longValues;
	public String name;
	public byte defaultByteA;
	public byte formatByteA;
	public byte formatByteB;
	public byte formatByteC;
	/**
	 * Packed ints that getBitField and setBitFieldRaw read and write by bit range; new entries
	 * start at 0.
	 */
	int[] intValues;
	/**
	 * Set from bit 0 of the stream's flag byte. When false, longValues stays null and addEntry
	 * requires a long of zero or less; when true, it requires a positive one.
	 */
	boolean hasLongValues;
	/**
	 * Set from bit 1 of the flag byte. When true, every added entry needs a non-empty string key;
	 * when false, it must have none.
	 */
	boolean hasStringKeys;
	/**
	 * Index of the entry chosen by recomputeSlots, whose priority is forced to 126; it holds the
	 * constructor's empty value until an entry exists.
	 */
	public int freeHead;
	/**
	 * Slot recorded by recomputeSlots for priority 125; setSlotPriority consults it before letting
	 * the chosen slot change.
	 */
	public int tailIndex;
	public int size;
	public int extraSize;
	/**
	 * Second list read after the main entries, counted by extraSize and grown by
	 * resizeExtraArrays; it has no priorities, ints or tags.
	 */
	long[] extraLongValues;
	public String[] extraStringKeys;
	/**
	 * One priority per entry; 126 marks the chosen slot, and setSlotPriority refuses to set 126 or
	 * 127 directly.
	 */
	public byte[] slotPriorities;
	public int[] slotTags;
	/**
	 * Cached permutation of entry indices in key order; it is null until getSortedIndex builds it,
	 * and addEntry resets it.
	 */
	int[] sortedIndex;

	public boolean hasRecordFlag;
	public String[] stringKeys;

	/**
	 * Raises the client's reset flag and then refreshes ClientState. Like every method here, it
	 * rethrows any RuntimeException wrapped with a method tag.
	 */
	static final void requestReset() {
		try {
			GameClient.resetRequested = true;
			ClientState.refresh();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.ahu()");
		}
	}

	/**
	 * Pops one int from the frame's int stack and passes it to Shadow.update, together with
	 * whether the running opcode is ALT_OPCODE.
	 */
	static final void updateShadowFromStack(ScriptState frame) {
		try {
			int value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
			Shadow.update(ScriptOpcodes.ALT_OPCODE == frame.currentOpcode, value);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.yn()");
		}
	}

	/**
	 * Scans the string keys in entry order and returns the first match; a null or empty key gives
	 * -1 without scanning. Needs stringKeys whenever entries exist.
	 */
	public final int indexOfKey(String key) {
		try {
			if (key == null || key.length() == 0)
				return -1;
			for (int index = 0; index < size * 2125429757; index++)
				if (stringKeys[index].equals(key))
					return index;
			return -1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.b()");
		}
	}

	/**
	 * bits is the highest bit kept, inclusive, and shift is the lowest: the mask keeps bits
	 * 0..bits and the unsigned shift drops those below shift. Example: 0x1234 with shift 4 and
	 * bits 7 gives mask 0xFF, then 0x34, result 3. bits 31 uses a full mask because 1 << 32 wraps
	 * to 1 in Java, which would make the mask 0.
	 */
	public final int getBitField(int index, int shift, int bits) {
		try {
			int mask = 31 == bits ? -1 : (1 << bits + 1) - 1;
			int value = intValues[index] & mask;
			return value >>> shift;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.p()");
		}
	}

	/**
	 * Replaces each per-entry array with one of the given capacity and copies the first count
	 * entries. Long and string arrays change only when their flags are set; priorities, ints and
	 * tags are always reallocated.
	 */
	private void resizeArrays(int capacity) {
		try {
			boolean hasChecksum = hasLongValues;
			if (hasChecksum) {
				if (longValues != null) {
					long[] tempArray = longValues;
					longValues = new long[capacity];
					GameClient.copy(tempArray, 0, longValues, 0, size * 2125429757);
				} else
					longValues = new long[capacity];
			}
			hasChecksum = hasStringKeys;
			if (hasChecksum) {
				if (stringKeys != null) {
					String[] tempArray = stringKeys;
					stringKeys = new String[capacity];
					GameClient.copy(tempArray, 0, stringKeys, 0, size * 2125429757);
				} else
					stringKeys = new String[capacity];
			}
			if (slotPriorities != null) {
				byte[] tempArray = slotPriorities;
				slotPriorities = new byte[capacity];
				GameClient.copy(tempArray, 0, slotPriorities, 0, 2125429757 * size);
			} else
				slotPriorities = new byte[capacity];
			if (intValues != null) {
				int[] tempArray = intValues;
				intValues = new int[capacity];
				GameClient.copy(tempArray, 0, intValues, 0, 2125429757 * size);
			} else
				intValues = new int[capacity];
			if (slotTags != null) {
				int[] tempArray = slotTags;
				slotTags = new int[capacity];
				GameClient.copy(tempArray, 0, slotTags, 0, 2125429757 * size);
			} else
				slotTags = new int[capacity];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.a()");
		}
	}

	/**
	 * Returns the int parameter for key. Gives null when there is no table or no node, or when the
	 * node holds a long or a string instead.
	 */
	public final Integer getIntValue(int key) {
		try {
			if (nodeTable == null)
				return null;
			LinkedNode node;
			if ((node = nodeTable.get(key)) == null || !(node instanceof IntParam))
				return null;
			IntParam intNode = (IntParam) node;
			return new Integer(intNode.intValue * -774922497);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.i()");
		}
	}

	/**
	 * Applies getBitField's range rules to an int parameter; null when the parameter is missing or
	 * is not an int.
	 */
	public final Integer getBitFieldValue(int key, int shift, int bits) {
		try {
			if (nodeTable == null)
				return null;
			LinkedNode node;
			if ((node = nodeTable.get(key)) == null || !(node instanceof IntParam))
				return null;
			IntParam intNode = (IntParam) node;
			int mask = bits == 31 ? -1 : (1 << bits + 1) - 1;
			int value = intNode.intValue * -774922497 & mask;
			return new Integer(value >>> shift);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.k()");
		}
	}

	/**
	 * Grows the second list's long and string arrays to capacity, keeping the first extraSize
	 * entries; the array for an unset flag is left untouched.
	 */
	final void resizeExtraArrays(int capacity) {
		try {
			boolean hasChecksum = hasLongValues;
			if (hasChecksum) {
				if (extraLongValues != null) {
					long[] tempArray = extraLongValues;
					extraLongValues = new long[capacity];
					GameClient.copy(tempArray, 0, extraLongValues, 0, extraSize * -1102843797);
				} else
					extraLongValues = new long[capacity];
			}
			hasChecksum = hasStringKeys;
			if (hasChecksum) {
				if (extraStringKeys != null) {
					String[] tempArray = extraStringKeys;
					extraStringKeys = new String[capacity];
					GameClient.copy(tempArray, 0, extraStringKeys, 0, extraSize * -1102843797);
				} else
					extraStringKeys = new String[capacity];
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.f()");
		}
	}

	/**
	 * Returns the string parameter for key, or null when it is absent or stored as another node
	 * type.
	 */
	public final String getStringValue(int key) {
		try {
			if (nodeTable == null)
				return null;
			LinkedNode node;
			if ((node = nodeTable.get(key)) == null || !(node instanceof ObjectWrapper))
				return null;
			ObjectWrapper stringNode = (ObjectWrapper) node;
			return (String) stringNode.value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.u()");
		}
	}

	/**
	 * Builds the order once: it copies the keys, pairs each copy with its own index, and sorts
	 * both together with Sorter. Later calls return the cached array until addEntry clears it.
	 */
	public final int[] getSortedIndex() {
		try {
			if (sortedIndex == null) {
				String[] sortedKeys = new String[2125429757 * size];
				sortedIndex = new int[2125429757 * size];
				for (int index = 0; index < size * 2125429757; index++) {
					sortedKeys[index] = stringKeys[index];
					sortedIndex[index] = index;
				}
				Sorter.sort(sortedKeys, sortedIndex, 0, sortedKeys.length - 1);
			}
			return sortedIndex;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.x()");
		}
	}

	/**
	 * Appends one entry, and an empty key counts as no key. The long must be positive exactly when
	 * hasLongValues is set, and a key must be present exactly when hasStringKeys is set; otherwise
	 * a RuntimeException is thrown.
	 */
	final void addEntry(long longValue, String stringKey, int intValue) {
		try {
			if (stringKey != null && stringKey.length() == 0)
				stringKey = null;
			if (hasLongValues != longValue > 0L)
				throw new RuntimeException("");
			if (stringKey == null == hasStringKeys)
				throw new RuntimeException("");
			// When the long or string array is full, all per-entry arrays grow to five slots past
			// the current count, so reallocation happens once per five appends.
			if ((longValue > 0L && (longValues == null || 2125429757 * size >= longValues.length))
					|| (stringKey != null && (stringKeys == null || 2125429757 * size >= stringKeys.length)))
				resizeArrays(5 + 2125429757 * size);
			if (longValues != null)
				longValues[2125429757 * size] = longValue;
			if (stringKeys != null)
				stringKeys[2125429757 * size] = stringKey;
			// With no chosen slot yet, the new entry becomes it and gets priority 126; otherwise
			// it starts at priority 0.
			if (-1 == freeHead * -2079715533) {
				freeHead = size * -1008400369;
				slotPriorities[size * 2125429757] = 126;
			} else
				slotPriorities[2125429757 * size] = 0;
			intValues[2125429757 * size] = 0;
			slotTags[2125429757 * size] = intValue;
			// Adds one to the count in the units readFromStream stores it in. The sorted order no
			// longer covers every entry, so it is dropped.
			size -= 397756075;
			sortedIndex = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.r()");
		}
	}

	/**
	 * Starts with no name, a zero hint and checksum, and no chosen or tail slot, then fills every
	 * other field from the stream.
	 */
	public ConfigTable(ByteStream buffer) {
		name = null;
		capacityHint = 0;
		checksum = 0;
		freeHead = -2050262011;
		tailIndex = 1697252921;
		readFromStream(buffer);
	}

	/**
	 * Picks the first entry with the highest priority as freeHead and forces its priority to 126.
	 * tailIndex becomes the previous leader when a higher priority displaces a leader at 125;
	 * otherwise it is the first later slot at 125 that does not take the lead. Example: priorities
	 * [125, 127] make slot 1 the head, now at 126, and slot 0 the tail.
	 */
	final void recomputeSlots() {
		try {
			if (0 == size * 2125429757) {
				freeHead = -2050262011;
				tailIndex = 1697252921;
			} else {
				freeHead = -2050262011;
				tailIndex = 1697252921;
				int maxSlot = 0;
				byte maxPriority = slotPriorities[maxSlot];
				for (int i = 1; i < size * 2125429757; i++) {
					if (slotPriorities[i] > maxPriority) {
						if (maxPriority == 125)
							tailIndex = maxSlot * -1697252921;
						maxSlot = i;
						maxPriority = slotPriorities[i];
					} else if (-1 == 873199607 * tailIndex && slotPriorities[i] == 125)
						tailIndex = i * -1697252921;
				}
				freeHead = maxSlot * 2050262011;
				if (-1 != -2079715533 * freeHead)
					slotPriorities[-2079715533 * freeHead] = 126;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.n()");
		}
	}

	/**
	 * Stores value, cut to 80 characters, with null stored as an empty string, and reports whether
	 * anything changed. An equal string returns false; a different string replaces the old node
	 * under that node's key; a node of another type is unlinked and replaced.
	 */
	final boolean setStringValue(int key, String value) {
		try {
			if (value == null)
				value = "";
			else if (value.length() > 80)
				value = value.substring(0, 80);
			if (nodeTable != null) {
				LinkedNode node;
				if ((node = nodeTable.get(key)) != null) {
					ObjectWrapper stringNode;
					if (node instanceof ObjectWrapper && (stringNode = (ObjectWrapper) node).value instanceof String) {
						if (value.equals(stringNode.value))
							return false;
						stringNode.unlink();
						stringNode.unlink();
						nodeTable.put(new ObjectWrapper(value), 7051297995265073167L * stringNode.key);
						return true;
					}
					node.unlink();
				}
			} else
				nodeTable = new LongHashTable(4);
			nodeTable.put(new ObjectWrapper(value), key);
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.e()");
		}
	}

	/**
	 * Changes one entry's priority, re-picks the chosen slot and returns the index, or -1 when
	 * nothing changed. It refuses 126, 127 and an unchanged priority. The current head may change
	 * only when a tail slot exists with priority 125 or more.
	 */
	final int setSlotPriority(int key, byte priority) {
		if (126 != priority && priority != 127)
			try {
				if (key == -2079715533 * freeHead && (-1 == 873199607 * tailIndex || slotPriorities[tailIndex * 873199607] < 125))
					return -1;
				if (priority == slotPriorities[key])
					return -1;
				slotPriorities[key] = priority;
				recomputeSlots();
				return key;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "gp.y()");
			}
		return -1;
	}

	/**
	 * Sets an int parameter. An existing int node is updated in place and any other node type is
	 * replaced; false means the value was already stored.
	 */
	final boolean setIntValue(int key, int value) {
		try {
			LinkedNode node;
			if (nodeTable != null) {
				if ((node = nodeTable.get(key)) != null) {
					if (node instanceof IntParam) {
						IntParam intNode = (IntParam) node;
						if (value == intNode.intValue * -774922497)
							return false;
						intNode.intValue = value * -898670337;
						return true;
					}
					node.unlink();
				}
			} else
				nodeTable = new LongHashTable(4);
			nodeTable.put(new IntParam(value), key);
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.h()");
		}
	}

	/**
	 * Writes value into bits shift..bits of an entry's packed int and returns the index, or -1
	 * when those bits already hold it. Example: shift 4 and bits 7 give lowMask 0x0F and highMask
	 * 0xF0, so value 0x1F becomes 0xF0; excess high bits are dropped and bits outside 4..7 are
	 * kept.
	 */
	final int setBitFieldRaw(int index, int value, int shift, int bits) {
		try {
			int lowMask = (1 << shift) - 1;
			int highMask = (31 == bits ? -1 : (1 << bits + 1) - 1) ^ lowMask;
			int newValue = value << shift & highMask;
			int oldValue = intValues[index];
			if (newValue == (oldValue & highMask))
				return -1;
			oldValue &= ~highMask;
			intValues[index] = oldValue | newValue;
			return index;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.t()");
		}
	}

	/**
	 * Applies setBitFieldRaw's masking to an int parameter. An existing int keeps its bits outside
	 * the range; a missing or non-int parameter is replaced by a new int holding only the masked
	 * value, with all other bits zero.
	 */
	final boolean setBitField(int key, int value, int shift, int bits) {
		try {
			int lowMask = (1 << shift) - 1;
			int highMask = (bits == 31 ? -1 : (1 << bits + 1) - 1) ^ lowMask;
			value = value << shift & highMask;
			if (nodeTable != null) {
				LinkedNode node;
				if ((node = nodeTable.get(key)) != null) {
					if (node instanceof IntParam) {
						IntParam intNode = (IntParam) node;
						int currentValue = intNode.intValue * -774922497 & highMask;
						if (value == currentValue)
							return false;
						// Clears the range first and then ORs in the new bits, storing each step
						// back in the node's stored form.
						intNode.intValue = (intNode.intValue * -774922497 & ~highMask) * -898670337;
						intNode.intValue = -898670337 * (intNode.intValue * -774922497 | value);
						return true;
					}
					node.unlink();
				}
			} else {
				nodeTable = new LongHashTable(4);
			}
			nodeTable.put(new IntParam(value), key);
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.v()");
		}
	}

	/**
	 * Stores a long parameter in a TimedEntry. Returns false when the stored value already
	 * matches, and replaces a node of another type.
	 */
	final boolean setLongValue(int key, long value) {
		try {
			if (nodeTable != null) {
				LinkedNode node;
				if ((node = nodeTable.get(key)) != null) {
					if (node instanceof TimedEntry) {
						TimedEntry timedNode = (TimedEntry) node;
						if (-959724544626478745L * timedNode.expiry == value)
							return false;
						timedNode.expiry = 2132790236050020951L * value;
						return true;
					}
					node.unlink();
				}
			} else
				nodeTable = new LongHashTable(4);
			nodeTable.put(new TimedEntry(value), key);
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.g()");
		}
	}

	/**
	 * Reads the header in this order: a version from 1 to 5 (any other throws with the version as
	 * its message), a flag byte, the capacity hint, the checksum, the entry count, the extra
	 * count, the name, an int skipped from version 4 on, a record flag byte and four format bytes.
	 * It then reads the entries, the second list and, from version 3, the parameters.
	 */
	private void readFromStream(ByteStream buffer) {
		try {
			int version;
			if ((version = buffer.readUnsignedByte()) <= 0 || version > 5)
				throw new RuntimeException(String.valueOf(version));
			int flags = buffer.readUnsignedByte();
			if (0 != (flags & 0x1))
				hasLongValues = true;
			if (0 != (flags & 0x2))
				hasStringKeys = true;
			if (!hasLongValues) {
				longValues = null;
				extraLongValues = null;
			}
			if (!hasStringKeys) {
				stringKeys = null;
				extraStringKeys = null;
			}
			capacityHint = buffer.readInt() * 1441392111;
			checksum = buffer.readInt() * 34754587;
			// Versions up to 3 adjust a nonzero checksum by a fixed amount; zero is kept as is.
			if (version <= 3 && checksum * -1699149293 != 0)
				checksum += 1039784928;
			size = buffer.readUnsignedShort() * -397756075;
			extraSize = buffer.readUnsignedByte() * 324877379;
			name = buffer.readStringKey(-1963300431);
			if (version >= 4)
				buffer.readInt();
			hasRecordFlag = buffer.readUnsignedByte() == 1;
			defaultByteA = buffer.readByte();
			formatByteA = buffer.readByte();
			formatByteB = buffer.readByte();
			formatByteC = buffer.readByte();
			if (2125429757 * size > 0) {
				if (hasLongValues && (longValues == null || longValues.length < 2125429757 * size))
					longValues = new long[size * 2125429757];
				if (hasStringKeys && (stringKeys == null || stringKeys.length < 2125429757 * size))
					stringKeys = new String[2125429757 * size];
				if (slotPriorities == null || slotPriorities.length < 2125429757 * size)
					slotPriorities = new byte[2125429757 * size];
				if (intValues == null || intValues.length < 2125429757 * size)
					intValues = new int[2125429757 * size];
				if (slotTags == null || slotTags.length < 2125429757 * size)
					slotTags = new int[size * 2125429757];
				int i;
				// Each entry holds a long and a string when their flags are set and a priority
				// byte, then an int from version 2 and a tag from version 5; older versions leave
				// those at 0.
				for (i = 0; i < 2125429757 * size; i++) {
					if (hasLongValues)
						longValues[i] = buffer.readLong();
					if (hasStringKeys)
						stringKeys[i] = buffer.readString();
					slotPriorities[i] = buffer.readByte();
					if (version >= 2)
						intValues[i] = buffer.readInt();
					if (version >= 5)
						slotTags[i] = buffer.readUnsignedShort();
					else
						slotTags[i] = 0;
				}
				// Chooses freeHead and tailIndex now that every priority is loaded.
				recomputeSlots();
			}
			if (extraSize * -1102843797 > 0) {
				if (hasLongValues && (extraLongValues == null || extraLongValues.length < extraSize * -1102843797))
					extraLongValues = new long[extraSize * -1102843797];
				if (hasStringKeys && (extraStringKeys == null || extraStringKeys.length < extraSize * -1102843797))
					extraStringKeys = new String[extraSize * -1102843797];
				int i;
				for (i = 0; i < extraSize * -1102843797; i++) {
					if (hasLongValues)
						extraLongValues[i] = buffer.readLong();
					if (hasStringKeys)
						extraStringKeys[i] = buffer.readString();
				}
			}
			int count;
			// Sizes the parameter table to the next power of two of the count, capped at 16.
			if (version >= 3 && (count = buffer.readUnsignedShort()) > 0) {
				nodeTable = new LongHashTable(count < 16 ? BufferPool.nextPowerOfTwo(count) : 16);
				while (count-- > 0) {
					int key;
					key = buffer.readInt();
					// The low 30 bits form the parameter id.
					int id = key & 1073741823;
					// the top two bits select the parameter type
					int type;
					if ((type = key >>> 30) == 0) {
						int intVal = buffer.readInt();
						nodeTable.put(new IntParam(intVal), id);
					} else if (type == 1) {
						long longVal = buffer.readLong();
						nodeTable.put(new TimedEntry(longVal), id);
					} else if (type == 2) {
						String strVal = buffer.readStringKey(478616247);
						nodeTable.put(new ObjectWrapper(strVal), id);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.c()");
		}
	}

	/**
	 * Returns the long held in a TimedEntry for key, or null when it is absent or of another type.
	 */
	public final Long getLongValue(int key) {
		try {
			if (nodeTable == null)
				return null;
			LinkedNode node;
			if ((node = nodeTable.get(key)) == null || !(node instanceof TimedEntry))
				return null;
			TimedEntry longNode = (TimedEntry) node;
			return new Long(longNode.expiry * -959724544626478745L);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.d()");
		}
	}

}
