package com.game;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Discord presence thread gives up, and turns the integration off, after three failed
 * connects when no Discord client runs.
 */
class DiscordPresenceTest {

    static {
        // The thread asks the plugin manager, which keeps its file under the home folder.
        try {
            // Set in the static initializer, so the home folder points at a fresh temporary
            // directory before any test in this class runs.
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @AfterEach
    void enableAgain() {
        // The flag is static; left set, it would keep init from starting a thread in any later
        // test.
        ClientConstants.discordDisabled = false;
        System.clearProperty("discord.client.id");
    }

    private static List<Thread> presenceThreads() {
        // Threads are found by their type, since init hands none back.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof DiscordPresence).collect(Collectors.toList());
    }

    @Test
    void givesUpAfterThreeFailedConnects() throws Exception {
        System.setProperty("discord.client.id", "1");
        DiscordPresence.init();
        List<Thread> threads = presenceThreads();
        assertFalse(threads.isEmpty());
        Thread thread = threads.get(0);
        // The thread waits three seconds after each failure; waking it early skips the wait.
        long end = System.currentTimeMillis() + 10000;
        // Bounded at ten seconds, so a thread that never gives up fails the assertion below
        // instead of hanging the run.
        while (thread.isAlive() && System.currentTimeMillis() < end) {
            thread.interrupt();
            thread.join(20);
        }
        assertFalse(thread.isAlive());
        assertTrue(ClientConstants.discordDisabled);
        // Once disabled, init starts nothing.
        DiscordPresence.init();
        assertTrue(presenceThreads().isEmpty());
    }
}
