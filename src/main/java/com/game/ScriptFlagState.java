package com.game;

/** Script flags set by WidgetFrame.setScriptFlags. */
public final class ScriptFlagState {
    /**
     * These start at 0 and false, as Java statics do, until they are first set.
     */
    public static int primaryCode;
    public static boolean enabled;
    public static int secondaryCode;
}
