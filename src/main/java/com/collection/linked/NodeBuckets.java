/*
 * Fixed array of size bucket heads, each a sentinel LinkNode for its own circular list. Outside
 * code links nodes in, and iterator walks every bucket in order.
 */
package com.collection.linked;

import java.util.Iterator;

public final class NodeBuckets implements Iterable{
    public int size;
    public LinkNode[] buckets;
    public LinkNode cursor;

    public NodeBuckets(int size) {
        this.size = size;
        this.buckets = new LinkNode[size];
        int index = 0;

        // Each bucket starts as an empty circular list pointing at itself.
        while(index < size) {
            LinkNode bucket;
            (bucket = this.buckets[index] = new LinkNode()).next = bucket.prev = bucket;
            ++index;
        }

    }

    @Override
    public final Iterator iterator() {
        return new NodeBucketIterator(this);
    }
}
