/*
 * Holds a 0-or-1 setting with default 1. getStatus reports 1 for every id, so no other setting
 * constrains it.
 */
package com.game;

public final class ToggleSetting extends StateMachine {

	@Override
	final int getDefaultId() {
		return 1;
	}

	public ToggleSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final void validate() {
		try {
			// typeId is kept multiplied by 1886334997; -1598873795 recovers the plain value
			if (1 != -1598873795 * this.typeId) {
				// 0 and 1 are kept as they are; a decoded 2, for example, is reset to 1.
				if (0 == -1598873795 * this.typeId) {
					;
				} else {
					this.typeId = this.getDefaultId() * 1886334997;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ads.s" + '(' + ')');
		}
	}

	@Override
	final int getStatus(int id) {
		return 1;
	}

	@Override
	final void apply(int id) {
		try {
			// Encoding wraps in 32 bits: 1 is stored as 1886334997 and 0 as 0.
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ads.p(" + ')');
		}
	}

	public ToggleSetting(Interface owner) {
		super(owner);
	}

	public final int getValue() {
		try {
			return this.typeId * -1598873795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ads.z(" + ')');
		}
	}
}
