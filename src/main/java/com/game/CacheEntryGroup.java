/*
 * Decodes a group of entries from a byte stream and offers label lookups over them. The header
 * gives flags, a key, a checksum, a name and two type bytes, followed by a counted list of
 * entries, each with an optional id that is skipped, a label, a kind byte and a width. The sorted
 * index array is built on the first request and reused afterwards, so later changes to entries do
 * not reach it. Three static methods serve script instructions by delegating to another handler or
 * by moving values between a ScriptState's stacks.
 */
package com.game;

import java.util.BitSet;

public final class CacheEntryGroup extends LinkedNode {
	static {
		new BitSet(65536);
	}

	/**
	 * On the first call, copies every label into a scratch array and fills the index array with
	 * 0..n-1. It then hands both to Sorter.sort over the inclusive range 0 to length-1, so the
	 * indices are ordered together with the labels.
	 */
	public final int[] getSortedIndices() {
		try {
			String[] labels;
			// With no entries both arrays are empty, the loop never touches the null entries
			// array, and the sort range is 0 to -1.
			if (this.sortedIndices == null) {
				labels = new String[this.count * 649879491];
				this.sortedIndices = new int[this.count * 649879491];

				for (int i = 0; i < this.count * 649879491; ++i) {
					labels[i] = this.entries[i].label;
					this.sortedIndices[i] = i;
				}

				Sorter.sort(labels, this.sortedIndices, 0, labels.length - 1);
			}

			return this.sortedIndices;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abj.f()");
		}
	}

	/**
	 * Linear scan returning the position of the first entry whose label equals value ignoring
	 * case, or -1 when none does. With duplicate labels the lowest position wins, and a null value
	 * matches nothing.
	 */
	public final int findEntry(String value) {
		try {
			int i = 0;

			while (true) {
				if (i >= this.count * 649879491) {
					return -1;
				}

				if (this.entries[i].label.equalsIgnoreCase(value)) {
					break;
				}

				i++;
			}

			return i;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abj.i()");
		}
	}

	/**
	 * Reads every field in a fixed order, so the stream must start at the group header and is left
	 * just past the last entry.
	 */
	public CacheEntryGroup(ByteStream stream) {
		this.hasNames = true;
		this.count = 0;
		this.name = null;

		try {
			int flags = stream.readUnsignedByte();
			// Bit 0 of the flags means each entry is preceded by an int id.
			if ((flags & 1) != 0) {
				this.hasIds = true;
			}

			if ((flags & 2) != 0) {
				this.hasNames = true;
			}

			this.key = stream.readInt() * 4191220306876042991L;
			this.crc = stream.readInt() * 8816161044679006451L;
			this.name = stream.readString(1262859658);
			// One unsigned byte between the name and the kind byte is read and discarded.
			stream.readUnsignedByte();
			this.kind = stream.readByte();
			this.mode = stream.readByte();
			this.count = stream.readUnsignedShort() * 506595563;
			// With a zero count, entries stays null.
			if (this.count * 649879491 > 0) {
				this.entries = new TextCodec[this.count * 649879491];

				for (int i = 0; i < this.count * 649879491; i++) {
					TextCodec codec = new TextCodec();
					// entry ids are present in the data but skipped
					if (this.hasIds) {
						stream.readInt();
					}

					if (this.hasNames) {
						codec.label = stream.readString(254031265);
					}

					codec.kind = stream.readByte();
					codec.width = stream.readUnsignedShort() * -62810701;
					this.entries[i] = codec;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abj.k()");
		}
	}

	/**
	 * Delegates wholly to ChatHandler.pushIsSameUser; as in every method here, a runtime failure
	 * is rethrown wrapped with a location tag.
	 */
	static final void executeScript(ScriptState state) {
		try {
			ChatHandler.pushIsSameUser(state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abj.si()");
		}
	}

	static final void pushAreaName(ScriptState state) {
		try {
			// Pops an area id from the int stack and pushes that area's arena name onto the object
			// stack. It pushes an empty string when either the area or its name is null.
			MapArea def = MapSceneBuilder.getArea(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = def != null
					&& def.arenaName != null ? def.arenaName
							: "";
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abj.adf()");
		}
	}

	static final void pushLongValue(ScriptState state) {
		try {
			int index;
			// Uses the instruction's int operand as an index into IntegerCache.values and pushes
			// the Long stored there onto the long stack, or -1 when that slot is null.
			if (((Long) com.util.functional.cache.IntegerCache.values[index = state.currentIntOperands[state.currentIndex
					* 1883543357]]) == null) {
				state.longStack[(state.sleepTicks -= 682569305) * 1685767703
						- 1] = -1L;
			} else {
				state.longStack[(state.sleepTicks -= 682569305) * 1685767703
						- 1] = ((Long) com.util.functional.cache.IntegerCache.values[index]);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abj.bs()");
		}
	}

	/**
	 * Entries in stream order; findEntry returns positions in this array and getSortedIndices
	 * orders them.
	 */
	public TextCodec[] entries;
	public byte mode;
	private boolean hasIds;
	public byte kind;
	public int count;
	/**
	 * Null until getSortedIndices first runs, then holds its cached result.
	 */
	int[] sortedIndices;
	private boolean hasNames;
	public String name;
	/** Pushed by a script instruction (UpdateSync.pushUnusedSlot); set by the missing half. */
	public int unusedSlot;
	long crc;

	// The names the script ops use: the entry indices in label order, and the index of a label.
	public final int[] getIntValues() {
		return getSortedIndices();
	}

	public final int hashString(String label) {
		return findEntry(label);
	}
}
