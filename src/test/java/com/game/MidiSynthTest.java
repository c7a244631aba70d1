/*
 * Plays small MIDI songs, built with javax.sound.midi, through MidiSynthesizer with an instrument
 * in which every key plays one square-wave effect. The tests check note timing, pitch by key, the
 * channel volume controller, recovery from a song that fails to load, and when a song's end shows
 * up in client state. play runs the required order prepare, play, writeSamples, and firstSound and
 * halfPeriod measure the mix it returns. Tests that touch the client's static fields reset or
 * restore them afterwards.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.GameClient;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Music: a standard MIDI file (written here by javax.sound.midi) played by the client's MIDI
 * synthesizer through an instrument whose every key plays one synthesised sound effect.
 */
class MidiSynthTest {

    /**
     * Runs before each test, so every test starts from the same output configuration.
     */
    @BeforeEach
    void output() {
        ScriptExecutor2.configure(false);
    }

    /**
     * The instrument file: no exclusive groups, centre pan, one envelope group without curves,
     * every key's sample pitched for key 60 (offset 60 << 8) and taken from sound effect 0 (flags
     * 1), key volume 64 and instrument volume 64.
     */
    private static byte[] instrument() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0, 10);
        out.write(new byte[128], 0, 128);
        // Only the first of these 128 entries is set, to 60; the rest stay zero.
        byte[] high = new byte[128];
        high[0] = 60;
        out.write(high, 0, 128);
        out.write(new byte[] {1, 63, 63, 0, 0}, 0, 5);
        return out.toByteArray();
    }

    /**
     * Each event is {tick, command, data1, data2} on channel 0; the sequence counts 96 ticks per
     * quarter note and is written as a type 0 MIDI file.
     */
    private static byte[] song(int[]... events) throws InvalidMidiDataException, IOException {
        Sequence sequence = new Sequence(Sequence.PPQ, 96);
        Track track = sequence.createTrack();
        for (int[] event : events) {
            track.add(new MidiEvent(new ShortMessage(event[1], 0, event[2], event[3]), event[0]));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MidiSystem.write(sequence, 0, out);
        return out.toByteArray();
    }

    private static int[] play(byte[] midi, int samples) throws IOException {
        // The effects archive has a single group, so sound effect 0 is the tone from
        // ToneSynthTest.squareTone, and the instrument archive's only group serves program 0.
        Archive effects = MediaTestArchive.of(ToneSynthTest.squareTone(new byte[] {0}));
        MidiSynthesizer synth = new MidiSynthesizer();
        SoundSequence music = new SoundSequence(midi);
        // prepare must succeed before play; it returns false while an instrument the song uses is
        // unavailable, as the last test shows.
        assertTrue(synth.prepare(music, MediaTestArchive.of(instrument()), new SoundLoader(effects, null)));
        synth.play(music, false);
        int[] mix = new int[samples];
        // Fills samples entries from index 0; silence before the note stays 0, which firstSound
        // relies on.
        synth.writeSamples(mix, 0, samples);
        return mix;
    }

    /**
     * Index of the first nonzero sample; on a mix that is all zero it runs past the end and throws
     * ArrayIndexOutOfBoundsException, so it is only used on mixes that sound.
     */
    private static int firstSound(int[] mix) {
        int i = 0;
        while (mix[i] == 0) {
            i++;
        }
        return i;
    }

    /** Samples from start until the sign first changes. */
    private static int halfPeriod(int[] mix, int start) {
        // A zero sample has signum 0, so a zero inside the run ends the count just as a sign
        // change does.
        int i = start;
        while (Integer.signum(mix[i]) == Integer.signum(mix[start])) {
            i++;
        }
        return i - start;
    }

    @Test
    void noteSoundsItsInstrumentAtItsTime() throws Exception {
        // Program change 0 at tick 0 selects the only instrument before the note at tick 48.
        int[] mix = play(song(new int[] {0, ShortMessage.PROGRAM_CHANGE, 0, 0},
                new int[] {48, ShortMessage.NOTE_ON, 60, 127}), 8000);
        // tick 48 at 96 per beat and 120 beats a minute is a quarter second: 5512.5 samples
        int start = firstSound(mix);
        // The tolerance of 1 accepts either rounding of 5512.5.
        assertEquals(5513, start, 1);
        // The square wave starts on its positive half, so halfPeriod measures one whole high half.
        assertTrue(mix[start] > 0);
        // key 60 plays the effect as it is: 26 high samples of its 441 Hz square wave
        assertEquals(26, halfPeriod(mix, start));
    }

    @Test
    void octaveHigherKeyPlaysAtTwiceTheRate() throws Exception {
        // Key 72 is 12 semitones above key 60, which doubles the playback rate and halves the
        // 26-sample half period to 13.
        int[] mix = play(song(new int[] {0, ShortMessage.NOTE_ON, 72, 127}), 200);
        assertEquals(13, halfPeriod(mix, firstSound(mix)));
    }

    @Test
    void channelVolumeControllerSilencesTheChannel() throws Exception {
        // Controller 7 is MIDI channel volume: at 0 all 2000 samples stay 0, while at 127 the
        // note, starting at tick 0, already sounds in sample 0.
        int[] mix = play(song(new int[] {0, ShortMessage.CONTROL_CHANGE, 7, 0},
                new int[] {0, ShortMessage.NOTE_ON, 60, 127}), 2000);
        for (int value : mix) {
            assertEquals(0, value);
        }
        int[] loud = play(song(new int[] {0, ShortMessage.CONTROL_CHANGE, 7, 127},
                new int[] {0, ShortMessage.NOTE_ON, 60, 127}), 2000);
        assertNotEquals(0, loud[0]);
    }

    @Test
    void aSongThatFailsToLoadLeavesTheSynthesizerToTheNextSong() {
        // The music step works on TimerHolder.musicSynthesizer, so a fresh synthesizer is
        // installed there first.
        TimerHolder.musicSynthesizer = new MidiSynthesizer();
        // the tick's music step loading (state 2) a song that is no MIDI file
        AnimationHelper.setCurrentScene(MediaTestArchive.of(new byte[] {1, 2, 3}), 0, 255);
        TimerHolder.dayOfWeekCache = 1770763954;
        // A song that fails to parse must make the load report false rather than throw, so the
        // next song can still be started.
        assertFalse(WindowMode.tryLoadScene());
        // the next song fades the synthesizer's volume out over 5 ticks, then loads (state 1)
        ScriptCommands.startTimer(5, MediaTestArchive.of(new byte[] {0}), 0, 255, new PlayerMover());
        assertEquals(1, TimerHolder.dayOfWeekCache * 617004265);
        // These shared fields are reset so later tests don't inherit the queued song and its
        // state.
        TimerHolder.dayOfWeekCache = 0;
        TimerHolder.pendingQueue = null;
        LoadCallback.active = null;
    }

    @Test
    void theServerHearsASongHasEndedOnlyOnceItHasEnded() throws Exception {
        // Both values are replaced below and put back in the finally block.
        Interface preferences = Client.localPlayerState;
        SeedGenerator cipher = GameClient.gameConnection.remoteAddress;
        try {
            Client.localPlayerState = new Interface(WorldType.rspsType);
            // The connection gets a cipher of its own for the test.
            GameClient.gameConnection.remoteAddress = new SeedGenerator(new int[4]);
            MidiSynthesizer synth = TimerHolder.musicSynthesizer = new MidiSynthesizer();
            SoundSequence music = new SoundSequence(song(new int[] {0, ShortMessage.NOTE_ON, 60, 127}));
            synth.prepare(music, MediaTestArchive.of(instrument()),
                    new SoundLoader(MediaTestArchive.of(ToneSynthTest.squareTone(new byte[] {0})), null));
            synth.play(music, false);
            SceneQueue.lastTime = 1821 * -184109511;
            // While the song plays, lastTime keeps the 1821 set before the call; once the
            // synthesizer is stopped, the same call changes it to -1.
            com.rs.NpcModelSlot.updateSoundsAndMenu();
            assertEquals(1821, SceneQueue.lastTime * -1256171511);
            synth.stop();
            com.rs.NpcModelSlot.updateSoundsAndMenu();
            assertEquals(-1, SceneQueue.lastTime * -1256171511);
        } finally {
            // The connection is flushed while the test's cipher is still installed; only then are
            // the saved cipher and preferences put back.
            GameClient.gameConnection.flush();
            GameClient.gameConnection.remoteAddress = cipher;
            Client.localPlayerState = preferences;
        }
    }

    @Test
    void sequenceIsNotReadyWhileAnInstrumentIsMissing() throws Exception {
        Archive effects = MediaTestArchive.of(ToneSynthTest.squareTone(new byte[] {0}));
        SoundSequence music = new SoundSequence(song(new int[] {0, ShortMessage.PROGRAM_CHANGE, 5, 0},
                new int[] {0, ShortMessage.NOTE_ON, 60, 127}));
        // program 5 has no instrument file
        assertFalse(new MidiSynthesizer().prepare(music, MediaTestArchive.of(instrument()), new SoundLoader(effects, null)));
        assertTrue(music.instrumentKeys != null, "the keys are kept for the next try");
    }
}
