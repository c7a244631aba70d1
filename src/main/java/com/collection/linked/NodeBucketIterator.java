/*
 * Visits every node of a NodeBuckets table bucket by bucket, where each bucket is a circular list
 * whose head node marks its end. index stays one past the bucket being walked, so buckets[index -
 * 1] equalling nextNode means that bucket is used up.
 */
package com.collection.linked;

import java.util.Iterator;

public final class NodeBucketIterator implements Iterator {
    private NodeBuckets bucketSet;
    private LinkNode nextNode;
    private int index;
    private LinkNode lastReturned = null;

    NodeBucketIterator(NodeBuckets bucketSet) {
        this.bucketSet = bucketSet;
        this.index = 0;
        this.nextNode = this.bucketSet.buckets[this.index].next;
        ++this.index;
        this.lastReturned = null;
    }

    @Override
    public final Object next() {
        // Once the current bucket is used up, empty buckets are skipped, an empty one being a head
        // whose next is itself. null is returned when no bucket is left.
        if (this.bucketSet.buckets[this.index - 1] != this.nextNode) {
            LinkNode current = this.nextNode;
            this.nextNode = current.next;
            this.lastReturned = current;
            return current;
        } else {
            LinkNode first;
            do {
                if (this.index >= this.bucketSet.size) {
                    return null;
                }
            } while ((first = this.bucketSet.buckets[this.index++].next) == this.bucketSet.buckets[this.index - 1]);

            this.nextNode = first.next;
            this.lastReturned = first;
            return first;
        }
    }

    @Override
    public final boolean hasNext() {
        // hasNext advances index and nextNode past empty buckets itself. With 4 buckets and only
        // bucket 2 holding node A, the first call ends with index 3 and nextNode A. After A is
        // returned, the next call moves index to 4 and returns false.
        if (this.bucketSet.buckets[this.index - 1] != this.nextNode) {
            return true;
        } else {
            int probe = this.index;

            while(probe < this.bucketSet.size) {
                if (this.bucketSet.buckets[probe++].next != this.bucketSet.buckets[probe - 1]) {
                    this.nextNode = this.bucketSet.buckets[this.index++].next;
                    return true;
                }

                this.nextNode = this.bucketSet.buckets[this.index++];
            }

            return false;
        }
    }

    @Override
    public final void remove() {
        // Unlinks through LinkNode.remove, so this needs a preceding next.
        this.lastReturned.remove();
        this.lastReturned = null;
    }
}
