package com.game;

/**
 * A piece of music: its MIDI file bytes, and while it is being prepared, the keys that each
 * instrument sounds (instrument id to a 128-byte key table).
 */
public final class SoundSequence extends LinkedNode {

	byte[] midiData;
	/**
	 * This is null until preparation fills it, because the constructor sets only the MIDI bytes.
	 */
	LongHashTable instrumentKeys;

	SoundSequence(byte[] midiData) {
		this.midiData = midiData;
	}

	/** Null while the file is not available. */
	public static SoundSequence load(Archive archive, int group, int file) {
		byte[] data = archive.getArchiveBytes(group, file);
		return data == null ? null : new SoundSequence(data);
	}
}
