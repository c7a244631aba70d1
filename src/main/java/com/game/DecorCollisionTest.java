/*
 * Tests reach to a wall-type object by passing the stored position, objectType2's type code and
 * the scaled rotation2 to canReachWall.
 */
package com.game;

import com.rs.CollisionMap;

public final class DecorCollisionTest extends CollisionTest {

	int rotation2;

	BufferKind objectType2;

	@Override
	public final boolean isBlocked(int size, int x, int y, CollisionMap collisonMap) {
		try {
			return collisonMap.canReachWall(x, y, size, -1331662251 * this.localX, this.localY * 1517720743, this.objectType2.getType(), this.rotation2 * 83994365);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acd.a()");
		}
	}

	DecorCollisionTest() {
	}
}
