/*
 * Circular doubly linked list of ListEntry nodes, threaded through their own nextLink and prevLink
 * around a sentinel, so an empty list is the sentinel pointing at itself. append adds at the tail
 * after detaching the entry from any list it is in. popFirst removes from the head and returns
 * null when the list is empty.
 */
package com.collection.linked;

import java.util.Iterator;

public final class IntrusiveList implements Iterable {
    public ListEntry sentinel = new ListEntry();

    public IntrusiveList() {
        this.sentinel.nextLink = this.sentinel;
        this.sentinel.prevLink = this.sentinel;
    }

    public final void append(ListEntry entry) {
        if (entry.prevLink != null) {
            entry.detachFromList();
        }

        entry.prevLink = this.sentinel.prevLink;
        entry.nextLink = this.sentinel;
        entry.prevLink.nextLink = entry;
        entry.nextLink.prevLink = entry;
    }

    public final ListEntry popFirst() {
        ListEntry first;
        if ((first = this.sentinel.nextLink) == this.sentinel) {
            return null;
        } else {
            first.detachFromList();
            return first;
        }
    }

    @Override
    public final Iterator iterator() {
        return new IntrusiveListIterator(this);
    }
}
