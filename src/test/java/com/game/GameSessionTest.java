package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.engine.client.core.GameSession;
import com.engine.shared.core.ClientCore;
import com.rs.AudioHolder;
import com.rs.GameClient;
import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.zip.CRC32;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import server.GameService.Bits;

/** The game session's server packets: their framing, and a map and a player update taken in. */
class GameSessionTest {

    /** The bytes the server has sent so far, read as a socket's buffer reads them. */
    static final class Received extends Connection {
        private byte[] data = new byte[0];
        private int position;
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();

        void add(int... bytes) {
            byte[] more = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                more[i] = (byte) bytes[i];
            }
            add(more);
        }

        void add(byte[] more) {
            data = Arrays.copyOf(data, data.length + more.length);
            System.arraycopy(more, 0, data, data.length - more.length, more.length);
        }

        @Override
        public boolean hasAvailable(int count) {
            return data.length - position >= count;
        }

        @Override
        public int available() {
            return data.length - position;
        }

        @Override
        public int read(byte[] target, int offset, int length) {
            length = Math.min(length, available());
            System.arraycopy(data, position, target, offset, length);
            position += length;
            return length;
        }

        @Override
        public void close() {
        }

        @Override
        public void reset() {
        }

        @Override
        public void write(byte[] bytes, int length) {
            sent.write(bytes, 0, length);
        }
    }

    private final Received received = new Received();
    private final PacketWriter connection = new PacketWriter();
    private MapRegion previousScene;

    @BeforeEach
    void connect() {
        connection.connect(received, "server");
        connection.scratchBuffer.setCipher(new SeedGenerator(new int[4]));
        connection.remoteAddress = new SeedGenerator(new int[4]);
        previousScene = GameClient.worldScene;
        GameClient.taskQueue = new TaskQueue();
    }

    @AfterEach
    void restore() {
        GameClient.worldScene = previousScene;
        WidgetDescriptor.sharedBuffer = null;
    }

    @Test
    void eachPacketIsReadWholeByItsSize() throws IOException {
        // a fixed size (8: the zone animation) arriving in two parts
        GameClient.worldScene = new MapRegion(false);
        GameClient.worldScene.reset();
        received.add(31);
        assertFalse(GameSession.process(connection));
        received.add(0x12, 0xff, 0xff, 0, 0, 0, 0, 0);
        assertTrue(GameSession.process(connection));
        assertEquals(9, received.position);
        // -1: a u8 length, here of a static map, which goes to the loader as it came
        received.add(0, 6);
        assertFalse(GameSession.process(connection));
        received.add(0, 0, 1, 2, 1, 3);
        assertTrue(GameSession.process(connection));
        WorkTask map = GameClient.taskQueue.poll();
        assertSame(MapType.STATIC, map.state);
        assertEquals("[0, 0, 1, 2, 1, 3]", Arrays.toString(map.data.data));
        // -2: a u16 length, here of an NPC update that lists none (the end mark, 32767)
        received.add(17, 0);
        assertFalse(GameSession.process(connection));
        received.add(2, 0xff, 0xfe);
        assertTrue(GameSession.process(connection));
        assertEquals(22, received.position);
        assertFalse(GameSession.process(connection));
    }

    @Test
    void anOpcodeOutsideTheTableOrALengthPastTheBufferIsAnIOException() {
        // 160 as a two-byte smart
        received.add(0x80, 0xa0);
        assertThrows(IOException.class, () -> GameSession.process(connection));
        PacketWriter other = new PacketWriter();
        Received more = new Received();
        other.connect(more, "server");
        other.scratchBuffer.setCipher(new SeedGenerator(new int[4]));
        more.add(17, 0x4e, 0x20);
        assertThrows(IOException.class, () -> GameSession.process(other));
    }

    @Test
    @Timeout(30)
    void aMapAndAPlayerUpdatePutThePlayerOnGroundThatIsDrawnAndWalkedOn() throws Exception {
        PixelCanvas renderer = new PixelCanvas(new Canvas(), null, 400, 300);
        int previousState = GameClient.gameState;
        GameClient.gameState = 0; // in game
        AbstractRenderer previousRenderer = MemoryTools.renderer;
        Interface previousPreferences = Client.localPlayerState;
        Archive previousMaps = BrowserLauncher.settings;
        OverlayDefinition previousBindings = KitManager.mainInterface;
        Font previousFont = Fonts.defaultFont;
        MenuOption previousCancel = ScriptOps.pendingQueue;
        try {
            MemoryTools.renderer = renderer;
            Client.localPlayerState = new Interface(WorldType.rspsType);
            // index 5 with names and no groups: no map files, so the ground is laid flat
            byte[] index = { 0, 0, 0, 0, 4, 5, 1, 0, 0 };
            CRC32 crc = new CRC32();
            crc.update(index);
            IndexData indexData = new IndexData(index, (int) crc.getValue(), null);
            BrowserLauncher.settings = new Archive(new CacheSourceBase() {
                @Override
                public IndexData getTextures() {
                    return indexData;
                }

                @Override
                public byte[] getFileBytes(int group) {
                    return null;
                }

                @Override
                public int getEntrySize(int group) {
                    return 0;
                }

                @Override
                public void requestFile(int group) {
                }
            }, false, 0);
            // what the loading steps make
            KeyState.regionCache = new MapRegionCache(BrowserLauncher.settings, BrowserLauncher.settings);
            TileKey.sharedTable = new DefinitionLoader3(BrowserLauncher.settings);
            ParticleRegistry.pendingList = new java.util.LinkedList<>();
            AudioHolder.entityConfigs = new EntityConfig[0];
            KeyboardHolder.keyboard = KeyboardFactory.create(new Canvas());
            GameClient.worldScene = new MapRegion(false);
            GameClient.worldScene.initCollisionMap();
            GameClient.players = new PlayerActor[2048];
            GameClient.localPlayerIndex = 1 * 1448461709;
            TaskWorker worker = new TaskWorker();
            WidgetDescriptor.sharedBuffer = worker;
            Thread loader = new Thread(worker);
            loader.setDaemon(true);
            loader.start();

            // The player list a game login ends with: the local player at 3222,3222 on plane 0.
            Bits list = new Bits().put(30, 3222 << 14 | 3222);
            for (int slot = 0; slot < 2046; slot++) {
                list.put(18, 0);
            }
            byte[] players = list.bytes();
            PacketReader login = new PacketReader(players.length);
            login.data = players;
            login.setCipher(new SeedGenerator(new int[4]));
            ClientCore.processPacket(login, 0);

            // The map of the 104 tiles around chunk 402,402: nine regions, nine keys.
            byte[] map = new byte[6 + 9 * 16];
            map[3] = map[5] = (byte) 402;
            map[2] = map[4] = 402 >> 8;
            received.add(0, map.length);
            received.add(map);
            assertTrue(GameSession.process(connection));
            while (loader.getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }
            WorkTask.runPending();
            // The loader builds the region, then waits for the tick to take it (GameClient.processGameTick).
            while (!GameClient.syncRequested) {
                Thread.sleep(5);
            }
            synchronized (GameClient.tickNotifyLock) {
                GameClient.tickNotifyLock.notify();
            }
            synchronized (GameClient.syncWaitLock) {
                GameClient.syncWaitLock.wait(5000);
            }
            GameClient.syncRequested = false;
            while (worker.isRunning()) {
                Thread.sleep(5);
            }
            assertEquals(0, GameClient.gameState * -1233866115);
            assertEquals(3168, GameClient.worldScene.getBase().x * -1760580017);
            assertEquals(3168, GameClient.worldScene.getBase().y * 283514611);

            // The local player jumps by nothing and is set on its tile (direction 127).
            byte[] update = new Bits().put(1, 1).put(1, 1).put(2, 3).put(1, 1).put(30, 0).align()
                    .put(1, 0).put(2, 3).put(11, 2045).align().put(8, 2).put(8, 8).put(8, 127).bytes();
            received.add(11, 0, update.length);
            received.add(update);
            assertTrue(GameSession.process(connection));
            PlayerActor player = SceneConstants.sharedCache;
            assertSame(GameClient.players[1], player);
            assertEquals(54, player.pathX[0]);
            assertEquals(54, player.pathY[0]);
            assertEquals(54 * 512 + 256, player.getLocator().position.x, 0.0F);

            // Drawn with the camera that follows the player: the ground fills the frame.
            ModelFaceData.frameCount = (54 * 512 + 256) * -1832337311;
            GameClient.cameraFocusZ = (54 * 512 + 256) * 1831024423;
            com.caldavio.rpc.entities.RichPresence.RichPresenceBuilder.updateCameraZoom();
            SceneRenderer.drawScene(0, 0, 400, 300, false);
            // and again on the next frame
            SceneRenderer.drawScene(0, 0, 400, 300, false);
            int fog = GameClient.worldScene.getEnvironment().getCurrentFrame().getClearColour();
            assertNotEquals(fog & 0xffffff, renderer.pixels[150 * 400 + 200] & 0xffffff);

            // A left click up and to the left of the player walks it there: the tick's menu (Cancel,
            // then what the scene under the mouse offers) takes the click by the defaults' bindings,
            // a left press taking the first option, "Walk here".
            KitManager.mainInterface = new OverlayDefinition(EntityTestArchive.single(7, new byte[] { 2, 0, 0, 0 }));
            Fonts.defaultFont = new Font(new byte[2 + 256 + 5]);
            ScriptOps.pendingQueue = new MenuOption("Cancel", "", -1, 1006, -1, 0L, 0, 0, true, false, 0L, true);
            MenuBuilder.reset();
            ScenePicker.populateContextMenu(renderer, 100, 100);
            Received sent = new Received();
            GameClient.gameConnection.connect(sent, "server");
            GameClient.gameConnection.remoteAddress = new SeedGenerator(new int[4]);
            GameClient.pendingClicks.add(GameUtil.createMouseEvent(0, 100, 100, 0L, 0));
            Method menuTick = com.rs.NpcModelSlot.class.getDeclaredMethod("updateContextMenu");
            menuTick.setAccessible(true);
            menuTick.invoke(null);
            assertEquals(23, ScriptOps.firstOption.optionIndex * 946432351);
            GameClient.gameConnection.flush(-1252759839);
            // the walk: its length, the base 3168,3168 (each low byte plus 128), no run, and the
            // path found, destination first: 53,57 by way of 54,56
            assertEquals("[79, 9, 12, -32, -128, 12, -32, 53, 57, 54, 56]", Arrays.toString(sent.sent.toByteArray()));
        } finally {
            GameClient.pendingClicks.clear();
            KitManager.mainInterface = previousBindings;
            Fonts.defaultFont = previousFont;
            ScriptOps.pendingQueue = previousCancel;
            GameClient.gameConnection.resetWriter();
            GameClient.gameState = previousState;
            MemoryTools.renderer = previousRenderer;
            Client.localPlayerState = previousPreferences;
            BrowserLauncher.settings = previousMaps;
            renderer.destroy();
        }
    }
}
