/*
 * Holds a scaled tile coordinate pair whose getters return the plain values, plus a script handler
 * that checks a name.
 */
package com.game;

public final class SceneData2 {
	private int tileX;
	public static SceneLoader renderCache;
	private int tileY;

	SceneData2(int x, int y) {
		tileX = x * 752250551;
		tileY = y * 1840099775;
	}

	public final int getY() {
		try {
			return 839597631 * tileY;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rh.f(" + ')');
		}
	}

	public final int getX() {
		try {
			return -1521758457 * tileX;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rh.a(" + ')');
		}
	}

	/**
	 * Pops a string from the object stack and drops its first 7 characters if it starts with
	 * formatImageTag(0) or formatImageTag(1). It then pushes 1 if SceneConstants.isKnownName
	 * accepts the rest, else 0.
	 */
	static final void isValidNameString(ScriptState frame) {
		try {
			String name = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
			if(name.startsWith(RequestScheduler.formatImageTag(0)) || name.startsWith(RequestScheduler.formatImageTag(1))) {
				name = name.substring(7);
			}

			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = SceneConstants.isKnownName(name)?1:0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rh.wo(" + ')');
		}
	}
}
