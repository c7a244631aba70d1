package com.collection.linked;

public final class QueueSet {
    public ListEntry head = new ListEntry();
    public NodeBuckets buckets;
    public int capacity = 100;

    public IntrusiveList pending = new IntrusiveList();

    public QueueSet() {
        // Largest power of two below the capacity.
        int bucketCount;
        // With a capacity of 100 the loop stops at 64, since 128 is not below 100.
        for(bucketCount = 1; bucketCount + bucketCount < this.capacity; bucketCount += bucketCount) {
        }

        this.buckets = new NodeBuckets(bucketCount);
    }

    /**
     * Returns the entry filed under key, or null. A found entry moves to the tail of pending, so
     * pending runs from the least to the most recently used entry.
     */
    public final ListEntry lookup(int key) {
        LinkNode bucket = this.buckets.buckets[key & this.buckets.size - 1];
        for (LinkNode node = bucket.next; node != bucket; node = node.next) {
            if (node.tag == key) {
                ListEntry entry = (ListEntry) node;
                this.pending.append(entry);
                return entry;
            }
        }
        return null;
    }

    /**
     * Files entry under key. Once capacity entries are held, the least recently used one is
     * dropped first.
     */
    public final void insert(int key, ListEntry entry) {
        if (this.capacity == 0) {
            ListEntry oldest = this.pending.popFirst();
            oldest.remove();
        } else {
            --this.capacity;
        }
        LinkNode bucket = this.buckets.buckets[key & this.buckets.size - 1];
        entry.remove();
        entry.tag = key;
        entry.prev = bucket.prev;
        entry.next = bucket;
        entry.prev.next = entry;
        entry.next.prev = entry;
        this.pending.append(entry);
    }
}
