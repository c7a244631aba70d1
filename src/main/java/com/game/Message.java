/*
 * Message is a record of a type, a count, flags, five strings and the tick it was created on, plus
 * an id taken from Clock.now(). Its int fields are stored scaled. The class also hosts a debugger
 * hook and two script operations.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class Message {

    /**
     * Opens the script debugger on the local player's current mode only when debugging is on and a
     * debug window instance exists; otherwise it does nothing.
     */
    static final void redraw() {
        try {
            if (ClientFlags.debugEnabled && DebugWindow.instance != null) {
                ScriptDebugger.open(Client.localPlayerState.currentMode.getId(), -1, -1, false);
            }

        } catch (RuntimeException var1) {
            throw ErrorWrapper.wrapException(var1, "ed.aej(" + ')');
        }
    }

    public int type;

    public int count;

    public String name;

    public String label;

    public int flags;

    public String tag;

    public String content;

    public String extra;

    /**
     * Computed from Clock.now() when the object is built, before the constructor body runs.
     */
    public int randomId = -740789311 * Clock.now();

    public int createdTime;

    /**
     * Ints are stored scaled, and every string argument passes through Emoji.replaceShortcuts
     * first, so the fields hold the replaced text rather than the caller's.
     */
    Message(int var1, int var2, String var3, String var4, String var5, String var6, int var7, String var8) {
        this.createdTime = -1698852737 * GameClient.tickCount;
        this.type = var1 * 392659741;
        this.count = var2 * 849125275;
        this.name = TextPainter.Emoji.replaceShortcuts(var3);
        this.label = TextPainter.Emoji.replaceShortcuts(var4);
        this.tag = TextPainter.Emoji.replaceShortcuts(var5);
        this.content = TextPainter.Emoji.replaceShortcuts(var6);
        this.flags = var7 * 1644525439;
        this.extra = TextPainter.Emoji.replaceShortcuts(var8);
    }

    static final void pushStoredValue(ScriptState var0) {
        try {
            // Pushes the decoded ClientState2.storedValue without popping anything.
            var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = ClientState2.storedValue * 1243777389;
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "ed.ahj(" + ')');
        }
    }

    /**
     * Pops one int, stores it scaled as the component's configValue, then passes the component to
     * ObjectRemover.refresh.
     */
    static final void applyConfig(NpcType var0, ScriptState var1) {
        try {
            var1.intStackPointer -= -391880689;
            int var2 = var1.intStack[var1.intStackPointer * 681479919];
            var0.configValue = var2 * -1041514725;
            ObjectRemover.refresh(var0);
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "ed.db(" + ')');
        }
    }
}
