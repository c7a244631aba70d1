/*
 * Groups small static helpers: turning a library base name into the file name for the current OS,
 * script operations that read and write a ScriptState's int stack, and a check on whether a named
 * native library is loaded.
 */
package com.game;

import com.rs.NpcType;
import com.rs.AudioHolder;

import com.game.LruCache;

public final class NativeLibraries {

    public static LruCache pool = new LruCache(32);
    public static int count = 0;

    /**
     * Matching is by case-sensitive prefix of SystemInfo.osName: name "x" becomes "x.dll",
     * "libx.so" or "libx.dylib", and any other OS gets null, which callers must handle.
     */
    static String platformLibraryName(String name) {
        try {
            if (SystemInfo.osName.startsWith("win")) {
                return name + ".dll";
            } else if (SystemInfo.osName.startsWith("linux")) {
                return "lib" + name + ".so";
            } else {
                return SystemInfo.osName.startsWith("mac") ? "lib" + name + ".dylib" : null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "t.a()");
        }
    }

    static final void handleCreateWidget(ScriptState state) {
        try {
            int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            NpcType target = EntityLookup.lookupByHash(hash);
            // The upper 16 bits of hash select the config: hash 0x00050003 reads entityConfigs[5],
            // while a negative hash gives a negative index and the access throws.
            EntityConfig config = AudioHolder.entityConfigs[hash >> 16];
            FullScreenHelper.applyMoveTarget(target, config, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "t.ce()");
        }
    }

    static final void pushGameState(ScriptState state) {
        try {
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = KeyState.savedA * 235445649;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 508782749 * KeyState.savedB;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1800450029 * KeyState.savedC;
            // The saved fields are reset to fixed constants after the three pushes, so a second
            // call pushes the products of those constants, not the earlier values.
            KeyState.savedA = -1908115170;
            KeyState.savedB = 599892555;
            KeyState.savedC = 930150939;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "t.ahz()");
        }
    }

    static final void handleBitTest(ScriptState state) {
        try {
            state.intStackPointer -= -783761378;
            int value = state.intStack[state.intStackPointer * 681479919];
            int bit = state.intStack[1 + 681479919 * state.intStackPointer];
            // Java masks the shift count to its low five bits, so bit 33 tests bit 1; value 6 with
            // bit 1 yields 1.
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0 != (value & 1 << bit) ? 1 : 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "t.zh()");
        }
    }

    /** Whether the native library of that name has been loaded (the login reports jagtheora). */
    public static boolean isLoaded(String name) {
        return ParticleEmitter.getSharedSettings().isLibraryLoaded(name);
    }
}
