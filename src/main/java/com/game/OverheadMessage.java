package com.game;

/**
 * A text shown over a tile of the scene until its expiry cycle (SceneQueue.addOverlayMessage
 * queues it, GameResetTask.drawMessageOverlay draws it). The numbers are stored through their
 * multipliers.
 */
public final class OverheadMessage extends LinkedNode {

    int plane;
    int x;
    int y;
    int height;
    int expiry;
    int colour;
    String text;

    OverheadMessage() {
    }
}
