package com.game;

/**
 * State shared by the menu builder: whether component options are being collected, the menu
 * entries grouped by their group key, and two values set together with a texture size (read
 * through their multipliers).
 */
public final class ClientState3 {

    public static boolean isUpdating;
    public static final LinkedNodeList linkTable = new LinkedNodeList();
    public static int timeoutTicks;
    public static int scaleFactor;

    private ClientState3() {
    }
}
