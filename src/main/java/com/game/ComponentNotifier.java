package com.game;

/**
 * Animated wall object kind whose model (listener) takes the wall actions ItemType.applyWallAction
 * hands to it. The first commit creates none of them.
 */
public abstract class ComponentNotifier implements Phased {
    public SceneObjectModel listener;

    /**
     * Queues the change event (type 3) of the component with this uid, as TaskRunner does after a
     * component's state is set.
     */
    public static void notifyChanged(int uid) {
        // Type 3 is the change event; getOrCreateEvent supplies one for this uid.
        InterfaceStore.getOrCreateEvent(3, uid).dispatch();
    }
}
