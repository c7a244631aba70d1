/*
 * Tests intrusive linked structures: the ordering and iterator removal of IntrusiveList, iteration
 * over NodeBuckets whose buckets are head nodes of circular lists, LinkNode removal, and the
 * bucket count QueueSet picks. The link helper splices nodes into a bucket by hand, so the bucket
 * test depends on no insert method of the collections.
 */
package com.collection.linked;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class LinkedCollectionsTest {

    @Test
    void appendingALinkedEntryMovesItToTheTail() {
        IntrusiveList list = new IntrusiveList();
        ListEntry a = new ListEntry();
        ListEntry b = new ListEntry();
        list.append(a);
        list.append(b);
        // Appending an entry that is already linked takes it out of its old place first, so the
        // list holds b then a rather than a twice. Once the list is empty, popFirst returns null.
        list.append(a);
        assertSame(b, list.popFirst());
        assertSame(a, list.popFirst());
        assertNull(list.popFirst());
    }

    @Test
    void iteratorRemoveDetachesTheReturnedEntry() {
        IntrusiveList list = new IntrusiveList();
        ListEntry a = new ListEntry();
        ListEntry b = new ListEntry();
        list.append(a);
        list.append(b);
        Iterator it = list.iterator();
        assertSame(a, it.next());
        it.remove();
        assertSame(b, it.next());
        assertFalse(it.hasNext());
        assertSame(b, list.popFirst());
    }

    @Test
    void bucketIterationSkipsEmptyBucketsAndNodeRemoveUnlinks() {
        NodeBuckets buckets = new NodeBuckets(4);
        LinkNode first = link(buckets.buckets[1]);
        LinkNode second = link(buckets.buckets[3]);
        List<Object> seen = new ArrayList<>();
        for (Object node : buckets) {
            seen.add(node);
        }
        assertEquals(List.of(first, second), seen);
        first.remove();
        // A second remove of a node that is already unlinked must change nothing.
        first.remove();
        seen.clear();
        for (Object node : buckets) {
            seen.add(node);
        }
        assertEquals(List.of(second), seen);
    }

    @Test
    void queueSetUsesTheLargestPowerOfTwoBelowItsCapacity() {
        assertEquals(64, new QueueSet().buckets.size);
    }

    private static LinkNode link(LinkNode head) {
        LinkNode node = new LinkNode();
        // Inserts before the head, which in a circular list is the tail: the node takes the old
        // last node as prev and the head as next, and then both neighbours point at it.
        node.prev = head.prev;
        node.next = head;
        node.prev.next = node;
        head.prev = node;
        return node;
    }
}
