package com.client.lib.core;

/**
 * The dialog a script instruction opens (CacheMode.showDialogOp) with three texts and a flag.
 * Font.executeStringCommand calls it too (same five arguments; its third text is empty).
 */
public class DialogHelper {
    // Stand-in: the dialog of the missing half; it shows nothing.
    public static void show(String first, String second, String third, boolean enabled, boolean modal) {
    }
}
