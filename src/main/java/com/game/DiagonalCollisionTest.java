/*
 * Tests reach to a rectangular target through the collision map's canReach. Also configures one
 * shared test instance held by ScenePacketRenderer.
 */
package com.game;

import com.rs.CollisionMap;

public final class DiagonalCollisionTest extends CollisionTest {

	@Override
	public final boolean isBlocked(int size, int x, int y, CollisionMap collisonMap) {
		try {
			return collisonMap.canReach(x, y, size, this.localX * -1331662251, this.localY * 1517720743,
					this.sizeX * -1900284579, this.sizeY * 772610897);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acp.a()");
		}
	}

	DiagonalCollisionTest() {
	}

	// Fills the shared test instance and returns it.
	public static CollisionTest configureTest(int x, int y, int sizeX, int sizeY, BufferKind gameObjectType, int rotation) {
		// Every call overwrites the same object, so a reference returned earlier sees the new
		// values; each field is stored scaled by its own constant.
		try {
			ScenePacketRenderer.spriteCache.localX = x * -760677635;
			ScenePacketRenderer.spriteCache.localY = y * 167105303;
			ScenePacketRenderer.spriteCache.sizeX = sizeX * -1544157451;
			ScenePacketRenderer.spriteCache.sizeY = sizeY * -1468199503;
			ScenePacketRenderer.spriteCache.objectType2 = gameObjectType;
			ScenePacketRenderer.spriteCache.rotation2 = rotation * 393356885;
			return ScenePacketRenderer.spriteCache;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acp.i()");
		}
	}
}
