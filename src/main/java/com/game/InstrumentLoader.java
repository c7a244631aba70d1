package com.game;

public class InstrumentLoader {

	/** A MIDI instrument of the instrument archive, addressed as Archive.getArchiveFile does; null while not loaded. */
	static AnimationFrameDecoder load(Archive archive, int id) {
		byte[] data = archive.getArchiveFile(id);
		return data == null ? null : new AnimationFrameDecoder(data);
	}
}
