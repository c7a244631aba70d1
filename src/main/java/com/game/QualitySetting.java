/*
 * Holds a setting in the range 0 to 4 whose default comes from the owner's hardware info: tier 1
 * or below defaults to 2, and higher tiers default to 4. It also holds pushWorldId, which writes
 * KeyState.worldId, scaled by a constant, to a script's intStack.
 */
package com.game;

public final class QualitySetting extends StateMachine {

	public QualitySetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	@Override
	final int getDefaultId() {
		try {
			return this.owner.getHardwareInfo().getTier() <= 1 ? 2 : 4;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aen.a(" + ')');
		}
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
			throw ErrorWrapper.wrapException(e, "aen.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return -1598873795 * this.typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aen.z(" + ')');
		}
	}

	public final void validate() {
		try {
			// Because getDefaultId is called at reset time, the reset value follows the current
			// hardware tier; for example, a decoded 9 on tier 3 becomes 4.
			if (this.typeId * -1598873795 < 0 || this.typeId * -1598873795 > 4) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aen.s" + '(' + ')');
		}
	}

	public QualitySetting(Interface owner) {
		super(owner);
	}

	static final void pushWorldId(ScriptState state) {
		try {
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1001535723 * KeyState.worldId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aen.ahx(" + ')');
		}
	}
}
