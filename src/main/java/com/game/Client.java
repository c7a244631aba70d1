/*
 * Holds a setting in the range 0 to 2, encoded in typeId as value × 1886334997. It also carries
 * the static localPlayerState, which script helpers in this package read options from. validate
 * first forces 2 in WorldType.stellarDawnType, then resets anything outside 0 to 2 to the default
 * 1.
 */
package com.game;

public final class Client extends StateMachine {

	public static Interface localPlayerState;
	/** Scene values cleared (to their -1 form) by EntityConfig.resetGlobals. */
	public static int sceneSeed;
	public static int sceneHash;

	public Client(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final void validate() {
		try {
			if (this.owner.getGameMode() == WorldType.stellarDawnType) {
				// In WorldType.stellarDawnType the value is forced to 2: 2 × 1886334997 wrapped to
				// 32 bits is -522297302.
				this.typeId = -522297302;
			}

			// This check runs after the forced value, so in WorldType.stellarDawnType the result
			// is always 2.
			if ((this.typeId * -1598873795 < 0 || this.typeId * -1598873795 > 2)) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ael.s" + '(' + ')');
		}
	}

	@Override
	final int getDefaultId() {
		return 1;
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
			throw ErrorWrapper.wrapException(e, "ael.p(" + ')');
		}
	}

	public Client(Interface owner) {
		super(owner);
	}

	public final int getValue() {
		try {
			return -1598873795 * this.typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ael.z(" + ')');
		}
	}
}
