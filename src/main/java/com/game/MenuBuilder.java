package com.game;

/**
 * Starts the context menu afresh each tick it is not open: every option and group is dropped,
 * and the Cancel option is put back as the first option.
 */
public final class MenuBuilder {

    private MenuBuilder() {
    }

    public static void reset() {
        QueueIterator2.resetAll();
        if (ScriptOps.pendingQueue != null) {
            // Added after resetAll so Cancel survives as the first option; when pendingQueue is
            // null the menu stays empty.
            BlendMode.addOption(ScriptOps.pendingQueue, Integer.MAX_VALUE);
        }
    }
}
