package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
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
        GameShell.cacheFolder = folder;
        GameClient.userHome = folder.getPath();
        GameClient.worldType = WorldType.rspsType;
    }

    /** Saves the preferences as the client does, then reads them back as it does at start-up. */
    static Interface saveAndLoad(Interface preferences) {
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
        Files.write(new File(folder, "preferences.dat").toPath(), new byte[] {4, 4, 4});
        Interface loaded = ErrorWrapper.loadArchive();
        assertEquals(0, loaded.brightness.getValue());
        assertEquals(127, loaded.musicVolume.getValue());
    }
}
