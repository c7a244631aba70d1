/*
 * Node of a circular doubly linked list, with a long tag used as a key; remove unlinks it and does
 * nothing when it is already unlinked.
 */
package com.collection.linked;

public class LinkNode {
    public long tag;

    public LinkNode next;

    public LinkNode prev;

    public final void remove() {
        if (this.prev != null) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            this.next = null;
            this.prev = null;
        }

    }
}
