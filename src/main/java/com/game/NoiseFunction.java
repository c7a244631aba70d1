/*
 * Abstract base whose subclasses fill a float buffer starting at an offset.
 */
package com.game;

public abstract class NoiseFunction {

    /**
     * The package-private constructor means only classes in this package can subclass it.
     */
    NoiseFunction() {
    }

    public abstract void generate(int i, float scaleX, float scaleY, float scaleZ, float scaleW, float[] out, int outOffset);

}
