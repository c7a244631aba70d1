/*
 * Holds a setting in the range 0 to 4, stored in typeId as value × 1886334997 and read back by
 * multiplying by -1598873795. getStatus reports 1 for every id.
 */
package com.game;

public final class FiveStateSetting extends StateMachine {

	@Override
	final int getStatus(int id) {
		return 1;
	}

	public FiveStateSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final void validate() {
		try {
			// Out-of-range values such as 5 or -1 fall back to getDefaultId, which is 0.
			if (-1598873795 * this.typeId < 0 || -1598873795 * this.typeId > 4) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeg.s" + '(' + ')');
		}
	}

	@Override
	final int getDefaultId() {
		return 0;
	}

	public final int getValue() {
		try {
			return this.typeId * -1598873795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeg.z(" + ')');
		}
	}

	public FiveStateSetting(Interface owner) {
		super(owner);
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeg.p(" + ')');
		}
	}
}
