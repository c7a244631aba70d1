/*
 * Stand-in for a sound device, for a machine that has none: a javax.sound.sampled mixer provider
 * (registered as a service in META-INF/services) whose one mixer gives source data lines that
 * write the PCM they are given to a file, target/sound/line-N.pcm under the working folder, N
 * counting the lines opened from 0. A line takes bytes as a device does: into a buffer of the size
 * it was opened with, which empties at the format's frame rate while the line runs. Java Sound
 * takes this mixer only where the standard setting names its provider
 * (-Djavax.sound.sampled.SourceDataLine=sound.FileMixerProvider); otherwise it offers none, and a
 * desktop keeps its own device.
 */
package sound;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Gives Java Sound one mixer whose source data lines write their PCM to numbered files and pace
 * the writes by a clock that runs at the frame rate. Unlike a device mixer, it takes any format
 * and buffer size its lines are opened with and sends no line events.
 */
public final class FileMixerProvider extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("File", "stand-in", "Writes each line's PCM to a file", "1") {
    };
    private static final Mixer MIXER = new FileMixer();
    /** Where the files go. */
    static final Path FOLDER = Path.of("target", "sound");
    private static final AtomicInteger LINES = new AtomicInteger();

    /** The mixer, where the setting names this provider; none otherwise. */
    @Override
    public Mixer.Info[] getMixerInfo() {
        String chosen = System.getProperty("javax.sound.sampled.SourceDataLine", "");
        String name = FileMixerProvider.class.getName();
        return chosen.equals(name) || chosen.startsWith(name + "#") ? new Mixer.Info[] {INFO} : new Mixer.Info[0];
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (!this.isMixerSupported(info)) {
            throw new IllegalArgumentException("no mixer " + info);
        }
        return MIXER;
    }

    /** Gives any number of source data lines; nothing else. */
    private static final class FileMixer implements Mixer {
        private static final Line.Info SOURCE = new Line.Info(SourceDataLine.class);

        @Override
        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        @Override
        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] {SOURCE};
        }

        @Override
        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return this.isLineSupported(info) ? this.getSourceLineInfo() : new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        @Override
        public boolean isLineSupported(Line.Info info) {
            return info.getLineClass() == SourceDataLine.class;
        }

        @Override
        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!this.isLineSupported(info)) {
                throw new IllegalArgumentException("no line " + info);
            }
            return new FileLine(info);
        }

        @Override
        public int getMaxLines(Line.Info info) {
            return this.isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        /**
         * Open lines are not reported here, unlike a device mixer, whose getSourceLines lists the
         * source lines it has open.
         */
        @Override
        public Line[] getSourceLines() {
            return new Line[0];
        }

        @Override
        public Line[] getTargetLines() {
            return new Line[0];
        }

        @Override
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("no synchronisation");
        }

        @Override
        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("no synchronisation");
        }

        @Override
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        @Override
        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        /**
         * Opening and closing do nothing and isOpen is always true in this stub, whereas a Java
         * Sound mixer starts closed.
         */
        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no control " + control);
        }

        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }

    /** A line writing to its own file; the bytes written count as played at the frame rate. */
    private static final class FileLine implements SourceDataLine {
        private final Line.Info info;
        private AudioFormat format;
        private int bufferSize;
        private OutputStream file;
        private boolean running;
        private long written;
        private double played;
        private long clock;

        FileLine(Line.Info info) {
            this.info = info;
        }

        /** Counts as played what the frame rate has taken since the last look, up to what was written. */
        private void advance() {
            long now = System.nanoTime();
            if (this.running) {
                double rate = this.format.getFrameRate() * this.format.getFrameSize();
                this.played = Math.min(this.written, this.played + (now - this.clock) * rate / 1e9);
            }
            this.clock = now;
        }

        /** Bytes written and not yet played, in whole frames. */
        private int queued() {
            this.advance();
            int frame = this.format.getFrameSize();
            return (int) (this.written - (long) (this.played / frame) * frame);
        }

        @Override
        public synchronized void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            if (this.file != null) {
                return;
            }
            try {
                Files.createDirectories(FOLDER);
                this.file = Files.newOutputStream(FOLDER.resolve("line-" + LINES.getAndIncrement() + ".pcm"));
            } catch (IOException e) {
                throw (LineUnavailableException) new LineUnavailableException(e.toString()).initCause(e);
            }
            this.format = format;
            this.bufferSize = bufferSize - bufferSize % format.getFrameSize();
            this.written = 0;
            this.played = 0;
        }

        /** A buffer of half a second. */
        @Override
        public void open(AudioFormat format) throws LineUnavailableException {
            this.open(format, (int) (format.getFrameRate() / 2) * format.getFrameSize());
        }

        /** CD sound: 44100 Hz, 16 bits, stereo. */
        @Override
        public void open() throws LineUnavailableException {
            this.open(new AudioFormat(44100, 16, 2, true, false));
        }

        /** Writes whole frames to the file, then waits while the buffer holds more than its size. */
        @Override
        public synchronized int write(byte[] bytes, int offset, int length) {
            if (this.file == null) {
                return 0;
            }
            // A length that is not whole frames is cut down to whole frames, where
            // SourceDataLine.write throws IllegalArgumentException.
            length -= length % this.format.getFrameSize();
            try {
                this.file.write(bytes, offset, length);
                this.written += length;
                // A stopped line takes all the bytes and returns at once, where a SourceDataLine
                // blocks until all the requested bytes are written.
                while (this.running && this.queued() > this.bufferSize) {
                    this.wait(1);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return length;
        }

        @Override
        public synchronized void drain() {
            try {
                while (this.running && this.queued() > 0) {
                    this.wait(1);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public synchronized void flush() {
            this.advance();
            this.played = this.written;
        }

        @Override
        public synchronized void start() {
            this.advance();
            this.running = true;
        }

        @Override
        public synchronized void stop() {
            this.advance();
            this.running = false;
        }

        @Override
        public synchronized boolean isRunning() {
            return this.running;
        }

        @Override
        public synchronized boolean isActive() {
            return this.running && this.file != null && this.queued() > 0;
        }

        @Override
        public AudioFormat getFormat() {
            return this.format;
        }

        @Override
        public int getBufferSize() {
            return this.bufferSize;
        }

        @Override
        public synchronized int available() {
            return this.file == null ? 0 : Math.max(0, this.bufferSize - this.queued());
        }

        @Override
        public int getFramePosition() {
            return (int) this.getLongFramePosition();
        }

        @Override
        public synchronized long getLongFramePosition() {
            if (this.file == null) {
                return 0;
            }
            this.advance();
            return (long) (this.played / this.format.getFrameSize());
        }

        @Override
        public long getMicrosecondPosition() {
            return this.file == null ? 0 : (long) (this.getLongFramePosition() * 1e6 / this.format.getFrameRate());
        }

        @Override
        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        @Override
        public Line.Info getLineInfo() {
            return this.info;
        }

        @Override
        public synchronized void close() {
            if (this.file != null) {
                try {
                    this.file.close();
                } catch (IOException e) {
                }
                this.file = null;
            }
            this.running = false;
        }

        @Override
        public synchronized boolean isOpen() {
            return this.file != null;
        }

        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no control " + control);
        }

        /**
         * Listeners get no OPEN, START, STOP or CLOSE events from this line, unlike a Java Sound
         * line.
         */
        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }
}
