/*
 * Defines a fixed set of renderer modes, each carrying an integer code that RenderListener callers
 * read through getCode.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;
import com.game.InputState;

public final class RendererMode implements RenderListener {
    static RendererMode modeHigh;
    static RendererMode modeLow;
    private int code;
    public static RendererMode modeOff = new RendererMode(-2);
    public static RendererMode modeMedium;
    public static RendererMode modeAlt = new RendererMode(-3);
    static RendererMode modeSmall = new RendererMode(2);
    static int storedValue;

    @Override
    public final int getCode() {
        try {
            return code * -1057257489;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "rs.f()");
        }
    }

    static {
        modeMedium = new RendererMode(3);
        modeHigh = new RendererMode(21);
        modeLow = new RendererMode(20);
    }

    /**
     * The constructor is private, so the six static instances here are the only ones; their codes
     * are -3, -2, 2, 3, 20 and 21.
     */
    private RendererMode(int i) {
        code = i * -928217329;
    }

    /**
     * Passes true to InputState.reset; any runtime failure is rethrown wrapped with this method's
     * tag.
     */
    static final void resetInput() {
        try {
            InputState.reset(true);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "rs.sl()");
        }
    }
}
