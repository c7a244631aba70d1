/*
 * Holds a 0-or-1 setting that can be 1 only while the owner's membershipSetting value is 1 and
 * modeOption's mode is not 2. validate enforces this by zeroing typeId, and getStatus reports the
 * same conditions for a requested id.
 */
package com.game;

public final class GroupSetting extends StateMachine {

	public GroupSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	@Override
	public final int getStatus(int id) {
		try {
			if (0 != id && 2 == this.owner.modeOption.getMode()) {
				return 3;
			} else {
				// Id 0 always gets 1. A nonzero id gets 3 in mode 2; outside mode 2 it gets 1 when
				// membership is 1 and 2 otherwise.
				return 0 == id ? 1 : (1 == this.owner.membershipSetting.getValue() ? 1 : 2);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "add.f(" + ')');
		}
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "add.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return -1598873795 * this.typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "add.y(" + ')');
		}
	}

	@Override
	final int getDefaultId() {
		return 1;
	}

	public final void validate() {
		try {
			if (0 != this.typeId * -1598873795 && 1 != this.owner.membershipSetting.getValue()) {
				// Zero encodes to zero, so storing 0 directly sets the value to 0.
				this.typeId = 0;
			}

			if (0 != this.typeId * -1598873795 && 2 == this.owner.modeOption.getMode()) {
				this.typeId = 0;
			}

			if (-1598873795 * this.typeId < 0 || -1598873795 * this.typeId > 1) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "add.s" + '(' + ')');
		}
	}

	public GroupSetting(Interface owner) {
		super(owner);
	}

	static int[] levelTable;
}
