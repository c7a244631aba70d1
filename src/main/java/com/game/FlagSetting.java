/*
 * Holds a 0-or-1 setting with default 1, encoded in typeId as value × 1886334997. It also has a
 * static helper, setTextBuffer, that records a string and its length in SceneFlags.
 */
package com.game;

public final class FlagSetting extends StateMachine {

	@Override
	final int getDefaultId() {
		return 1;
	}

	public FlagSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final void validate() {
		try {
			// Only decoded values other than 1 and 0 are reset; for example, 2 becomes 1.
			if (1 != -1598873795 * this.typeId) {
				if (0 == -1598873795 * this.typeId) {
					;
				} else {
					this.typeId = this.getDefaultId() * 1886334997;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ady.s" + '(' + ')');
		}
	}

	@Override
	public final int getStatus(int id) {
		return 1;
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ady.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return this.typeId * -1598873795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ady.y(" + ')');
		}
	}

	public FlagSetting(Interface owner) {
		super(owner);
	}

	public static void setTextBuffer(String text) {
		try {
			SceneFlags.lastName = text;
			// A null text passes the first assignment and then throws here on length(), after
			// lastName is already set.
			SceneFlags.stateB = text.length() * 1914783065;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ady.r(" + ')');
		}
	}
}
