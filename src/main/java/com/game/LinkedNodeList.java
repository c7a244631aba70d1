/*
 * Keeps nodes in a circular doubly linked ring built around a sentinel head node that holds no
 * data, so an empty list is just the head pointing at itself. Nodes are added at the tail, taken
 * off the front, and walked forward or backward through one shared cursor field. nextNode or
 * prevNode starts a walk, and cursorNext or cursorPrev continues it, so only one walk per list can
 * run at a time. The Collection and Iterable interfaces map onto these ring operations. Static
 * helpers write script stack values and remove a matching entry from a cache pool.
 */
package com.game;

import com.rs.GameClient;

import java.util.Collection;
import java.util.Iterator;

public final class LinkedNodeList implements Iterable<Object>, Collection<Object> {

    /**
     * Sentinel of the ring. The constructor links it to itself, and every emptiness test compares
     * head.next with head.
     */
    public LinkedNode head;
    /**
     * Next node a walk will return. advance and retreat set it, cursorNext and cursorPrev move it,
     * and it becomes null once a walk runs past the head.
     */
    private LinkedNode cursor;

    /**
     * Inserts the node just before head, which is the tail of the ring. Example: for head<->A,
     * linking B sets B.previous=A and B.next=head, then A.next=B and head.previous=B. A node with
     * a non-null previous is passed to unlink first, before its links are overwritten.
     */
    public final void linkLast(LinkedNode object) {
        try {
            if (object.previous != null)
                object.unlink();
            object.previous = head.previous;
            object.next = head;
            object.previous.next = object;
            object.next.previous = object;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.f(").append(')').toString());
        }
    }

    /**
     * Despite its name, this removes and returns the front node (head.next), not the tail. It
     * returns null on an empty ring. removeFirst and pollFirst both call it.
     */
    public final LinkedNode last() {
        try {
            LinkedNode object;
            if ((object = head.next) == head)
                return null;
            object.unlink();
            return object;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.p(").append(')').toString());
        }
    }

    /**
     * Moves every node of this list to the end of the given list, leaving this list empty.
     */
    public final void spliceFrom(LinkedNodeList other) {
        try {
            if (head == head.next)
                return;
            LinkedNode first = head.next;
            LinkedNodeList destination = other;
            LinkedNodeList source = this;
            try {
                // The old tail must be saved before source.head.previous is overwritten on the
                // next line.
                LinkedNode lastNode = source.head.previous;
                // Because first.previous is the source head here, these two lines set
                // head.previous and head.next to head, which empties the source.
                source.head.previous = first.previous;
                first.previous.next = source.head;
                // first cannot be the sentinel at this point, because an empty list returned
                // above.
                if (source.head != first) {
                    // Splices the saved chain first..lastNode between the destination's tail and
                    // its head. Example: source head<->A<->B and destination head<->X give
                    // destination X,A,B and an empty source.
                    first.previous = destination.head.previous;
                    first.previous.next = first;
                    lastNode.next = destination.head;
                    destination.head.previous = lastNode;
                }
            } catch (RuntimeException innerException) {
                throw ErrorWrapper.wrapException(innerException, (new StringBuilder()).append("sr.i(").append(')').toString());
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.k(").append(')').toString());
        }
    }

    /**
     * Starts a forward walk at the front without removing anything, and leaves cursor on the
     * following node for cursorNext. first, getFirst and peekFirst all call this.
     */
    public final LinkedNode nextNode() {
        try {
            return advance();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.d(").append(')').toString());
        }
    }

    /**
     * Starts a backward walk at the tail, and leaves cursor on the node before it so that
     * cursorPrev can continue the walk.
     */
    private LinkedNode retreat() {
        try {
            LinkedNode object = head.previous;
            if (head == object) {
                cursor = null;
                return null;
            }
            cursor = object.previous;
            return object;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.r(").append(')').toString());
        }
    }

    /**
     * Counts the nodes first, then fills the array in a second pass. The list must not change
     * between the two passes, or the array size will not match.
     */
    private LinkedNode[] toNodeArray() {
        try {
            LinkedNode[] objects = new LinkedNode[countNodes()];
            int i = 0;
            for (LinkedNode object = head.next; object != head; object = object.next)
                objects[i++] = object;
            return objects;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.y(").append(')').toString());
        }
    }

    @Override
    public final Iterator<Object> iterator() {
        try {
            return new MenuOptionIterator(this);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.iterator(").append(')').toString());
        }
    }

    public final boolean isEmpty() {
        try {
            return isEmptyRing();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.isEmpty(").append(')').toString());
        }
    }

    public final boolean contains(Object o) {
        try {
            throw new RuntimeException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.contains(").append(')').toString());
        }
    }

    /**
     * The returned array's runtime type is LinkedNode[], although the method returns Object[].
     */
    public final Object[] toArray() {
        try {
            return toNodeArray();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.toArray(").append(')').toString());
        }
    }

    public final LinkedNode prevNode() {
        try {
            return retreat();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.x(").append(')').toString());
        }
    }

    public final boolean remove(Object o) {
        try {
            throw new RuntimeException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.remove(").append(')').toString());
        }
    }

    public final boolean containsAll(Collection<?> collection) {
        try {
            throw new RuntimeException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.containsAll(").append(')').toString());
        }
    }

    public final boolean addAll(Collection<?> collection) {
        try {
            throw new RuntimeException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.addAll(").append(')').toString());
        }
    }

    public final boolean removeAll(Collection<?> collection) {
        try {
            throw new RuntimeException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.removeAll(").append(')').toString());
        }
    }

    public final boolean retainAll(Collection<?> collection) {
        try {
            throw new RuntimeException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.retainAll(").append(')').toString());
        }
    }

    /**
     * Unlinks the nodes one at a time, so each node has unlink called on it, instead of only
     * resetting the head links.
     */
    public final void clear() {
        try {
            unlinkAll();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.clear(").append(')').toString());
        }
    }

    /**
     * Always returns true. The cast throws for anything that is not an LinkedNode.
     */
    public final boolean add(Object object) {
        try {
            return addNode((LinkedNode) object);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.add(").append(')').toString());
        }
    }

    /**
     * Equality is identity, inherited from Object, so two lists with the same nodes are not equal.
     */
    public final boolean equals(Object o) {
        try {
            return super.equals(o);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.equals(").append(')').toString());
        }
    }

    public final int hashCode() {
        try {
            return super.hashCode();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.hashCode(").append(')').toString());
        }
    }

    /**
     * Keeps unlinking the front node and stops only when head.next points back at head.
     */
    public final void unlinkAll() {
        try {
            do {
                if (head.next == head)
                    break;
                head.next.unlink();
            } while (true);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.a(").append(')').toString());
        }
    }

    /**
     * Writes the nodes in ring order from index 0 and returns the same array without resizing it.
     * The array needs at least size() slots, or the index error is wrapped and rethrown.
     */
    public final Object[] toArray(Object array[]) {
        try {
            int i = 0;
            for (LinkedNode object = head.next; head != object; object = object.next)
                array[i++] = object;

            return array;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.toArray(").append(')').toString());
        }
    }

    /**
     * Returns the cursor node and moves the cursor forward. Reaching the head returns null and
     * sets cursor to null. Example: with A,B, nextNode gives A, then this gives B, then null.
     * Calling it with no walk started finds cursor null and throws.
     */
    public final LinkedNode cursorNext() {
        try {
            LinkedNode object = cursor;
            if (head == object) {
                cursor = null;
                return null;
            }
            cursor = object.next;
            return object;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.q(").append(')').toString());
        }
    }

    private LinkedNode advance() {
        try {
            LinkedNode object = head.next;
            if (head == object) {
                cursor = null;
                return null;
            }
            cursor = object.next;
            return object;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.u(").append(')').toString());
        }
    }

    /**
     * Self-links the sentinel, so every other method can treat an empty list as head.next == head.
     */
    public LinkedNodeList() {
        head = new LinkedNode();
        head.next = head;
        head.previous = head;
    }

    /**
     * Walks the whole ring on each call, so its cost grows with the number of nodes.
     */
    public final int size() {
        try {
            return countNodes();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.size(").append(')').toString());
        }
    }

    public final boolean isEmptyRing() {
        try {
            if (head == head.next)
                return true;
            else
                return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.z(").append(')').toString());
        }
    }

    /**
     * Mirror of cursorNext: returns the cursor node and steps back through previous, giving null
     * at the head.
     */
    public final LinkedNode cursorPrev() {
        try {
            LinkedNode object;
            if ((object = cursor) == head) {
                cursor = null;
                return null;
            }
            cursor = object.previous;
            return object;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.n(").append(')').toString());
        }
    }

    public final int countNodes() {
        try {
            int i = 0;
            for (LinkedNode object = head.next; head != object; object = object.next)
                i++;

            return i;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.s(").append(')').toString());
        }
    }

    /**
     * Package-private path for add, which links the node at the tail and always reports true.
     */
    boolean addNode(LinkedNode object) {
        try {
            linkLast(object);
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.t(").append(')').toString());
        }
    }

    // Other names that callers use for the cursor walk, the front removal and the clearing above.
    public final LinkedNode first() {
        return nextNode();
    }

    public final LinkedNode next() {
        return cursorNext();
    }

    public final LinkedNode getFirst() {
        return nextNode();
    }

    public final LinkedNode getNext() {
        return cursorNext();
    }

    public final LinkedNode removeFirst() {
        return last();
    }

    public final void reset() {
        unlinkAll();
    }

    public final void append(LinkedNode object) {
        linkLast(object);
    }

    /**
     * Despite its name, this starts a cursor walk from the front, resetting any walk already in
     * progress. It does not remove the node.
     */
    public final LinkedNode peekFirst() {
        return nextNode();
    }

    public final LinkedNode peekNext() {
        return cursorNext();
    }

    public final LinkedNode pollFirst() {
        return last();
    }

    /**
     * Stores 1 when the membership tier, as read here, lies from 5 to 9 inclusive, and 0
     * otherwise. The value goes into the int stack slot just below the adjusted stack pointer.
     */
    static final void pushMembershipFlag(ScriptState state) {
        try {
            if (GameClient.membershipTier * -1333485389 >= 5 && -1333485389 * GameClient.membershipTier <= 9)
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1;
            else
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.ur(").append(')').toString());
        }
    }

    /**
     * Walks CacheEntry.tempPool and handles only the first entry matching i, the shifted j and k,
     * and the definition id. It releases that entry's two cursors from Cache.manager, clears them,
     * and unlinks the entry.
     */
    public static void removeEntriesAt(int i, int j, int k, ObjectDefinition objectdefinition) {
        try {
            for (CacheEntry cacheentry = (CacheEntry) CacheEntry.tempPool.nextNode(); cacheentry != null; cacheentry = (CacheEntry) CacheEntry.tempPool.cursorNext()) {
                // j and k are compared after a shift of 9, so j=3 must match a stored 1536.
                if (i == -1926928785 * cacheentry.frameTicks && cacheentry.frameDelay * -1808325887 == j << 9 && cacheentry.lastFrame * 757346071 == k << 9 && objectdefinition.id * 1181652947 == cacheentry.variant.id * 1181652947) {
                    if (cacheentry.spriteCursor != null) {
                        Cache.manager.remove(cacheentry.spriteCursor);
                        cacheentry.spriteCursor = null;
                    }
                    if (cacheentry.cursor != null) {
                        Cache.manager.remove(cacheentry.cursor);
                        cacheentry.cursor = null;
                    }
                    cacheentry.unlink();
                    // The break stops the walk right after the unlink, so the removed node is
                    // never used to continue the walk.
                    break;
                }
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.i(").append(')').toString());
        }
    }

    /**
     * Uses the secondary interface when secondaryActive is set and the primary one otherwise, then
     * passes that interface's entry with the state onward.
     */
    static final void pushLinkedAction(ScriptState state) {
        try {
            MapRegionDef.scriptTextSubstring((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("sr.lc(").append(')').toString());
        }
    }
}
