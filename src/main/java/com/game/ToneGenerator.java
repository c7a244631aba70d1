package com.game;

import com.rs.GlRenderer;

/**
 * Base for tone generators, each bound at construction to one renderer.
 */
public abstract class ToneGenerator
{
    abstract void process(final PcmSink p0, final int p1);
    
    abstract boolean isReady();
    
    abstract void setSize(final int p0, final int p1);
    
    abstract void reset();
    
    abstract void setEnabled(final boolean p0);
    
    ToneGenerator(final GlRenderer renderer) {
        super();
        sceneRenderer = renderer;
    }
    
    GlRenderer sceneRenderer;
    
    abstract void flush();
}
