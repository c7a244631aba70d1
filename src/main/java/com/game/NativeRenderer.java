/*
 * A heap-backed render listener whose setup and callback are both native: the constructor forwards
 * all six arguments to l, and ma is native.
 */
package com.game;

public class NativeRenderer extends HeapHandle implements com.util.functional.Splitter.RenderListener {

    native void l(ja var1, NativeObject var2, int var3, int var4, int[] var5, int[] var6);

    NativeRenderer(ja var1, NativeObject var2, int var3, int var4, int[] var5, int[] var6) {
        this.l(var1, var2, var3, var4, var5, var6);
    }

    @Override
    public native void ma(boolean var1);

}
