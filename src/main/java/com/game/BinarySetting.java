/*
 * Holds a 0-or-1 setting in the inherited typeId, stored as value × 1886334997 with 32-bit
 * wraparound. apply encodes it, and getValue decodes it by multiplying by -1598873795, the inverse
 * of that number modulo 2^32.
 */
package com.game;

public final class BinarySetting extends StateMachine {

	public BinarySetting(Interface owner) {
		super(owner);
	}

	public BinarySetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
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
			throw ErrorWrapper.wrapException(e, "aef.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return -1598873795 * this.typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aef.z(" + ')');
		}
	}

	public final void validate() {
		try {
			// Any decoded value other than 0 or 1, such as 5, is replaced by getDefaultId (1),
			// encoded again.
			if (-1598873795 * this.typeId != 1 && -1598873795 * this.typeId != 0) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aef.s" + '(' + ')');
		}
	}

	@Override
	final int getDefaultId() {
		return 1;
	}
}
