/*
 * Tests a mover's square against a stored rectangle using the collision map's path check. Also
 * holds script helpers that read client state and write one int into the script's int stack. Each
 * method catches RuntimeException and rethrows it through ErrorWrapper with its own tag, so
 * callers see one wrapped exception type.
 */
package com.game;

import com.rs.NpcType;
import com.rs.CollisionMap;

import com.rs.GameClient;

public final class BlockCollisionTest extends CollisionTest {

	@Override
	public final boolean isBlocked(int size, int x, int y, CollisionMap collisonMap) {
		try {
			// Passes the mover's square (size by size at x, y), then the stored rectangle with
			// each field scaled by its constant, and a final argument of 0.
			return collisonMap.isPathClear(x, y, size, size, this.localX * -1331662251, this.localY * 1517720743,
					this.sizeX * -1900284579, this.sizeY * 772610897, 0);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acg.a()");
		}
	}

	BlockCollisionTest() {
	}

	static final void pushPlayerFlag(ScriptState state) {
		try {
			// Writes 1 only when the flags value is exactly 1, so any other value, including 2,
			// gives 0.
			state.intStack[681479919 * (state.intStackPointer -= 391880689) - 1] = Client.localPlayerState.flags.getValue() == 1 ? 1 : 0;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acg.akw()");
		}
	}

	static final void pushPlayerStat(ScriptState state) {
		try {
			// The secondary interface is used while secondaryActive is set, otherwise the primary
			// one.
			NpcType entry = (state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry;
			state.intStack[681479919 * (state.intStackPointer -= 391880689) - 1] = -1993792969 * entry.rotation;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acg.po()");
		}
	}

	static final void pushComponentSize(ScriptState state) {
		try {
			// Reads the definition id from the int stack, then writes that definition's size into
			// the slot chosen by the next pointer adjustment.
			int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			ParamTable table = ClientData.definitionLoader.getDefinition(id);
			state.intStack[681479919 * (state.intStackPointer -= 391880689) - 1] = table.getSize();
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acg.vc()");
		}
	}

	static final void resetCounter() {
		try {
			InputState.counter = 0;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acg.ada()");
		}
	}

	static final void pushBuildNumber(ScriptState state) {
		try {
			state.intStack[681479919 * (state.intStackPointer -= 391880689) - 1] = -821031539
					* ClientGlobals.buildNumber;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acg.amn()");
		}
	}
}
