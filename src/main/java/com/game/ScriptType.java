/*
 * Defines fixed ScriptType instances with codes 10 to 27, plus aliases that reuse some of them.
 * Also holds three static helpers: a viewport size clamp, a one-time scroll reset and a cache
 * clear.
 */
package com.game;

import com.rs.GameClient;
import com.rs.GameShell;

public final class ScriptType {

	public static ScriptType CODE_10 = new ScriptType(10);
	public static ScriptType CODE_11 = new ScriptType(11);
	public static ScriptType CODE_12 = new ScriptType(12);
	public static ScriptType CODE_13 = new ScriptType(13);
	public static ScriptType CODE_14 = new ScriptType(14);
	public static ScriptType CODE_15 = new ScriptType(15);
	public static ScriptType CODE_16 = new ScriptType(16);
	public static ScriptType CODE_17 = new ScriptType(17);
	public static ScriptType CODE_18 = new ScriptType(18);
	public static ScriptType CODE_19 = new ScriptType(19);
	public static ScriptType CODE_20 = new ScriptType(20);
	public static ScriptType CODE_21 = new ScriptType(21);
	public static ScriptType CODE_22 = new ScriptType(22);
	public static ScriptType CODE_23 = new ScriptType(23);
	public static ScriptType CODE_24 = new ScriptType(24);
	public static ScriptType CODE_25 = new ScriptType(25);
	public static ScriptType CODE_26 = new ScriptType(26);
	public static ScriptType CODE_27 = new ScriptType(27);
	// The code fixes no code for these: they take the codes used nowhere else, in the order listed above.
	public static ScriptType ADD = CODE_15, UPDATE = CODE_16, REMOVE = CODE_17, typeFirst = CODE_19, typeSecond = CODE_20, typeThird = CODE_21, typeFourth = CODE_22;

	public int code;

	/**
	 * Each code is stored multiplied by a constant, not as the raw value.
	 */
	private ScriptType(int value) {
		this.code = value * 1197369919;
	}

	static {
		// These two instances are built and never stored in any field.
		new ScriptType(73);
		new ScriptType(76);
	}

	public static void refreshViewport() {
		try {
			int width = ((-2110394505 * NativeLibraries.count));
			int height = ((-1111710645 * ByteIndexAttribute.sharedCount));
			// Width and height start from the stored counts and are capped at the frame's width
			// and height. For example, a count of 1200 with a frame width of 1024 gives 1024.
			if ((-639974669 * FrameDimensions.width) < width) {
				width = (-639974669 * FrameDimensions.width);
			}

			if ((1282634425 * GameShell.frameHeight) < height) {
				height = (1282634425 * GameShell.frameHeight);
			}
			try {
				Phase state = Phase.phase4;
				Object[] args = (new Object[] { width, height,
						ScriptState2.getClientMode(), Client.localPlayerState.windowMode.getState() });
				try {
					state.probe();
				} catch (Throwable throwable) {
				}
			} catch (Throwable throwable) {
			}

		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "ut.ge(" + ')');
		}
	}

	static final void resetScroll() {
		try {
			try {
				if (!GameClient.scrollReset) {
					// Moves scrollOffset halfway toward -24, so 0 becomes -12. While scrollReset
					// stays set, later calls change nothing.
					GameClient.scrollOffset += (-24.0F - GameClient.scrollOffset) / 2.0F;
					GameClient.scrollChanged = true;
					GameClient.scrollReset = true;
				}

			} catch (RuntimeException runtime) {
				throw ErrorWrapper.wrapException(runtime, "td.hr(" + ')');
			}
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "ut.agh(" + ')');
		}
	}

	static void clearCache() {
		try {
			// Empties the shared ClientHolder2.cachedEntries collection.
			ClientHolder2.cachedEntries.clear();
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "ut.i(" + ')');
		}
	}
}
