package com.game;

import java.util.Iterator;

/**
 * Walks a LinkedNodeList from its first node to its last. The next node is taken before a node is
 * returned, so the caller may unlink the returned node (or remove it through the iterator)
 * without breaking the walk. Unlike the list's own cursor, any number of these may walk one list
 * at once.
 */
public final class MenuOptionIterator implements Iterator<Object> {

    /** The size of the pool of input timers (PooledTimer.pool). */
    static int poolSize;

    private final LinkedNodeList list;
    private LinkedNode nextNode;
    private LinkedNode lastReturned;

    public MenuOptionIterator(LinkedNodeList list) {
        this.list = list;
        // Set at construction: an iterator made on an empty list stays at its end even if nodes
        // are added later; begin() starts over.
        this.nextNode = list.head.next;
    }

    /** Starts the walk again at the first node, and returns that node or null. */
    public final LinkedNode begin() {
        this.nextNode = this.list.head.next;
        return this.next();
    }

    @Override
    public final boolean hasNext() {
        return this.nextNode != this.list.head;
    }

    /** The next node, or null once the walk is past the last one. */
    @Override
    public final LinkedNode next() {
        LinkedNode node = this.nextNode;
        if (node == this.list.head) {
            this.lastReturned = null;
            // Returns null at the end instead of throwing NoSuchElementException, and the cleared
            // lastReturned blocks remove().
            return null;
        }
        this.nextNode = node.next;
        this.lastReturned = node;
        return node;
    }

    @Override
    public final void remove() {
        if (this.lastReturned == null) {
            // remove() is allowed once per returned node; a second call, or one before next(),
            // throws.
            throw new IllegalStateException();
        }
        this.lastReturned.unlink();
        this.lastReturned = null;
    }
}
