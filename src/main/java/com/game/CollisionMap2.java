/*
 * Stores one flag byte per tile on each of four planes and answers tile queries by testing bits in
 * them. isBlocked and its two aliases read plane 1. canReach combines plane 0, the destination
 * plane and the level that resolveLevel picks. The same class also holds static script handlers
 * that read operands from a ScriptState and pass them to client code, a string hash, and a removal
 * from a cache list. resetFlags zeroes the grid in place and does not reallocate it.
 */
package com.game;

import com.rs.GameClient;

import com.rs.NpcType;

public final class CollisionMap2 {

	/**
	 * Indexed as [plane][x][y]; the constructor always makes four planes of equal size.
	 */
	public byte[][][] flags;

	public final boolean isBlocked(int localX, int localY) {
		try {

			// The bounds are checked against plane 1 only, which is enough because every plane
			// shares one size; an off-map tile counts as not blocked instead of throwing.
			if (localX < 0 || localY < 0 || localX >= this.flags[1].length || localY >= this.flags[1][localX].length) {
				return false;
			}
			// OBSTRUCTED and BLOCKED are the same bit, 0x2.
			return (this.flags[1][localX][localY] & CollisionMap2.CollisionFlags.OBSTRUCTED) != 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kf.f()");
		}
	}

	public final boolean canReach(int srcZ, int dstX, int dstY, int dstZ) {
		try {
			// The 0x2 bit on plane 0 answers true before any other test, even when the destination
			// plane blocks pathing.
			if (0 != (this.flags[0][dstX][dstY] & CollisionMap2.CollisionFlags.BLOCKED)) {
				return true;
			}

			// Otherwise a pathing-blocked destination fails, and the result compares srcZ with the
			// resolved level; dstZ 2 with plane 1 obstructed and no player bit resolves to 1, so
			// only srcZ 1 passes.
			if (0 != (this.flags[dstZ][dstX][dstY] & CollisionMap2.CollisionFlags.BLOCKS_PATHING)) {
				return false;
			}

			int level = resolveLevel(dstZ, dstX, dstY);
			return level == srcZ;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kf.b()");
		}
	}
	

	/** The tile has a bridge over it: plane 1 carries the obstructed (bridge) bit. */
	public final boolean isBridge(int localX, int localY) {
		return this.isBlocked(localX, localY);
	}

	/** The name ScenePacketRenderer calls isBlocked by (a bridged tile draws one level up). */
	public final boolean isSolidAt(int localX, int localY) {
		return this.isBlocked(localX, localY);
	}

	/** Clears the settings of every tile on every plane. */
	public final void resetFlags() {
		// Null leaves nothing to clear; otherwise rows are zeroed in place, so the array object
		// stays the same.
		if (this.flags != null) {
			for (byte[][] plane : this.flags) {
				for (byte[] row : plane) {
					java.util.Arrays.fill(row, (byte) 0);
				}
			}
		}
	}

	public CollisionMap2(int size, int zone) {
		this.flags = new byte[4][size][zone];
	}
	
	private int resolveLevel(int initialLevel, int tileX, int tileZ) {
		try {
			// The player bit on the starting plane sends the tile to level 0, whatever that plane
			// is.
			if ((flags[initialLevel][tileX][tileZ] & CollisionMap2.CollisionFlags.BLOCKS_PLAYER) != 0) {
				return 0;
			}
			// Above plane 0, the obstructed bit on plane 1 lowers the level by one; on plane 0 the
			// level is kept.
			if (initialLevel > 0
					&& (flags[1][tileX][tileZ] & CollisionMap2.CollisionFlags.OBSTRUCTED) != 0) {
				return initialLevel - 1;
			}
			return initialLevel;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kf.p()");
		}
	}
	
	public static final void setPositionFromStack(NpcType configType, ScriptState frame) {
		try {
			// Moves the stack pointer back, then reads two adjacent ints: the first is stored into
			// padLeft and the second into padTop, and the type is refreshed afterwards.
			frame.intStackPointer -= -783761378;
			configType.padLeft = frame.intStack[frame.intStackPointer * 681479919] * 437213185;
			configType.padTop = frame.intStack[frame.intStackPointer * 681479919 + 1] * 1266800241;
			ObjectRemover.refresh(configType);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kf.fq()");
		}
	}
	
	static final void executeRemoveObject(ScriptState frame) {
		try {
			frame.intStackPointer -= -391880689;
			int slotId = frame.intStack[frame.intStackPointer * 681479919];
			ClippedInterfaceRef slot = (ClippedInterfaceRef) GameClient.openSubInterfaces.lookup(slotId);
			// Only an open sub-interface found under the popped id whose clip test gives 3 is
			// processed.
			if (slot != null && 3 == slot.clipId * 27137839) {
				WorldHelper.processClippedInterfaceRef(slot, true, true);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kf.sh()");
		}
	}
	
	static final void executeSetMapFlag(ScriptState frame) {
		try {
			int packed = frame.intStack[(frame.intStackPointer -= -391880689)
					* 681479919];
			// Each coordinate takes 14 bits, so the largest is 16383; packed (5 << 14) | 7 = 81927
			// gives x 5 and y 7.
			int x = (packed >> 14) & 0x3fff;
			int y = packed & 0x3fff;
			com.rs.GameClient.setMapFlag(x, y);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kf.aeb()");
		}
	}
	
	public static int hashString(CharSequence charsequence) {
		try {
			int i = charsequence.length();
			int j = 0;
			for (int k = 0; k < i; ++k) {
				// Computes j * 31 + byte code, and int overflow wraps. An empty sequence gives 0,
				// and for byte codes a and b the result is 31 * a + b.
				j = (j << 5) - j + HostPinger.toCp1252Byte(charsequence.charAt(k));
			}
			return j;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kf.r()");
		}
	}
	
	static final void executeJumpIfOne(ScriptState frame) {
		try {
			int condition = frame.intStack[(frame.intStackPointer -= -391880689)
					* 681479919];
			// Only a popped value of exactly 1 jumps, by adding the current instruction's int
			// operand to currentIndex; any other value falls through.
			if (condition == 1) {
				frame.currentIndex += frame.currentIntOperands[frame.currentIndex
						* 1883543357]
						* 286750741;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kf.bw()");
		}
	}
	
	public static void removeNpcEntry(Player npc) {
		try {
			CacheEntry entry;
			// Matches by identity. The first match has its sprite cursor removed from
			// Cache.manager and cleared before it is unlinked, and break stops the walk there, so
			// later matches remain.
			for (entry = (CacheEntry) CacheEntry.listPool.getFirst(); entry != null; entry = (CacheEntry) CacheEntry.listPool.getNext()) {
				if (npc == entry.nodeRef) {
					if (entry.spriteCursor != null) {
						Cache.manager.remove(entry.spriteCursor);
						entry.spriteCursor = null;
					}
					entry.unlink();
					break;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kf.k()");
		}
	}
	
	static final class CollisionFlags {
		static final int BLOCKED = 0x2;
		static final int BLOCKS_PATHING = 0x10;
		static final int BLOCKS_PLAYER = 0x8;
		static final int OBSTRUCTED = 0x2;
	}
}
