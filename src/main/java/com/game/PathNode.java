/*
 * Doubly linked queue node with a key, plus static helpers. findPath runs a grid search over a
 * 128x128 window centred on the start, using shared Cache arrays, then backtracks to waypoints.
 * Also holds a script op that writes map area bounds to the int stack, and a stream reader for
 * InstrumentLoader.
 */
package com.game;

import com.rs.CollisionMap;
import com.util.functional.Splitter;


public class PathNode extends LinkedNode {
	public PathNode previous;
	public PathNode next;
	public long key;

	/**
	 * Does nothing once previous is null, so repeated calls are harmless; while linked it expects
	 * next to be set too.
	 */
	public final void unlinkQueue() {
		try {
			if (previous != null) {
				previous.next = next;
				next.previous = previous;
				next = null;
				previous = null;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "abv.c()");
		}
	}

	public static int[][] scratchGrid;

	/**
	 * Returns the waypoint count written to the output arrays, 0 when already at the destination,
	 * or -1 when nothing is reachable.
	 */
	public static int findPath(int startX, int startY, int size,
			CollisionTest location, CollisionMap planeClipData, boolean alternativeRoute,
			int[] calculatedPositionXsArray, int[] calculatedPositionYsArray) {
		try {
			// Both shared grids must be reset before each search, because the size-specific
			// searches fill them in place.
			for (int x = 0; x < 128; x++) {
				for (int y = 0; y < 128; y++) {
					Cache.directions[x][y] = 0;
					Cache.costs[x][y] = 99999999;
				}
			}
			boolean finishedPathing;
			if (size == 1) {
				finishedPathing = RingBufferWriter.findPath(startX, startY, location,
						planeClipData);
			} else if (2 == size) {
				finishedPathing = Splitter.StringSplitStrategy.findPath(startX,
						startY, location, planeClipData);
			} else {
				finishedPathing = Keyboard.findPath(startX, startY, size, location,
						planeClipData);
			}
			// Grid cell (0,0) maps to start minus 64, so the start sits at the window's centre.
			int absoluteBaseX = startX - 64;
			int absoluteBaseY = startY - 64;
			int finalStartX = -1035599555 * Cache.destX;
			int finalStartY = 1111664165 * TextCodec.staticCountA;
			if (!finishedPathing) {
				if (!alternativeRoute) {
					return -1;
				}
				// Fallback: among reached tiles within 10 of the target that cost under 100, pick
				// the one nearest the target's rectangle.
				int min_dist = Integer.MAX_VALUE;
				int min_dist2 = Integer.MAX_VALUE;
				int radius = 10;
				int width = location.localX * -1331662251;
				int deltaX = location.localY * 1517720743;
				int maxX = 0;
				int maxY = 0;
				int maxAreaX = location.sizeX * -1900284579;
				int maxAreaY = location.sizeY * 772610897;
				for (int candidateX = width - radius; candidateX <= width + radius; candidateX++) {
					for (int deltaY = deltaX - radius; deltaY <= deltaX
							+ radius; deltaY++) {
						int relativeX = candidateX - absoluteBaseX;
						int relativeY = deltaY - absoluteBaseY;
						if (relativeX >= 0 && relativeY >= 0 && relativeX < 128
								&& relativeY < 128
								&& Cache.costs[relativeX][relativeY] < 100) {
							// Distance per axis is measured to the rectangle's edge. Example: a
							// target at x 50 with size 2 covers 50..51, so a candidate at 53 has
							// maxX 2.
							maxX = 0;
							if (candidateX < width) {
								maxX = width - candidateX;
							} else if (candidateX > width + maxAreaX - 1) {
								maxX = candidateX - (width + maxAreaX - 1);
							}

							maxY = 0;
							if (deltaY < deltaX) {
								maxY = deltaX - deltaY;
							} else if (deltaY > deltaX + maxAreaY - 1) {
								maxY = deltaY - (deltaX + maxAreaY - 1);
							}

							int pathFinderTotalDistance = maxX * maxX
									+ maxY * maxY;
							// Ties in squared distance go to the cheaper tile.
							if (pathFinderTotalDistance < min_dist
									|| pathFinderTotalDistance == min_dist
									&& Cache.costs[relativeX][relativeY] < min_dist2) {
								min_dist = pathFinderTotalDistance;
								min_dist2 = Cache.costs[relativeX][relativeY];
								finalStartX = candidateX;
								finalStartY = deltaY;
							}
						}
					}
				}
				if (min_dist == Integer.MAX_VALUE) {
					return -1;
				}
			}
			if (startX == finalStartX && finalStartY == startY) {
				return 0;
			}
			int i = 0;
			Cache.pathX[i] = finalStartX;
			Cache.pathY[i++] = finalStartY;

			// Walks back from the destination by the direction bits, recording a waypoint at each
			// turn; bits 2 and 8 move x up or down, bits 1 and 4 move y.
			int lastDirection = Cache.directions[finalStartX
					- absoluteBaseX][finalStartY - absoluteBaseY];
			int direction = lastDirection;
			while (startX != finalStartX || startY != finalStartY) {
				if (direction != lastDirection) {
					lastDirection = direction;
					Cache.pathX[i] = finalStartX;
					Cache.pathY[i++] = finalStartY;
				}

				if (0 != (lastDirection & 0x2)) {
					finalStartX++;
				} else if (0 != (lastDirection & 0x8)) {
					finalStartX--;
				}

				if ((lastDirection & 0x1) != 0) {
					finalStartY++;

				} else if ((lastDirection & 0x4) != 0) {
					finalStartY--;
				}

				direction = Cache.directions[finalStartX
						- absoluteBaseX][finalStartY - absoluteBaseY];
			}

			int steps = 0;
			// Waypoints are collected from the destination backwards, so they are copied out in
			// reverse, cut to the length of the output array.
			while (i-- > 0) {
				calculatedPositionXsArray[steps] = Cache.pathX[i];
				calculatedPositionYsArray[steps++] = Cache.pathY[i];
				if (steps >= calculatedPositionXsArray.length) {
					break;
				}
			}
			return steps;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "abv.a()");
		}
	}

	/**
	 * Reads an area id from the int stack, then writes two values: both 0 when no area is found,
	 * otherwise two differences of the area's fields.
	 */
	static final void  pushEntityBounds(ScriptState scriptState) {
		try {
			MapArea def = MapSceneBuilder.getArea(scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919]);
			if (def == null) {
				scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = 0;
				scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = 0;
			}
			else {
				scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = def.maxLevel * -2052483955 - def.offsetX * 1364716801;
				scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919
				                     - 1] = def.minLevel * 929385381 - def.offsetY * 1345239131;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception,"abv.adj()");
		}
	}

	/**
	 * Java evaluates arguments left to right, so the fields are read as four shorts, an int and an
	 * unsigned byte, in that order.
	 */
	static InstrumentLoader readTileObject(ByteStream byteStream) {
		try {
			return new InstrumentLoader(byteStream.readShort(),
					byteStream.readShort(), byteStream.readShort(),
					byteStream.readShort(), byteStream.readInt(),
					byteStream.readUnsignedByte());
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception, "abv.r()");
		}
	}
}
