/*
 * Tests chat text along its whole path: Huffman coding of message text, the chat-format op that
 * turns "colour:effect:text" into an outgoing packet, the newest-first message cache, and a full
 * tick where typed keys run a component script that sends chat and a player update shows the
 * answer in the history line. The tests share client statics. codeTable installs the code lengths
 * before each test, and restore puts back the connection, root interface, scene and player array
 * afterwards. nextPacket must run before any send so that the send takes a known pooled buffer.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Canvas;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.rs.AudioHolder;
import com.rs.GameClient;
import com.rs.GameShell;
import com.rs.MenuManager;
import com.rs.NpcType;

import server.GameService.Bits;

class ChatTest {

    /**
     * Encoder and decoder build the same canonical codes from these lengths. The two 2-bit codes
     * go to the lower byte values first, so ' ' gets 00 and 'e' gets 01. The 9-bit codes then
     * start at 256, and 0x80 comes 126 values in, after 0 to 127 less ' ' and 'e'.
     */
    @BeforeEach
    void codeTable() {
        // ' ' and 'e' get 2-bit codes, every other byte value a 9-bit code
        byte[] lengths = new byte[256];
        Arrays.fill(lengths, (byte) 9);
        lengths[' '] = 2;
        lengths['e'] = 2;
        ClientData.huffman = new ClientModeHolder(lengths);
    }

    @Test
    void chatTextRoundTripsThroughTheHuffmanCodes() {
        ByteStream out = new ByteStream(new byte[16]);
        ChatEncoder.encode(out, "ee e\u20ac");
        // length 5, then the canonical codes: ' ' 00, 'e' 01, and 0x80 (the euro sign in
        // CP1252) the 9-bit code 256 + 126, packed from the top bit: 01010001 10111111 0.......
        byte[] expected = {5, 0x51, (byte) 0xBF, 0};
        // One length byte plus 2+2+2+2+9 = 17 code bits, rounded up to three bytes, leaves the
        // write position at 4.
        assertEquals(4, out.index * 385051775);
        assertArrayEquals(expected, Arrays.copyOf(out.data, 4));

        // Decoding reads the length back and walks the same code table, so the text comes back
        // with the euro sign intact.
        assertEquals("ee e\u20ac", ScriptOps.readString(new ByteStream(out.data)));
    }

    @Test
    void truncatedChatTextReadsAsThePlaceholder() {
        // The length says five characters, but a single code byte cannot hold them. The read ends
        // early and gives the placeholder text without throwing.
        assertEquals("Cabbage", ScriptOps.readString(new ByteStream(new byte[] {5, 0x51})));
    }

    /**
     * Leaves the text as the only object on the stack, where the chat-format op pops its argument
     * from.
     */
    ScriptState pushed(String text) {
        ScriptState state = new ScriptState();
        state.objectStack[0] = text;
        state.objectStackPointer = 1 * 969361751;
        return state;
    }

    /**
     * The one writer that nextPacket installs as the game connection, so every test sends through
     * the same object.
     */
    static final PacketWriter CONNECTION = new PacketWriter();
    /**
     * JUnit builds a new instance for each test, so these fields capture the statics as they were
     * before the test changed them.
     */
    final PacketWriter gameConnection = GameClient.gameConnection;
    final int root = GameClient.rootInterfaceId;
    final MapRegion scene = GameClient.worldScene;
    final PlayerActor[] players = GameClient.players;

    @AfterEach
    void restore() {
        GameClient.gameConnection = gameConnection;
        GameClient.rootInterfaceId = root;
        GameClient.worldScene = scene;
        GameClient.players = players;
    }

    /** Readies the game's connection in game and puts one packet buffer in the pool, which the send takes. */
    static ViewportManager nextPacket() {
        // Zero rights and both chat flags cleared give an ordinary player who may chat; the
        // blocked test changes these afterwards.
        GameClient.gameState = 0;
        GameClient.gameConnection = CONNECTION;
        CONNECTION.remoteAddress = new SeedGenerator(new int[4]);
        GameClient.playerRights = 0;
        GameClient.chatRestricted = false;
        GameClient.chatBlocked = false;
        // Empties the pool and then releases one fresh packet into it, so the next send takes this
        // very object and the test can read its stream.
        ViewportManager.poolSize = 0;
        ViewportManager packet = new ViewportManager();
        packet.release();
        return packet;
    }

    @Test
    void chatPrefixesAreSentAsColourAndEffectCodes() {
        ViewportManager packet = nextPacket();
        ChatCommandParser.sendChatFormat(pushed("Red:wave:Hello"));

        // Byte 1 holds the length, 2 the colour code and 3 the effect code, with the Huffman text
        // from byte 4.
        byte[] data = packet.stream.data;
        assertEquals(1, data[2]); // red
        assertEquals(1, data[3]); // wave
        ByteStream text = new ByteStream(data);
        text.index = 4 * 116413311;
        assertEquals("Hello", ScriptOps.readString(text));
        // the length byte counts what follows it
        assertEquals(text.index * 385051775 - 2, data[1]);
    }

    @Test
    void blockedChatIsPoppedButNotSent() {
        ViewportManager packet = nextPacket();
        GameClient.chatBlocked = true;
        ScriptState state = pushed("glow3:Hi");
        ChatCommandParser.sendChatFormat(state);
        // The pooled packet still has no stream, so nothing was built, yet the pointer shows the
        // argument was popped anyway.
        assertNull(packet.stream);
        assertEquals(0, state.objectStackPointer * -203050393);

        // a player with chat rights is not blocked
        GameClient.playerRights = 1 * 1835619115;
        ChatCommandParser.sendChatFormat(pushed("glow3:Hi"));
        // With rights the same pooled packet is taken this time, and the "glow3" prefix goes out
        // as colour code 11.
        assertEquals(11, packet.stream.data[2]);
    }

    /**
     * Pushes the message index on the int stack, runs the op and returns the object it leaves,
     * which is "" for an empty slot.
     */
    static String chatText(int id) {
        ScriptState state = new ScriptState();
        state.intStack[0] = id;
        state.intStackPointer = 1 * -391880689;
        SpriteCache.pushChatText(state);
        return (String) state.objectStack[0];
    }

    @Test
    void messagesAreStoredNewestFirstWithEmojiShortcutsReplaced() {
        Arrays.fill(ChatHandler.messageCache, null);
        MenuManager.sendChatMessage(2, 3, "Bob", "Bob", "", "first");
        MenuManager.sendChatMessage(2, 4, "Ann", "Ann", "", "Hi :fire:");

        // Slot 0 holds the second message: the newest goes in front, and ":fire:" becomes an img
        // tag numbered Emoji.offset plus FIRE's ordinal.
        assertEquals("Hi <img=" + (TextPainter.Emoji.offset + TextPainter.Emoji.FIRE.ordinal()) + ">", chatText(0));
        assertEquals("first", chatText(1));
        // The second argument of sendChatMessage ends up in the message's count field.
        assertEquals(4, ChatHandler.messageCache[0].count * 1016049299);
        assertEquals("", chatText(2));
    }

    @Test
    void aFullLogReusesTheOldestMessageStampedWithTheCurrentCycle() {
        Arrays.fill(ChatHandler.messageCache, null);
        GameClient.tickCount = 100 * -2114713437;
        // Filling every slot pushes "m0" down to the last index, because each new message goes to
        // the front.
        for (int i = 0; i < ChatHandler.messageCache.length; i++) {
            MenuManager.sendChatMessage(0, 0, "", "", "", "m" + i);
        }
        Message oldest = ChatHandler.messageCache[ChatHandler.messageCache.length - 1];
        assertEquals("m0", oldest.extra);

        GameClient.tickCount = 250 * -2114713437;
        MenuManager.sendChatMessage(0, 7, "", "", "", "newest");
        // Once the cache is full, the oldest Message object is refilled rather than replaced and
        // moves to the front. Its count and createdTime take the new call's type and the tick at
        // the time, 7 and 250. Every other message slides back one place, so "m1" becomes the
        // oldest.
        assertSame(oldest, ChatHandler.messageCache[0]);
        assertEquals("newest", chatText(0));
        assertEquals(7, oldest.count * 1016049299);
        assertEquals(250, oldest.createdTime * 40869749); // as RenderMode.pushChatMessageTime reads it
        assertEquals("m1", chatText(ChatHandler.messageCache.length - 1));
    }

    /**
     * Script opcode numbers that ClientScriptTest.script takes, named for what they do in the two
     * scripts below.
     */
    static final int PUSH_LOCAL = 116, PUSH_INT = 909, SUBTRACT = 687, IF_ZERO = 35, TEXT_OF = 908, SELECT = 643,
            SET_TEXT = 564, APPEND_CHAR = 669, CHAT = 70, MESSAGE_NAME = 310, MESSAGE_TEXT = 461, CONCAT = 270,
            RETURN = 767;

    /** A listener record: its script id and int arguments. */
    static byte[] listener(int... values) {
        // One count byte, then for each value a zero tag byte and the value as a big-endian int.
        // An empty listener is the single byte 0.
        ByteBuffer listener = ByteBuffer.allocate(1 + values.length * 5).put((byte) values.length);
        for (int value : values) {
            listener.put((byte) 0).putInt(value);
        }
        return listener.array();
    }

    /** A text component of interface 0, no font, decoded from its record with the four listeners given. */
    static NpcType text(int file, String text, byte[]... listeners) {
        // The component's own fields: two 0xFF bytes, the text bytes and a terminating zero. The
        // size 3 + length fits single-byte text only.
        ByteBuffer own = ByteBuffer.allocate(3 + text.length()).put((byte) -1).put((byte) -1).put(text.getBytes())
                .put((byte) 0);
        // 32 bytes per listener is room for the largest used here (21 bytes), and copyOf below
        // trims to what was written.
        ByteBuffer all = ByteBuffer.allocate(listeners.length * 32);
        for (byte[] listener : listeners) {
            all.put(listener);
        }
        NpcType component = new NpcType();
        // The file number becomes the component's id within interface 0.
        component.packedUid = file * 533296807;
        component.decode(new ByteStream(LoginScreenTest.record(4, 0, 20 * file, 200, 16, 0xffff, own.array(),
                Arrays.copyOf(all.array(), all.position()))));
        return component;
    }

    /** The scripts queued by the input pass over the root interface, run as the tick runs them. */
    static void inputPass() {
        // Mouse processing over the root interface queues listener scripts. Clearing typedKeyCount
        // stops the same keys from being handled again, and the loop then runs every queued event
        // in order until the queue is empty.
        WidgetDescriptor.processMouseInput();
        GameClient.typedKeyCount = 0;
        for (SpellTable event; (event = (SpellTable) GameClient.scriptEventQueue.pollFirst()) != null;) {
            ScriptEvents.runScript(event);
        }
    }

    @Test
    void aLineTypedInTheChatBoxIsSentAndTheAnsweringChatIsShownInItsHistory() {
        // The chat box, interface 0: its history line (0), whose chat message listener runs script
        // 9001 with the ": " text and the line; the ": " text (1); the input (2), whose key
        // listener runs script 9000 with the key and the input. Script 9000 adds a typed character
        // to the input, and on Enter sends the input as chat; 9001 sets the line to the newest
        // message's name, ": " and text.
        NpcType line = text(0, "", listener(), listener(), listener(), listener(9001, 1, 0));
        // Only the input's second listener and the line's fourth carry a script; the empty records
        // keep every other slot unset.
        NpcType separator = text(1, ": ", listener(), listener(), listener(), listener());
        NpcType input = text(2, "", listener(), listener(9000, -2147483640, -2147483639, 2), listener(), listener());
        // Script 9000 is stored in the pool under its id so the key listener can load it. For 'h'
        // with code 35, 35 - 84 is not zero, so the input's text gains 'h'. For Enter, code 84
        // gives zero, and the jump of 8 skips the eight append instructions to the branch that
        // sends the input's text as chat.
        PacketSender.bufferPool.put(TextCodec.wrapBytes(ClientScriptTest.script(new int[][] {{PUSH_LOCAL, 0},
                {PUSH_INT, 84}, {SUBTRACT, 0}, {IF_ZERO, 8}, {PUSH_LOCAL, 2}, {TEXT_OF, 0}, {PUSH_LOCAL, 1},
                {APPEND_CHAR, 0}, {PUSH_LOCAL, 2}, {SELECT, 0}, {SET_TEXT, 0}, {RETURN, 0}, {PUSH_LOCAL, 2},
                {TEXT_OF, 0}, {CHAT, 0}, {RETURN, 0}}, new int[] {3, 0, 0, 0, 0, 0}, new int[0][])), 9000);
        // Script 9001 takes message 0's name, adds the separator's text (local 0, component 1) and
        // message 0's text, and sets the result on the line (local 1, component 0).
        PacketSender.bufferPool.put(TextCodec.wrapBytes(ClientScriptTest.script(new int[][] {{PUSH_INT, 0},
                {MESSAGE_NAME, 0}, {PUSH_LOCAL, 0}, {TEXT_OF, 0}, {CONCAT, 0}, {PUSH_INT, 0}, {MESSAGE_TEXT, 0},
                {CONCAT, 0}, {PUSH_LOCAL, 1}, {SELECT, 0}, {SET_TEXT, 0}, {RETURN, 0}}, new int[] {2, 0, 0, 0, 0, 0},
                new int[0][])), 9001);
        AudioHolder.entityConfigs = new EntityConfig[] {
                new EntityConfig(false, new NpcType[] {line, separator, input})};
        SeqFrameLoader.mirroredFlags = new boolean[] {true};
        GameClient.rootInterfaceId = 0;
        NativeLibraries.count = 765 * -2010408377;
        ByteIndexAttribute.sharedCount = 503 * 1445266787;
        Globals.mouse = GameShell.createGraphics(new Canvas());
        // The chat packet lands in this pooled buffer, and an empty cache makes the answer message
        // 0.
        ViewportManager packet = nextPacket();
        Arrays.fill(ChatHandler.messageCache, null);

        // "hi" and Enter typed in one tick
        GameClient.typedKeyEvents[0] = new KeyEvent(2, 35, 'h', 0, 0L);
        GameClient.typedKeyEvents[1] = new KeyEvent(2, 43, 'i', 0, 0L);
        GameClient.typedKeyEvents[2] = new KeyEvent(2, 84, '\n', 0, 0L);
        // Three key events are handed over at once, as in a single tick, so one input pass both
        // types "hi" and sends it.
        GameClient.typedKeyCount = 3 * 1498865319;
        inputPass();
        ByteStream sent = new ByteStream(packet.stream.data);
        sent.index = 4 * 116413311;
        // The first byte of the sent packet is 2, and the text sits from byte 4 as in the format
        // test.
        assertEquals(2, packet.stream.data[0]);
        assertEquals("hi", ScriptOps.readString(sent));

        // The tick advances widgetTick after its input pass; in the next one the server's player
        // update has the local player, Ann, say it (block 0x100).
        GameClient.widgetTick -= 908761385;
        // A fresh scene and player array, so the update below reads into slots this test owns.
        GameClient.worldScene = new MapRegion(false);
        GameClient.players = new PlayerActor[2048];
        GameClient.localPlayerIndex = 1 * 1448461709;
        Bits list = new Bits().put(30, 0);
        for (int slot = 0; slot < 2046; slot++) {
            list.put(18, 0);
        }
        PacketReader players = new PacketReader(0);
        players.data = list.bytes();
        com.engine.shared.core.ClientCore.processPacket(players, 0);
        // The name the local player's chat will carry, which getTitledName then decorates.
        SceneConstants.sharedCache.name = "Ann";
        LongHashTable.mapRegion = new MapRegionDef(EntityTestArchive.single(3, new byte[1]));
        byte[] bits = new Bits().put(1, 1).put(1, 1).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2045).bytes();
        PacketReader update = new PacketReader(0);
        // The bit-packed update is followed by the chat block's bytes, ending in the Huffman text
        // "hi".
        update.data = ByteBuffer.allocate(bits.length + 5).put(bits).put(new byte[] {2, 1, 'h', 'i', 0}).array();
        RequestScheduler.readEntityUpdates(update, update.data.length);
        // The message stored by the update queues the line's chat listener, and this pass runs
        // script 9001 to rebuild the line.
        inputPass();
        assertEquals(SceneConstants.sharedCache.getTitledName() + ": hi", line.text);
    }
}
