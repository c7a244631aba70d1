/*
 * Base for entities that hold a flag word and a definition index, plus static helpers. Each flag
 * test reads flags through the same fixed multiplier and checks one bit. The two script handlers
 * write one int result onto a ScriptState's int stack. packSetting rescales a setting value, and
 * enableFlag adjusts GameClient.flagCounter, then sets flagEnabled and returns true.
 */
package com.game;

import com.rs.GameClient;

public abstract class FlaggedEntity {
	public int flags;
	public int flagsA;

	public static TextPainter cache;
	public int definitionIndex;
	public static int cacheCount;

	FlaggedEntity() {
	}

	public final boolean isFlag2Set() {
		try {
			return 0 != (-877023375 * this.flags & 2);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oh.f()");
		}
	}

	public final boolean isFlag4Set() {
		try {
			return 0 != (this.flags * -877023375 & 4);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oh.b()");
		}
	}

	public final boolean isFlag8Set() {
		try {
			return 0 != (-877023375 * this.flags & 8);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oh.p()");
		}
	}

	public final boolean isFlag1Set() {
		try {
			return 0 != (-877023375 * this.flags & 1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oh.a()");
		}
	}

	/**
	 * Reads the item id from the current operand slot and stores clientHandler's lookup result for
	 * it as the int result.
	 */
	static final void opGetItemValue(ScriptState runState) {
		try {
			int item = runState.currentIntOperands[1883543357 * runState.currentIndex];
			runState.intStack[(runState.intStackPointer -= 391880689) * 681479919
					- 1] = com.util.functional.StringUtil.Internals.clientHandler
							.lookupValue(item);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oh.at()");
		}
	}

	static final void opGetLoginState(ScriptState runState) {
		try {
			runState.intStack[(runState.intStackPointer -= 391880689) * 681479919
					- 1] = Client.localPlayerState.loginInfo.getState();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oh.ajf()");
		}
	}

	/**
	 * Apart from the two sentinel inputs, bits 7 to 15 pass through unchanged, the low 7 bits are
	 * scaled to three quarters with a floor of 2, and bits above 15 are dropped. Example: 320 has
	 * low bits 64, and 64*96>>7 = 48, so the result is 256+48 = 304; an input of 1 scales to 0 and
	 * is raised to 2.
	 */
	public static final int packSetting(int value) {
		if (value == -2) {
			return 12345678;
		} else if (value == -1) {
			return 96;
		} else {
			// Scale the low 7 bits by 96/128 and clamp to [2, 126]
			int level = (value & 127) * 96 >> 7;
			if (level < 2) {
				level = 2;
			} else if (level > 126) {
				level = 126;
			}

			return (value & 65408) + level;
		}
	}

	public static boolean enableFlag() {
		try {
			GameClient.flagCounter -= 75983735;
			return GameClient.flagEnabled = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oh.ne()");
		}
	}
}
