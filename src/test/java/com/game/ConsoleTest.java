package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.rs.GameClient;
import com.rs.GameShell;

/** The developer console's tick: the typed line edited, run or sent, and recalled. */
class ConsoleTest {

    /** Hands the console tick these typed keys, as the key pass of the tick leaves them. */
    static void type(KeyEvent... keys) {
        // The keys fill the array from slot 0 and the count is set to match, so the tick reads
        // exactly these events and nothing left from an earlier call.
        System.arraycopy(keys, 0, GameClient.typedKeyEvents, 0, keys.length);
        GameClient.typedKeyCount = keys.length * 1498865319;
        ClientFlags.updateConsole();
    }

    /**
     * Only the key code and the typed character vary between the events these tests build.
     */
    static KeyEvent key(int code, char c) {
        return new KeyEvent(2, code, c, 0, 0L);
    }

    /**
     * Everything up to and including the first ": " is cut off. If a row has no ": ", indexOf
     * gives -1 and the text is read from index 1.
     */
    static String line(int index) {
        String line = SceneFlags.nameList[index];
        return line.substring(line.indexOf(": ") + 2);
    }

    @Test
    void aTypedLineIsEditedThenRunAsADebugCommandOrSentToTheServerAndRecalled() throws Exception {
        // The game state is shared static state that this test sets to 0, so it is saved here and
        // put back in the finally block.
        int previousState = GameClient.gameState;
        GameSessionTest.Received sent = new GameSessionTest.Received();
        try {
            // the rows are measured in the plain font, which the loading step leaves
            ObjectSpawnEffect.cacheHolder = DateSetting.calendarSource = new Font(new byte[2 + 256 + 5]);
            Console.create();
            Console.open = true;
            GameShell.frameTime = 50 * -863758789;

            // "50", Backspace, Enter: debug command 5 prints the frame rate
            type(key(20, '5'), key(25, '0'), key(85, '\b'), key(84, '\n'));
            // The newest row sits at index 0: the echo of the command is at 1 and its output at 0.
            assertEquals("--> 5", line(1));
            assertEquals("50", line(0));
            assertEquals("", SceneFlags.lastName);

            // any other line goes to the server as a command, in game on the game connection
            GameClient.gameState = 0;
            GameClient.gameConnection.connect(sent, "server");
            GameClient.gameConnection.remoteAddress = new SeedGenerator(new int[4]);
            type(key(67, 'v'), key(36, 'i'), key(37, 'p'), key(84, '\n'));
            // The flush makes the written bytes reach the receiver before they are read back.
            GameClient.gameConnection.flush(-1252759839);
            // 118, 105, 112 are "vip" in ASCII, followed by a 0 terminator; the 4 before them
            // equals the count of those four bytes.
            assertEquals("[7, 4, 118, 105, 112, 0]", Arrays.toString(sent.sent.toByteArray()));

            // Up goes back through the lines run, newest first; Down comes forward again
            type(key(104, '\0'));
            // The history stores the line as edited, so the earlier entry comes back as "5" and
            // not "50".
            assertEquals("vip", SceneFlags.lastName);
            type(key(104, '\0'));
            assertEquals("5", SceneFlags.lastName);
            type(key(105, '\0'));
            assertEquals("vip", SceneFlags.lastName);
            assertTrue(Console.isOpen());
        } finally {
            // Closing the console and resetting the writer keeps this state out of later tests.
            Console.close();
            GameClient.gameConnection.resetWriter();
            GameClient.gameState = previousState;
        }
    }
}
