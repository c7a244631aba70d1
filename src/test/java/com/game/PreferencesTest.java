/*
 * Round-trips preferences and saved variables through files in a temporary folder.
 * WorldUpdater.saveState writes the preferences and ErrorWrapper.loadArchive reads them into a new
 * Interface; DisplayTarget.savePreferences and ClientUtil.loadDataFile do the same for the
 * variables flagged to persist. The cases cover stored values, out-of-range values that fall back
 * to defaults on read, a truncated file, the window mode chosen by script instruction 176, and a
 * first start with no files.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Panel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.rs.GameClient;
import com.rs.GameShell;

class PreferencesTest {

    @TempDir
    File folder;

    @BeforeEach
    void useTempFolder() {
        // The cache folder and the user home both point at the temp folder, so every read and
        // write in these tests stays inside it.
        GameShell.cacheFolder = folder;
        GameClient.userHome = folder.getPath();
        GameClient.worldType = WorldType.rspsType;
    }

    /** Saves the preferences as the client does, then reads them back as it does at start-up. */
    static Interface saveAndLoad(Interface preferences) {
        // saveState takes no argument; the preferences to save are supplied through this static
        // field, so it must be set first.
        Client.localPlayerState = preferences;
        WorldUpdater.saveState();
        return ErrorWrapper.loadArchive();
    }

    @Test
    void savedSettingsLoadBack() {
        Interface preferences = new Interface(WorldType.rspsType);
        preferences.setOption(preferences.brightness, 3);
        preferences.setOption(preferences.musicVolume, 64);
        preferences.setOption(preferences.roofs, 1);

        Interface loaded = saveAndLoad(preferences);

        assertEquals(3, loaded.brightness.getValue());
        assertEquals(64, loaded.musicVolume.getValue());
        assertEquals(1, loaded.roofs.getValue());
        // soundVolume was never set, so it loads as its default, 127.
        assertEquals(127, loaded.soundVolume.getValue());
    }

    @Test
    void outOfRangeStoredValuesFallBackToTheDefaults() {
        Interface preferences = new Interface(WorldType.rspsType);
        // apply stores without a range check; the checks run when the file is read back
        preferences.setOption(preferences.musicVolume, 200); // 0..127, default 127
        preferences.setOption(preferences.qualitySetting, 9); // 0..4, default 2 at hardware tier 0
        preferences.setOption(preferences.audio, 2);          // 0..1, default 1

        Interface loaded = saveAndLoad(preferences);

        assertEquals(127, loaded.musicVolume.getValue());
        assertEquals(2, loaded.qualitySetting.getValue());
        assertEquals(1, loaded.audio.typeId * -1598873795);
    }

    @Test
    void aShortPreferencesFileGivesTheDefaults() throws Exception {
        // Three bytes are too short for a preferences record, so loading yields the defaults:
        // brightness 0 and music 127.
        Files.write(new File(folder, "preferences.dat").toPath(), new byte[] {4, 4, 4});
        Interface loaded = ErrorWrapper.loadArchive();
        assertEquals(0, loaded.brightness.getValue());
        assertEquals(127, loaded.musicVolume.getValue());
    }

    @Test
    void theWindowModeChosenByInstruction176IsTheOneTheNextStartRestores() {
        // The static container is swapped for a fresh Panel, and it and alternateMode are restored
        // in finally, so later tests see the earlier state.
        java.awt.Container previousContainer = ScriptOps2_Unused.container;
        try {
            ScriptOps2_Unused.container = new Panel(null);
            Client.localPlayerState = new Interface(WorldType.rspsType);
            // Mode 2, then mode 1: each run pushes the mode and calls instruction 176, which must
            // both switch the client mode and save it for the next start.
            for (int mode : new int[] {2, 1}) {
                ScriptRunner.executeScript(ClientScriptTest.decode(new int[][] {{ClientScriptTest.PUSH_INT, mode},
                        {176, 0}, {ClientScriptTest.RETURN, 0}}), SlotType.acquireFrame());
                assertEquals(mode, ScriptState2.getClientMode());
                // read back as the loading step restores it, and as full screen falls back to it
                Interface loaded = ErrorWrapper.loadArchive();
                assertEquals(mode, loaded.displayOption.getMode());
                assertEquals(mode, loaded.displayModeSetting.getDisplayMode());
            }
        } finally {
            ScriptOps2_Unused.container = previousContainer;
            GameClient.alternateMode = false;
        }
    }

    @Test
    void theSavedVariablesAreWrittenAndReadBackAtTheNextStart() {
        UpdateSync.scratch = new int[3000];
        CacheMode.visibleFlags = new boolean[3000];
        // what the loading step leaves: two variables kept between starts, counted
        CacheMode.visibleFlags[5] = CacheMode.visibleFlags[700] = true;
        GameClient.visibleCount = 2 * 1273319593;
        UpdateSync.scratch[5] = 42;
        UpdateSync.scratch[6] = 9;
        UpdateSync.scratch[700] = -70000;
        GameClient.savePending = true;
        // savePreferences writes the flagged variables and clears savePending.
        DisplayTarget.savePreferences();
        assertFalse(GameClient.savePending);

        // A fresh array means the loaded values can only come from the file. Variable 6 was not
        // flagged and reads 0, and -70000 comes back intact.
        UpdateSync.scratch = new int[3000];
        ClientUtil.loadDataFile();
        assertEquals(42, UpdateSync.scratch[5]);
        assertEquals(0, UpdateSync.scratch[6]);
        assertEquals(-70000, UpdateSync.scratch[700]);
    }

    @Test
    void aFirstStartWithNoFilesKeepsTheDefaultsWithoutATrace() {
        UpdateSync.scratch = new int[] {7};
        CacheMode.visibleFlags = new boolean[] {true};
        // System.err is captured to show that neither read prints anything.
        PrintStream previousErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err));
        try {
            // each read makes its file, empty
            Interface loaded = ErrorWrapper.loadArchive();
            ClientUtil.loadDataFile();
            assertEquals(127, loaded.musicVolume.getValue());
            // With no data file present, the variable keeps its 7 rather than being reset.
            assertEquals(7, UpdateSync.scratch[0]);
        } finally {
            System.setErr(previousErr);
        }
        assertEquals("", err.toString());
    }
}
