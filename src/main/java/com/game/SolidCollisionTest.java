/*
 * Tests overlap between the mover's square and the stored rectangle through
 * SceneConstants.intersects, without using the map. Also queues pending calls into a 50-slot table
 * and empties a shared completion queue.
 */
package com.game;

import com.rs.CollisionMap;

public final class SolidCollisionTest extends CollisionTest {

	SolidCollisionTest() {
	}

	@Override
	public final boolean isBlocked(int size, int x, int y, CollisionMap collisonMap) {
		try {
			return SceneConstants.intersects(x, y, size, size, this.localX * -1331662251,
					this.localY * 1517720743, this.sizeX * -1900284579, this.sizeY * 772610897);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ack.a()");
		}
	}

	public static PendingCall createRequest(int id, int count, int delay, int volume, int range, boolean localPlayer,
			int speed) {
		try {
			// nothing is queued when the matching setting is zero, the count is zero or all 50 slots are taken
			if ((localPlayer ? Client.localPlayerState.playerQueue.size() : Client.localPlayerState.npcQueue.size()) == 0
					|| count == 0 || -991384187 * SceneQueue.counter >= 50 || id == -1) {
				return null;
			}
			// The type byte is 3 for the local player and 2 otherwise.
			PendingCall request = new PendingCall(localPlayer ? (byte) 3 : (byte) 2, id, count, delay, volume, range, speed);
			// The same object stored in the slot is returned, so the caller's changes affect the
			// queued entry.
			SceneQueue.slots[(SceneQueue.counter -= 598588595) * -991384187 - 1] = request;
			return request;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ack.y()");
		}
	}

	public static void drainCompletionQueue() {
		try {
			// The lock on ScriptRunner.queue is held for the whole drain; each polled entry must
			// be a PooledTimer and is recycled until poll returns null.
			synchronized (ScriptRunner.queue) {
				PooledTimer pendingCall;
				while ((pendingCall = (PooledTimer) ScriptRunner.queue.poll()) != null) {
					pendingCall.recycle();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ack.k()");
		}
	}
}
