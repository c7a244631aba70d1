/*
 * Converts PCM sample blocks between two sample rates with a polyphase windowed-sinc filter, and
 * also holds static script handlers that work on a ScriptState int stack. The constructor reduces
 * the rate pair by its greatest common divisor and builds one 14-tap fixed-point kernel row per
 * fractional phase. resampleBytes, resampleShorts and both length scalers return their input
 * unchanged when the rates were equal and no kernel exists. The script handlers share no state
 * with the resampler; each moves the stack pointer before indexing into the stack.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class Resampler {

	public static Archive cache;
	private int inputRate;
	private int outputRate;
	/**
	 * One row of 14 tap weights per phase in 16.16 fixed point, with as many rows as the reduced
	 * input rate; null when input and output rates are equal.
	 */
	private int[][] filterKernel;

	final byte[] resampleBytes(byte[] samples) {
		try {
			if(this.filterKernel != null) {
				// Output capacity is the input length scaled by the rate ratio in 64-bit
				// arithmetic, plus 14 slots so the last sample's full kernel still fits past the
				// final output position.
				int outLength = (int)((long)samples.length * (this.outputRate * 278980631) / (long)(this.inputRate * -931883257)) + 14;
				int[] accum = new int[outLength];
				int outPos = 0;
				int fracPos = 0;

				// Scatter form: each input sample adds its weighted contribution to 14 consecutive
				// accumulators starting at outPos, using the kernel row chosen by the current
				// fractional position.
				for(int inIndex = 0; inIndex < samples.length; ++inIndex) {
					int sample = samples[inIndex];
					int[] coeffs = this.filterKernel[fracPos];

					for(int k = 0; k < 14; ++k) {
						accum[outPos + k] += coeffs[k] * sample;
					}

					// fracPos accumulates output-rate steps; each whole multiple of the input rate
					// moves outPos forward one slot, and the remainder picks the kernel row for
					// the next input sample.
					fracPos += this.outputRate * 278980631;
					int advance = fracPos / (this.inputRate * -931883257);
					outPos += advance;
					fracPos -= advance * (this.inputRate * -931883257);
				}

				samples = new byte[outLength];

				for(int outIndex = 0; outIndex < outLength; ++outIndex) {
					// Adds a rounding offset and shifts out the kernel's 16 fraction bits, then
					// clamps to the signed byte range so overshoot from the sinc ringing saturates
					// instead of wrapping.
					int clipped = accum[outIndex] + '耀' >> 16;
					if(clipped < -128) {
						samples[outIndex] = -128;
					} else if(clipped > 127) {
						samples[outIndex] = 127;
					} else {
						samples[outIndex] = (byte)clipped;
					}
				}
			}

			return samples;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.a()");
		}
	}

	public final short[] resampleShorts(short[] samples) {
		try {
			if(this.filterKernel != null) {
				int outLength = (int)((long)(this.outputRate * 278980631) * (long)samples.length / (long)(this.inputRate * -931883257)) + 14;
				int[] accum = new int[outLength];
				int outPos = 0;
				int fracPos = 0;

				for(int inIndex = 0; inIndex < samples.length; ++inIndex) {
					int sample = samples[inIndex];
					int[] coeffs = this.filterKernel[fracPos];

					for(int k = 0; k < 14; ++k) {
						// Each product is shifted right by 2 so full-scale 16-bit samples times
						// 16.16 weights, summed over overlapping kernels, stay within int range;
						// the output stage shifts out the remaining 14 bits.
						accum[k + outPos] += coeffs[k] * sample >> 2;
					}

					fracPos += this.outputRate * 278980631;
					int advance = fracPos / (-931883257 * this.inputRate);
					outPos += advance;
					fracPos -= advance * (this.inputRate * -931883257);
				}

				samples = new short[outLength];

				for(int outIndex = 0; outIndex < outLength; ++outIndex) {
					// 8192 is half of one step at the 14-bit shift, so the sum rounds to nearest
					// before being clamped to the short range.
					int clipped = 8192 + accum[outIndex] >> 14;
					if(clipped < -32768) {
						samples[outIndex] = (short)-32768;
					} else if(clipped > 32767) {
						samples[outIndex] = 32767;
					} else {
						samples[outIndex] = (short)clipped;
					}
				}
			}

			return samples;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.f()");
		}
	}

	/**
	 * Predicts how many samples a length becomes after resampling, truncating toward zero; the
	 * product is formed in long so large lengths do not overflow.
	 */
	final int scaleLength(int length) {
		try {
			if(this.filterKernel != null) {
				length = (int)((long)(278980631 * this.outputRate) * (long)length / (long)(this.inputRate * -931883257));
			}

			return length;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.b()");
		}
	}

	final int scaleLengthPadded(int length) {
		try {
			if(this.filterKernel != null) {
				// Same scaling as scaleLength, plus 6 samples of slack.
				length = (int)((long)(278980631 * this.outputRate) * (long)length / (long)(this.inputRate * -931883257)) + 6;
			}

			return length;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.p()");
		}
	}

	/**
	 * Example: 44100 to 22050 gives gcd 22050, so two kernel rows for phases 0 and 0.5 with cutoff
	 * 0.5; equal rates leave filterKernel null and make every method a pass-through.
	 */
	public Resampler(int inRate, int outRate) {
		if(outRate != inRate) {
			int gcd = Cache.gcd(inRate, outRate);
			int division = inRate / gcd;
			int multiplier = outRate / gcd;
			this.inputRate = division * 597370551;
			this.outputRate = multiplier * 1817366439;
			this.filterKernel = new int[division][14];

			for(int row = 0; row < division; ++row) {
				int[] kernel = this.filterKernel[row];
				// The kernel is centred six taps in, shifted by this row's fraction; taps cover
				// the window of half-width 7 around the centre, clamped to the array bounds 0 to
				// 14.
				double center = row / (double)division + 6.0D;
				int start = (int)Math.floor(center - 7.0D + 1.0D);
				if(start < 0) {
					start = 0;
				}

				int end = (int)Math.ceil(center + 7.0D);
				if(end > 14) {
					end = 14;
				}

				double cutoff = multiplier / (double)division;

				for(; start < end; ++start) {
					// Each tap is cutoff times sinc of pi times the offset from centre, with sinc
					// taken as 1 near zero to avoid dividing by zero, then weighted by a Hamming
					// window whose cosine factor is pi over 14.
					double arg = (start - center) * 3.141592653589793D;
					double value = cutoff;
					if(arg < -1.0E-4D || arg > 1.0E-4D) {
						value *= Math.sin(arg) / arg;
					}

					value *= 0.54D + 0.46D * Math.cos((start - center) * 0.2243994752564138D);
					// Scaled to 16.16 fixed point and rounded to nearest.
					kernel[start] = (int)Math.floor(value * 65536.0D + 0.5D);
				}
			}
		}

	}

	/**
	 * Reads two stacked values, clamps each between zero and a bound computed from two other
	 * cameraState fields, and stores them as opacity and border. It then refreshes the object and,
	 * when hashSeed yields -1 and the config is not directional, fires the InterfaceStore entry
	 * found under key 12 and the packed uid.
	 */
	static final void updateEntityMovement(NpcType cameraState, EntityConfig entityConfig, ScriptState scriptState) {
		try {
			int distance = scriptState.intStack[(scriptState.intStackPointer -= -783761378) * 681479919];
			cameraState.opacity = distance * -970389233;
			if(cameraState.opacity * 684246511 > 1867913305 * cameraState.fill - -2093041337 * cameraState.width) {
				cameraState.opacity = 1227329079 * cameraState.fill - cameraState.width * 2072992297;
			}

			if(cameraState.opacity * 684246511 < 0) {
				cameraState.opacity = 0;
			}

			distance = scriptState.intStack[681479919 * scriptState.intStackPointer + 1];
			cameraState.border = distance * -1915192419;
			if(cameraState.border * -1424956747 > cameraState.text2Colour * 2053897963 - 457937409 * cameraState.height) {
				cameraState.border = 2097037087 * cameraState.text2Colour - -900266595 * cameraState.height;
			}

			if(cameraState.border * -1424956747 < 0) {
				cameraState.border = 0;
			}

			ObjectRemover.refresh(cameraState);
			if(-1 == cameraState.hashSeed * -1309843523 && !entityConfig.directional) {
				int interfaceId = cameraState.packedUid * -440872681;
				try {
					InterfaceStore.find(12, interfaceId).fire();
				} catch (RuntimeException runtimeexception) {
					throw ErrorWrapper.wrapException(runtimeexception, "adq.j()");
				}
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.cq()");
		}
	}

	static final void pushLevel(ScriptState scriptState) {
		try {
			// Tiers outside 5 to 9 are reported as 0; inside that range, the tier itself is
			// written to the slot below the adjusted stack pointer.
			if(GameClient.membershipTier * -1333485389 < 5 || -1333485389 * GameClient.membershipTier > 9) {
				scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = 0;
			} else {
				scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = -1333485389 * GameClient.membershipTier;
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.uo()");
		}
	}

	static final void pushTileIndex(ScriptState scriptState) {
		try {
			int packed = scriptState.intStack[(scriptState.intStackPointer -= -783761378) * 681479919];
			int x = scriptState.intStack[1 + scriptState.intStackPointer * 681479919];
			// The second value packs two 14-bit fields, bits 14 to 27 and bits 0 to 13; for
			// example (5 << 14) | 7 yields tileX 5 and tileY 7.
			int tileX = x >> 14 & 16383;
			int tileY = x & 16383;
			int tile = SpriteGlyphRenderer.findNearestTile(packed, tileX, tileY);
			// Any negative lookup result is normalised to -1.
			if(tile < 0) {
				scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = -1;
			} else {
				scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = tile;
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.aev()");
		}
	}

	static final void pushItemName(ScriptState scriptState) {
		try {
			int id = scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919];
			scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.names.nameOf(id);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.aox()");
		}
	}

	static final void pushIsReady(ScriptState scriptState) {
		try {
			// Writes 1 when the local player's loader reports loaded, otherwise 0.
			scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.loader.isLoaded() ? 1 : 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "lf.ann()");
		}
	}
}
