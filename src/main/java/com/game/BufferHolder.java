/*
 * Holds one RenderListener reference in the package-visible field bufferRef.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

public final class BufferHolder {

    RenderListener bufferRef;

    BufferHolder() {}
}
