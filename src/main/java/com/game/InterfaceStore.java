package com.game;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * The interface archive, and the client events waiting to be handled: one event per type and key.
 * Asking for an event that is still waiting returns that same event, so later changes to the same
 * thing overwrite the earlier ones until the event is taken off the queue.
 */
public final class InterfaceStore {

    public static Archive archive;

    private static final HashMap<Long, PulseEvent> waiting = new HashMap<Long, PulseEvent>();
    private static final ArrayDeque<PulseEvent> queue = new ArrayDeque<PulseEvent>();

    public static PulseEvent getOrCreateEvent(int type, long key) {
        // The type goes in the top 8 bits and the key's low 56 bits below it. For example, type 3
        // and key 5 give 0x0300000000000005. Types that differ only above 8 bits, or keys that
        // differ only in their top byte, share one event.
        Long id = (long) type << 56 | key & 0xffffffffffffffL;
        PulseEvent event = waiting.get(id);
        if (event == null) {
            event = new PulseEvent(type, key);
            waiting.put(id, event);
            // An event is queued only when it is first made, so the map and the queue always hold
            // the same events.
            queue.add(event);
        }
        return event;
    }

    /** The oldest waiting event, taken off the queue; null when none waits. */
    public static PulseEvent poll() {
        PulseEvent event = queue.poll();
        if (event != null) {
            // This uses the same packing as getOrCreateEvent. The next request for this type and
            // key makes a fresh event.
            waiting.remove((long) event.getType() << 56 | event.getKey() & 0xffffffffffffffL);
        }
        return event;
    }

    /** Takes a waiting event off the queue without handling it. */
    static void remove(PulseEvent event) {
        // Only an event that is still waiting is looked for in the queue. One already polled or
        // removed is ignored. ArrayDeque.remove scans the whole queue.
        if (waiting.remove((long) event.getType() << 56 | event.getKey() & 0xffffffffffffffL) != null) {
            queue.remove(event);
        }
    }

    // The other names callers ask for an event under.
    public static PulseEvent lookup(int type, long key) { return getOrCreateEvent(type, key); }
    public static PulseEvent get(int type, long key) { return getOrCreateEvent(type, key); }
    public static PulseEvent getEvent(int type, long key) { return getOrCreateEvent(type, key); }
    public static PulseEvent find(int type, long key) { return getOrCreateEvent(type, key); }
    public static PulseEvent createEvent(int type, long key) { return getOrCreateEvent(type, key); }
    public static PulseEvent createPulse(int type, long key) { return getOrCreateEvent(type, key); }
    public static PulseEvent obtainPacket(int type, long key) { return getOrCreateEvent(type, key); }
}
