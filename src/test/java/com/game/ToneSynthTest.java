package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/** Sound effects synthesised from their tone descriptions (SoundEffect2, Synthesizer, Envelope). */
class ToneSynthTest {

    /**
     * One tone of 100 ms: a square wave (shape 1) at a constant 441 Hz, one oscillator at volume
     * 100 with no detune or delay, a flat full volume envelope, no echo, and the given filter
     * bytes; then the nine empty track slots and the loop start and end in ms.
     */
    static byte[] squareTone(byte[] filter) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        // Start and end pitch are both 441, which keeps the pitch constant.
        out.writeShort(441);
        out.writeShort(441);
        out.writeByte(2);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(65535);
        out.writeShort(0);
        out.writeByte(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(2);
        out.writeShort(0);
        out.writeShort(65535);
        out.writeShort(65535);
        out.writeShort(65535);
        // no vibrato, tremolo or pulse
        out.write(new byte[3]);
        // volume 100, detune 64 - 64 = 0, delay 0, end of oscillators
        out.write(new byte[] {100, 64, 0, 0});
        // echo delay and volume
        out.write(new byte[] {0, 0});
        // A duration of 100 ms at 22050 Hz gives the 2205 samples asserted below.
        out.writeShort(100);
        out.writeShort(0);
        out.write(filter);
        out.write(new byte[9]);
        // The loop points are in ms: 20 ms is sample 441 and 40 ms is sample 882 at 22050 Hz.
        out.writeShort(20);
        out.writeShort(40);
        return bytes.toByteArray();
    }

    @Test
    void squareToneHasItsPitchAndFullVolume() throws IOException {
        SoundEffect2 effect = SoundEffect2.load(MediaTestArchive.of(squareTone(new byte[] {0})), 0, 0);
        RawSound sound = effect.toSound();
        byte[] samples = sound.samples;
        assertEquals(2205, samples.length);
        assertEquals(441, sound.loopStart);
        assertEquals(882, sound.loopEnd);
        // the phase steps by 441 * 32.768 / 22.05 = 655 per sample and the wave flips every
        // 16384: samples 0 to 25 are high, 26 to 50 low; 32767 >> 8 = 127, -32767 >> 8 = -128
        for (int i = 0; i <= 25; i++) {
            assertEquals(127, samples[i], "sample " + i);
        }
        for (int i = 26; i <= 50; i++) {
            assertEquals(-128, samples[i], "sample " + i);
        }
        assertEquals(127, samples[51]);
        int flips = 0;
        for (int i = 1; i < samples.length; i++) {
            flips += samples[i] != samples[i - 1] ? 1 : 0;
        }
        // 441 Hz for a tenth of a second: 88 half periods
        assertEquals(88, flips, 1);
    }

    @Test
    void filterWithAMutePoleIsATwentyDecibelCut() throws IOException {
        // one feed-forward stage of magnitude 0 (no effect of its own), gain 6554 / 327.68 = 20 dB
        byte[] filter = {0x10, (byte) (6554 >> 8), (byte) 6554, (byte) (6554 >> 8), (byte) 6554, 0, 0, 0, 0, 0};
        byte[] samples = SoundEffect2.load(MediaTestArchive.of(squareTone(filter)), 0, 0).toSound().samples;
        // a tenth of 32767 is 3276 (>> 8: 12), of -32767 -3277 (>> 8: -13); the feed-forward
        // stage reads two samples ahead
        assertEquals(12, samples[0]);
        // The high run ends at 23 instead of 25, two samples earlier than the unfiltered tone.
        assertEquals(12, samples[23]);
        assertEquals(-13, samples[24]);
        assertEquals(-13, samples[48]);
        assertEquals(12, samples[49]);
    }

    @Test
    void envelopeRampsLinearlyAndHoldsItsLastLevel() {
        Envelope ramp = new Envelope();
        int[] values = new int[150];
        for (int i = 0; i < values.length; i++) {
            values[i] = ramp.nextValue(100);
        }
        // from 0 to 65535 over (int) (65535 / 65536 * 100) = 99 steps
        assertEquals(0, values[0]);
        // Halfway, 50 * 65535 / 99 = 33098, within 1 for rounding.
        assertEquals(50 * 65535 / 99, values[50], 1);
        assertEquals(65535, values[99]);
        assertEquals(65535, values[149]);
        // reset starts the ramp again from its first level.
        ramp.reset();
        assertEquals(0, ramp.nextValue(100));
    }

    @Test
    void missingEffectFileLoadsNothing() {
        // The archive holds a single one-byte file; asking for file 1 finds no effect and gives
        // null rather than throwing.
        assertNull(SoundEffect2.load(MediaTestArchive.of(new byte[] {0}), 0, 1));
    }
}
