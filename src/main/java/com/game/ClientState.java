/*
 * Holds session-wide statics: a data store, a pool table created with size 4, a socket and the
 * server clock. Its reset call clears the session's scene, selection and cache state in one pass.
 */
package com.game;


import java.net.Socket;

public final class ClientState {
    public static DataStore primaryStore;
    public static LongHashTable bufferPool;
    static Socket socket;
    /** The server clock sent with the lobby login reply (read through its multiplier). */
    public static long serverClock;
    public static int resizeCycle;
    public static RectBase gameHandle;

    static {
        bufferPool = new LongHashTable(4);
        primaryStore = new DataStore();
    }

    /**
     * Computes lastEntryId from the current area before clearing it, because Scene.currentArea is
     * set to null right after. Without preserveLoadingState, or with no current area, a fixed
     * value is stored instead.
     */
    public static void resetSession(boolean preserveLoadingState) {
        try {
            if (preserveLoadingState && Scene.currentArea != null) {
                SelectionMemory.lastEntryId = Scene.currentArea.id * 704948247;
            } else {
                SelectionMemory.lastEntryId = -678712477;
            }
            Scene.currentArea = null;
            // Emptied, not dropped: the logout empties it again after this (GlyphBlitter.resetState).
            SessionData.current.clearAll();
            Scene.widgetCount2 = 0;
            ClientModeHolder.mode = null;
            Scene.clearTileData();
            Scene.sceneObjects.clear();
            Scene.sceneData = null;
            ScreenSize.sizeCache = null;
            Scene.resetX = 433609607;
            Scene.resetY = 789877945;
            SessionHolder.activeValue = null;
            LookupCache.lastResult = null;
            PendingRequest.current = null;
            GraphicsGlobals.activeResource = null;
            SelectionHolder.selected = null;
            TargetHolder.target = null;
            ContextHolder.context = null;
            GraphicsGlobals.pendingResource = null;
            // Each loader is optional: a null one is skipped. Those present are emptied or shrunk
            // to fixed sizes: map regions to 128 and 64, sprites to 64 and 64, object definitions
            // to 256.
            if (Scene.mapRegionCache != null) {
                Scene.mapRegionCache.clearCaches();
                Scene.mapRegionCache.resizeCaches(128, 64);
            }
            if (Scene.spriteLoader != null) {
                Scene.spriteLoader.resizeCaches(64, 64);
            }
            if (Scene.objectDefinitionLoader != null) {
                Scene.objectDefinitionLoader.resizeObjectCache(256);
            }
            // The shared tile table is resized to 64 with no condition attached.
            TileKey.sharedTable.resize(64);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "rn.bs()");
        }
    }

    /**
     * Only reads the LoadState flag and changes no state.
     */
    public static boolean isLoaded() {
        try {
            return LoadState.loaded;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "rn.k()");
        }
    }

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode237(ScriptState state) {}
    static void opcode380(ScriptState state) {}
    static void opcode894(ScriptState state) {}
    static void opcode905(ScriptState state) {}
    static void opcode981(ScriptState state) {}

    // Stand-ins: of the missing half; they do nothing.
    static void pulse() {}
    static void refresh() {}
    static void update() {}
    static void handleComponent(com.rs.NpcType component, ScriptState state) {}
}
