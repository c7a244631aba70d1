/*
 * Holds a 0-or-1 setting that is tied to GroupSetting and LoginStateSetting. Those two read
 * membershipSetting, and this class's getStatus reads their values along with levelOption. Only
 * WorldType.rspsType lets it vary; other modes pin it to 1 and report 3.
 */
package com.game;

public final class MembershipSetting extends StateMachine {

	@Override
	public final int getStatus(int id) {
		try {
			if (this.owner.getGameMode() != WorldType.rspsType) {
				return 3;
			} else if (0 == id) {
				// Id 0 gets 2 if groupSetting or loginStateSetting is 1, or if the level is above
				// 0. It gets 1 only when both settings are 0 and the level is 0 or less.
				return this.owner.groupSetting.getValue() == 1 ? 2 : (this.owner.loginStateSetting.getValue() == 1 ? 2 : (this.owner.levelOption.getLevel() <= 0 ? 1 : 2));
			} else {
				return 1;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeq.f(" + ')');
		}
	}

	public final void validate() {
		try {
			// Outside WorldType.rspsType the value is forced to 1 before the 0/1 range check.
			if (this.owner.getGameMode() != WorldType.rspsType) {
				this.typeId = 1886334997;
			}

			if (0 != -1598873795 * this.typeId) {
				if (1 == -1598873795 * this.typeId) {
					;
				} else {
					this.typeId = this.getDefaultId() * 1886334997;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeq.s" + '(' + ')');
		}
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeq.p(" + ')');
		}
	}

	public MembershipSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final int getValue() {
		try {
			return this.typeId * -1598873795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeq.y(" + ')');
		}
	}

	public MembershipSetting(Interface owner) {
		super(owner);
	}

	@Override
	final int getDefaultId() {
		return 1;
	}

	public final boolean isLoggedIn() {
		try {
			// Uses the same game-mode test as getStatus and validate.
			return this.owner.getGameMode() == WorldType.rspsType;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeq.z(" + ')');
		}
	}
}
