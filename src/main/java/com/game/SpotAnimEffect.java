/*
 * On update, spawns an effect from the ClientState2.menuArray entry whose index was read from the
 * stream after the base fields. Static helpers pass an entity's center point to
 * ScriptOps6.projectWorldPoint, look up a type by a popped hash and push it, and start a walk by
 * finding a path from the first stored path point to a destination.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class SpotAnimEffect extends SceneObject5 {
	private int entryIndex;

	SpotAnimEffect(ByteStream bitreader) {
		super(bitreader);
		// Read after the base constructor, so this short comes after the base fields in the
		// stream.
		this.entryIndex = bitreader.readUnsignedShort() * 855211779;
	}

	@Override
	public final void update() {
		try {
			ClientUtils holder = ClientState2.menuArray[this.entryIndex * 297690027];

			try {
				EffectManager.spawnEffect(-637425735 * holder.pendingFlag, -123379955 * holder.pendingCount,
						1400706617 * holder.pendingX, -6749525 * holder.typeRef.group, -1,
						holder.typeRef.type * -1976050083, holder.pendingY * 1067426701);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "dm.f()");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yt.f()");
		}
	}
	
	static final void addEffectAt(RenderRefresher entity, int height, boolean visible) {
		try {
			int centerX;
			int centerZ;
			if (entity instanceof SceneObject2 && entity instanceof Phased) {
				SceneObject2 sceneObject = (SceneObject2) entity;
				// Shift binds looser than + and -, so this is (1 + maxX - minX) << 9; minX 2 and
				// maxX 3 give a width of 1024 and centerX 1024 + 512 = 1536.
				int width = (1 + sceneObject.maxX - sceneObject.minX << 9);
				int length = (1 + (sceneObject.maxZ - sceneObject.minZ) << 9);
				centerX = (sceneObject.minX << 9) + width / 2;
				centerZ = length / 2 + (sceneObject.minZ << 9);
			} else {
				// Any other entity uses its locator position, truncated to int.
				Position position = entity.getLocator().position;
				centerX = (int) position.x;
				centerZ = (int) position.z;
			}

			ScriptOps6.projectWorldPoint(entity.plane, centerX, centerZ, 0, height, visible);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yt.jg()");
		}
	}
	
	static final void executeOpenInterface(ScriptState frame) {
		try {
			NpcType value = EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689)
					* 681479919]);
			ScriptExecutor2.push(value, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yt.qe()");
		}
	}
	
	static final boolean tryPathTo(int destX, int destY, boolean alternate, CollisionTest collTest) {
		try {
			int x = SceneConstants.sharedCache.pathX[0];
			int y = SceneConstants.sharedCache.pathY[0];
			// The start point and the destination must both lie inside the scene; if either is
			// outside, the method fails before path-finding runs.
			if (x < 0 || x >= GameClient.worldScene.getWidth() || y < 0 || y >= GameClient.worldScene.getHeight()) {
				return false;
			}

			if (destX < 0 || destX >= GameClient.worldScene.getWidth() || destY < 0 || destY >= GameClient.worldScene.getHeight()) {
				return false;
			}

			int moveCount = PathNode.findPath(x, y, SceneConstants.sharedCache.getSize(), collTest,
					GameClient.worldScene.getCollisionMap(SceneConstants.sharedCache.plane), alternate, GameClient.pathBufferX, GameClient.pathBufferY);
			// A count of zero or less means no path. On success the last step in the path buffers
			// becomes the stored target, ready is cleared and the cache timer reset.
			if (moveCount <= 0) {
				return false;
			}

			WorldUpdater.countMarker = GameClient.pathBufferX[moveCount - 1] * -1129029761;
			WorldUpdater.cacheVersion = GameClient.pathBufferY[moveCount - 1] * -1835291189;
			WorldUpdater.ready = false;
			ContextMenuBase.clearCacheTimer();
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yt.jz()");
		}
	}
}
