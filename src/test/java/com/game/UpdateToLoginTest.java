package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.AudioHolder;
import com.rs.GameClient;
import com.rs.NpcType;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.Arrays;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.StandInServer;
import utils.plugins.Plugin;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.wasd.KeyRemappingPlugin;
import utils.plugins.impl.infobox.InfoBox;
import utils.plugins.impl.infobox.InfoBoxManagerPlugin;

/**
 * From "Checking for updates" to the login screen: the client, ticked as the shell ticks it,
 * connects to the stand-in server, fetches and checks the cache into a fresh disk cache and runs
 * every loading step to game state 19; there a song of the cache plays on the sound device stand-in.
 * From there it logs in to the game and out again by the game frame's button, twice, the first time
 * after switching to the resizable mode in a larger window.
 */
class UpdateToLoginTest {

    @TempDir
    Path dir;

    @Test
    void theClientLoadsToTheLoginScreenWhereItsSongPlaysAndLogsInAndOutTwice() throws Exception {
        // A new RSA key pair on each run: the client gets the public exponent and modulus, the
        // server gets the private key, so both sides of the login encryption agree.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair key = generator.generateKeyPair();
        EntityLookup.exponent = ((RSAPublicKey) key.getPublic()).getPublicExponent();
        EntityLookup.modulus = ((RSAPublicKey) key.getPublic()).getModulus();
        // Java Sound takes its default source data line provider from this property, which points
        // it at the test device.
        System.setProperty("javax.sound.sampled.SourceDataLine", MixerTest.DEVICE);
        // Lines left by an earlier test would count in the line total asserted below.
        MixerTest.clearLines();
        try (ServerSocket server = StandInServer.open((RSAPrivateKey) key.getPrivate())) {
            // accept blocks until the client connects, so it runs on its own daemon thread; an
            // IOException there only means the socket was closed at the end.
            Thread accept = new Thread(() -> {
                try {
                    StandInServer.accept(server);
                } catch (IOException closed) {
                }
            });
            accept.setDaemon(true);
            accept.start();

            // What GameShell.launch and GameClient.initialise set up, less the window.
            GameClient.dataStore = this.store("main_file_cache.dat2");
            GameClient.indexStore = this.store("main_file_cache.idx255");
            // There are 37 index stores, idx0 to idx36.
            UiElement.menuItems = new CachedStore[37];
            for (int index = 0; index < 37; index++) {
                UiElement.menuItems[index] = this.store("main_file_cache.idx" + index);
            }
            BaseLocObject.renderCache = new LogWriter();
            TaskWorker.js5Client = new BufferedConnection();
            Client.localPlayerState = new Interface(WorldType.rspsType);
            // Headless, a canvas has no graphics of its own: this one draws into an image.
            BufferedImage screen = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
            ClientCanvas.sharedCanvas = new Canvas() {
                @Override
                public Graphics getGraphics() {
                    return screen.getGraphics();
                }
            };
            // The canvas is sized after it is added to the 765 x 503 container, matching the image
            // it draws into.
            ScriptOps2_Unused.container = new Panel(null);
            ScriptOps2_Unused.container.setSize(765, 503);
            ScriptOps2_Unused.container.add(ClientCanvas.sharedCanvas);
            ClientCanvas.sharedCanvas.setSize(765, 503);
            KeyboardHolder.keyboard = KeyboardFactory.create(ClientCanvas.sharedCanvas);
            Globals.mouse = com.rs.GameShell.createGraphics(ClientCanvas.sharedCanvas);
            WorldSelection.activeWorld = new World();
            ScenePicker.regionData = new byte[50][];
            GameClient.loginSessionToken = "";
            WidgetDescriptor.sharedBuffer = new TaskWorker();
            Thread loader = new Thread(WidgetDescriptor.sharedBuffer);
            // Daemon so the loader cannot keep the JVM alive after the test.
            loader.setDaemon(true);
            loader.start();
            EntityDefinition.lastMessage = System.getProperty("java.vendor");
            BitMask.defaultLabel = System.getProperty("java.version");
            SystemInfo.label = System.getProperty("os.name");
            ClientStateUpdate.sharedName = SystemInfo.label.toLowerCase();
            ParticleRegistry.path = System.getProperty("os.arch").toLowerCase();
            LookupTables.label = System.getProperty("os.version").toLowerCase();

            // processGameTick is private; reflection calls it the way the shell's loop would.
            Method tick = GameClient.class.getDeclaredMethod("processGameTick");
            tick.setAccessible(true);
            GameClient client = new GameClient();
            // 12, the state the client starts in.
            GameClient.gameState = 121508348;
            tickUntil(tick, client, 19);
            // On the login screen the camera stands at the edge of a scene with no area, with the
            // loader running: the client stays in 19.
            long settle = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < settle) {
                tick.invoke(client);
                Thread.sleep(5);
            }
            assertEquals(19, -1233866115 * GameClient.gameState);

            // Instruction 99 asks for song 1821: the tick's music step loads it (index 6), with its
            // instrument (15) and that one's synth sound (4), and plays it on player 0, whose line
            // is the first the loading step opened.
            List<Path> opened = MixerTest.lineFiles();
            assertEquals(2, opened.size());
            ClientUtils.setSelectedTarget(1821, 255, 0);
            long deadline = System.currentTimeMillis() + 10000;
            // Ticks until the first line's file holds a non-zero sample, failing after 10 s.
            while (MixerTest.nonZeroSamples(opened.get(0)) == 0) {
                assertTrue(System.currentTimeMillis() < deadline, "no music");
                tick.invoke(client);
                Thread.sleep(5);
            }

            // The login instruction, as the login screen's script gives it; then a click on the
            // game frame's button labelled "Log out".
            GameClient.worldType = MapChunk.findWorldType(0);
            GameClient.languageName = "";
            NetworkManager.currentFont = new World();
            NetworkManager.currentFont.address = ClientConstants.host;
            // The login screen's root, compared after the login and after each logout.
            int loginScreen = GameClient.rootInterfaceId * -257444687;
            for (int login = 0; login < 2; login++) {
                // Sent on each round; the second login runs with the resizable layout.
                TextPainter.sendChatMessage("name", "secret");
                tickUntil(tick, client, 0);
                int frame = GameClient.rootInterfaceId * -257444687;
                assertNotEquals(loginScreen, frame);
                if (login == 0) {
                    chatWithKeyRemapping(tick, client);
                    // Frames drawn until the drained skill's info box has its sprite; then, in a
                    // window grown to 1000 x 700, "Resizable": the mode change makes a new
                    // renderer, after which the box is drawn with a sprite of that one, and the
                    // game frame stays the root, laid out on the new size.
                    Method draw = GameClient.class.getDeclaredMethod("drawFrame");
                    draw.setAccessible(true);
                    long drawn = System.currentTimeMillis() + 10000;
                    InfoBox box;
                    // Each round both ticks and draws, because the box's sprite only appears
                    // through drawing.
                    while ((box = InfoBoxManagerPlugin.infoBoxes.get(InfoBox.generateHash(1, 198))) == null
                            || box.renderSprite == null) {
                        assertTrue(System.currentTimeMillis() < drawn, "no info box drawn");
                        tick.invoke(client);
                        draw.invoke(client);
                    }
                    // The old sprite and renderer are kept to check that both were replaced.
                    RectBase sprite = box.renderSprite;
                    AbstractRenderer renderer = MemoryTools.renderer;
                    // The window grows before the click so the mode change lays out at 1000 x 700.
                    ScriptOps2_Unused.container.setSize(1000, 700);
                    click(frame, "Resizable");
                    // Waits for a new renderer and for state 0 together; the mode change can pass
                    // through other states first.
                    while (MemoryTools.renderer == renderer || -1233866115 * GameClient.gameState != 0) {
                        assertTrue(System.currentTimeMillis() < drawn + 20000, "no new renderer");
                        tick.invoke(client);
                    }
                    draw.invoke(client);
                    assertNotSame(sprite, box.renderSprite);
                    assertEquals(frame, GameClient.rootInterfaceId * -257444687);
                    NpcType chatArea = AudioHolder.entityConfigs[frame].faces[1];
                    // The chat area's y follows the new height: 700 - 165 = 535.
                    assertEquals(700 - 165, -749038817 * chatArea.y);
                }
                NpcType button = click(frame, "Log out");
                if (login == 0) {
                    // The button's x follows the 1000 wide window: 1000 - 4 - 58 = 938.
                    assertEquals(1000 - 4 - 58, 1354508417 * button.x);
                }
                tickUntil(tick, client, 19);
                assertEquals(loginScreen, GameClient.rootInterfaceId * -257444687);
                // After logging out, the game connection holds no socket.
                assertNull(GameClient.gameConnection.getSocket());
            }
            TaskWorker.js5Client.close();
        } finally {
            // Stops the mixer output even when an assertion failed, so later tests start without
            // it.
            MixerTest.stopOutput();
            // Resets this static after the run so later tests start from the same value.
            SceneQueue.lastTime = 184109511;
        }
    }

    /**
     * With Key Remapping on, the chat box's input (137:55) shows "Press Enter to Chat...": "a"
     * types nothing, Enter starts a line, and the next Enter sends it as chat, which the stand-in
     * says back, and shows the placeholder again.
     */
    private static void chatWithKeyRemapping(Method tick, GameClient client) throws Exception {
        Plugin plugin = PluginManager.getPlugin(KeyRemappingPlugin.class);
        // Enabled and started here; the finally disables it so later tests type without remapping.
        plugin.setEnabled(true);
        try {
            plugin.startUp();
            // Parent 137 goes in the high 16 bits and child 55 in the low ones: 137 << 16 | 55 =
            // 8978487.
            NpcType input = EntityLookup.find(137 << 16 | 55);
            // Emptied so chatText(0) reads only the line this call sends.
            Arrays.fill(ChatHandler.messageCache, null);
            // Each character goes as press, typed and release, with a tick after each so the
            // client takes them one at a time and in order.
            for (char c : "a\nyo\n".toCharArray()) {
                int code = c == '\n' ? java.awt.event.KeyEvent.VK_ENTER
                        : java.awt.event.KeyEvent.getExtendedKeyCodeForChar(c);
                KeyboardHolder.keyboard.keyPressed(new java.awt.event.KeyEvent(ClientCanvas.sharedCanvas,
                        java.awt.event.KeyEvent.KEY_PRESSED, 0L, 0, code, c));
                KeyboardHolder.keyboard.keyTyped(new java.awt.event.KeyEvent(ClientCanvas.sharedCanvas,
                        java.awt.event.KeyEvent.KEY_TYPED, 0L, 0, java.awt.event.KeyEvent.VK_UNDEFINED, c));
                KeyboardHolder.keyboard.keyReleased(new java.awt.event.KeyEvent(ClientCanvas.sharedCanvas,
                        java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, code, c));
                tick.invoke(client);
            }
            long deadline = System.currentTimeMillis() + 10000;
            // Polls until the echoed chat arrives, failing after 10 s.
            while (ChatTest.chatText(0).isEmpty()) {
                assertTrue(System.currentTimeMillis() < deadline, "no chat");
                tick.invoke(client);
                Thread.sleep(5);
            }
            assertEquals("yo", ChatTest.chatText(0));
            assertEquals("Press Enter to Chat...", input.text);
        } finally {
            plugin.setEnabled(false);
        }
    }

    /** A click on the root's component of that text, as the mouse gives it to the tick. */
    private static NpcType click(int root, String text) {
        NpcType button = Arrays.stream(AudioHolder.entityConfigs[root].faces)
                .filter(component -> text.equals(component.text)).findFirst().get();
        // The +1 puts the click one pixel inside the component's top left corner.
        GameClient.pendingClicks.add(GameUtil.createMouseEvent(0, 1354508417 * button.x + 1,
                -749038817 * button.y + 1, 0L, 0));
        return button;
    }

    private static void tickUntil(Method tick, GameClient client, int state) throws Exception {
        // After 30 s a stuck state fails with its number instead of hanging.
        long deadline = System.currentTimeMillis() + 30000;
        while (-1233866115 * GameClient.gameState != state) {
            assertTrue(System.currentTimeMillis() < deadline, "still in state " + -1233866115 * GameClient.gameState);
            tick.invoke(client);
            Thread.sleep(5);
        }
    }

    private CachedStore store(String name) throws IOException {
        // One file per store under the temporary directory, opened read-write so the client can
        // fill it.
        return new CachedStore(new RandomAccessWrapper(this.dir.resolve(name).toFile(), "rw"), 6000);
    }
}
