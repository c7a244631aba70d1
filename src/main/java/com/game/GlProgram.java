package com.game;

import com.game.ShaderProgram;
import com.game.SlotPacker;

/**
 * The OpenGL vertex layout: GL binds each element's pointer from the streams when the layout is
 * set (GlContext.setProgram), so the streams are all it keeps.
 */
final class GlProgram extends ShaderProgram {

    /**
     * The streams go to ShaderProgram as given; this class adds no state of its own.
     */
    GlProgram(SlotPacker[] streams) {
        super(streams);
    }
}
