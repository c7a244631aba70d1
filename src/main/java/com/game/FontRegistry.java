/*
 * Holds shared archive and cache references plus static helpers. Two helpers act on a
 * ScriptState's stacks, one turns bytes into a String through a lookup table, and one picks a
 * ResourceCache from a slot and Scene.zoomValue. Subclasses supply size, readiness, validity and
 * release.
 */
package com.game;

import com.rs.GameClient;

public abstract class FontRegistry
{

	public static Archive defaultTexture
	;
	public static Archive archive;
	/** The font metrics archive (SpriteLoader2.setFonts). */
	public static Archive secondary;

	public abstract int getWidth();
	abstract boolean isReady();
	abstract boolean isValid();

	FontRegistry() {
	}

	public abstract void release();

	public abstract int getHeight();

	/**
	 * Moves the long-stack pointer back, then compares the entry there with the one after it; only
	 * when the first is greater does currentIndex advance by the current instruction's int
	 * operand.
	 */
	static final void jumpIfGreater(ScriptState state) {
	try {
		state.sleepTicks -= -1365138610;
		if (state.longStack[1685767703 * state.sleepTicks] > state.longStack[1 + state.sleepTicks * 1685767703]) {
			state.currentIndex += 286750741 * state.currentIntOperands[state.currentIndex * 1883543357];
		}
	}
	catch (RuntimeException e) {
		throw ErrorWrapper.wrapException(e, "cb.bb()");
	}
}
	static ResourceCache primaryFormat
	;

	/**
	 * Emits one char per nonzero byte, so the result can be shorter than length; zero bytes are
	 * dropped unless check equals the constant, which throws instead. Bytes 128–159 go through
	 * cp1252Map, a zero entry becoming '?' (63); other bytes keep their code, e.g. 0x41 gives 'A'.
	 */
	public static String decodeCp1252(byte[] bytes, int offset, int length, int check) {
	try {
		char[] chars = new char[length];
		int count = 0;
		for (int index = 0; index < length; ++index) {
			int value;
			if ((value = bytes[index + offset] & 255) != 0) {
				if (value >= 128 && value < 160) {
					int mapped;
					if ((mapped = ClientCommands.cp1252Map[value - 128]) == 0) {
						mapped = 63;
					}

					value = mapped;
				}

				chars[count++] = (char)value;
			}
			else if (check == 1825442367) {
				throw new IllegalStateException();
			}
		}

		return new String(chars, 0, count);
	}
	catch (RuntimeException e) {
		throw ErrorWrapper.wrapException(e, "cb.u()");
	}
}
	static final void pushConvertedString(ScriptState state) {
	try {
		String text = (String)state.objectStack[-203050393 * (state.objectStackPointer -= 969361751)];
		state.objectStack[-203050393 * (state.objectStackPointer += 969361751) - 1] = TaskWorker.escapeAngleBrackets(text);
	}
	catch (RuntimeException e) {
		throw ErrorWrapper.wrapException(e, "cb.zc()");
	}
}
	/**
	 * Zoom is compared exactly to 3.0, 4.0 and 6.0, or as 8.0 or more; e.g. slot 1 at zoom 4.0
	 * returns ClientGlobals.debugFont, while zoom 5.0 or slot 3 returns null.
	 */
	static ResourceCache selectFormat(int slot) {
	try {
		if (slot == 0) {
			if (3.0 == Scene.zoomValue) {
				return OverlayDefinition.definitionCache;
			}
			else if (4.0 == Scene.zoomValue) {
				return LogWriter.loaderCache;
			}
			else if (6.0 == Scene.zoomValue) {
				return FontRegistry.primaryFormat;
			}
			else {
				return Scene.zoomValue >= 8.0 ? ClientGlobals.debugFont : null;
			}
		}
		else if (1 == slot) {
			if (3.0 == Scene.zoomValue) {
				return FontRegistry.primaryFormat;
			}
			else if (4.0 == Scene.zoomValue) {
				return ClientGlobals.debugFont;
			}
			else if (Scene.zoomValue == 6.0) {
				return RequirementMatcher.sharedCache;
			}
			else {
				return Scene.zoomValue >= 8.0 ? FloorItemLocator.sceneRef : null;
			}
		}
		else if (2 == slot) {
			if (3.0 == Scene.zoomValue) {
				return RequirementMatcher.sharedCache;
			}
			else if (Scene.zoomValue == 4.0) {
				return FloorItemLocator.sceneRef;
			}
			else if (6.0 == Scene.zoomValue) {
				return ChecksumUtil.checksumCache;
			}
			else {
				return Scene.zoomValue >= 8.0 ? ClientGlobals.defaultFont : null;
			}
		}
		else {
			return null;
		}
	}
	catch (RuntimeException e) {
		throw ErrorWrapper.wrapException(e, "cb.bt()");
	}
}
}
