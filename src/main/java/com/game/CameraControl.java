package com.game;

import com.rs.GameClient;

/**
 * The per-tick camera hook that GameClient calls under this name outside the cinematic camera
 * mode. The camera tick sets the turning and tilting speeds that the per-frame camera
 * (PooledObject.advanceFrame) adds to the yaw and pitch, and the distance the scene draw adds.
 */
public final class CameraControl {

    /** Each wheel notch moves the camera this much out (or in), within 0 and 600. */
    private static final int ZOOM_STEP = 50;

    private CameraControl() {
    }

    /**
     * The arrow keys (unless the console has the keyboard) move the speeds as the script
     * instructions 823 (right: turning speed toward 24), 528 (up: tilting speed toward 12) and 73
     * (down: toward -12) do, left toward -24; each speed is moved once a tick (zoomSet, pitchSet,
     * frameRateEased), and one that nothing moved this tick halves toward 0. The wheel sets the
     * camera distance's addend (pitchScale), from 0 up to the 600 the fixed-target mode takes.
     */
    public static void updateCamera() {
        if (!Console.isOpen()) {
            if (Keyboard.isDown(97)) {
                StateMachine.updateZoom();
            } else if (Keyboard.isDown(96) && !GameClient.zoomSet) {
                // Moves halfway toward -24 each tick: from 0 to -12, then to -18, then to -21.
                GameClient.cameraYawSpeed += (-24.0F - GameClient.cameraYawSpeed) / 2.0F;
                GameClient.zoomSet = true;
            }
            if (Keyboard.isDown(104)) {
                WidgetInputHandler.easeFrameRate();
            } else if (Keyboard.isDown(105)) {
                EventBus.smoothPitch();
            }
        }
        if (!GameClient.zoomSet) {
            // Halves toward 0 when no key moved the turning speed: 16 becomes 8, then 4.
            GameClient.cameraYawSpeed /= 2.0F;
        }
        // Pitch speed is halved only when neither the up nor the down handling moved it this tick.
        if (!GameClient.frameRateEased && !GameClient.pitchSet) {
            GameClient.cameraPitchSpeed /= 2.0F;
        }
        // Cleared after the halving, so each tick's key handling starts with nothing moved.
        GameClient.zoomSet = GameClient.frameRateEased = GameClient.pitchSet = false;
        int notches = GameClient.scrollDelta * 1170859143;
        if (notches != 0) {
            // Clamped to 0..600. For example, 580 plus one notch (50) gives 600, not 630.
            GameClient.pitchScale = Math.max(0, Math.min(600, GameClient.pitchScale + notches * ZOOM_STEP));
        }
    }
}
