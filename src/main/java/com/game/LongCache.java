package com.game;

/**
 * A song taken from the music archive by id (EntityLookup.sendWorldSelect makes one, NpcModelSlot
 * and ClientUtils play it): its track, and the synthesizer that plays it once its instruments are
 * loaded.
 */
public class LongCache {
    /** Stored as id * -1830245543, read as songId * 1941368041. */
    public int songId;
    /** Read as lastItemId * -2009663223. */
    public static int lastItemId;
    private Archive archive;
    private SoundSequence track;
    private MidiSynthesizer synthesizer;

    public LongCache(Archive archive, int songId) {
        this.archive = archive;
        // Kept scaled; isReady reads it back with the factor 1941368041.
        this.songId = songId * -1830245543;
    }

    /**
     * Loads the track and the instruments it uses, as tryLoadScene does for the music; false until
     * all are there, so callers ask again.
     */
    public final boolean isReady() {
        // The track is loaded once and then kept; a failed load is tried again on the next call.
        if (this.track == null && (this.track = SoundSequence.load(this.archive, this.songId * 1941368041, 0)) == null) {
            return false;
        }
        // The sound loader is shared and built on first need from TimerHolder's two cache queues.
        if (CacheHolder.soundLoader == null) {
            CacheHolder.soundLoader = new SoundLoader(TimerHolder.cacheQueueB, TimerHolder.cacheQueueA);
        }
        if (this.synthesizer == null) {
            this.synthesizer = new MidiSynthesizer();
        }
        return this.synthesizer.prepare(this.track, TimerHolder.pendingCacheQueue, CacheHolder.soundLoader);
    }

    // isLoaded is the name WidgetEffect calls isReady by.
    public final boolean isLoaded() {
        return this.isReady();
    }

    public final boolean isPlaying() {
        // False until isReady has created the synthesizer.
        return this.synthesizer != null && this.synthesizer.isSequenceActive();
    }

    // Stand-in: the closing of a song of the missing half; nothing here closes one.
    public final boolean isClosed() {
        return false;
    }

    public final MidiSynthesizer getSynthesizer() {
        return this.synthesizer;
    }

    public final SoundSequence getTrackData() {
        return this.track;
    }

    /**
     * Lays the root interface's top-level components out again for the new canvas size (the
     * layout pass of Keyboard.updateEntities); a root not loaded yet is laid out when it loads
     * (ClientModeHolder.loadInterface).
     */
    public static void resizeCanvas(int rootInterface, int width, int height, boolean refresh) {
        // -1 means there is no root; a root whose interface does not load, or that has no config,
        // is skipped.
        if (rootInterface != -1 && ClientModeHolder.loadInterface(rootInterface, null)
                && com.rs.AudioHolder.entityConfigs[rootInterface] != null) {
            Keyboard.updateEntities(com.rs.AudioHolder.entityConfigs[rootInterface].getActiveFaces(), -1, width, height,
                    refresh, (short) 0);
        }
    }
}
