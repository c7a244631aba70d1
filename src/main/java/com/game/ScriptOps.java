/*
 * Holds shared static state for context menus, picking, tooltips and focus, together with script
 * instruction handlers that pop operands from a ScriptState's int and object stacks and push
 * results, plus a length-capped string reader. The fields are globals that other classes read and
 * write directly. Each handler expects its operands to be on the stack already and leaves its
 * result in the slot it writes.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import com.game.LruCache;

public final class ScriptOps {
    static LruCache smallPool = new LruCache(30);
    public static MenuOption firstOption;
    static int refreshDelay = -372312112;
    static LongHashTable entryTable = new LongHashTable(16);
    static boolean enabledFlag = false;
    static MenuEntry currentEntry = null;
    static float[] unprojectBuffer = new float[4];
    public static int pendingCount = 0;
    public static MenuOption secondOption;
    public static boolean updatePending = false;
    public static int selectedIndex = 0;
    public static LinkedNodeList primaryList = new LinkedNodeList();
    public static LinkedRing linkTable = new LinkedRing();
    public static int gridSize;
    static NpcType selectedNpc = null;
    static int lastSlot = 1021462033;
    static int lastGroup = 1325119769;
    static int lastChild = 305664667;
    static int lastItem = -67681267;
    static int cursorX = 0;
    static int cursorY = 0;
    static Matrix activeHolder = null;
    public static Matrix spriteList = new Matrix();
    static LinkedNodeList nodeQueue = new LinkedNodeList();
    public static boolean hasFocus = false;
    static int focusCounter = 0;
    public static int lastKey = -985311877;
    static LruCache entryCache = new LruCache(8);
    public static RectBase[] layers;
    public static LinkedNodeList secondaryOptions = new LinkedNodeList();
    public static int activeIndex = 0;
    public static LinkedNodeList primaryOptions = new LinkedNodeList();


    /** The number of options in the context menu. */
    public static int pageIndex;
    /** The height of one context menu row. */
    public static int nextId;
    public static boolean fontLayout;
    public static boolean useSubMenus;
    public static int collapseThreshold;
    public static int clickState;
    public static MenuOption topOption;
    public static MenuOption pendingQueue;
    public static MenuEntry openSubMenu;
    public static MenuEntry activeGroup;
    public static LinkedNodeList subMenus = new LinkedNodeList();
    public static boolean isUpdating;
    public static boolean needsRefresh;
    public static boolean useCustomFont;
    public static int focusCount;
    public static NpcType tooltipWidget;
    public static int tooltipX;
    public static int tooltipY;
    public static Object pendingRedraw;
    /** The projection and view the scene was last drawn with, and its viewport, for picking. */
    public static Matrix projectionMatrix;
    public static Matrix44 viewMatrix;
    public static Matrix overlayBuffer = new Matrix();
    public static int viewportX;
    public static int viewportY;
    public static int viewportWidth;
    public static int viewportHeight;
    /**
     * Pops a string; when DualRectBounds.readIntArray returns data for it, the last character is
     * dropped first, so "abcY" becomes "abc". The result becomes the NPC's script arguments and
     * hasParams is set.
     */
    public static final void setEntityName(NpcType npc, ScriptState frame) {
        try {
            String text = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
            if(DualRectBounds.readIntArray(text, frame) != null) {
                text = text.substring(0, text.length() - 1);
            }

            npc.spriteData = Startup.buildScriptArgs(text, frame);
            npc.hasParams = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "s.mk(" + ')');
        }
    }

    static final void pushStringHash(ScriptState frame) {
        try {
            // Pops a string and pushes its hash as computed by the frame's script context.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = frame.scriptContext.hashString((String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393]);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "s.yv(" + ')');
        }
    }

    static final void setLanguageFromScript(ScriptState frame) {
        try {
            int value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            // Values outside 0 to 255 fall back to 0, so 300 or -1 become 0.
            if(value > 255 || value < 0) {
                value = 0;
            }

            // Saves only when the value changes, so choosing the current language again writes
            // nothing; the dirty flag is cleared after the save.
            if(value != Client.localPlayerState.languageSlot.getLanguageValue()) {
                Interface settings = Client.localPlayerState;
                settings.setLanguage(settings.languageSlot, value);
                WorldUpdater.saveState();
                GameClient.settingsDirty = false;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "s.ajv(" + ')');
        }
    }

    public static String readString(ByteStream stream) {
        try {
            int length = stream.readVarInt();
            // Caps the declared length at 32767 so a bad length prefix cannot size a huge buffer.
            if(length > 32767) {
                length = 32767;
            }

            byte[] bytes = new byte[length];
            // The stream index moves on by the value copyBytes returns, not by the decoded length.
            stream.index += ClientData.huffman.copyBytes(stream.data, stream.index * 385051775, bytes, 0, length) * 116413311;
            String text = FontRegistry.decodeCp1252(bytes, 0, length, -295341968);
            return text;
        } catch (Exception e) {
            // Any failure, including a negative length, gives the fixed string "Cabbage" instead
            // of an exception, and the stream index may already have moved.
            return "Cabbage";
        }
    }

    static final void pushIsInitialized(ScriptState frame) {
        try {
            // Pushes 1 when GameClient.initialized is set, else 0.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.initialized?1:0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "s.uw(" + ')');
        }
    }

    public static int getCurrentSlot() {
        try {
            return 1465562869 * ScrollController.counter;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "s.z(" + ')');
        }
    }

    /** The checksum of archive 32, which this client does not open. */
    static int getChecksum() {
        return 0;
    }

    // Stand-ins: instruction handlers and drawing steps of the missing half; they do nothing.
    static void execute(NpcType component, ScriptState state) {}
    static void invoke(int value) {}
    static void applyRect(int x, int y, int width, int height, int scale) {}
    static void drawAt(int x, int y, int id, int alpha, int scale) {}
}
