/*
 * Shared state for particle effects: a particle pool with head and tail indices, per-frame
 * counters and a hash table. It also has two helpers, one that names an entity taken from the int
 * stack and one that sets the viewport.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import java.util.List;

public final class ParticleRegistry {

	public static int currentIndex = 1483930890;
	public static String path;
	static Particle[] particlePool;
	static int poolHead = 0;
	static int poolTail = 0;
	static ParticleSystem[] emitterSpaces;
	static int tickCounter = 0;
	static int frameCounter = 0;
	static int totalParticles = 0;
	static int activeCount = 0;
	/** Reset with the particle tables (ScriptOps6); nothing in this half reads it. */
	static int pendingCount;

	static List pendingList;
	public static int scale;
	static LongHashTable nodePool = new LongHashTable(8);
	static int reserved = 0;

	static final void opSetPath(ScriptState runState) {
		try {
			NpcType state = EntityLookup.lookupByHash(runState.intStack[(runState.intStackPointer -= -391880689) * 681479919]);
			ScriptOps.setEntityName(state, runState);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oi.cu()");
		}
	}

	/**
	 * Coordinates are multiplied by 8 before they are stored. In render mode 3 they also set the
	 * camera tilt and rotation and reset cameraStep. In every mode, camera zoom is then refreshed
	 * and viewportDirty is set.
	 */
	public static void setViewport(int x, int y) {
		try {
			x <<= 3;
			y <<= 3;
			GameClient.viewportX = x;
			GameClient.viewportY = y;
			if (RenderState.mode * -863531439 == 3) {
				GameClient.cameraTilt = x * -648269561;
				CameraRotation.rotation = y * -1587695039;
				ViewportState.cameraStep = 0;
			}

			com.caldavio.rpc.entities.RichPresence.RichPresenceBuilder.updateCameraZoom();
			GameClient.viewportDirty = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oi.hh()");
		}
	}
}
