/*
 * Keeps a grid of per-tile bit flags for a rectangle of tiles and answers reachability questions
 * from it. reset() fills the grid, addWall, addBlockedArea and setOccupied OR bits into tiles,
 * clearMarker and clearFlags remove them, and canReach, isPathClear and canReachWall read them.
 * Public methods take absolute coordinates and make them local by subtracting baseX and baseY,
 * while setFlags and clearFlags index the array directly. The two static methods are script
 * operations on a ScriptState's stacks and never touch the grid.
 */
package com.rs;

import com.game.ErrorWrapper;
import com.game.SceneConstants;
import com.game.ScriptState;
import com.game.ObjectDefinition;

import com.rs.GameClient;

public final class CollisionMap {
	/**
	 * Stored size, read back through a multiplier wherever it bounds a loop, so it is never
	 * compared to a width as written.
	 */
	int sizeX;
	int sizeY;
	/**
	 * Indexed [x][y] with local coordinates; each int is a set of independent bits that the add
	 * methods OR in and the check methods mask.
	 */
	public int[][] flags;
	/**
	 * Subtracted, through a multiplier, from every absolute coordinate before indexing flags, so
	 * callers pass world positions.
	 */
	public int baseX;
	public int baseY;

	/**
	 * Leaves flags null, so any tile method called before flags is assigned fails inside its try
	 * and is rethrown wrapped.
	 */
	CollisionMap() {
	}

	/** A map of width by height tiles based at 0, 0, with its edges blocked as reset() does. */
	public CollisionMap(int width, int height) {
		this.sizeX = width * -2121339651;
		this.sizeY = height * -1973125931;
		this.flags = new int[width][height];
		this.reset();
	}

	/**
	 * Must run before any add method, since it overwrites every tile rather than ORing into it.
	 */
	public final void reset() {
		try {
			for (int x = 0; x < sizeX * 843157589; x++) {
				// With a read-back width of 104, columns 0 and 99 through 103 get -1, every bit
				// set, so every mask check treats them as blocked; the rest get only 0x200000,
				// which clearMarker() later removes.
				for (int y = 0; y < -16196483 * sizeY; y++) {
					// tiles on or near the edge are marked fully blocked
					if (x == 0 || y == 0 || x >= sizeX * 843157589 - 5 || y >= -16196483 * sizeY - 5)
						flags[x][y] = -1;
					else
						flags[x][y] = 2097152;
				}
			}
		} catch (RuntimeException e) {
			// Each method rethrows runtime failures, such as an index outside flags, through
			// ErrorWrapper with a short label naming the method.
			throw ErrorWrapper.wrapException(e, "lz.f()");
		}
	}

	/**
	 * Records a wall on its own tile and on the neighbour it faces, so a check from either side
	 * sees it. Nothing is bounds-checked, so a wall on the outer row fails when the neighbour
	 * index leaves the array. Unknown type or rotation values set nothing.
	 */
	public final void addWall(int x, int y, int type, int rotation, boolean flagA, boolean flagB) {
		try {
			x -= 1487776559 * baseX;
			y -= baseY * 1415525851;
			// Straight walls write paired bits, for example rotation 0 puts 128 on (x, y) and 8 on
			// (x-1, y), and rotation 2 writes the same pair mirrored, so 8 and 128 always mark the
			// two sides of one shared edge.
			if (type == 0) {
				if (rotation == 0) {
					setFlags(x, y, 128);
					setFlags(x - 1, y, 8);
				}
				if (1 == rotation) {
					setFlags(x, y, 2);
					setFlags(x, y + 1, 32);
				}
				if (2 == rotation) {
					setFlags(x, y, 8);
					setFlags(x + 1, y, 128);
				}
				if (rotation == 3) {
					setFlags(x, y, 32);
					setFlags(x, y - 1, 2);
				}
			}
			// Types 1 and 3 mark corners: the paired bit goes to a diagonal neighbour, for example
			// 1 on (x, y) with 16 on (x-1, y+1).
			if (type == 1 || 3 == type) {
				if (rotation == 0) {
					setFlags(x, y, 1);
					setFlags(x - 1, y + 1, 16);
				}
				if (rotation == 1) {
					setFlags(x, y, 4);
					setFlags(x + 1, y + 1, 64);
				}
				if (rotation == 2) {
					setFlags(x, y, 16);
					setFlags(x + 1, y - 1, 1);
				}
				if (rotation == 3) {
					setFlags(x, y, 64);
					setFlags(x - 1, y - 1, 4);
				}
			}
			// Type 2 joins two straight sides: rotation 0 ORs 130, which is 128 | 2, into the tile
			// and gives the west neighbour 8 and the north neighbour 32.
			if (2 == type) {
				if (rotation == 0) {
					setFlags(x, y, 130);
					setFlags(x - 1, y, 8);
					setFlags(x, y + 1, 32);
				}
				if (1 == rotation) {
					setFlags(x, y, 10);
					setFlags(x, y + 1, 32);
					setFlags(x + 1, y, 128);
				}
				if (2 == rotation) {
					setFlags(x, y, 40);
					setFlags(x + 1, y, 128);
					setFlags(x, y - 1, 2);
				}
				if (rotation == 3) {
					setFlags(x, y, 160);
					setFlags(x, y - 1, 2);
					setFlags(x - 1, y, 8);
				}
			}
			// Repeats the same pattern with every bit shifted left by 9, for example 128 becomes
			// 65536 and 8 becomes 4096, so this layer can be tested apart from the base bits.
			if (flagA) {
				if (type == 0) {
					if (rotation == 0) {
						setFlags(x, y, 65536);
						setFlags(x - 1, y, 4096);
					}
					if (1 == rotation) {
						setFlags(x, y, 1024);
						setFlags(x, y + 1, 16384);
					}
					if (2 == rotation) {
						setFlags(x, y, 4096);
						setFlags(x + 1, y, 65536);
					}
					if (rotation == 3) {
						setFlags(x, y, 16384);
						setFlags(x, y - 1, 1024);
					}
				}
				if (type == 1 || type == 3) {
					if (rotation == 0) {
						setFlags(x, y, 512);
						setFlags(x - 1, y + 1, 8192);
					}
					if (1 == rotation) {
						setFlags(x, y, 2048);
						setFlags(x + 1, y + 1, 32768);
					}
					if (2 == rotation) {
						setFlags(x, y, 8192);
						setFlags(x + 1, y - 1, 512);
					}
					if (3 == rotation) {
						setFlags(x, y, 32768);
						setFlags(x - 1, y - 1, 2048);
					}
				}
				if (type == 2) {
					if (rotation == 0) {
						setFlags(x, y, 66560);
						setFlags(x - 1, y, 4096);
						setFlags(x, y + 1, 16384);
					}
					if (rotation == 1) {
						setFlags(x, y, 5120);
						setFlags(x, y + 1, 16384);
						setFlags(x + 1, y, 65536);
					}
					if (rotation == 2) {
						setFlags(x, y, 20480);
						setFlags(x + 1, y, 65536);
						setFlags(x, y - 1, 1024);
					}
					if (rotation == 3) {
						setFlags(x, y, 81920);
						setFlags(x, y - 1, 1024);
						setFlags(x - 1, y, 4096);
					}
				}
			}
			// Same pattern again shifted left by 22: 128 becomes 536870912 and 2 becomes 8388608.
			if (flagB) {
				if (type == 0) {
					if (rotation == 0) {
						setFlags(x, y, 536870912);
						setFlags(x - 1, y, 33554432);
					}
					if (rotation == 1) {
						setFlags(x, y, 8388608);
						setFlags(x, y + 1, 134217728);
					}
					if (2 == rotation) {
						setFlags(x, y, 33554432);
						setFlags(x + 1, y, 536870912);
					}
					if (3 == rotation) {
						setFlags(x, y, 134217728);
						setFlags(x, y - 1, 8388608);
					}
				}
				if (type == 1 || type == 3) {
					if (rotation == 0) {
						setFlags(x, y, 4194304);
						setFlags(x - 1, y + 1, 67108864);
					}
					if (rotation == 1) {
						setFlags(x, y, 16777216);
						setFlags(x + 1, y + 1, 268435456);
					}
					if (2 == rotation) {
						setFlags(x, y, 67108864);
						setFlags(x + 1, y - 1, 4194304);
					}
					if (3 == rotation) {
						setFlags(x, y, 268435456);
						setFlags(x - 1, y - 1, 16777216);
					}
				}
				if (2 == type) {
					if (rotation == 0) {
						setFlags(x, y, 545259520);
						setFlags(x - 1, y, 33554432);
						setFlags(x, y + 1, 134217728);
					}
					if (rotation == 1) {
						setFlags(x, y, 41943040);
						setFlags(x, y + 1, 134217728);
						setFlags(x + 1, y, 536870912);
					}
					if (rotation == 2) {
						setFlags(x, y, 167772160);
						setFlags(x + 1, y, 536870912);
						setFlags(x, y - 1, 8388608);
					}
					if (rotation == 3) {
						setFlags(x, y, 671088640);
						setFlags(x, y - 1, 8388608);
						setFlags(x - 1, y, 33554432);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.b()");
		}
	}

	/**
	 * Sets 0x40000, a bit that canReachWall's masks test.
	 */
	public final void setOccupied(int x, int y) {
		try {
			x -= baseX * 1487776559;
			y -= baseY * 1415525851;
			flags[x][y] |= 0x40000;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.k()");
		}
	}

	/**
	 * Takes local indices with no base subtraction, so callers must have made coordinates local
	 * already.
	 */
	private void setFlags(int x, int y, int flagMask) {
		try {
			flags[x][y] |= flagMask;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.d()");
		}
	}

	final void clearFlags(int x, int y, int flagMask) {
		try {
			flags[x][y] &= ~flagMask;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.r()");
		}
	}

	/**
	 * Single-tile sources succeed when inside the target rectangle or on a tile touching one of
	 * its sides, unless the source tile carries that side's edge bit. Diagonal neighbours never
	 * qualify.
	 */
	public final boolean canReach(int srcX, int srcY, int srcSize, int destX, int destY, int destSizeX, int destSizeY) {
		try {
			// Larger sources count an overlap as reached and otherwise ask isPathClear whether
			// some tile along a shared edge is open.
			if (srcSize > 1) {
				if (SceneConstants.intersects(srcX, srcY, srcSize, srcSize, destX, destY, destSizeX, destSizeY))
					return true;
				return isPathClear(srcX, srcY, srcSize, srcSize, destX, destY, destSizeX, destSizeY, 0);
			}
			// Inclusive bounds: a 2 by 2 target at (10, 10) gives maxX = maxY = 11.
			int maxX = destSizeX + destX - 1;
			int maxY = destSizeY + destY - 1;
			if (srcX >= destX && srcX <= maxX && srcY >= destY && srcY <= maxY)
				return true;
			// A source at (9, 10) beside that target succeeds only if its own tile lacks bit 8,
			// the bit addWall sets on the west tile of a straight wall.
			if (srcX == destX - 1 && srcY >= destY && srcY <= maxY && 0 == (flags[srcX - 1487776559 * baseX][srcY - 1415525851 * baseY] & 8))
				return true;
			if (maxX + 1 == srcX && srcY >= destY && srcY <= maxY && (flags[srcX - baseX * 1487776559][srcY - baseY * 1415525851] & 0x80) == 0)
				return true;
			if (destY - 1 == srcY && srcX >= destX && srcX <= maxX && (flags[srcX - baseX * 1487776559][srcY - 1415525851 * baseY] & 2) == 0)
				return true;
			if (srcY == maxY + 1 && srcX >= destX && srcX <= maxX && 0 == (flags[srcX - baseX * 1487776559][srcY - 1415525851 * baseY] & 0x20))
				return true;
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.z()");
		}
	}

	/**
	 * Works out which side of the source the target touches, with end coordinates exclusive, and
	 * scans only the overlapping span of that edge. It returns true as soon as one tile lacks the
	 * wall bit for that direction. Overlapping or corner-only rectangles fall to false.
	 */
	public final boolean isPathClear(int srcX, int srcY, int srcSizeX, int srcSizeY, int destX, int destY, int destSizeX, int destSizeY, int padding) {
		try {
			int srcEndX = srcX + srcSizeX;
			int srcEndY = srcSizeY + srcY;
			int destEndX = destX + destSizeX;
			int destEndY = destY + destSizeY;
			// Target to the west: source (5, 5) 2x2 and target (3, 6) 2x2 give destEndX = 5 and y
			// from 6 below min(7, 8) = 7, so only flags[4][6] & 8 is tested.
			if (destEndX == srcX) {
				int limit = srcEndY < destEndY ? srcEndY : destEndY;
				for (int y = srcY > destY ? srcY : destY; y < limit; y++) {
					if ((flags[destEndX - 1 - 1487776559 * baseX][y - baseY * 1415525851] & 8) == 0)
						return true;
				}
				return false;
			}
			// Target to the east, so its first column is tested for the mirrored bit 0x80.
			if (destX == srcEndX) {
				int limit = srcEndY < destEndY ? srcEndY : destEndY;
				for (int y = srcY > destY ? srcY : destY; y < limit; y++) {
					if (0 == (flags[destX - 1487776559 * baseX][y - baseY * 1415525851] & 0x80))
						return true;
				}
				return false;
			}
			// Target below the source: its top row, destEndY - 1, is tested for bit 2.
			if (destEndY == srcY) {
				int limit = srcEndX < destEndX ? srcEndX : destEndX;
				for (int x = srcX > destX ? srcX : destX; x < limit; x++) {
					if ((flags[x - 1487776559 * baseX][destEndY - 1 - 1415525851 * baseY] & 2) == 0)
						return true;
				}
				return false;
			}
			// Target above: its bottom row is tested for 0x20. Here limitY holds the end of the x
			// span, not a y value.
			if (destY == srcEndY) {
				int limitX = srcX > destX ? srcX : destX;
				int limitY = srcEndX < destEndX ? srcEndX : destEndX;
				for (int x = limitX; x < limitY; x++) {
					if ((flags[x - 1487776559 * baseX][destY - baseY * 1415525851] & 0x20) == 0)
						return true;
				}
				return false;
			}
			// Reached when no edge is shared, including overlapping rectangles.
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.y()");
		}
	}

	/**
	 * Blocks a rectangle of tiles, clipped to the grid, so parts outside the map are skipped
	 * rather than failing.
	 */
	public final void addBlockedArea(int x, int y, int width, int height, boolean flagA, boolean flagB) {
		try {
			// Base bit 256; flagA replaces it with 131328, which is 256 | 0x20000, and flagB then
			// adds 0x40000000 on top.
			int flagsToSet = 256;
			if (flagA)
				flagsToSet = 131328;
			if (flagB)
				flagsToSet |= 0x40000000;
			x -= baseX * 1487776559;
			y -= 1415525851 * baseY;
			// Example: local x = -1 with width 3 skips column -1 and marks columns 0 and 1.
			for (int tx = x; tx < width + x; tx++) {
				if (tx >= 0 && tx < 843157589 * sizeX) {
					for (int ty = y; ty < height + y; ty++) {
						if (ty >= 0 && ty < -16196483 * sizeY)
							setFlags(tx, ty, flagsToSet);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.p()");
		}
	}

	/**
	 * Decides whether a source square of srcSize tiles stands where it can use the wall object at
	 * (destX, destY). Only wall types 0, 2 and 9 are handled; any other type returns false unless
	 * the source covers the wall tile.
	 */
	public final boolean canReachWall(int srcX, int srcY, int srcSize, int destX, int destY, int wallType, int rotation) {
		// This overlap test runs on absolute coordinates before the base is subtracted, so both
		// sides must share one coordinate space.
		if (1 == srcSize) {
			if (destX == srcX && destY == srcY)
				return true;
		} else if (destX >= srcX && destX <= srcSize + srcX - 1 && destY >= srcY && destY <= srcY + srcSize - 1) {
			return true;
		}
		try {
			int srcMaxX;
			int srcMaxY;
			srcX -= 1487776559 * baseX;
			srcY -= baseY * 1415525851;
			destX -= baseX * 1487776559;
			destY -= baseY * 1415525851;
			// In every mask below, 0x2c0120 is 0x200000 | 0x80000 | 0x40000 | 0x100 | 0x20, so
			// these tests also fail on tiles still holding reset()'s 0x200000, on tiles marked by
			// setOccupied or addBlockedArea, and on the matching wall edge bit.
			if (1 == srcSize) {
				if (wallType == 0) {
					if (rotation == 0) {
						if (srcX == destX - 1 && destY == srcY)
							return true;
						// The side the wall faces is reachable outright; the adjacent sides need
						// the source tile free of the masked bits.
						if (srcX == destX && destY + 1 == srcY && 0 == (flags[srcX][srcY] & 0x2c0120))
							return true;
						if (srcX == destX && srcY == destY - 1 && 0 == (flags[srcX][srcY] & 0x2c0102))
							return true;
					} else if (1 == rotation) {
						if (destX == srcX && srcY == destY + 1)
							return true;
						if (destX - 1 == srcX && srcY == destY && 0 == (flags[srcX][srcY] & 0x2c0108))
							return true;
						if (destX + 1 == srcX && destY == srcY && 0 == (flags[srcX][srcY] & 0x2c0180))
							return true;
					} else if (2 == rotation) {
						if (destX + 1 == srcX && destY == srcY)
							return true;
						if (srcX == destX && srcY == destY + 1 && 0 == (flags[srcX][srcY] & 0x2c0120))
							return true;
						if (srcX == destX && srcY == destY - 1 && 0 == (flags[srcX][srcY] & 0x2c0102))
							return true;
					} else if (rotation == 3) {
						if (srcX == destX && destY - 1 == srcY)
							return true;
						if (destX - 1 == srcX && srcY == destY && 0 == (flags[srcX][srcY] & 0x2c0108))
							return true;
						if (srcX == destX + 1 && destY == srcY && 0 == (flags[srcX][srcY] & 0x2c0180))
							return true;
					}
				}
				if (wallType == 2) {
					if (rotation == 0) {
						if (destX - 1 == srcX && srcY == destY)
							return true;
						if (srcX == destX && destY + 1 == srcY)
							return true;
						if (srcX == destX + 1 && destY == srcY && 0 == (flags[srcX][srcY] & 0x2c0180))
							return true;
						if (srcX == destX && destY - 1 == srcY && 0 == (flags[srcX][srcY] & 0x2c0102))
							return true;
					} else if (rotation == 1) {
						if (destX - 1 == srcX && destY == srcY && 0 == (flags[srcX][srcY] & 0x2c0108))
							return true;
						if (srcX == destX && destY + 1 == srcY)
							return true;
						if (srcX == destX + 1 && srcY == destY)
							return true;
						if (srcX == destX && destY - 1 == srcY && 0 == (flags[srcX][srcY] & 0x2c0102))
							return true;
					} else if (2 == rotation) {
						if (destX - 1 == srcX && srcY == destY && 0 == (flags[srcX][srcY] & 0x2c0108))
							return true;
						if (srcX == destX && srcY == destY + 1 && 0 == (flags[srcX][srcY] & 0x2c0120))
							return true;
						if (srcX == destX + 1 && destY == srcY)
							return true;
						if (srcX == destX && srcY == destY - 1)
							return true;
					} else if (3 == rotation) {
						if (destX - 1 == srcX && srcY == destY)
							return true;
						if (srcX == destX && destY + 1 == srcY && 0 == (flags[srcX][srcY] & 0x2c0120))
							return true;
						if (destX + 1 == srcX && destY == srcY && 0 == (flags[srcX][srcY] & 0x2c0180))
							return true;
						if (srcX == destX && destY - 1 == srcY)
							return true;
					}
				}
				// Type 9 tests only the single edge bit toward the wall tile, ignoring the blocked
				// and occupied bits the other types check.
				if (wallType == 9) {
					if (destX == srcX && destY + 1 == srcY && 0 == (flags[srcX][srcY] & 0x20))
						return true;
					if (srcX == destX && srcY == destY - 1 && 0 == (flags[srcX][srcY] & 0x2))
						return true;
					if (destX - 1 == srcX && destY == srcY && 0 == (flags[srcX][srcY] & 0x8))
						return true;
					if (srcX == destX + 1 && destY == srcY && 0 == (flags[srcX][srcY] & 0x80))
						return true;
				}
				return false;
			}
			// Inclusive far edges of the source square; a size of 2 at local (4, 4) gives 5, 5.
			srcMaxX = srcSize + srcX - 1;
			srcMaxY = srcSize + srcY - 1;
			// For larger sources the bit test reads the source tile in line with the wall on the
			// edge facing it: flags[destX][srcY] when the source lies just north of the wall,
			// flags[srcMaxX][destY] when it lies to the west.
			if (wallType == 0) {
				if (rotation == 0) {
					if (destX - srcSize == srcX && destY >= srcY && destY <= srcMaxY)
						return true;
					// Example: size 2 at local (4, 6) with the wall at (5, 5) passes if
					// flags[5][6] lacks every bit in the mask.
					if (destX >= srcX && destX <= srcMaxX && srcY == destY + 1 && 0 == (flags[destX][srcY] & 0x2c0120))
						return true;
					if (destX >= srcX && destX <= srcMaxX && srcY == destY - srcSize && 0 == (flags[destX][srcMaxY] & 0x2c0102))
						return true;
				} else if (rotation == 1) {
					if (destX >= srcX && destX <= srcMaxX && srcY == destY + 1)
						return true;
					if (destX - srcSize == srcX && destY >= srcY && destY <= srcMaxY && (flags[srcMaxX][destY] & 0x2c0108) == 0)
						return true;
					if (destX + 1 == srcX && destY >= srcY && destY <= srcMaxY && (flags[srcX][destY] & 0x2c0180) == 0)
						return true;
				} else if (rotation == 2) {
					if (srcX == destX + 1 && destY >= srcY && destY <= srcMaxY)
						return true;
					if (destX >= srcX && destX <= srcMaxX && destY + 1 == srcY && (flags[destX][srcY] & 0x2c0120) == 0)
						return true;
					if (destX >= srcX && destX <= srcMaxX && destY - srcSize == srcY && 0 == (flags[destX][srcMaxY] & 0x2c0102))
						return true;
				} else if (3 == rotation) {
					if (destX >= srcX && destX <= srcMaxX && destY - srcSize == srcY)
						return true;
					if (destX - srcSize == srcX && destY >= srcY && destY <= srcMaxY && (flags[srcMaxX][destY] & 0x2c0108) == 0)
						return true;
					if (srcX == destX + 1 && destY >= srcY && destY <= srcMaxY && 0 == (flags[srcX][destY] & 0x2c0180))
						return true;
				}
			}
			if (2 == wallType) {
				if (rotation == 0) {
					if (srcX == destX - srcSize && destY >= srcY && destY <= srcMaxY)
						return true;
					if (destX >= srcX && destX <= srcMaxX && srcY == destY + 1)
						return true;
					if (destX + 1 == srcX && destY >= srcY && destY <= srcMaxY && 0 == (flags[srcX][destY] & 0x2c0180))
						return true;
					if (destX >= srcX && destX <= srcMaxX && srcY == destY - srcSize && 0 == (flags[destX][srcMaxY] & 0x2c0102))
						return true;
				} else if (rotation == 1) {
					if (srcX == destX - srcSize && destY >= srcY && destY <= srcMaxY && 0 == (flags[srcMaxX][destY] & 0x2c0108))
						return true;
					if (destX >= srcX && destX <= srcMaxX && destY + 1 == srcY)
						return true;
					if (srcX == destX + 1 && destY >= srcY && destY <= srcMaxY)
						return true;
					if (destX >= srcX && destX <= srcMaxX && srcY == destY - srcSize && (flags[destX][srcMaxY] & 0x2c0102) == 0)
						return true;
				} else if (rotation == 2) {
					if (destX - srcSize == srcX && destY >= srcY && destY <= srcMaxY && 0 == (flags[srcMaxX][destY] & 0x2c0108))
						return true;
					if (destX >= srcX && destX <= srcMaxX && destY + 1 == srcY && (flags[destX][srcY] & 0x2c0120) == 0)
						return true;
					if (srcX == destX + 1 && destY >= srcY && destY <= srcMaxY)
						return true;
					if (destX >= srcX && destX <= srcMaxX && destY - srcSize == srcY)
						return true;
				} else if (3 == rotation) {
					if (srcX == destX - srcSize && destY >= srcY && destY <= srcMaxY)
						return true;
					if (destX >= srcX && destX <= srcMaxX && destY + 1 == srcY && 0 == (flags[destX][srcY] & 0x2c0120))
						return true;
					if (destX + 1 == srcX && destY >= srcY && destY <= srcMaxY && (flags[srcX][destY] & 0x2c0180) == 0)
						return true;
					if (destX >= srcX && destX <= srcMaxX && destY - srcSize == srcY)
						return true;
				}
			}
			// Same four-sided test as the single-tile type 9, but with the full mask used
			// elsewhere.
			if (9 == wallType) {
				if (destX >= srcX && destX <= srcMaxX && destY + 1 == srcY && 0 == (flags[destX][srcY] & 0x2c0120))
					return true;
				if (destX >= srcX && destX <= srcMaxX && srcY == destY - srcSize && 0 == (flags[destX][srcMaxY] & 0x2c0102))
					return true;
				if (destX - srcSize == srcX && destY >= srcY && destY <= srcMaxY && 0 == (flags[srcMaxX][destY] & 0x2c0108))
					return true;
				if (destX + 1 == srcX && destY >= srcY && destY <= srcMaxY && (flags[srcX][destY] & 0x2c0180) == 0)
					return true;
			}
			// Also reached for wall types other than 0, 2 and 9.
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.s()");
		}
	}

	/**
	 * Removes the 0x200000 bit that reset() sets on every interior tile, which lets canReachWall's
	 * masks pass for that tile.
	 */
	public final void clearMarker(int x, int y) {
		try {
			x -= 1487776559 * baseX;
			y -= 1415525851 * baseY;
			flags[x][y] &= ~0x200000;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.q()");
		}
	}

	/**
	 * Script branch on long values: it moves the long-stack pointer (the field sleepTicks) back,
	 * compares the two adjacent entries at the new position, and if the lower one is less than the
	 * upper one, advances currentIndex by the operand stored for the current instruction.
	 */
	public static final void jumpIfLess(ScriptState scriptState) {
		try {
			scriptState.sleepTicks -= -1365138610;
			if (scriptState.longStack[1685767703 * scriptState.sleepTicks] < scriptState.longStack[1685767703 * scriptState.sleepTicks + 1])
				scriptState.currentIndex += scriptState.currentIntOperands[1883543357 * scriptState.currentIndex] * 286750741;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.bo()");
		}
	}

	/**
	 * Script lookup: pops an object definition id and a parameter index from the int stack and
	 * pushes that definition's parameter onto the object stack.
	 */
	public static final void callLookup(ScriptState scriptState) {
		try {
			// The pointer is moved back first so the two reads below land on the popped entries,
			// id first and index second.
			scriptState.intStackPointer -= -783761378;
			int id = scriptState.intStack[681479919 * scriptState.intStackPointer];
			int index = scriptState.intStack[1 + scriptState.intStackPointer * 681479919];
			ObjectDefinition scriptObject = GameClient.objectDefinitions.getObjectDefinition(id);
			// Bumps the object-stack pointer and writes into the slot just below its new value.
			scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = scriptObject.getParam(index);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lz.vy()");
		}
	}

}
