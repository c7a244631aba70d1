package com.util.core.cache;

/**
 * Per-key envelope of a MIDI instrument: attack and release curves as (position, level) byte
 * pairs with levels in 64ths, a decay rate and scale, and vibrato rate, depth and delay.
 */
public final class SoundEnvelope {

	/**
	 * Read as pairs: even indices positions, odd indices levels in 64ths, so 64 is full level.
	 */
	public byte[] attackPoints;
	public byte[] releasePoints;
	public int decayRate;
	public int attackScale;
	public int releaseScale;
	public int decayScale;
	public int vibratoRate;
	public int vibratoDepth;
	public int vibratoDelay;

	public SoundEnvelope() {
	}
}
