/*
 * A set of a SingleEntryCache's keys. Size and iteration come from the backing map, while contains
 * goes through the cache, so the last visited entry is checked first.
 */
package com.sybelix.common.graph;

import java.util.AbstractSet;
import java.util.Iterator;

final class EntrySetView extends AbstractSet {
    final SingleEntryCache cache;

    EntrySetView(SingleEntryCache cache) {
        this.cache = cache;
    }

    @Override
    public final int size() {
        return this.cache.backingMap.size();
    }

    @Override
    public final boolean contains(Object key) {
        return this.cache.containsKey(key);
    }

    @Override
    public final Iterator iterator() {
        return new EntrySetIterator(this, this.cache.backingMap.entrySet().iterator());
    }
}
