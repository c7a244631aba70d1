/*
 * Checks the client's node containers, whose nodes carry their own links: LinkedNodeList with its
 * FIFO use, cursor walks and splicing, NodeDeque on a second link pair, LinkedRing and its
 * iterator, LinkedNodeRing, LongHashTable with several nodes under one key, and
 * ObjectPriorityQueue's iterator. Because links live in the node, linking a node that is already
 * in a list moves it rather than copying it. Misuse of an iterator or cursor surfaces as
 * ClientError wrapping the standard exception. listOf builds a list of fresh nodes for the list
 * tests.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class NodeCollectionsTest {

    @Test
    void linkedNodeListIsAFifoQueueAndLinkingElsewhereMovesTheNode() {
        LinkedNodeList queue = new LinkedNodeList();
        LinkedNodeList other = new LinkedNodeList();
        LinkedNode a = new LinkedNode();
        LinkedNode b = new LinkedNode();
        LinkedNode c = new LinkedNode();
        queue.linkLast(a);
        queue.linkLast(b);
        queue.linkLast(c);
        // Relinking a moves it from the front to behind c, and linking c into other takes it out
        // of queue, leaving b then a.
        queue.linkLast(a);
        other.linkLast(c);
        assertEquals(2, queue.size());
        assertEquals(1, other.size());
        // last() removes and returns the oldest node, b and then a, and returns null once the list
        // is empty.
        assertSame(b, queue.last());
        assertSame(a, queue.last());
        assertNull(queue.last());
        assertTrue(queue.isEmpty());
    }

    @Test
    void linkedNodeListCursorWalksSurviveUnlinkingTheReturnedNode() {
        LinkedNodeList list = listOf(4);
        List<LinkedNode> seen = new ArrayList<>();
        // The walk begins with nextNode and continues with cursorNext; unlinking the node just
        // returned does not break it, so all 4 nodes are seen and the list ends empty.
        for (LinkedNode node = list.nextNode(); node != null; node = list.cursorNext()) {
            seen.add(node);
            node.unlink();
        }
        assertEquals(4, seen.size());
        assertTrue(list.isEmpty());

        list = listOf(3);
        // head is a sentinel: head.previous is the last node and head.next the first.
        LinkedNode last = list.head.previous;
        // Walking back through three nodes: prevNode gives the third, cursorPrev the second, then
        // the first, then null at the sentinel.
        assertSame(last, list.prevNode());
        assertSame(last.previous, list.cursorPrev());
        assertSame(list.head.next, list.cursorPrev());
        assertNull(list.cursorPrev());
    }

    @Test
    void spliceFromAppendsEveryNodeToTheDestinationAndEmptiesTheSource() {
        LinkedNodeList source = listOf(2);
        LinkedNodeList destination = listOf(1);
        LinkedNode kept = destination.head.next;
        LinkedNode first = source.head.next;
        LinkedNode second = first.next;
        // Called on source with destination as argument: source's two nodes follow destination's
        // one, in their order, and source ends empty.
        source.spliceFrom(destination);
        assertTrue(source.isEmpty());
        assertEquals(List.of(kept, first, second), List.of(destination.toArray()));
        assertSame(second, destination.head.previous);

        // Splicing an empty list leaves destination's 3 nodes unchanged.
        new LinkedNodeList().spliceFrom(destination);
        assertEquals(3, destination.size());
    }

    @Test
    void nodeDequeUsesTheSecondLinkPairSoANodeCanAlsoSitInAList() {
        NodeDeque deque = new NodeDeque();
        LinkedNodeList list = new LinkedNodeList();
        SettingNode a = new SettingNode();
        SettingNode b = new SettingNode();
        // a sits in the list and in the deque at once.
        list.linkLast(a);
        deque.addLast(a);
        deque.addLast(b);
        // Adding a again moves it to the tail instead of adding it twice, so the deque holds b
        // then a.
        deque.addLast(a);
        assertEquals(2, deque.size());
        assertSame(b, deque.takeFirst());
        // takeCursor carries on from where takeFirst left off: a, then null.
        assertSame(a, deque.takeCursor());
        assertNull(deque.takeCursor());

        deque.takeFirst();
        // clear empties the deque but leaves a in the list, because the list uses the other link
        // pair.
        deque.clear(0);
        assertEquals(0, deque.size());
        assertSame(a, list.head.next);
        // The cursor was cleared with the nodes, so it cannot hand out a node that left the deque.
        assertThrows(ClientError.class, deque::takeCursor);
    }

    @Test
    void linkedRingIteratorRemovesTheNodeItReturnedAndOnlyThat() {
        LinkedRing ring = new LinkedRing();
        PathNode a = new PathNode();
        PathNode b = new PathNode();
        PathNode c = new PathNode();
        ring.addLast(a);
        ring.addLast(b);
        ring.addLast(c);
        Iterator<Object> it = ring.iterator();
        // Before any next there is nothing to remove, so remove fails with IllegalStateException
        // inside ClientError.
        ClientError error = assertThrows(ClientError.class, it::remove);
        assertInstanceOf(IllegalStateException.class, error.getCause());
        assertSame(a, it.next());
        assertSame(b, it.next());
        // Removes b only; a second remove without a next in between fails again.
        it.remove();
        assertThrows(ClientError.class, it::remove);
        assertSame(c, it.next());
        assertFalse(it.hasNext());
        // Past the end next returns null rather than throwing NoSuchElementException.
        assertNull(it.next());
        assertEquals(2, ring.size());
        assertSame(a, ring.removeFirst());
        assertSame(c, ring.removeFirst());
        assertNull(ring.removeFirst());
    }

    @Test
    void linkedNodeRingAddsAtBothEndsAndTakesFromTheTail() {
        LinkedNodeRing ring = new LinkedNodeRing();
        LinkedNode a = new LinkedNode();
        LinkedNode b = new LinkedNode();
        LinkedNode c = new LinkedNode();
        ring.addTail(a);
        ring.addHead(b);
        ring.addTail(c);
        // Adding c at the head moves it from the tail, so from the head the ring reads c, b, a.
        ring.addHead(c);
        // pollHead returns c without removing it, as the removeLast calls below show; stepForward
        // then walks on to b and a, then null.
        assertSame(c, ring.pollHead());
        assertSame(b, ring.stepForward());
        assertSame(a, ring.stepForward());
        assertNull(ring.stepForward());
        // lastNode and stepBackward walk the other way from a.
        assertSame(a, ring.lastNode());
        assertSame(b, ring.stepBackward());
        assertSame(a, ring.removeLast());
        assertSame(b, ring.removeLast());
        assertSame(c, ring.removeLast());
        assertNull(ring.removeLast());
        assertTrue(ring.isEmpty());
    }

    @Test
    void longHashTableFindsEveryNodeFiledUnderAKeyAndIteratesAllBuckets() {
        // The iteration order below shows key 11 sharing a chain with key 3, between the two key-3
        // nodes in insertion order, and key 6 following.
        LongHashTable table = new LongHashTable(8);
        LinkedNode first = new LinkedNode();
        LinkedNode second = new LinkedNode();
        LinkedNode sameBucket = new LinkedNode();
        LinkedNode elsewhere = new LinkedNode();
        table.put(first, 3L);
        table.put(sameBucket, 11L);
        table.put(second, 3L);
        table.put(elsewhere, 6L);
        // get returns the first node under key 3 and getNext the next with the same key, skipping
        // the key-11 node in the same chain; null ends the run.
        assertSame(first, table.get(3L));
        assertSame(second, table.getNext());
        assertNull(table.getNext());
        assertSame(sameBucket, table.get(11L));
        assertNull(table.get(4L));

        List<Object> seen = new ArrayList<>();
        for (Iterator<Object> it = table.iterator(); it.hasNext();) {
            Object node = it.next();
            seen.add(node);
            if (node == sameBucket) {
                // Removing through the iterator drops only that node: key 11 no longer resolves
                // and 3 nodes remain.
                it.remove();
            }
        }
        assertEquals(List.of(first, sameBucket, second, elsewhere), seen);
        assertNull(table.get(11L));
        assertEquals(3, table.count());
    }

    @Test
    void priorityQueueIteratorFailsFastAfterTheQueueChanges() {
        ObjectPriorityQueue queue = new ObjectPriorityQueue(2, (byte) 0);
        queue.offer(5);
        queue.offer(2);
        Iterator<Object> it = queue.iterator();
        // The iterator starts at the queue's head, 2.
        assertEquals(2, it.next());
        queue.offer(9);
        // Any offer after the iterator was made invalidates it: next then throws ClientError
        // around ConcurrentModificationException.
        ClientError error = assertThrows(ClientError.class, it::next);
        assertInstanceOf(ConcurrentModificationException.class, error.getCause());
        // remove on a fresh iterator is refused with ClientError.
        assertThrows(ClientError.class, queue.iterator()::remove);
    }

    private static LinkedNodeList listOf(int count) {
        LinkedNodeList list = new LinkedNodeList();
        for (int i = 0; i < count; i++) {
            list.linkLast(new LinkedNode());
        }
        return list;
    }
}
