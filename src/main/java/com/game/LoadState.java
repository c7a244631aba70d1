package com.game;

/**
 * Whether the pending loads have been handed on (loaded), and whether the map loader thread is
 * busy with a task.
 */
public final class LoadState {

    public static boolean loaded;

    private LoadState() {
    }

    public static void update(boolean value) {
        loaded = value;
    }

    public static boolean isBusy() {
        return WidgetDescriptor.sharedBuffer != null && WidgetDescriptor.sharedBuffer.isRunning();
    }
}
