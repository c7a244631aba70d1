/*
 * Mixes the voices of a MidiSynthesizer into an output buffer. delayQueue is written first; it
 * holds replaced streams that are still fading out. Each voice that removeFinishedVoice keeps is
 * rendered in segments bounded by its fadeLength. Between segments, renderVoice is called until it
 * reports that the voice is done for this block. getNext and getPrevious step through the voices
 * and return only those that have a stream.
 */
package com.game;

public final class VoiceMixer extends SoundNode {

	private MidiSynthesizer synth;
	LinkedNodeRing voices;
	SoundQueue delayQueue;

	@Override
	final SoundNode getNext() {
		try {
			Voice v = (Voice) voices.lastNode();
			if (v == null) {
				return null;
			}
			if (v.stream != null) {
				return v.stream;
			}
			return getPrevious();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ait.f()");
		}
	}

	@Override
	final SoundNode getPrevious() {
		try {
			Voice v;
			do {
				if ((v = (Voice) voices.stepBackward()) == null) {
					return null;
				}
			} while (v.stream == null);
			return v.stream;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ait.b()");
		}
	}

	@Override
	final int getLength() {
		return 0;
	}

	VoiceMixer(MidiSynthesizer synth) {
		voices = new LinkedNodeRing();
		delayQueue = new SoundQueue();
		this.synth = synth;
	}

	/**
	 * When channel flag 4 is set and releaseTicks is negative, the voice's hold phase counts up
	 * toward 1048576 (2^20) at step per sample. chunk is the number of samples until the phase
	 * wraps. For example, with step 4096 and phase 0, chunk is (4096+1048575)/4096 = 256. At each
	 * wrap, the stream is restarted from the same sample with the same pitch and pan.
	 */
	private void mixVoice(Voice voice, int[] target, int offset, int remaining, int end, int priority) {
		try {
			if (0 != (this.synth.channelFlags[70539643 * voice.channel] & 4)
					&& voice.releaseTicks * 1595133323 < 0) {
				int step = this.synth.tuningRatio[70539643 * voice.channel]
					/ (1164070869 * ScriptExecutor2.sampleRate);

				int chunk = (step + 1048575 - (voice.holdTicks * -327753205))
					/ step;
				while (chunk <= remaining) {
					voice.stream.writeSamples(target, offset, chunk);
					offset += chunk;
					remaining -= chunk;
					voice.holdTicks += -460252765 * (step * chunk - 1048576);
					// The crossfade lasts the smaller of one hundredth of the sample rate and
					// 262144/step. For example, a 22050 rate gives 220, step 4096 gives 64, so the
					// fade is 64 samples.
					int fadeSamples = 1164070869 * ScriptExecutor2.sampleRate / 100;
					int waveSamples = 262144 / step;
					if (waveSamples < fadeSamples) {
						fadeSamples = waveSamples;
					}
					SoundEffect old = voice.stream;
					// With no channel reverb the new stream keeps the old volume. Otherwise it
					// starts silent and slides up to the old volume over the fade, while the old
					// stream fades out.
					if (0 == this.synth.channelReverb[70539643 * voice.channel]) {
						voice.stream = SoundEffect.create(voice.sample, old.getPitch(),
								old.getVolume(), old.getPan());
					} else {
						voice.stream = SoundEffect.create(voice.sample, old.getPitch(), 0,
								old.getPan());
						this.synth.setVoicePosition(voice, voice.instrument.frameOffsets[voice.key * 1458878633] < 0);
						voice.stream.slideVolume(fadeSamples, old.getVolume());
					}

					if (voice.instrument.frameOffsets[voice.key * 1458878633] < 0) {
						voice.stream.setLoopCount(-1);
					}
					old.fadeOut(fadeSamples);
					// The old stream is written to the end of this block, and if it is still
					// fading, delayQueue finishes it in later blocks.
					old.writeSamples(target, offset, end - offset);
					if (old.isFading()) {
						delayQueue.add(old);
					}

					chunk = (step + 1048575 - (voice.holdTicks * -327753205)) / step;
				}
				voice.holdTicks += -460252765 * (step * remaining);
			}

			voice.stream.writeSamples(target, offset, remaining);

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ait.av()");
		}
	}

	@Override
	final void writeSamples(int[] target, int offset, int length) {
		try {

			delayQueue.writeSamples(target, offset, length);
			for (Voice v = (Voice) voices.lastNode(); v != null; v = (Voice) voices.stepBackward()) {

				// Each pass mixes at most the voice's fadeLength samples, then calls renderVoice
				// at the new position. The loop stops when renderVoice returns true or the block
				// fits. For example, with fadeLength 100 and a 256-sample block, 100 samples are
				// mixed and renderVoice gets 156.
				if (!synth.removeFinishedVoice(v)) {

					int position = offset;
					int remaining = length;
					do {
						if (remaining <= -129654463 * v.fadeLength) {
							// the rest of the block fits within the voice's remaining count
							mixVoice(v, target, position, remaining, remaining + position, 2107590773);
							v.fadeLength -= 718794433 * remaining;
							break;
						}
						mixVoice(v, target, position, v.fadeLength * -129654463,
							position + remaining, 1945030807);
						position += -129654463 * v.fadeLength;
						remaining -= -129654463 * v.fadeLength;
					} while (!synth.renderVoice(v, target, position, remaining));
				}
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ait.k()");
		}
	}

	@Override
	final void skipSamples(int n) {
		try {
			delayQueue.skipSamples(n);
			for (Voice v = (Voice) voices.lastNode(); v != null; v = (Voice) voices.stepBackward()) {

				if (!synth.removeFinishedVoice(v)) {
					int remaining = n;
					do {
						if (remaining <= -129654463 * v.fadeLength) {
							// the rest of the block fits within the voice's remaining count
							advanceVoice(v, remaining);
							v.fadeLength -= 718794433 * remaining;
							break;
						}
						advanceVoice(v, v.fadeLength * -129654463);
						remaining -= v.fadeLength * -129654463;
					} while (!synth.renderVoice(v, null, 0, remaining));
				}
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ait.d()");
		}
	}

	/**
	 * The skip version of mixVoice's wrap handling. The phase jumps straight to (phase + step*n)
	 * mod 2^20, and at most one stream restart happens. After a wrap, only the samples past the
	 * last wrap are skipped on the new stream. For example, with step 4096, phase 0 and n 300, the
	 * phase becomes 180224 and n becomes 44.
	 */
	private void advanceVoice(Voice ch, int n) {
		try {
			if (0 != (this.synth.channelFlags[70539643 * ch.channel] & 4)
					&& 1595133323 * ch.releaseTicks < 0) {
				int step = this.synth.tuningRatio[70539643 * ch.channel]
					/ (1164070869 * ScriptExecutor2.sampleRate);

				int chunk = (step + 1048575 - (ch.holdTicks * -327753205)) / step;
				ch.holdTicks = -460252765 * ((step * n) + (ch.holdTicks * -327753205) & 1048575);
				if (chunk <= n) {
					if (0 == this.synth.channelReverb[ch.channel * 70539643]) {
						ch.stream = SoundEffect.create(ch.sample, ch.stream.getPitch(),
								ch.stream.getVolume(), ch.stream.getPan());
					} else {
						ch.stream = SoundEffect.create(ch.sample, ch.stream.getPitch(), 0,
								ch.stream.getPan());
						this.synth.setVoicePosition(ch, ch.instrument.frameOffsets[ch.key * 1458878633] < 0);
					}

					if (ch.instrument.frameOffsets[ch.key * 1458878633] < 0) {
						ch.stream.setLoopCount(-1);
					}
					n = ch.holdTicks * -327753205 / step;
				}
			}
			ch.stream.skipSamples(n);

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ait.at()");
		}
	}
}
