/*
 * Pairs a pooled record of layout and position fields with static script handlers. The static
 * initializer creates a 16-slot pool array, a LongHashTable and an LruCache created with 64 as the
 * class's shared state. The handlers pop arguments from a ScriptState's stacks and push results
 * back; getClientMode classifies the window and advanceScriptPointer moves the instruction index.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.game.LruCache;

final public class ScriptState2 {

    public static ScriptState2[] pool;
    public static LongHashTable cache;
    static LruCache lookupCache;
    static int counter;
    public int clientIndex;
    int slotIndex;
    public int mode;
    public int anchor;
    public int state;
    boolean dirty;
    public int width;
    public int height;
    public int x;
    public int y;
    public int z;
    public int flags;
    public int minX;
    public int minY;
    public int kind;
    int cacheIndexPlaceholder;
    public long timestamp;

    static {
        pool = new ScriptState2[16];
        counter = 0;
        cache = new LongHashTable(16);
        lookupCache = new LruCache(64);
    }

    ScriptState2() {
        this.mode = 0;
        this.state = 0;
        this.dirty = false;
    }

    // Stack pointers are kept scaled; the multipliers decode them on every access.
    static final void pushObjectModel(final ScriptState scriptState) {
        try {
            // Pops a packed hash and pushes a value from the entry's slotY, or 0 when the lookup
            // returns null.
            final NpcType camera = EntityLookup.lookupByHash(scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919]);
            scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = ((camera == null) ? 0 : (-2093041337 * camera.slotY));
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "hy.qh()");
        }
    }

    /**
     * Pops an index and always pushes exactly two strings, so the calling script can rely on the
     * count. When listState is nonzero and the index is below friendCount it pushes listNames then
     * listAltNames, with an empty string for a missing alternate; otherwise it pushes two empty
     * strings.
     */
    static final void pushInterfaceText(ScriptState scriptState) {
        try {
            int n = scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919];
            if (GameClient.listState * 1131012101 != 0 && n < -548972447 * GameClient.friendCount) {
                scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = GameClient.listNames[n];
                if (null != GameClient.listAltNames[n]) {
                    scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = GameClient.listAltNames[n];
                }
                else {
                    scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = "";
                }
            }
            else {
                scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = "";
                scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = "";
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "hy.wr()");
        }
    }

    /**
     * Pops a variable index and pushes the local player's value for it through
     * attributes.lookupValue.
     */
    static final void pushItemName(final ScriptState scriptState) {
        try {
            final int n = scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919];
            scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.attributes.lookupValue(n);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "hy.aos()");
        }
    }

    /**
     * Checks in priority order: 3 for debug with a full-screen frame, then 2 for alternate mode,
     * else 1; debug in a window falls through to the other checks.
     */
    public static int getClientMode() {
        try {
            if (ClientFlags.debugEnabled && ScreenState.fullScreenFrame != null) {
                return 3;
            }
            if (GameClient.alternateMode) {
                return 2;
            }
            return 1;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "hy.gc()");
        }
    }

    /**
     * Moves currentIndex by an amount taken from the current instruction's int operand, giving a
     * relative jump.
     */
    static final void advanceScriptPointer(final ScriptState scriptState) {
        try {
            scriptState.currentIndex += 286750741 * scriptState.currentIntOperands[1883543357 * scriptState.currentIndex];
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "hy.j()");
        }
    }
}
