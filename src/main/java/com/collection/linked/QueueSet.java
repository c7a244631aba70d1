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
}
