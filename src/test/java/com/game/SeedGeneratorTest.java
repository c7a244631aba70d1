/*
 * Points the home folder, search roots and labels at a temp directory, runs
 * SeedGenerator.initRandomStore, and checks which random.dat it opened through
 * CounterState.randomStore. With no file anywhere, a one-byte file is created in home. With a file
 * under roots/.file_store_0, that file is opened and nothing is created in home. closeStore closes
 * the opened file after each test and clears the static field.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.rs.GameClient;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The random seed file (random.dat): found in the home folder or under a search root, else
 * created in the home folder.
 */
class SeedGeneratorTest {

    @TempDir
    Path home;

    @BeforeEach
    void useTempHome() {
        // As GameShell.launch() leaves them: the home with a trailing slash, roots and labels.
        GameClient.userHome = home + "/";
        CacheSearchPaths.names = new String[]{home + "/roots/", GameClient.userHome};
        ClientDetails.labelNames = new String[]{"ZEAH0", ".file_store_0"};
        // Each test starts without an open store.
        CounterState.randomStore = null;
    }

    @AfterEach
    void closeStore() throws Exception {
        if (CounterState.randomStore != null) {
            CounterState.randomStore.close();
            CounterState.randomStore = null;
        }
    }

    @Test
    void withoutAnyFileItIsCreatedInTheHomeFolder() throws Exception {
        SeedGenerator.initRandomStore();
        // The created file holds a single 0xFF byte, and the open store sees length 1.
        assertArrayEquals(new byte[]{(byte) 0xFF}, Files.readAllBytes(home.resolve("random.dat")));
        assertEquals(1, CounterState.randomStore.length());
    }

    @Test
    void aFileUnderALabelledSearchRootIsUsed() throws Exception {
        File labelled = home.resolve("roots/.file_store_0").toFile();
        labelled.mkdirs();
        // 24 zero bytes give a length that tells this file apart from a newly created one.
        Files.write(new File(labelled, "random.dat").toPath(), new byte[24]);
        SeedGenerator.initRandomStore();
        assertEquals(24, CounterState.randomStore.length());
        // No random.dat appears in home, so finding the labelled file skips creation.
        assertFalse(home.resolve("random.dat").toFile().exists());
    }
}
