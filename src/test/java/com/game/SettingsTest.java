package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The stored preferences (Interface): one byte per setting, each setting checked by its own rule
 * when read back, and values set through StateMachine.update unless the setting refuses them.
 */
class SettingsTest {

    // Positions counted from the end of the stored bytes (the typed settings follow the plain ones).
    private static final int MUSIC = 17, BRIGHTNESS = 13, CPU = 11, LOGIN_SESSION = 7;

    @Test
    void storedValuesAreReadBackAndOutOfRangeOnesReset() {
        // The encoded defaults, edited at chosen positions below.
        byte[] bytes = new Interface(WorldType.rspsType).encode().data.clone();
        int n = bytes.length;
        bytes[n - MUSIC] = 40;
        bytes[n - BRIGHTNESS] = 4;  // the highest of the five brightness states
        bytes[n - CPU] = 2;         // a channel setting holds only 0 or 1
        // Read back with the same world type it was written with.
        Interface prefs = new Interface(new ByteStream(bytes), WorldType.rspsType);
        assertEquals(40, prefs.musicVolume.getValue());
        assertEquals(4, prefs.brightness.getValue());
        // The out-of-range channel value 2 is reset to 1.
        assertEquals(1, prefs.cpuUsage.getValue());
        byte[] expected = bytes.clone();
        expected[n - CPU] = 1;
        // Only the reset byte differs on re-encoding, so values in range come back as they were
        // read.
        assertArrayEquals(expected, prefs.encode().data);
    }

    @Test
    void fiveStateSettingResetsAboveFourToZero() {
        byte[] bytes = new Interface(WorldType.rspsType).encode().data.clone();
        bytes[bytes.length - BRIGHTNESS] = 5;
        // Unlike the channel setting, an out-of-range brightness falls back to 0.
        assertEquals(0, new Interface(new ByteStream(bytes), WorldType.rspsType).brightness.getValue());
    }

    @Test
    void aSettingWithStatusThreeRefusesNewValues() {
        // The session setting only applies to the first world type: elsewhere it is forced to 1
        // and every value is refused.
        Interface other = new Interface(WorldType.stellarDawnType);
        other.setOption(other.loginSession, 0);
        assertEquals(1, other.loginSession.getValue());
        Interface own = new Interface(WorldType.rspsType);
        own.setOption(own.loginSession, 0);
        assertEquals(0, own.loginSession.getValue());
    }
}
