package com.game;

/**
 * A block of data held for a client id (AbstractRenderer.payloadEntries); scripts read its length.
 */
public final class PayloadEntry {

    public byte[] payload;

    public PayloadEntry(byte[] payload) {
        // The array is kept as given, not copied.
        this.payload = payload;
    }
}
