/*
 * Plays a parsed MIDI sequence as a sound node by turning its events into voices that a VoiceMixer
 * renders. writeSamples and skipSamples move a sample clock forward and feed the mixer audio in
 * chunks that end where the next event is due. advanceEvents then reads every event due at that
 * tick and passes each one through processMidiEvent to the note, controller, program and
 * pitch-bend handlers. Sixteen channels of controller state live in parallel arrays indexed by
 * channel, voices[channel][key] binds held keys to voices, and keyVoices tracks exclusive groups.
 * renderVoice and removeFinishedVoice take one voice at a time and read that state to update
 * pitch, envelopes and volume. noteOn drops notes whose program is not in instrumentCache, which
 * prepare fills.
 */
package com.game;

/**
 * Software MIDI synthesizer that plays a sequence through sampled instruments.
 */
public final class MidiSynthesizer extends SoundNode {

	/**
	 * Extra gain applied after masterVolume in computeVoiceVolume; the product is shifted right by
	 * 8.
	 */
	private int auxVolume;
	private boolean looping;
	private int masterVolume;
	/**
	 * Playback position in sequence clock units, advanced by the per-sample step in writeSamples
	 * and skipSamples and compared against nextEventClock.
	 */
	private long sampleClock;
	/**
	 * Tick of the pending event; nextEventClock holds the same moment converted by ticksToTime,
	 * and nextTrackIndex holds the track it is on.
	 */
	private int nextEventTime;
	/**
	 * Per-channel bank bits: controller 0 fills bits 14-20 and controller 32 fills bits 7-13. A
	 * program change adds its 7-bit number, so bank MSB 1, LSB 0, program 5 gives instrument
	 * 16389.
	 */
	private int[] bankSelect;
	private int[] programs;
	/**
	 * Copied into programs by resetAll; initDrumChannel sets channel 9 to 128.
	 */
	private int[] defaultPrograms;
	private long nextEventClock;
	private int nextTrackIndex;
	private int[] pitchBend;
	private int[] modulation;
	private int[] portamentoTime;
	/**
	 * Volume, pan and expression are 14-bit values (0 to 16383). A coarse controller fills bits
	 * 7-13 and a fine one fills bits 0-6.
	 */
	private int[] channelVolume;
	private int[] channelPan;
	private int[] channelExpression;
	/**
	 * Selected parameter number. Bit 14 (16384) marks a parameter chosen through controllers
	 * 101/100 rather than 99/98. Only 16384 itself lets data entry change pitchBendRange.
	 */
	private int[] registeredParam;
	/**
	 * Bend depth in which data-entry MSB n stores n<<7, giving a maximum bend of about n
	 * semitones.
	 */
	private int[] pitchBendRange;
	private int[] fineTuning;
	int[] tuningRatio;
	/**
	 * 14-bit value from controllers 16/48. When it is nonzero, noteOn starts the sample at this
	 * fraction of its length, with the stream at zero volume.
	 */
	int[] channelReverb;
	/**
	 * Bit 1 (controller 64) holds back release envelopes. Bit 2 (controller 65) makes new notes
	 * glide from a held voice. Bit 4 (controller 81) enables resetPortamento.
	 */
	int[] channelFlags;
	/**
	 * Per-channel gain where 256 is unity and 0 silences the channel outright.
	 */
	private int[] channelLevel;
	/**
	 * Instrument decoders keyed by bank bits plus program. The copying constructor can share this
	 * cache between synthesizers.
	 */
	private LongHashTable instrumentCache;
	private VoiceMixer mixer;
	private MidiSequence sequence;
	/**
	 * Indexed by exclusive group number, not key. Each slot holds the group's latest voice, so a
	 * new voice in the group releases the old one.
	 */
	private Voice[][] keyVoices;
	/**
	 * Voice bound to each held key. The entry is cleared on release or steal, even if the voice
	 * keeps sounding.
	 */
	private Voice[][] voices;
	private int outputRate;

	/**
	 * Restores one channel's controllers, or all 16 when channel is negative. Default volume 12800
	 * equals controller 7 at 100 (100<<7) with a fine part of 0; 8192 is the centre of the 14-bit
	 * range.
	 */
	private void resetChannel(int channel) {
		try {
			if (channel < 0) {
				for (channel = 0; channel < 16; channel++) {
					resetChannel(channel);
				}
			} else {
				channelVolume[channel] = 12800;
				channelPan[channel] = 8192;
				channelExpression[channel] = 16383;
				pitchBend[channel] = 8192;
				modulation[channel] = 0;
				portamentoTime[channel] = 8192;
				// These two calls run before channelFlags is cleared because each acts only while
				// its flag bit (2 or 4) is still set. In the other order, unbound gliding voices
				// would stay unreleased.
				releaseSustainedNotes(channel);
				resetPortamento(channel);
				channelFlags[channel] = 0;
				// Matches no parameter data entry understands, so controllers 6/38 do nothing
				// until 101/100 select parameter 0.
				registeredParam[channel] = 32767;
				// 256 gives a bend range of about two semitones (see computeVoicePitch).
				pitchBendRange[channel] = 256;
				channelReverb[channel] = 0;
				setFineTuning(channel, 8192);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.by()");
		}
	}

	/**
	 * Loads the data after a full reset and primes every track by reading its first delta time. It
	 * then caches the earliest track, its tick and its clock, so writeSamples knows how far to
	 * render before the first event.
	 */
	private synchronized void startSequence(SoundSequence soundSequence, boolean loop) {
		try {
			resetSequence();
			sequence.load(soundSequence.midiData);
			looping = loop;
			sampleClock = 0L;
			for (int track = 0; track < sequence.tracks.length; track++) {
				sequence.selectTrack(track);
				sequence.readDeltaTime(track);
				sequence.markTrackPosition(track);
			}
			nextTrackIndex = sequence.nextTrack() * 1034491793;
			nextEventTime = sequence.trackTicks[nextTrackIndex * -1094678159] * -1484027731;
			nextEventClock = sequence.ticksToTime(nextEventTime * -847832283) * -5395595849438982007L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.af()");
		}
	}

	public final int getMasterVolume() {
		try {
			return masterVolume * -207519113;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.at()");
		}
	}

	/**
	 * A negative channel sets all 16 channels; otherwise channel must be 0-15 or the array access
	 * throws.
	 */
	final synchronized void setChannelLevel(int channel, int level) {
		try {
			if (channel < 0) {
				for (int index = 0; index < 16; index++) {
					channelLevel[index] = level;
				}
			} else {
				channelLevel[channel] = level;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.ai()");
		}
	}

	/**
	 * Makes sure every instrument the sequence plays is decoded, and returns false while any is
	 * missing so the caller can retry. The first call scans the MIDI stream and stores in
	 * instrumentKeys a 128-byte mask of the keys each instrument is struck on. The masks survive
	 * failed calls, so retries only reload.
	 */
	final synchronized boolean prepare(SoundSequence soundSequence, Archive archive, SoundLoader loader) {
		try {
			SoundSequence seq = soundSequence;
			if (soundSequence.instrumentKeys == null) {
				seq.instrumentKeys = new LongHashTable(16);
				int[] bankBytes = new int[16];
				int[] instruments = new int[16];
				int[] bankAlias = bankBytes;
				// Channel 9 starts on instrument 128 (bank bits 128, program 0), matching
				// initDrumChannel, so its notes count against that instrument until a program
				// change.
				instruments[9] = 128;
				bankAlias[9] = 128;
				MidiSequence midi;
				int length = (midi = new MidiSequence(seq.midiData)).tracks.length;
				for (int track = 0; track < length; track++) {
					midi.selectTrack(track);
					midi.readDeltaTime(track);
					midi.markTrackPosition(track);
				}
				// Replays the tracks in time order as advanceEvents does, but only watches bank,
				// program and note-on events. readEvent returning 1 means the selected track has
				// ended.
				outer:
				while (true) {
					int trackIndex = midi.nextTrack();
					int time = midi.trackTicks[trackIndex];
					// Consumes every event of this track at the same tick. Reading the next delta
					// time moves the track's tick on and ends the loop.
					while (midi.trackTicks[trackIndex] == time) {
						midi.selectTrack(trackIndex);
						int event;
						if ((event = midi.readEvent(trackIndex)) == 1) {
							midi.finishTrack();
							midi.markTrackPosition(trackIndex);
							// An ended track with others still running only breaks out to pick the
							// next track; once isFinished reports all tracks done, the scan stops.
							if (!midi.isFinished()) {
								break;
							}
							break outer;
						}
						int command;
						if ((command = event & 0xf0) == 176) {
							int channel = event & 0xf;
							int controller = event >> 8 & 0x7f;
							int value = event >> 16 & 0x7f;
							if (controller == 0) {
								bankBytes[channel] = (bankBytes[channel] & ~0x1fc000) + (value << 14);
							}
							if (controller == 32) {
								bankBytes[channel] = (bankBytes[channel] & ~0x3f80) + (value << 7);
							}
						}
						if (command == 192) {
							int channel = event & 0xf;
							instruments[channel] = bankBytes[channel] + (event >> 8 & 0x7f);
						}
						if (command == 144) {
							int channel = event & 0xf;
							int key = event >> 8 & 0x7f;
							// A note-on with velocity 0 acts as a note-off, as in
							// processMidiEvent, so only positive velocities mark a key as needed.
							if ((event >> 16 & 0x7f) > 0) {
								int instrument = instruments[channel];
								DataHolder holder;
								if ((holder = (DataHolder) seq.instrumentKeys.get(instrument)) == null) {
									holder = new DataHolder(new byte[128]);
									seq.instrumentKeys.put(holder, instrument);
								}
								holder.data[key] = 1;
							}
						}
						midi.readDeltaTime(trackIndex);
						midi.markTrackPosition(trackIndex);
					}
				}
			}
			boolean ready = true;
			int[] sampleRate = new int[]{22050};
			for (DataHolder holder = (DataHolder) soundSequence.instrumentKeys.first(); holder != null; holder = (DataHolder) soundSequence.instrumentKeys.next()) {
				// Recovers the instrument number the mask was stored under.
				int instrumentId = (int) (7051297995265073167L * holder.key);
				AnimationFrameDecoder frames;
				if ((frames = (AnimationFrameDecoder) instrumentCache.get(instrumentId)) == null) {
					// A null load marks the sequence not ready, but the loop goes on so every
					// other instrument still gets its load attempt in this pass.
					if ((frames = InstrumentLoader.load(archive, instrumentId)) == null) {
						ready = false;
						continue;
					}
					instrumentCache.put(frames, instrumentId);
				}
				if (!frames.loadFrames(loader, holder.data, sampleRate)) {
					ready = false;
				}
			}
			// Once everything has loaded the masks are dropped, so a later prepare call rescans
			// the data from scratch.
			if (ready) {
				soundSequence.instrumentKeys = null;
			}
			return ready;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.al()");
		}
	}

	/**
	 * Drops the frameFlags array of every cached instrument; the cache entries themselves remain.
	 */
	final synchronized void clearVoices() {
		try {
			for (AnimationFrameDecoder frames = (AnimationFrameDecoder) instrumentCache.first(); frames != null; frames = (AnimationFrameDecoder) instrumentCache.next()) {
				try {
					frames.frameFlags = null;
				} catch (RuntimeException e) {
					throw ErrorWrapper.wrapException(e, "abs.b()");
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.az()");
		}
	}

	/**
	 * Unlinks each instrument node reached by iterating instrumentCache.
	 */
	public final synchronized void releaseVoices() {
		try {
			for (AnimationFrameDecoder frames = (AnimationFrameDecoder) instrumentCache.first(); frames != null; frames = (AnimationFrameDecoder) instrumentCache.next()) {
				frames.unlink();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.as()");
		}
	}

	/**
	 * Starts the sequence from its beginning; loop decides whether advanceEvents restarts it when
	 * all tracks end.
	 */
	public final synchronized void play(SoundSequence soundSequence, boolean loop) {
		try {
			startSequence(soundSequence, loop);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.ap()");
		}
	}

	/**
	 * Clears the sequence and resets all channels, which fades out and unlinks every voice.
	 */
	public final synchronized void stop() {
		try {
			resetSequence();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.ab()");
		}
	}

	private synchronized void resetSequence() {
		try {
			sequence.clear();
			resetAll(true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.aj()");
		}
	}

	public final synchronized void setMasterVolume(int level) {
		try {
			masterVolume = level * -1840449721;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.av()");
		}
	}

	/**
	 * Puts channel 9 on instrument 128 now and by default. resetAll later restores bankSelect[9]
	 * as 128 & ~0x7f, which is still 128.
	 */
	public final synchronized void initDrumChannel() {
		try {
			MidiSynthesizer synth = this;
			try {
				synth.defaultPrograms[9] = 128;
				synth.bankSelect[9] = 128;
				synth.setProgram(9, 128);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "aib.ag()");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.aq()");
		}
	}

	/**
	 * Only an actual change clears the channel's exclusive-group table; voices already sounding
	 * are left as they are.
	 */
	private void setProgram(int channel, int program) {
		try {
			if (program != programs[channel]) {
				programs[channel] = program;
				for (int key = 0; key < 128; key++) {
					keyVoices[channel][key] = null;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.an()");
		}
	}

	/**
	 * Ends any voice already on this channel and key before starting a new one.
	 */
	private void noteOn(int channel, int key, int velocity) {
		try {
			noteOff(channel, key);
			// With flag 2 set, the channel's first held voice is moved to the new key instead of a
			// new voice starting. Its current sounding pitch is kept as the start, and the base
			// moves by the key difference in 1/256-semitone steps. Example: from key 60 to 64 the
			// base rises by 1024 and the offset becomes -1024, which renderVoice shrinks as
			// portamentoProgress falls.
			if (0 != (channelFlags[channel] & 2)) {
				for (Voice voice = (Voice) mixer.voices.pollHead(); voice != null; voice = (Voice) mixer.voices.stepForward()) {
					if (voice.channel * 70539643 == channel && voice.releaseTicks * 1595133323 < 0) {
						voices[channel][1458878633 * voice.key] = null;
						voices[channel][key] = voice;
						int position = (voice.portamentoOffset * 397264215 * (1520725153 * voice.portamentoProgress) >> 12) + -1263376917 * voice.pitch;
						voice.pitch += -1943561533 * (key - voice.key * 1458878633 << 8);
						voice.portamentoOffset = -240322969 * (position - -1263376917 * voice.pitch);
						voice.portamentoProgress = 1198919680;
						voice.key = key * -1468568679;
						return;
					}
				}
			}
			AnimationFrameDecoder frames;
			RawSound sound;
			// Notes whose program has no cached instrument, or whose key has no sample, are
			// dropped silently.
			if ((frames = (AnimationFrameDecoder) instrumentCache.get(programs[channel])) != null && (sound = frames.frameSlots[key]) != null) {
				Voice voice;
				(voice = new Voice()).channel = channel * -1979736653;
				voice.instrument = frames;
				voice.sample = sound;
				voice.envelope = frames.frameGroups[key];
				voice.exclusiveGroup = -849737373 * frames.frameIndexes[key];
				voice.key = key * -1468568679;
				// Loudness is 1024 plus the key's frameSteps times velocity squared times
				// frameCount, shifted right by 11, so it rises with the square of velocity.
				voice.volume = (1024 + frames.frameSteps[key] * (velocity * velocity * (frames.frameCount * -467589035)) >> 11) * 1149692649;
				voice.pan = (frames.frameWeights[key] & 255) * -460356399;
				// Base pitch in 1/256 semitones relative to the sample root: key 60 with a root
				// field of 15360 (60<<8) gives 0, the sample's own rate. The sign bit is masked
				// here and tested below as a loop flag.
				voice.pitch = -1943561533 * ((key << 8) - (frames.frameOffsets[key] & 32767));
				voice.decayTicks = 0;
				voice.attackTicks = 0;
				voice.attackIndex = 0;
				// A negative release counter means the note is still held, and zero or more means
				// it is releasing; noteOff writes 0 to start the release.
				voice.releaseTicks = -984183331;
				voice.releaseIndex = 0;
				// With a start offset the stream begins silent, and renderVoice's slideTo ramps it
				// to the computed volume.
				if (0 == channelReverb[channel]) {
					voice.stream = SoundEffect.create(sound, computeVoicePitch(voice), computeVoiceVolume(voice), computeVoicePan(voice));
				} else {
					voice.stream = SoundEffect.create(sound, computeVoicePitch(voice), 0, computeVoicePan(voice));
					setVoicePosition(voice, frames.frameOffsets[key] < 0);
				}
				// A negative offset word marks a looping sample, so the stream loops with no end
				// (-1).
				if (frames.frameOffsets[key] < 0) {
					voice.stream.setLoopCount(-1);
				}
				// The group's previous voice is released and unbound only if it is still held.
				if (voice.exclusiveGroup * 279429195 >= 0) {
					Voice previous;
					if ((previous = keyVoices[channel][279429195 * voice.exclusiveGroup]) != null && previous.releaseTicks * 1595133323 < 0) {
						voices[channel][previous.key * 1458878633] = null;
						previous.releaseTicks = 0;
					}
					keyVoices[channel][voice.exclusiveGroup * 279429195] = voice;
				}
				mixer.voices.addTail(voice);
				voices[channel][key] = voice;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.au()");
		}
	}

	/**
	 * Moves the stream to the channel's start offset, a 14-bit fraction of the sample length.
	 * Positions are in 1/256 sample, so shifting by 6 maps 16384 onto length<<8. Example: 4096
	 * samples at value 8192 gives 4096*8192>>6 = 524288, sample 2048, halfway.
	 */
	final void setVoicePosition(Voice voice, boolean reverse) {
		try {
			int length = voice.sample.samples.length;
			int position;
			// For a looping sample the range covers the sample plus one pass back from the end to
			// loopStart. A position beyond the end is mirrored (2*length-1-position) and played
			// backwards.
			if (reverse && voice.sample.looping) {
				position = (int) ((long) (length + length - voice.sample.loopStart) * channelReverb[voice.channel * 70539643] >> 6);
				length <<= 8;
				if (position >= length) {
					position = length + length - 1 - position;
					voice.stream.playBackwards();
				}
			} else {
				position = (int) ((long) length * channelReverb[voice.channel * 70539643] >> 6);
			}
			voice.stream.setSamplePosition(position);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.ar()");
		}
	}

	/**
	 * Unbinds the key first. With flag 2 the voice is released only if another held voice exists
	 * on the channel. A channel's last held voice keeps sounding unbound, for noteOn to glide from
	 * or releaseSustainedNotes to end.
	 */
	private void noteOff(int channel, int key) {
		try {
			Voice voice;
			if ((voice = voices[channel][key]) != null) {
				voices[channel][key] = null;
				if ((channelFlags[channel] & 2) != 0) {
					for (Voice other = (Voice) mixer.voices.pollHead(); other != null; other = (Voice) mixer.voices.stepForward()) {
						if (70539643 * voice.channel == 70539643 * other.channel && 1595133323 * other.releaseTicks < 0 && voice != other) {
							voice.releaseTicks = 0;
							return;
						}
					}
				} else {
					voice.releaseTicks = 0;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.ac()");
		}
	}

	private void setPitchBend(int channel, int bend) {
		try {
			pitchBend[channel] = bend;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bf()");
		}
	}

	/**
	 * Cuts voices on one channel, or on all channels when channel is negative. Each stream fades
	 * over a hundredth of the output rate (10 ms), streams still fading move to mixer.delayQueue,
	 * and the voice is unlinked at once. Held voices are unbound first so voices[][] holds no
	 * unlinked voice.
	 */
	private void releaseChannel(int channel) {
		try {
			Voice voice;
			for (voice = (Voice) mixer.voices.pollHead(); voice != null; voice = (Voice) mixer.voices.stepForward()) {
				if (channel < 0 || channel == 70539643 * voice.channel) {
					if (voice.stream != null) {
						voice.stream.fadeOut(1164070869 * ScriptExecutor2.sampleRate / 100);
						if (voice.stream.isFading()) {
							mixer.delayQueue.add(voice.stream);
						}
						voice.releaseStream();
					}
					if ((1595133323 * voice.releaseTicks) < 0) {
						voices[voice.channel * 70539643][1458878633 * voice.key] = null;
					}
					voice.unlink();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.be()");
		}
	}

	/**
	 * Starts the release of every held voice on the channel (all channels when negative) and
	 * unbinds its key; the release envelopes then play out instead of being cut.
	 */
	private void silenceChannel(int channel) {
		try {
			Voice voice;
			for (voice = (Voice) mixer.voices.pollHead(); voice != null; voice = (Voice) mixer.voices.stepForward()) {
				if ((channel < 0 || 70539643 * voice.channel == channel) && (voice.releaseTicks * 1595133323) < 0) {
					voices[voice.channel * 70539643][1458878633 * voice.key] = null;
					voice.releaseTicks = 0;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bm()");
		}
	}

	/**
	 * Silences every voice and restores all controllers. It then returns each channel to its
	 * default program, with bankSelect keeping only the bank bits and dropping the low 7 program
	 * bits.
	 */
	private void resetAll(boolean loop) {
		try {
			releaseChannel(-1);
			resetChannel(-1);
			for (int index = 0; index < 16; index++) {
				programs[index] = defaultPrograms[index];
			}
			for (int index = 0; index < 16; index++) {
				bankSelect[index] = defaultPrograms[index] & ~0x7f;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bc()");
		}
	}

	/**
	 * Releases voices that noteOff left sounding unbound while flag 2 was set. It acts only while
	 * the flag is set, so callers clear the flag afterwards.
	 */
	private void releaseSustainedNotes(int channel) {
		try {
			if ((channelFlags[channel] & 2) != 0) {
				for (Voice voice = (Voice) mixer.voices.pollHead(); voice != null; voice = (Voice) mixer.voices.stepForward()) {
					if (70539643 * voice.channel == channel && null == voices[channel][voice.key * 1458878633] && voice.releaseTicks * 1595133323 < 0) {
						voice.releaseTicks = 0;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bx()");
		}
	}

	/**
	 * Zeroes holdTicks on every voice of the channel, but only while flag 4 is set.
	 */
	private void resetPortamento(int channel) {
		try {
			if ((channelFlags[channel] & 4) != 0) {
				for (Voice voice = (Voice) mixer.voices.pollHead(); voice != null; voice = (Voice) mixer.voices.stepForward()) {
					if (70539643 * voice.channel == channel) {
						voice.holdTicks = 0;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bo()");
		}
	}

	final synchronized void setAuxVolume(int level) {
		try {
			auxVolume = level * 1754395029;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.ah()");
		}
	}

	private void setFineTuning(int channel, int tuning) {
		try {
			fineTuning[channel] = tuning;
			// ratio = 2097152 * 2^(tuning*9/16384), rounded. The default 8192 gives 2^4.5, so a
			// ratio of about 47453133.
			tuningRatio[channel] = (int) ((double) 2097152.0F * Math.pow((double) 2.0F, (double) tuning * (double) 5.493164E-4F) + (double) 0.5F);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bl()");
		}
	}

	/**
	 * Channel pan below the centre scales the voice's pan toward the left edge; above it, toward
	 * the right edge. At channel 8192 the result is 128 times the voice pan, so voice pan 64 lands
	 * on 8192. Channel pan 0 gives 0 whatever the voice pan.
	 */
	private int computeVoicePan(Voice voice) {
		try {
			int pan;
			if ((pan = channelPan[70539643 * voice.channel]) < 8192) {
				return (pan * (voice.pan * -1836886991) + 32) >> 6;
			} else {
				return (16384 - ((16384 - pan) * (128 - -1836886991 * voice.pan) + 32 >> 6));
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bk()");
		}
	}

	/**
	 * Exposes the mixer as the next node; getPrevious returns null and getLength 0.
	 */
	@Override
	final synchronized SoundNode getNext() {
		try {
			return mixer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.f()");
		}
	}

	@Override
	final synchronized SoundNode getPrevious() {
		return null;
	}

	@Override
	final synchronized void writeSamples(int[] buffer, int offset, int length) {
		try {
			if (sequence.isLoaded()) {
				// Per-sample step of the sequence clock: division times outputRate, divided by the
				// output sample rate.
				int ticks = sequence.division * (outputRate * 1957555245) / (ScriptExecutor2.sampleRate * 1164070869);
				do {
					long clock = 5242905950797426295L * sampleClock + (long) ticks * length;
					// If the next event is at or past the end of this block, only the clock
					// advances, and the remaining samples are rendered after the loop.
					if (nextEventClock * 56522420256794041L - clock >= 0L) {
						sampleClock = 9035186418716527431L * clock;
						break;
					}
					// Samples until the event, rounded up. A step of 10 with the event 25 units
					// away gives (10+25-1)/10 = 3, so the event lands on the first sample at or
					// after its time; a gap of 0 gives 0 samples.
					int chunk = (int) ((ticks + (56522420256794041L * nextEventClock - sampleClock * 5242905950797426295L) - 1L) / ticks);
					sampleClock += 9035186418716527431L * ((long) ticks * chunk);
					mixer.writeSamples(buffer, offset, chunk);
					offset += chunk;
					length -= chunk;
					// Handles every event at that time and fetches the next; the loop ends early
					// if the sequence finished and was cleared.
					advanceEvents((byte) -114);
				} while (sequence.isLoaded());
			}
			mixer.writeSamples(buffer, offset, length);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.k()");
		}
	}

	/**
	 * Sets every channel level to 256 (unity) and resets all state. Because defaultPrograms starts
	 * zeroed, every channel begins on program 0 until initDrumChannel is called.
	 */
	public MidiSynthesizer() {
		masterVolume = 1291273984;
		auxVolume = -1846438656;
		outputRate = 585921344;
		channelVolume = new int[16];
		channelPan = new int[16];
		channelExpression = new int[16];
		defaultPrograms = new int[16];
		programs = new int[16];
		bankSelect = new int[16];
		pitchBend = new int[16];
		modulation = new int[16];
		portamentoTime = new int[16];
		channelFlags = new int[16];
		registeredParam = new int[16];
		pitchBendRange = new int[16];
		channelReverb = new int[16];
		fineTuning = new int[16];
		tuningRatio = new int[16];
		voices = new Voice[16][128];
		keyVoices = new Voice[16][128];
		sequence = new MidiSequence();
		mixer = new VoiceMixer(this);
		instrumentCache = new LongHashTable(128);
		channelLevel = new int[16];
		setChannelLevel(-1, 256);
		resetAll(true);
	}

	/**
	 * Dispatches every event due at the pending tick, taking tracks in the order nextTrack picks
	 * them, then caches the next track, tick and clock. Events without bit 0x80 in their status
	 * are consumed but not dispatched.
	 */
	private void advanceEvents(byte guard) {
		try {
			int trackIndex = nextTrackIndex * -1094678159;
			int time = -847832283 * nextEventTime;
			long clock = 56522420256794041L * nextEventClock;
			while (time == -847832283 * nextEventTime) {
				while (time == sequence.trackTicks[trackIndex]) {
					sequence.selectTrack(trackIndex);
					int event = sequence.readEvent(trackIndex);
					if (1 != event) {
						if (0 != (event & 0x80)) {
							processMidiEvent(event);
						}
						sequence.readDeltaTime(trackIndex);
						sequence.markTrackPosition(trackIndex);
						continue;
					}
					sequence.finishTrack();
					sequence.markTrackPosition(trackIndex);
					if (!sequence.isFinished()) {
						if (guard >= 0) {
							return;
						}
					} else {
						// When all tracks have ended, a non-looping sequence is reset and cleared.
						// So is one ending at tick 0, which would otherwise restart at the time it
						// ended and never move forward. Otherwise restart rewinds it, receiving
						// the current clock.
						if (!looping || time == 0) {
							resetAll(true);
							sequence.clear();
							return;
						}
						sequence.restart(clock);
					}
					break;
				}
				trackIndex = sequence.nextTrack();
				time = sequence.trackTicks[trackIndex];
				clock = sequence.ticksToTime(time);
			}
			nextTrackIndex = trackIndex * 1034491793;
			nextEventTime = time * -1484027731;
			nextEventClock = clock * -5395595849438982007L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bg()");
		}
	}

	/**
	 * Starts a sequence like play, then applies at once every event due at clock 0 except
	 * note-ons. Programs and controllers are set without any note sounding, and sampleClock
	 * follows the clock of each handled tick.
	 */
	final synchronized void startDelayed(SoundSequence soundSequence, boolean loop) {
		try {
			startSequence(soundSequence, loop);
			long clock = 0L * sequence.division;
			MidiSynthesizer synth = this;
			try {
				while (synth.nextEventClock * 56522420256794041L <= clock) {
					int trackIndex = synth.nextTrackIndex * -1094678159;
					int time = synth.nextEventTime * -847832283;
					long eventClock = 56522420256794041L * synth.nextEventClock;
					while (time == synth.nextEventTime * -847832283) {
						while (synth.sequence.trackTicks[trackIndex] == time) {
							synth.sequence.selectTrack(trackIndex);
							int event = synth.sequence.readEvent(trackIndex);
							if (1 != event) {
								// Note-ons (0x90) are skipped; note-offs, controllers and program
								// changes still run.
								if ((event & 0x80) != 0 && (event & 0xf0) != 144) {
									synth.processMidiEvent(event);
								}
								synth.sequence.readDeltaTime(trackIndex);
								synth.sequence.markTrackPosition(trackIndex);
								continue;
							}
							synth.sequence.finishTrack();
							synth.sequence.markTrackPosition(trackIndex);
							if (synth.sequence.isFinished()) {
								if (!synth.looping || time == 0) {
									synth.resetAll(true);
									synth.sequence.clear();
									return;
								}
								synth.sequence.restart(eventClock);
							}
							break;
						}
						synth.sampleClock = 9035186418716527431L * eventClock;
						trackIndex = synth.sequence.nextTrack();
						time = synth.sequence.trackTicks[trackIndex];
						eventClock = synth.sequence.ticksToTime(time);
					}
					synth.nextTrackIndex = trackIndex * 1034491793;
					synth.nextEventTime = time * -1484027731;
					synth.nextEventClock = eventClock * -5395595849438982007L;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "aib.bq()");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.aw()");
		}
	}

	/**
	 * Advances one voice's glide, vibrato and envelopes by one step. It returns true once the
	 * voice has ended and false while it keeps playing. A released voice whose stream is gone or
	 * finished is unlinked at once.
	 */
	final boolean renderVoice(Voice voice, int[] buffer, int offset, int length) {
		try {
			// Fade length for stops and volume slides: a hundredth of the output rate, 10 ms.
			voice.fadeLength = ScriptExecutor2.sampleRate * 1164070869 / 100 * 718794433;
			boolean finished = false;
			if (1595133323 * voice.releaseTicks >= 0 && (voice.stream == null || voice.stream.isFinished())) {
				voice.releaseStream();
				voice.unlink();
				if (voice.exclusiveGroup * 279429195 > 0 && keyVoices[voice.channel * 70539643][279429195 * voice.exclusiveGroup] == voice) {
					keyVoices[70539643 * voice.channel][279429195 * voice.exclusiveGroup] = null;
				}
				return true;
			} else {
				int level;
				if ((level = 1520725153 * voice.portamentoProgress) > 0) {
					// Glide speed per call is 16 * 2^(portamentoTime/2032). The default 8192 gives
					// 16*2^4.03, about 262 taken off the progress each call; progress is clamped
					// at 0.
					if ((level -= (int) ((double) 16.0F * Math.pow((double) 2.0F, 0.0004921259842519685 * portamentoTime[voice.channel * 70539643]) + (double) 0.5F)) < 0) {
						level = 0;
					}
					voice.portamentoProgress = level * -659261599;
				}
				voice.stream.setPitch(computeVoicePitch(voice));
				com.util.core.cache.SoundEnvelope envelope = voice.envelope;
				voice.vibratoTicks -= 770032815;
				voice.vibratoPhase += -1969267435 * envelope.vibratoRate;
				// d is the note's distance from key 60, including any glide, in octaves divided by
				// 64. An envelope scale s multiplies the rate by 2^(d*s): one octave up with s =
				// 64 doubles the speed.
				double d = (double) ((1458878633 * voice.key - 60 << 8) + (voice.portamentoOffset * 397264215 * (voice.portamentoProgress * 1520725153) >> 12)) * 5.086263020833333E-6;
				if (envelope.decayRate * 1753302577 > 0) {
					if (-219256033 * envelope.decayScale > 0) {
						voice.decayTicks += (int) (128.0 * Math.pow((double) 2.0F, d * (double) (envelope.decayScale * -219256033)) + 0.5) * 1456370825;
					} else {
						voice.decayTicks += 1731871872;
					}
					// Decay ends at 819200. computeVoiceVolume attenuates by
					// 0.5^(ticks*rate/51200), so this point is 16 halvings, about -96 dB.
					if (voice.decayTicks * -272678471 * (envelope.decayRate * 1753302577) >= 819200) {
						finished = true;
					}
				}
				if (envelope.attackPoints != null) {
					if (envelope.attackScale * 440036513 > 0) {
						voice.attackTicks += (int) (128.0 * Math.pow((double) 2.0F, d * (double) (envelope.attackScale * 440036513)) + 0.5) * -840260727;
					} else {
						voice.attackTicks -= 179190656;
					}
					// attackPoints holds (time byte, level) pairs, with times compared as byte<<8.
					// The segment index advances while the next point's time is behind
					// attackTicks.
					while (-842627811 * voice.attackIndex < envelope.attackPoints.length - 2 && voice.attackTicks * -84753735 > (envelope.attackPoints[-842627811 * voice.attackIndex + 2] & 255) << 8) {
						voice.attackIndex += 1519700586;
					}
					// Reaching the last attack point with level 0 ends the voice.
					if (voice.attackIndex * -842627811 == envelope.attackPoints.length - 2 && envelope.attackPoints[1 + voice.attackIndex * -842627811] == 0) {
						finished = true;
					}
				}
				// The release envelope runs only for released voices, only without sustain (flag
				// 1) on the channel, and only when the voice is not its exclusive group's current
				// voice.
				if (voice.releaseTicks * 1595133323 >= 0 && envelope.releasePoints != null && 0 == (channelFlags[70539643 * voice.channel] & 1) && (voice.exclusiveGroup * 279429195 < 0 || voice != keyVoices[70539643 * voice.channel][279429195 * voice.exclusiveGroup])) {
					if (20905307 * envelope.releaseScale > 0) {
						voice.releaseTicks += (int) (128.0 * Math.pow((double) 2.0F, (double) (20905307 * envelope.releaseScale) * d) + 0.5) * 984183331;
					} else {
						voice.releaseTicks += 1421414784;
					}
					while (voice.releaseIndex * 607608861 < envelope.releasePoints.length - 2 && 1595133323 * voice.releaseTicks > (envelope.releasePoints[2 + voice.releaseIndex * 607608861] & 255) << 8) {
						voice.releaseIndex -= 1465072534;
					}
					// Reaching the last release point ends the voice whatever its level.
					if (voice.releaseIndex * 607608861 == envelope.releasePoints.length - 2) {
						finished = true;
					}
				}
				// A finishing voice renders or skips this block while fading out, passes a
				// still-fading stream to the delay queue and drops its stream. Only a released
				// voice is unlinked; a held one stays linked without a stream.
				if (finished) {
					voice.stream.fadeOut(voice.fadeLength * -129654463);
					if (buffer != null) {
						voice.stream.writeSamples(buffer, offset, length);
					} else {
						voice.stream.skipSamples(length);
					}
					if (voice.stream.isFading()) {
						mixer.delayQueue.add(voice.stream);
					}
					voice.releaseStream();
					if (voice.releaseTicks * 1595133323 >= 0) {
						voice.unlink();
						if (279429195 * voice.exclusiveGroup > 0 && keyVoices[voice.channel * 70539643][279429195 * voice.exclusiveGroup] == voice) {
							keyVoices[70539643 * voice.channel][279429195 * voice.exclusiveGroup] = null;
							return true;
						}
					}
					return true;
				} else {
					// Otherwise the volume and pan glide to their new values over the fade length.
					voice.stream.slideTo(voice.fadeLength * -129654463, computeVoiceVolume(voice), computeVoicePan(voice));
					return false;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bp()");
		}
	}

	/**
	 * The event is packed as status in bits 0-7 (command in the high nibble, channel in the low),
	 * the first data byte in bits 8-14 and the second in bits 16-22.
	 */
	private void processMidiEvent(int event) {
		try {
			int command = event & 0xf0;
			if (128 == command) {
				int channel = event & 0xf;
				int key = event >> 8 & 0x7f;
				noteOff(channel, key);
			} else if (144 == command) {
				int channel = event & 0xf;
				int key = event >> 8 & 0x7f;
				int velocity;
				if ((velocity = event >> 16 & 0x7f) > 0) {
					noteOn(channel, key, velocity);
				} else {
					noteOff(channel, key);
				}
			} else if (160 == command) {
				// polyphonic key pressure is ignored
			} else if (command == 176) {
				int channel = event & 0xf;
				int controller = event >> 8 & 0x7f;
				int value = event >> 16 & 0x7f;
				// Paired controllers write the coarse value into bits 7-13 and the fine value into
				// bits 0-6 of the same field, leaving the other half. Controller 10 at 64 alone
				// gives 8192, centre pan.
				if (controller == 0) {
					bankSelect[channel] = (bankSelect[channel] & ~0x1fc000) + (value << 14);
				}
				if (controller == 32) {
					bankSelect[channel] = (bankSelect[channel] & ~0x3f80) + (value << 7);
				}
				if (1 == controller) {
					modulation[channel] = (modulation[channel] & ~0x3f80) + (value << 7);
				}
				if (controller == 33) {
					modulation[channel] = (modulation[channel] & ~0x7f) + value;
				}
				if (controller == 5) {
					portamentoTime[channel] = (portamentoTime[channel] & ~0x3f80) + (value << 7);
				}
				if (controller == 37) {
					portamentoTime[channel] = (portamentoTime[channel] & ~0x7f) + value;
				}
				if (7 == controller) {
					channelVolume[channel] = (channelVolume[channel] & ~0x3f80) + (value << 7);
				}
				if (39 == controller) {
					channelVolume[channel] = (channelVolume[channel] & ~0x7f) + value;
				}
				if (controller == 10) {
					channelPan[channel] = (channelPan[channel] & ~0x3f80) + (value << 7);
				}
				if (controller == 42) {
					channelPan[channel] = (channelPan[channel] & ~0x7f) + value;
				}
				if (11 == controller) {
					channelExpression[channel] = (channelExpression[channel] & ~0x3f80) + (value << 7);
				}
				if (43 == controller) {
					channelExpression[channel] = (channelExpression[channel] & ~0x7f) + value;
				}
				// For switch controllers 64, 65 and 81, values of 64 and above count as on.
				if (controller == 64) {
					if (value >= 64) {
						channelFlags[channel] |= 1;
					} else {
						channelFlags[channel] &= -2;
					}
				}
				if (controller == 65) {
					if (value >= 64) {
						channelFlags[channel] |= 2;
					} else {
						// Unbound voices are released before flag 2 is cleared, because
						// releaseSustainedNotes acts only while the flag is set.
						releaseSustainedNotes(channel);
						channelFlags[channel] &= -3;
					}
				}
				// 99/98 choose a parameter with bit 14 clear; 101/100 set bit 14. Parameter 0
				// chosen by 101 = 0 and 100 = 0 therefore becomes 16384.
				if (99 == controller) {
					registeredParam[channel] = (registeredParam[channel] & 127) + (value << 7);
				}
				if (controller == 98) {
					registeredParam[channel] = (registeredParam[channel] & 16256) + value;
				}
				if (101 == controller) {
					registeredParam[channel] = (registeredParam[channel] & 0x7f) + (value << 7) + 16384;
				}
				if (controller == 100) {
					registeredParam[channel] = (registeredParam[channel] & 16256) + 16384 + value;
				}
				// 120 cuts all sound on the channel at once, 121 resets its controllers, and 123
				// releases its held notes.
				if (controller == 120) {
					releaseChannel(channel);
				}
				if (121 == controller) {
					resetChannel(channel);
				}
				if (123 == controller) {
					silenceChannel(channel);
				}
				// Data entry MSB 12 sets the range to 12<<7 = 1536, and the maximum bend
				// 8191*1536>>12 = 3071 is about twelve semitones.
				if (6 == controller) {
					int param = registeredParam[channel];
					if (16384 == param) {
						pitchBendRange[channel] = (pitchBendRange[channel] & -16257) + (value << 7);
					}
				}
				if (38 == controller && registeredParam[channel] == 16384) {
					pitchBendRange[channel] = (pitchBendRange[channel] & -128) + value;
				}
				if (controller == 16) {
					channelReverb[channel] = (channelReverb[channel] & ~0x3f80) + (value << 7);
				}
				if (controller == 48) {
					channelReverb[channel] = (channelReverb[channel] & ~0x7f) + value;
				}
				if (controller == 81) {
					if (value >= 64) {
						channelFlags[channel] |= 4;
					} else {
						// Runs before flag 4 is cleared, since resetPortamento acts only while it
						// is set.
						resetPortamento(channel);
						channelFlags[channel] &= -5;
					}
				}
				if (17 == controller) {
					setFineTuning(channel, (fineTuning[channel] & ~0x3f80) + (value << 7));
				}
				if (49 == controller) {
					setFineTuning(channel, value + (fineTuning[channel] & ~0x7f));
				}
			} else if (192 == command) {
				int channel = event & 0xf;
				int program = event >> 8 & 0x7f;
				// Bank changes take effect only at the next program change, which adds the 7-bit
				// program to the stored bank bits.
				setProgram(channel, bankSelect[channel] + program);
			} else if (208 != command) {
				if (224 == command) {
					int channel = event & 0xf;
					// Joins the second data byte (bits 16-22, moved to 7-13) with the first (bits
					// 0-6); data bytes 0 and 64 give 8192, no bend.
					int bend = (event >> 9 & 0x3f80) + (event >> 8 & 0x7f);
					setPitchBend(channel, bend);
				} else {
					// Any other status is compared as a whole byte, and 0xFF triggers a full
					// reset.
					command = event & 0xff;
					if (255 == command) {
						resetAll(true);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bb()");
		}
	}

	/**
	 * Multiplies channel, master, aux, level and envelope gains in fixed point.
	 */
	private int computeVoiceVolume(Voice voice) {
		try {
			if (0 == channelLevel[voice.channel * 70539643]) {
				return 0;
			}
			com.util.core.cache.SoundEnvelope envelope = voice.envelope;
			// Expression times volume, divided by 2^13, fits in an int: 16383*16383 is about
			// 2.7e8, and the defaults give 25598.
			int volume = channelExpression[70539643 * voice.channel] * channelVolume[voice.channel * 70539643] + 4096 >> 13;
			// Squaring steepens the curve: 25598 becomes 19997, and even the maximum 32764 squares
			// to about 1.07e9, still under the int limit.
			volume = 16384 + volume * volume >> 15;
			volume = (16384 + voice.volume * 1380355417 * volume >> 15) * (masterVolume * -207519113) + 128 >> 8;
			volume = auxVolume * 2020528573 * volume >> 8;
			// A level of 256 leaves the volume unchanged and 128 halves it.
			volume = 128 + volume * channelLevel[voice.channel * 70539643] >> 8;
			if (1753302577 * envelope.decayRate > 0) {
				volume = (int) ((double) volume * Math.pow(0.5, 1.953125E-5 * (double) (voice.decayTicks * -272678471) * (double) (envelope.decayRate * 1753302577)) + (double) 0.5F);
			}
			if (envelope.attackPoints != null) {
				int level = -84753735 * voice.attackTicks;
				// Level is interpolated linearly between attack points, and the shift by 6 makes
				// 64 mean unchanged volume: a factor of 32 halves it.
				int factor = envelope.attackPoints[1 + voice.attackIndex * -842627811];
				if (-842627811 * voice.attackIndex < envelope.attackPoints.length - 2) {
					int start = (envelope.attackPoints[voice.attackIndex * -842627811] & 255) << 8;
					int end = (envelope.attackPoints[voice.attackIndex * -842627811 + 2] & 255) << 8;
					factor += (level - start) * (envelope.attackPoints[3 + -842627811 * voice.attackIndex] - factor) / (end - start);
				}
				volume = volume * factor + 32 >> 6;
			}
			// The release factor is interpolated the same way, but only once releaseTicks has
			// grown above 0.
			if (voice.releaseTicks * 1595133323 > 0 && envelope.releasePoints != null) {
				int pressure = 1595133323 * voice.releaseTicks;
				int factor = envelope.releasePoints[1 + 607608861 * voice.releaseIndex];
				if (voice.releaseIndex * 607608861 < envelope.releasePoints.length - 2) {
					int start = (envelope.releasePoints[607608861 * voice.releaseIndex] & 255) << 8;
					int end = (envelope.releasePoints[607608861 * voice.releaseIndex + 2] & 255) << 8;
					factor += (pressure - start) * (envelope.releasePoints[3 + voice.releaseIndex * 607608861] - factor) / (end - start);
				}
				volume = 32 + factor * volume >> 6;
			}
			return volume;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bw()");
		}
	}

	/**
	 * Builds a synthesizer with fresh state that shares other's instrumentCache, so instruments
	 * prepared for one are available to both.
	 */
	public MidiSynthesizer(MidiSynthesizer other) {
		masterVolume = 1291273984;
		auxVolume = -1846438656;
		outputRate = 585921344;
		channelVolume = new int[16];
		channelPan = new int[16];
		channelExpression = new int[16];
		defaultPrograms = new int[16];
		programs = new int[16];
		bankSelect = new int[16];
		pitchBend = new int[16];
		modulation = new int[16];
		portamentoTime = new int[16];
		channelFlags = new int[16];
		registeredParam = new int[16];
		pitchBendRange = new int[16];
		channelReverb = new int[16];
		fineTuning = new int[16];
		tuningRatio = new int[16];
		voices = new Voice[16][128];
		keyVoices = new Voice[16][128];
		sequence = new MidiSequence();
		mixer = new VoiceMixer(this);
		instrumentCache = other.instrumentCache;
		channelLevel = new int[16];
		setChannelLevel(-1, 256);
		resetAll(true);
	}

	private int computeVoicePitch(Voice voice) {
		try {
			// Pitch is summed in 1/256-semitone units: base, plus glide offset times
			// progress/4096, plus bend (bend-8192)*range>>12. At the default range 256 the bend
			// peaks at 511, about 2 semitones.
			int pitch = -1263376917 * voice.pitch + (1520725153 * voice.portamentoProgress * (voice.portamentoOffset * 397264215) >> 12) + ((pitchBend[voice.channel * 70539643] - 8192) * pitchBendRange[70539643 * voice.channel] >> 12);
			com.util.core.cache.SoundEnvelope envelope = voice.envelope;
			// Vibrato applies when the envelope has a rate and either its own depth or channel
			// modulation is positive. The envelope depth ramps in linearly over twice its delay,
			// then modulation>>7 is added.
			if (430264429 * envelope.vibratoRate > 0 && (671305261 * envelope.vibratoDepth > 0 || modulation[voice.channel * 70539643] > 0)) {
				int depth = 671305261 * envelope.vibratoDepth << 2;
				int limit = 505758083 * envelope.vibratoDelay << 1;
				if (voice.vibratoTicks * 1896082865 < limit) {
					depth = depth * (voice.vibratoTicks * 1896082865) / limit;
				}
				depth += modulation[70539643 * voice.channel] >> 7;
				// Phase is taken modulo 512 and scaled by 2π/512, so one vibrato cycle is 512
				// phase units.
				double sine = Math.sin((voice.vibratoPhase * -1932760071 & 511) * 0.01227184630308513);
				pitch += (int) (sine * (double) depth);
			}
			int rate;
			// Step = 256 * sample rate * 2^(pitch/3072) / output rate, since 3072 units make an
			// octave; a sample at the output rate with pitch 0 gives 256. Results that round to 0
			// or below become 1.
			if ((rate = (int) (256 * voice.sample.sampleRate * Math.pow((double) 2.0F, pitch * 0.0003255208333333333) / (1164070869 * ScriptExecutor2.sampleRate) + (double) 0.5F)) <= 0) {
				return 1;
			} else {
				return rate;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bu()");
		}
	}

	@Override
	final synchronized int getLength() {
		return 0;
	}

	public final synchronized boolean isSequenceActive() {
		try {
			return sequence.isLoaded();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.ay()");
		}
	}

	/**
	 * Same chunking as writeSamples, advancing voices and events without producing audio.
	 */
	@Override
	final synchronized void skipSamples(int length) {
		try {
			if (sequence.isLoaded()) {
				int ticks = sequence.division * (1957555245 * outputRate) / (1164070869 * ScriptExecutor2.sampleRate);
				do {
					long clock = 5242905950797426295L * sampleClock + (long) length * ticks;
					if (nextEventClock * 56522420256794041L - clock >= 0L) {
						sampleClock = 9035186418716527431L * clock;
						break;
					}
					int chunk = (int) ((ticks + (56522420256794041L * nextEventClock - sampleClock * 5242905950797426295L) - 1L) / ticks);
					sampleClock += 9035186418716527431L * ((long) ticks * chunk);
					mixer.skipSamples(chunk);
					length -= chunk;
					advanceEvents((byte) -85);
				} while (sequence.isLoaded());
			}
			mixer.skipSamples(length);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.d()");
		}
	}

	/**
	 * Returns false while the voice still has a stream. Without one it returns true; a released
	 * voice is also unlinked and cleared from its exclusive-group slot, while a held one stays
	 * linked.
	 */
	final boolean removeFinishedVoice(Voice voice) {
		try {
			if (voice.stream != null) {
				return false;
			} else {
				if (1595133323 * voice.releaseTicks >= 0) {
					voice.unlink();
					if (voice.exclusiveGroup * 279429195 > 0 && voice == keyVoices[voice.channel * 70539643][voice.exclusiveGroup * 279429195]) {
						keyVoices[voice.channel * 70539643][voice.exclusiveGroup * 279429195] = null;
					}
				}
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aib.bs()");
		}
	}
}
