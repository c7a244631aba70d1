/*
 * Runs a background thread that connects to the Discord rich-presence client and keeps the shown
 * status in step with the logged-in name. setUsername records the name and raises a flag. The
 * thread polls that flag every 100 ms and sends a new presence when it is set, and the client's
 * callback sends one too. init must run first, because it creates the client that the thread and
 * updatePresence use.
 */
package com.game;

import com.b.a.a_2;

import java.time.OffsetDateTime;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.ClientUI;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.debug.DebugPlugin;

public final class DiscordPresence extends Thread {

    /**
     * Updates the window title at once, but the presence is sent later by the thread, not here.
     */
    public static void setUsername(String name) {
        ClientUI.updateTitle(name);

        loggedInName = name;
        updatePending.set(true);
    }

    private static String loggedInName = null;
    private static a_2 discordClient = null;

    /**
     * Set by setUsername and cleared by the thread with compareAndSet, so several name changes
     * made between two polls cause one update.
     */
    private static final AtomicBoolean updatePending = new AtomicBoolean(false);

    @Override
    public final void run() {
        // Registers a callback that sends the presence whenever the client invokes it.
        discordClient.sp = new com.a.a.a.n.b() {

            @Override
            public final void ak() {
                updatePresence();
            }
        };

        int connectionAttempts = 0;

        // connectionAttempts rises before each connect call, successful or not, so three
        // connections in one run end the loop just as three failures do.
        while (!ClientConstants.discordDisabled && connectionAttempts < 3) {
            if (discordClient.sn == a_2.b.DISCONNECTED
                    || discordClient.sn == a_2.b.CLOSED
                    || discordClient.sn == a_2.b.CREATED) {
                try {
                    connectionAttempts += 1;
                    discordClient.fD(new com.caldavio.rpc.entities.ReleaseChannel[0]);
                } catch (Throwable throwable) {
                    if (PluginManager.isEnabled(DebugPlugin.class)) {
                        throwable.printStackTrace();;
                    }

                    System.out.println(
                            "Unable to connect to Discord. Attempting to reconnect... " + connectionAttempts + " / 3");

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ignored) {
                    }
                    // Skips the update check and goes straight to another connection attempt after
                    // the 3-second wait.
                    continue;
                }
            }

            if (updatePending.compareAndSet(true, false)) {
                updatePresence();
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Setting discordDisabled makes any later init call return without starting a thread.
        if (connectionAttempts >= 3) {
            ClientConstants.discordDisabled = true;
            System.out.println("Unable to connect to Discord. Discord integration disabled.");
        }
    }

    public static void init() {
        if (ClientConstants.discordDisabled) {
            return;
        }

        discordClient = new a_2();
        new DiscordPresence().start();
    }

    /**
     * Chooses the details line from loggedInName, where null or empty shows the title-screen text.
     * The start timestamp is taken anew on every call, so each update restarts the elapsed time.
     * Any failure is printed and swallowed.
     */
    static void updatePresence() {
        if (discordClient == null) {
            return;
        }

        try {
            com.caldavio.rpc.entities.RichPresence.RichPresenceBuilder builder = new com.caldavio.rpc.entities.RichPresence.RichPresenceBuilder();
            builder.state = "server.example";

            String details = loggedInName != null && !loggedInName.isEmpty() ? "Logged in as: " + loggedInName : "At title screen.";

            builder.details = details;

            OffsetDateTime time = OffsetDateTime.now();
            builder.startTimestamp = time;

            builder.largeImage("logo", "Example RSPS").smallImage("ptb-small", "server.example");

            discordClient.a(builder.build());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
