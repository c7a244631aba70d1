/*
 * Keeps one active tone generator out of a slot table and forwards configuration and output
 * binding to it. The active slot is stored with bit 31 set when looping, so the same tone with a
 * different looping flag counts as a switch. bind returns false until configure has selected a
 * nonzero tone.
 */
package com.game;

import com.game.GlRenderer;

public final class ToneChannel {

	private ModulationState modulation;
	private ToneGenerator[] tones;
	private int lastPitch = 0;
	public GateTone noiseTone;
	private int lastDuration = 0;
	private int activeTone = 0;
	private GlRenderer context;

	public final void configure(int tone, int pitch, int duration, boolean looping, boolean allowFallback) {
		// Tones 4, 8 and 9 fall back to tone 2 unless fallback is allowed and the context
		// renderer's slot 3 tone is supported; a tone 4 that falls back takes pitch as its
		// duration.
		if(!(allowFallback & this.context.waterRenderer.tones[3].isSupported()) && (tone == 4 || tone == 8 || tone == 9)) {
			if(tone == 4) {
				duration = pitch;
			}

			tone = 2;
		}

		if(tone != 0 && looping) {
			tone |= Integer.MIN_VALUE;
		}

		// Switching clears the old generator and fully sets up the new one; keeping the same tone
		// only resets it, and reapplies parameters only when pitch or duration changed.
		if(this.activeTone != tone) {
			if(this.activeTone != 0) {
				this.tones[this.activeTone & Integer.MAX_VALUE].clear();
			}

			if(tone != 0) {
				this.tones[tone & Integer.MAX_VALUE].setActive(looping);
				this.tones[tone & Integer.MAX_VALUE].reset();
				this.tones[tone & Integer.MAX_VALUE].apply(pitch, duration);
			}

			this.activeTone = tone;
			this.lastPitch = pitch;
			this.lastDuration = duration;
		} else if(this.activeTone != 0) {
			this.tones[this.activeTone & Integer.MAX_VALUE].reset();
			if(this.lastPitch != pitch || this.lastDuration != duration) {
				this.tones[this.activeTone & Integer.MAX_VALUE].apply(pitch, duration);
				this.lastPitch = pitch;
				this.lastDuration = duration;
			}
		}

	}

	public final boolean bind(PcmSink sink, int count) {
		if(this.activeTone == 0) {
			return false;
		} else {
			this.tones[this.activeTone & Integer.MAX_VALUE].bind(sink, count);
			return true;
		}
	}

	public ToneChannel(GlRenderer context) {
		this.context = context;
		this.modulation = new ModulationState(context);
		this.tones = new ToneGenerator[16];
		this.tones[1] = new SquareTone(context);
		this.tones[2] = new SawTone(context, this.modulation);
		this.tones[4] = new SineTone(context, this.modulation);
		this.tones[5] = new TriangleTone(context, this.modulation);
		this.tones[6] = new NoiseTone(context);
		this.tones[7] = new RampTone(context);
		this.tones[3] = this.noiseTone = new GateTone(context);
		this.tones[8] = new ChorusTone(context, this.modulation);
		this.tones[9] = new ModulatedTone(context, this.modulation);
		// Only slots 1 to 9 are filled. An unsupported slot 8 reuses slot 4's generator, and an
		// unsupported slot 9 reuses whatever slot 8 now holds, so two or three slots may share one
		// generator.
		if(!this.tones[8].isSupported()) {
			this.tones[8] = this.tones[4];
		}

		if(!this.tones[9].isSupported()) {
			this.tones[9] = this.tones[8];
		}

	}
}
