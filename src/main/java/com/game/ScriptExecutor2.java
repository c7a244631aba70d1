package com.game;

import com.rs.NpcType;

/**
 * The sound output. Its statics are the settings every player and mixer shares (the output rate,
 * stereo, and the priority of the polling thread that ticks the players); an instance is a player
 * that plays nothing, which is what ModelFaceData.allocateBuffer hands out when no device opens.
 * Real players (BufferedPlayer) override tick, attach, add and clear.
 */
public class ScriptExecutor2 {

    /** Output sample rate; 0 until configure runs. Read through its multiplier. */
    public static int sampleRate;
    public static boolean stereo;
    /** Priority of the polling thread; the thread is started only when this is above 0. */
    public static int threadPriority;
    public static PollingTask pollingTask;

    /** Sets the output up once, before any player is allocated: 22050 Hz, mono or stereo. */
    public static void configure(boolean stereoOutput) {
        // The only rate is 22050. The field holds the product, so compare it through the paired
        // factor and never against 22050 directly.
        sampleRate = 22050 * 1438282109;
        stereo = stereoOutput;
        // Thread.NORM_PRIORITY is 5, stored multiplied like sampleRate; until configure runs, the
        // priority is 0.
        threadPriority = Thread.NORM_PRIORITY * 2095551653;
    }

    /** Called by the polling thread on every pass. */
    void tick() {
    }

    /** Makes the stream the one this player plays. */
    public void attach(SoundNode stream) {
    }

    /**
     * Unlike attach, this adds the stream to the ones already playing. This base player plays
     * nothing, so it ignores the stream.
     */
    public void add(SoundNode stream) {
    }

    public void clear() {
    }

    // Stand-ins: instruction handlers of the missing half (component operations); they do nothing.
    static void execute(NpcType component, ScriptState state) {}
    static void run(NpcType component, ScriptState state) {}
    static void push(NpcType component, ScriptState state) {}
}
