package com.game;

/**
 * A timed keyframe of a model (start and end time, duration, frame, offset, looping, weight).
 * Nothing in this half of the program uses it; it stood under the name ModelFrame, which the sky
 * uses for its celestial layers.
 */
public final class ModelKeyframe {
    int startTime;
    int endTime;
    int duration;
    int frameIndex;
    short offsetX;
    short offsetY;
    short offsetZ;
    boolean looping;
    int weight;

    /**
     * The offsets are narrowed to short, so values outside -32768..32767 wrap; 40000 becomes
     * -25536.
     */
    ModelKeyframe(int startTime, int endTime, int duration, int frameIndex, int offsetX, int offsetY, int offsetZ, boolean looping, int weight) {
        // Nothing is range-checked: an end before the start, or a negative duration or weight, is
        // stored as given.
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.frameIndex = frameIndex;
        this.offsetX = (short) offsetX;
        this.offsetY = (short) offsetY;
        this.offsetZ = (short) offsetZ;
        this.looping = looping;
        this.weight = weight;
    }
}
