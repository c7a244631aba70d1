package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.rs.GameClient;
import com.rs.MenuManager;

class ChatTest {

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
        assertEquals(4, out.index * 385051775);
        assertArrayEquals(expected, Arrays.copyOf(out.data, 4));

        assertEquals("ee e\u20ac", ScriptOps.readString(new ByteStream(out.data)));
    }

    @Test
    void truncatedChatTextReadsAsThePlaceholder() {
        assertEquals("Cabbage", ScriptOps.readString(new ByteStream(new byte[] {5, 0x51})));
    }

    ScriptState pushed(String text) {
        ScriptState state = new ScriptState();
        state.objectStack[0] = text;
        state.objectStackPointer = 1 * 969361751;
        return state;
    }

    static final PacketWriter CONNECTION = new PacketWriter();

    /**
     * Readies the lobby connection (the one a chat goes to on the login screen) and puts one packet
     * buffer in the pool, which the send takes.
     */
    static ViewportManager nextPacket() {
        GameClient.gameState = 19 * -705702187;
        GameClient.lobbyConnection = CONNECTION;
        CONNECTION.remoteAddress = new SeedGenerator(new int[4]);
        GameClient.playerRights = 0;
        GameClient.chatRestricted = false;
        GameClient.chatBlocked = false;
        ViewportManager.poolSize = 0;
        ViewportManager packet = new ViewportManager();
        packet.release();
        return packet;
    }

    @Test
    void chatPrefixesAreSentAsColourAndEffectCodes() {
        ViewportManager packet = nextPacket();
        ChatCommandParser.sendChatFormat(pushed("Red:wave:Hello"));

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
        assertNull(packet.stream);
        assertEquals(0, state.objectStackPointer * -203050393);

        // a player with chat rights is not blocked
        GameClient.playerRights = 1 * 1835619115;
        ChatCommandParser.sendChatFormat(pushed("glow3:Hi"));
        assertEquals(11, packet.stream.data[2]);
    }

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

        assertEquals("Hi <img=" + (TextPainter.Emoji.offset + TextPainter.Emoji.FIRE.ordinal()) + ">", chatText(0));
        assertEquals("first", chatText(1));
        assertEquals(4, ChatHandler.messageCache[0].count * 1016049299);
        assertEquals("", chatText(2));
    }

    @Test
    void aFullLogReusesTheOldestMessageStampedWithTheCurrentCycle() {
        Arrays.fill(ChatHandler.messageCache, null);
        GameClient.tickCount = 100 * -2114713437;
        for (int i = 0; i < ChatHandler.messageCache.length; i++) {
            MenuManager.sendChatMessage(0, 0, "", "", "", "m" + i);
        }
        Message oldest = ChatHandler.messageCache[ChatHandler.messageCache.length - 1];
        assertEquals("m0", oldest.extra);

        GameClient.tickCount = 250 * -2114713437;
        MenuManager.sendChatMessage(0, 7, "", "", "", "newest");
        assertSame(oldest, ChatHandler.messageCache[0]);
        assertEquals("newest", chatText(0));
        assertEquals(7, oldest.count * 1016049299);
        assertEquals(250, oldest.createdTime * 40869749); // as RenderMode.pushChatMessageTime reads it
        assertEquals("m1", chatText(ChatHandler.messageCache.length - 1));
    }
}
