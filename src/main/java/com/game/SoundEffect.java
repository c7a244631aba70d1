/*
 * Plays one RawSound's 8-bit samples into an int mix buffer, with pitch, volume, pan, looping and
 * gain ramps. Positions are fixed-point with 8 fractional bits; a pitch of 256 steps one source
 * sample per output frame, and its sign gives the direction. writeSamples applies the loop rules
 * (endless, counted, ping-pong) and hands each stretch to mixSegments or mixSegmentsReverse. These
 * pick one of the static mixers by stereo mode, ramp state and whether pitch is exactly ±256 at a
 * whole sample, while skipSamples advances the same state without output. The mixers write
 * position, volume and gains back into the instance, and nextSegment finishes the coarse ramps set
 * by slideTo or fadeOut one unit per frame.
 */
package com.game;

public final class SoundEffect extends SoundNode
{
	/**
	 * Current mono volume; it may differ from targetVolume while a ramp runs.
	 */
	private int volume;
	private int pitch;
	/**
	 * Volume the current ramp heads for; 0x80000000 means a fade-out that ends the sound.
	 */
	private int targetVolume;
	/**
	 * Per-frame steps for leftGain, volume and rightGain while stepsRemaining is positive.
	 */
	private int leftDelta;
	/**
	 * Negative loops forever, 0 plays straight through, and n allows n more passes through the
	 * loop.
	 */
	private int loopCount;
	/**
	 * Current per-channel gains used by the stereo mixers.
	 */
	private int leftGain;
	private int rightGain;
	/**
	 * Fixed-point read position (sample index << 8); -1 or samples.length << 8 marks a sound that
	 * has run off an end.
	 */
	private int samplePosition;
	/**
	 * Loop bounds as sample indices; loopEnd is exclusive.
	 */
	private int loopStart;
	private int loopEnd;
	/**
	 * When set, the loop reflects at each bound instead of wrapping.
	 */
	private boolean pingPong;
	/**
	 * Frames left in the current ramp; 0 means no ramp.
	 */
	private int stepsRemaining;
	private int volumeDelta;
	/**
	 * Pan from 0 to 16384 with 8192 centred; negative values go through the gain helpers'
	 * negative-pan case.
	 */
	private int pan;
	private int rightDelta;

	// Right channel gain for a volume at a pan of 0..16384; a negative pan mirrors the volume.
	private static int rightGainFor(int i, int i1)
	{
		if(i1 < 0)
			return -i;
		// 0.0001220703125 is 1/8192, so the gain is volume*sqrt(pan/8192): at pan 8192 both
		// channels get the full volume, and at 16384 a volume of 64 gives 64*1.414+0.5 → 91 on the
		// right and 0 on the left.
		return (int)((double)i * Math.sqrt((double)i1 * 0.0001220703125D) + 0.5D);
	}

	// Left channel gain for a volume at a pan of 0..16384; a negative pan leaves the volume as it is.
	private static int leftGainFor(int i, int i1)
	{
		if(i1 < 0)
			return i;
		return (int)((double)i * Math.sqrt((double)(16384 - i1) * 0.0001220703125D) + 0.5D);
	}

	public synchronized void setPan(int i)
	{
		// Applies the pan at once and cancels any ramp; during a fade-out getVolume reports 0, so
		// this leaves the sound silent.
		setTarget(getVolume(), i);
	}

	@Override
	int getMaxValue()
	{
		// Example: an internal volume of 4096 gives 4096*3>>6 = 192.
		int k = volume * 3 >> 6;
		// Branch-free absolute value of k.
		int i = (k ^ k >> 31) + (k >>> 31);
		// Scales the level down by how far playback has got: with no loop, halfway through the
		// sample 192 drops to 96; a counted loop uses the loop start's share of the sample
		// instead.
		if(loopCount == 0)
			i -= (i * samplePosition) / (((RawSound)source).samples.length << 8);
		else
		if(loopCount >= 0)
			i -= (i * loopStart) / ((RawSound)source).samples.length;
		if(i > 255)
			i = 255;
		return i;
	}

	/**
	 * Starts at full target volume with no ramp and the position at the first sample.
	 */
	private SoundEffect(RawSound rawsound, int i, int j, int k)
	{
		source = rawsound;
		loopStart = rawsound.loopStart;
		loopEnd = rawsound.loopEnd;
		pingPong = rawsound.looping;
		pitch = i;
		targetVolume = j;
		pan = k;
		samplePosition = 0;
		recomputeGains();
	}

	/**
	 * Jumps the current volume and gains straight to the target; callers turn the fade-out
	 * sentinel into 0 first, as the gain helpers would treat it as a huge negative volume.
	 */
	private void recomputeGains()
	{
		volume = targetVolume;
		leftGain = leftGainFor(targetVolume, pan);
		rightGain = rightGainFor(targetVolume, pan);
	}

	/**
	 * Takes effect at the next loop boundary check in writeSamples or skipSamples.
	 */
	public synchronized void setLoopCount(int i)
	{
		loopCount = i;
	}

	public synchronized void setVolume(int i)
	{
		// Public volumes are scaled by 64 into the internal units used by targetVolume.
		setTarget(i << 6, getPan());
	}

	// A target volume of 0x80000000 marks a fade-out that stops the sound once it ends.
	public synchronized void fadeOut(int i)
	{
		// Zero steps silences the sound at once and finishes it.
		if(i == 0)
		{
			reset();
			notifyFinished();
			return;
		}
		// Already silent, so there is nothing to ramp down.
		if(leftGain == 0 && rightGain == 0)
		{
			stepsRemaining = 0;
			targetVolume = 0;
			volume = 0;
			notifyFinished();
			return;
		}
		// j ends as the largest magnitude among volume and both gains, and capping the step count
		// at j keeps at least one per-frame delta nonzero; e.g. volume and gains of 100 with
		// fadeOut(1000) gives 100 steps of -1.
		int j = -volume;
		if(volume > j)
			j = volume;
		if(-leftGain > j)
			j = -leftGain;
		if(leftGain > j)
			j = leftGain;
		if(-rightGain > j)
			j = -rightGain;
		if(rightGain > j)
			j = rightGain;
		if(i > j)
			i = j;
		stepsRemaining = i;
		targetVolume = 0x80000000;
		// Integer division truncates, so any remainder is ramped out one unit per frame by
		// nextSegment.
		volumeDelta = -volume / i;
		leftDelta = -leftGain / i;
		rightDelta = -rightGain / i;
	}

	private synchronized void setTarget(int i, int j)
	{
		// Immediate change: any ramp is cancelled and the gains are recomputed from the new
		// target.
		targetVolume = i;
		pan = j;
		stepsRemaining = 0;
		recomputeGains();
	}

	public synchronized int getPan()
	{
		// Every negative pan is reported as -1.
		if(pan < 0)
			return -1;
		else
			return pan;
	}

	public synchronized void setSamplePosition(int i)
	{
		// Limit is in fixed-point units; both clamped extremes, -1 and the limit, read as finished
		// in isFinished.
		int j = ((RawSound)source).samples.length << 8;
		if(i < -1)
			i = -1;
		if(i > j)
			i = j;
		samplePosition = i;
	}

	private void clearFade()
	{
		// Used when playback hits an end mid-ramp: the ramp is completed at once, and a fade-out
		// becomes plain silence.
		if(stepsRemaining == 0)
		{
			return;
		} else
		{
			if(targetVolume == 0x80000000)
				targetVolume = 0;
			stepsRemaining = 0;
			recomputeGains();
			return;
		}
	}

	public synchronized void slideVolume(int i, int j)
	{
		// The volume here is in internal units, without the ×64 that setVolume applies.
		slideTo(i, j, getPan());
	}

	@Override
	public synchronized void skipSamples(int i)
	{
		// skipSamples keeps the same state as writeSamples without writing any output.
		if(stepsRemaining > 0)
			if(i >= stepsRemaining)
			{
				// The fade-out ends inside the skipped span: the sound goes silent and finishes,
				// and the position advances only by the frames the fade lasted.
				if(targetVolume == 0x80000000)
				{
					targetVolume = 0;
					volume = rightGain = leftGain = 0;
					notifyFinished();
					i = stepsRemaining;
				}
				stepsRemaining = 0;
				// Snaps volume and gains to the target so no truncation remainder is left.
				recomputeGains();
			} else
			{
				// Ramp still running: advance it linearly by the skipped frames.
				volume += volumeDelta * i;
				leftGain += leftDelta * i;
				rightGain += rightDelta * i;
				stepsRemaining -= i;
			}
		RawSound rawsound = (RawSound)source;
		int k = loopStart << 8;
		int l = loopEnd << 8;
		int i1 = rawsound.samples.length << 8;
		int j1;
		// An empty or inverted loop is treated as no loop, which also keeps the modulo by j1 below
		// from dividing by zero.
		if((j1 = l - k) <= 0)
			loopCount = 0;
		// Before the start: a reverse or stopped sound finishes, a forward one restarts at sample
		// 0.
		if(samplePosition < 0)
		{
			if(pitch <= 0)
			{
				clearFade();
				notifyFinished();
				return;
			}
			samplePosition = 0;
		}
		if(samplePosition >= i1)
		{
			if(pitch >= 0)
			{
				clearFade();
				notifyFinished();
				return;
			}
			samplePosition = i1 - 1;
		}
		// E.g. pitch 512 over 10 frames adds 5120, i.e. 20 samples.
		samplePosition += pitch * i;
		if(loopCount < 0)
		{
			// Endless ping-pong: reflect off each bound until the position lies inside the loop,
			// flipping direction every time.
			if(pingPong)
			{
				boolean flag;
				if(pitch < 0)
				{
					if(samplePosition >= k)
						return;
					flag = false;
				} else
				{
					flag = true;
				}
				do
				{
					if(flag)
					{
						if(samplePosition >= l)
						{
							// Mirrors the overshoot about the bound: with l = 51200, position
							// 51300 becomes 51099.
							samplePosition = l + l - 1 - samplePosition;
							pitch = -pitch;
							if(samplePosition < k)
								flag = false;
							else
								return;
						} else
						{
							return;
						}
					} else
					{
						samplePosition = k + k - 1 - samplePosition;
						pitch = -pitch;
						flag = true;
					}
				} while(true);
			}
			// Endless wrap: with a loop of samples 100..200 (k = 25600, j1 = 25600), position
			// 52000 becomes 25600 + 26400 % 25600 = 26400.
			if(pitch < 0)
			{
				if(samplePosition < k)
					samplePosition = l - 1 - (l - 1 - samplePosition) % j1;
			} else
			if(samplePosition >= l)
				samplePosition = k + (samplePosition - k) % j1;
			return;
		}
		// Counted loops: each reflection or wrap consumes one pass, and a large jump can consume
		// several at once.
		if(loopCount > 0)
		{
			if(pingPong)
			{
				if(pitch < 0)
				{
					if(samplePosition >= k)
						return;
					samplePosition = k + k - 1 - samplePosition;
					pitch = -pitch;
					--loopCount;
				}
				// Alternating reflections off the end and the start, stopping when the position is
				// inside or the count reaches zero.
				if(loopCount != 0)
					do
					{
						if(samplePosition < l)
							return;
						samplePosition = l + l - 1 - samplePosition;
						pitch = -pitch;
						if(--loopCount == 0)
							break;
						if(samplePosition >= k)
							return;
						samplePosition = k + k - 1 - samplePosition;
						pitch = -pitch;
					} while(--loopCount != 0);
			} else
			if(pitch < 0)
			{
				if(samplePosition >= k)
					return;
				int k1;
				if((k1 = (l - 1 - samplePosition) / j1) < loopCount)
				{
					samplePosition += j1 * k1;
					loopCount -= k1;
					return;
				}
				samplePosition += j1 * loopCount;
				loopCount = 0;
			} else
			{
				if(samplePosition < l)
					return;
				int l1;
				// l1 counts whole loop lengths overshot; if that uses up loopCount, the position
				// keeps the remainder past the loop and the end-of-sample check below applies.
				if((l1 = (samplePosition - k) / j1) < loopCount)
				{
					samplePosition -= j1 * l1;
					loopCount -= l1;
					return;
				}
				samplePosition -= j1 * loopCount;
				loopCount = 0;
			}
		}
		// Out of loops: clamp to -1 or the sample length so isFinished reports true, and finish.
		if(pitch < 0)
		{
			if(samplePosition < 0)
			{
				samplePosition = -1;
				clearFade();
				notifyFinished();
			}
		} else
		if(samplePosition >= i1)
		{
			samplePosition = i1;
			clearFade();
			notifyFinished();
		}
	}

	public synchronized void setPitch(int i)
	{
		// Keeps the current direction and only changes the speed.
		if(pitch < 0)
			pitch = -i;
		else
			pitch = i;
	}

	/**
	 * Mono mixer for pitch exactly 256 at a whole sample, with a volume ramp. i is the fixed-point
	 * position, j the output index, k and l the volume and its step, i1 the output limit and j1
	 * the fixed-point end; it returns the next output index.
	 */
	private static int mixForwardFlat(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, SoundEffect soundeffect)
	{
		i >>= 8;
		j1 >>= 8;
		// Volume is carried ×4 so that byte*volume matches the scale of the interpolating mixers.
		k <<= 2;
		l <<= 2;
		int k1;
		// Frames until the end, capped at the output limit: position 10<<8, end 50<<8, output 0
		// and limit 100 give 40 frames.
		if((k1 = (j + j1) - i) > i1)
			k1 = i1;
		// Only volume is used here, but the stereo gains advance by the same frame count so they
		// keep pace with the ramp.
		soundeffect.leftGain += soundeffect.leftDelta * (k1 - j);
		soundeffect.rightGain += soundeffect.rightDelta * (k1 - j);
		// Unrolled by four; lowering the bound by 3 keeps the four writes inside it, and the
		// second loop mixes the remainder.
		for(k1 -= 3; j < k1;)
		{
			ai[j++] += abyte0[i++] * k;
			k += l;
			ai[j++] += abyte0[i++] * k;
			k += l;
			ai[j++] += abyte0[i++] * k;
			k += l;
			ai[j++] += abyte0[i++] * k;
			k += l;
		}

		for(k1 += 3; j < k1;)
		{
			ai[j++] += abyte0[i++] * k;
			k += l;
		}

		// Writes back the ramped volume and the whole-sample position.
		soundeffect.volume = k >> 2;
		soundeffect.samplePosition = i << 8;
		return j;
	}

	private synchronized void reset()
	{
		// Cuts the target to 0 at once while keeping the pan.
		setTarget(0, getPan());
	}

	/**
	 * Reverse version of mixForwardFlat; it reads down to and including the sample at the end
	 * position, so a stop at loop start leaves the position just below it.
	 */
	private static int mixReverseFlat(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, SoundEffect soundeffect)
	{
		i >>= 8;
		j1 >>= 8;
		k <<= 2;
		l <<= 2;
		int k1;
		if((k1 = (j + i) - (j1 - 1)) > i1)
			k1 = i1;
		soundeffect.leftGain += soundeffect.leftDelta * (k1 - j);
		soundeffect.rightGain += soundeffect.rightDelta * (k1 - j);
		for(k1 -= 3; j < k1;)
		{
			ai[j++] += abyte0[i--] * k;
			k += l;
			ai[j++] += abyte0[i--] * k;
			k += l;
			ai[j++] += abyte0[i--] * k;
			k += l;
			ai[j++] += abyte0[i--] * k;
			k += l;
		}

		for(k1 += 3; j < k1;)
		{
			ai[j++] += abyte0[i--] * k;
			k += l;
		}

		soundeffect.volume = k >> 2;
		soundeffect.samplePosition = i << 8;
		return j;
	}

	/**
	 * Mono mixer for unit pitch with a constant volume and no ramp.
	 */
	private static int mixForwardUnit(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, SoundEffect soundeffect)
	{
		i >>= 8;
		i1 >>= 8;
		k <<= 2;
		int j1;
		if((j1 = (j + i1) - i) > l)
			j1 = l;
		for(j1 -= 3; j < j1;)
		{
			ai[j++] += abyte0[i++] * k;
			ai[j++] += abyte0[i++] * k;
			ai[j++] += abyte0[i++] * k;
			ai[j++] += abyte0[i++] * k;
		}

		for(j1 += 3; j < j1;)
			ai[j++] += abyte0[i++] * k;

		soundeffect.samplePosition = i << 8;
		return j;
	}

	/**
	 * Reverse counterpart of mixForwardUnit.
	 */
	private static int mixReverseUnit(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, SoundEffect soundeffect)
	{
		i >>= 8;
		i1 >>= 8;
		k <<= 2;
		int j1;
		if((j1 = (j + i) - (i1 - 1)) > l)
			j1 = l;
		for(j1 -= 3; j < j1;)
		{
			ai[j++] += abyte0[i--] * k;
			ai[j++] += abyte0[i--] * k;
			ai[j++] += abyte0[i--] * k;
			ai[j++] += abyte0[i--] * k;
		}

		for(j1 += 3; j < j1;)
			ai[j++] += abyte0[i--] * k;

		soundeffect.samplePosition = i << 8;
		return j;
	}

	/**
	 * Stereo mixer for unit pitch with constant gains k and l, writing interleaved left/right
	 * pairs.
	 */
	private static int mixForwardStereo(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, SoundEffect soundeffect)
	{
		i >>= 8;
		j1 >>= 8;
		k <<= 2;
		l <<= 2;
		int k1;
		if((k1 = (j + j1) - i) > i1)
			k1 = i1;
		// Frame indices are doubled to index the interleaved buffer, and the return value halves
		// them back into frames.
		j <<= 1;
		k1 <<= 1;
		int l1;
		for(k1 -= 6; j < k1;)
		{
			l1 = abyte0[i++];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
			l1 = abyte0[i++];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
			l1 = abyte0[i++];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
			l1 = abyte0[i++];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
		}

		for(k1 += 6; j < k1;)
		{
			l1 = abyte0[i++];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
		}

		soundeffect.samplePosition = i << 8;
		return j >> 1;
	}

	/**
	 * Reverse counterpart of mixForwardStereo.
	 */
	private static int mixReverseStereo(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, SoundEffect soundeffect)
	{
		i >>= 8;
		j1 >>= 8;
		k <<= 2;
		l <<= 2;
		int k1;
		if((k1 = (j + i) - (j1 - 1)) > i1)
			k1 = i1;
		j <<= 1;
		k1 <<= 1;
		int l1;
		for(k1 -= 6; j < k1;)
		{
			l1 = abyte0[i--];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
			l1 = abyte0[i--];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
			l1 = abyte0[i--];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
			l1 = abyte0[i--];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
		}

		for(k1 += 6; j < k1;)
		{
			l1 = abyte0[i--];
			ai[j++] += l1 * k;
			ai[j++] += l1 * l;
		}

		soundeffect.samplePosition = i << 8;
		return j >> 1;
	}

	/**
	 * Stereo unit-pitch mixer with both gains ramping by i1 and j1 per frame.
	 */
	private static int mixForwardStereoUnit(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, int k1, int l1, SoundEffect soundeffect)
	{
		i >>= 8;
		l1 >>= 8;
		k <<= 2;
		l <<= 2;
		i1 <<= 2;
		j1 <<= 2;
		int i2;
		if((i2 = (j + l1) - i) > k1)
			i2 = k1;
		// The mono volume advances by the frames mixed to stay in step with the gain ramp.
		soundeffect.volume += soundeffect.volumeDelta * (i2 - j);
		j <<= 1;
		i2 <<= 1;
		int j2;
		for(i2 -= 6; j < i2;)
		{
			j2 = abyte0[i++];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
			j2 = abyte0[i++];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
			j2 = abyte0[i++];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
			j2 = abyte0[i++];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
		}

		for(i2 += 6; j < i2;)
		{
			j2 = abyte0[i++];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
		}

		// Gains were carried ×4 and are stored back unscaled.
		soundeffect.leftGain = k >> 2;
		soundeffect.rightGain = l >> 2;
		soundeffect.samplePosition = i << 8;
		return j >> 1;
	}

	/**
	 * Reverse counterpart of mixForwardStereoUnit.
	 */
	private static int mixReverseStereoUnit(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, int k1, int l1, SoundEffect soundeffect)
	{
		i >>= 8;
		l1 >>= 8;
		k <<= 2;
		l <<= 2;
		i1 <<= 2;
		j1 <<= 2;
		int i2;
		if((i2 = (j + i) - (l1 - 1)) > k1)
			i2 = k1;
		soundeffect.volume += soundeffect.volumeDelta * (i2 - j);
		j <<= 1;
		i2 <<= 1;
		int j2;
		for(i2 -= 6; j < i2;)
		{
			j2 = abyte0[i--];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
			j2 = abyte0[i--];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
			j2 = abyte0[i--];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
			j2 = abyte0[i--];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
		}

		for(i2 += 6; j < i2;)
		{
			j2 = abyte0[i--];
			ai[j++] += j2 * k;
			k += i1;
			ai[j++] += j2 * l;
			l += j1;
		}

		soundeffect.leftGain = k >> 2;
		soundeffect.rightGain = l >> 2;
		soundeffect.samplePosition = i << 8;
		return j >> 1;
	}

	/**
	 * Mono mixer with linear interpolation and a volume ramp, for any pitch k1. l1 is the sample
	 * just past the end, used for the last interpolations.
	 */
	private static int mixInterpolatedFlat(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, SoundEffect soundeffect, int k1, int l1)
	{
		// Subtracting delta*start here and adding delta*end below advances the gains by exactly
		// the frames mixed.
		soundeffect.leftGain -= soundeffect.leftDelta * j;
		soundeffect.rightGain -= soundeffect.rightDelta * j;
		int i2;
		// First span: frames whose index and index+1 both lie before the end. Pitch 0 never
		// advances the position, so the whole output is used.
		if(k1 == 0 || (i2 = j + (j1 - i + k1 - 257) / k1) > i1)
			i2 = i1;
		int j2;
		int k2;
		while(j < i2)
		{
			j2 = i >> 8;
			k2 = abyte0[j2];
			// E.g. samples 10 and 20 at fraction 128 give 2560+1280 = 3840 = 15<<8; times k >>6
			// gives 15*k*4, the same scale as the unit-pitch mixers.
			ai[j++] += ((k2 << 8) + (abyte0[j2 + 1] - k2) * (i & 0xff)) * k >> 6;
			k += l;
			i += k1;
		}
		// Second span: the last frames before the end, interpolating towards l1 instead of reading
		// past the boundary.
		if(k1 == 0 || (i2 = j + (j1 - i + k1 - 1) / k1) > i1)
			i2 = i1;
		j2 = l1;
		while(j < i2)
		{
			k2 = abyte0[i >> 8];
			ai[j++] += ((k2 << 8) + (j2 - k2) * (i & 0xff)) * k >> 6;
			k += l;
			i += k1;
		}
		soundeffect.leftGain += soundeffect.leftDelta * j;
		soundeffect.rightGain += soundeffect.rightDelta * j;
		soundeffect.volume = k;
		soundeffect.samplePosition = i;
		return j;
	}

	/**
	 * Reverse interpolating mono mixer with a volume ramp; it blends each sample with the one
	 * below it, and l1 stands in for the sample beyond the lower bound.
	 */
	private static int mixInterpolatedFlatReverse(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, SoundEffect soundeffect, int k1, int l1)
	{
		soundeffect.leftGain -= soundeffect.leftDelta * j;
		soundeffect.rightGain -= soundeffect.rightDelta * j;
		int i2;
		// Frames whose lower neighbour index-1 still lies at or above the end.
		if(k1 == 0 || (i2 = j + (j1 + 256 - i + k1) / k1) > i1)
			i2 = i1;
		int j2;
		int k2;
		while(j < i2)
		{
			j2 = i >> 8;
			k2 = abyte0[j2 - 1];
			ai[j++] += ((k2 << 8) + (abyte0[j2] - k2) * (i & 0xff)) * k >> 6;
			k += l;
			i += k1;
		}
		if(k1 == 0 || (i2 = j + (j1 - i + k1) / k1) > i1)
			i2 = i1;
		k2 = l1;
		j2 = k1;
		while(j < i2)
		{
			ai[j++] += ((k2 << 8) + (abyte0[i >> 8] - k2) * (i & 0xff)) * k >> 6;
			k += l;
			i += j2;
		}
		soundeffect.leftGain += soundeffect.leftDelta * j;
		soundeffect.rightGain += soundeffect.rightDelta * j;
		soundeffect.volume = k;
		soundeffect.samplePosition = i;
		return j;
	}

	/**
	 * Mono interpolating mixer with a constant volume.
	 */
	private static int mixInterpolatedForward(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, SoundEffect soundeffect, int j1, int k1)
	{
		int l1;
		if(j1 == 0 || (l1 = j + (i1 - i + j1 - 257) / j1) > l)
			l1 = l;
		int i2;
		int j2;
		while(j < l1)
		{
			i2 = i >> 8;
			j2 = abyte0[i2];
			ai[j++] += ((j2 << 8) + (abyte0[i2 + 1] - j2) * (i & 0xff)) * k >> 6;
			i += j1;
		}
		if(j1 == 0 || (l1 = j + (i1 - i + j1 - 1) / j1) > l)
			l1 = l;
		i2 = k1;
		while(j < l1)
		{
			j2 = abyte0[i >> 8];
			ai[j++] += ((j2 << 8) + (i2 - j2) * (i & 0xff)) * k >> 6;
			i += j1;
		}
		soundeffect.samplePosition = i;
		return j;
	}

	/**
	 * Reverse interpolating mono mixer with a constant volume.
	 */
	private static int mixInterpolatedReverse(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, SoundEffect soundeffect, int j1, int k1)
	{
		int l1;
		if(j1 == 0 || (l1 = j + (i1 + 256 - i + j1) / j1) > l)
			l1 = l;
		int i2;
		int j2;
		while(j < l1)
		{
			i2 = i >> 8;
			j2 = abyte0[i2 - 1];
			ai[j++] += ((j2 << 8) + (abyte0[i2] - j2) * (i & 0xff)) * k >> 6;
			i += j1;
		}
		if(j1 == 0 || (l1 = j + (i1 - i + j1) / j1) > l)
			l1 = l;
		j2 = k1;
		i2 = j1;
		while(j < l1)
		{
			ai[j++] += ((j2 << 8) + (abyte0[i >> 8] - j2) * (i & 0xff)) * k >> 6;
			i += i2;
		}
		soundeffect.samplePosition = i;
		return j;
	}

	/**
	 * Stereo interpolating mixer with ramped gains; the mono volume uses the same
	 * subtract-then-add trick to advance by the frames mixed.
	 */
	private static int mixInterpolatedStereo(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, int k1, int l1, SoundEffect soundeffect, 
			int i2, int j2)
	{
		soundeffect.volume -= soundeffect.volumeDelta * j;
		int k2;
		if(i2 == 0 || (k2 = j + (l1 - i + i2 - 257) / i2) > k1)
			k2 = k1;
		j <<= 1;
		k2 <<= 1;
		int l2;
		int i3;
		while(j < k2)
		{
			l2 = i >> 8;
			i3 = abyte0[l2];
			i3 = (i3 << 8) + (abyte0[l2 + 1] - i3) * (i & 0xff);
			ai[j++] += i3 * k >> 6;
			k += i1;
			ai[j++] += i3 * l >> 6;
			l += j1;
			i += i2;
		}
		// j is halved back to a frame index before computing the second span's bound.
		if(i2 == 0 || (k2 = (j >> 1) + (l1 - i + i2 - 1) / i2) > k1)
			k2 = k1;
		k2 <<= 1;
		l2 = j2;
		while(j < k2)
		{
			i3 = abyte0[i >> 8];
			i3 = (i3 << 8) + (l2 - i3) * (i & 0xff);
			ai[j++] += i3 * k >> 6;
			k += i1;
			ai[j++] += i3 * l >> 6;
			l += j1;
			i += i2;
		}
		j >>= 1;
		soundeffect.volume += soundeffect.volumeDelta * j;
		soundeffect.leftGain = k;
		soundeffect.rightGain = l;
		soundeffect.samplePosition = i;
		return j;
	}

	/**
	 * Reverse counterpart of mixInterpolatedStereo.
	 */
	private static int mixInterpolatedStereoReverse(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, int k1, int l1, SoundEffect soundeffect, 
			int i2, int j2)
	{
		soundeffect.volume -= soundeffect.volumeDelta * j;
		int k2;
		if(i2 == 0 || (k2 = j + (l1 + 256 - i + i2) / i2) > k1)
			k2 = k1;
		j <<= 1;
		k2 <<= 1;
		int l2;
		int i3;
		while(j < k2)
		{
			l2 = i >> 8;
			i3 = abyte0[l2 - 1];
			i3 = (i3 << 8) + (abyte0[l2] - i3) * (i & 0xff);
			ai[j++] += i3 * k >> 6;
			k += i1;
			ai[j++] += i3 * l >> 6;
			l += j1;
			i += i2;
		}
		if(i2 == 0 || (k2 = (j >> 1) + (l1 - i + i2) / i2) > k1)
			k2 = k1;
		k2 <<= 1;
		l2 = j2;
		while(j < k2)
		{
			i3 = (l2 << 8) + (abyte0[i >> 8] - l2) * (i & 0xff);
			ai[j++] += i3 * k >> 6;
			k += i1;
			ai[j++] += i3 * l >> 6;
			l += j1;
			i += i2;
		}
		j >>= 1;
		soundeffect.volume += soundeffect.volumeDelta * j;
		soundeffect.leftGain = k;
		soundeffect.rightGain = l;
		soundeffect.samplePosition = i;
		return j;
	}

	/**
	 * Stereo interpolating mixer with constant gains k and l.
	 */
	private static int mixInterpolatedStereoLoop(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, SoundEffect soundeffect, int k1, 
			int l1)
	{
		int i2;
		if(k1 == 0 || (i2 = j + (j1 - i + k1 - 257) / k1) > i1)
			i2 = i1;
		j <<= 1;
		i2 <<= 1;
		int j2;
		int k2;
		while(j < i2)
		{
			j2 = i >> 8;
			k2 = abyte0[j2];
			k2 = (k2 << 8) + (abyte0[j2 + 1] - k2) * (i & 0xff);
			ai[j++] += k2 * k >> 6;
			ai[j++] += k2 * l >> 6;
			i += k1;
		}
		if(k1 == 0 || (i2 = (j >> 1) + (j1 - i + k1 - 1) / k1) > i1)
			i2 = i1;
		i2 <<= 1;
		j2 = l1;
		while(j < i2)
		{
			k2 = abyte0[i >> 8];
			k2 = (k2 << 8) + (j2 - k2) * (i & 0xff);
			ai[j++] += k2 * k >> 6;
			ai[j++] += k2 * l >> 6;
			i += k1;
		}
		soundeffect.samplePosition = i;
		return j >> 1;
	}

	/**
	 * Reverse counterpart of mixInterpolatedStereoLoop.
	 */
	private static int mixInterpolatedStereoLoopReverse(byte abyte0[], int ai[], int i, int j, int k, 
			int l, int i1, int j1, SoundEffect soundeffect, int k1, 
			int l1)
	{
		int i2;
		if(k1 == 0 || (i2 = j + (j1 + 256 - i + k1) / k1) > i1)
			i2 = i1;
		j <<= 1;
		i2 <<= 1;
		int j2;
		int k2;
		while(j < i2)
		{
			j2 = i >> 8;
			k2 = abyte0[j2 - 1];
			k2 = (k2 << 8) + (abyte0[j2] - k2) * (i & 0xff);
			ai[j++] += k2 * k >> 6;
			ai[j++] += k2 * l >> 6;
			i += k1;
		}
		if(k1 == 0 || (i2 = (j >> 1) + (j1 - i + k1) / k1) > i1)
			i2 = i1;
		i2 <<= 1;
		j2 = l1;
		while(j < i2)
		{
			k2 = (j2 << 8) + (abyte0[i >> 8] - j2) * (i & 0xff);
			ai[j++] += k2 * k >> 6;
			ai[j++] += k2 * l >> 6;
			i += k1;
		}
		soundeffect.samplePosition = i;
		return j >> 1;
	}

	public synchronized boolean isFinished()
	{
		// True once the position is clamped to -1 or the sample length.
		if(samplePosition < 0 || samplePosition >= ((RawSound)source).samples.length << 8)
			return true;
		else
			return false;
	}

	/** True while the stream is still in its mixer; it leaves the mixer when it has played out. */
	public synchronized boolean isOn()
	{
		return next != null;
	}

	public synchronized boolean isFading()
	{
		// True during any ramp, whether a slide or a fade-out.
		if(stepsRemaining != 0)
			return true;
		else
			return false;
	}

	@Override
	int getLength()
	{
		// Zero only when the sound is silent with no ramp pending.
		if(targetVolume == 0 && stepsRemaining == 0)
			return 0;
		else
			return 1;
	}

	@Override
	SoundNode getNext()
	{
		// Leaf node with no children.
		return null;
	}

	@Override
	SoundNode getPrevious()
	{
		return null;
	}

	public synchronized int getPitch()
	{
		if(pitch < 0)
			return -pitch;
		else
			return pitch;
	}

	public synchronized int getVolume()
	{
		// Hides the fade-out sentinel.
		if(targetVolume == 0x80000000)
			return 0;
		else
			return targetVolume;
	}

	// Starts the next ramp towards the target gains; true once a fade-out has finished the sound.
	private boolean nextSegment()
	{
		int i = targetVolume;
		int j;
		int k;
		// A fade-out heads for zero on every channel.
		if(i == 0x80000000)
		{
			k = 0;
			j = 0;
			i = 0;
		} else
		{
			j = leftGainFor(i, pan);
			k = rightGainFor(i, pan);
		}
		// All targets reached: a fade-out finishes the sound, and any other ramp settles on exact
		// gains and mixing continues unramped.
		if(volume == i && leftGain == j && rightGain == k)
		{
			if(targetVolume == 0x80000000)
			{
				targetVolume = 0;
				volume = rightGain = leftGain = 0;
				notifyFinished();
				return true;
			}
			recomputeGains();
			return false;
		}
		// Unit steps towards each target, running for the smallest nonzero gap: a volume gap of 3
		// and a left gap of 2 give 2 frames, then another call covers the last 1.
		if(volume < i)
		{
			volumeDelta = 1;
			stepsRemaining = i - volume;
		} else
		if(volume > i)
		{
			volumeDelta = -1;
			stepsRemaining = volume - i;
		} else
		{
			volumeDelta = 0;
		}
		if(leftGain < j)
		{
			leftDelta = 1;
			if(stepsRemaining == 0 || stepsRemaining > j - leftGain)
				stepsRemaining = j - leftGain;
		} else
		if(leftGain > j)
		{
			leftDelta = -1;
			if(stepsRemaining == 0 || stepsRemaining > leftGain - j)
				stepsRemaining = leftGain - j;
		} else
		{
			leftDelta = 0;
		}
		if(rightGain < k)
		{
			rightDelta = 1;
			if(stepsRemaining == 0 || stepsRemaining > k - rightGain)
				stepsRemaining = k - rightGain;
		} else
		if(rightGain > k)
		{
			rightDelta = -1;
			if(stepsRemaining == 0 || stepsRemaining > rightGain - k)
				stepsRemaining = rightGain - k;
		} else
		{
			rightDelta = 0;
		}
		return false;
	}

	public synchronized void slideTo(int i, int j, int k)
	{
		// Zero frames applies the target at once.
		if(i == 0)
		{
			setTarget(j, k);
			return;
		}
		int l = leftGainFor(j, k);
		int i1 = rightGainFor(j, k);
		// Gains already match, so no ramp is started.
		if(leftGain == l && rightGain == i1)
		{
			stepsRemaining = 0;
			return;
		}
		// j1 becomes the largest gap, and capping the frame count at it keeps at least one step
		// nonzero.
		int j1 = j - volume;
		if(volume - j > j1)
			j1 = volume - j;
		if(l - leftGain > j1)
			j1 = l - leftGain;
		if(leftGain - l > j1)
			j1 = leftGain - l;
		if(i1 - rightGain > j1)
			j1 = i1 - rightGain;
		if(rightGain - i1 > j1)
			j1 = rightGain - i1;
		if(i > j1)
			i = j1;
		stepsRemaining = i;
		targetVolume = j;
		pan = k;
		// Truncated steps: ramping gains 0→4096 over 100 frames steps 40 per frame, reaching 4000,
		// and nextSegment then covers the last 96 one unit per frame.
		volumeDelta = (j - volume) / i;
		leftDelta = (l - leftGain) / i;
		rightDelta = (i1 - rightGain) / i;
	}

	public synchronized void playBackwards()
	{
		// Absolute value, then negated so playback runs backwards at the same speed.
		pitch = (pitch ^ pitch >> 31) + (pitch >>> 31);
		pitch = -pitch;
	}

	/**
	 * Returns null for a sound with no samples, as a zero length would divide by zero in getMaxValue.
	 */
	public static SoundEffect create(RawSound rawsound, int i, int j, int k)
	{
		if(rawsound.samples != null && rawsound.samples.length != 0)
			return new SoundEffect(rawsound, i, j, k);
		else
			return null;
	}

	@Override
	public synchronized void writeSamples(int ai[], int i, int j)
	{
		// Silent with no ramp: only advance the position.
		if(targetVolume == 0 && stepsRemaining == 0)
		{
			skipSamples(j);
			return;
		}
		RawSound rawsound = (RawSound)source;
		int k1 = loopStart << 8;
		int l1 = loopEnd << 8;
		int i2 = rawsound.samples.length << 8;
		int j2;
		// As in skipSamples, an empty loop disables looping and avoids a modulo by zero.
		if((j2 = l1 - k1) <= 0)
			loopCount = 0;
		// k is the output cursor and j becomes the exclusive output end.
		int k = i;
		j += i;
		if(samplePosition < 0)
		{
			if(pitch <= 0)
			{
				clearFade();
				notifyFinished();
				return;
			}
			samplePosition = 0;
		}
		if(samplePosition >= i2)
		{
			if(pitch >= 0)
			{
				clearFade();
				notifyFinished();
				return;
			}
			samplePosition = i2 - 1;
		}
		// Endless looping; mixing is cut at each bound so the position can be reflected or wrapped
		// before it runs on.
		if(loopCount < 0)
		{
			if(pingPong)
			{
				boolean flag;
				if(pitch < 0)
				{
					// When reflecting at loop start the edge sample repeats, so samples[loopStart]
					// is the neighbour past the bound.
					k = mixSegmentsReverse(ai, k, k1, j, rawsound.samples[loopStart]);
					if(samplePosition >= k1)
						return;
					flag = false;
				} else
				{
					flag = true;
				}
				do
				{
					if(flag)
					{
						// Likewise samples[loopEnd - 1] is the neighbour past the upper bound.
						k = mixSegments(ai, k, l1, j, rawsound.samples[loopEnd - 1]);
						if(samplePosition >= l1)
						{
							samplePosition = l1 + l1 - 1 - samplePosition;
							pitch = -pitch;
							k = mixSegmentsReverse(ai, k, k1, j, rawsound.samples[loopStart]);
							if(samplePosition < k1)
								flag = false;
							else
								return;
						} else
						{
							return;
						}
					} else
					{
						samplePosition = k1 + k1 - 1 - samplePosition;
						pitch = -pitch;
						flag = true;
					}
				} while(true);
			}
			// A reverse wrap lands at the loop end, so samples[loopEnd - 1] follows the lower
			// bound.
			if(pitch < 0)
			{
				do
				{
					k = mixSegmentsReverse(ai, k, k1, j, rawsound.samples[loopEnd - 1]);
					if(samplePosition < k1)
						samplePosition = l1 - 1 - (l1 - 1 - samplePosition) % j2;
					else
						return;
				} while(true);
			}
			// A forward wrap lands at the loop start, so samples[loopStart] follows the upper
			// bound.
			do
			{
				k = mixSegments(ai, k, l1, j, rawsound.samples[loopStart]);
				if(samplePosition >= l1)
					samplePosition = k1 + (samplePosition - k1) % j2;
				else
					return;
			} while(true);
		}
		// Counted loops follow the same rules as skipSamples, mixing each stretch before moving
		// the position.
		if(loopCount > 0)
		{
			if(pingPong)
			{
				if(pitch < 0)
				{
					k = mixSegmentsReverse(ai, k, k1, j, rawsound.samples[loopStart]);
					if(samplePosition >= k1)
						return;
					samplePosition = k1 + k1 - 1 - samplePosition;
					pitch = -pitch;
					--loopCount;
				}
				if(loopCount != 0)
					do
					{
						k = mixSegments(ai, k, l1, j, rawsound.samples[loopEnd - 1]);
						if(samplePosition < l1)
							return;
						samplePosition = l1 + l1 - 1 - samplePosition;
						pitch = -pitch;
						if(--loopCount == 0)
							break;
						k = mixSegmentsReverse(ai, k, k1, j, rawsound.samples[loopStart]);
						if(samplePosition >= k1)
							return;
						samplePosition = k1 + k1 - 1 - samplePosition;
						pitch = -pitch;
					} while(--loopCount != 0);
			} else
			if(pitch < 0)
			{
				do
				{
					k = mixSegmentsReverse(ai, k, k1, j, rawsound.samples[loopEnd - 1]);
					if(samplePosition >= k1)
						return;
					int l2;
					if((l2 = (l1 - 1 - samplePosition) / j2) < loopCount)
					{
						samplePosition += j2 * l2;
						loopCount -= l2;
					} else
					{
						samplePosition += j2 * loopCount;
						loopCount = 0;
						break;
					}
				} while(true);
			} else
			do
			{
				k = mixSegments(ai, k, l1, j, rawsound.samples[loopStart]);
				if(samplePosition < l1)
					return;
				int i3;
				if((i3 = (samplePosition - k1) / j2) < loopCount)
				{
					samplePosition -= j2 * i3;
					loopCount -= i3;
				} else
				{
					samplePosition -= j2 * loopCount;
					loopCount = 0;
					break;
				}
			} while(true);
		}
		// Out of loops: play to the sample's end with 0 as the neighbour past it, then clamp and
		// finish.
		if(pitch < 0)
		{
			mixSegmentsReverse(ai, k, 0, j, 0);
			if(samplePosition < 0)
			{
				samplePosition = -1;
				clearFade();
				notifyFinished();
			}
		} else
		{
			mixSegments(ai, k, i2, j, 0);
			if(samplePosition >= i2)
			{
				samplePosition = i2;
				clearFade();
				notifyFinished();
			}
		}
	}
	
	/**
	 * Mixes forward from output index i until the output end k or the fixed-point bound j, using l
	 * as the sample past j, and returns the next output index.
	 */
	private int mixSegments(int ai[], int i, int j, int k, int l)
	{
		do
		{
			if(stepsRemaining > 0)
			{
				int i1;
				// A ramped call stops where the ramp ends, so nextSegment can start the next one.
				if((i1 = i + stepsRemaining) > k)
					i1 = k;
				// Adding the start index here and subtracting the returned index below takes off
				// the frames just mixed.
				stepsRemaining += i;
				// The cheap unit-pitch mixers need pitch 256 and a position on a whole sample.
				if(pitch == 256 && (samplePosition & 0xff) == 0)
				{
					if(ScriptExecutor2.stereo)
						i = mixForwardStereoUnit(((RawSound)source).samples, ai, 
								samplePosition, i, leftGain, rightGain, leftDelta, 
								rightDelta, i1, j, this);
					else
						i = mixForwardFlat(((RawSound)source).samples, ai, 
								samplePosition, i, volume, volumeDelta, i1, j, 
								this);
				} else
				if(ScriptExecutor2.stereo)
					i = mixInterpolatedStereo(((RawSound)source).samples, ai, 
							samplePosition, i, leftGain, rightGain, leftDelta, 
							rightDelta, i1, j, this, pitch, l);
				else
					i = mixInterpolatedFlat(((RawSound)source).samples, ai, 
							samplePosition, i, volume, volumeDelta, i1, j, 
							this, pitch, l);
				stepsRemaining -= i;
				if(stepsRemaining == 0)
				{
					// True means a fade-out just silenced the sound, so the whole output counts as
					// used.
					if(nextSegment())
						return k;
				} else
				{
					// Ramp still running, so mixing stopped at the bound or the output end.
					return i;
				}
			} else
			{
				// No ramp: mix with the current volume or gains in one pass.
				if(pitch == 256 && (samplePosition & 0xff) == 0)
				{
					if(ScriptExecutor2.stereo)
						i = mixForwardStereo(((RawSound)source).samples, ai, 
								samplePosition, i, leftGain, rightGain, k, j, this);
					else
						i = mixForwardUnit(((RawSound)source).samples, ai, 
								samplePosition, i, volume, k, j, this);
				} else
				if(ScriptExecutor2.stereo)
					i = mixInterpolatedStereoLoop(((RawSound)source).samples, ai, 
							samplePosition, i, leftGain, rightGain, k, j, this, 
							pitch, l);
				else
					i = mixInterpolatedForward(((RawSound)source).samples, ai, 
							samplePosition, i, volume, k, j, this, pitch, l);
				return i;
			}
		} while(true);
	}

	/**
	 * Reverse counterpart of mixSegments, mixing down to the bound j with l as the sample below
	 * it.
	 */
	private int mixSegmentsReverse(int ai[], int i, int j, int k, int l)
	{
		do
		{
			if(stepsRemaining > 0)
			{
				int i1;
				if((i1 = i + stepsRemaining) > k)
					i1 = k;
				stepsRemaining += i;
				// The unit-pitch reverse mixers need pitch -256 and a whole-sample position.
				if(pitch == -256 && (samplePosition & 0xff) == 0)
				{
					if(ScriptExecutor2.stereo)
						i = mixReverseStereoUnit(((RawSound)source).samples, ai, 
								samplePosition, i, leftGain, rightGain, leftDelta, 
								rightDelta, i1, j, this);
					else
						i = mixReverseFlat(((RawSound)source).samples, ai, 
								samplePosition, i, volume, volumeDelta, i1, j, 
								this);
				} else
				if(ScriptExecutor2.stereo)
					i = mixInterpolatedStereoReverse(((RawSound)source).samples, ai, 
							samplePosition, i, leftGain, rightGain, leftDelta, 
							rightDelta, i1, j, this, pitch, l);
				else
					i = mixInterpolatedFlatReverse(((RawSound)source).samples, ai, 
							samplePosition, i, volume, volumeDelta, i1, j, 
							this, pitch, l);
				stepsRemaining -= i;
				if(stepsRemaining == 0)
				{
					if(nextSegment())
						return k;
				} else
				{
					return i;
				}
			} else
			{
				if(pitch == -256 && (samplePosition & 0xff) == 0)
				{
					if(ScriptExecutor2.stereo)
						i = mixReverseStereo(((RawSound)source).samples, ai, 
								samplePosition, i, leftGain, rightGain, k, j, this);
					else
						i = mixReverseUnit(((RawSound)source).samples, ai, 
								samplePosition, i, volume, k, j, this);
				} else
				if(ScriptExecutor2.stereo)
					i = mixInterpolatedStereoLoopReverse(((RawSound)source).samples, ai, 
							samplePosition, i, leftGain, rightGain, k, j, this, 
							pitch, l);
				else
					i = mixInterpolatedReverse(((RawSound)source).samples, ai, 
							samplePosition, i, volume, k, j, this, pitch, l);
				return i;
			}
		} while(true);
	}
	
}
