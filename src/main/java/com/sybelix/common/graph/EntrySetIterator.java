/*
 * Walks a SingleEntryCache's backing map and yields keys, storing each entry it passes as the
 * cache's lastEntry.
 */
package com.sybelix.common.graph;

import com.sybelix.common.cache.BaseIterator;

import java.util.Iterator;
import java.util.Map;

final class EntrySetIterator extends BaseIterator {
    private EntrySetView view;
    private Iterator delegate;

    EntrySetIterator(EntrySetView view, Iterator delegate) {
        this.view = view;
        this.delegate = delegate;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry;
        // A get for this key right after next is then answered from that entry without a map
        // lookup.
        this.view.cache.lastEntry = entry = (Map.Entry) this.delegate.next();
        return entry.getKey();
    }
}
