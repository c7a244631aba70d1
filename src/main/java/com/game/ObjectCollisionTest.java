/*
 * Tests reach to a wall-type object through canReachWall, using objectType and rotation. Adds two
 * script helpers: one applies the active frame's entry and group, and one replaces the top int
 * with a config check.
 */
package com.game;

import com.rs.NpcType;
import com.rs.CollisionMap;

import com.util.functional.StringUtil;

public final class ObjectCollisionTest extends CollisionTest {

	public BufferKind objectType;

	public int rotation;

	@Override
	public final boolean isBlocked(int size, int x, int y, CollisionMap collisonMap) {
		try {
			// rotation is read through a different constant than rotation2 in the decor test.
			return collisonMap.canReachWall(x, y, size, -1331662251 * this.localX, this.localY * 1517720743, this.objectType.getType(), this.rotation * -472184325);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ace.a()");
		}
	}

	ObjectCollisionTest() {
	}

	static final void applyLayout(ScriptState state) {
		try {
			WidgetFrame frame = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
			NpcType entry = frame.entry;
			EntityConfig group = frame.group;
			EntityConfig.applyFaceState(entry, group);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ace.ii()");
		}
	}

	static void pushStringMatch(ScriptState state) {
		try {
			InteractionIconConfig data = BufferedStreamReader.loader.getConfig(state.intStack[state.intStackPointer * 681479919 - 1]);
			// Overwrites the id in place without moving intStackPointer, so stack depth is
			// unchanged: 1 when hasEnoughTotal passes for the client handler, else 0.
			state.intStack[state.intStackPointer * 681479919 - 1] = data.hasEnoughTotal(StringUtil.Internals.clientHandler) ? 1
					: 0;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ace.w()");
		}
	}
}
