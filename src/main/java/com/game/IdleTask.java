package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * The loading screen task used while no loading screen is shown: its frames draw nothing, and the
 * loader thread neither clears nor flips the screen for it.
 */
final class IdleTask implements RenderListener {

    @Override
    public final void render() {
    }
}
