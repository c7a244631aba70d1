package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

/** A music instrument patch: per key, the sample, pitch, volume, pan and envelope. */
class InstrumentPatchTest {

    /**
     * Keys 0-1 form one run with sample flags 9 and volume 40; the other keys form a second run
     * with flags 3 (looped) and volume 20. Every key has exclusive group 4, pan 64 and envelope 0.
     */
    private static byte[] patch() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // These header bytes are fixed test input; the runs and settings asserted below come from
        // them together with the bytes that follow.
        out.writeBytes(new byte[] { 0, 5, 0, 0, 0, 0, 0, 0, 0, 2, 0 });
        // Key 0's pitch is 60. Each later key adds its delta of 1, so key 127 reaches 60 + 127 =
        // 187.
        out.write(60);
        for (int key = 1; key < 128; key++) {
            out.write(1); // pitch deltas, low bytes
        }
        out.writeBytes(new byte[128]); // high bytes
        // The flags are 9 and 3. The asserted volumes are one more than the stored bytes: 39 gives
        // 40 and 19 gives 20.
        out.writeBytes(new byte[] { 9, 3, 39, 19, 0, 0, 0 });
        return out.toByteArray();
    }

    @Test
    void runsOfKeysShareTheirSettings() {
        AnimationFrameDecoder instrument = new AnimationFrameDecoder(patch());
        assertEquals(9, instrument.frameFlags[0]);
        assertEquals(9, instrument.frameFlags[1]);
        assertEquals(3, instrument.frameFlags[127]);
        assertEquals(40, instrument.frameSteps[1]);
        assertEquals(20, instrument.frameSteps[2]);
        assertEquals(20, instrument.frameSteps[127]);
        for (int key = 0; key < 128; key++) {
            assertEquals(4, instrument.frameIndexes[key]);
            assertEquals(64, instrument.frameWeights[key]);
            // Every key has envelope 0, so all keys share one object rather than equal copies.
            assertSame(instrument.frameGroups[0], instrument.frameGroups[key]);
        }
        assertEquals(1, instrument.frameCount * -467589035);
    }

    @Test
    void pitchesAccumulateAndLoopedSamplesSetTheTopBit() {
        AnimationFrameDecoder instrument = new AnimationFrameDecoder(patch());
        assertEquals(60, instrument.frameOffsets[0]);
        assertEquals(61, instrument.frameOffsets[1]);
        // Key 2 opens the looped run. Masking with 32767 drops the loop bit and leaves the pitch.
        assertEquals(62, instrument.frameOffsets[2] & 32767);
        assertEquals(187, instrument.frameOffsets[127] & 32767);
        // flags - 1 with bit 1 set marks a looped sample
        assertEquals(0, instrument.frameOffsets[1] & 32768);
        assertEquals(32768, instrument.frameOffsets[2] & 32768);
    }
}
