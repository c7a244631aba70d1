package com.game;

/**
 * A resource of a rendering toolkit (texture, surface, buffer, render target, task) that the
 * toolkit hands out, binds and frees again. Each kind implements the operations it has.
 */
public interface RenderNode {

    /** Releases what the node holds in its toolkit. */
    default void flush() { throw new UnsupportedOperationException(); }

    /**
     * Kinds that only override flush get release as well, since the default simply flushes.
     */
    default void release() { flush(); }

    /**
     * Binding, handles and state throw unless the kind of resource implements them.
     */
    default void bind() { throw new UnsupportedOperationException(); }

    default int getHandle() { throw new UnsupportedOperationException(); }

    default int getState() { throw new UnsupportedOperationException(); }

    /** The sampler state the resource is drawn with (D3DDevice.samplerOwners); most keep nothing. */
    default void setListener(SingletonHolder state) { }
}
