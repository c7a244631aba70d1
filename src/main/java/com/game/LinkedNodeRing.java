/*
 * A circular doubly linked list of LinkedNode built around a sentinel head that links to itself
 * when empty. Nodes are added at either end, removed from the tail, or walked with a cursor.
 * pollHead or lastNode starts a walk at one end without removing anything, and stepForward or
 * stepBackward continue it until they reach the head and return null. Static script ops that push
 * results onto a ScriptState stack share the class, and the methods rethrow runtime errors through
 * ErrorWrapper with a tag.
 */
package com.game;

import com.rs.GameClient;

public final class LinkedNodeRing {
    public LinkedNode head;
    private LinkedNode cursor;

    /**
     * Returns the first node without unlinking it and points the cursor at the node after it, for
     * stepForward; gives null and clears the cursor when empty.
     */
    public final LinkedNode pollHead() {
        try {
            LinkedNode node;
            if ((node = head.next) == head) {
                cursor = null;
                return null;
            } else {
                cursor = node.next;
                return node;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.d(" + ')');
        }
    }

    public final void addTail(LinkedNode node) {
        try {
            // A node that is already linked is unlinked before being spliced in just before the
            // head, at the tail.
            if (node.next != null)
                node.unlink();
            node.next = head;
            node.previous = head.previous;
            node.next.previous = node;
            node.previous.next = node;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.b(" + ')');
        }
    }

    public final LinkedNode stepForward() {
        try {
            LinkedNode node = cursor;
            // Reaching the head means the walk passed the last node; the cursor is cleared, so
            // pollHead or lastNode must start a new walk before stepping again.
            if (head == node) {
                cursor = null;
                return null;
            } else {
                cursor = node.next;
                return node;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.x(" + ')');
        }
    }

    public final LinkedNode lastNode() {
        try {
            LinkedNode node;
            if ((node = head.previous) == head) {
                cursor = null;
                return null;
            }
            // The cursor is set to the node before the last, so stepBackward walks toward the
            // front.
            cursor = node.previous;
            return node;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.k(" + ')');
        }
    }

    public final void addHead(LinkedNode node) {
        try {
            if (node.next != null)
                node.unlink();
            // Spliced between the head and the old first node, so it becomes the first node.
            node.next = head.next;
            node.previous = head;
            node.next.previous = node;
            node.previous.next = node;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.f(" + ')');
        }
    }

    public final LinkedNode stepBackward() {
        try {
            LinkedNode node;
            if ((node = cursor) == head) {
                cursor = null;
                return null;
            } else {
                cursor = node.previous;
                return node;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.u(" + ')');
        }
    }

    public final boolean isEmpty() {
        try {
            // Only the head's previous link is checked; with the sentinel, both links point back
            // to head when empty.
            if (head.previous == head)
                return true;
            return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.r(" + ')');
        }
    }

    public final LinkedNode removeLast() {
        try {
            // Takes from the tail: paired with addTail the ring acts as a stack, paired with
            // addHead as a queue.
            LinkedNode node = head.previous;
            if (head == node)
                return null;
            node.unlink();
            return node;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.i(" + ')');
        }
    }

    public final void clearAll(int threshold) {
        try {
            // Unlinks tail nodes one by one until the head links to itself.
            do {
                LinkedNode node = head.previous;
                if (head == node) {
                    if (threshold >= -824427525)
                        break;
                    cursor = null;
                    break;
                }
                node.unlink();
            } while (true);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.a(" + ')');
        }
    }

    public LinkedNodeRing() {
        // The head is a plain LinkedNode pointing at itself, so an empty ring needs no null
        // checks.
        head = new LinkedNode();
        head.previous = head;
        head.next = head;
    }

    /**
     * Links a PathNode right after target; a node whose previous link is set is unlinked first.
     */
    public static void linkAfter(PathNode node, PathNode target) {
        try {
            if (node.previous != null)
                node.unlink();
            node.previous = target;
            node.next = target.next;
            node.previous.next = node;
            node.next.previous = node;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.p(" + ')');
        }
    }

    static final void execHasCallback(ScriptState frame) {
        try {
            // Pushes 1 and makes WorldInfo.defaultLoader the frame's script context when it is
            // set; otherwise it pushes 0 and leaves the context as it was.
            if (WorldInfo.defaultLoader != null) {
                frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1;
                frame.scriptContext = WorldInfo.defaultLoader;
            } else
                frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.xx(" + ')');
        }
    }

    static final void execFlushPending(ScriptState frame) {
        try {
            if (GameClient.flushEnabled) {
                // Any Throwable from resolve is dropped, so the script gets 1 pushed whether or
                // not the flush ran or succeeded.
                try {
                    Phase.phase10.resolve();
                } catch (Throwable throwable) {
                    /* empty */
                }
            }
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.ank(" + ')');
        }
    }

    static final void execSendString(ScriptState frame) {
        try {
            String string = (String) frame.objectStack[(frame.objectStackPointer -= 969361751)
                    * -203050393];
            // The packet starts with a size byte equal to the string length plus one, e.g. 4 for
            // "abc", followed by the string itself.
            ViewportManager packet;
            (packet = ColorScale.createBuffer(AckOpcodes.stringCommand,
                    GameClient.gameConnection.remoteAddress)).stream
                    .writeByte(string.length() + 1);
            packet.stream.writeString(string);
            GameClient.gameConnection.enqueuePacket(packet);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sw.sf(" + ')');
        }
    }
}
