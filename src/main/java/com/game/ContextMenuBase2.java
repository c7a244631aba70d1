package com.game;

/**
 * Base of the cached label entries that decode themselves from a stream and copy their label,
 * colour and style into a CacheEntryGroup.
 */
public abstract class ContextMenuBase2 {

    /**
     * Decodes this entry's own fields from the stream.
     */
    abstract void readFrom(ByteStream stream);

    /**
     * Writes the decoded label, colour and style into the group.
     */
    abstract void copyTo(CacheEntryGroup group);
}
