package com.sybelix.base.util;

import com.game.Startup;

/**
 * The checksum the login handshake sends for archive 33 (ScriptHandlers.writeHandshakeEntries): the start-up archive,
 * which is dropped when loading finishes; like an archive that was never opened it then counts 0.
 */
public final class ChecksumSource {

    private ChecksumSource() {
    }

    public static int getChecksum() {
        // After loading finishes bootArchive is null, and 0 is sent.
        return Startup.bootArchive == null ? 0 : Startup.bootArchive.getChecksum();
    }
}
