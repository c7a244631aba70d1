/*
 * Decodes an instrument voice from a ByteStream and renders it as integer samples in the 16-bit
 * range. readFrom must run before synthesize, because synthesize dereferences the pitch and volume
 * envelopes and the filter that readFrom creates. Rendering sums up to five detuned oscillators
 * shaped by pitch and volume envelopes, with optional vibrato and tremolo, then applies optional
 * gating, feedback echo and a time-varying pole filter before clamping. Every instance shares the
 * static work buffers, so each call overwrites the previous result, and sampleCount may not exceed
 * 220500.
 */
package com.game;

import java.util.Arrays;
import java.util.Random;

public final class Synthesizer {

	private static int sineTable[];
	private static int noiseTable[];
	private static int oscPhase[];
	private static int oscStarts[];
	private static int oscGains[];
	private static int oscSteps[];
	private static int oscBaseSteps[];
	private static int sampleBuffer[];
	private Envelope volumeEnvelope;
	private Envelope pitchEnvelope;
	private Envelope vibratoRate;
	private Envelope vibratoDepth;
	private Envelope tremoloRate;
	private Envelope tremoloDepth;
	private Envelope pulseEnvelope;
	private Envelope delayEnvelope;
	private Envelope pulseLevel;
	/**
	 * Per-oscillator volume in percent, where 0 means the oscillator is unused, plus detune steps
	 * and a start delay that synthesize scales by ratio.
	 */
	private int[] oscVolumes = new int[5];
	private int[] oscDetunes = new int[5];
	private int[] oscDelays = new int[5];
	private int echoDelay = 0;
	private int echoVolume = 100;
	private FilterCoefficients filter;
	int lengthMs = 500;
	public int startOffset = 0;

	/**
	 * Phase wraps every 32768 units. Shape 1 is a square wave (phase 20000 gives -gain), 2 is a
	 * table sine in Q14, 3 is a ramp from -gain at phase 0 upward, and 4 is table noise of plus or
	 * minus gain that holds each value for 2607 phase units. Any other shape is silent.
	 */
	private static int applyWaveform(int phase, int gain, int shape) {
		if(shape == 1) {
			return (phase & 0x7fff) < 16384 ? gain : -gain;
		} else if(shape == 2) {
			return sineTable[phase & 0x7fff] * gain >> 14;
		} else if(shape == 3) {
			return ((phase & 0x7fff) * gain >> 14) - gain;
		} else if(shape == 4) {
			return noiseTable[phase / 2607 & 0x7fff] * gain;
		} else {
			return 0;
		}
	}

	final void readFrom(ByteStream stream) {
		pitchEnvelope = new Envelope();
		pitchEnvelope.readHeader(stream);
		volumeEnvelope = new Envelope();
		volumeEnvelope.readHeader(stream);
		int hasVibrato = stream.readUnsignedByte();
		if(hasVibrato != 0) {
			// step back so the envelope reads the flag byte again
			stream.index -= 116413311;
			vibratoRate = new Envelope();
			vibratoRate.readHeader(stream);
			vibratoDepth = new Envelope();
			vibratoDepth.readHeader(stream);
		}

		int hasTremolo = stream.readUnsignedByte();
		if(hasTremolo != 0) {
			stream.index -= 116413311;
			tremoloRate = new Envelope();
			tremoloRate.readHeader(stream);
			tremoloDepth = new Envelope();
			tremoloDepth.readHeader(stream);
		}

		int hasPulse = stream.readUnsignedByte();
		if(hasPulse != 0) {
			stream.index -= 116413311;
			pulseEnvelope = new Envelope();
			pulseEnvelope.readHeader(stream);
			pulseLevel = new Envelope();
			pulseLevel.readHeader(stream);
		}

		int volume;
		// Reading stops at the first zero volume or after ten entries; entries beyond the fifth
		// are still read so the stream stays aligned, but they are discarded.
		for(int oscIndex = 0; oscIndex < 10 && (volume = stream.readVarInt()) != 0; ++oscIndex) {
			int detune = stream.readSignedVarInt();
			int delay = stream.readVarInt();
			if(oscIndex < this.oscVolumes.length) {
				this.oscVolumes[oscIndex] = volume;
				this.oscDetunes[oscIndex] = detune;
				this.oscDelays[oscIndex] = delay;
			}
		}

		this.echoDelay = stream.readVarInt();
		this.echoVolume = stream.readVarInt();
		this.lengthMs = stream.readUnsignedShort();
		this.startOffset = stream.readUnsignedShort();
		this.filter = new FilterCoefficients();
		this.delayEnvelope = new Envelope();
		// high nibble: pole count of the first direction, low nibble: of the second
		int poleCounts = stream.readUnsignedByte();
		this.filter.counts[0] = poleCounts >> 4;
		this.filter.counts[1] = poleCounts & 0xf;
		if(poleCounts != 0) {
			this.filter.gains[0] = stream.readUnsignedShort();
			this.filter.gains[1] = stream.readUnsignedShort();
			int changeMask = stream.readUnsignedByte();
			for(int dir = 0; dir < 2; ++dir) {
				for(int pole = 0; pole < this.filter.counts[dir]; ++pole) {
					this.filter.polePhases[dir][0][pole] = stream.readUnsignedShort();
					this.filter.poleMagnitudes[dir][0][pole] = stream.readUnsignedShort();
				}
			}

			for(int dir = 0; dir < 2; ++dir) {
				for(int pole = 0; pole < this.filter.counts[dir]; ++pole) {
					// Bit dir*4+pole of changeMask says whether this pole's end state is stored;
					// for example direction 1, pole 2 tests bit 6. Poles whose bit is unset keep
					// their start state.
					if((changeMask & 1 << (dir << 2) << pole) != 0) {
						this.filter.polePhases[dir][1][pole] = stream.readUnsignedShort();
						this.filter.poleMagnitudes[dir][1][pole] = stream.readUnsignedShort();
					} else {
						this.filter.polePhases[dir][1][pole] = this.filter.polePhases[dir][0][pole];
						this.filter.poleMagnitudes[dir][1][pole] = this.filter.poleMagnitudes[dir][0][pole];
					}
				}
			}

			// The interpolation envelope's points are read only when some pole or gain changes
			// between start and end; otherwise delayEnvelope stays as created.
			if(changeMask != 0 || this.filter.gains[1] != this.filter.gains[0]) {
				this.delayEnvelope.readPoints(stream);
			}
		} else {
			this.filter.gains[1] = 0;
			this.filter.gains[0] = 0;
		}
	}

	final int[] synthesize(int sampleCount, int sampleRate) {
		// Only the first sampleCount slots are cleared and used; a rate below 10 returns silence.
		Arrays.fill(sampleBuffer, 0, sampleCount, 0);
		if(sampleRate < 10) {
			return sampleBuffer;
		}

		double ratio = sampleCount / (sampleRate + 0.0);
		pitchEnvelope.reset();
		volumeEnvelope.reset();

		int vibratoStep = 0;
		int vibratoBase = 0;
		int vibratoPhase = 0;
		if(vibratoRate != null) {
			vibratoRate.reset();
			vibratoDepth.reset();
			// Phase increments come from the rate envelope's start and end values, scaled by
			// 32.768 and divided by ratio; each sample then adds vibratoBase plus the
			// envelope-weighted share of vibratoStep.
			vibratoStep = (int)((vibratoRate.endTime - vibratoRate.startTime) * 32.768D / ratio);
			vibratoBase = (int)(vibratoRate.startTime * 32.768D / ratio);
		}

		int tremoloStep = 0;
		int tremoloBase = 0;
		int tremoloPhase = 0;
		if(tremoloRate != null) {
			tremoloRate.reset();
			tremoloDepth.reset();
			tremoloStep = (int)((tremoloRate.endTime - tremoloRate.startTime) * 32.768D / ratio);
			tremoloBase = (int)(tremoloRate.startTime * 32.768D / ratio);
		}

		int oscIndex;
		for(oscIndex = 0; oscIndex < 5; ++oscIndex) {
			if(this.oscVolumes[oscIndex] != 0) {
				oscPhase[oscIndex] = 0;
				oscStarts[oscIndex] = (int)(this.oscDelays[oscIndex] * ratio);
				// Volume percent becomes a Q14 gain, so 50 gives (50 << 14) / 100 = 8192; the
				// detune power means 120 detune units double the phase step.
				oscGains[oscIndex] = (this.oscVolumes[oscIndex] << 14) / 100;
				oscSteps[oscIndex] = (int)(32.768D * (pitchEnvelope.endTime - pitchEnvelope.startTime) * Math.pow(1.0057929410678534D, this.oscDetunes[oscIndex]) / ratio);
				oscBaseSteps[oscIndex] = (int)(pitchEnvelope.startTime * 32.768D / ratio);
			}
		}

		int sampleIndex;
		int pitch;
		int gain;
		int step;
		for(sampleIndex = 0; sampleIndex < sampleCount; ++sampleIndex) {
			pitch = pitchEnvelope.nextValue(sampleCount);
			gain = volumeEnvelope.nextValue(sampleCount);
			int modulation;
			int modGain;
			if(vibratoRate != null) {
				modulation = vibratoRate.nextValue(sampleCount);
				modGain = vibratoDepth.nextValue(sampleCount);
				step = applyWaveform(vibratoPhase, modGain, vibratoRate.shape);
				// Vibrato adds half the modulating wave to the pitch value.
				pitch += step >> 1;
				vibratoPhase += (modulation * vibratoStep >> 16) + vibratoBase;
			}

			if(tremoloRate != null) {
				modulation = tremoloRate.nextValue(sampleCount);
				modGain = tremoloDepth.nextValue(sampleCount);
				step = applyWaveform(tremoloPhase, modGain, tremoloRate.shape);
				// Tremolo scales gain around unity by half the modulating wave, in Q15.
				gain = gain * ((step >> 1) + '耀') >> 15;
				tremoloPhase += (modulation * tremoloStep >> 16) + tremoloBase;
			}

			for(modulation = 0; modulation < 5; ++modulation) {
				if(this.oscVolumes[modulation] != 0) {
					// Each oscillator writes at an offset set by its start delay; writes that
					// would land past the end are dropped, and its phase then stops advancing.
					modGain = sampleIndex + oscStarts[modulation];
					if(modGain < sampleCount) {
						sampleBuffer[modGain] += applyWaveform(oscPhase[modulation], gain * oscGains[modulation] >> 15, pitchEnvelope.shape);
						oscPhase[modulation] += (pitch * oscSteps[modulation] >> 16) + oscBaseSteps[modulation];
					}
				}
			}
		}

		// Gate: pulseEnd counts up 256 per sample and flips state when it reaches a threshold
		// interpolated from pulseEnvelope while gated or from pulseLevel while open. Samples are
		// zeroed while the flag is true, which includes the start.
		if(pulseEnvelope != null) {
			pulseEnvelope.reset();
			pulseLevel.reset();
			int pulseEnd = 0;
			boolean valid = true;

			for(int index = 0; index < sampleCount; ++index) {
				int ePos = pulseEnvelope.nextValue(sampleCount);
				int lPos = pulseLevel.nextValue(sampleCount);
				if(valid) {
					step = pulseEnvelope.startTime + ((pulseEnvelope.endTime - pulseEnvelope.startTime) * ePos >> 8);
				} else {
					step = pulseEnvelope.startTime + ((pulseEnvelope.endTime - pulseEnvelope.startTime) * lPos >> 8);
				}

				pulseEnd += 256;
				if(pulseEnd >= step) {
					pulseEnd = 0;
					valid = !valid;
				}

				if(valid) {
					sampleBuffer[index] = 0;
				}
			}
		}

		// Echo is added in place moving forward, so echoes are echoed again; with volume 50, each
		// sample gains half of the sample oscIndex positions earlier, and that sample already
		// holds its own echo.
		if(this.echoDelay > 0 && this.echoVolume > 0) {
			oscIndex = (int)(this.echoDelay * ratio);

			for(sampleIndex = oscIndex; sampleIndex < sampleCount; ++sampleIndex) {
				sampleBuffer[sampleIndex] += sampleBuffer[sampleIndex - oscIndex] * this.echoVolume / 100;
			}
		}

		// In-place filter: pitch and gain are reused as feedforward and feedback orders, oscIndex
		// as the envelope position, and step as the sample index. Feedforward taps read samples
		// not yet overwritten, while feedback taps read outputs already written.
		if(this.filter.counts[0] > 0 || this.filter.counts[1] > 0) {
			delayEnvelope.reset();
			oscIndex = delayEnvelope.nextValue(sampleCount + 1);
			pitch = this.filter.lengthFor(0, oscIndex / 65536.0F);
			gain = this.filter.lengthFor(1, oscIndex / 65536.0F);
			// Filtering is skipped entirely when the buffer is shorter than both orders together.
			if(sampleCount >= pitch + gain) {
				int limit = gain;
				if(gain > sampleCount - pitch) {
					limit = sampleCount - pitch;
				}

				int mixIndex;
				int value;
				// Warm-up: fewer than gain earlier outputs exist yet, so feedback uses only the
				// step outputs written so far.
				for(step = 0; step < limit; ++step) {
					value = (int)((long)sampleBuffer[step + pitch] * FilterCoefficients.centerTap >> 16);

					for(mixIndex = 0; mixIndex < pitch; ++mixIndex) {
						value += (int)((long)sampleBuffer[step + pitch - 1 - mixIndex] * FilterCoefficients.taps[0][mixIndex] >> 16);
					}

					for(mixIndex = 0; mixIndex < step; ++mixIndex) {
						value -= (int)((long)sampleBuffer[step - 1 - mixIndex] * FilterCoefficients.taps[1][mixIndex] >> 16);
					}

					sampleBuffer[step] = value;
					oscIndex = delayEnvelope.nextValue(sampleCount + 1);
				}

				// From here the orders are recomputed from the envelope every 128 samples.
				limit = 128;

				while(true) {
					if(limit > sampleCount - pitch) {
						limit = sampleCount - pitch;
					}

					for(; step < limit; ++step) {
						value = (int)((long)sampleBuffer[step + pitch] * FilterCoefficients.centerTap >> 16);

						for(mixIndex = 0; mixIndex < pitch; ++mixIndex) {
							value += (int)((long)sampleBuffer[step + pitch - 1 - mixIndex] * FilterCoefficients.taps[0][mixIndex] >> 16);
						}

						for(mixIndex = 0; mixIndex < gain; ++mixIndex) {
							value -= (int)((long)sampleBuffer[step - 1 - mixIndex] * FilterCoefficients.taps[1][mixIndex] >> 16);
						}

						sampleBuffer[step] = value;
						oscIndex = delayEnvelope.nextValue(sampleCount + 1);
					}

					// Tail: feedforward taps that would read beyond the buffer end are skipped,
					// and the centre tap is left out.
					if(step >= sampleCount - pitch) {
						while(step < sampleCount) {
							value = 0;

							for(mixIndex = step + pitch - sampleCount; mixIndex < pitch; ++mixIndex) {
								value += (int)((long)sampleBuffer[step + pitch - 1 - mixIndex] * FilterCoefficients.taps[0][mixIndex] >> 16);
							}

							for(mixIndex = 0; mixIndex < gain; ++mixIndex) {
								value -= (int)((long)sampleBuffer[step - 1 - mixIndex] * FilterCoefficients.taps[1][mixIndex] >> 16);
							}

							sampleBuffer[step] = value;
							delayEnvelope.nextValue(sampleCount + 1);
							++step;
						}
						break;
					}

					pitch = this.filter.lengthFor(0, oscIndex / 65536.0F);
					gain = this.filter.lengthFor(1, oscIndex / 65536.0F);
					limit += 128;
				}
			}
		}

		// Clamp to the signed 16-bit range.
		for(oscIndex = 0; oscIndex < sampleCount; ++oscIndex) {
			if(sampleBuffer[oscIndex] < -32768) {
				sampleBuffer[oscIndex] = -32768;
			}

			if(sampleBuffer[oscIndex] > 32767) {
				sampleBuffer[oscIndex] = 32767;
			}
		}

		return sampleBuffer;
	}

	Synthesizer() {
	}

	static {
		Random random = new Random(0L);
		noiseTable = new int[32768];

		int index;
		for(index = 0; index < 32768; ++index) {
			// (nextInt() & 2) - 1 gives -1 or 1, and the fixed seed makes the table identical on
			// every run.
			noiseTable[index] = (random.nextInt() & 2) - 1;
		}

		sineTable = new int[32768];

		for(index = 0; index < 32768; ++index) {
			// 5215.1903 is 32768 divided by two pi, so the table holds exactly one sine period in
			// Q14.
			sineTable[index] = (int)(Math.sin(index / 5215.1903D) * 16384.0D);
		}

		// 220500 is the upper bound on sampleCount for every synthesize call.
		sampleBuffer = new int[220500];
		oscPhase = new int[5];
		oscStarts = new int[5];
		oscGains = new int[5];
		oscSteps = new int[5];
		oscBaseSteps = new int[5];
	}
}
