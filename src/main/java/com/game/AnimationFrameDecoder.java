/*
 * Decodes a 128-frame sound patch from a byte buffer, then resolves each frame's sound through a
 * loader. The constructor reads several zero-terminated run-length tables, spreads per-run values
 * over consecutive frames, builds shared SoundEnvelope groups, and applies two piecewise-linear
 * curves to the per-frame steps and weights. loadFrames must run after construction and may be
 * called repeatedly: it fills frameSlots from the per-frame flags and clears each flag once its
 * sound is stored.
 */
package com.game;

public final class AnimationFrameDecoder extends LinkedNode {
	/**
	 * Sound for each frame, filled by loadFrames once that frame's flag resolves to a non-null
	 * sound.
	 */
	RawSound[] frameSlots;
	byte[] frameIndexes;
	byte[] frameSteps;
	int frameCount;
	/**
	 * Per-frame 16-bit value: the constructor builds the low and high bytes from two cumulative
	 * delta passes and may add 0x8000 from a flag bit.
	 */
	short[] frameOffsets = new short[128];
	com.util.core.cache.SoundEnvelope[] frameGroups;
	byte[] frameWeights;
	/**
	 * Nonzero while a frame still needs a sound; loadFrames derives the loader kind and the id
	 * from it and zeroes it after storing a sound.
	 */
	int[] frameFlags;

	/**
	 * Resolves sounds for frames whose flag is nonzero, limited to frames whose sequences byte is
	 * nonzero when sequences is given; returns false if any fetch gave null.
	 */
	final boolean loadFrames(SoundLoader loader, byte[] sequences, int[] parameters) {
		try {
			boolean loaded = true;
			int cachedFlags = 0;
			RawSound rawSound = null;

			for (int frameIndex = 0; frameIndex < 128; frameIndex++) {
				if ((sequences == null || sequences[frameIndex] != 0)
						&& frameFlags[frameIndex] != 0) {
					// Consecutive frames with the same flag reuse the sound just fetched, so the
					// loader is called once per run of equal flags, not once per frame.
					if (frameFlags[frameIndex] != cachedFlags) {
						cachedFlags = frameFlags[frameIndex];
						// if id is even
						if (0 == (cachedFlags - 1 & 0x1)) {
							// effect
							rawSound = loader.getEffect((cachedFlags - 1) >> 2,
									parameters);
						} else {
							// instrument
							rawSound = loader.getInstrument(
									(cachedFlags - 1) >> 2, parameters);
						}

						// A null fetch leaves the flags of those frames set, so a later call
						// retries them.
						if (null == rawSound)
							loaded = false;
					}

					if (null != rawSound) {
						frameSlots[frameIndex] = rawSound;
						// Clearing the flag marks the frame done, so later calls skip it and never
						// fetch again.
						frameFlags[frameIndex] = 0;
					}
				}
			}

			return loaded;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception, "abs.f()");
		}
	}

	/**
	 * Reads the sections in a fixed order; every later read depends on the counts and flags
	 * decoded before it, so no step can be reordered.
	 */
	AnimationFrameDecoder(byte[] buffer) {
		frameSlots = new RawSound[128];
		frameSteps = new byte[128];
		frameWeights = new byte[128];
		frameGroups = new com.util.core.cache.SoundEnvelope[128];
		frameIndexes = new byte[128];
		frameFlags = new int[128];
		int frameOffsetTableLength = 0;
		ByteStream byteStream = new ByteStream(buffer);
		// The table's length is the number of bytes before the first zero byte.
		while (0 != byteStream.data[byteStream.index * 385051775
				+ frameOffsetTableLength]) {
			frameOffsetTableLength++;
		}
		byte[] frameOffsetTable = new byte[frameOffsetTableLength];
		// Each byte is a run length: how many consecutive frames share one value in a later pass.
		for (int i = 0; i < frameOffsetTableLength; i++) {
			frameOffsetTable[i] = byteStream.readSignedByte();
		}
		byteStream.index += 116413311;
		int indexCount = ++frameOffsetTableLength;
		// Start of a block of indexCount bytes, one more than the run table's length, read later
		// straight from data without moving the stream.
		int indexBuffer_p = byteStream.index * 385051775;
		byteStream.index += indexCount * 116413311;

		int weightCount = 0;
		while (0 != byteStream.data[byteStream.index * 385051775
				+ weightCount]) {
			weightCount++;
		}
		byte[] weights = new byte[weightCount];
		for (int i = 0; i < weightCount; i++) {
			weights[i] = byteStream.readSignedByte();
		}
		byteStream.index += 116413311;
		weightCount++;
		// Start of the weight byte block, indexed the same way as the index block above.
		int weightBytesPosition = byteStream.index * 385051775;
		byteStream.index += weightCount * 116413311;

		int envelopeCount = 0;
		while (0 != byteStream.data[byteStream.index * 385051775
				+ envelopeCount]) {
			envelopeCount++;
		}
		byte[] envelopeOffsetTable = new byte[envelopeCount];
		for (int i = 0; i < envelopeCount; i++) {
			envelopeOffsetTable[i] = byteStream.readSignedByte();
		}
		byteStream.index += 116413311;
		envelopeCount++;
		// Maps each envelope run to a group. Slot 0 stays 0 and slot 1 is set to 1.
		byte[] envelopeIndices = new byte[envelopeCount];

		int groupCount;
		// Example: with slots 2 and 3 read as 0 and 1, slot 2 opens new group 2 (groupCount
		// becomes 3); slot 3 has 1 <= 2, so it becomes 0.
		if (envelopeCount > 1) {
			envelopeIndices[1] = 1;
			int currentIndex = 1;
			groupCount = 2;
			for (int slot = 2; slot < envelopeCount; slot++) {
				int newIndex = byteStream.readUnsignedByte();
				if (newIndex == 0)
					currentIndex = groupCount++;
				else {
					// Values at or below the current group are shifted down by one, so a nonzero
					// byte always names a group other than the current one.
					if (newIndex <= currentIndex)
						newIndex--;
					currentIndex = newIndex;
				}

				envelopeIndices[slot] = (byte) currentIndex;
			}
		} else
			groupCount = envelopeCount;

		com.util.core.cache.SoundEnvelope[] groups = new com.util.core.cache.SoundEnvelope[groupCount];

		for (int g = 0; g < groups.length; g++) {
			// Attack holds count pairs; release holds one extra leading pair whose value is set to
			// 64.
			com.util.core.cache.SoundEnvelope i = groups[g] = new com.util.core.cache.SoundEnvelope();
			int volumePointsCount = byteStream.readUnsignedByte();
			if (volumePointsCount > 0) {
				i.attackPoints = new byte[volumePointsCount << 1];
			}

			int pitchPointsCount = byteStream.readUnsignedByte();
			if (pitchPointsCount > 0) {
				i.releasePoints = new byte[2 + 2 * pitchPointsCount];
				i.releasePoints[1] = 64;
			}
		}

		int steps;
		steps = byteStream.readUnsignedByte();
		byte[] vibratoPitchCurve = steps > 0 ? new byte[steps << 1] : null;

		steps = byteStream.readUnsignedByte();
		byte[] vibratoVolumeCurve = steps > 0 ? new byte[steps << 1] : null;

		// Run table shared by the flag pass and the step pass below.
		int envelopeOffsetTableLength = 0;
		while (0 != byteStream.data[byteStream.index * 385051775
				+ envelopeOffsetTableLength]) {
			envelopeOffsetTableLength++;
		}
		byte[] envelopeOffsets = new byte[envelopeOffsetTableLength];
		for (int eotp = 0; eotp < envelopeOffsetTableLength; eotp++) {
			envelopeOffsets[eotp] = byteStream.readSignedByte();
		}
		byteStream.index += 116413311;

		int cumulative = 0;
		// Running sum of deltas. Example: bytes 3, 2, 0 give low bytes 3, 5, 5.
		for (int i = 0; i < 128; i++) {
			cumulative += byteStream.readUnsignedByte();
			frameOffsets[i] = (short) cumulative;
		}

		cumulative = 0;
		for (int i = 0; i < 128; i++) {
			cumulative += byteStream.readUnsignedByte();
			frameOffsets[i] += cumulative << 8;
		}

		int last = 0;
		int envelopeDataIndex = 0;
		int offset = 0;
		// Spreads one smart-encoded flag over each run; when the run table is used up, last
		// becomes -1, so the final value covers the remaining frames.
		for (int i = 0; i < 128; i++) {
			if (last == 0) {
				if (envelopeDataIndex < envelopeOffsets.length)
					last = envelopeOffsets[envelopeDataIndex++];
				else
					last = -1;
				offset = byteStream.readSmart();
			}
			// Adds 0x8000 when bit 1 of (flag - 1) is set.
			frameOffsets[i] += (offset - 1 & 0x2) << 14;
			frameFlags[i] = offset;
			last--;
		}

		last = 0;
		int indexDataIndex = 0;
		int index = 0;
		// Only frames with a nonzero flag take part, so runs count loaded frames, not all 128.
		for (int i = 0; i < 128; i++) {
			if (frameFlags[i] != 0) {
				if (last == 0) {
					if (indexDataIndex < frameOffsetTable.length)
						last = frameOffsetTable[indexDataIndex++];
					else
						last = -1;
					// Stored index is the raw byte minus 1.
					index = byteStream.data[indexBuffer_p++] - 1;
				}

				frameIndexes[i] = (byte) index;
				last--;
			}
		}

		last = 0;
		int weightIndex = 0;
		int weightI = 0;
		for (int i = 0; i < 128; i++) {
			if (frameFlags[i] != 0) {
				if (last == 0) {
					if (weightIndex < weights.length)
						last = weights[weightIndex++];
					else
						last = -1;
					// Addition binds tighter than the shift. Example: byte 16 gives (16 + 16) << 2
					// = 128; byte 0 gives 64.
					weightI = byteStream.data[weightBytesPosition++] + 16 << 2;
				}

				frameWeights[i] = (byte) weightI;
				last--;
			}
		}

		last = 0;
		envelopeDataIndex = 0;
		com.util.core.cache.SoundEnvelope group = null;
		for (int i = 0; i < 128; i++) {
			if (frameFlags[i] != 0) {
				if (last == 0) {
					// The group is picked before the run counter advances, so the first run uses
					// groups[envelopeIndices[0]], which is group 0.
					group = groups[envelopeIndices[envelopeDataIndex]];
					if (envelopeDataIndex < envelopeOffsetTable.length)
						last = envelopeOffsetTable[envelopeDataIndex++];
					else
						last = -1;
				}

				frameGroups[i] = group;
				last--;
			}
		}

		last = 0;
		envelopeDataIndex = 0;
		int steps_ = 0;
		// A new step byte is read only when a run starts on a frame with a positive flag;
		// otherwise the previous step carries on.
		for (int i = 0; i < 128; i++) {
			if (last == 0) {
				if (envelopeDataIndex < envelopeOffsets.length)
					last = envelopeOffsets[envelopeDataIndex++];
				else
					last = -1;
				if (frameFlags[i] > 0)
					steps_ = byteStream.readUnsignedByte() + 1;
			}
			this.frameSteps[i] = (byte) steps_;
			last--;
		}

		frameCount = (byteStream.readUnsignedByte() + 1) * 306353405;

		for (int i = 0; i < groupCount; i++) {
			com.util.core.cache.SoundEnvelope g = groups[i];
			if (null != g.attackPoints)
				for (int p = 1; p < g.attackPoints.length; p += 2) {
					g.attackPoints[p] = byteStream.readSignedByte();
				}
			if (null != g.releasePoints)
				for (int p = 3; p < g.releasePoints.length - 2; p += 2) {
					g.releasePoints[p] = byteStream.readSignedByte();
				}
		}

		if (null != vibratoPitchCurve)
			for (int b = 1; b < vibratoPitchCurve.length; b += 2) {
				vibratoPitchCurve[b] = byteStream.readSignedByte();
			}

		if (null != vibratoVolumeCurve)
			for (int b = 1; b < vibratoVolumeCurve.length; b += 2) {
				vibratoVolumeCurve[b] = byteStream.readSignedByte();
			}

		for (int i = 0; i < groupCount; i++) {
			com.util.core.cache.SoundEnvelope sound = groups[i];
			if (null != sound.releasePoints) {
				cumulative = 0;
				// Positions are cumulative with at least 1 added per point. Example: bytes 4, 9
				// give 5, 15.
				for (int b = 2; b < sound.releasePoints.length; b += 2) {
					cumulative += byteStream.readUnsignedByte() + 1;
					sound.releasePoints[b] = (byte) cumulative;
				}
			}
		}

		for (int i = 0; i < groupCount; i++) {
			com.util.core.cache.SoundEnvelope sound = groups[i];
			if (null != sound.attackPoints) {
				cumulative = 0;
				// Attack positions start at slot 2; slot 0 stays 0.
				for (int p = 2; p < sound.attackPoints.length; p += 2) {
					cumulative += byteStream.readUnsignedByte() + 1;
					sound.attackPoints[p] = (byte) cumulative;
				}
			}
		}

		// Scales each frame's step by a curve value, with 64 as unity and rounding. Example: step
		// 10 at value 64 gives (640 + 32) >> 6 = 10; at value 32 it gives 5.
		if (vibratoPitchCurve != null) {
			cumulative = byteStream.readUnsignedByte();
			vibratoPitchCurve[0] = (byte) cumulative;
			for (int p = 2; p < vibratoPitchCurve.length; p += 2) {
				cumulative += byteStream.readUnsignedByte() + 1;
				vibratoPitchCurve[p] = (byte) cumulative;
			}

			int groupIndex = vibratoPitchCurve[0];
			int delta = vibratoPitchCurve[1];
			// Frames before the first curve point use the first value.
			for (int i = 0; i < groupIndex; i++) {
				this.frameSteps[i] = (byte) (this.frameSteps[i] * delta + 32 >> 6);
			}
			for (int p = 2; p < vibratoPitchCurve.length; p += 2) {
				int tempGroupIndex = vibratoPitchCurve[p];
				int newDelta = vibratoPitchCurve[p + 1];
				// Between two points, vr grows by (newDelta - delta) per frame, so the scale moves
				// from delta toward newDelta across the span.
				int vr = (tempGroupIndex - groupIndex) * delta
						+ (tempGroupIndex - groupIndex) / 2;
				for (int i = groupIndex; i < tempGroupIndex; i++) {
					int scale = MiscUtil.divideRounded(vr, tempGroupIndex - groupIndex);
					this.frameSteps[i] = (byte) (this.frameSteps[i] * scale + 32 >> 6);
					vr += newDelta - delta;
				}

				groupIndex = tempGroupIndex;
				delta = newDelta;
			}

			// Frames after the last point keep the last value.
			for (int i = groupIndex; i < 128; i++) {
				this.frameSteps[i] = (byte) (this.frameSteps[i] * delta + 32 >> 6);
			}
		}
		// Same curve shape for weights, but additive: each value is doubled and added, and the
		// result is clamped to 0..128.
		if (vibratoVolumeCurve != null) {
			cumulative = byteStream.readUnsignedByte();
			vibratoVolumeCurve[0] = (byte) cumulative;
			for (int i = 2; i < vibratoVolumeCurve.length; i += 2) {
				cumulative += byteStream.readUnsignedByte() + 1;
				vibratoVolumeCurve[i] = (byte) cumulative;
			}

			int noteIndex = vibratoVolumeCurve[0];
			int offset_ = vibratoVolumeCurve[1] << 1;
			for (int i = 0; i < noteIndex; i++) {
				int ii = (frameWeights[i] & 0xFF) + offset_;
				if (ii < 0)
					ii = 0;
				if (ii > 128)
					ii = 128;
				frameWeights[i] = (byte) ii;
			}

			for (int i = 2; i < vibratoVolumeCurve.length; i += 2) {
				int tempNoteIndex = vibratoVolumeCurve[i];
				int tempOffset = vibratoVolumeCurve[i + 1] << 1;
				int vibesss = (tempNoteIndex - noteIndex) * offset_
						+ (tempNoteIndex - noteIndex) / 2;
				for (int ij = noteIndex; ij < tempNoteIndex; ij++) {
					int ii = MiscUtil.divideRounded(vibesss, tempNoteIndex - noteIndex)
							+ (frameWeights[ij] & 0xFF);
					if (ii < 0) {
						ii = 0;
					}
					if (ii > 128) {
						ii = 128;
					}
					frameWeights[ij] = (byte) ii;
					vibesss += tempOffset - offset_;
				}
				noteIndex = tempNoteIndex;
				offset_ = tempOffset;
			}
			for (int ij = noteIndex; ij < 128; ij++) {
				int ii = (frameWeights[ij] & 0xFF) + offset_;
				if (ii < 0) {
					ii = 0;
				}
				if (ii > 128) {
					ii = 128;
				}
				frameWeights[ij] = (byte) ii;
			}
		}
		// Trailing per-group bytes come in this fixed order.
		for (int i = 0; i < groupCount; i++) {
			groups[i].decayRate = byteStream.readUnsignedByte() * 890917585;
		}
		for (int i = 0; i < groupCount; i++) {
			com.util.core.cache.SoundEnvelope sound = groups[i];
			if (null != sound.attackPoints) {
				sound.attackScale = byteStream.readUnsignedByte() * 1553889121;
			}
			if (null != sound.releasePoints) {
				sound.releaseScale = byteStream.readUnsignedByte() * -1467946285;
			}
			// A decay scale, vibrato depth or vibrato delay byte is present only when the earlier
			// value for that group is positive, so the conditions must match the writer.
			if (1753302577 * sound.decayRate > 0) {
				sound.decayScale = byteStream.readUnsignedByte() * 189354207;
			}
		}

		for (int g = 0; g < groupCount; g++) {
			groups[g].vibratoRate = byteStream.readUnsignedByte() * 419117413;
		}

		for (int g = 0; g < groupCount; g++) {
			com.util.core.cache.SoundEnvelope sound = groups[g];
			if (430264429 * sound.vibratoRate > 0) {
				sound.vibratoDepth = byteStream.readUnsignedByte() * -1131925083;
			}
		}

		for (int g = 0; g < groupCount; g++) {
			com.util.core.cache.SoundEnvelope sound = groups[g];
			if (sound.vibratoDepth * 671305261 > 0) {
				sound.vibratoDelay = byteStream.readUnsignedByte() * 1175770411;
			}
		}
	}
}
