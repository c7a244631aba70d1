/*
 * Rasterizes a triangle, given as three screen vertices with depths, into the integer depth buffer
 * `target.tmpClip`, which has `target.lastTileX` columns and is clipped to `target.lastTileY`
 * rows. `rasterizeTriangle` sorts by top vertex, walks the two edges in 12-bit fixed point and
 * passes each row to `fillSpan` with an interpolated 8-bit fixed-point depth. `depthTestMode`
 * picks the behaviour: 1 writes the smaller depth into each pixel, and any other mode only tests.
 * In a testing mode the call returns false at the first pixel whose biased depth falls below the
 * stored one. Mode 2 also tests the three vertices first.
 */
package com.game;

public final class TriangleRasterizer2 {
	/**
	 * Only mode 1 adds to this. It adds the number of whole four-pixel groups in each span, not
	 * the leftover pixels.
	 */
	int pixelCount = 0;
	/**
	 * Source of the depth buffer and its width and height limits. It is read on every call.
	 */
	private ClientSettings target;
	/**
	 * 1 writes depths, 2 tests the vertices and then the spans, and any other value tests only the
	 * spans.
	 */
	int depthTestMode;

	/**
	 * Returns false for out-of-range, degenerate or failing triangles. Returns true when every
	 * span passes or when the triangle starts at or below row `lastTileY`. The y parameters are
	 * changed in place as work variables.
	 */
	final boolean rasterizeTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int z0, int z1, int z2) {
		// Any coordinate outside ±2001 rejects the whole triangle. Nothing is drawn or tested.
		if (y0 <= 2001 && y1 <= 2001 && y2 <= 2001 && x0 <= 2001 && x1 <= 2001 && x2 <= 2001) {
			if (y0 >= -2001 && y1 >= -2001 && y2 >= -2001 && x0 >= -2001 && x1 >= -2001 && x2 >= -2001) {
				int index;
				// Each vertex depth is scaled to 8-bit fixed point and biased by 38400, as in
				// `fillSpan`. A vertex that lands outside the buffer is skipped, not rejected.
				if (depthTestMode == 2) {
					index = x0 + y0 * target.lastTileX;
					if (index >= 0 && index < target.tmpClip.length && (z0 << 8) - 38400 < target.tmpClip[index]) return false;
					index = x1 + y1 * target.lastTileX;
					if (index >= 0 && index < target.tmpClip.length && (z1 << 8) - 38400 < target.tmpClip[index]) return false;
					index = x2 + y2 * target.lastTileX;
					if (index >= 0 && index < target.tmpClip.length && (z2 << 8) - 38400 < target.tmpClip[index]) return false;
				}
				// These deltas use the original y values. The slopes below use the grown ones, so
				// the depth plane is not stretched by the growth.
				int dx01 = x1 - x0;
				int dy01 = y1 - y0;
				int dx02 = x2 - x0;
				int dy02 = y2 - y0;
				int dz01 = z1 - z0;
				int dz02 = z2 - z0;
				// grow the triangle by one row at its top and bottom
				if (y0 < y1 && y0 < y2) {
					y0--;
					if (y1 <= y2) y2++;
					else y1++;
				}
				else if (y1 < y2) {
					y1--;
					if (y0 > y2) y0++;
					else y2++;
				}
				else {
					y2--;
					if (y0 > y1) y0++;
					else y1++;
				}
				// Edge slopes are x per row in 12-bit fixed point, for example x0=10,y0=0 to
				// x1=30,y1=10 gives (20<<12)/10 = 8192, which is 2.0 pixels per row. A horizontal
				// edge keeps slope 0.
				int slope01 = 0;
				if (y1 != y0) slope01 = (x1 - x0 << 12) / (y1 - y0);
				int slope12 = 0;
				if (y2 != y1) slope12 = (x2 - x1 << 12) / (y2 - y1);
				int slope20 = 0;
				if (y2 != y0) slope20 = (x0 - x2 << 12) / (y0 - y2);
				int det;
				// A zero determinant means the three vertices are collinear, so the depth
				// gradients below would divide by zero.
				if ((det = dx01 * dy02 - dx02 * dy01) == 0) return false;
				// These are the depth plane gradients per pixel in x and per row in y, in 8-bit
				// fixed point. For vertices (0,0,0), (10,0,10) and (0,10,0), det is 100,
				// depthStepX is (100<<8)/100 = 256, one depth unit per pixel, and depthStepY is 0.
				int depthStepX = (dz01 * dy02 - dz02 * dy01 << 8) / det;
				int depthStepY = (dz02 * dx01 - dz01 * dx02 << 8) / det;
				// In this case vertex 0 is the top. The cases for vertex 1 and vertex 2 as top
				// follow the same pattern with the roles rotated.
				if (y0 <= y1 && y0 <= y2) {
					// A top at or past the last row leaves nothing to do, which counts as success.
					// Lower vertices are clamped so the loops stop at the buffer's bottom.
					if (y0 >= target.lastTileY) return true;
					if (y1 > target.lastTileY) y1 = target.lastTileY;
					if (y2 > target.lastTileY) y2 = target.lastTileY;
					// This is the depth at column 0 of the top row plus one x step. With the span
					// widened one column left, the pixel at column c gets the plane depth of
					// column c+1.
					z0 = (z0 << 8) - depthStepX * x0 + depthStepX;
					if (y1 < y2) {
						x2 = x0 <<= 12;
						// A top above row 0 is clipped by advancing both edges and the depth by
						// -y0 rows, so the first loop starts at row 0.
						if (y0 < 0) {
							x2 -= slope20 * y0;
							x0 -= slope01 * y0;
							z0 -= depthStepY * y0;
							y0 = 0;
						}
						x1 <<= 12;
						if (y1 < 0) {
							x1 -= slope12 * y1;
							y1 = 0;
						}
						// This decides which edge is on the left. When the top is flat (y0 == y1),
						// the two lower edges are compared instead.
						if (y0 != y1 && slope20 < slope01 || y0 == y1 && slope20 > slope12) {
							// Bottom y values become row counts for the upper and lower halves. y0
							// becomes the index of the current row's first pixel.
							y2 -= y1;
							y1 -= y0;
							y0 *= target.lastTileX;
							while (--y1 >= 0) {
								// Each span is widened by one pixel on each side. A failed test in
								// `fillSpan` ends the whole triangle with false.
								if (!fillSpan(target.tmpClip, y0, (x2 >> 12) - 1, (x0 >> 12) + 1, z0, depthStepX, target.lastTileX)) return false;
								x2 += slope20;
								x0 += slope01;
								z0 += depthStepY;
								y0 += target.lastTileX;
							}
							// The lower half keeps the long edge 2-0 and swaps the finished edge
							// 0-1 for edge 1-2.
							while (--y2 >= 0) {
								if (!fillSpan(target.tmpClip, y0, (x2 >> 12) - 1, (x1 >> 12) + 1, z0, depthStepX, target.lastTileX)) return false;
								x2 += slope20;
								x1 += slope12;
								z0 += depthStepY;
								y0 += target.lastTileX;
							}
							return true;
						}
						y2 -= y1;
						y1 -= y0;
						y0 *= target.lastTileX;
						while (--y1 >= 0) {
							if (!fillSpan(target.tmpClip, y0, (x0 >> 12) - 1, (x2 >> 12) + 1, z0, depthStepX, target.lastTileX)) return false;
							x2 += slope20;
							x0 += slope01;
							z0 += depthStepY;
							y0 += target.lastTileX;
						}
						while (--y2 >= 0) {
							if (!fillSpan(target.tmpClip, y0, (x1 >> 12) - 1, (x2 >> 12) + 1, z0, depthStepX, target.lastTileX)) return false;
							x2 += slope20;
							x1 += slope12;
							z0 += depthStepY;
							y0 += target.lastTileX;
						}
						return true;
					}
					// Here y2 <= y1, so edge 0-2 is the shorter one. The lower half therefore
					// continues along edge 2-1.
					x1 = x0 <<= 12;
					if (y0 < 0) {
						x1 -= slope20 * y0;
						x0 -= slope01 * y0;
						z0 -= depthStepY * y0;
						y0 = 0;
					}
					x2 <<= 12;
					if (y2 < 0) {
						x2 -= slope12 * y2;
						y2 = 0;
					}
					if (y0 != y2 && slope20 < slope01 || y0 == y2 && slope12 > slope01) {
						y1 -= y2;
						y2 -= y0;
						y0 *= target.lastTileX;
						while (--y2 >= 0) {
							if (!fillSpan(target.tmpClip, y0, (x1 >> 12) - 1, (x0 >> 12) + 1, z0, depthStepX, target.lastTileX)) return false;
							x1 += slope20;
							x0 += slope01;
							z0 += depthStepY;
							y0 += target.lastTileX;
						}
						while (--y1 >= 0) {
							if (!fillSpan(target.tmpClip, y0, (x2 >> 12) - 1, (x0 >> 12) + 1, z0, depthStepX, target.lastTileX)) return false;
							x2 += slope12;
							x0 += slope01;
							z0 += depthStepY;
							y0 += target.lastTileX;
						}
						return true;
					}
					y1 -= y2;
					y2 -= y0;
					y0 *= target.lastTileX;
					while (--y2 >= 0) {
						if (!fillSpan(target.tmpClip, y0, (x0 >> 12) - 1, (x1 >> 12) + 1, z0, depthStepX, target.lastTileX)) return false;
						x1 += slope20;
						x0 += slope01;
						z0 += depthStepY;
						y0 += target.lastTileX;
					}
					while (--y1 >= 0) {
						if (!fillSpan(target.tmpClip, y0, (x0 >> 12) - 1, (x2 >> 12) + 1, z0, depthStepX, target.lastTileX)) return false;
						x2 += slope12;
						x0 += slope01;
						z0 += depthStepY;
						y0 += target.lastTileX;
					}
					return true;
				}
				// Vertex 1 is the top here. Ties where y0 equals y1 were sent to the vertex 0 case
				// above.
				if (y1 <= y2) {
					if (y1 >= target.lastTileY) return true;
					if (y2 > target.lastTileY) y2 = target.lastTileY;
					if (y0 > target.lastTileY) y0 = target.lastTileY;
					z1 = (z1 << 8) - depthStepX * x1 + depthStepX;
					if (y2 < y0) {
						x0 = x1 <<= 12;
						if (y1 < 0) {
							x0 -= slope01 * y1;
							x1 -= slope12 * y1;
							z1 -= depthStepY * y1;
							y1 = 0;
						}
						x2 <<= 12;
						if (y2 < 0) {
							x2 -= slope20 * y2;
							y2 = 0;
						}
						if (y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope20) {
							y0 -= y2;
							y2 -= y1;
							y1 *= target.lastTileX;
							while (--y2 >= 0) {
								if (!fillSpan(target.tmpClip, y1, (x0 >> 12) - 1, (x1 >> 12) + 1, z1, depthStepX, target.lastTileX)) return false;
								x0 += slope01;
								x1 += slope12;
								z1 += depthStepY;
								y1 += target.lastTileX;
							}
							while (--y0 >= 0) {
								if (!fillSpan(target.tmpClip, y1, (x0 >> 12) - 1, (x2 >> 12) + 1, z1, depthStepX, target.lastTileX)) return false;
								x0 += slope01;
								x2 += slope20;
								z1 += depthStepY;
								y1 += target.lastTileX;
							}
							return true;
						}
						y0 -= y2;
						y2 -= y1;
						y1 *= target.lastTileX;
						while (--y2 >= 0) {
							if (!fillSpan(target.tmpClip, y1, (x1 >> 12) - 1, (x0 >> 12) + 1, z1, depthStepX, target.lastTileX)) return false;
							x0 += slope01;
							x1 += slope12;
							z1 += depthStepY;
							y1 += target.lastTileX;
						}
						while (--y0 >= 0) {
							if (!fillSpan(target.tmpClip, y1, (x2 >> 12) - 1, (x0 >> 12) + 1, z1, depthStepX, target.lastTileX)) return false;
							x0 += slope01;
							x2 += slope20;
							z1 += depthStepY;
							y1 += target.lastTileX;
						}
						return true;
					}
					x2 = x1 <<= 12;
					if (y1 < 0) {
						x2 -= slope01 * y1;
						x1 -= slope12 * y1;
						z1 -= depthStepY * y1;
						y1 = 0;
					}
					x0 <<= 12;
					if (y0 < 0) {
						x0 -= slope20 * y0;
						y0 = 0;
					}
					// Only the two edges leaving vertex 1 are compared. A zero-height upper half
					// just skips its loop.
					if (slope01 < slope12) {
						y2 -= y0;
						y0 -= y1;
						y1 *= target.lastTileX;
						while (--y0 >= 0) {
							if (!fillSpan(target.tmpClip, y1, (x2 >> 12) - 1, (x1 >> 12) + 1, z1, depthStepX, target.lastTileX)) return false;
							x2 += slope01;
							x1 += slope12;
							z1 += depthStepY;
							y1 += target.lastTileX;
						}
						while (--y2 >= 0) {
							if (!fillSpan(target.tmpClip, y1, (x0 >> 12) - 1, (x1 >> 12) + 1, z1, depthStepX, target.lastTileX)) return false;
							x0 += slope20;
							x1 += slope12;
							z1 += depthStepY;
							y1 += target.lastTileX;
						}
						return true;
					}
					y2 -= y0;
					y0 -= y1;
					y1 *= target.lastTileX;
					while (--y0 >= 0) {
						if (!fillSpan(target.tmpClip, y1, (x1 >> 12) - 1, (x2 >> 12) + 1, z1, depthStepX, target.lastTileX)) return false;
						x2 += slope01;
						x1 += slope12;
						z1 += depthStepY;
						y1 += target.lastTileX;
					}
					while (--y2 >= 0) {
						if (!fillSpan(target.tmpClip, y1, (x1 >> 12) - 1, (x0 >> 12) + 1, z1, depthStepX, target.lastTileX)) return false;
						x0 += slope20;
						x1 += slope12;
						z1 += depthStepY;
						y1 += target.lastTileX;
					}
					return true;
				}
				// Vertex 2 is the top. It is clipped and split like the cases above.
				if (y2 >= target.lastTileY) return true;
				if (y0 > target.lastTileY) y0 = target.lastTileY;
				if (y1 > target.lastTileY) y1 = target.lastTileY;
				z2 = (z2 << 8) - depthStepX * x2 + depthStepX;
				if (y0 < y1) {
					x1 = x2 <<= 12;
					if (y2 < 0) {
						x1 -= slope12 * y2;
						x2 -= slope20 * y2;
						z2 -= depthStepY * y2;
						y2 = 0;
					}
					x0 <<= 12;
					if (y0 < 0) {
						x0 -= slope01 * y0;
						y0 = 0;
					}
					if (slope12 < slope20) {
						y1 -= y0;
						y0 -= y2;
						y2 *= target.lastTileX;
						while (--y0 >= 0) {
							if (!fillSpan(target.tmpClip, y2, (x1 >> 12) - 1, (x2 >> 12) + 1, z2, depthStepX, target.lastTileX)) return false;
							x1 += slope12;
							x2 += slope20;
							z2 += depthStepY;
							y2 += target.lastTileX;
						}
						while (--y1 >= 0) {
							if (!fillSpan(target.tmpClip, y2, (x1 >> 12) - 1, (x0 >> 12) + 1, z2, depthStepX, target.lastTileX)) return false;
							x1 += slope12;
							x0 += slope01;
							z2 += depthStepY;
							y2 += target.lastTileX;
						}
						return true;
					}
					y1 -= y0;
					y0 -= y2;
					y2 *= target.lastTileX;
					while (--y0 >= 0) {
						if (!fillSpan(target.tmpClip, y2, (x2 >> 12) - 1, (x1 >> 12) + 1, z2, depthStepX, target.lastTileX)) return false;
						x1 += slope12;
						x2 += slope20;
						z2 += depthStepY;
						y2 += target.lastTileX;
					}
					while (--y1 >= 0) {
						if (!fillSpan(target.tmpClip, y2, (x0 >> 12) - 1, (x1 >> 12) + 1, z2, depthStepX, target.lastTileX)) return false;
						x1 += slope12;
						x0 += slope01;
						z2 += depthStepY;
						y2 += target.lastTileX;
					}
					return true;
				}
				x0 = x2 <<= 12;
				if (y2 < 0) {
					x0 -= slope12 * y2;
					x2 -= slope20 * y2;
					z2 -= depthStepY * y2;
					y2 = 0;
				}
				x1 <<= 12;
				if (y1 < 0) {
					x1 -= slope01 * y1;
					y1 = 0;
				}
				// Here y1 <= y0, so edge 2-1 ends first and edge 1-0 finishes the left side.
				if (slope12 < slope20) {
					y0 -= y1;
					y1 -= y2;
					y2 *= target.lastTileX;
					while (--y1 >= 0) {
						if (!fillSpan(target.tmpClip, y2, (x0 >> 12) - 1, (x2 >> 12) + 1, z2, depthStepX, target.lastTileX)) return false;
						x0 += slope12;
						x2 += slope20;
						z2 += depthStepY;
						y2 += target.lastTileX;
					}
					while (--y0 >= 0) {
						if (!fillSpan(target.tmpClip, y2, (x1 >> 12) - 1, (x2 >> 12) + 1, z2, depthStepX, target.lastTileX)) return false;
						x1 += slope01;
						x2 += slope20;
						z2 += depthStepY;
						y2 += target.lastTileX;
					}
					return true;
				}
				y0 -= y1;
				y1 -= y2;
				y2 *= target.lastTileX;
				while (--y1 >= 0) {
					if (!fillSpan(target.tmpClip, y2, (x2 >> 12) - 1, (x0 >> 12) + 1, z2, depthStepX, target.lastTileX)) return false;
					x0 += slope12;
					x2 += slope20;
					z2 += depthStepY;
					y2 += target.lastTileX;
				}
				while (--y0 >= 0) {
					if (!fillSpan(target.tmpClip, y2, (x2 >> 12) - 1, (x1 >> 12) + 1, z2, depthStepX, target.lastTileX)) return false;
					x1 += slope01;
					x2 += slope20;
					z2 += depthStepY;
					y2 += target.lastTileX;
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * The buffer, width and height are read through this object on every call rather than copied.
	 */
	TriangleRasterizer2(ClientSettings arg) {
		target = arg;
	}

	/**
	 * Processes buffer columns startX up to but not including endX on the row starting at
	 * startIndex. It returns false only in a testing mode when a pixel fails.
	 */
	private boolean fillSpan(int[] pixels, int startIndex, int startX, int endX, int depth, int depthStep, int lastTileX) {
		// Both ends are clamped to the row. A span that is empty or fully off the row passes.
		if (endX > lastTileX) endX = lastTileX;
		if (startX < 0) startX = 0;
		if (startX >= endX) return true;
		// The index starts one before the first pixel because every step pre-increments it.
		startIndex += startX - 1;
		// The span is handled in groups of four, and the 0 to 3 leftover pixels are handled
		// afterward. For example, 10 pixels gives 2 groups and 2 leftovers.
		int count = endX - startX >> 2;
		// This moves the row's base depth to column startX.
		depth += depthStep * startX;
		// Write mode keeps the smaller value in each pixel, so nearer depths replace farther ones.
		if (depthTestMode == 1) {
			pixelCount += count;
			while (--count >= 0) {
				startIndex++;
				if (depth < pixels[startIndex]) pixels[startIndex] = depth;
				startIndex++;
				depth += depthStep;
				if (depth < pixels[startIndex]) pixels[startIndex] = depth;
				startIndex++;
				depth += depthStep;
				if (depth < pixels[startIndex]) pixels[startIndex] = depth;
				startIndex++;
				depth += depthStep;
				if (depth < pixels[startIndex]) pixels[startIndex] = depth;
				depth += depthStep;
			}
			// These are the leftover pixels after the groups of four.
			count = endX - startX & 3;
			while (--count >= 0) {
				startIndex++;
				if (depth < pixels[startIndex]) pixels[startIndex] = depth;
				depth += depthStep;
			}
		}
		else {
			// The same 38400 bias as the vertex test in `rasterizeTriangle` is applied before
			// comparing. Nothing is written in this branch.
			depth -= 38400;
			while (--count >= 0) {
				startIndex++;
				// The first pixel whose biased depth is below the stored value stops the scan.
				if (depth < pixels[startIndex]) return false;
				startIndex++;
				depth += depthStep;
				if (depth < pixels[startIndex]) return false;
				startIndex++;
				depth += depthStep;
				if (depth < pixels[startIndex]) return false;
				startIndex++;
				depth += depthStep;
				if (depth < pixels[startIndex]) return false;
				depth += depthStep;
			}
			// Leftover pixels get the same test. Reaching the end means every pixel passed.
			count = endX - startX & 3;
			while (--count >= 0) {
				startIndex++;
				if (depth < pixels[startIndex]) return false;
				depth += depthStep;
			}
		}
		return true;
	}
}
