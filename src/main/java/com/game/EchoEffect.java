/*
 * Builds an image of randomly sized, randomly shifted blocks stacked in layers, like an uneven
 * brick wall. computeRow walks each layer across the row, draws every block with mixEcho, and
 * raises each block onto the highest block beneath it. A Random seeded from randomSeed drives both
 * the block sizes in computeRow and the brightness and bevel jitter in mixEcho, so the output
 * depends on the exact order of those calls. readOption sets the fields before rendering. The
 * first row that misses fills the whole pixel table in one pass.
 */
package com.game;

import com.rs.GameClient;

import java.util.Random;

public final class EchoEffect extends Texture {
	/**
	 * readOption sets these limits, and computeRow scales them against the row length or the row
	 * count. spread is different: computeRow derives it on each render, and mixEcho reads it.
	 */
	private int maxDelay;
	private int maxStep;
	private int randomSeed = 0;
	private int minStep = 395516928;
	private int minDelay;
	private int spreadRate;
	private int invertFlag;
	private int tapCount;
	private int dampening;
	private int spread;

	/**
	 * Fills a block of height table rows starting at row `row`, spanning width columns from
	 * offset. gain is 4096 less a random amount bounded by the dampening term, or exactly 4096
	 * when that term is not positive. When taps is positive the block gets a bevel: its edge
	 * columns and edge rows ramp from 0 toward gain, and invertFlag chooses between the product of
	 * the two ramps (v*lvl>>12) and their minimum.
	 */
	private void mixEcho(Random random, int[][] rows, int offset, int row, int width, int height) {
		try {
			int gain = dampening * -2052438629 > 0 ? 4096 - RandomHelper.nextInt(random, dampening * -2052438629, (byte) 90) : 4096;
			// spreadAmt is spread scaled by the tapCount term as a 4096-based fraction, and it
			// bounds the random amount subtracted from spread. A taps of zero or less turns the
			// bevel off.
			int spreadAmt = 908540917 * spread * (tapCount * 19183505) >> 12;
			int taps = spread * 908540917 - (spreadAmt > 0 ? RandomHelper.nextInt(random, spreadAmt, (byte) -95) : 0);

			// A start column past the row end is pulled back by one row length. Only a single wrap
			// is applied here.
			if (offset >= LookupTables.scaleCount * -1474554145) {
				offset -= LookupTables.scaleCount * -1474554145;
			}

			if (taps > 0) {

				if (height <= 0 || width <= 0) {
					return;
				}
				// The ramp widths are capped at half the block so the left and right bevels never
				// overlap. For example, width 10 with taps 3 gives fadeW 3, midW 4 and rightStart
				// offset+3, and column 1 gets gain*1/3, which is 1365 at full gain.
				int halfW = width / 2;
				int halfH = height / 2;
				int fadeW = halfW < taps ? halfW : taps;
				int fadeH = halfH < taps ? halfH : taps;

				int rightStart = fadeW + offset;
				int midW = width - 2 * fadeW;
				for (int y = 0; y < height; y++) {
					int[] line = rows[row + y];
					if (y < fadeH) {
						// In the top bevel rows, lvl climbs from 0 at y=0 toward gain as y nears
						// fadeH.
						int lvl = gain * y / fadeH;
						if (invertFlag * 1833451343 == 0) {
							for (int x = 0; x < fadeW; x++) {
								int v = x * gain / fadeW;
								// Each ramp value is written to the mirrored columns x and
								// width-1-x. Both indices are masked with the maskA term so they
								// wrap within the row.
								line[offset + x & -901777799 * LookupTables.maskA] =
										line[ width + offset - x - 1 & LookupTables.maskA * -901777799] = v * lvl >> 12;
							}
						} else {
							for (int x = 0; x < fadeW; x++) {
								int v = gain * x / fadeW;
								line[x + offset & LookupTables.maskA * -901777799] =
										line[width + offset - x - 1 & LookupTables.maskA * -901777799] = v < lvl ? v : lvl;
							}
						}
						// The flat middle can cross the row end. In that case it is split into the
						// part up to the end and the remainder from column 0.
						if (rightStart + midW > -1474554145 * LookupTables.scaleCount) {
							int over = LookupTables.scaleCount * -1474554145 - rightStart;
							com.rs.GameClient.fill(line, rightStart, over, lvl);
							com.rs.GameClient.fill(line, 0, midW - over, lvl);
						} else {
							com.rs.GameClient.fill(line, rightStart, midW, lvl);
						}
					} else {
						int yy;
						// yy counts rows from the bottom, so the bottom bevel mirrors the top one.
						if ((yy = height - y - 1) < fadeH) {
							int lvl = yy * gain / fadeH;
							if (invertFlag * 1833451343 == 0) {
								for (int x = 0; x < fadeW; x++) {
									int v = x * gain / fadeW;
									line[x + offset & LookupTables.maskA * -901777799] =
											line[offset + width - x - 1 & LookupTables.maskA * -901777799] = v * lvl >> 12;
								}
							} else {
								for (int x = 0; x < fadeW; x++) {
									int v = gain * x / fadeW;
									line[x + offset & -901777799 * LookupTables.maskA] =
											line[offset + width - x - 1 & LookupTables.maskA * -901777799] = v < lvl ? v : lvl;
								}
							}
							if (rightStart + midW > -1474554145 * LookupTables.scaleCount) {
								int over = -1474554145 * LookupTables.scaleCount - rightStart;
								com.rs.GameClient.fill(line, rightStart, over, lvl);
								com.rs.GameClient.fill(line, 0, midW - over, lvl);
							} else {
								com.rs.GameClient.fill(line, rightStart, midW, lvl);
							}
						} else {
							// Rows between the two bevels ramp only horizontally, and their middle
							// is filled at full gain.
							for (int x = 0; x < fadeW; x++) {
								line[x + offset & -901777799 * LookupTables.maskA] =
										line[offset + width - x - 1 & LookupTables.maskA * -901777799] = gain * x / fadeW;
							}

							if (rightStart + midW > LookupTables.scaleCount * -1474554145) {
								int over = LookupTables.scaleCount * -1474554145 - rightStart;
								com.rs.GameClient.fill(line, rightStart, over, gain);
								com.rs.GameClient.fill(line, 0, midW - over, gain);
							} else {
								com.rs.GameClient.fill(line, rightStart, midW, gain);
							}
						}
					}
				}
			} else if (width + offset > -1474554145 * LookupTables.scaleCount) {
				int over = -1474554145 * LookupTables.scaleCount - offset;
				for (int y = 0; y < height; y++) {
					int[] line = rows[row + y];
					com.rs.GameClient.fill(line, offset, over, gain);
					com.rs.GameClient.fill(line, 0, width - over, gain);
				}
			} else {
				for (int y = 0; y < height; y++) {
					int[] line;
					com.rs.GameClient.fill(line = rows[row + y], offset, width, gain);
				}
			}
		} catch (RuntimeException ex) {
			// Runtime errors are rethrown, wrapped with a tag that names this method.
			throw ErrorWrapper.wrapException(ex, "ahv.ac()");
		}
	}

	@Override
	final void reset() {
	}

	public EchoEffect() {
		super(0, true);
		maxStep = 1947781120;
		minDelay = 1461579169;
		maxDelay = -1706813215;
		spreadRate = -1450445824;
		invertFlag = 0;
		tapCount = -475675648;
		dampening = 1247955968;
	}

	/**
	 * Decodes one option code from the stream. Codes 0 and 6 read a byte and codes 1 to 5, 7 and 8
	 * read an unsigned short. Any other code is ignored.
	 */
	@Override
	final void readOption(int option, ByteStream buffer) {
		try {
			switch (option) {
			case 0:
				randomSeed = buffer.readUnsignedByte() * -653192821;
				break;
			case 1:
				minStep = buffer.readUnsignedShort() * -8002361;
				break;
			case 2:
				maxStep = buffer.readUnsignedShort() * 334398233;
				break;
			case 3:
				minDelay = buffer.readUnsignedShort() * -2128158391;
				break;
			case 4:
				maxDelay = buffer.readUnsignedShort() * 1340421019;
				break;
			case 5:
				spreadRate = buffer.readUnsignedShort() * -420846851;
				break;
			case 6:
				invertFlag = buffer.readUnsignedByte() * 1663137711;
				break;
			case 7:
				tapCount = buffer.readUnsignedShort() * 741927281;
				break;
			case 8:
				dampening = buffer.readUnsignedShort() * 1393727635;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ahv.r()");
		}
	}

	/**
	 * When dynamicBuffer reports no miss, the stored row is returned. On a miss, every row of the
	 * table is drawn, and then the requested buffer is returned.
	 */
	@Override
	final int[] computeRow(int row, int flags) {
		try {
			int[] buffer = dynamicBuffer.getPixels(row);
			if (!dynamicBuffer.miss) {
				return buffer;
			}
			int[][] rows = dynamicBuffer.getPixelTable();
			int currentOffset = 0;
			int dx = 0;
			int lastOffset = 0;
			int curSeg = 0;
			int segStart = 0;
			boolean pending = true;
			boolean first = true;
			int segCount = 0;
			int nextCount = 0;
			// Each limit is a field term multiplied by the row length (for widths) or by the
			// scaleCountB term (for heights), then shifted right 12, so the term acts as a
			// 4096-based fraction. For example, a term of 1024 on a 256-column row gives a
			// 64-pixel minimum block width.
			int minStepPx = minStep * 1499569399 * (LookupTables.scaleCount * -1474554145) >> 12;
			int maxStepPx = LookupTables.scaleCount * -1474554145 * (maxStep * -235001559) >> 12;
			int minDelayPx = LookupTables.scaleCountB * 461985445 * (minDelay * -1432887047) >> 12;
			int maxDelayPx = LookupTables.scaleCountB * 461985445 * (maxDelay * 467335827) >> 12;
			// When the maximum block height is 1 or less, nothing is drawn and the row is returned
			// unchanged.
			if (maxDelayPx <= 1) {
				return rows[row];
			}
			spread = (LookupTables.scaleCount * -1474554145 / 8 * (spreadRate * -1630516651) >> 12) * 800544861;
			// The layer arrays hold row length / minStepPx + 1 entries. A minStepPx of 0 raises an
			// ArithmeticException here.
			int segTotal = 1 + -1474554145 * LookupTables.scaleCount / minStepPx;
			// segs holds the previous layer's blocks as {start, end, top}, and nextSegs collects
			// the current layer's blocks. The two arrays swap at the end of each layer.
			int[][] nextSegs = new int[segTotal][3];
			int[][] segs = new int[segTotal][3];
			// A fresh Random built from the seed makes every render of this instance repeat the
			// same layout.
			Random random = new Random(randomSeed * -2017522141);
			while (true) {
				int delay = minStepPx + RandomHelper.nextInt(random, maxStepPx - minStepPx, (byte) 36);
				int length = minDelayPx + RandomHelper.nextInt(random, maxDelayPx - minDelayPx, (byte) -88);
				int segEnd = delay + segStart;
				// The last block of a layer is cut off at the row end. Reaching the row end is
				// also how the layer end is detected below.
				if (segEnd > LookupTables.scaleCount * -1474554145) {
					delay = -1474554145 * LookupTables.scaleCount - segStart;
					segEnd = -1474554145 * LookupTables.scaleCount;
				}
				int level;
				// In later layers a block rests on the previous layer, shifted by dx. The walk
				// starts at curSeg and moves forward until it finds the previous-layer block under
				// the new block's end. span counts the blocks passed on the way.
				if (!first) {
					int k = curSeg;
					int[] seg = segs[curSeg];
					int span = 0;
					int wrapStart;
					// Wraps the shifted column back into the row.
					if ((wrapStart = segEnd + dx) < 0) {
						wrapStart += -1474554145 * LookupTables.scaleCount;
					}
					if (wrapStart > LookupTables.scaleCount * -1474554145) {
						wrapStart -= LookupTables.scaleCount * -1474554145;
					}
					while (true) {
						int[] other = segs[k];
						if (wrapStart >= other[0] && wrapStart <= other[1]) {
							level = seg[2];
							if (k != curSeg) {
								int wrapEnd;
								if ((wrapEnd = dx + segStart) < 0) {
									wrapEnd += -1474554145 * LookupTables.scaleCount;
								}
								if (wrapEnd > LookupTables.scaleCount * -1474554145) {
									wrapEnd -= -1474554145 * LookupTables.scaleCount;
								}

								// When the new block covers several lower blocks, it rests on the
								// highest of them. Each lower block then gets a filler from its
								// own top up to that level, so no gap is left beneath the new
								// block.
								for (int j = 1; j <= span; j++) {
									int[] s = segs[(j + curSeg) % segCount];
									level = Math.max(level, s[2]);
								}

								for (int m = 0; m <= span; m++) {
									int[] t;
									int prevLevel;
									if ((prevLevel = (t = segs[(curSeg + m) % segCount])[2]) != level) {
										int lo = t[0];
										int hi = t[1];
										int from;
										int to;
										// from and to clip each lower block to the covered column
										// range. The ends of that range can lie on either side of
										// the row wrap.
										if (wrapEnd < wrapStart) {
											from = Math.max(wrapEnd, lo);
											to = Math.min(wrapStart, hi);
										} else if (lo == 0) {
											from = 0;
											to = Math.min(wrapStart, hi);
										} else {
											from = Math.max(wrapEnd, lo);
											to = LookupTables.scaleCount * -1474554145;
										}

										// lastOffset is added because the lower blocks were drawn
										// with the previous layer's shift.
										mixEcho(random, rows, from + lastOffset, prevLevel, to - from, level - prevLevel);
									}
								}
							}

							curSeg = k;
							break;
						}

						if (++k >= segCount) {
							k = 0;
						}

						++span;
					}
				} else {
					level = 0;
				}

				// A block that would reach past the last row is cut to fit. pending survives a
				// layer only if every block in it was cut, and such a layer ends the render.
				if (level + length > LookupTables.scaleCountB * 461985445) {
					length = 461985445 * LookupTables.scaleCountB - level;
				} else {
					pending = false;
				}

				// The block that reaches the row end closes the layer.
				if (LookupTables.scaleCount * -1474554145 == segEnd) {
					mixEcho(random, rows, currentOffset + segStart, level, delay, length);
					if (pending) {
						if (flags == -484575331) {
							throw new IllegalStateException();
						}

						return buffer;
					}

					pending = true;

					// The closing block is recorded, then the two layer arrays swap and the next
					// layer gets a new random shift. dx maps the new layer's columns onto the
					// previous layer.
					int[] newSeg;
					(newSeg = nextSegs[nextCount++])[0] = segStart;
					newSeg[1] = segEnd;
					newSeg[2] = level + length;
					int[][] swap = segs;
					segs = nextSegs;
					nextSegs = swap;
					segCount = nextCount;
					nextCount = 0;
					lastOffset = currentOffset;
					currentOffset = RandomHelper.nextInt(random, LookupTables.scaleCount * -1474554145, (byte) -66);
					dx = currentOffset - lastOffset;
					segStart = 0;
					int wrapped2 = dx;
					if (dx < 0) {
						wrapped2 += LookupTables.scaleCount * -1474554145;
					}

					if (wrapped2 > -1474554145 * LookupTables.scaleCount) {
						wrapped2 -= LookupTables.scaleCount * -1474554145;
					}

					// This scan finds the previous-layer block under column 0 of the new layer.
					// The scan has no bound, so segs must cover every column of the row.
					curSeg = 0;
					while (true) {
						int[] s = segs[curSeg];
						if (wrapped2 >= s[0] && wrapped2 <= s[1]) {
							break;
						}

						if (++curSeg >= segCount) {
							curSeg = 0;
						}
					}

					first = false;
				} else {
					// Other blocks are recorded and drawn, and the next block starts where this
					// one ended.
					int[] newSeg;
					(newSeg = nextSegs[nextCount++])[0] = segStart;
					newSeg[1] = segEnd;
					newSeg[2] = level + length;
					mixEcho(random, rows, currentOffset + segStart, level, delay, length);
					segStart = segEnd;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ahv.i()");
		}
	}
}
