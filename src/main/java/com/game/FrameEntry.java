package com.game;

/** A saved caller of a client script: its script, position and locals (ScriptState.popFrame). */
public final class FrameEntry {
    public ClientScriptDef script;
    public int index;
    public int[] childFlags;
    /**
     * Locals are kept per saved caller, so the callee cannot overwrite them.
     */
    public Object[] localObjects;
    public long[] localLongs;
}
