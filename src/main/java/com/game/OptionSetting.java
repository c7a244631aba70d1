/*
 * Holds a 0-or-1 setting whose default is 0, encoded in typeId as value × 1886334997. A static
 * helper, queueActionEvent, turns an NPC's eventHandler into a SpellTable entry added to
 * GameClient.eventQueue.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class OptionSetting extends StateMachine {

	public OptionSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public OptionSetting(Interface owner) {
		super(owner);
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
			throw ErrorWrapper.wrapException(e, "aep.p(" + ')');
		}
	}

	public final int getValue() {
		try {
			return -1598873795 * this.typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aep.z(" + ')');
		}
	}

	@Override
	final int getDefaultId() {
		return 0;
	}

	public final void validate() {
		try {
			// A decoded 3, or any value other than 0 and 1, becomes the default 0.
			if (1 != -1598873795 * this.typeId && this.typeId * -1598873795 != 0) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aep.s" + '(' + ')');
		}
	}

	static final void queueActionEvent(NpcType npc, ScriptState state) {
		try {
			// If scriptFlags scaled by -300634099 reaches 10 or more, this throws, and the catch
			// below wraps that exception through ErrorWrapper.
			if (-300634099 * state.scriptFlags >= 10) {
				throw new RuntimeException();
			}

			// An NPC without an eventHandler queues nothing.
			if (null != npc.eventHandler) {
				SpellTable entry = new SpellTable();
				entry.widget = npc;
				entry.arguments = npc.eventHandler;
				entry.spellLevel = 1954090355 * state.scriptFlags - 171453569;
				GameClient.eventQueue.add(entry);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aep.qv(" + ')');
		}
	}
}
