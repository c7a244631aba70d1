package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

import com.rs.AudioHolder;
import com.rs.GameClient;
import com.rs.GameShell;
import com.rs.NpcType;

/**
 * The login screen: a component decoded from its record, keys typed into it through the input
 * pass over the root interface, its key listener's script adding them to its text, and Enter
 * running the login instruction with that text.
 */
class LoginScreenTest {

    static final int PUSH_LOCAL = 116, PUSH_INT = 909, SUBTRACT = 687, IF_ZERO = 35, TEXT_OF = 908, SELECT = 643,
            SET_TEXT = 564, APPEND_CHAR = 669, LOGIN = 893, RETURN = 767;

    /**
     * A record as NpcType.decode reads it, not hidden, white; own: the type's fields; then the
     * listeners, no content type and the layout modes, all 0.
     */
    static byte[] record(int type, int x, int y, int width, int height, int parent, byte[] own, byte[] listeners) {
        // 16 bytes precede own, and 2 more hold the content type, which makes 18. The last 4 bytes
        // are the layout modes. Unwritten bytes stay 0.
        return ByteBuffer.allocate(18 + own.length + listeners.length + 4).put((byte) type).putShort((short) x)
                .putShort((short) y).putShort((short) width).putShort((short) height).putShort((short) parent)
                .put((byte) 0).putInt(0xffffff).put(own).put(listeners).array();
    }

    @Test
    void keysTypedIntoTheLoginScreenReachTheLoginInstruction() {
        // interface 0, component 0: text, font none, "", no click listener; on a key script 0 with
        // the key's code and character (the arguments AnimationLoader replaces); no timer, no chat
        // message listener
        byte[] onKey = ByteBuffer.allocate(1 + 15).put((byte) 3).put((byte) 0).putInt(0).put((byte) 0)
                .putInt(-2147483640).put((byte) 0).putInt(-2147483639).array();
        NpcType field = new NpcType();
        field.packedUid = 0;
        // The parent 0xffff is read as -1.
        field.decode(new ByteStream(record(4, 10, 20, 100, 16, 0xffff, new byte[] {-1, -1, 0},
                ByteBuffer.allocate(4 + onKey.length).put((byte) 0).put(onKey).put((byte) 0).put((byte) 0).array())));
        assertEquals(4, field.type * -1215239439);
        assertArrayEquals(new int[] {10, 20, 100, 16}, new int[] {1354508417 * field.x, -749038817 * field.y,
                -2093041337 * field.width, 457937409 * field.height});
        assertEquals(-1, field.parentId * 1573706803);
        assertEquals(-1, field.fontId * 1508815983);
        assertEquals("", field.text);
        assertArrayEquals(new Object[] {0, -2147483640, -2147483639}, field.onKey);

        // script 0: Enter (84) logs in with the text as name and password, another key adds its
        // character to the text
        ClientScriptDef script = TextCodec.wrapBytes(ClientScriptTest.script(new int[][] {{PUSH_LOCAL, 0},
                {PUSH_INT, 84}, {SUBTRACT, 0}, {IF_ZERO, 8}, {PUSH_INT, 0}, {TEXT_OF, 0}, {PUSH_LOCAL, 1},
                {APPEND_CHAR, 0}, {PUSH_INT, 0}, {SELECT, 0}, {SET_TEXT, 0}, {RETURN, 0}, {PUSH_INT, 0},
                {TEXT_OF, 0}, {PUSH_INT, 0}, {TEXT_OF, 0}, {LOGIN, 0}, {RETURN, 0}}, new int[] {2, 0, 0, 0, 0, 0},
                new int[0][]));
        // Stored under id 0, the script that onKey names.
        PacketSender.bufferPool.put(script, 0);
        AudioHolder.entityConfigs = new EntityConfig[] {new EntityConfig(false, new NpcType[] {field})};
        SeqFrameLoader.mirroredFlags = new boolean[1];
        SeqFrameLoader.mirroredFlags[0] = true;
        GameClient.rootInterfaceId = 0;
        NativeLibraries.count = 765 * -2010408377;
        ByteIndexAttribute.sharedCount = 503 * 1445266787;
        Globals.mouse = GameShell.createGraphics(new Canvas());
        GameClient.gameState = 19 * -705702187;

        // "a", "b" and Enter typed in one tick
        GameClient.typedKeyEvents[0] = new KeyEvent(2, 48, 'a', 0, 0L);
        GameClient.typedKeyEvents[1] = new KeyEvent(2, 68, 'b', 0, 0L);
        GameClient.typedKeyEvents[2] = new KeyEvent(2, 84, '\n', 0, 0L);
        GameClient.typedKeyCount = 3 * 1498865319;
        WidgetDescriptor.processMouseInput();
        // Reset so later passes do not replay the same keys.
        GameClient.typedKeyCount = 0;
        // The queued scripts run in typing order, so "a" and "b" are in the text before Enter
        // reads it.
        for (SpellTable event; (event = (SpellTable) GameClient.scriptEventQueue.pollFirst()) != null;) {
            ScriptEvents.runScript(event);
        }

        assertEquals("ab", field.text);
        assertEquals("ab", ClientState2.username);
        assertEquals("ab", ClientState2.password);
        assertEquals(4, GameClient.gameState * -1233866115);
    }

    @Test
    void aRectangleReadsItsFillAndItsParentInItsOwnInterface() {
        NpcType box = new NpcType();
        // Interface 7, component 2. The record's parent 1 is read within interface 7, giving 7 <<
        // 16 | 1.
        box.packedUid = ((7 << 16) + 2) * 533296807;
        // own {1} sets filled.
        byte[] record = record(3, -5, 0, 8, 8, 1, new byte[] {1}, new byte[4]);
        // The content type's low byte is the last byte before the four layout modes.
        record[record.length - 5] = 1; // content type 1, the scene's, before the 4 layout modes
        box.decode(new ByteStream(record));
        assertEquals(-5, 1354508417 * box.x);
        assertEquals(7 << 16 | 1, box.parentId * 1573706803);
        assertTrue(box.filled);
        assertFalse(box.hasParams);
        assertEquals(-451364727 * NpcType.SCENE, 907611645 * box.contentType);
    }
}
