package com.game;

import com.util.functional.Splitter;

/** Scene view state shared by the renderer and the scripts. */
public final class ViewportState {

    /** A load requested for the next frame, or -1 (stored through its multiplier). */
    public static int pendingId;
    public static int mode;
    public static int cameraStep;
    public static int cameraZoom;
    /** Released when start-up finishes. */
    public static Splitter.RenderListener state;
    /**
     * Null until assigned, so check it before reading its fields.
     */
    public static ViewportBounds current;
    /** The screen offset the last drawn model was projected to. */
    public static float[] viewOffset = new float[2];
    /** The entity icons drawn this frame, for clicking. */
    public static LinkedNodeList renderQueue = new LinkedNodeList();
}
