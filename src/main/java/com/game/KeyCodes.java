package com.game;

import java.awt.event.KeyEvent;

/**
 * The client's own key codes and their translation from AWT key codes. Codes that the client's
 * code names: Tab 80, ctrl 81, shift 82, Enter 84, Backspace 85, alt 86, C 66, V 67, Left 96,
 * Right 97, Delete 101, Home 102, End 103, Up 104, Down 105 (the console history keys). The
 * others follow the same rows: F1 to F12 are 1 to 12, Escape 13, the digits 1 to 0 are 16 to 25,
 * the rows Q to P, A to L and Z to M start at 32, 48 and 64, space is 83, Page Up 98, Page Down
 * 99 and Insert 100. Keys without a code give -1.
 */
public final class KeyCodes {

    /**
     * translate returns these fields, so changing one remaps that modifier key.
     */
    public static int shift = 82;
    public static int ctrl = 81;
    public static int alt = 86;
    /** The key that, held while the menu is built, adds the Mark and Unmark entries. */
    public static int markModifier = 82;

    private static final String TOP_ROW = "QWERTYUIOP";
    private static final String MIDDLE_ROW = "ASDFGHJKL";
    private static final String BOTTOM_ROW = "ZXCVBNM";

    private KeyCodes() {
    }

    public static int translate(int awtCode) {
        if (awtCode >= KeyEvent.VK_F1 && awtCode <= KeyEvent.VK_F12) {
            // VK_F1 to VK_F12 are consecutive, so F1 gives 1 and F12 gives 12.
            return awtCode - KeyEvent.VK_F1 + 1;
        }
        if (awtCode >= KeyEvent.VK_1 && awtCode <= KeyEvent.VK_9) {
            // 1 to 9 give 16 to 24, and 0 gives 25 further down, so the row reads 1 to 0 as on the
            // keyboard. The number pad shares these codes.
            return awtCode - KeyEvent.VK_1 + 16;
        }
        if (awtCode >= KeyEvent.VK_NUMPAD1 && awtCode <= KeyEvent.VK_NUMPAD9) {
            return awtCode - KeyEvent.VK_NUMPAD1 + 16;
        }
        if (awtCode >= KeyEvent.VK_A && awtCode <= KeyEvent.VK_Z) {
            // VK_A to VK_Z equal the upper-case letters, so the cast matches the row strings.
            char letter = (char) awtCode;
            int index;
            if ((index = TOP_ROW.indexOf(letter)) != -1) {
                return 32 + index;
            }
            if ((index = MIDDLE_ROW.indexOf(letter)) != -1) {
                return 48 + index;
            }
            // The three rows hold all 26 letters, so indexOf never gives -1 here. For example, Z
            // gives 64, C 66 and M 70.
            return 64 + BOTTOM_ROW.indexOf(letter);
        }
        switch (awtCode) {
            case KeyEvent.VK_ESCAPE:
                return 13;
            case KeyEvent.VK_0:
            case KeyEvent.VK_NUMPAD0:
                return 25;
            case KeyEvent.VK_TAB:
                return 80;
            case KeyEvent.VK_CONTROL:
            // Meta maps to ctrl, so the command key acts as ctrl.
            case KeyEvent.VK_META:
                return ctrl;
            case KeyEvent.VK_SHIFT:
                return shift;
            case KeyEvent.VK_SPACE:
                return 83;
            case KeyEvent.VK_ENTER:
                return 84;
            case KeyEvent.VK_BACK_SPACE:
                return 85;
            case KeyEvent.VK_ALT:
                return alt;
            case KeyEvent.VK_LEFT:
                return 96;
            case KeyEvent.VK_RIGHT:
                return 97;
            case KeyEvent.VK_PAGE_UP:
                return 98;
            case KeyEvent.VK_PAGE_DOWN:
                return 99;
            case KeyEvent.VK_INSERT:
                return 100;
            case KeyEvent.VK_DELETE:
                return 101;
            case KeyEvent.VK_HOME:
                return 102;
            case KeyEvent.VK_END:
                return 103;
            case KeyEvent.VK_UP:
                return 104;
            case KeyEvent.VK_DOWN:
                return 105;
            default:
                // Callers must check for -1 before indexing by the code.
                return -1;
        }
    }

    /** The modifier bits of a key event: 1 shift, 2 alt, 4 ctrl (or the command key). */
    public static int modifiers(KeyEvent event) {
        int modifiers = 0;
        if (event.isShiftDown()) {
            modifiers |= 1;
        }
        if (event.isAltDown()) {
            modifiers |= 2;
        }
        if (event.isControlDown() || event.isMetaDown()) {
            modifiers |= 4;
        }
        return modifiers;
    }
}
