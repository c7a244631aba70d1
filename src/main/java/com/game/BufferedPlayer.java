package com.game;

import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * The player that reaches a device. On every tick of the polling thread it mixes its streams 256
 * frames at a time into samples and writes them to a Java Sound line as signed 16-bit PCM at the
 * shared output rate, until requestedSize frames are queued or the line is full. Where no device
 * exists, init or configureBuffer throws and ModelFaceData.allocateBuffer hands out the silent
 * ScriptExecutor2 instead.
 */
final class BufferedPlayer extends ScriptExecutor2 {

    /** One block of 256 frames, interleaved left and right when stereo. */
    int[] samples;
    /** Frames to keep queued on the line. Read through its multiplier. */
    int requestedSize;
    /** Frames the line holds (a multiple of 1024, at most 16384). Read through its multiplier. */
    int bufferSize;
    private AudioFormat format;
    private SourceDataLine line;
    private byte[] bytes;
    /** The stream attach made current. */
    private SoundNode stream;
    /** The streams add mixed in beside it. */
    private final SoundQueue streams = new SoundQueue();

    BufferedPlayer() {
    }

    /** Finds a line for the output format; throws where there is no device. */
    void init() throws Exception {
        // Signed, little-endian 16-bit samples, with mono or stereo following
        // ScriptExecutor2.stereo.
        this.format = new AudioFormat(ScriptExecutor2.sampleRate * 1164070869, 16, ScriptExecutor2.stereo ? 2 : 1, true, false);
        this.line = AudioSystem.getSourceDataLine(this.format);
        // samples must be set before init, because its length sizes bytes. A 512-int stereo block
        // becomes 1024 bytes.
        this.bytes = new byte[this.samples.length << 1];
    }

    /** Opens the line with room for the given number of frames and starts it. */
    void configureBuffer(int frames) throws Exception {
        // The size is in bytes: 2048 stereo frames of 4 bytes each are 8192 bytes.
        this.line.open(this.format, frames * this.format.getFrameSize());
        this.line.start();
    }

    @Override
    synchronized void tick() {
        if (this.line == null) {
            return;
        }

        // Frames written to the line but not yet played.
        int queued = (this.line.getBufferSize() - this.line.available()) / this.format.getFrameSize();
        // Writes only whole 256-frame blocks, and only when the line has room for one, so write
        // does not wait for space.
        while (queued + 256 <= this.requestedSize * 1513728603 && this.line.available() >= this.bytes.length) {
            this.mix();
            this.line.write(this.bytes, 0, this.bytes.length);
            queued += 256;
        }
    }

    /**
     * Streams add samples scaled by 256 over 16 bits (a full byte sample at full volume reaches
     * 2^23); the sum is brought back to 16 bits and clipped.
     */
    private void mix() {
        Arrays.fill(this.samples, 0);
        if (this.stream != null) {
            this.stream.write(this.samples, 0, 256);
        }

        this.streams.write(this.samples, 0, 256);
        for (int i = 0; i < this.samples.length; ++i) {
            // Drops the extra 8 bits of the 256 scale. For example, 2^23 becomes 32768, which
            // clips to 32767.
            int value = this.samples[i] >> 8;
            if (value > 32767) {
                value = 32767;
            } else if (value < -32768) {
                value = -32768;
            }

            // Low byte first, matching the little-endian format.
            this.bytes[i << 1] = (byte) value;
            this.bytes[(i << 1) + 1] = (byte) (value >> 8);
        }
    }

    @Override
    public synchronized void attach(SoundNode stream) {
        this.stream = stream;
    }

    @Override
    public synchronized void add(SoundNode stream) {
        this.streams.add(stream);
    }

    /** Closes the line; the player stays silent after. */
    @Override
    public synchronized void clear() {
        // A second call finds line null and does nothing, and tick stops writing.
        if (this.line != null) {
            this.line.close();
            this.line = null;
        }
    }
}
