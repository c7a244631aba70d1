/*
 * Is the base for position tests that report whether a mover of a given size at x, y is blocked
 * against a CollisionMap, with localX, localY, sizeX and sizeY shared by the subclasses. Its
 * static helpers pick one of two strings for a script, advance every Phased entity on all tiles,
 * and count open interfaces.
 */
package com.game;

import com.rs.CollisionMap;
import com.rs.GameClient;

// Position test evaluated against a collision map; field values are stored multiplied by obfuscation constants.
public abstract class CollisionTest {

	public int localY;

	public int localX;

	public int sizeY;

	public int sizeX;

	CollisionTest() {
	}

	public abstract boolean isBlocked(int size, int x, int y, CollisionMap collisonMap);

	static final void selectStringOperand(ScriptState state) {
		try {
			// Drops two string entries at once; the decrement is twice the one-entry step used
			// when the choice is written back.
			state.objectStackPointer -= 1938723502;
			String first = (String) state.objectStack[state.objectStackPointer * -203050393];
			String second = (String) state.objectStack[-203050393 * state.objectStackPointer + 1];
			// The popped int selects the string: exactly 1 keeps the first, any other value the
			// second, so two strings and one int go in and one string comes out.
			if (state.intStack[(state.intStackPointer -= -391880689) * 681479919] == 1) {
				state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = first;
			} else {
				state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = second;
			}
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nz.zj()");
		}
	}

	static void releaseAllEntities(Tile[][][] tiles, int guard) {
		try {
			for (int plane = 0; plane < tiles.length; ++plane) {
				Tile[][] planeTiles = tiles[plane];
				for (int x = 0; x < planeTiles.length; ++x) {
					for (int y = 0; y < planeTiles[x].length; ++y) {
						Tile tile;
						// an empty tile ends the walk early when the guard value is large enough
						if ((tile = planeTiles[x][y]) == null
								&& guard >= 257433765) {
							return;
						}
						if (tile == null) {
							continue;
						}
						// Each of the five fixed slots, and every payload in the objects list,
						// gets advance() only if it implements Phased.
						if (tile.groundItem instanceof Phased) {
							((Phased) tile.groundItem).advance();
						}
						if (tile.wallA instanceof Phased) {
							((Phased) tile.wallA).advance();
						}
						if (tile.wallB instanceof Phased) {
							((Phased) tile.wallB).advance();
						}
						if (tile.decorA instanceof Phased) {
							((Phased) tile.decorA).advance();
						}
						if (tile.decorB instanceof Phased) {
							((Phased) tile.decorB).advance();
						}
						for (PooledObject node = tile.objects; node != null; node = node.next) {
							LinkTarget target;
							if ((target = node.payload) instanceof Phased) {
								((Phased) target).advance();
							}
						}
					}
				}
			}
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nz.f()");
		}
	}

	static final void pushWorldCount(ScriptState state) {
		try {
			int count = GameClient.openSubInterfaces.size();
			// The root interface adds one when its scaled id is not -1, so three sub-interfaces
			// plus a root give 4.
			if (-1 != -257444687 * GameClient.rootInterfaceId) {
				++count;
			}
			state.intStack[681479919 * (state.intStackPointer -= 391880689) - 1] = count;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nz.alp()");
		}
	}
}
