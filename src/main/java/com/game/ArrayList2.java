package com.game;

/**
 * The animation a component plays: the sequence, the current frame and the ticks spent on it.
 * Frame lengths come from the sequence definition; a sequence without one stays on frame 0.
 */
public final class ArrayList2 {

    private int sequenceId = -1;
    private SeqDefinition definition;
    private int frame;
    private int ticks;
    private boolean finished;

    public ArrayList2() {
    }

    /**
     * Starts the given sequence from its first frame.
     */
    public final void load(int id) {
        sequenceId = id;
        // An id of -1 leaves no definition, so advance always returns false and the frame stays 0.
        definition = id == -1 ? null : IdentityWeakMap.pulseSink.loadAnimation(id);
        restart();
    }

    public final void setSequence(int id) {
        load(id);
    }

    /**
     * Queues a new sequence; the one already playing is replaced only when the id differs.
     */
    public final void add(int id) {
        // Adding the sequence already playing keeps its frame and ticks.
        if (id != sequenceId) {
            load(id);
        }
    }

    public final void restart() {
        frame = 0;
        ticks = 0;
        finished = false;
    }

    public final void reset() {
        restart();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final int getFrame() {
        return frame;
    }

    /**
     * Moves the animation on by elapsed ticks and returns true when the frame changed. Running past
     * the last frame marks the animation finished and leaves it on that frame.
     */
    public final boolean advance(int elapsed) {
        if (definition == null || definition.frameIds == null || definition.frameIds.length == 0 || finished) {
            return false;
        }
        boolean changed = false;
        ticks += elapsed;
        // Strict comparison: a frame of length 4 is left only once ticks pass 4. From frame 0 with
        // lengths 4, 4, 4 and 10 elapsed ticks, it reaches frame 2 with 2 ticks left.
        while (ticks > definition.frameIds[frame]) {
            ticks -= definition.frameIds[frame];
            // On the last frame the leftover ticks are dropped, and true is returned although the
            // frame index did not move.
            if (frame + 1 >= definition.frameIds.length) {
                finished = true;
                ticks = 0;
                return true;
            }
            frame++;
            changed = true;
        }
        return changed;
    }

    /**
     * Takes over another animation's sequence and the frame it is on (a component showing the
     * local player copies the player's animation, ScriptHandlers).
     */
    public final void copyFrom(Animator source) {
        load(source.getId());
        if (definition != null && definition.frameIds != null) {
            int at = source.getFrameIndex();
            // Clamps the source frame to 0 through length - 1, so a shorter sequence is never
            // indexed past its end.
            frame = at < 0 ? 0 : Math.min(at, Math.max(0, definition.frameIds.length - 1));
        }
    }
}
