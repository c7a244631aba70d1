package com.game;

import utils.plugins.impl.debug.DebugPlugin;

/**
 * The placement of the camera on an orbit around its focus point (the focus x is
 * ModelFaceData.frameCount, the focus z GameClient.cameraFocusZ, the plane GameClient.plane; the
 * z of a fixed camera target is ClientGlobals.lastMarker).
 */
public final class SceneCamera {

	/**
	 * Places the camera distance units away from the focus point, turned up by pitch and around
	 * by yaw (both 16384 per turn), and points it back at the focus. The position goes into the
	 * camera fields (x in Orientation.counter, height in GraphicsBase.instanceCount, z in
	 * ByteUtil.spawnCount), which the Debug plugin's camera box shows, and the angles into
	 * GameClient.cameraTilt and CameraRotation.rotation.
	 * viewHeight is the height of the viewport the camera is set up for.
	 */
	public static void setCamera(int focusX, int focusY, int focusZ, int pitch, int yaw, int distance, int viewHeight) {
		int x = 0;
		int y = 0;
		int z = distance;
		// Angles are masked to 0..16383, so a pitch of 16384 + 100 acts as 100. The tables hold
		// values scaled by 16384, which is why each product is shifted right 14.
		int sin = TrigConstants.SINE[pitch & 16383];
		int cos = TrigConstants.COSINE[pitch & 16383];
		// rotated keeps the new y while z is still computed from the old y.
		int rotated = y * cos + z * sin >> 14;
		z = z * cos - y * sin >> 14;
		y = rotated;
		sin = TrigConstants.SINE[yaw & 16383];
		cos = TrigConstants.COSINE[yaw & 16383];
		// The yaw turns the pitched offset about the vertical axis, using x and z only.
		rotated = z * sin + x * cos >> 14;
		z = z * cos - x * sin >> 14;
		x = rotated;
		// The view turns the other way round (SceneRenderer: the yaw about -y), so the camera
		// stands on the focus' side that the view looks from: focusX + x.
		Orientation.counter = (focusX + x) * 547882953;
		// The vertical offset is subtracted from the focus height, and the z offset from the focus
		// z.
		GraphicsBase.instanceCount = (focusY - y) * 1078403147;
		ByteUtil.spawnCount = (focusZ - z) * 309839105;
		// The stored angles and position are kept multiplied as their readers expect.
		com.rs.GameClient.cameraTilt = pitch * -648269561;
		CameraRotation.rotation = (yaw & 16383) * -1587695039;
		// The debug box gets the plain, unmultiplied position.
		DebugPlugin.updateCamera(focusX + x, focusY - y, focusZ - z);
	}

	private SceneCamera() {
	}
}
