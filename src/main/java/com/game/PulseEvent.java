package com.game;

/**
 * A change waiting for the client's event handling (ClientEventMode.processEventQueue): its type,
 * the key of the changed thing, and up to three values and a string. Events are made and queued by
 * InterfaceStore.getOrCreateEvent; the setters below are the names callers mark a change with.
 * Values are stored multiplied: primaryValue as v * 1274450087, secondaryValue as v * 293101103,
 * tertiaryValue as v * -80288087.
 */
public class PulseEvent extends LinkedNode {
    static ObjectCache cache = new ObjectCache(64);
    // Caches of the missing half that ActorState.releaseCaches empties on a world reset; nothing in
    // this half fills them. Sized as cache above.
    static LruCache pulseA = new LruCache(64);
    static ObjectCache pulseB = new ObjectCache(64);
    static ObjectCache pulseC = new ObjectCache(64);

    private int type;
    /** type << 56 | key, stored as that value * 4191220306876042991L. */
    long key;
    public int primaryValue;
    public int secondaryValue;
    public int tertiaryValue;
    public String stringValue;

    public PulseEvent(int type, long key) {
        this.type = type;
        // The type fills the top 8 bits and only the low 56 bits of key are kept, so keys that
        // differ only above bit 55 collide. For example, type 15 with key 7 packs to 15 << 56 | 7
        // before the multiply.
        this.key = ((long) type << 56 | key & 0xffffffffffffffL) * 4191220306876042991L;
    }

    public final int getType() {
        return this.type;
    }

    /** The key of the changed thing (the low 56 bits). */
    public final long getKey() {
        // The mask drops the type bits. The type itself is read from its own field, not from the
        // key.
        return this.key * 7051297995265073167L & 0xffffffffffffffL;
    }

    /**
     * Starts a change: the values of an earlier change of the same event are cleared.
     */
    public final void reset() {
        // Type and key stay as they are; only the values are cleared.
        this.primaryValue = 0;
        this.secondaryValue = 0;
        this.tertiaryValue = 0;
        this.stringValue = null;
    }

    // The event is queued when made, so marking it changed needs nothing more; callers use all
    // of these names for that step.

    public final void dispatch() {
    }

    public final void activate() {
    }

    public final void enqueue() {
    }

    public final void fire() {
    }

    public final void markDirty() {
    }

    public final void prepare() {
    }

    public final void send() {
    }

    public final void submit() {
    }

    public final void execute() {
    }

    public final void dispose() {
    }

    /**
     * Takes the event off the queue unhandled: a walk that sets its own destination drops a
     * waiting one of type 15 (ContextMenuBase.clearCacheTimer).
     */
    public final void trigger() {
        // The only one of these calls that has an effect: the event leaves the queue.
        InterfaceStore.remove(this);
    }
}
