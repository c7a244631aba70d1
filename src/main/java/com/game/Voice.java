package com.game;

import com.util.core.cache.SoundEnvelope;

/**
 * One sounding note of the MIDI synthesizer: its channel and key, the instrument sample and the
 * stream playing it, and the envelope, vibrato and portamento counters that MidiSynthesizer
 * steps. releaseTicks stays negative while the key is held.
 */
public final class Voice extends LinkedNode {

	int channel;
	int key;
	AnimationFrameDecoder instrument;
	RawSound sample;
	SoundEnvelope envelope;
	SoundEffect stream;
	int exclusiveGroup;
	int volume;
	int pan;
	int pitch;
	int decayTicks;
	int attackTicks;
	int attackIndex;
	int releaseTicks;
	int releaseIndex;
	int portamentoOffset;
	int portamentoProgress;
	int holdTicks;
	int vibratoTicks;
	int vibratoPhase;
	int fadeLength;

	/** Drops the stream, which the caller has finished or handed to the mixer's fading list. */
	final void releaseStream() {
		// Only drops the reference; stopping or fading the stream stays with the caller.
		stream = null;
	}
}
