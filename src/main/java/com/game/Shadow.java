package com.game;

/**
 * Holds the cursor loader (CustomCursorManager) the loading step creates, with script instruction
 * helpers of the missing half.
 */
public class Shadow {
    public static CustomCursorManager cursorManager;

    // Stand-ins: script instruction helpers of the missing half; they do nothing.
    public static void disposeAll() {}
    /**
     * Always returns null, so callers must handle having no shadow.
     */
    public static Object getShadow() { return null; }
    public static void update(boolean alternate, int value) {}
}
