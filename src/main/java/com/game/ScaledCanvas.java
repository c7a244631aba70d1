/*
 * A Canvas that hands painting to a wrapped component and applies the scale from CacheSettings.
 * Integer resizes are multiplied by that scale, and while the scale is not 1.0 every move is
 * pinned to the origin.
 */
package com.game;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public final class ScaledCanvas extends Canvas {

    @Override
    public final void setSize(int var1, int var2) {
        // The scaled size is truncated, not rounded: at scale 1.5 a width of 765 becomes 1147.
        var1 = (int)((double)var1 * CacheSettings.getScale());
        var2 = (int)((double)var2 * CacheSettings.getScale());
        super.setSize(var1, var2);
    }

    @Override
    public final void setLocation(Point var1) {
        if(CacheSettings.getScale() != 1.0D) {
            // The caller's Point is changed in place, so it reads 0,0 after the call while scaling
            // is active.
            var1.x = 0;
            var1.y = 0;
        }

        super.setLocation(var1);
    }

    @Override
    public final void setLocation(int var1, int var2) {
        if(CacheSettings.getScale() != 1.0D) {
            var1 = 0;
            var2 = 0;
        }

        super.setLocation(var1, var2);
    }

    @Override
    public final void setSize(Dimension var1) {
        // Unlike the int overload, this one prints the size and applies no scaling.
        System.out.println("d " + var1);
        super.setSize(var1);
    }

    @Override
    public final void update(Graphics var1) {
        try {
            // Both update and paint draw through the wrapped component, passing it this canvas's
            // Graphics.
            this.frame.update(var1);
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "ajk.update(" + ')');
        }
    }

    @Override
    public final void paint(Graphics var1) {
        try {
            this.frame.paint(var1);
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "ajk.paint(" + ')');
        }
    }

    public ScaledCanvas(Component var1) {
        this.frame = var1;
    }

    private Component frame;

}
