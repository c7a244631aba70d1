package com.game;

/**
 * Holds one six-value record, along with the static instrument lookup.
 */
public class InstrumentLoader {

	/** Six values read as one record (PathNode.readTileObject): four shorts, an int and a byte. */
	final int[] values;

	InstrumentLoader(int first, int second, int third, int fourth, int fifth, int sixth) {
		this.values = new int[] { first, second, third, fourth, fifth, sixth };
	}

	// Stand-in: the cache of the missing half that GlyphBlitter's reset empties; nothing in this half
	// fills it.
	static void clearCache() {
	}

	/** A MIDI instrument of the instrument archive, addressed as Archive.getArchiveFile does; null while not loaded. */
	static AnimationFrameDecoder load(Archive archive, int id) {
		byte[] data = archive.getArchiveFile(id);
		// Missing data gives null, not an empty decoder. Present data is decoded again on every
		// call; nothing is cached here.
		return data == null ? null : new AnimationFrameDecoder(data);
	}
}
