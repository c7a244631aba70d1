/*
 * Counts a position as blocked only when it equals the stored tile exactly, ignoring size and the
 * map. Also holds a helper that logs a popped string and a fixed table of object types.
 */
package com.game;

import com.rs.CollisionMap;


public final class PointCollisionTest extends CollisionTest {

	PointCollisionTest() {
	}

	@Override
	public final boolean isBlocked(int size, int x, int y, CollisionMap collisonMap) {
		try {
			if (-1331662251 * this.localX == x && y == 1517720743 * this.localY) {
				return true;
			}
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acy.a()");
		}
		return false;
	}

	static final void logMessage(ScriptState state) {
		try {
			// Consumes one object-stack entry as a String and logs it with the flag set to true.
			String message = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
			Console.log(message, true);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acy.ww()");
		}
	}

	public static BufferKind[] getObjectTypes() {
		try {
			// Builds a new 23-entry array on each call, so callers may change it; the order is
			// fixed and differs from slot-number order.
			return new BufferKind[]{BufferKind.kindNone, BufferKind.kindSlot17, BufferKind.kindSlot14, BufferKind.kindSlot5, BufferKind.kindSlot2, BufferKind.kindSlot6, BufferKind.kindSlot3, BufferKind.kindSlot11, BufferKind.kindSlot16, BufferKind.kindSlot12, BufferKind.kindSlot20, BufferKind.kindSlot21, BufferKind.kindSlot15, BufferKind.kindSlot19, BufferKind.kindSlot18, BufferKind.kindSlot22, BufferKind.kindSlot9, BufferKind.kindSlot8, BufferKind.kindSlot4, BufferKind.kindSlot1, BufferKind.kindSlot7, BufferKind.kindSlot10, BufferKind.kindSlot13};
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acy.a()");
		}
	}
}
