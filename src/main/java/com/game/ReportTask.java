package com.game;

import com.rs.GameClient;

/**
 * Sync task that sends the state of the pending menu action.
 */
public final class ReportTask extends UpdateSync {

	public static Archive fileStore;

	@Override
	final boolean hasUpdates() {
		try {
			MenuAction selected = getPendingAction();
			// Due when an action is pending or lastSyncTime is more than 2000 ms old, so a sync
			// still goes out at least every two seconds while idle.
			return null != selected || 8383148474145196457L * this.lastSyncTime < NpcPatcher.nextMonotonicTime() - 2000L;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adi.u()");
		}

	}

	/** Default constructor. */
	ReportTask() {

	}

	/**
	 * Returns the next pending action from the queue.
	 *
	 * @return the next action, or null if empty
	 */
	private static MenuAction getPendingAction() {
		try {
			return (MenuAction) GameClient.pendingClicks.peekFirst();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adi.az()");
		}

	}

	@Override
	final ViewportManager createPacket() {
		try {
			return ColorScale.createBuffer(AckOpcodes.REPORT_BATCH, GameClient.gameConnection.remoteAddress);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adi.x()");
		}

	}

	@Override
	final void writeEntry(ByteStream stream, MenuAction entry) {
	}

	@Override
	final void onFlushComplete() {
		try {
			MenuAction pending = getPendingAction();
			if (null != pending) {
				// Bit 15 (32768) marks orientation 2, and the delta computed with limit 32767
				// fills the bits below it. For example, delta 100 with orientation 2 gives 32868.
				int stateCode = computeDelta(pending, 32767) | (pending.getOrientation() == 2 ? 32768 : 0);
				int duration = pending.getDuration();
				// Clamped to 0..65535 so it fits the upper 16 bits of the int written below.
				if (duration < 0) {
					duration = 0;
				} else if (duration > 65535) {
					duration = 65535;
				}

				int size = pending.getSize();
				// The same clamp keeps size inside the low 16 bits, so it cannot spill into the
				// duration half.
				if (size < 0) {
					size = 0;
				} else if (size > 65535) {
					size = 65535;
				}

				ViewportManager pkt = ColorScale.createBuffer(AckOpcodes.REPORT_STATE, GameClient.gameConnection.remoteAddress);
				// Size goes in the low half and duration in the high half: size 10 and duration 3
				// give 196618.
				pkt.stream.writeInt(size | duration << 16);
				pkt.stream.writeFlaggedShort(stateCode);
				GameClient.gameConnection.enqueuePacket(pkt);
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adi.d()");
		}

	}

	@Override
	final int getPacketSize() {
		// Matches writeEntry, which writes no bytes per entry.
		return 0;
	}

	/**
	 * Bumps the counters and resets the selected parts.
	 *
	 * @param invalidateTextures whether to reset the tiles
	 * @param invalidatePalettes whether to init the palettes
	 */
	public static void applyFlags(boolean invalidateTextures, boolean invalidatePalettes) {
		try {
			if (invalidateTextures) {
				SpriteCache.counterB += 1929855733;
				Tile.resetTiles();
			}

			if (invalidatePalettes) {
				SpriteCache.counterA -= 1931699395;
				CacheIndex.initPalettes();
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adi.a()");
		}

	}

	/**
	 * Pops two values into the selected value and aux.
	 *
	 * @param script the script state to pop
	 */
	static final void popScriptState(ScriptState script) {
		try {
			script.intStackPointer -= -783761378;
			int value = script.intStack[script.intStackPointer * 681479919];
			GameClient.cursorId = value * 443563833;
			int slot = script.intStack[script.intStackPointer * 681479919 + 1];
			GameClient.defaultCursor = slot * -802224543;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adi.afv()");
		}

	}
}
