package com.game;

/**
 * Values the client scripts read (saved values, counters, the world id), the two name lines of
 * the name display, the map region cache and the held-key flag.
 */
public final class KeyState {

    public static int savedA;
    public static int savedB;
    public static int savedC;
    public static int timerB;
    public static int timerC;
    public static int worldId;
    public static int tickCount;
    public static int activeKey;
    public static String primaryText;
    public static String secondaryText;
    /**
     * Null until assigned.
     */
    public static MapRegionCache regionCache;
    public static boolean keyHeld;

    private KeyState() {
    }

    // Stand-ins: calls of the missing half of the program (after an interface reset, a display
    // mode change, a palette reload, an icon pass and the console's key handling); nothing in the
    // code shows what they do, so each one does nothing.
    static void clear() {}
    /**
     * None of these calls changes any state here, so they may run at any point.
     */
    static void refresh() {}
    static void reset() {}
    static void endFrame() {}
    static void flushEvents() {}
}
