/*
 * Keeps a 256-word pseudorandom state. The constructor copies seeds into seedTable and calls
 * initState. initState scrambles eight state words, folds seedTable and then mixTable into them in
 * blocks of eight, and finishes with one mixState pass that refills seedTable. The class also
 * holds unrelated static helpers: an interface dispatch step, a pixel renderer factory, and
 * initRandomStore, which opens or creates the random.dat backing store.
 */
package com.game;

import com.rs.GameClient;

import java.awt.Canvas;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class SeedGenerator {

	// This class generates Pseudorandom Seeds

	private int seedA;

	private int counter;

	/**
	 * Internal state, rewritten in place by initState and mixState.
	 */
	private int[] mixTable = new int[256];

	private int seedB;

	/**
	 * Holds the caller's seeds on input and the output words after each mixState pass.
	 */
	private int[] seedTable = new int[256];

	private int seedC;

	public final int nextValue() {
		try {
			// When the scaled counter reads zero, the state is re-mixed and the counter is
			// restored to its starting value.
			if (0 == 815637839 * counter) {
				mixState();
				counter = -1303269632;
			}
			boolean flag = ClientConstants.enabled;
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sn.a()");
		}
	}

	private void initState() {
		try {
			// All eight words start from the same constant, so four scrambling rounds run first to
			// spread differences before any seed is added.
			int s0 = -1640531527;
			int s1 = -1640531527;
			int s2 = -1640531527;
			int s3 = -1640531527;
			int s4 = -1640531527;
			int s5 = -1640531527;
			int s6 = -1640531527;
			int s7 = -1640531527;

			for (int round = 0; round < 4; round++) {
				s7 ^= s6 << 11;
				s4 += s7;
				s6 = s6 + s5 ^ s5 >>> 2;
				s3 += s6;
				s5 = s5 + s4 ^ s4 << 8;
				s2 += s5;
				s4 = s4 + s3 ^ s3 >>> 16;
				s1 += s4;
				s3 = s3 + s2 ^ s2 << 10;
				s0 += s3;
				s2 = s2 + s1 ^ s1 >>> 4;
				s7 += s2;
				s1 = s1 + s0 ^ s0 << 8;
				s6 += s1;
				s0 = s0 + s7 ^ s7 >>> 9;
				s5 += s0;
				s7 += s6;
			}

			// Folds seedTable into the words eight at a time and stores the running words into
			// mixTable.
			for (int base = 0; base < 256; base += 8) {
				s7 += seedTable[base];
				s6 += seedTable[base + 1];
				s5 += seedTable[base + 2];
				s4 += seedTable[base + 3];
				s3 += seedTable[base + 4];
				s2 += seedTable[base + 5];
				s1 += seedTable[base + 6];
				s0 += seedTable[base + 7];
				s7 ^= s6 << 11;
				s4 += s7;
				s6 = s6 + s5 ^ s5 >>> 2;
				s3 += s6;
				s5 = s5 + s4 ^ s4 << 8;
				s2 += s5;
				s4 = s4 + s3 ^ s3 >>> 16;
				s1 += s4;
				s3 = s3 + s2 ^ s2 << 10;
				s0 += s3;
				s2 = s2 + s1 ^ s1 >>> 4;
				s7 += s2;
				s1 = s1 + s0 ^ s0 << 8;
				s6 += s1;
				s0 = s0 + s7 ^ s7 >>> 9;
				s5 += s0;
				s7 += s6;
				mixTable[base] = s7;
				mixTable[base + 1] = s6;
				mixTable[base + 2] = s5;
				mixTable[base + 3] = s4;
				mixTable[base + 4] = s3;
				mixTable[base + 5] = s2;
				mixTable[base + 6] = s1;
				mixTable[base + 7] = s0;
			}

			// The second pass starts from words that already depend on every seed, so each entry
			// it writes depends on the whole seed table.
			for (int offset = 0; offset < 256; offset += 8) {
				s7 += mixTable[offset];
				s6 += mixTable[offset + 1];
				s5 += mixTable[offset + 2];
				s4 += mixTable[offset + 3];
				s3 += mixTable[offset + 4];
				s2 += mixTable[offset + 5];
				s1 += mixTable[offset + 6];
				s0 += mixTable[offset + 7];
				s7 ^= s6 << 11;
				s4 += s7;
				s6 = s6 + s5 ^ s5 >>> 2;
				s3 += s6;
				s5 = s5 + s4 ^ s4 << 8;
				s2 += s5;
				s4 = s4 + s3 ^ s3 >>> 16;
				s1 += s4;
				s3 = s3 + s2 ^ s2 << 10;
				s0 += s3;
				s2 = s2 + s1 ^ s1 >>> 4;
				s7 += s2;
				s1 = s1 + s0 ^ s0 << 8;
				s6 += s1;
				s0 = s0 + s7 ^ s7 >>> 9;
				s5 += s0;
				s7 += s6;
				mixTable[offset] = s7;
				mixTable[offset + 1] = s6;
				mixTable[offset + 2] = s5;
				mixTable[offset + 3] = s4;
				mixTable[offset + 4] = s3;
				mixTable[offset + 5] = s2;
				mixTable[offset + 6] = s1;
				mixTable[offset + 7] = s0;
			}

			mixState();
			counter = -1303269632;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sn.p()");
		}
	}

	public final int nextValueChecked() {
		try {
			if (0 == 815637839 * counter) {
				mixState();
				counter = -1303269632;
			}
			boolean flag = ClientConstants.enabled;
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sn.f()");
		}
	}

	private void mixState() {
		try {
			// seedC advances by a fixed step each pass and is folded into seedA before the table
			// walk.
			seedA += (seedC += 1595041509) * 1987923423;

			for (int i = 0; i < 256; i++) {
				int old = mixTable[i];
				// The low two bits of i pick the shift step: 0 shifts left 13, 1 right 6, 2 left
				// 2, 3 right 16, so each group of four entries uses all four.
				if (0 == (i & 2)) {
					if (0 == (i & 1)) {
						seedB = (-840519441 * seedB ^ seedB * -840519441 << 13) * 368737807;
					} else {
						seedB = 368737807 * (-840519441 * seedB ^ -840519441 * seedB >>> 6);
					}
				} else if (0 == (i & 1)) {
					seedB = (-840519441 * seedB ^ seedB * -840519441 << 2) * 368737807;
				} else {
					seedB = 368737807 * (seedB * -840519441 ^ seedB * -840519441 >>> 16);
				}

				// Adds the entry half a table away; for i = 200 the index is (200 + 128) & 0xFF =
				// 72.
				seedB += 368737807 * mixTable[i + 128 & 0xFF];
				int mixed;
				// (old & 1020) >> 2 takes bits 2 to 9 of the old entry, always an index from 0 to
				// 255.
				mixTable[i] = mixed = 149032115 * seedA + (-840519441 * seedB + mixTable[(old & 1020) >> 2]);
				// The next seedA comes from the entry chosen by bits 10 to 17 of the mixed value
				// plus the old entry, and a scaled copy becomes this step's output word.
				seedTable[i] = (seedA = 634094203 * (mixTable[(mixed >> 8 & 1020) >> 2] + old)) * 149032115;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sn.b()");
		}
	}

	public SeedGenerator(int[] seeds) {
		// Seeds fill seedTable from index 0; a shorter array leaves the rest zero, and more than
		// 256 seeds throws.
		for (int i = 0; i < seeds.length; i++) {
			seedTable[i] = seeds[i];
		}
		initState();
	}

	static final void dispatchNode(ScriptState state) {
		try {
			// Uses the secondary interface while secondaryActive is set, else the primary one.
			WidgetFrame iface = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
			SkyboxDefinition.pushSkyboxValue(iface.entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sn.df()");
		}
	}

	static ClientCanvas createRenderer(PixelCanvas pixelCanvas, Canvas canvas, int dirtyWidth, int dirtyHeight) {
		try {
			return new ImagePixelBuffer(pixelCanvas, canvas, dirtyWidth, dirtyHeight);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sn.n()");
		}
	}

	public static void initRandomStore() {
		try {
			try {
				File file;
				// random.dat in the user home wins; otherwise each label name is tried under each
				// search path, and the search stops at the first existing file.
				if (!(file = new File(GameClient.userHome, "random.dat")).exists()) {
					search:
					for (int labelIndex = 0; labelIndex < ClientDetails.labelNames.length; labelIndex++) {
						for (int dirIndex = 0; dirIndex < CacheSearchPaths.names.length; dirIndex++) {
							File candidate;
							if ((candidate = new File(CacheSearchPaths.names[dirIndex] + ClientDetails.labelNames[labelIndex]
									+ File.separatorChar + "random.dat")).exists()) {
								CounterState.randomStore = new CachedStore(new RandomAccessWrapper(candidate, "rw"), 24);
								break search;
							}
						}
					}
				} else {
					CounterState.randomStore = new CachedStore(new RandomAccessWrapper(file, "rw"), 24);
				}

				// With no file found anywhere, "rw" mode creates the home file; on an empty file
				// read gives -1 and write stores its low byte 0xFF, so the file holds one byte
				// before the store opens it.
				if (CounterState.randomStore == null) {
					RandomAccessFile raf;
					int value = (raf = new RandomAccessFile(file, "rw")).read();
					raf.seek(0L);
					raf.write(value);
					raf.seek(0L);
					raf.close();
					CounterState.randomStore = new CachedStore(new RandomAccessWrapper(file, "rw"), 24);
				}
			} catch (IOException e) {
				return;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sn.x()");
		}
	}

}
