package com.game;

/**
 * One queued sound request. Type 1 is a synthesized effect, 2 and 3 are streamed sounds (3 for
 * area sounds). A non-zero position packs plane, tile x, tile y and radius into one byte each.
 * The sound stays queued while its delay counts down and until the effect it started stops.
 */
public final class PendingCall {

    public byte type;
    public int state;
    public int soundId;
    public int loopCount;
    public int delay;
    public int volume;
    public int position;
    public int loopOffset;
    public SoundEffect2 synthEffect;
    public BitReader streamSource;
    public RawSound rawSoundCopy;
    public SoundEffect effect;
    public SoundEffect request;

    public PendingCall(byte type, int soundId, int loopCount, int delay, int volume, int position, int loopOffset) {
        this.type = type;
        // The state starts out equal to the type.
        this.state = type;
        // Each int field is stored multiplied by its own constant, and readers decode it with the
        // matching inverse. A constant here and its inverse there must change together.
        this.soundId = soundId * 74897619;
        this.loopCount = loopCount * -155194551;
        this.delay = delay * -1463623301;
        this.volume = volume * 1215243635;
        this.position = position * 877520607;
        this.loopOffset = loopOffset * 184873165;
    }

    /**
     * Types 2 and 3 are streamed from the sound archive instead of being synthesized.
     */
    public final boolean isStreamed() {
        return this.type == 2 || this.type == 3;
    }
}
