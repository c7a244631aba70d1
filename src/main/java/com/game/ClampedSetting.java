/*
 * Holds a setting in the range 0 to 127 inside the inherited typeId, encoded as value × 1886334997
 * and decoded by × -1598873795. validate resets values outside that range to 127, and getStatus
 * reports 1 for every id. Two static checks sit alongside it: isItemEligible tests a MapChunk
 * against Scene.resourceProvider and the two Scene queues, and isPrintableChar tests a single
 * byte.
 */
package com.game;

public final class ClampedSetting extends StateMachine {

	public ClampedSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public ClampedSetting(Interface owner) {
		super(owner);
	}

	@Override
	final int getDefaultId() {
		return 127;
	}

	@Override
	final int getStatus(int id) {
		return 1;
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aer.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return -1598873795 * this.typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aer.z(" + ')');
		}
	}

	public final void validate() {
		try {
			// A decoded 128 or -1 fails this test and becomes 127. Values from 0 through 127 are
			// kept.
			if ((this.typeId * -1598873795 < 0 || this.typeId * -1598873795 > 127)) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aer.s" + '(' + ')');
		}
	}

	static boolean isItemEligible(MapChunk chunk) {
		// A null chunk is ineligible. Otherwise it must be stackable, match Scene.resourceProvider,
		// and be found in neither widgetQueue1 nor widgetQueue2.
		if (null == chunk) {
			return false;
		} else {
			try {
				if (!chunk.stackable) {
					return false;
				} else if (!chunk.matchesConditions(Scene.resourceProvider)) {
					return false;
				} else if (null != Scene.widgetQueue1.lookup(-1262065485 * chunk.height)) {
					return false;
				} else {
					return null != Scene.widgetQueue2.lookup(chunk.yOffset * -804513353) ? false : true;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "aer.bn(" + ')');
			}
		}
	}

	public static boolean isPrintableChar(byte value) {
		// Masking with 255 turns a signed byte such as -1 into 255, so codes run from 0 to 255 and
		// code 0 is rejected first.
		int code = value & 255;
		if (code == 0) {
			return false;
		} else {
			try {
				// Codes 128-159 are printable only if the table maps them to a character
				if (code >= 128 && code < 160) {
					// Indexing by code - 128 maps 128 to slot 0 and 159 to slot 31 of
					// ClientCommands.charTable.
					char mapped = ClientCommands.charTable[code - 128];
					if (0 == mapped) {
						return false;
					}
				}

				return true;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "aer.b(" + ')');
			}
		}
	}
}
