package com.game;

/**
 * The sub-build of this client, sent after the build number in the update-server handshake when
 * it is not 0.
 */
public final class ClientBuild {

    /**
     * 0 by default, so no sub-build is sent.
     */
    public static int subBuild;

    private ClientBuild() {
    }
}
