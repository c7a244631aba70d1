/*
 * Static script handlers and a menu helper. The handlers draw or update the active interface
 * entry, push a low-detail flag, or clear a cache by id, taking their arguments from the
 * ScriptState stacks. getTargetAction supplies the target option text that
 * ClientState2.buildMenuEntries places in the context menu.
 */
package com.game;

import com.rs.NpcType;
import com.rs.AudioHolder;
import com.rs.GameClient;

public final class MenuActions {
    public static int menuIndex;
    static MenuActions instanceA = new MenuActions();
    static MenuActions instanceB = new MenuActions();
    static MenuActions instanceC = new MenuActions();
    public static int menuCount;

    MenuActions() {
    }

    static final void invokeWidgetDraw(ScriptState state) {
        try {
            state.intStackPointer -= -783761378;
            int x = state.intStack[state.intStackPointer * 681479919];
            int y = state.intStack[state.intStackPointer * 681479919 + 1];
            // The secondary interface is used while secondaryActive is set, otherwise the primary
            // one; x comes from the lower of the two slots read.
            GameUtil.drawWidget((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, x, y);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "do.sv()");
        }
    }

    static final void pushAdvancedFlag(ScriptState state) {
        try {
            // Pushes 1 when the scaled CPU cache value is under 512 or low-memory or low-detail
            // mode is on, and 0 otherwise.
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = (SystemInfo.profile.cpuCache * 399637415 < 512 || GameClient.lowMemoryMode || GameClient.lowDetailMode) ? 1 : 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "do.akp()");
        }
    }

    static final void closeInterfaceOp(ScriptState state) {
        try {
            int interfaceId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            // -1 means no interface, so nothing is cleared.
            if (-1 != interfaceId) {
                Cache.clear(interfaceId);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "do.anl()");
        }
    }

    static final void pushWidgetMenu(ScriptState state) {
        try {
            AudioHolder.setClickableFromStack((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "do.cp()");
        }
    }

    public static boolean isSpecialMenuType(int type) {
        // True only for types 7, 11 and 12.
        return 12 == type || 11 == type || 7 == type;
    }

    public static String getTargetAction(NpcType widget) {
        try {
            // A zero target mask means the component has no target action.
            if (GameClient.getWidgetSettings(widget).getTargetMask() == 0) {
                return null;
            } else {
                // A blank action counts as missing: "  " trims to length 0 and also yields null.
                if (widget.action == null || widget.action.trim().length() == 0) {
                    {
                        boolean targetFallback = GameClient.targetFallback;
                        return null;
                    }
                }

                return widget.action;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "do.mn()");
        }
    }

    static final void resetMenuState() {
        try {
            Phase.phase1.tryRelease();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "do.afk()");
        }
    }
}
