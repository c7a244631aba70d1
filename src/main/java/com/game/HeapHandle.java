package com.game;

/**
 * A memory heap that a toolkit hands out (AbstractRenderer.createHeap) for the client to pass
 * back to it (setHeap). The GL and native toolkits each wrap a jaclib NativeHeap in their own
 * subclass.
 */
public abstract class HeapHandle extends LinkedNode {
}
