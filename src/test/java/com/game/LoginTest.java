package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.a.a.cache.Billboard;
import com.client.engine.core.ParamArchive;
import com.client.engine.data.ArchiveHolder;
import com.rs.AudioHolder;
import com.rs.GameClient;
import com.rs.LocationInfo;
import com.rs.NpcType;
import com.util.functional.StringUtil.Internals;

/**
 * The login: the login instruction's name and password, then the login state machine run tick
 * by tick against a peer on the port every connection goes to (client.host is set for the tests
 * to a loopback address of their own).
 */
class LoginTest {

    /** Code 2, the account block of a game-world login, then the packet it ends with: opcode 0 (a static map), 3 bytes. */
    // the reply, then the first packet: the player list (30 bits, then 18 for each of the 2046
    // other slots, 4608 bytes) and the map data 7, 8, 9
    static final byte[] GAME_REPLY = Arrays.copyOf(new byte[] {0, 2, 14, 0, 1, 0, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x03}, 20 + 4611);

    static {
        // The last 3 bytes are the map data; the 4608 bytes before them are the player list.
        GAME_REPLY[GAME_REPLY.length - 3] = 7;
        GAME_REPLY[GAME_REPLY.length - 2] = 8;
        GAME_REPLY[GAME_REPLY.length - 1] = 9;
    }

    static ServerSocket server;
    final List<Socket> accepted = new CopyOnWriteArrayList<>();
    volatile byte[] loginBlock;

    @BeforeAll
    static void startedClient() throws IOException {
        // Fixed port 43594 on the test host, because every connection goes to that port.
        server = new ServerSocket(43594, 5, InetAddress.getByName(ClientConstants.host));
        // what the launch parameters and the loading steps leave
        GameClient.worldType = MapChunk.findWorldType(0);
        GameClient.loginSessionToken = "";
        GameClient.languageName = "";
        NetworkManager.currentFont = new World();
        NetworkManager.currentFont.address = ClientConstants.host;
        Client.localPlayerState = new Interface(GameClient.worldType);
        Archive a = EntityTestArchive.single(3, new byte[1]);
        // Every archive field gets the same one-file archive, so each loader has something to
        // read.
        CustomCursorManager.sharedArchive = UiElement.fileStoreA = Billboard.configArchive = InterfaceStore.archive = a;
        FontRegistry.defaultTexture = BrowserLauncher.settings = ReportTask.fileStore = LocationInfo.archive = a;
        Internals.renderQueue = Triggers.instance.archive = NpcPatcher.secondaryBuffer = OverlayRenderer.jingleArchive = a;
        ConfigLoader2.configStore = WorldHelper.secondaryQueue = Bzip2Decoder.bzipSink = ArchiveHolder.archive = a;
        LruCache.objectArchive = ClientData.loaderArchive = Alignment.npcArchive = DateFormatter.dataStore = a;
        SceneResources.archive = ParamArchive.archive = DefinitionCache3.currentArchive = ActiveStateHolder.activeState = a;
        UiElement.fileStoreB = GameState.secondaryArchive = DefinitionLoader5.sharedArchive = ClientData.effectArchive = a;
        PacketSender.sendQueueA = SkyboxDefinition.panelArchive = ChatHandler.providerArchive = LoadingState.archive = a;
        // archive 34 (NpcPatcher.primaryBuffer) is dropped when loading finishes
        PacketSender.sendQueueB = a;
        LongHashTable.mapRegion = new MapRegionDef(a);
        // the interface table, with the login screen's interface (0) and the game frame's (1) loaded
        LongHashTable.mapRegion.overlayId = 1 * 1632959877;
        AudioHolder.entityConfigs = new EntityConfig[] {new EntityConfig(false, new NpcType[0]),
                new EntityConfig(false, new NpcType[0])};
        SeqFrameLoader.mirroredFlags = new boolean[] {true, true};
        TileKey.sharedTable = new DefinitionLoader3(a);
        NpcDefinitionLoader.instance = new NpcDefinitionCache(GameClient.worldType, ModelTemplate.scriptRuntime, a, a);
        GameState.sharedCache = new ItemDefinitionLoader(GameClient.worldType, ModelTemplate.scriptRuntime, null, a, a);
    }

    @AfterAll
    static void stopServer() throws IOException {
        server.close();
    }

    @AfterEach
    void closeConnections() throws IOException {
        // Closes the game connection, so the next test starts with no socket, as the refusal tests
        // assert.
        GameClient.gameConnection.close();
        // Clears the queue, so a map task from one test is not polled in another.
        GameClient.taskQueue.clear();
        for (Socket socket : accepted) {
            socket.close();
        }
        accepted.clear();
    }

    @Test
    void aNameAndPasswordLogInToTheGameWorldWhoseConnectionStaysOpen() throws Exception {
        serve(GAME_REPLY);
        logIn("name", "secret");
        assertEquals(4, GameClient.gameState * -1233866115);
        tickUntilIdle();

        assertEquals(24, loginBlock[0]); // a game-world login block
        assertArrayEquals(new byte[] {(byte) 0x85, 0x4E}, Arrays.copyOfRange(loginBlock, 1, 3)); // build 718
        assertEquals(2, responseCode());
        assertEquals(14, GameClient.gameState * -1233866115);
        assertEquals(1, GameClient.rootInterfaceId * -257444687); // in place of the login screen's
        assertNotNull(GameClient.gameConnection.getSocket());
        WorkTask map = GameClient.taskQueue.poll();
        assertSame(MapType.STATIC, map.state);
        assertArrayEquals(new byte[] {7, 8, 9}, Arrays.copyOf(map.data.data, 3));
    }

    @Test
    void anEmptyNameOrPasswordIsRefusedWithCode3BeforeAnyConnection() {
        logIn("", "secret");
        // Code 3 is set before any connection is opened.
        assertEquals(3, responseCode());
        logIn("name", "");
        assertEquals(3, responseCode());
        ChainIterator.runLoginStateMachine();
        assertEquals(1, ClientState2.state * -707576455);
        assertNull(GameClient.gameConnection.getSocket());
    }

    @Test
    void refusalsEndTheLoginWithTheirCodeAndCloseTheConnection() throws Exception {
        // a refused handshake; 21 with a byte; 29 with a byte; a code it does not know; 45 with three
        byte[][] replies = {{5}, {0, 21, 7}, {0, 29, 9}, {0, 99}, {0, 45, 9, 1, 2}};
        int[] codes = {5, 21, 29, 99, 45};
        for (int i = 0; i < replies.length; i++) {
            serve(replies[i]);
            logIn("name", "secret");
            tickUntilIdle();
            assertEquals(codes[i], responseCode());
            assertNull(GameClient.gameConnection.getSocket());
        }
        // These values come from the refusals' extra bytes. 45's last two bytes 1 and 2 read
        // big-endian give 0x102 = 258.
        assertEquals(9 * 1200969765, ClientState2.retryDelay);
        assertEquals(0x102 * 1719895145, ClientState2.extra);
    }

    @Test
    void aQueuePlaceAndARetryAreWaitedOutUntilTheLoginSucceeds() throws Exception {
        // Bytes 0, 42, 0, 5, then the game reply from its code 2 onward, so 3 bytes longer than
        // GAME_REPLY.
        byte[] queued = new byte[GAME_REPLY.length + 3];
        queued[1] = 42;
        queued[3] = 5;
        System.arraycopy(GAME_REPLY, 1, queued, 4, GAME_REPLY.length - 1);
        serve(queued);
        logIn("name", "secret");
        // Waits until code 42 is seen, so the queue place is shown before the login completes.
        tickUntil(() -> responseCode() == 42);
        tickUntilIdle();
        assertEquals(2, responseCode());
        assertEquals(14, GameClient.gameState * -1233866115);

        closeConnections();
        // The first connection is answered with code 23. The retry uses a second connection, hence
        // 2 accepted sockets.
        serve(new byte[] {0, 23}, GAME_REPLY);
        logIn("name", "secret");
        tickUntilIdle();
        assertEquals(2, responseCode());
        assertEquals(2, accepted.size());
    }

    /** The login instruction, given on the login screen. */
    static void logIn(String name, String password) {
        GameClient.gameState = 19 * -705702187;
        TextPainter.sendChatMessage(name, password);
    }

    static int responseCode() {
        return LoginHandler.responseCode * -1372893999;
    }

    static void tickUntilIdle() throws InterruptedException {
        tickUntil(() -> ClientState2.state * -707576455 == 1);
    }

    static void tickUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 ticks of 10 ms each, about 2 seconds.
        for (int tick = 0; tick < 200 && !done.getAsBoolean(); tick++) {
            ChainIterator.runLoginStateMachine();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Answers one connection per reply, in turn: reads the handshake, answers the reply's first
     * byte and, if that is 0, reads the login block and answers the rest.
     */
    void serve(byte[]... replies) {
        Thread peer = new Thread(() -> {
            try {
                for (byte[] reply : replies) {
                    Socket socket = server.accept();
                    accepted.add(socket);
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    // The handshake byte is read and ignored.
                    in.readUnsignedByte();
                    out.write(reply, 0, 1);
                    if (reply[0] == 0) {
                        int type = in.readUnsignedByte();
                        // The length excludes the type byte. The type is stored at index 0, so
                        // loginBlock[0] is the block type.
                        byte[] block = new byte[in.readInt() + 1];
                        in.readFully(block, 1, block.length - 1);
                        block[0] = (byte) type;
                        loginBlock = block;
                        // The rest of the reply is written only after the whole login block has
                        // been read.
                        out.write(reply, 1, reply.length - 1);
                    }
                    out.flush();
                }
            } catch (IOException e) {
                // the server closed
            }
        });
        // A daemon thread, so a peer still blocked in accept does not keep the JVM running.
        peer.setDaemon(true);
        peer.start();
    }
}
