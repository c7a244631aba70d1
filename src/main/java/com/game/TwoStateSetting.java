/*
 * Holds a setting in the range 0 to 2 with default 2, where value 2 is barred while the owner's
 * modeOption is in mode 2. It also carries pushStringObject, which takes a String from a script's
 * objectStack and sets a FileChooserTask as the pending dispatch.
 */
package com.game;

public final class TwoStateSetting extends StateMachine {

	@Override
	final int getDefaultId() {
		return 2;
	}

	public TwoStateSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final void validate() {
		try {
			// In mode 2 a stored 2 drops to 1 (1886334997 is the encoded 1) before the range
			// check. An out-of-range value, such as 5, still resets to 2 even in mode 2.
			if (2 == this.owner.modeOption.getMode() && -1598873795 * this.typeId == 2) {
				this.typeId = 1886334997;
			}

			if (-1598873795 * this.typeId < 0 || -1598873795 * this.typeId > 2) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adw.s" + '(' + ')');
		}
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adw.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return this.typeId * -1598873795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adw.z(" + ')');
		}
	}

	public TwoStateSetting(Interface owner) {
		super(owner);
	}

	@Override
	final int getStatus(int id) {
		return 1;
	}

	static final void pushStringObject(ScriptState state) {
		try {
			String value = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
			state.pendingDispatch = new FileChooserTask(value);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adw.ago(" + ')');
		}
	}
}
