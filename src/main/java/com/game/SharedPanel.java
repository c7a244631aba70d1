package com.game;

/**
 * The loader of the player variable types (DataStore asks it for a variable's type) and the
 * registration of the music output's archives.
 */
public class SharedPanel {
    private ObjectCache cache = new ObjectCache(64);
    private Archive archive;

    public SharedPanel(Archive archive) {
        this.archive = archive;
    }

    // Stand-in: the decoding of the player variable types of the missing half (its config group and
    // format are not in this half); every type keeps its defaults. Types are cached by id.
    public final DataInfo getInfo(int id) {
        DataInfo info;
        // The lookup and the insert sit in one synchronized block, so two threads asking for the
        // same id get the same DataInfo object.
        synchronized (this.cache) {
            if ((info = (DataInfo) this.cache.get(id)) == null) {
                this.cache.put(info = new DataInfo(), id);
            }
        }
        return info;
    }

    public final void clear() {
        // This locks the same cache as getInfo, so a clear never interleaves with a lookup. Later
        // calls build fresh default entries.
        synchronized (this.cache) {
            this.cache.clear();
        }
    }

    /**
     * Hands the music output what tryLoadScene and the players use: the instrument patches, the
     * vorbis and synth sample archives (SoundLoader takes the synth one first), the synthesizer
     * and the mixer that plays it.
     */
    public static void register(Archive patches, Archive vorbis, Archive synth, MidiSynthesizer synthesizer, ScriptExecutor2 mixer) {
        // These are plain static assignments, so a second call replaces every earlier archive,
        // synthesizer and mixer.
        TimerHolder.pendingCacheQueue = patches;
        TimerHolder.cacheQueueA = vorbis;
        TimerHolder.cacheQueueB = synth;
        TimerHolder.musicSynthesizer = synthesizer;
        TimerHolder.musicPlayer = mixer;
    }
}
