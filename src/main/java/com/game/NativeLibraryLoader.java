package com.game;

import com.util.functional.Splitter.RenderListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the native libraries the hardware renderers need (jaclib, jaggl, jagdx) through
 * System.loadLibrary and remembers which ones loaded. A library that is not on the library path
 * reports false, and the renderer that needs it is not offered.
 */
final class NativeLibraryLoader implements RenderListener {

    private final Set<String> loaded = new HashSet<>();

    @Override
    public final synchronized boolean loadLibrary(String name) {
        // A name that already loaded returns true without calling System.loadLibrary again.
        if (loaded.contains(name)) {
            return true;
        }
        // Throwable is caught so that UnsatisfiedLinkError or SecurityException gives false
        // instead of ending the calling thread.
        try {
            System.loadLibrary(name);
        } catch (Throwable t) {
            return false;
        }
        // Only recorded on success, so a name that failed is tried again on the next call.
        loaded.add(name);
        return true;
    }

    @Override
    public final synchronized boolean isLibraryLoaded(String name) {
        return loaded.contains(name);
    }

    /**
     * Forgets the loaded libraries when the client shuts down; the VM keeps them until it exits.
     */
    @Override
    public final synchronized void release() {
        loaded.clear();
    }
}
