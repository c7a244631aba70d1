package com.game;

/**
 * Animated wall object kind whose model (listener) takes the wall actions ItemType.applyWallAction
 * hands to it. The first commit creates none of them.
 */
public abstract class ComponentNotifier implements Phased {
    public SceneObjectModel listener;

    // Stand-in: the change notification of the missing half (DataStore sends the uid of an
    // entity whose state was set); it does nothing.
    public static void notifyChanged(int uid) {
    }
}
