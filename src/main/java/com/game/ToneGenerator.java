/*
 * Abstract base that keeps the GlRenderer passed at construction in context. Subclasses implement
 * binding to a PcmSink, a support check, apply, reset, activation and clear.
 */
package com.game;

import com.game.GlRenderer;

public abstract class ToneGenerator
{
    abstract void bind(final PcmSink p0, final int p1);
    
    abstract boolean isSupported();
    
    abstract void apply(final int p0, final int p1);
    
    abstract void reset();
    
    abstract void setActive(final boolean p0);
    
    ToneGenerator(final GlRenderer renderer) {
        super();
        context = renderer;
    }
    
    GlRenderer context;
    
    abstract void clear();
}
