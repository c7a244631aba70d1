/*
 * Holds a 0-or-1 setting that can be 1 only when the owner's skillOption selection is 3 or 5 and
 * the hardware tier is at least 2. validate zeroes it otherwise, and getStatus reports 3 for
 * nonzero ids under the same conditions. Two static helpers write to a script's intStack:
 * pushFlagState from Client.localPlayerState.flagOption, and pushSkillLevels from
 * GameClient.resultValues.
 */
package com.game;

import com.rs.GameClient;

public final class SkillSetting extends StateMachine {

	static ResourceEntry resourceEntry;
	/** Surface kept while the game state is 5; released on every other state. */
	static FontRegistry flagHolder;

	public SkillSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	@Override
	final int getDefaultId() {
		try {
			int selected = this.owner.skillOption.getSelected();
			// Both branches return 0, so the default is 0 whatever skillOption selects.
			return 3 != selected && selected != 5 ? 0 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aee.a(" + ')');
		}
	}

	public final void validate() {
		try {
			int selected = this.owner.skillOption.getSelected();
			if (selected != 3 && selected != 5) {
				this.typeId = 0;
			}

			// This check runs even when the selection check already zeroed typeId; either
			// condition alone forces 0.
			if (this.owner.getHardwareInfo().getTier() < 2) {
				this.typeId = 0;
			}

			// Only a value left over from before this call, other than 0 or 1, can reach the
			// default 0 here.
			if (this.typeId * -1598873795 != 0 && 1 != this.typeId * -1598873795) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aee.s" + '(' + ')');
		}
	}

	@Override
	final int getStatus(int id) {
		try {
			if (0 == id) {
				return 1;
			} else if (this.owner.getHardwareInfo().getTier() < 2) {
				return 3;
			} else {
				int selected = this.owner.skillOption.getSelected();
				return 3 == selected || selected == 5 ? 1 : 3;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aee.f(" + ')');
		}
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aee.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return this.typeId * -1598873795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aee.z(" + ')');
		}
	}

	public SkillSetting(Interface owner) {
		super(owner);
	}

	static final void pushFlagState(ScriptState state) {
		try {
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.flagOption.getState() == 1 ? 1 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aee.ajj(" + ')');
		}
	}

	static final void pushSkillLevels(ScriptState state) {
		try {
			// Reads the widget id by moving intStackPointer the opposite way from the writes
			// below. The three resultValues entries are then cast to int and written in order 0,
			// 1, 2.
			TimerHolder.refreshWidget((RenderRefresher) state.callStack, state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = (int) GameClient.resultValues[0];
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = (int) GameClient.resultValues[1];
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = (int) GameClient.resultValues[2];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aee.apu(" + ')');
		}
	}
}
