package com.game;

/**
 * What a loading requirement waits for: an archive of the cache or a resource of the resource
 * provider.
 */
public final class LoadingStatus {

    public static final LoadingStatus ARCHIVE = new LoadingStatus("archive");
    public static final LoadingStatus RESOURCE = new LoadingStatus("resource");

    private final String name;

    /**
     * The constructor is private, so ARCHIVE and RESOURCE are the only instances and == compares
     * them.
     */
    private LoadingStatus(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
