/*
 * Holds a 0-or-1 setting that can change only in WorldType.rspsType; in other modes validate pins
 * it to 1 and getStatus reports 3. Within that mode, getStatus gives id 0 a 1 and makes other ids
 * depend on membershipSetting.
 */
package com.game;

public final class LoginStateSetting extends StateMachine {

	public LoginStateSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final void validate() {
		try {
			// Outside WorldType.rspsType the value is forced to 1 (1886334997 is 1 in stored form)
			// before the 0/1 check.
			if (this.owner.getGameMode() != WorldType.rspsType) {
				this.typeId = 1886334997;
			}

			// After the forcing step, 0 and 1 are kept and anything else becomes getDefaultId,
			// which is 1.
			if (0 != -1598873795 * this.typeId) {
				if (1 == -1598873795 * this.typeId) {
					;
				} else {
					this.typeId = this.getDefaultId() * 1886334997;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adu.s" + '(' + ')');
		}
	}

	@Override
	final int getDefaultId() {
		return 1;
	}

	public final boolean isLoggedIn() {
		try {
			return this.owner.getGameMode() == WorldType.rspsType;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adu.z(" + ')');
		}
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adu.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return -1598873795 * this.typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adu.y(" + ')');
		}
	}

	public LoginStateSetting(Interface owner) {
		super(owner);
	}

	@Override
	public final int getStatus(int id) {
		try {
			if (this.owner.getGameMode() != WorldType.rspsType) {
				return 3;
			} else {
				// For example, id 1 with a membership value of 0 gives 2, while id 0 gives 1
				// regardless.
				return 0 == id ? 1 : (1 == this.owner.membershipSetting.getValue() ? 1 : 2);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adu.f(" + ')');
		}
	}
}
