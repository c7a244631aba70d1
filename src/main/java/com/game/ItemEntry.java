package com.game;

/**
 * One entry of DefinitionCache4 (QueueIterator2.sharedInstance): its text in parts (split at
 * '<'), the ids of the entries that answer it (modelIds), and for each slot the type
 * (orientationIds, an Orientation found by TextUtils.getByOpcode) with its stored values
 * (orientationData). Entries decoded with opcode 4 are left out of searches (interactive false).
 */
public final class ItemEntry {

	public DefinitionCache4 owner;
	public String[] nameParts;
	public int[] modelIds;
	public int[] orientationIds;
	public int[][] orientationData;
	public boolean interactive = true;

	/** The text, parts joined. */
	public final String getName() {
		StringBuilder name = new StringBuilder();
		// With no parts the name is empty.
		if (nameParts != null) {
			for (String part : nameParts) {
				name.append(part);
			}
		}
		return name.toString();
	}

	/** The type of slot index. */
	public final Orientation getEntry(int index) {
		// The index must lie within orientationIds; each slot is turned into an Orientation
		// through its opcode.
		return TextUtils.getByOpcode(orientationIds[index]);
	}

	/** Stored value valueIndex of slot index. */
	public final int readValue(int index, int valueIndex) {
		// Neither index is checked; one out of range throws ArrayIndexOutOfBoundsException.
		return orientationData[index][valueIndex];
	}
}
