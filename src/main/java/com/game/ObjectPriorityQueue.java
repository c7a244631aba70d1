/*
 * Implements a binary min-heap priority queue over Comparable values, each wrapped in a
 * ScriptCommands entry whose hash field records its own heap slot. indexMap maps each value to its
 * entry, which gives hash-lookup contains and lets remove find any element without a scan; offer
 * rejects duplicates. offer appends and sifts up, poll moves the last entry to the root and sifts
 * down, and remove fills the hole with the last entry and then sifts whichever way restores order.
 * The element count is kept through a multiplier and read back by size().
 */
package com.game;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ObjectPriorityQueue extends AbstractQueue<Object> {
    /**
     * heap[0] holds the smallest value, the children of slot i sit at 2i+1 and 2i+2, and the slots
     * from count upward are null.
     */
    ScriptCommands[] heap;

    /**
     * Holds exactly the values in heap[0..count), each mapped to the entry at its slot; every
     * method that moves or drops an entry updates both structures.
     */
    private Map<Object, ScriptCommands> indexMap;
    int count;
    int modCount = 0;

    private ObjectPriorityQueue(int i) {
        heap = new ScriptCommands[i];
        indexMap = new HashMap<>();
    }

    @Override
    public final int size() {
        try {
            return -400292665 * count;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.size(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    public final boolean contains(Object object) {
        try {
            return indexMap.containsKey(object);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.contains()"); //$NON-NLS-1$
        }
    }

    @Override
    public final Object poll() {
        try {
            // An empty queue returns null rather than throwing.
            if (0 == -400292665 * count)
                return null;
            modCount += 1445240763;
            Object object = heap[0].value;
            indexMap.remove(object);
            count -= -2003206921;
            // With no elements left, the root slot is simply cleared. Otherwise the last entry
            // moves to the root, its index is reset to 0, its old slot is cleared, and it sifts
            // down.
            if (0 == -400292665 * count) {
                heap[-400292665 * count] = null;
            } else {
                heap[0] = heap[count * -400292665];
                heap[0].hash = 0;
                heap[count * -400292665] = null;
                siftDown(0, 280830604);
            }
            return object;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.poll(" + ')'); //$NON-NLS-1$
        }
    }

    private void siftDown(int i, int guard) {
        try {
            ScriptCommands entry = this.heap[i];
            // Only slots below count/2 have a child; for example, with count 7, slots 0 to 2 are
            // examined.
            int half = count * -400292665 >>> 1;
            while (i < half) {
                int left = 1 + (i << 1);
                ScriptCommands entry2 = this.heap[left];
                int right = 2 + (i << 1);
                ScriptCommands entry3 = this.heap[right];
                int child;
                // The left child is chosen when the right slot is past the end or its value is not
                // smaller, so ties favour the left child.
                if (right >= count * -400292665 || ((Comparable) entry2.value).compareTo(entry3.value) <= 0)
                    child = left;
                else
                    child = right;
                if (((Comparable) entry.value).compareTo(this.heap[child].value) <= 0) {
                    // Every call in this class passes a guard above this bound, so reaching an
                    // in-order entry always just ends the loop.
                    if (guard > -2010017327)
                        break;
                    throw new IllegalStateException();
                }
                // The smaller child moves up and its stored index is updated; the displaced entry
                // is written only once, at its final slot, after the loop.
                this.heap[i] = this.heap[child];
                this.heap[i].hash = i * 533229453;
                i = child;
            }
            this.heap[i] = entry;
            this.heap[i].hash = i * 533229453;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.b()");
        }
    }

    public ObjectPriorityQueue(int i, byte marker) {
        this(i);
    }

    @Override
    public final boolean offer(Object object) {
        try {
            // Duplicates are rejected with IllegalArgumentException because indexMap can hold only
            // one entry per value.
            if (indexMap.containsKey(object))
                throw new IllegalArgumentException("");
            modCount += 1445240763;

            int i;
            // i is the count before insertion and becomes the new slot; the array grows first when
            // i reaches its length.
            if ((i = count * -400292665) >= heap.length)
                grow();
            count -= 2003206921;
            if (i == 0) {
                heap[0] = new ScriptCommands(object, 0);
                indexMap.put(object, heap[0]);
            } else {
                heap[i] = new ScriptCommands(object, i);
                indexMap.put(object, heap[i]);
                siftUp(i, -2059212806);
            }
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.offer()");
        }
    }

    private void grow() {
        try {
            // Capacity becomes 2n + 1, for example 10 slots become 21, and Arrays.copyOf pads the
            // new slots with null.
            int i = 1 + (heap.length << 1);
            heap = Arrays.copyOf(heap, i);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.a(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    public final boolean remove(Object object) {
        try {
            ScriptCommands entry;
            // The value is dropped from indexMap first; an absent value returns false without
            // touching the heap.
            if ((entry = indexMap.remove(object)) == null)
                return false;
            modCount += 1445240763;
            count -= -2003206921;
            // If the removed entry held the last slot, that slot is just cleared. Otherwise the
            // last entry fills the hole and takes over the hole's index.
            if (-29201595 * entry.hash == -400292665 * count)
                heap[count * -400292665] = null;
            else {
                ScriptCommands last = heap[count * -400292665];
                heap[-400292665 * count] = null;
                heap[entry.hash * -29201595] = last;
                heap[-29201595 * entry.hash].hash = entry.hash;
                siftDown(-29201595 * entry.hash, 1851130853);
                // If siftDown left last in place, last may be smaller than its new parent, so it
                // then sifts up; only one of the two directions can move it.
                if (heap[-29201595 * entry.hash] == last)
                    siftUp(-29201595 * entry.hash, -1459206324);
            }
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.remove()"); //$NON-NLS-1$
        }
    }

    private void siftUp(int i, int guard) {
        try {
            ScriptCommands entry = heap[i];
            while (i > 0) {
                // The parent of slot i is (i - 1) / 2; for example, slots 5 and 6 share parent 2.
                int parentIndex = i - 1 >>> 1;
                ScriptCommands parent = heap[parentIndex];
                if (((Comparable) entry.value).compareTo(parent.value) >= 0) {
                    // Every call in this class passes a guard below this bound, so reaching an
                    // in-order parent just ends the loop.
                    if (guard >= 802255489)
                        throw new IllegalStateException();
                    break;
                }
                heap[i] = parent;
                heap[i].hash = i * 533229453;
                i = parentIndex;
            }
            heap[i] = entry;
            heap[i].hash = i * 533229453;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.f()");
        }
    }

    @Override
    public final Object[] toArray() {
        try {
            Object[] objects;
            // super.toArray walks the iterator, and the copy is then sorted by natural order, so
            // the result is in ascending order rather than heap order.
            Arrays.sort(objects = super.toArray());
            return objects;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.toArray(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    public final Iterator<Object> iterator() {
        try {
            return new QueueIterator(this);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.iterator(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    public final Object peek() {
        try {
            if (0 == count * -400292665)
                return null;
            return heap[0].value;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.peek(" + ')'); //$NON-NLS-1$
        }
    }

    static final void executeCommand(ScriptState script) {
        try {
            // Pops the top object-stack entry, which must be a String, and passes it to
            // ClientCommands.execute with both flags false.
            ClientCommands.execute((String) script.objectStack[(script.objectStackPointer -= 969361751) * -203050393], false, false);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ajy.afx()"); //$NON-NLS-1$
        }
    }
}
