/*
 * Holds a package-visible jaclib NativeHeap of the requested size as a HeapHandle.
 */
package com.game;

import jaclib.memory.heap.NativeHeap;

public final class NativeHeapBufferB extends HeapHandle {
   NativeHeap heap;

   NativeHeapBufferB(int size) {
      this.heap = new NativeHeap(size);
   }
}
