package com.game;

import com.rs.AudioHolder;

/**
 * Unloading of an interface whose sub-interface slot was closed.
 */
public final class NetHelper {

    private NetHelper() {
    }

    /**
     * Drops interface id from the interface table and its group from the archive, so the next
     * ClientModeHolder.loadInterface decodes it afresh.
     */
    public static void closeSlot(int id) {
        // Only -1 is handled as "no interface"; any other negative id would index out of bounds.
        // An id whose flag is clear has nothing loaded, so it is left alone.
        if (id == -1 || !SeqFrameLoader.mirroredFlags[id]) {
            return;
        }
        Resampler.cache.clearArchive(id);
        AudioHolder.entityConfigs[id] = null;
        // The flag is cleared last, so a second call for the same id returns at once.
        SeqFrameLoader.mirroredFlags[id] = false;
    }

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode505(ScriptState state) {}
    static void opcode888(ScriptState state) {}
    static void opcode951(ScriptState state) {}
}
