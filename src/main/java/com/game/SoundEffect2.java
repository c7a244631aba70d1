/*
 * Parses up to ten synthesizer tracks and two trailing millisecond values from a stream. It mixes
 * the tracks into signed 8-bit samples at 22050 per second, giving a RawSound.
 */
package com.game;

public final class SoundEffect2 {
	
	public Synthesizer[] tracks;
	public int loopStart;
	public int sampleRate;
	
	private SoundEffect2(ByteStream stream) {
		this.tracks = new Synthesizer[10];
		for (int i = 0; i < 10; i++) {
			// A zero byte marks an empty track slot.
			if (stream.readUnsignedByte() != 0) {
				// step back so the track reads its own header byte
				stream.index -= 116413311;
				this.tracks[i] = new Synthesizer();
				this.tracks[i].readFrom(stream);
			}
		}
		this.loopStart = stream.readUnsignedShort();
		this.sampleRate = stream.readUnsignedShort();
	}
	
	public final RawSound toSound() {
		byte[] samples = mixTracks();
		// Millisecond values become sample positions; for example, 500 gives 22050 * 500 / 1000 =
		// 11025.
		return new RawSound(samples, 22050 * this.loopStart / 1000, 22050 * this.sampleRate / 1000);
	}
	
	private byte[] mixTracks() {
		int length = 0;
		for (int t = 0; t < 10; t++) {
			// The buffer must reach the latest track end, measured as lengthMs plus startOffset.
			if (this.tracks[t] != null && this.tracks[t].lengthMs + this.tracks[t].startOffset > length) {
				length = this.tracks[t].lengthMs + this.tracks[t].startOffset;
			}
		}
		// With no tracks present, the result is an empty array.
		if (length == 0) return new byte[0];
		byte[] mixed = new byte[length * 22050 / 1000];
		for (int t = 0; t < 10; t++) {
			if (this.tracks[t] != null) {
				int sampleCount = this.tracks[t].lengthMs * 22050 / 1000;
				int sampleOffset = this.tracks[t].startOffset * 22050 / 1000;
				int[] trackSamples = this.tracks[t].synthesize(sampleCount, this.tracks[t].lengthMs);
				for (int s = 0; s < sampleCount; s++) {
					// Each track sample is shifted right by 8 and added onto what earlier tracks
					// already wrote at that position.
					int value = mixed[s + sampleOffset] + (trackSamples[s] >> 8);
					// clamp to the signed byte range
					if (((value + 128 & ~0xFF) != 0)) {
						// value >> 31 is 0 or -1, so XOR with 127 gives 127 for overflow and -128
						// for underflow; for example, 200 becomes 127 and -300 becomes -128.
						value = value >> 31 ^ 127;
					}
					mixed[s + sampleOffset] = (byte) value;
				}
			}
		}
		return mixed;
	}

	public static SoundEffect2 load(Archive archive, int group, int file) {
		byte[] data;
		// Returns null when the archive has no data for this group and file.
		if ((data = archive.getArchiveBytes(group, file)) == null) return null;
		return new SoundEffect2(new ByteStream(data));
	}
	
}
