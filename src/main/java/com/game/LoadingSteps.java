package com.game;

/**
 * Progress of the start-up loading as the client tick tracks it: the steps in order (null until
 * loading starts), when the current step started, the percentage shown, and the key events of the
 * loading screen.
 */
public final class LoadingSteps {

    public static LoadingStep[] steps;
    public static long stepStart;
    /**
     * The percentage shown on the bar, within the 0 to 100 span that the step ranges cover.
     */
    public static int percent;
    public static KeyEvent[] keyEvents;

    private LoadingSteps() {
    }
}
