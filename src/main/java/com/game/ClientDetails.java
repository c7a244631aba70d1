package com.game;

/**
 * Folder names under which an existing cache is searched for at launch.
 */
public final class ClientDetails {

    /**
     * Null until assigned; each entry is one folder name to search.
     */
    public static String[] labelNames;

    private ClientDetails() {
    }
}
