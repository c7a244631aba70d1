package com.rs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.CacheSearchPaths;
import com.game.ClientDetails;
import com.game.TextureNameResolver;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GameShell's cache folder: the location file in the home folder, the search roots, the
 * fallback under the home folder, moving to a new folder, and the write test on each file.
 */
class CacheFolderTest {

    @TempDir
    Path home;

    @BeforeEach
    void useTempHome() {
        // launch() sets these before resolving the folder: the home with a trailing slash, the
        // search roots (home among them) and the folder labels.
        GameClient.userHome = home + "/";
        // A label folder holding a game folder under any root is found, as
        // roots/.file_store_0/game shows.
        CacheSearchPaths.names = new String[]{home + "/roots/", GameClient.userHome};
        ClientDetails.labelNames = new String[]{"ZEAH0", ".file_store_0"};
    }

    private static File resolve(int attempt) throws Exception {
        // Both methods are private and reached by reflection, so a rename or a changed signature
        // fails only at run time.
        Method method = GameShell.class.getDeclaredMethod("resolveCacheDir", String.class, String.class, int.class);
        method.setAccessible(true);
        // The two names form the folder suffix game/live and the location file name
        // game_cl_game_live.dat.
        return (File) method.invoke(null, "game", "live", attempt);
    }

    private static boolean writable(File file, boolean deleteAfter) throws Exception {
        Method method = GameShell.class.getDeclaredMethod("checkWritable", File.class, boolean.class);
        method.setAccessible(true);
        return (Boolean) method.invoke(null, file, deleteAfter);
    }

    @Test
    void withNothingStoredTheFolderIsUnderHomeAndItsLocationIsStored() throws Exception {
        File folder = resolve(0);
        // Attempt 0 adds no number to .game_cache, while attempt 1 uses .game_cache1.
        assertEquals(home.resolve(".game_cache/game/live").toFile(), folder);
        // Location file: version 2, no old path, then the path as a 0-terminated string.
        byte[] stored = Files.readAllBytes(home.resolve("game_cl_game_live.dat"));
        byte[] path = folder.getPath().getBytes(StandardCharsets.ISO_8859_1);
        assertEquals(2, stored[0]);
        assertEquals(0, stored[1]);
        byte[] text = new byte[path.length];
        System.arraycopy(stored, 2, text, 0, path.length);
        assertArrayEquals(path, text);
        // The terminating 0 directly after the path.
        assertEquals(0, stored[2 + path.length]);
        // Each retry has its own location file and folder.
        assertEquals(home.resolve(".game_cache1/game/live").toFile(), resolve(1));
    }

    @Test
    void aLabelledFolderUnderASearchRootIsFoundAndThenReadBackFromTheLocationFile() throws Exception {
        File found = home.resolve("roots/.file_store_0/game").toFile();
        found.mkdirs();
        assertEquals(found, resolve(0));
        assertFalse(new File(found, "Zeah.dat").exists());
        // Once stored, the location file decides without a search.
        CacheSearchPaths.names = new String[0];
        assertEquals(found, resolve(0));
        // A stored folder that is gone is dropped.
        found.delete();
        assertEquals(home.resolve(".game_cache/game/live").toFile(), resolve(0));
    }

    @Test
    void aNewFolderTakesOverTheFilesOfTheOldOne() throws Exception {
        File old = resolve(0);
        old.mkdirs();
        // The move starts from GameShell.cacheFolder, so it points at the old folder first.
        GameShell.cacheFolder = old;
        Files.write(new File(old, "main_file_cache.dat2").toPath(), new byte[]{1, 2, 3});
        File fresh = home.resolve("fresh").toFile();
        fresh.mkdirs();
        assertTrue(GameShell.setCacheDirectory(fresh));
        assertEquals(0, fresh.listFiles().length);
        assertEquals(fresh, resolve(0));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(fresh, "main_file_cache.dat2").toPath()));
        assertFalse(new File(old, "main_file_cache.dat2").exists());
    }

    @Test
    void onlyAnExistingEmptyFolderIsAccepted() throws Exception {
        resolve(0);
        File full = home.resolve("full").toFile();
        full.mkdirs();
        Files.write(new File(full, "x").toPath(), new byte[]{7});
        assertFalse(GameShell.setCacheDirectory(full));
        assertFalse(GameShell.setCacheDirectory(home.resolve("missing").toFile()));
        // An existing plain file is refused as well.
        assertFalse(GameShell.setCacheDirectory(new File(full, "x")));
    }

    @Test
    void theWriteTestKeepsTheFileAndFailsOnWhatCannotBeOpened() throws Exception {
        File file = home.resolve("data").toFile();
        Files.write(file.toPath(), new byte[]{42, 43});
        assertTrue(writable(file, false));
        assertArrayEquals(new byte[]{42, 43}, Files.readAllBytes(file.toPath()));
        // With deleteAfter, the file is removed after the test opens it.
        assertTrue(writable(file, true));
        assertFalse(file.exists());
        // A directory cannot be opened as a file, so the write test fails.
        assertFalse(writable(home.toFile(), false));
    }
}
