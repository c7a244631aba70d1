/*
 * Walks an IntrusiveList from head to tail by following nextLink from the sentinel. next returns
 * null at the sentinel instead of throwing. remove detaches the last returned entry, and because
 * nextNode was saved first the walk continues; remove needs a preceding next.
 */
package com.collection.linked;

import java.util.Iterator;

public final class IntrusiveListIterator implements Iterator {
    private IntrusiveList list;
    private ListEntry nextNode;
    private ListEntry lastReturned = null;
    IntrusiveListIterator(IntrusiveList list) {
        this.list = list;
        this.nextNode = this.list.sentinel.nextLink;
        this.lastReturned = null;
    }

    @Override
    public final Object next() {
        ListEntry current;
        if ((current = this.nextNode) == this.list.sentinel) {
            current = null;
            this.nextNode = null;
        } else {
            this.nextNode = current.nextLink;
        }

        this.lastReturned = current;
        return current;
    }

    @Override
    public final boolean hasNext() {
        return this.list.sentinel != this.nextNode;
    }

    @Override
    public final void remove() {
        this.lastReturned.detachFromList();
        this.lastReturned = null;
    }
}
