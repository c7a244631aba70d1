/*
 * Holds byte sample data with a sample rate and loop bounds, and can be converted in place to
 * another rate through a Resampler.
 */
package com.game;

public final class RawSound extends SoundBase {
	/**
	 * Rescales the samples, the rate and both loop points in place and returns this same object. A
	 * loop whose start equals its end stays that way, while a real loop that would collapse after
	 * scaling has its start moved back one, keeping a length of one.
	 */
	public final RawSound remap(Resampler resampler) {
		this.samples = resampler.resampleBytes(this.samples);
		this.sampleRate = resampler.scaleLength(this.sampleRate);
		if (this.loopStart == this.loopEnd) {
			this.loopEnd = resampler.scaleLengthPadded(this.loopEnd);
			this.loopStart = this.loopEnd;
		} else {
			this.loopStart = resampler.scaleLengthPadded(this.loopStart);
			this.loopEnd = resampler.scaleLengthPadded(this.loopEnd);
			if (this.loopStart == this.loopEnd) {
				this.loopStart--;
			}
		}

		return this;
	}

	RawSound(byte[] samples, int loopStart, int loopEnd) {
		// Defaults to a rate of 22050 and leaves looping false.
		this.sampleRate = 22050;
		this.samples = samples;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
	}

	RawSound(int sampleRate, byte[] samples, int loopStart, int loopEnd, boolean looping) {
		this.sampleRate = sampleRate;
		this.samples = samples;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
		this.looping = looping;
	}

	public int sampleRate;
	public byte[] samples;
	public int loopStart;
	int loopEnd;
	public boolean looping;
}
