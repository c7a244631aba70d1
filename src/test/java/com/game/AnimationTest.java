package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.util.functional.AnimationLoader;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A sequence stepping through keyframes of the appended format and the frames it hands on. */
class AnimationTest {

    /** First id of the appended format: group 40000 >> 7, file 40000 & 127. */
    private static final int SEQUENCE = 40000;

    /** Vertex groups of skeleton 1: an origin, a move, a turn and a scale, each of label 5. */
    private static final byte[] BASE = { 4, 0, 1, 2, 3, 1, 1, 1, 1, 5, 5, 5, 5 };

    /** Frame 0 moves x by 10, turns x by 300 and scales x by 64; frame 1 moves x by 30. */
    private static final byte[][] FRAMES = {
        { 0, 1, 4, 0, 1, 1, 1, 0, 10, 1, 44, 0, 64 },
        { 0, 1, 2, 0, 1, 0, 30 },
    };

    /**
     * Two frames of 4 ticks each, from frame file group 0 (the format adds 5000); past the end it
     * goes back 1 frame, and it plays twice at most.
     */
    private static final byte[] SEQUENCE_DATA = { 1, 0, 2, 0, 4, 0, 4, 0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 1, 8, 2, 0 };

    private final Animator animator = new PlayerEffectHandler(null);

    @BeforeEach
    void installArchives() {
        // One archive serves both lookups: frame files at group 5000 and the skeleton at 5001.
        Archive frames = EntityTestArchive.of(Map.of(5000, FRAMES, 5001, new byte[][] { BASE }));
        CacheFrameLoader.defaultStore = frames;
        SkeletonSet.skeletonCache = frames;
        // The sequence lives at group 40000 >> 7 = 312, file 40000 & 127 = 64, so the group needs
        // 65 slots.
        byte[][] group = new byte[65][];
        group[64] = SEQUENCE_DATA;
        IdentityWeakMap.pulseSink = new AnimationLoader(EntityTestArchive.of(Map.of(312, group)), null, null);
    }

    private SkeletonDefinition currentFrame() {
        // The animator must be valid before its frames are read.
        assertTrue(animator.isValid());
        SeqFrameLoader frame = animator.primaryFrame;
        return frame.primaryFrame.frames[frame.primaryFrameIndex * 806878007];
    }

    @Test
    void sequenceHandsOnTheKeyframeOfTheCurrentFrame() {
        animator.play(SEQUENCE, 0, 0, false);
        SkeletonDefinition frame = currentFrame();
        assertArrayEquals(new short[] { 1, 2, 3 }, frame.boneIds);
        // moves are kept four times finer, turns in 16384ths of a turn
        assertArrayEquals(new short[] { 40, 2816, 64 }, frame.translateXs);
        // axes the frame leaves out stay at rest: 0, or 128 (unit scale) for scales
        assertArrayEquals(new short[] { 0, 0, 128 }, frame.translateYs);
        // a move is made about the origin group before it
        assertArrayEquals(new short[] { 0, -1, -1 }, frame.parentIds);
        // Each frame lasts 4 ticks: 4 ticks reach the end of frame 0 without advancing, and the
        // fifth moves to frame 1.
        assertFalse(animator.update(4));
        assertTrue(animator.update(1));
        assertEquals(1, animator.getFrameIndex());
        // A move of 30 is kept four times finer, as 120.
        assertArrayEquals(new short[] { 120 }, currentFrame().translateXs);
    }

    @Test
    void endOfTheFramesLoopsBackUntilTheLastPlay() {
        animator.play(SEQUENCE, 0, 0, false);
        // After 5 ticks the animator is one tick into frame 1; running past the end goes back one
        // frame for the second play.
        animator.update(5);
        assertTrue(animator.update(4));
        assertEquals(1, animator.getFrameIndex());
        assertTrue(animator.isActive());
        // The second play is the last one allowed, so the sequence ends and its id returns to -1.
        assertTrue(animator.update(4));
        assertTrue(animator.isFinished());
        assertFalse(animator.isActive());
        assertEquals(-1, animator.getId());
    }

    @Test
    void startDelayAndHoldModeKeepTheFirstFrame() {
        animator.play(SEQUENCE, 3, 0, false);
        assertTrue(animator.isDelayed());
        assertFalse(animator.update(2));
        // one tick of the delay is left, so 5 ticks reach 4 ticks into frame 0
        assertFalse(animator.update(5));
        assertEquals(0, animator.getFrameIndex());
        assertTrue(animator.update(1));
        // In hold mode the first frame stays put, even for 10 ticks.
        animator.play(SEQUENCE, 0, 1, false);
        assertFalse(animator.update(10));
        assertEquals(0, animator.getFrameIndex());
        // Playing id -1 clears the sequence.
        animator.play(-1, 0, 0, false);
        assertNull(animator.getSequence());
    }
}
