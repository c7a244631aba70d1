/*
 * Static script handlers that take an id from a ScriptState's int stack or read client state, then
 * hand a result back to the script; each wraps any RuntimeException with a short tag.
 */
package com.game;

import com.rs.AudioHolder;

public final class ScriptIntOps {
	public int size;
	public ItemEntry owner;
	public int[] ids;

	static final void execCallOp(ScriptState state) {
		try {
			int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			ScriptStringOps.setStringOp(PlayerActor.lookupDefinition(id), state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hj.kg(" + ')');
		}
	}

	static final void isConnectedOp(ScriptState state) {
		try {
			// Writes 1 when the local player's connection reports status 1 and 0 for any other
			// status.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.connection.getStatus() == 1 ? 1 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hj.ajs(" + ')');
		}
	}

	static final void getArrayLengthOp(ScriptState state) {
		try {
			int index = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			// A missing config gives 0 instead of failing; otherwise the length of that config's
			// faces array is written.
			if (AudioHolder.entityConfigs[index] == null) {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
				return;
			}

			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = AudioHolder.entityConfigs[index].faces.length;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hj.alg(" + ')');
		}
	}
}
