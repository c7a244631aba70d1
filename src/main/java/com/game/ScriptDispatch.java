/*
 * Two interpreter handlers: one runs ScriptExecutor2 on the entry of the active interface (the
 * secondary one when secondaryActive is set), and the other resolves an entity id from the int
 * stack and hands that entity to ScriptOps.setEntityName.
 */
package com.game;

import com.rs.NpcType;

public final class ScriptDispatch {

	public char currentChar;

	ScriptDispatch() {
	}

	static final void runScript(ScriptState state) {
		try {
			ScriptExecutor2.execute((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tz.ge()");
		}
	}

	static final void runScriptById(ScriptState state) {
		try {
			NpcType npc = EntityLookup.get(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			ScriptOps.setEntityName(npc, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tz.mt()");
		}
	}

	public static int instanceCount;
}
