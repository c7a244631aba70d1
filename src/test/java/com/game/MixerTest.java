/*
 * Drives sound effects from samples to output: RawSound byte samples become SoundEffect streams, a
 * SoundQueue or the BufferedPlayer itself mixes them, and the player's tick turns the int mix into
 * little-endian 16-bit PCM on a SourceDataLine. The player's private format, bytes and line fields
 * are set by reflection, with a proxy line that records every write, so the mixing tests need no
 * sound device. Further tests cover looping, empty sounds, the Resampler and output-slot checks.
 * The static helpers manage the line files under target/sound and shut the output players down.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sound effects mixed by the effects mixer (SoundQueue) and written by the output player as
 * 16-bit PCM; a byte sample at full volume (256, stored << 6) becomes that byte times 256.
 */
class MixerTest {

    /**
     * With FULL / 2 an effect counts half: in the first test -20 adds -20 * 128 instead of -20 *
     * 256.
     */
    private static final int FULL = 256 << 6;

    /** The setting that takes the sound device stand-in (README), and the folder of its line files. */
    static final String DEVICE = "sound.FileMixerProvider";
    /**
     * Relative to the working directory, so it resolves under target when tests run from the
     * project root.
     */
    private static final Path LINES = Path.of("target", "sound");

    /** The stand-in's line files (line-N.pcm), in the order the lines were opened. */
    static List<Path> lineFiles() throws IOException {
        // No folder means no line has been opened yet, so the result is an empty list rather than
        // an error.
        if (!Files.isDirectory(LINES)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(LINES)) {
            // Files are ordered by the number left after removing every non-digit from the name,
            // so line-10 sorts after line-9 rather than between line-1 and line-2; a name without
            // digits would make parseInt throw NumberFormatException.
            return files.sorted(Comparator.comparingInt(file -> Integer.parseInt(file.getFileName().toString()
                    .replaceAll("\\D", "")))).collect(Collectors.toList());
        }
    }

    /** Deletes the line files, so that those of the lines opened next are the only ones. */
    static void clearLines() throws IOException {
        // Only the files are deleted; the folder itself stays.
        for (Path file : lineFiles()) {
            Files.delete(file);
        }
    }

    /** The 16-bit samples of a line file that are not 0. */
    static int nonZeroSamples(Path file) throws IOException {
        // Reads the file as little-endian shorts; an odd trailing byte is not counted, because of
        // the remaining() >= 2 check.
        ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(file)).order(ByteOrder.LITTLE_ENDIAN);
        int count = 0;
        while (pcm.remaining() >= 2) {
            count += pcm.getShort() != 0 ? 1 : 0;
        }
        return count;
    }

    /** Closes the players' lines and stops their thread, which frees their slots, and drops the setting. */
    static void stopOutput() {
        System.clearProperty("javax.sound.sampled.SourceDataLine");
        PollingTask task = ScriptExecutor2.pollingTask;
        if (task != null) {
            // Each non-null player is cleared before the task is told to stop, and pollingTask is
            // nulled so ScriptExecutor2 no longer refers to the stopped task.
            for (ScriptExecutor2 player : task.tasks) {
                if (player != null) {
                    player.clear();
                }
            }
            task.stopRequested = true;
            ScriptExecutor2.pollingTask = null;
        }
    }

    @BeforeEach
    void monoOutput() {
        ScriptExecutor2.configure(false);
    }

    /**
     * Every sample has the same value, so any frame inside the sound's length shows the same
     * contribution.
     */
    private static byte[] constant(int length, int value) {
        byte[] samples = new byte[length];
        java.util.Arrays.fill(samples, (byte) value);
        return samples;
    }

    /** A line that takes up to 4096 bytes, holding everything written. */
    private static SourceDataLine fakeLine(ByteArrayOutputStream written) {
        // Only getBufferSize, available and write are answered; any other method returns null,
        // which is ignored for a void method but throws NullPointerException for one returning a
        // primitive. available shrinks as bytes arrive, so after 4096 bytes the line reports no
        // room.
        return (SourceDataLine) Proxy.newProxyInstance(MixerTest.class.getClassLoader(),
                new Class<?>[] {SourceDataLine.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getBufferSize":
                            return 4096;
                        case "available":
                            return 4096 - written.size();
                        case "write":
                            written.write((byte[]) args[0], (Integer) args[1], (Integer) args[2]);
                            return args[2];
                        default:
                            return null;
                    }
                });
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField looks only at BufferedPlayer itself, so an inherited field can't be set
        // this way.
        Field field = BufferedPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static short sample(byte[] pcm, int index) {
        // Little-endian: the low byte is masked to 0..255 and the high byte kept signed, so 0x00
        // 0x80 reads as -32768.
        return (short) (pcm[index * 2] & 0xff | pcm[index * 2 + 1] << 8);
    }

    @Test
    void playerWritesTheMixOfItsEffectsAsLittleEndianPcm() throws ReflectiveOperationException {
        BufferedPlayer player = new BufferedPlayer();
        // With a 256-entry work buffer the 512 frames requested take two mixing blocks, and 512
        // frames of 16-bit mono make 1024 bytes.
        player.samples = new int[256];
        player.requestedSize = 512 * -949520941;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        set(player, "format", new AudioFormat(22050, 16, 1, true, false));
        set(player, "bytes", new byte[512]);
        set(player, "line", fakeLine(written));

        SoundQueue mixer = new SoundQueue();
        // 400 samples of 100 at full volume and 300 of -20 at half: frames 0 to 299 hold both, 300
        // to 399 only the first, and from 400 on neither.
        mixer.add(SoundEffect.create(new RawSound(constant(400, 100), 0, 0), 256, FULL, 8192));
        mixer.add(SoundEffect.create(new RawSound(constant(300, -20), 0, 0), 256, FULL / 2, 8192));
        player.attach(mixer);
        player.tick();

        byte[] pcm = written.toByteArray();
        // two blocks of 256 frames fill the 512 frames asked for
        assertEquals(1024, pcm.length);
        // 100 * 256 plus -20 * 128 is 25600 - 2560 = 23040.
        assertEquals(100 * 256 - 20 * 128, sample(pcm, 0));
        assertEquals(100 * 256 - 20 * 128, sample(pcm, 299));
        assertEquals(100 * 256, sample(pcm, 300));
        assertEquals(0, sample(pcm, 400));
        // both ended and left the mixer
        assertNull(mixer.getNext());
    }

    @Test
    void playerClipsTheSumToSixteenBits() throws ReflectiveOperationException {
        BufferedPlayer player = new BufferedPlayer();
        player.samples = new int[256];
        player.requestedSize = 256 * -949520941;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        set(player, "format", new AudioFormat(22050, 16, 1, true, false));
        set(player, "bytes", new byte[512]);
        set(player, "line", fakeLine(written));
        byte[] loud = constant(256, 127);
        // The first half holds 127 and the second -128, so the doubled sum overflows upward at
        // frame 0 and downward at frame 200, and each is clamped to the 16-bit limit instead of
        // wrapping.
        java.util.Arrays.fill(loud, 128, 256, (byte) -128);
        // Effects can also be added to the player directly, without a SoundQueue.
        player.add(SoundEffect.create(new RawSound(loud, 0, 0), 256, FULL, 8192));
        player.add(SoundEffect.create(new RawSound(loud.clone(), 0, 0), 256, FULL, 8192));
        player.tick();
        // twice 127 * 256 is 65024 and twice -128 * 256 is -65536
        assertEquals(32767, sample(written.toByteArray(), 0));
        assertEquals(-32768, sample(written.toByteArray(), 200));
    }

    @Test
    void outputSlotsAreCheckedAndAMissingDeviceGivesTheSilentPlayer() {
        ScriptExecutor2.threadPriority = 0;
        // Slot 2 is refused with an exception; after that, only when no 22050 Hz 16-bit mono line
        // is supported, slot 0 yields exactly ScriptExecutor2 rather than a subclass.
        assertThrows(RuntimeException.class, () -> ModelFaceData.allocateBuffer(2, 256));
        // If a real device is present, the assumption skips the rest of the test instead of
        // failing it.
        Assumptions.assumeFalse(AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class,
                new AudioFormat(22050, 16, 1, true, false))), "a sound device is present");
        assertSame(ScriptExecutor2.class, ModelFaceData.allocateBuffer(0, 2048).getClass());
    }

    @Test
    void loopingEffectWrapsToItsLoopStart() {
        // Loop points 1 and 4: after samples 0 to 3 (10, 20, 30, 40) playback returns to index 1
        // (20), so sample 4 is never reached again.
        RawSound sound = new RawSound(new byte[] {10, 20, 30, 40, 50}, 1, 4);
        SoundEffect effect = SoundEffect.create(sound, 256, FULL, 8192);
        // With a count of -1 the loop keeps repeating through all ten output samples.
        effect.setLoopCount(-1);
        int[] mix = new int[10];
        effect.writeSamples(mix, 0, 10);
        int[] expected = {10, 20, 30, 40, 20, 30, 40, 20, 30, 40};
        for (int i = 0; i < 10; i++) {
            // At full volume each byte lands in the mix shifted left by 16, so 10 becomes 655360.
            assertEquals(expected[i] << 16, mix[i], "sample " + i);
        }
    }

    @Test
    void emptySoundMakesNoEffect() {
        // A zero-length sound gives null instead of an effect, so callers must check before adding
        // it.
        assertNull(SoundEffect.create(new RawSound(new byte[0], 0, 0), 256, FULL, 8192));
    }

    @Test
    void resamplerDoublesTheRateByInterleavingZeros() {
        Resampler up = new Resampler(22050, 44100);
        byte[] out = up.resampleBytes(new byte[] {10, -20, 30});
        // 3 * 2 samples plus the 14 kernel taps; the kernel's centre, 6 taps in, carries gain 2
        byte[] expected = new byte[20];
        expected[6] = 20;
        expected[8] = -40;
        expected[10] = 60;
        assertArrayEquals(expected, out);
        // scaleLength doubles 100 to 200; the padded form adds the 6 taps before the kernel's
        // centre, giving 206.
        assertEquals(200, up.scaleLength(100));
        assertEquals(206, up.scaleLengthPadded(100));

        RawSound sound = new RawSound(new byte[] {1, 2, 3, 4}, 1, 1);
        // remap changes the sound in place and returns the same object, now at 44100 Hz.
        assertSame(sound, sound.remap(up));
        assertEquals(44100, sound.sampleRate);
        // a zero-length loop stays zero-length at the padded position
        assertEquals(8, sound.loopStart);
        assertEquals(8, sound.loopEnd);
    }

    @Test
    void resamplerAtTheSameRateChangesNothing() {
        byte[] samples = {1, 2, 3};
        Resampler same = new Resampler(22050, 22050);
        // At equal rates the input array itself comes back, and lengths get no padding.
        assertSame(samples, same.resampleBytes(samples));
        assertEquals(100, same.scaleLengthPadded(100));
    }
}
