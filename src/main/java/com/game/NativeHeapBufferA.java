/*
 * Wraps a jaclib NativeHeap of the given size as a HeapHandle.
 */
package com.game;

import jaclib.memory.heap.NativeHeap;

public final class NativeHeapBufferA extends HeapHandle {
   public NativeHeap heap;

   public NativeHeapBufferA(int size) {
      this.heap = new NativeHeap(size);
   }
}
