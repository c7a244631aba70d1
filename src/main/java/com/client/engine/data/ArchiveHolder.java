package com.client.engine.data;

import com.game.Archive;

/**
 * Holds the archive that the loader opens for this slot (the handshake sends its checksum).
 */
public class ArchiveHolder {
    /**
     * Stays null until assigned elsewhere; nothing in this class sets it.
     */
    public static Archive archive;
}
