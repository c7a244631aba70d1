package com.game;

/**
 * Stand-in: the session object of the missing half that the context menu refreshes once its own
 * fonts have loaded (OverlayRenderer, GameClient.sessionState). Its job is not known in this half;
 * refresh() does nothing.
 */
public final class SessionState {

    /**
     * Does nothing, so calling it before or after the fonts load makes no difference.
     */
    public void refresh() {
    }
}
