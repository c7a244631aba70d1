package com.game;

/**
 * A record as ClientUtil.readRecord takes it off a buffer: eight ints, a long and an unsigned
 * byte, kept in wire order.
 */
public final class Record {

    final int[] values;
    final long key;
    final int flags;

    Record(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, long key, int flags) {
        // The eight ints sit in one array in the order the constructor takes them.
        this.values = new int[] {first, second, third, fourth, fifth, sixth, seventh, eighth};
        this.key = key;
        this.flags = flags;
    }
}
