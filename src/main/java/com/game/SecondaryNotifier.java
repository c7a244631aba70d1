package com.game;

/**
 * Second animated wall object kind whose model (listener) takes the wall actions
 * ItemType.applyWallAction hands to it. The first commit creates none of them.
 */
public abstract class SecondaryNotifier implements Phased {
    /**
     * Not set by this class; it stays null until a subclass or a caller assigns it.
     */
    public SceneObjectModel listener;
}
