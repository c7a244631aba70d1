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
import com.rs.NpcType;
import com.util.functional.StringUtil;
import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.CRC32;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import server.GameService.Bits;
import utils.plugins.impl.BroadcastPlugin;
import utils.plugins.impl.debug.DebugPlugin;
import utils.plugins.impl.infobox.InfoBox;
import utils.plugins.impl.infobox.InfoBoxManagerPlugin;

/** The game session's server packets: their framing, and a map and a player update taken in. */
class GameSessionTest {

    /** The bytes the server has sent so far, read as a socket's buffer reads them. */
    static final class Received extends Connection {
        /**
         * Every byte added so far; position counts how many have been read.
         */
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
            // Appends, so bytes already read keep their offsets and position stays valid.
            data = Arrays.copyOf(data, data.length + more.length);
            System.arraycopy(more, 0, data, data.length - more.length, more.length);
        }

        @Override
        public boolean hasAvailable(int count) {
            // False until the whole count is buffered, which is how a packet arriving in parts is
            // held back.
            return data.length - position >= count;
        }

        @Override
        public int available() {
            return data.length - position;
        }

        @Override
        public int read(byte[] target, int offset, int length) {
            // Hands over no more than is buffered and never blocks.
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
            // Outgoing bytes are kept in sent for the tests to compare.
            sent.write(bytes, 0, length);
        }
    }

    private final Received received = new Received();
    private final PacketWriter connection = new PacketWriter();
    private MapRegion previousScene;
    private PlayerActor[] previousPlayers;

    @BeforeEach
    void connect() {
        connection.connect(received, "server");
        connection.scratchBuffer.setCipher(new SeedGenerator(new int[4]));
        connection.remoteAddress = new SeedGenerator(new int[4]);
        // The tests replace these globals; they are put back after each test.
        previousScene = GameClient.worldScene;
        previousPlayers = GameClient.players;
        // A fresh queue, so a map that one test queues is never polled by another.
        GameClient.taskQueue = new TaskQueue();
    }

    @AfterEach
    void restore() {
        GameClient.worldScene = previousScene;
        GameClient.players = previousPlayers;
        // Cleared after each test, since the last test sets it to its own loader.
        WidgetDescriptor.sharedBuffer = null;
    }

    @Test
    void eachPacketIsReadWholeByItsSize() throws IOException {
        // a fixed size (8: the zone animation) arriving in two parts
        GameClient.worldScene = new MapRegion(false);
        GameClient.worldScene.reset();
        // Opcode 31 alone: process returns false, and keeps the opcode it has read for the next
        // call.
        received.add(31);
        assertFalse(GameSession.process(connection));
        received.add(0x12, 0xff, 0xff, 0, 0, 0, 0, 0);
        assertTrue(GameSession.process(connection));
        // The opcode and its 8 payload bytes: 9 read.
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
        // Length 2, then 0xfffe, whose top 15 bits give 32767.
        received.add(2, 0xff, 0xfe);
        assertTrue(GameSession.process(connection));
        // 9, plus 2 and 6 for the map, plus 3 and 2 here: 22.
        assertEquals(22, received.position);
        // Nothing left to read: false.
        assertFalse(GameSession.process(connection));
    }

    @Test
    void anOpcodeOutsideTheTableOrALengthPastTheBufferIsAnIOException() {
        // 160 as a two-byte smart
        received.add(0x80, 0xa0);
        // 0x80a0 less 0x8000 is 0xa0, 160.
        assertThrows(IOException.class, () -> GameSession.process(connection));
        // A fresh connection, so whatever the failed read left in the first one has no bearing on
        // this case.
        PacketWriter other = new PacketWriter();
        Received more = new Received();
        other.connect(more, "server");
        other.scratchBuffer.setCipher(new SeedGenerator(new int[4]));
        // Opcode 17, whose u16 length 0x4e20 asks for 20000 bytes.
        more.add(17, 0x4e, 0x20);
        assertThrows(IOException.class, () -> GameSession.process(other));
    }

    /** A packet as the server frames it: opcode, the length its size asks for, payload. */
    private void receive(NodeSprite type, ByteBuffer payload) {
        int size = type.fixedSize * 2001587487;
        received.add(type.nodeId * 2075990793);
        // Size -2 sends a u16 length, high byte first; -1 sends only the low byte; a fixed size
        // sends none.
        if (size == -2) {
            received.add(payload.position() >> 8);
        }
        if (size < 0) {
            received.add(payload.position() & 0xff);
        }
        // Only the bytes written so far, up to the buffer's position, form the payload.
        received.add(Arrays.copyOf(payload.array(), payload.position()));
    }

    @Test
    void theInventoryVariablesAndSkillsTheServerSendsAreKept() throws IOException {
        ItemCache previousVarps = ValueProvider.itemCache;
        DefinitionLoader3 previousVarbits = TileKey.sharedTable;
        ConfigVarStore previousStore = StringUtil.Internals.clientHandler;
        try {
            // what the loading steps make: 8 varps; varbit 0 is bits 4 to 7 of varp 7
            ValueProvider.itemCache = new ItemCache(EntityTestArchive.of(Map.of(16, new byte[8][1])));
            TileKey.sharedTable = new DefinitionLoader3(EntityTestArchive.single(0, new byte[] { 1, 0, 7, 4, 7, 0 }));
            StringUtil.Internals.clientHandler = new ConfigVarStore();
            // Counts are read before and compared after, so whatever other tests left in them does
            // not matter.
            int inventories = GameClient.inventoryChangeCount * 116700579;
            int varps = GameClient.varpChangeCount * -1667357449;
            int skills = GameClient.skillUpdateCount * -1653538697;

            // slots 0 and 2 of the inventory (93): item 995 x 50 and none
            receive(GameSession.ITEM_SLOTS, ByteBuffer.allocate(19).putShort((short) 93).put((byte) 0)
                    .putShort((short) 0).putShort((short) 995).putInt(50).putShort((short) 2).putShort((short) -1).putInt(0));
            // Varp 3 set to 1234.
            receive(GameSession.VARP, ByteBuffer.allocate(6).putShort((short) 3).putInt(1234));
            // Varbit 0 set to 9.
            receive(GameSession.VARBIT, ByteBuffer.allocate(6).putShort((short) 0).putInt(9));
            // strength (2) drained to 45 of 50, with 61500 experience
            receive(GameSession.STAT, ByteBuffer.allocate(9).put((byte) 2).putInt(61500).putShort((short) 45).putShort((short) 50));
            // Four packets are queued; each call takes one.
            for (int packet = 0; packet < 4; packet++) {
                assertTrue(GameSession.process(connection));
            }

            EquipmentModelCache inventory = EquipmentModelCache.forKey(93, false);
            // The inventory grows to hold slot 2, three entries; a slot without an item holds -1
            // with count 0.
            assertEquals("[995, -1, -1]", Arrays.toString(inventory.modelIds));
            assertEquals("[50, 0, 0]", Arrays.toString(inventory.defaultIds));
            assertEquals(inventories + 1, GameClient.inventoryChangeCount * 116700579);
            // Changed inventories are kept in a ring of 32.
            assertEquals(93, GameClient.changedInventories[inventories & 31]);
            // A varp the server sets is read once the tick's event pass has made it current.
            assertEquals(0, StringUtil.Internals.clientHandler.getVarValue(3));
            ClientEventMode.processEventQueue();
            assertEquals(1234, StringUtil.Internals.clientHandler.getVarValue(3));
            // Varbit 0 is bits 4 to 7 of varp 7: 9 << 4 = 144.
            assertEquals(9 << 4, StringUtil.Internals.clientHandler.getVarValue(7));
            assertEquals(9, StringUtil.Internals.clientHandler.getVarbitValue(0));
            // The varp packet and the varbit packet each count once.
            assertEquals(varps + 2, GameClient.varpChangeCount * -1667357449);
            assertEquals(45, GameClient.currentLevels[2]);
            assertEquals(50, GameClient.baseLevels[2]);
            assertEquals(61500, GameClient.skillExperience[2]);
            assertEquals(skills + 1, GameClient.skillUpdateCount * -1653538697);
            // The stat changed last sits at (count - 1) & 31 of a ring of 32.
            assertEquals(2, GameClient.changedStats[GameClient.statChangeCount * -1048955195 - 1 & 31]);
            // the skill info boxes plugin shows the drained level on strength's icon (198)
            assertEquals("45 [sprite=198]", String.valueOf(InfoBoxManagerPlugin.infoBoxes.get(InfoBox.generateHash(1, 198))));
        } finally {
            ValueProvider.itemCache = previousVarps;
            TileKey.sharedTable = previousVarbits;
            StringUtil.Internals.clientHandler = previousStore;
        }
    }

    /**
     * In game on a map sized (104 tiles) and not loaded, at world tile 0,0: the player list of a
     * game login puts the local player (1) at 54,54, and every other slot in region 0,0.
     */
    private static void logIn() throws ReflectiveOperationException {
        GameClient.worldScene = new MapRegion(false);
        // setMapDefinition is private, so it is called by reflection.
        Method size = MapRegion.class.getDeclaredMethod("setMapDefinition", MapDefinition.class);
        size.setAccessible(true);
        size.invoke(GameClient.worldScene, MapDefinition.DEFAULT);
        GameClient.players = new PlayerActor[2048];
        GameClient.localPlayerIndex = 1 * 1448461709;
        // 30 bits: plane 0 and the tile 54,54 packed as x << 14 | y.
        Bits list = new Bits().put(30, 54 << 14 | 54);
        // One 18-bit zero, region 0,0, for each of the 2046 other slots.
        for (int slot = 0; slot < 2046; slot++) {
            list.put(18, 0);
        }
        byte[] players = list.bytes();
        PacketReader login = new PacketReader(players.length);
        login.data = players;
        // The list is taken in as the game login's player list.
        ClientCore.processPacket(login, 0);
    }

    /** NPC type 0 (group 0, file 0): its name, size 1, an option, its walk flags (1: it moves). */
    private static NpcDefinitionCache npcTypes() {
        return new NpcDefinitionCache(WorldType.rspsType, null, EntityTestArchive.single(0,
                new byte[] { 2, 'G', 'u', 'a', 'r', 'd', 0, 12, 1, 30, 'T', 'a', 'l', 'k', 0, 119, 1, 0 }), null);
    }

    /**
     * An NPC update listing NPC index of type 0 at dx, dy tiles from the player's, on plane 0 with
     * no blocks, set on its tile or stepping there; then the end mark.
     */
    private static byte[] npcUpdate(int index, int dy, int dx, boolean set) {
        // dy comes before dx in the bits, as in the parameters; each must fit its 5 bits, and
        // wider moves need the large update's 8-bit fields.
        return new Bits().put(15, index).put(3, 0).put(5, dy).put(18, 0).put(5, dx).put(2, 0).put(1, 0).put(1, set ? 1 : 0)
                .put(15, 32767).bytes();
    }

    @Test
    void anNpcUpdateListsTheNpcAtItsTileAndThenItsStep() throws Exception {
        Interface previousPreferences = Client.localPlayerState;
        NpcDefinitionCache previousNpcs = NpcDefinitionLoader.instance;
        PacketWriter previousConnection = GameClient.gameConnection;
        try {
            // the NPC update reads the game's connection by that name
            GameClient.gameConnection = connection;
            Client.localPlayerState = new Interface(WorldType.rspsType);
            logIn();
            NpcDefinitionLoader.instance = npcTypes();
            // NPC 5 of type 0, set on the tile 3 west and 2 north of the player's (51,56), no blocks
            receive(GameSession.NPC_UPDATE, ByteBuffer.allocate(16).put(npcUpdate(5, 2, -3, true)));
            assertTrue(GameSession.process(connection));
            Player npc = (Player) ((ObjectWrapper) GameClient.npcTable.get(5)).value;
            assertEquals("Guard", npc.definition.name);
            assertEquals("Talk", npc.definition.options[0]);
            assertEquals(1, GameClient.npcCount * -1230451913);
            assertEquals(5, GameClient.npcIndices[0]);
            // 512 units a tile, at the tile's centre: 51 * 512 + 256 = 26368.
            assertEquals(51 * 512 + 256, npc.getLocator().position.x, 0.0F);
            assertEquals(56 * 512 + 256, npc.getLocator().position.z, 0.0F);

            // its step east, listed in the large update (8-bit deltas): a tile to walk to
            receive(GameSession.NPC_UPDATE_LARGE, ByteBuffer.allocate(16).put(new Bits().put(15, 5).put(3, 0).put(8, 2)
                    .put(18, 0).put(8, -2).put(2, 0).put(1, 0).put(1, 0).put(15, 32767).bytes()));
            assertTrue(GameSession.process(connection));
            // dy 2 and dx -2 from the player's 54,54 give 52,56, one tile east of the NPC.
            assertEquals(52, npc.pathX[0]);
            assertEquals(56, npc.pathY[0]);
            assertEquals(1, npc.pathLength * 2050671733);
            // Still on its old tile: the step only sets the path until ticks run.
            assertEquals(51 * 512 + 256, npc.getLocator().position.x, 0.0F);
            // Still one NPC: index 5 was updated, not added again.
            assertEquals(1, GameClient.npcCount * -1230451913);
        } finally {
            // These are static; cleared so that other tests start with no NPCs.
            GameClient.npcTable.clear();
            GameClient.npcUpdateCount = 0;
            GameClient.npcCount = 0;
            NpcDefinitionLoader.instance = previousNpcs;
            Client.localPlayerState = previousPreferences;
            GameClient.gameConnection = previousConnection;
        }
    }

    @Test
    void aPlayerUpdateAddsAnotherPlayerAtItsTileAndThenItsStep() throws Exception {
        logIn();
        // The local player not updated; slot 2, the first empty one, adds a player at 57,52 of
        // region 0,0 with no blocks; the other 2045 are skipped.
        receive(GameSession.PLAYER_UPDATE, ByteBuffer.allocate(16).put(new Bits().put(1, 0).put(2, 0).align().put(1, 1)
                .put(2, 0).put(1, 0).put(6, 57).put(6, 52).put(1, 0).put(1, 0).put(2, 3).put(11, 2044).bytes()));
        assertTrue(GameSession.process(connection));
        PlayerActor other = GameClient.players[2];
        // The tile of the add, 57,52, becomes the player's first path point.
        assertEquals(57, other.pathX[0]);
        assertEquals(52, other.pathY[0]);
        // 57 * 512 + 256 = 29440.
        assertEquals(57 * 512 + 256, other.getLocator().position.x, 0.0F);

        // Its step east, after the local player's entry: a tile to walk to.
        receive(GameSession.PLAYER_UPDATE, ByteBuffer.allocate(16).put(new Bits().put(1, 0).put(2, 0).put(1, 1).put(1, 0)
                .put(2, 1).put(3, 4).align().put(1, 0).put(2, 3).put(11, 2044).bytes()));
        assertTrue(GameSession.process(connection));
        // The step moves the same player object; it is not added again.
        assertSame(other, GameClient.players[2]);
        // One tile east of 57.
        assertEquals(58, other.pathX[0]);
        assertEquals(52, other.pathY[0]);
        assertEquals(1, other.pathLength * 2050671733);
    }

    @Test
    void aPlayerUpdateThatDoesNotFitTheListsOrItsLengthIsRefused() throws Exception {
        logIn();
        // the local player removed (type 0 with no pending move)
        receive(GameSession.PLAYER_UPDATE, ByteBuffer.allocate(16).put(new Bits().put(1, 1).put(1, 0).put(2, 0).bytes()));
        assertThrows(RuntimeException.class, () -> GameSession.process(connection));
        // a skip past the end of the first pass's list (the local player and 3 more)
        receive(GameSession.PLAYER_UPDATE, ByteBuffer.allocate(16).put(new Bits().put(1, 0).put(2, 1).put(5, 3).bytes()));
        assertThrows(RuntimeException.class, () -> GameSession.process(connection));
        // the local player's blocks (none: flags 0) a byte short of the packet's length
        receive(GameSession.PLAYER_UPDATE, ByteBuffer.allocate(16).put(new Bits().put(1, 1).put(1, 1).put(2, 0).align()
                .put(1, 0).put(2, 3).put(11, 2045).put(8, 0).put(8, 0).bytes()));
        assertThrows(RuntimeException.class, () -> GameSession.process(connection));
        // slot 2 added twice: by the update that its add reads first (an add again), then by its own
        receive(GameSession.PLAYER_UPDATE, ByteBuffer.allocate(16).put(new Bits().put(1, 0).put(2, 0).align().put(1, 1)
                .put(2, 0).put(1, 1).put(2, 0).put(1, 0).put(12, 0).put(1, 0).put(12, 0).put(1, 0).bytes()));
        assertThrows(RuntimeException.class, () -> GameSession.process(connection));
    }

    /** A text info box packet: its signature, then each value ('s' a string, else an int). */
    private void receiveTextBox(String signature, Object... values) {
        // Strings end with a zero byte and ints go as 4 bytes big-endian, ByteBuffer's default
        // order; 100 bytes holds every case here.
        ByteBuffer payload = ByteBuffer.allocate(100).put(signature.getBytes()).put((byte) 0);
        for (Object value : values) {
            if (value instanceof String) {
                payload.put(((String) value).getBytes()).put((byte) 0);
            } else {
                payload.putInt((Integer) value);
            }
        }
        receive(GameSession.TEXT_INFO_BOX, payload);
    }

    @Test
    void theServersInfoBoxesAreAddedAndRemovedAsTheirDecodersSay() throws IOException {
        // a sprite box (type 1) for sprite 500, then opcode 0 for the same box
        receive(GameSession.INFO_BOX, ByteBuffer.allocate(20).put((byte) 1).put((byte) 1).putInt(500)
                .put(new byte[] { (byte) 0xff, 0, 0 }).put("Boss".getBytes()).put((byte) 0));
        assertTrue(GameSession.process(connection));
        // Boxes are keyed by type and id: type 1, sprite 500.
        assertEquals("Boss [sprite=500]", String.valueOf(InfoBoxManagerPlugin.infoBoxes.get(InfoBox.generateHash(1, 500))));
        // The removal names the same type and sprite; the four bytes after it are zero.
        receive(GameSession.INFO_BOX, ByteBuffer.allocate(20).put((byte) 0).put((byte) 1).putInt(500).put(new byte[4]));
        assertTrue(GameSession.process(connection));
        assertFalse(InfoBoxManagerPlugin.infoBoxes.containsKey(InfoBox.generateHash(1, 500)));

        // a text box: its lines in the reverse of their order, then its id
        int hash = InfoBox.generateHash(2, 7);
        receiveTextBox("ssi", "Kills%15", "Slayer", 7);
        assertTrue(GameSession.process(connection));
        // The line breaks between lines are taken out before comparing.
        assertEquals("Slayer - Kills - 5 - ", String.valueOf(InfoBoxManagerPlugin.infoBoxes.get(hash)).replace(" <BR> ", ""));
        // an int among the lines makes no box
        receiveTextBox("sisi", "a", 1, "b", 8);
        assertTrue(GameSession.process(connection));
        assertFalse(InfoBoxManagerPlugin.infoBoxes.containsKey(InfoBox.generateHash(2, 8)));
        // "remove" as the only line drops the box
        receiveTextBox("si", "remove", 7);
        assertTrue(GameSession.process(connection));
        assertFalse(InfoBoxManagerPlugin.infoBoxes.containsKey(hash));
    }

    @Test
    void aBroadcastWiderThanTheChatBoxWithoutASpaceIsSplitIntoLines() throws IOException {
        Font previousFont = GraphicsGlobals.primaryFontData;
        EntityConfig[] previousConfigs = AudioHolder.entityConfigs;
        try {
            // every character 8 wide, so a line holds 61; the private message layers the
            // broadcast moves (548:25, 746:24)
            byte[] font = new byte[2 + 256 + 5];
            // Every width slot is set to 8; the two header bytes and the five after the table stay
            // 0.
            Arrays.fill(font, 2, 2 + 256, (byte) 8);
            GraphicsGlobals.primaryFontData = new Font(font);
            // 747 entries, so index 746 exists; each layer array is one longer than the index it
            // fills.
            AudioHolder.entityConfigs = new EntityConfig[747];
            AudioHolder.entityConfigs[548] = new EntityConfig(false, new NpcType[26]);
            AudioHolder.entityConfigs[548].faces[25] = new NpcType();
            AudioHolder.entityConfigs[746] = new EntityConfig(false, new NpcType[25]);
            AudioHolder.entityConfigs[746].faces[24] = new NpcType();
            String text = "=".repeat(100);
            // Two zero bytes follow the text; the first ends it.
            receive(GameSession.BROADCAST, ByteBuffer.allocate(110).put(text.getBytes()).put(new byte[2]));
            assertTrue(GameSession.process(connection));
            String[] lines = BroadcastPlugin.currentBroadcast;
            assertEquals(2, lines.length);
            // The lines come last first: the start of the text is in lines[1].
            assertEquals(text, lines[1] + lines[0]);
        } finally {
            GraphicsGlobals.primaryFontData = previousFont;
            AudioHolder.entityConfigs = previousConfigs;
            BroadcastPlugin.currentBroadcast = null;
        }
    }

    /** A left click at x,y: the frame's input pass over the 400 x 300 window, then the tick's menu. */
    private static void click(NpcType[] frame, int x, int y) throws Exception {
        MenuBuilder.reset();
        // Earlier clicks are cleared, so only this one is handled.
        GameClient.pendingClicks.clear();
        GameClient.pendingClicks.add(GameUtil.createMouseEvent(0, x, y, 0L, 0));
        GameClient.processWidgets(new EntityConfig(false, frame), frame, -1, 0, 0, 400, 300, 0, 0, x, y);
        // updateContextMenu is private, so it is called by reflection.
        Method menuTick = com.rs.NpcModelSlot.class.getDeclaredMethod("updateContextMenu");
        menuTick.setAccessible(true);
        menuTick.invoke(null);
        // Sends whatever the menu queued, so the test can read it from the connection.
        GameClient.gameConnection.flush(-1252759839);
    }

    @Test
    @Timeout(30)
    void aMapAndAPlayerUpdatePutThePlayerOnGroundThatIsDrawnAndWalkedOn() throws Exception {
        // 400 by 300, the window size the frame and click passes are given.
        PixelCanvas renderer = new PixelCanvas(new Canvas(), null, 400, 300);
        int previousState = GameClient.gameState;
        GameClient.gameState = 0; // in game
        AbstractRenderer previousRenderer = MemoryTools.renderer;
        Interface previousPreferences = Client.localPlayerState;
        Archive previousMaps = BrowserLauncher.settings;
        OverlayDefinition previousBindings = KitManager.mainInterface;
        Font previousFont = Fonts.defaultFont;
        MenuOption previousCancel = ScriptOps.pendingQueue;
        ItemDefinitionLoader previousItems = GameState.sharedCache;
        ContextMenuBase previousMouse = Globals.mouse;
        DefinitionCache2 previousStances = Definitions.definitionCache;
        ItemCache previousVarps = ValueProvider.itemCache;
        ConfigVarStore previousStore = StringUtil.Internals.clientHandler;
        Archive previousSounds = FontRegistry.defaultTexture;
        NpcDefinitionCache previousNpcs = NpcDefinitionLoader.instance;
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
            // A daemon thread, so a loader that never finishes cannot keep the test run alive.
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
            // Bytes 2 and 3, then 4 and 5, hold 402 big-endian: 402 >> 8 is 1, and the low byte is
            // 146.
            map[3] = map[5] = (byte) 402;
            map[2] = map[4] = 402 >> 8;
            // Opcode 0 with a u8 length: 150 bytes, which fits in one byte.
            received.add(0, map.length);
            received.add(map);
            assertTrue(GameSession.process(connection));
            // Wait for the loader thread to park before the pending work is run.
            while (loader.getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }
            WorkTask.runPending();
            // The loader builds the region, then waits for the tick to take it (GameClient.processGameTick).
            while (!GameClient.syncRequested) {
                Thread.sleep(5);
            }
            // The test plays the tick's part: it wakes the loader, then waits for its answer; the
            // 5 second bound keeps a notify that came first from hanging the test.
            synchronized (GameClient.tickNotifyLock) {
                GameClient.tickNotifyLock.notify();
            }
            synchronized (GameClient.syncWaitLock) {
                GameClient.syncWaitLock.wait(5000);
            }
            // Cleared after the handover.
            GameClient.syncRequested = false;
            // The checks below read the region only once the worker has finished.
            while (worker.isRunning()) {
                Thread.sleep(5);
            }
            assertEquals(0, GameClient.gameState * -1233866115);
            // (402 - 6) * 8 = 3168: the 104-tile map starts 6 chunks, 48 tiles, west and south of
            // chunk 402.
            assertEquals(3168, GameClient.worldScene.getBase().x * -1760580017);
            assertEquals(3168, GameClient.worldScene.getBase().y * 283514611);

            // The local player jumps by nothing and is set on its tile (direction 127).
            byte[] update = new Bits().put(1, 1).put(1, 1).put(2, 3).put(1, 1).put(30, 0).align()
                    .put(1, 0).put(2, 3).put(11, 2045).align().put(8, 2).put(8, 8).put(8, 127).bytes();
            // Opcode 11, a u16 length whose high byte is 0, then the update; the update must stay
            // under 256 bytes.
            received.add(11, 0, update.length);
            received.add(update);
            assertTrue(GameSession.process(connection));
            // The local player, the one in slot 1.
            PlayerActor player = SceneConstants.sharedCache;
            assertSame(GameClient.players[1], player);
            // 3222 - 3168 = 54, the player's tile within the map.
            assertEquals(54, player.pathX[0]);
            assertEquals(54, player.pathY[0]);
            assertEquals(54 * 512 + 256, player.getLocator().position.x, 0.0F);

            // Drawn with the camera that follows the player, by the drawing pass in the frame's
            // scene component (the top 200 rows): the ground fills it, and the rows below it are
            // not drawn.
            ModelFaceData.frameCount = (54 * 512 + 256) * -1832337311;
            GameClient.cameraFocusZ = (54 * 512 + 256) * 1831024423;
            com.caldavio.rpc.entities.RichPresence.RichPresenceBuilder.updateCameraZoom();
            NpcType scene = new NpcType();
            scene.type = 3 * -800405999;
            scene.width = 400 * -614915977;
            scene.height = 200 * -67604991;
            scene.parentId = -1 * -1171161349;
            scene.contentType = NpcType.SCENE * -451364727 * -680446123;
            // A scene component 400 by 200 at the top of the frame, with no parent.
            NpcType[] frame = { scene };
            StyleState.renderComponents(frame, -1, 0, 0, 400, 300, 0, 0, -1, true);
            // and again on the next frame
            StyleState.renderComponents(frame, -1, 0, 0, 400, 300, 0, 0, -1, true);
            int fog = GameClient.worldScene.getEnvironment().getCurrentFrame().getClearColour();
            // Column 200 of row 100 lies inside the scene component; row 250 lies below it.
            assertNotEquals(fog & 0xffffff, renderer.pixels[100 * 400 + 200] & 0xffffff);
            assertEquals(0, renderer.pixels[250 * 400 + 200]);
            // the camera's position, which the Debug plugin's camera box shows
            assertEquals(-1740717447 * Orientation.counter, DebugPlugin.cameraX);
            assertEquals(1449634147 * GraphicsBase.instanceCount, DebugPlugin.cameraY);
            assertEquals(-299812095 * ByteUtil.spawnCount, DebugPlugin.cameraZ);

            // A left click goes through the frame's input pass, then the tick's menu (Cancel, then
            // what the scene component picked under the mouse) takes it by the defaults' bindings,
            // a left press taking the first option. Below the scene component nothing is picked and
            // nothing is sent; up and to the left of the player "Walk here" walks it there.
            KitManager.mainInterface = new OverlayDefinition(EntityTestArchive.single(7, new byte[] { 2, 0, 0, 0 }));
            Fonts.defaultFont = new Font(new byte[2 + 256 + 5]);
            ScriptOps.pendingQueue = new MenuOption("Cancel", "", -1, 1006, -1, 0L, 0, 0, true, false, 0L, true);
            Globals.mouse = com.rs.GameShell.createGraphics(new Canvas());
            GameClient.widgetSettingsTable = new LongHashTable(512);
            // This connection both keeps the client's writes, in sent.sent, and hands back what
            // the test adds as the server.
            Received sent = new Received();
            GameClient.gameConnection.connect(sent, "server");
            GameClient.gameConnection.remoteAddress = new SeedGenerator(new int[4]);
            click(frame, 100, 250);
            // A click below the scene component picks nothing and sends nothing.
            assertEquals(0, sent.sent.size());
            click(frame, 100, 100);
            assertEquals(23, ScriptOps.firstOption.optionIndex * 946432351);
            // the walk: its length, the base 3168,3168 (each low byte plus 128), no run, and the
            // path found: the one step to 53,55
            assertEquals("[79, 7, 12, -32, -128, 12, -32, 53, 55]", Arrays.toString(sent.sent.toByteArray()));

            // The server's zone packets land on the tiles of the zone it names (48,56 and 48,48,
            // plane 0): a text on 54,57, an item on 55,55 (world 3223,3223), and an object packet
            // (13, type 10) that takes the type's layer from planeRemap.
            GameState.sharedCache = new ItemDefinitionLoader(WorldType.rspsType, null, null, null, null);
            GameClient.gameConnection.scratchBuffer.setCipher(new SeedGenerator(new int[4]));
            sent.add(87, 48, 56, 0, 1, 11, 0, 0x61, 1, 0, 100, 0xff, 0xff, 0, 'H', 'i', 0);
            sent.add(87, 48, 48, 0, 52, 0x77 + 128, 0, 0, 0, 1, 0x6c, 0xfb, 0, 0, 0, 60);
            sent.add(87, 48, 48, 0, 13, 10 << 2, 0x77 + 128);
            // Each zone packet takes two calls, the zone base and the packet after it: three of
            // each, six.
            for (int packet = 0; packet < 6; packet++) {
                assertTrue(GameSession.process(GameClient.gameConnection));
            }
            OverheadMessage text = (OverheadMessage) GameClient.overlayMessages.last();
            assertEquals("Hi", text.text);
            assertEquals(54, text.x * 1495033107);
            assertEquals(57, text.y * -1852462101);
            // Ground items are keyed by world tile, x << 14 | y.
            FloorItem item = (FloorItem) ((GroundItem) GameClient.groundItems.get(3223 << 14 | 3223)).items.first();
            assertEquals(27899, item.id * 1768239597);

            // The server's step (one north, 54,55): the in-game tick walks the player there at
            // half speed (no way of moving set), 8 units a tick.
            byte[] step = new Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 6).align().put(1, 0).put(2, 3).put(11, 2045).bytes();
            sent.add(11, 0, step.length);
            sent.add(step);
            assertTrue(GameSession.process(GameClient.gameConnection));
            assertEquals(55, player.pathY[0]);
            // An NPC that moves (walk flag 1), set 2 tiles east of the player (56,55), then a step east.
            NpcDefinitionLoader.instance = npcTypes();
            // First set at dx 2 (56,55), then a step to dx 3 (57,55).
            for (boolean set : new boolean[] { true, false }) {
                byte[] npc = npcUpdate(3, 0, set ? 2 : 3, set);
                sent.add(17, 0, npc.length);
                sent.add(npc);
                assertTrue(GameSession.process(GameClient.gameConnection));
            }
            // what the tick reads: the stances (none) and the variables (none)
            Definitions.definitionCache = new DefinitionCache2(BrowserLauncher.settings, null);
            ValueProvider.itemCache = new ItemCache(null);
            StringUtil.Internals.clientHandler = new ConfigVarStore();
            Method tick = GameClient.class.getDeclaredMethod("processInGame", int.class);
            tick.setAccessible(true);
            // Ten in-game ticks of movement.
            for (int ticks = 0; ticks < 10; ticks++) {
                tick.invoke(null, -2054858271);
            }
            // Ten ticks at 8 units: 27904 + 80 = 27984.
            assertEquals(54 * 512 + 256 + 80, player.getLocator().position.z, 0.0F);
            // and the NPC walks its step at its walking speed, 16 units a tick
            assertEquals(56 * 512 + 256 + 160, ((Player) ((ObjectWrapper) GameClient.npcTable.get(3)).value).getLocator().position.x, 0.0F);
            // the clicked tile stays marked
            assertEquals(53, WorldUpdater.countMarker * 2076926079);
            assertEquals(55, WorldUpdater.cacheVersion * -376303645);

            // A synth sound at the player's tile (zone packet 26: tile 6,6 of the zone at 48,48,
            // after its zone base): the tick plays it on player 1 of the sound device stand-in, as
            // the loading step sets the player up.
            System.setProperty("javax.sound.sampled.SourceDataLine", MixerTest.DEVICE);
            MixerTest.clearLines();
            ScriptExecutor2.configure(false);
            WorldUpdater.textureCache = ModelFaceData.allocateBuffer(1, 2048);
            Cache.manager = new SoundQueue();
            WorldUpdater.textureCache.attach(Cache.manager);
            BlendMode.menuState = new Resampler(22050, 22050);
            FontRegistry.defaultTexture = MediaTestArchive.of(ToneSynthTest.squareTone(new byte[] {0}));
            // sound 0, radius 15, once, no delay, volume 255, rate 256
            sent.add(87, 48, 48, 0, 26, 0x66, 0, 0, 0xf1, 0, 255, 1, 0);
            GameClient.gameConnection.scratchBuffer.setCipher(new SeedGenerator(new int[4]));
            // The zone base, then the sound packet: two calls.
            assertTrue(GameSession.process(GameClient.gameConnection));
            assertTrue(GameSession.process(GameClient.gameConnection));
            com.rs.NpcModelSlot.updateSoundsAndMenu();
            // the tone's 100 ms, every sample of its square wave heard
            long deadline = System.currentTimeMillis() + 5000;
            // Playback goes on while the test waits, so the samples are polled for up to 5
            // seconds.
            while (MixerTest.nonZeroSamples(MixerTest.lineFiles().get(0)) < 2205) {
                assertTrue(System.currentTimeMillis() < deadline, "no sound");
                Thread.sleep(5);
            }
            // 100 ms at 22050 Hz is 2205 samples; exactly that many shows the sound played once.
            assertEquals(2205, MixerTest.nonZeroSamples(MixerTest.lineFiles().get(0)));
        } finally {
            // Every global the test changed is put back, whether it passed or not.
            GameClient.npcTable.clear();
            GameClient.npcUpdateCount = 0;
            GameClient.npcCount = 0;
            NpcDefinitionLoader.instance = previousNpcs;
            MixerTest.stopOutput();
            GameClient.groundItems.clear();
            SceneQueue.counter = 0;
            GameClient.gameConnection.currentIndex = 0;
            FontRegistry.defaultTexture = previousSounds;
            ConfigTable.sharedCounterB = 0;
            ClientContext.counterA = 0;
            GameClient.pendingClicks.clear();
            KitManager.mainInterface = previousBindings;
            Fonts.defaultFont = previousFont;
            ScriptOps.pendingQueue = previousCancel;
            GameClient.gameConnection.resetWriter();
            GameClient.gameState = previousState;
            MemoryTools.renderer = previousRenderer;
            Client.localPlayerState = previousPreferences;
            BrowserLauncher.settings = previousMaps;
            GameState.sharedCache = previousItems;
            Globals.mouse = previousMouse;
            Definitions.definitionCache = previousStances;
            ValueProvider.itemCache = previousVarps;
            StringUtil.Internals.clientHandler = previousStore;
            renderer.destroy();
        }
    }
}
