package com.game;

/**
 * The native resources archive (ChatCommandParser reports its loading), and the provider scripts
 * take as their event queue (ScriptState.eventQueueRef): values stored per world type under keys
 * of worldType << 16 | id, and the state of the event being handled.
 */
public class ResourceProvider {
    private Archive archive;
    public int[] values;
    public int[] intValues;
    public Object[] objectValues;
    /** Read as size * -1102843797. */
    public int size;
    /** Read as sceneCount * 873199607. */
    public int sceneCount;
    /**
     * The position is kept unmultiplied, unlike size, sceneCount and eventValue.
     */
    public int position;
    /** Read as eventValue * 2125429757. */
    public int eventValue;
    public boolean active;

    public ResourceProvider(Archive archive) {
        // The archive is the only source percentLoaded reads from.
        this.archive = archive;
    }

    /**
     * The percentage of the named resource's group that has loaded.
     */
    public final int percentLoaded(String name) {
        // The percentage comes from the group holding the named resource, not from the single
        // file.
        return this.archive.getArchivePercentByName(name);
    }

    // Stand-in: the stored values of the missing half; nothing is stored in this half, so every key
    // reads as missing.
    public final Integer lookup(int key, int bitOffset, int bitCount) {
        // Every key reads as missing, so callers must handle null.
        return null;
    }

    // Stand-in: as lookup.
    public final Long getLong(int key) {
        return null;
    }

    // Stand-in: as lookup.
    public final String getString(int key) {
        return null;
    }

    // Stand-in: the provider call of the missing half; it does nothing and gives 0.
    public final int call(int first, int second, int third) {
        // The call always returns 0 and changes nothing.
        return 0;
    }
}
