/*
 * Contains script handlers that pop or push values on a ScriptState int stack, and a breadth-first
 * flood fill that marks which scene tiles are visible from a start tile. floodVisibility walks the
 * current plane through the shared arrays GameClient.floodQueueX and floodQueueY, used as a ring
 * of 4096 indices, with x or y in the low 16 bits and wall or object types in the upper bytes.
 * Each dequeued tile may mark tiles on the planes above it in the visibility map and widen the
 * slot's bounds in GameClient's visible arrays, which are only ever grown here. flushCaches
 * flushes SharedCaches.cache.
 */
package com.game;

import com.rs.GameClient;


public final class SceneVisibility {
	static int pendingCount = 0;

	final static void runScriptOp(ScriptState state) {
		try {
			// Pops an id, looks it up with EntityLookup.get and hands the result and the state to
			// PacketType.process.
			PacketType.process(EntityLookup
					.get((state.intStack[(state.intStackPointer -= -391880689) * 681479919])),
					state);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fu.kj()");
		}
	}

	static final void pushEventValue(ScriptState state) {
		try {
			// Pushes eventValue times its constant using the push form, stepping the stored
			// pointer first and then writing at its scaled value minus one.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919
				- 1] = state.eventQueueRef.eventValue * 2125429757;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fu.xs()");
		}
	}

	static final void pushRuntimeValue(ScriptState state) {
		try {
			// Pushes the script runtime's current value with the same push form.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919
				- 1] = ModelTemplate.scriptRuntime.currentValue();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fu.up()");
		}
	}

	static final boolean floodVisibility(Tile[][][] sceneTiles, int slot,
			int startX, int startY, boolean forceFill) {
		try {
			// Flood-fills the current plane from the start tile and marks the
			// matching tiles on the planes above it, widening the slot's bounds.
			byte[][][] visited
				= GameClient.worldScene.getVisibilityMap();
			// fill is 1 when forced, otherwise the current marker times its constant; a start tile
			// already holding that value returns false, so a second call with the same marker does
			// no work.
			byte fill = forceFill ? (byte) 1
				: (byte) (-1953789277 * GameClient.marker);
			if (fill == visited[1855729883 * GameClient.plane][startX]
				    [startY])
				return false;
			CollisionMap2 renderFlags
				= GameClient.worldScene.getRenderFlagMap();
			// Also returns false when the start tile lacks render flag bit 4.
			if ((renderFlags.flags[1855729883 * GameClient
					     .plane][startX][startY] & 4) == 0)
				return false;
			// headPointer is the dequeue index and tailPointer the enqueue index; both wrap with &
			// 4095, and the start entry carries no type bits.
			int headPointer = 0;
			int tailPointer = 0;
			GameClient.floodQueueX[headPointer] = startX;
			GameClient.floodQueueY[tailPointer++] = startY;
			// Tiles are marked when queued, not when dequeued, so no tile is queued twice in one
			// fill.
			visited[1855729883 * GameClient.plane][startX][startY]
				= fill;
			while (tailPointer != headPointer) {
				// Unpacks x from the low 16 bits, typeA from bits 16 to 23 and typeB from the top
				// byte; the y entry carries typeC in bits 16 to 23.
				int x = GameClient.floodQueueX[headPointer] & 65535;
				int typeA = (GameClient.floodQueueX[headPointer] >> 16
					 & 255);
				int typeB = GameClient.floodQueueX[headPointer] >>> 24;

				int y = GameClient.floodQueueY[headPointer] & 65535;
				int typeC = GameClient.floodQueueY[headPointer] >> 16 & 255;
				headPointer = headPointer + 1 & 4095;
				// True when this tile lacks bit 4; only tiles with bit 4 set spread to neighbours
				// further down.
				boolean notSolidTile
					= ((renderFlags.flags[1855729883
							    * GameClient.plane][x]
					    [y])
					   & 4) == 0;
				boolean bfloat = false;
				if (sceneTiles != null) {
					// Visits each plane above the current one up to 3; a plane can be marked only
					// if it has tiles and this column lacks render flag bit 8 there.
					planeLoop: for (int plane = 1 + 1855729883
							     * GameClient.plane;
					     plane <= 3; plane++) {
						if (null != sceneTiles[plane]
						    && ((renderFlags.flags[plane][x][y]
							 & 8)) == 0) {
							// For a tile lacking bit 4, a wall or object on the upper plane whose
							// type matches a type carried in the queue entry skips marking that
							// plane.
							if (notSolidTile
							    && (null
								!= sceneTiles[plane][x]
								       [y])) {
								if (null != sceneTiles[plane][x][y]
									       .wallA) {
									// Carried types are mapped through WallTypes.toObjectId and
									// compared with the wallFlags of wallA and, when present,
									// wallB; a match moves to the next plane.
									int rotation
										= WallTypes.toObjectId(typeA);
									if (rotation
									    == (sceneTiles[plane][x][y]
										.wallA.wallFlags)
									    || (null
										!= (sceneTiles[plane][x]
										    [y].wallB))
									       && (rotation
										   == (sceneTiles[plane][x]
										       [y].wallB
										       .wallFlags)))
										continue;
									if (typeB != 0) {
										int opposite
											= WallTypes.toObjectId(typeB);
										if ((sceneTiles[plane][x][y]
											     .wallA
											     .wallFlags)
										    == opposite
										    || (null
											!= (sceneTiles[plane][x]
											    [y].wallB))
										       && ((sceneTiles[plane][x]
											    [y]
											    .wallB
											    .wallFlags)
											   == opposite))
											continue;
									}
									if (typeC != 0
									    && (((rotation
										 = WallTypes.toObjectId(typeC)) == (sceneTiles[plane][x]
												     [y].wallA.wallFlags))
									    || ((sceneTiles[plane][x][y]
										 .wallB) != null
										&& ((sceneTiles[plane][x][y].wallB.wallFlags)
										    == rotation))))
										continue;
								}
								for (PooledObject bl
									 = (sceneTiles[plane][x][y].objects);
								     null != bl;
								     bl = bl.next) {
									SceneObject2 entity = bl.payload;
									if (entity instanceof Phased) {
										Phased shaped
											= (Phased) entity;
										int objectType
											= shaped.getPhase();
										int rot
											= shaped.getCount();
										// Type 21 counts as 19 and the count is shifted into bits
										// 6 and up, so type 10 with count 2 gives 138 before it is
										// compared with the carried types.
										if (objectType == 21)
											objectType = 19;
										objectType |= rot << 6;
										if (objectType == typeA
										    || typeB != 0 && objectType == typeB
										    || typeC != 0 && objectType == typeC)
											continue planeLoop;
									}
								}
							}
							if (null != sceneTiles[plane][x][y]) {
								for (PooledObject bl
									 = (sceneTiles[plane][x][y].objects);
								     null != bl;
								     bl = bl.next) {
									SceneObject2 entity = bl.payload;
									// Objects spanning more than one tile mark their whole
									// footprint, minX to maxX by minZ to maxZ, on that plane.
									if (entity.maxX != entity.minX || entity.minZ != entity.maxZ) {
										for (int tileX = entity.minX; tileX <= entity.maxX; tileX++) {
											for (int tileY = entity.minZ; tileY <= entity.maxZ; tileY++)
												visited[plane][tileX][tileY]
													= fill;
										}
									}
								}
							}
							visited[plane][x][y] = fill;
							bfloat = true;
						}
					}
				}
				if (bfloat) {
					// The height always comes from the ground one plane above the current plane,
					// even when a higher plane was the one marked.
					int bmLevel
						= GameClient.worldScene.getGroundMap()
						      .grounds[1 + 1855729883
							      * GameClient.plane]
						      .getHeight(x, y);
					// Bounds only rise at a maximum or fall at a minimum, and tile coordinates
					// scale by 512, so x 3 gives 1536.
					if (GameClient.visibleMaxHeight[slot] < bmLevel)
						GameClient.visibleMaxHeight[slot] = bmLevel;
					int bmMinX = x << 9;
					int bmMinZ = y << 9;
					// Because of else-if, a tile that lowers the minimum is not also tested
					// against the maximum in the same step.
					if ((GameClient.visibleMinX[slot]) > bmMinX)
						GameClient.visibleMinX[slot] = bmMinX;
					else if ((GameClient.visibleMaxX[slot]) < bmMinX)
						GameClient.visibleMaxX[slot] = bmMinX;
					if ((GameClient.visibleMinZ[slot]) > bmMinZ)
						GameClient.visibleMinZ[slot] = bmMinZ;
					else if ((GameClient.visibleMaxZ[slot]) < bmMinZ)
						GameClient.visibleMaxZ[slot] = bmMinZ;
				}
				// Only bit-4 tiles spread, queuing the eight neighbours not yet filled; a diagonal
				// also needs both tiles beside it along the two axes to lack bit 4.
				if (!notSolidTile) {
					if (x > 0
					    && (fill
						!= visited[(1855729883
							    * GameClient.plane)]
							  [x - 1][y])) {
						// The ORed constants set the type bytes that the dequeue step compares
						// against walls and objects on the planes above; the tail wraps after each
						// enqueue.
						GameClient.floodQueueX[tailPointer]
							= x - 1 | 1179648 | -754974720;
						GameClient.floodQueueY
							[(tailPointer++)]
							= y | 1245184;
						tailPointer &= 4095;
						visited[1855729883
							* GameClient.plane][x - 1][y]
							= fill;
					}
					// y moves to y+1 for the three neighbours in that row and is restored by the
					// y-- below; the scene length bounds y and the width bounds x.
					if (++y < GameClient.worldScene.getLength()) {
						if ((x - 1) >= 0
						    && (fill
							!= visited[GameClient.plane
								   * 1855729883][x - 1]
							      [y])
						    && ((renderFlags.flags[(1855729883
									  * GameClient.plane)]
							 [x][y])
							& 4) == 0 && (((renderFlags.flags
									[GameClient.plane
									 * 1855729883][x - 1][y - 1])
								       & 4)
								      == 0)) {
							GameClient.floodQueueX[tailPointer]
								= x - 1 | 1179648 | 1375731712;
							GameClient.floodQueueY
								[(tailPointer++)]
								= y | 1245184;
							tailPointer &= 4095;
							visited[GameClient.plane * 1855729883][x - 1][y] = fill;
						}
						if ((visited[1855729883 * GameClient.plane][x][y])
						    != fill) {
							GameClient.floodQueueX[tailPointer]
								= (x | 5373952
								   | 318767104);
							GameClient.floodQueueY
								[(tailPointer++)]
								= y | 5439488;
							tailPointer &= 4095;
							visited[(1855729883
								 * GameClient.plane)][x]
								       [y]
								= fill;
						}
						if ((x + 1) < GameClient.worldScene.getWidth()
						    && (fill
							!= visited[GameClient.plane
								   * 1855729883][x + 1]
							      [y])
						    && (((renderFlags.flags[1855729883
									  * GameClient.plane][x]
							  [y])
							 & 4)
							== 0)
						    && ((renderFlags.flags[1855729883 * GameClient.plane][x + 1][y - 1])
							& 4) == 0) {
							GameClient.floodQueueX[tailPointer]
								= (x + 1 | 5373952
								   | -1845493760);
							GameClient.floodQueueY
								[(tailPointer++)]
								= y | 5439488;
							tailPointer &= 4095;
							visited[1855729883 * GameClient.plane][x + 1][y] = fill;
						}
					}
					y--;
					if ((x + 1) < GameClient.worldScene.getWidth()
					    && (fill
						!= visited[(1855729883 * GameClient.plane)]
							  [x + 1][y])) {
						GameClient.floodQueueX[tailPointer]
							= (x + 1 | 9568256
							   | 1392508928);
						GameClient.floodQueueY
							[(tailPointer++)]
							= y | 9633792;
						tailPointer &= 4095;
						visited[GameClient.plane * 1855729883]
						       [x + 1][y]
							= fill;
					}
					// --y moves to y-1 for the three neighbours in that row; y is not restored
					// because the next pass reads a fresh y from the queue.
					if (--y >= 0) {
						if ((x - 1) >= 0
						    && (fill
							!= visited[(1855729883
								    * GameClient.plane)]
							      [x - 1][y])
						    && ((renderFlags.flags[1855729883
									 * GameClient.plane][x]
							 [y])
							& 4) == 0
						    && ((renderFlags.flags[(1855729883
									  * GameClient.plane)]
							 [x - 1][y + 1])
							& 4) == 0) {
							GameClient.floodQueueX
								[tailPointer]
								= x - 1 | 13762560 | 301989888;
							GameClient.floodQueueY
								[(tailPointer++)]
								= y | 13828096;
							tailPointer &= 4095;
							visited[1855729883 * GameClient.plane][x - 1][y] = fill;
						}
						if ((visited[(1855729883 * GameClient.plane)][x][y])
						    != fill) {
							GameClient.floodQueueX
								[tailPointer]
								= (x | 13762560
								   | -1828716544);
							GameClient.floodQueueY
								[(tailPointer++)]
								= y | 13828096;
							tailPointer &= 4095;
							visited[GameClient.plane * 1855729883][x][y] = fill;
						}
						if ((x + 1 < GameClient.worldScene.getWidth())
						    && ((visited[(1855729883
								  * GameClient.plane)]
							 [x + 1][y])
							!= fill)
						    && ((renderFlags.flags[(GameClient.plane
									  * 1855729883)]
							 [x][y])
							& 4) == 0
						    && (renderFlags.flags[GameClient.plane
									* 1855729883]
							[x + 1][y + 1] & 4) == 0) {
							GameClient.floodQueueX[tailPointer] = x + 1 | 9568256 | -771751936;
							GameClient.floodQueueY
								[(tailPointer++)]
								= y | 9633792;
							tailPointer &= 4095;
							visited[(GameClient.plane
								 * 1855729883)][x + 1]
							       [y]
								= fill;
						}
					}
				}
			}
			// A slot whose height stayed -1000000 was never widened and keeps its bounds;
			// otherwise its height gains 40 and each x and z bound moves out by 512, one tile.
			if (-1000000 != GameClient.visibleMaxHeight[slot]) {
				GameClient.visibleMaxHeight[slot] += 40;
				GameClient.visibleMinX[slot] -= 512;
				GameClient.visibleMaxX[slot] += 512;
				GameClient.visibleMaxZ[slot] += 512;
				GameClient.visibleMinZ[slot] -= 512;
			}
			// Returns true whenever the fill ran, even if no upper plane was marked.
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fu.iz()");
		}
	}

	public static void flushCaches() {
		try {
			// Flushes the shared cache held in SharedCaches.
			SharedCaches.cache.flush();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fu.k()");
		}
	}
}
