package com.game;

/**
 * Launch parameter 9: the id of the site the client was started from (read through its
 * multiplier).
 */
public final class SiteInfo {

    /**
     * This is static and reads 0 until it is assigned.
     */
    public static int siteId;

    private SiteInfo() {
    }
}
