package com.game;

import com.rs.GameClient;

/**
 * The scripted camera move, and the callback of a music fade started by ClientUtils.
 */
public final class PlayerMover extends LoadCallback {

	/**
	 * Sends the scripted camera (CameraState2.updateCamera) toward local tile x, y at the given
	 * height above the ground: it eases there by speed and the acceleration factor, and jumps when
	 * the factor is 100 or more. The flag is not used by the move.
	 */
	public static void moveTo(int x, int y, int height, int speed, int acceleration, boolean flag) {
		// Each argument is stored multiplied into its static. Readers must decode it with the
		// matching inverse.
		ChatFlags.frameCount = x * 2140348215;
		MoveEffect.lastX = y * -2108764285;
		ColorBlock.heightOffset = height * 1219077157;
		GameClient.cameraSpeed = speed * -346020243;
		ActorUtil.regionY = acceleration * 1510337323;
		// These two stores are fixed values, so every call sets the same state whatever the
		// arguments. The flag is never read.
		ClientGlobals.lastMarker = -1001372047;
		Opcode.pendingOpcode = 178575833;
	}

	/** Nothing waits on the song once it plays: WindowMode has started it. */
	@Override
	public void complete() {
	}
}
