package com.game;

/**
 * A pending change of the object on one tile layer (spawn of a new object, or restore of the old
 * one), linked in activeList or queuedList; ArchiveCache.handleWidgetTimers applies it. The class
 * also holds the camera mode and the matrices the model benchmark renders with. Numbers are
 * stored multiplied as their readers expect (tileX as x * 656787783, tileY as y * 284247153).
 */
public class RenderState extends LinkedNode {
    /** Camera mode, read as mode * -863531439. */
    public static int mode;
    /**
     * The lists below hold pending tile changes; activeList and queuedList are shared by all
     * instances.
     */
    public static int cameraLockState;
    public static LinkedNodeList activeList = new LinkedNodeList();
    public static LinkedNodeList queuedList = new LinkedNodeList();
    public static Matrix44 modelMatrix = new Matrix44();
    public static Matrix44 viewMatrix = new Matrix44();
    /**
     * One viewport shared by the benchmark, with a fixed depth range.
     */
    public static final Viewport viewport = new Viewport();

    int plane;
    int layer;
    int tileX;
    int tileY;
    int newId;
    int newRotation;
    int newShape;
    int oldId;
    int oldRotation;
    int oldShape;
    /**
     * These flags mark whether the spawn or the restore of the change is still to be applied.
     */
    boolean spawnPending;
    boolean restorePending;
    /** The object the tile held before the change, put back by a direct restore. */
    Object previous;

    /**
     * Depth range of the model benchmark's projection (the hardware renderers' defaults).
     */
    public static final class Viewport {
        /**
         * The near and far planes bound the benchmark's projection depth, from 50 to 3584 units.
         */
        private float nearPlane = 50.0F;
        private float farPlane = 3584.0F;

        public float getNearPlane() {
            return this.nearPlane;
        }

        public float getFarPlane() {
            return this.farPlane;
        }
    }
}
