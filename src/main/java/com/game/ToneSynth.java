/*
 * Generates multi-octave gradient noise that can repeat, one row at a time. readOption sets the
 * parameters, reset builds the lookup table plus per-octave amplitudes and frequency multipliers,
 * and computeRow calls render only for rows that miss. render sums one octave per harmonic,
 * sampling interpolateWave across every column with the row's vertical position held fixed. In
 * ring mode the signed sum is halved and centred on 2048. The static executeStringOp separately
 * applies a string from a script frame to an NPC type.
 */
package com.game;

import com.rs.NpcType;
public final class ToneSynth extends Texture {
	/**
	 * The default 512 entries cover the largest index read, which is 255+255. reset replaces this
	 * array with the table returned by LookupTables.getPermutation.
	 */
	private byte[] waveform = new byte[512];
	int waveIndex = 0;
	int ratio;
	int frequency;
	int pitch = 277731988;
	int harmonics;
	boolean ringMode;
	/**
	 * coefficients holds the amplitude of each octave with 4096 as 1.0. phases holds each octave's
	 * frequency multiplier.
	 */
	private short[] coefficients;
	private short[] phases;

	/**
	 * Evaluates 2D gradient noise at x=phase, a 12-bit fixed-point value, with amplitude as the y
	 * fraction. Each of the four lattice corners picks a gradient from the low two bits of a table
	 * entry. The two corners on each row are blended by the cosine fade of the x fraction, and the
	 * two rows are then blended by mix.
	 */
	private int interpolateWave(int phase, int amplitude, int shapeA, int shapeB, int mix, int wrapLen) {
		int fade;
		int base;
		int valueB;
		int valueA;
		try {
			int idx;
			int nextIdx;
			// The next lattice column wraps to 0 at wrapLen, so the noise repeats every wrapLen
			// cells. For example, wrapLen 4 with idx 3 gives nextIdx 0.
			if ((nextIdx = (idx = phase >> 12) + 1) >= wrapLen) {
				nextIdx = 0;
			}

			phase &= 4095;
			idx &= 255;
			nextIdx &= 255;
			// phaseRem and ampRem are the offsets from the far corner, the fraction minus 4096.
			int phaseRem = phase - 4096;
			int ampRem = amplitude - 4096;
			fade = SpeechSynth.cosineTable[phase];
			int kind;
			// The low two bits pick the gradient: kind 0 gives x+y, 1 gives y-x, 2 gives x-y and 3
			// gives -x-y.
			if ((kind = waveform[idx + shapeA] & 3) <= 1) {
				valueA = kind == 0 ? phase + amplitude : amplitude - phase;
			} else {
				valueA = 2 == kind ? phase - amplitude : -phase - amplitude;
			}

			if ((kind = waveform[nextIdx + shapeA] & 3) <= 1) {
				valueB = kind == 0 ? amplitude + phaseRem : amplitude - phaseRem;
			} else {
				valueB = 2 == kind ? phaseRem - amplitude : -phaseRem - amplitude;
			}

			base = valueA + ((valueB - valueA) * fade >> 12);
			if ((kind = waveform[idx + shapeB] & 3) <= 1) {
				valueA = kind == 0 ? phase + ampRem : ampRem - phase;
			} else {
				valueA = kind == 2 ? phase - ampRem : -phase - ampRem;
			}

			if ((kind = waveform[shapeB + nextIdx] & 3) <= 1) {
				valueB = kind == 0 ? phaseRem + ampRem : ampRem - phaseRem;
			} else {
				valueB = 2 == kind ? phaseRem - ampRem : -phaseRem - ampRem;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ahw.am()");
		}

		// The second row's interpolation is blended into base by the mix factor.
		return ((valueA + (fade * (valueB - valueA) >> 12) - base) * mix >> 12) + base;
	}

	/**
	 * Replaces the table first. A positive ratio term builds amplitudes ratio^i and multipliers
	 * 2^i; for example, a term of 2048 gives 4096, 2048 and 1024 at 1x, 2x and 4x frequency.
	 * Otherwise coefficients from readOption are kept, and only phases is rebuilt, when its length
	 * matches.
	 */
	@Override
	final void reset() {
		try {
			waveform = LookupTables.getPermutation(waveIndex * -1656937681);
			ToneSynth synth = this;
			try {
				if (993272049 * synth.ratio > 0) {
					synth.coefficients = new short[832987241 * synth.harmonics];
					synth.phases = new short[synth.harmonics * 832987241];
					for (int i = 0; i < 832987241 * synth.harmonics; i++) {
						synth.coefficients[i] = (short) (int) (Math.pow(993272049 * synth.ratio / 4096.0F, i) * 4096.0);
						synth.phases[i] = (short) (int) Math.pow(2.0, i);
					}
				} else if (synth.coefficients != null && synth.harmonics * 832987241 == synth.coefficients.length) {
					synth.phases = new short[synth.harmonics * 832987241];
					for (int i = 0; i < synth.harmonics * 832987241; i++) {
						synth.phases[i] = (short) (int) Math.pow(2.0, i);
					}
				}
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrapException(ex, "ahw.bd()");
			}

			// Trailing octaves whose amplitude magnitude is 8 or less are dropped from the
			// harmonics count, one per step. Index 0 is never removed.
			short coefficient;
			int index;
			for (index = 832987241 * harmonics - 1; index > 0 && (coefficient = coefficients[index]) <= 8
					&& coefficient >= -8; index--) {
				harmonics -= -1820512295;
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ahw.x()");
		}
	}

	/**
	 * Option 2 reads explicit coefficients only when the ratio term is negative, and it sizes them
	 * from the current harmonics, so option 1 must come first. Option 3 sets both frequency and
	 * pitch from one byte. Unknown codes are ignored.
	 */
	@Override
	final void readOption(int option, ByteStream buffer) {
		try {
			switch (option) {
			case 0:
				ringMode = buffer.readUnsignedByte() == 1;
				break;
			case 1:
				harmonics = buffer.readUnsignedByte() * -1820512295;
				break;
			case 2:
				ratio = buffer.readShort() * 52875281;
				if (993272049 * ratio < 0) {
					coefficients = new short[832987241 * harmonics];
					for (int j = 0; j < 832987241 * harmonics; j++) {
						coefficients[j] = (short) buffer.readShort();
					}
				}
				break;
			case 3:
				pitch = (frequency = buffer.readUnsignedByte() * 2124139087) * -1849370933;
				break;
			case 4:
				waveIndex = buffer.readUnsignedByte() * -1333197873;
				break;
			case 5:
				pitch = buffer.readUnsignedByte() * 1143174821;
				break;
			case 6:
				frequency = buffer.readUnsignedByte() * 2124139087;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ahw.r()");
		}
	}

	/**
	 * Fills wave with the layered noise of the given row, one layer per harmonic.
	 */
	final void render(int index, int[] wave) {
		try {
			// rate is the row's vertical position: the frequency term times this row's scaleTableB
			// entry. Each octave scales it by phases[k]; for example, a multiplier of 4 gives
			// phaseScale 16384, which is 4.0.
			int rate = frequency * 963316911 * LookupTables.scaleTableB[index];
			int length;
			int cosShape;
			int shapeA;
			int shapeB;
			int fadeFactor;
			int srcL;
			// A single octave writes its value directly and applies the ring-mode centring at
			// once. For example, -1000 becomes 1548.
			if (harmonics * 832987241 == 1) {
				int coefficient = coefficients[0];
				int phaseScale;
				length = (phaseScale = phases[0] << 12) * (frequency * 963316911) >> 12;
				int pitchStep = (phaseScale * (pitch * 1428128045) >> 12);
				int phaseIdx;
				int idxA;
				int idxB;
				// idxA is the integer lattice row and idxB the next row, wrapped at length, which
				// is this octave's vertical period. The fraction of the position feeds the fade.
				if ((idxB = (idxA = (phaseIdx = rate * phaseScale >> 12) >> 12) + 1) >= length) {
					idxB = 0;
				}

				phaseIdx &= 4095;
				fadeFactor = SpeechSynth.cosineTable[phaseIdx];
				cosShape = waveform[idxA & 255] & 255;
				shapeA = waveform[idxB & 255] & 255;
				if (ringMode) {
					for (srcL = 0; srcL < -1474554145 * LookupTables.scaleCount; srcL++) {
						int scaledStep = 1428128045 * pitch * LookupTables.scaleTableA[srcL];
						shapeB = interpolateWave(
								phaseScale * scaledStep >> 12, phaseIdx, cosShape, shapeA, fadeFactor, pitchStep);
						shapeB = shapeB * coefficient >> 12;
						wave[srcL] = (shapeB >> 1) + 2048;
					}
				} else {
					for (srcL = 0; srcL < LookupTables.scaleCount * -1474554145; srcL++) {
						int scaledStep = pitch * 1428128045 * LookupTables.scaleTableA[srcL];
						shapeB = interpolateWave(scaledStep * phaseScale >> 12, phaseIdx, cosShape, shapeA, fadeFactor,
								pitchStep);
						wave[srcL] = coefficient * shapeB >> 12;
					}
				}
				return;
			}

			// Octave 0 overwrites wave, and later octaves add to it. An octave whose coefficient
			// magnitude is 8 or less is skipped.
			int coefficient;
			if ((coefficient = coefficients[0]) > 8 || coefficient < -8) {
				int phaseScale;
				length = (phaseScale = phases[0] << 12) * (frequency * 963316911) >> 12;
				int pitchStep = (phaseScale * 1428128045 * pitch >> 12);
				int phaseIdx;
				int idxA;
				int idxB;
				if ((idxB = (idxA = (phaseIdx = phaseScale * rate >> 12) >> 12) + 1) >= length) {
					idxB = 0;
				}

				phaseIdx &= 4095;
				fadeFactor = SpeechSynth.cosineTable[phaseIdx];
				cosShape = waveform[idxA & 255] & 255;
				shapeA = waveform[idxB & 255] & 255;
				for (srcL = 0; srcL < -1474554145 * LookupTables.scaleCount; srcL++) {
					int scaledStep = 1428128045 * pitch * LookupTables.scaleTableA[srcL];
					int sample = interpolateWave(
							scaledStep * phaseScale >> 12, phaseIdx, cosShape, shapeA, fadeFactor, pitchStep);
					wave[srcL] = coefficient * sample >> 12;
				}
			}

			for (int k = 1; k < 832987241 * harmonics; k++) {
				if ((coefficient = coefficients[k]) > 8 || coefficient < -8) {
					int phaseScale;
					length = (phaseScale = phases[k] << 12) * (frequency * 963316911) >> 12;
					int pitchStep = phaseScale * (pitch * 1428128045) >> 12;
					int phaseIdx;
					int idxA;
					int idxB;
					if ((idxB = (idxA = (phaseIdx = phaseScale * rate >> 12) >> 12) + 1) >= length) {
						idxB = 0;
					}

					phaseIdx &= 4095;
					fadeFactor = SpeechSynth.cosineTable[phaseIdx];
					cosShape = waveform[idxA & 255] & 255;
					shapeA = waveform[idxB & 255] & 255;
					// Ring-mode centring is applied only while the last octave is added, so the
					// sum stays signed until then.
					if (ringMode && k == harmonics * 832987241 - 1) {
						for (srcL = 0; srcL < -1474554145 * LookupTables.scaleCount; srcL++) {
							int scaledStep = (LookupTables.scaleTableA[srcL] * (1428128045 * pitch));
							int sample = interpolateWave(
									scaledStep * phaseScale >> 12, phaseIdx, cosShape, shapeA, fadeFactor, pitchStep);
							sample = wave[srcL] + (sample * coefficient >> 12);
							wave[srcL] = (sample >> 1) + 2048;
						}
					} else {
						for (srcL = 0; srcL < LookupTables.scaleCount * -1474554145; srcL++) {
							int scaledStep = LookupTables.scaleTableA[srcL] * (1428128045 * pitch);
							int sample = interpolateWave(
									phaseScale * scaledStep >> 12, phaseIdx, cosShape, shapeA, fadeFactor, pitchStep);
							wave[srcL] += coefficient * sample >> 12;
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ahw.ac()");
		}
	}

	/**
	 * Renders the row only when dynamicBuffer reports a miss. Rows are independent, so no other
	 * row is touched.
	 */
	@Override
	final int[] computeRow(int row, int flags) {
		try {
			int[] buffer = dynamicBuffer.getPixels(row);
			if (dynamicBuffer.miss) {
				render(row, buffer);
			}

			return buffer;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ahw.i()");
		}
	}

	public ToneSynth() {
		super(0, true);
		frequency = -93378244;
		harmonics = 1307885412;
		ratio = 710364358;
		ringMode = true;
	}

	/**
	 * Takes a string from the frame's object stack and drops its last character when
	 * DualRectBounds.readIntArray returns non-null for it. An empty string then throws, and the
	 * error is wrapped. The result of Startup.buildScriptArgs is stored on the NPC type, and the
	 * type is marked as having params.
	 */
	public static final void executeStringOp(NpcType npc, ScriptState frame) {
		try {
			String text;
			if (DualRectBounds.readIntArray(
					text = (String) frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393],
					frame) != null) {
				text = text.substring(0, text.length() - 1);
			}

			npc.mouseDragListener = Startup.buildScriptArgs(text, frame);
			npc.hasParams = true;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ahw.ng()");
		}
	}
}
