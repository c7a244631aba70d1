package com.game;


// Stand-ins: the per-tick camera and actor hooks of the missing half of the program that
// GameClient calls under this name outside the cinematic camera mode. Nothing in the code shows
// what they do (the focus easing and placement run per frame in PooledObject.advanceFrame and
// SceneRenderer), so each is accepted and does nothing.
public final class CameraControl {

    private CameraControl() {
    }

    public static void updateCamera() {}

    public static void updateActor(Player npc) {}
}
