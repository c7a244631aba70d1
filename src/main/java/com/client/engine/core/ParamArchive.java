package com.client.engine.core;

import com.game.Archive;

/**
 * Holds the archive the audio holder reads its parameters from (the handshake sends its checksum).
 */
public class ParamArchive {
    /**
     * Null until other code assigns it; this class never sets it.
     */
    public static Archive archive;
}
