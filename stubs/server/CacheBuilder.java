/*
 * Part of the stand-in game server (see StandInServer): the cache that the update service serves,
 * built at start from plain values in this file. Each group is a container (type 0, stored), each
 * index gets a reference table (protocol 6, group names and digests) listing every group's CRC32,
 * SHA-512 digest and version, and the master index (255/255) lists every table's CRC32, version
 * and digest, signed with the server's key. Every index 0..36 is there; those the loading steps
 * do not read have no groups.
 *
 * To add a group: a call to addGroup(index, group, name, files...) in the method of its index
 * (files get ids 0..n-1 in the order given); an index with no method yet (say 12, the client
 * scripts, or 5, the map groups) gets one of its own, called from the constructor.
 */
package server;

import com.rs.NpcType;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

final class CacheBuilder {
    /** Indexes 0..36: the client opens every one of them. */
    static final int INDEX_COUNT = 37;
    /**
     * The login interface group in index 3, named by the defaults (28/3). The client sizes its
     * interface table by the number of groups in index 3, so the id must stay below that number.
     */
    static final int LOGIN_INTERFACE = 0;
    /**
     * The game frame, the root interface in game (defaults 28/3, opcode 6): the fixed frame that
     * the code names (see gameFrame). It stays the root in the resizable mode too, laid out on the
     * canvas: the client names no other root and tells the server no mode.
     */
    static final int GAME_FRAME = 548;
    /** Group ids of the three fonts, the same in 34 (glyphs), 13 (metrics) and 8 (glyphs). */
    static final String[] FONTS = {"p11_full", "p12_full", "b12_full"};
    /** The JVM's fonts the glyphs of FONTS are drawn from. */
    static final Font[] FACES = {new Font(Font.SANS_SERIF, Font.PLAIN, 11),
            new Font(Font.SANS_SERIF, Font.PLAIN, 12),
            new Font(Font.SANS_SERIF, Font.BOLD, 12)};
    /** The client's text encoding (FontRegistry.decodeCp1252): glyph n is the character of byte n. */
    static final Charset CP1252 = Charset.forName("windows-1252");
    /**
     * The sprites of index 8 that the loading steps look up by name; ids follow the fonts. compass
     * and otherlevel come first: they are read through Sprite.loadSprite, which with the gameframe
     * plugin on takes ids 15 and up (and others) from elsewhere.
     */
    static final String[] SPRITES = {"compass", "otherlevel", "hitbar_default", "timerbar_default", "headicons_pk",
            "headicons_prayer", "hint_headicons", "hint_mapmarkers", "mapflag", "cross", "mapdots", "name_icons",
            "floorshadows", "hint_mapedge"};

    /** A group: its name (null for none) and its files, by id. */
    private static final class Group {
        final String name;
        final byte[][] files;

        Group(String name, byte[][] files) {
            this.name = name;
            this.files = files;
        }
    }

    private final Map<Integer, TreeMap<Integer, Group>> indexes = new HashMap<>();

    CacheBuilder() {
        for (int index = 0; index < INDEX_COUNT; index++) {
            this.indexes.put(index, new TreeMap<>());
        }
        this.interfaces();
        this.gameFrame();
        this.scripts();
        this.sprites();
        this.huffman();
        this.fontMetrics();
        this.textures();
        this.defaults();
        this.fontGlyphs();
        StandInMap.addTo(this);
        this.sounds();
        this.playerData();
        this.npcs();
    }

    void addGroup(int index, int group, String name, byte[]... files) {
        this.indexes.get(index).put(group, new Group(name, files));
    }

    /**
     * Index 3: the login interface, component n its file n, as NpcType.decode reads them. The
     * background takes the typed keys (KEY_SCRIPT); a click on a field's box moves the focus
     * there (FOCUS_SCRIPT); the status line runs STATUS_SCRIPT every tick. The focused field is
     * the one whose marker reads ">"; the password is kept in a hidden text and shown as stars.
     * Components: 0 background, 1 panel, 2 title, 3 to 6 the name's label, box, marker and text,
     * 7 to 11 the password's label, box, marker, stars and text, 12 hint, 13 status, 14 its prefix.
     */
    private void interfaces() {
        // The panel (300 x 200) in the middle of the window as the client first opens it.
        int x = 264, y = 167;
        this.addGroup(3, LOGIN_INTERFACE, null,
                component(RECTANGLE, 0, 0, 4000, 4000, false, 0x101820, filled(true),
                        listener(), listener(KEY_SCRIPT, KEY_CODE, KEY_CHAR), listener()),
                component(RECTANGLE, x, y, 300, 200, false, 0x2a3440, filled(true)),
                component(TEXT, x + 20, y + 10, 260, 20, false, 0xffffff, text(2, "Log in")),
                component(TEXT, x + 20, y + 50, 70, 16, false, 0xc0c0c0, text(0, "Name:")),
                component(RECTANGLE, x + 100, y + 48, 180, 20, false, 0x808080, filled(false),
                        listener(FOCUS_SCRIPT, NAME_MARKER)),
                component(TEXT, x + 88, y + 50, 10, 16, false, 0xffff00, text(1, ">")),
                component(TEXT, x + 104, y + 50, 172, 16, false, 0xffffff, text(1, "")),
                component(TEXT, x + 20, y + 80, 70, 16, false, 0xc0c0c0, text(0, "Password:")),
                component(RECTANGLE, x + 100, y + 78, 180, 20, false, 0x808080, filled(false),
                        listener(FOCUS_SCRIPT, PASSWORD_MARKER)),
                component(TEXT, x + 88, y + 80, 10, 16, false, 0xffff00, text(1, "")),
                component(TEXT, x + 104, y + 80, 172, 16, false, 0xffffff, text(1, "")),
                component(TEXT, x + 104, y + 80, 172, 16, true, 0xffffff, text(1, "")),
                component(TEXT, x + 20, y + 120, 260, 16, false, 0x808080, text(0, "Tab: next field    Enter: log in")),
                component(TEXT, x + 20, y + 160, 260, 16, false, 0xff6060, text(1, ""), listener(), listener(),
                        listener(STATUS_SCRIPT)),
                component(TEXT, x + 20, y + 160, 260, 16, true, 0xff6060, text(1, "Login refused, code ")));
    }

    /** Component types of NpcType.decode. */
    static final int LAYER = 0, RECTANGLE = 3, TEXT = 4, SPRITE = 5;
    /** The login interface's components that the scripts name, by id (its uid: interface 0). */
    static final int NAME_MARKER = 5, NAME = 6, PASSWORD_MARKER = 9, PASSWORD_STARS = 10, PASSWORD = 11,
            STATUS = 13, STATUS_PREFIX = 14;

    /**
     * A component record: type, x, y, width, height, no parent, hidden, colour, the type's own
     * fields, then the onClick, onKey, onTimer and chat message listeners (none where not given),
     * no content type, then its layout modes, all 0 (see layout).
     */
    static byte[] component(int type, int x, int y, int width, int height, boolean hidden, int colour, byte[] own,
            byte[]... listeners) {
        return component(type, x, y, width, height, hidden, colour, own, 0, listeners);
    }

    /** A component record with a content type: the value of NpcType.SCENE, ... (0 for none). */
    static byte[] component(int type, int x, int y, int width, int height, boolean hidden, int colour, byte[] own,
            int contentType, byte[]... listeners) {
        ByteBuffer record = ByteBuffer.allocate(16 + own.length);
        record.put((byte) type).putShort((short) x).putShort((short) y);
        record.putShort((short) width).putShort((short) height).putShort((short) 0xffff);
        record.put((byte) (hidden ? 1 : 0)).putInt(colour).put(own);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(record.array());
        for (int i = 0; i < 4; i++) {
            bytes.writeBytes(i < listeners.length ? listeners[i] : listener());
        }
        bytes.write(contentType >> 8);
        bytes.write(contentType);
        bytes.writeBytes(new byte[LAYOUT_MODES]);
        return bytes.toByteArray();
    }

    /** The layout modes ending a record: x, y, width and height (NpcType.decode). */
    static final int LAYOUT_MODES = 4;
    /** Position mode: x from the parent's right edge, y from its bottom edge. */
    static final int FROM_END = 1;
    /** Size mode: the parent's width or height less the record's. */
    static final int LESS = 1;

    /**
     * The record with the given layout modes: the frame's components that follow the canvas in
     * resizable mode, their x, y, width and height measured as the modes say.
     */
    static byte[] layout(byte[] record, int xMode, int yMode, int widthMode, int heightMode) {
        int modes = record.length - LAYOUT_MODES;
        record[modes] = (byte) xMode;
        record[modes + 1] = (byte) yMode;
        record[modes + 2] = (byte) widthMode;
        record[modes + 3] = (byte) heightMode;
        return record;
    }

    static byte[] filled(boolean filled) {
        return new byte[] {(byte) (filled ? 1 : 0)};
    }

    /** A text's font (its group id in FONTS) and text. */
    static byte[] text(int font, String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(font >> 8);
        bytes.write(font);
        bytes.writeBytes(text.getBytes(CP1252));
        bytes.write(0);
        return bytes.toByteArray();
    }

    /** A sprite's id (its group in index 8). */
    static byte[] sprite(int id) {
        return ByteBuffer.allocate(4).putInt(id).array();
    }

    /** A listener as NpcType.readParams reads it: the script id, then its int arguments (none: no listener). */
    static byte[] listener(int... script) {
        ByteBuffer bytes = ByteBuffer.allocate(1 + script.length * 5);
        bytes.put((byte) script.length);
        for (int value : script) {
            bytes.put((byte) 0).putInt(value);
        }
        return bytes.array();
    }

    /** The script arguments AnimationLoader.invokeScript replaces by the typed key's code and character. */
    static final int KEY_CODE = -2147483640, KEY_CHAR = -2147483639;
    /** The login scripts, groups of index 12. */
    static final int KEY_SCRIPT = 0, FOCUS_SCRIPT = 1, STATUS_SCRIPT = 2;
    /**
     * Script instructions by their TextureLoader.runScriptOp numbers, the handlers being
     * ScriptHandlers.pushIntArg, ScriptState.pushIntLocal, CompareMode.execSubtract,
     * AudioMixer.branchIfZero, ColorScale.execBranchLessEqual, ScriptState2.advanceScriptPointer,
     * LoadTask.pushTextField, Vec3.pushInterfaceFlagCheck, TaskRunner.opRunCallback,
     * ByteStream.appendChar, Joiner.pushConcat, SpriteLoader.pushStringLength,
     * LocDataReader.substringOp, WindowMode.concatStrings, ReferenceTable.pushGameValue (the
     * login response code), ScriptRunner.updateLoginStatus (back to the login screen) and
     * ScriptState.popFrame.
     */
    static final int PUSH_INT = 909, PUSH_LOCAL = 116, SUBTRACT = 687, IF_ZERO = 35, IF_AT_MOST = 74, JUMP = 889,
            TEXT_OF = 908, SELECT = 643, SET_TEXT = 564, APPEND_CHAR = 669, APPEND_INT = 970, LENGTH = 629,
            SUBSTRING = 165, LOGIN = 893, RESPONSE_CODE = 349, BACK_TO_LOGIN_SCREEN = 147, RETURN = 767;
    /** Client key codes (KeyCodes) of the keys the key script tells apart. */
    static final int TAB = 80, ENTER = 84, BACKSPACE = 85;

    /**
     * Index 12: the login scripts. KEY_SCRIPT (int arguments key code, key character): Enter
     * empties the status line and logs in with the name and password texts, Tab moves the focus,
     * Backspace drops the focused field's last character, a character from 32 up is added to it
     * (to the password as itself and to its stars as '*'). FOCUS_SCRIPT (the marker of the field
     * clicked): moves the focus there unless it is there. STATUS_SCRIPT: with a login response
     * code other than 0 (none yet), 2 (logged in) and -3 (in progress), shows it in the status
     * line and goes back to the login screen state.
     */
    private void scripts() {
        Script key = new Script(2);
        key.op(PUSH_LOCAL, 0).op(PUSH_INT, ENTER).op(SUBTRACT).jump(IF_ZERO, "login");
        key.op(PUSH_LOCAL, 0).op(PUSH_INT, TAB).op(SUBTRACT).jump(IF_ZERO, "tab");
        key.op(PUSH_INT, NAME_MARKER).op(TEXT_OF).op(LENGTH).jump(IF_ZERO, "password");
        key.op(PUSH_LOCAL, 0).op(PUSH_INT, BACKSPACE).op(SUBTRACT).jump(IF_ZERO, "name back");
        key.op(PUSH_LOCAL, 1).op(PUSH_INT, 31).jump(IF_AT_MOST, "end");
        append(key, NAME, PUSH_LOCAL, 1).jump(JUMP, "end");
        key.label("name back");
        dropLast(key, NAME).jump(JUMP, "end");
        key.label("password");
        key.op(PUSH_LOCAL, 0).op(PUSH_INT, BACKSPACE).op(SUBTRACT).jump(IF_ZERO, "password back");
        key.op(PUSH_LOCAL, 1).op(PUSH_INT, 31).jump(IF_AT_MOST, "end");
        append(key, PASSWORD, PUSH_LOCAL, 1);
        append(key, PASSWORD_STARS, PUSH_INT, '*').jump(JUMP, "end");
        key.label("password back");
        dropLast(key, PASSWORD);
        dropLast(key, PASSWORD_STARS).jump(JUMP, "end");
        key.label("tab");
        swapMarkers(key).jump(JUMP, "end");
        key.label("login");
        key.op(PUSH_INT, 0).op(PUSH_INT, 0).op(PUSH_INT, STATUS_PREFIX).op(TEXT_OF).op(SUBSTRING);
        key.op(PUSH_INT, STATUS).op(SELECT).op(SET_TEXT);
        key.op(PUSH_INT, NAME).op(TEXT_OF).op(PUSH_INT, PASSWORD).op(TEXT_OF).op(LOGIN);
        key.label("end").op(RETURN);
        this.addGroup(12, KEY_SCRIPT, null, key.bytes());

        Script focus = new Script(1);
        focus.op(PUSH_LOCAL, 0).op(TEXT_OF).op(LENGTH).jump(IF_ZERO, "move").jump(JUMP, "end");
        swapMarkers(focus.label("move")).label("end").op(RETURN);
        this.addGroup(12, FOCUS_SCRIPT, null, focus.bytes());

        Script status = new Script(0);
        status.op(RESPONSE_CODE).jump(IF_ZERO, "end");
        status.op(RESPONSE_CODE).op(PUSH_INT, 2).op(SUBTRACT).jump(IF_ZERO, "end");
        status.op(RESPONSE_CODE).op(PUSH_INT, 0).op(PUSH_INT, 3).op(SUBTRACT).op(SUBTRACT).jump(IF_ZERO, "end");
        status.op(PUSH_INT, STATUS_PREFIX).op(TEXT_OF).op(RESPONSE_CODE).op(APPEND_INT);
        status.op(PUSH_INT, STATUS).op(SELECT).op(SET_TEXT).op(BACK_TO_LOGIN_SCREEN);
        status.label("end").op(RETURN);
        this.addGroup(12, STATUS_SCRIPT, null, status.bytes());
    }

    /** Sets text uid to its text and the character the instruction pushes. */
    private static Script append(Script script, int uid, int push, int operand) {
        script.op(PUSH_INT, uid).op(TEXT_OF).op(push, operand).op(APPEND_CHAR);
        return script.op(PUSH_INT, uid).op(SELECT).op(SET_TEXT);
    }

    /** Drops the last character of text uid, unless it is empty. */
    private static Script dropLast(Script script, int uid) {
        String skip = "kept " + uid + " " + script.code.size();
        script.op(PUSH_INT, uid).op(TEXT_OF).op(LENGTH).jump(IF_ZERO, skip);
        script.op(PUSH_INT, 0).op(PUSH_INT, uid).op(TEXT_OF).op(LENGTH).op(PUSH_INT, 1).op(SUBTRACT);
        script.op(PUSH_INT, uid).op(TEXT_OF).op(SUBSTRING);
        return script.op(PUSH_INT, uid).op(SELECT).op(SET_TEXT).label(skip);
    }

    /** Swaps the texts of the two field markers, which moves the focus. */
    private static Script swapMarkers(Script script) {
        script.op(PUSH_INT, NAME_MARKER).op(TEXT_OF).op(PUSH_INT, PASSWORD_MARKER).op(TEXT_OF);
        script.op(PUSH_INT, NAME_MARKER).op(SELECT).op(SET_TEXT);
        return script.op(PUSH_INT, PASSWORD_MARKER).op(SELECT).op(SET_TEXT);
    }

    /**
     * A client script as ClientScriptDef reads it: per instruction its number (u16) and operand
     * (u8); then the instruction count (int), six u16 counts (int arguments, string arguments and
     * four more, 0), no switch tables (u8 0) and the length of that part (u16 1). A jump's operand
     * is the distance from the instruction after it to its label.
     */
    static final class Script {
        final List<int[]> code = new ArrayList<>();
        final Map<Integer, String> jumps = new HashMap<>();
        final Map<String, Integer> labels = new HashMap<>();
        final int intArguments;

        Script(int intArguments) {
            this.intArguments = intArguments;
        }

        Script op(int opcode, int operand) {
            this.code.add(new int[] {opcode, operand});
            return this;
        }

        Script op(int opcode) {
            return this.op(opcode, 0);
        }

        Script jump(int opcode, String label) {
            this.jumps.put(this.code.size(), label);
            return this.op(opcode);
        }

        Script label(String label) {
            this.labels.put(label, this.code.size());
            return this;
        }

        byte[] bytes() {
            ByteBuffer bytes = ByteBuffer.allocate(this.code.size() * 3 + 4 + 12 + 1 + 2);
            for (int i = 0; i < this.code.size(); i++) {
                String label = this.jumps.get(i);
                int operand = label == null ? this.code.get(i)[1] : this.labels.get(label) - i - 1;
                bytes.putShort((short) this.code.get(i)[0]).put((byte) operand);
            }
            bytes.putInt(this.code.size()).putShort((short) this.intArguments);
            return bytes.put(new byte[10]).put((byte) 0).putShort((short) 1).array();
        }
    }

    /** The chat box, opened in the game frame's chat area, and the resizable frame. */
    static final int CHAT_BOX = 137, RESIZABLE_FRAME = 746;
    /** Components of the game frame: the chat area, the scene, the private message layers (BroadcastPlugin). */
    static final int CHAT_AREA = 1, SCENE = 9, PRIVATE_MESSAGES = 25, RESIZABLE_PRIVATE_MESSAGES = 24;
    /**
     * Components of the chat box: its history lines (from 1), the separator and command prefix
     * texts, the typed line, and the input (the code names its uid), which shows the typed line.
     */
    static final int HISTORY_LINES = 8, SEPARATOR = 10, COMMAND_PREFIX = 11, CHAT_LINE = 12, CHAT_INPUT = 55;
    /** The chat box's background picture (Sprite.loadSprite gives it ChatboxTransparencyPlugin's alpha). */
    static final int CHAT_BACKGROUND = 1247;
    /** The game frame's scripts, groups of index 12 after the login scripts. */
    static final int FRAME_SCRIPT = 3, CHAT_KEY_SCRIPT = 4, HISTORY_SCRIPT = 5, LOGOUT_SCRIPT = 6,
            DISPLAY_MODE_SCRIPT = 7;
    /**
     * Instructions of the game frame's scripts, the handlers being ChatHandler.pushIsSameUser (1 if
     * the interface is open in the layer), GameResetTask.openInterface (ComponentOpener.open),
     * ChatCommandParser.sendChatFormat, FileChooserTask.printScriptString (ItemType.sendCommand),
     * SkyboxRenderer.resetView (ClientContext.logout), NodeBase.scriptSetDisplayMode,
     * NpcSync.pushRandomValue (the number of messages stored), ViewState.pushChatText (a message's
     * name), SpriteCache.pushChatText (its text), ModelTemplate.concatStrings and
     * ScriptHandlers3.execStringOp (0 for equal strings).
     */
    static final int IS_OPEN = 12, OPEN = 61, CHAT = 70, COMMAND = 373, LOGOUT = 104, DISPLAY_MODE = 176,
            MESSAGE_COUNT = 478, MESSAGE_NAME = 310, MESSAGE_TEXT = 461, CONCAT = 270, COMPARE = 195;

    static int uid(int interfaceId, int component) {
        return interfaceId << 16 | component;
    }

    /**
     * Index 3 and 12: the game frame (765 x 503 in the fixed mode; in the resizable mode its layout
     * modes keep the chat area at the canvas's bottom and the buttons at its right) with the chat
     * box in its chat area, the scene component (content type SCENE: the client draws the scene in
     * it and picks in it) over what the chat area and the buttons leave, buttons that log out and
     * switch to the fixed or resizable display mode, and the private message layers of both frames;
     * index 3 then holds a group for every id up to the resizable frame's, as the client sizes its
     * interface table by the group count. Unused component ids, and the interfaces that fill the
     * table, are empty layers.
     *
     * The frame's timer opens the chat box (type 1, not modal) in the chat area unless it is open.
     * The chat box: the history lines, newest at the bottom, are set by its chat message listener,
     * as "name: text" (the text alone for a message with no name); the typed keys go to the typed
     * line, a hidden text that the input shows (Backspace drops the last character), and Enter
     * sends it as a command without the prefix "::" if it begins with it, else as chat, and empties
     * it. A text set over the input (Key Remapping's "Press Enter to Chat...") is neither sent nor
     * emptied.
     */
    private void gameFrame() {
        byte[][] frame = emptyLayers(PRIVATE_MESSAGES + 1);
        // The background and the layers fill the canvas, the chat area keeps to its bottom and the
        // buttons to its right (in the fixed 765 x 503: the chat area at y 338, the buttons from x
        // 541 to 761), and the scene takes what the chat area and the buttons leave.
        frame[0] = layout(component(RECTANGLE, 0, 0, 0, 0, false, 0x101820, filled(true), listener(), listener(),
                listener(FRAME_SCRIPT, uid(GAME_FRAME, CHAT_AREA), CHAT_BOX)), 0, 0, LESS, LESS);
        frame[CHAT_AREA] = layout(component(LAYER, 0, 0, 519, 165, false, 0, new byte[0]), 0, FROM_END, 0, 0);
        frame[2] = layout(component(RECTANGLE, 4, 4, 68, 20, false, 0x6a3020, filled(true), listener(LOGOUT_SCRIPT)),
                FROM_END, 0, 0, 0);
        frame[3] = layout(component(TEXT, 4, 6, 58, 16, false, 0xffffff, text(0, "Log out")), FROM_END, 0, 0, 0);
        frame[4] = layout(component(RECTANGLE, 168, 4, 56, 20, false, 0x2a3440, filled(true),
                listener(DISPLAY_MODE_SCRIPT, 1)), FROM_END, 0, 0, 0);
        frame[5] = layout(component(TEXT, 168, 6, 46, 16, false, 0xffffff, text(0, "Fixed")), FROM_END, 0, 0, 0);
        frame[6] = layout(component(RECTANGLE, 76, 4, 88, 20, false, 0x2a3440, filled(true),
                listener(DISPLAY_MODE_SCRIPT, 2)), FROM_END, 0, 0, 0);
        frame[7] = layout(component(TEXT, 76, 6, 78, 16, false, 0xffffff, text(0, "Resizable")), FROM_END, 0, 0, 0);
        // a layer whose timer asks for the music (MUSIC_SCRIPT)
        frame[8] = layout(component(LAYER, 0, 0, 0, 0, false, 0, new byte[0], listener(), listener(),
                listener(MUSIC_SCRIPT)), 0, 0, LESS, LESS);
        frame[SCENE] = layout(component(RECTANGLE, 0, 0, 765 - 519, 503 - 338, false, 0, filled(false),
                NpcType.SCENE * -451364727), 0, 0, LESS, LESS);
        frame[PRIVATE_MESSAGES] = component(LAYER, 0, 0, 519, 0, false, 0, new byte[0]);
        this.addGroup(3, GAME_FRAME, null, frame);
        byte[][] resizable = emptyLayers(RESIZABLE_PRIVATE_MESSAGES + 1);
        this.addGroup(3, RESIZABLE_FRAME, null, resizable);

        byte[][] chat = emptyLayers(CHAT_INPUT + 1);
        int[] history = new int[1 + HISTORY_LINES + 1];
        history[0] = HISTORY_SCRIPT;
        history[1] = uid(CHAT_BOX, SEPARATOR);
        for (int line = 1; line <= HISTORY_LINES; line++) {
            chat[line] = component(TEXT, 8, 4 + (line - 1) * 16, 503, 16, false, 0xffffff, text(0, ""));
            history[1 + line] = uid(CHAT_BOX, line);
        }
        chat[0] = component(SPRITE, 0, 0, 519, 165, false, 0, sprite(CHAT_BACKGROUND), listener(), listener(),
                listener(), listener(history));
        // file 1: the picture while the OSRS game frame is on (Sprite.loadSprite, a spellbook sprite)
        this.addGroup(8, CHAT_BACKGROUND, null, pictureFile(519, 165, 0x2a3440), pictureFile(519, 165, 0x2a3440));
        chat[9] = component(RECTANGLE, 4, 138, 511, 1, false, 0x808080, filled(true));
        chat[SEPARATOR] = component(TEXT, 0, 0, 0, 0, true, 0, text(0, ": "));
        chat[COMMAND_PREFIX] = component(TEXT, 0, 0, 0, 0, true, 0, text(0, "::"));
        chat[CHAT_LINE] = component(TEXT, 0, 0, 0, 0, true, 0, text(0, ""));
        chat[CHAT_INPUT] = component(TEXT, 8, 143, 503, 16, false, 0xffff00, text(1, ""), listener(),
                listener(CHAT_KEY_SCRIPT, KEY_CODE, KEY_CHAR, uid(CHAT_BOX, CHAT_LINE),
                        uid(CHAT_BOX, COMMAND_PREFIX), uid(CHAT_BOX, CHAT_INPUT)));
        this.addGroup(3, CHAT_BOX, null, chat);
        // A group with no files is never fetched, which the loading steps wait for.
        for (int id = 0; id < RESIZABLE_FRAME; id++) {
            this.indexes.get(3).putIfAbsent(id, new Group(null, emptyLayers(1)));
        }

        Script open = new Script(2);
        open.op(PUSH_LOCAL, 0).op(PUSH_LOCAL, 1).op(IS_OPEN).jump(IF_ZERO, "open").jump(JUMP, "end");
        open.label("open").op(PUSH_LOCAL, 1).op(PUSH_INT, 1).op(PUSH_LOCAL, 0).op(OPEN);
        this.addGroup(12, FRAME_SCRIPT, null, open.label("end").op(RETURN).bytes());

        // Arguments: key code, key character, the typed line's uid, the command prefix's uid, the
        // input's uid.
        Script key = new Script(5);
        key.op(PUSH_LOCAL, 0).op(PUSH_INT, ENTER).op(SUBTRACT).jump(IF_ZERO, "enter");
        key.op(PUSH_LOCAL, 0).op(PUSH_INT, BACKSPACE).op(SUBTRACT).jump(IF_ZERO, "back");
        key.op(PUSH_LOCAL, 1).op(PUSH_INT, 31).jump(IF_AT_MOST, "end");
        key.op(PUSH_LOCAL, 2).op(TEXT_OF).op(PUSH_LOCAL, 1).op(APPEND_CHAR);
        key.op(PUSH_LOCAL, 2).op(SELECT).op(SET_TEXT).jump(JUMP, "show");
        key.label("back").op(PUSH_LOCAL, 2).op(TEXT_OF).op(LENGTH).jump(IF_ZERO, "end");
        key.op(PUSH_INT, 0).op(PUSH_LOCAL, 2).op(TEXT_OF).op(LENGTH).op(PUSH_INT, 1).op(SUBTRACT);
        key.op(PUSH_LOCAL, 2).op(TEXT_OF).op(SUBSTRING).op(PUSH_LOCAL, 2).op(SELECT).op(SET_TEXT).jump(JUMP, "show");
        key.label("enter").op(PUSH_LOCAL, 2).op(TEXT_OF).op(LENGTH).op(PUSH_INT, 1).jump(IF_AT_MOST, "chat");
        key.op(PUSH_INT, 0).op(PUSH_INT, 2).op(PUSH_LOCAL, 2).op(TEXT_OF).op(SUBSTRING);
        key.op(PUSH_LOCAL, 3).op(TEXT_OF).op(COMPARE).jump(IF_ZERO, "command");
        key.label("chat").op(PUSH_LOCAL, 2).op(TEXT_OF).op(CHAT).jump(JUMP, "clear");
        key.label("command").op(PUSH_INT, 2).op(PUSH_LOCAL, 2).op(TEXT_OF).op(LENGTH);
        key.op(PUSH_LOCAL, 2).op(TEXT_OF).op(SUBSTRING).op(COMMAND);
        // The input, where it shows the line, is emptied with it; a text set over it stays.
        key.label("clear").op(PUSH_LOCAL, 4).op(TEXT_OF).op(PUSH_LOCAL, 2).op(TEXT_OF).op(COMPARE);
        key.jump(IF_ZERO, "shown").jump(JUMP, "empty");
        key.label("shown").op(PUSH_INT, 0).op(PUSH_INT, 0).op(PUSH_LOCAL, 4).op(TEXT_OF).op(SUBSTRING);
        key.op(PUSH_LOCAL, 4).op(SELECT).op(SET_TEXT);
        key.label("empty").op(PUSH_INT, 0).op(PUSH_INT, 0).op(PUSH_LOCAL, 2).op(TEXT_OF).op(SUBSTRING);
        key.op(PUSH_LOCAL, 2).op(SELECT).op(SET_TEXT).jump(JUMP, "end");
        key.label("show").op(PUSH_LOCAL, 2).op(TEXT_OF).op(PUSH_LOCAL, 4).op(SELECT).op(SET_TEXT);
        this.addGroup(12, CHAT_KEY_SCRIPT, null, key.label("end").op(RETURN).bytes());

        // Arguments: the separator's uid, then the history lines' uids from the top; message 0 is
        // the newest.
        Script lines = new Script(1 + HISTORY_LINES);
        for (int message = 0; message < HISTORY_LINES; message++) {
            lines.op(MESSAGE_COUNT).op(PUSH_INT, message).jump(IF_AT_MOST, "end");
            lines.op(PUSH_INT, message).op(MESSAGE_NAME).op(LENGTH).jump(IF_ZERO, "text " + message);
            lines.op(PUSH_INT, message).op(MESSAGE_NAME).op(PUSH_LOCAL, 0).op(TEXT_OF).op(CONCAT);
            lines.op(PUSH_INT, message).op(MESSAGE_TEXT).op(CONCAT).jump(JUMP, "set " + message);
            lines.label("text " + message).op(PUSH_INT, message).op(MESSAGE_TEXT);
            lines.label("set " + message).op(PUSH_LOCAL, HISTORY_LINES - message).op(SELECT).op(SET_TEXT);
        }
        this.addGroup(12, HISTORY_SCRIPT, null, lines.label("end").op(RETURN).bytes());

        this.addGroup(12, LOGOUT_SCRIPT, null, new Script(0).op(LOGOUT).op(RETURN).bytes());
        this.addGroup(12, DISPLAY_MODE_SCRIPT, null,
                new Script(1).op(PUSH_LOCAL, 0).op(DISPLAY_MODE).op(RETURN).bytes());
    }

    /** count empty layers, the components a frame does not use. */
    private static byte[][] emptyLayers(int count) {
        byte[][] components = new byte[count][];
        Arrays.fill(components, component(LAYER, 0, 0, 0, 0, false, 0, new byte[0]));
        return components;
    }

    /** Index 8: the fonts' glyphs (found there again after the archives open) and the named sprites. */
    private void sprites() {
        for (int font = 0; font < FONTS.length; font++) {
            this.addGroup(8, font, FONTS[font], glyphFile(FACES[font]));
        }
        for (int sprite = 0; sprite < SPRITES.length; sprite++) {
            this.addGroup(8, FONTS.length + sprite, SPRITES[sprite], spriteFile(1));
        }
    }

    /** Index 10: the chat text code, one code length (8) for each byte value. */
    private void huffman() {
        byte[] lengths = new byte[256];
        Arrays.fill(lengths, (byte) 8);
        this.addGroup(10, 0, "huffman", lengths);
    }

    /** Index 13: the fonts' metrics. */
    private void fontMetrics() {
        for (int font = 0; font < FONTS.length; font++) {
            this.addGroup(13, font, FONTS[font], metricsFile(FACES[font]));
        }
    }

    /** Index 26: the texture list, with no textures. */
    private void textures() {
        this.addGroup(26, 0, null, new byte[] {0, 0});
    }

    /** Mouse event types (MouseInput). */
    static final int LEFT_PRESS = 0, RIGHT_PRESS = 2;

    /** Index 28: the defaults, each an opcode list ended by 0. */
    private void defaults() {
        this.addGroup(28, 1, null, new byte[] {0});
        // Opcode 5: the login interface; 6: the game frame (a smart, two bytes from 128 up).
        this.addGroup(28, 3, null,
                new byte[] {5, LOGIN_INTERFACE, 6, (byte) (0x80 | GAME_FRAME >> 8), (byte) GAME_FRAME, 0});
        this.addGroup(28, 4, null, new byte[] {0});
        // Opcode 1: no equipment slots, which the loader still wants listed.
        this.addGroup(28, 6, null, new byte[] {1, 0, 0});
        // The menu's mouse bindings (OverlayDefinition), each a mouse event type and no keys held:
        // 1 a left press selects in the open menu, 2 a left press takes the first option, 4 a
        // right press opens the menu.
        this.addGroup(28, 7, null, new byte[] {1, LEFT_PRESS, 0, 2, LEFT_PRESS, 0, 4, RIGHT_PRESS, 0, 0});
        this.addGroup(28, 8, null, new byte[] {0});
    }

    /** The varps (index 2, group 16: its file count is theirs) and the one varbit the stand-in sets. */
    static final int VARPS = 8, VARBIT = 0, VARBIT_VARP = 7, VARBIT_LOW = 4, VARBIT_HIGH = 7;

    /**
     * What the game session's data needs: the varps, one empty record each (ItemCache); varbit
     * VARBIT in index 22 (DefinitionLoader3, opcode 1: varp, lowest and highest bit); and the
     * player colours the appearance reads, opcode 7 of defaults group 3 (MapRegionDef): for each
     * of 10 groups 4 source colours (-1, none), each with a palette of 14 colours (black), the
     * least the fifth group takes. And the icon of the skill the stand-in sends drained, strength
     * (sprite 198 of SkillInfoBoxes; 20198 while the OSRS game frame is on, Sprite.loadSprite),
     * blank, for its info box.
     */
    private void playerData() {
        this.addGroup(8, 198, null, spriteFile(1));
        this.addGroup(8, 20198, null, spriteFile(1));
        byte[][] varps = new byte[VARPS][];
        Arrays.fill(varps, new byte[] {0});
        this.addGroup(2, 16, null, varps);
        this.addGroup(22, VARBIT >>> 10, null, new byte[] {1, 0, VARBIT_VARP, VARBIT_LOW, VARBIT_HIGH, 0});
        byte[] defaults = this.indexes.get(28).get(3).files[0];
        ByteBuffer colours = ByteBuffer.allocate(defaults.length + 1 + 10 * 4 * (4 + 14 * 2));
        colours.put(defaults, 0, defaults.length - 1).put((byte) 7);
        for (int colour = 0; colour < 10 * 4; colour++) {
            colours.putShort((short) -1).putShort((short) 14).put(new byte[14 * 2]);
        }
        this.addGroup(28, 3, null, colours.put((byte) 0).array());
    }

    /** The NPC type the game session sends (GameService), and its name. */
    static final int NPC_TYPE = 0;
    static final String NPC_NAME = "Guard";

    /**
     * Index 18: the NPC definitions, type n file n & 127 of group n >> 7 (NpcDefinitionCache), each
     * an opcode list ended by 0 as NpcDefinition.decodeOpcode reads it: 2 the name, 12 the size,
     * 30-34 the options, 119 the walk flags (1: it moves, GameClient's NPC pass).
     */
    private void npcs() {
        ByteArrayOutputStream guard = new ByteArrayOutputStream();
        guard.write(2);
        guard.writeBytes((NPC_NAME + "\0").getBytes(CP1252));
        guard.writeBytes(new byte[] {12, 1, 30});
        guard.writeBytes("Talk-to\0".getBytes(CP1252));
        guard.write(31);
        guard.writeBytes("Trade\0".getBytes(CP1252));
        guard.writeBytes(new byte[] {119, 1, 0});
        this.addGroup(18, NPC_TYPE >> 7, null, guard.toByteArray());
    }

    /** Index 34: the fonts' glyphs, read while the other archives are not open yet. */
    private void fontGlyphs() {
        for (int font = 0; font < FONTS.length; font++) {
            this.addGroup(34, font, FONTS[font], glyphFile(FACES[font]));
        }
    }

    /**
     * A sprite file of count 1x1 sprites in one colour: each sprite's pixel (flag 0, palette
     * index 1), the palette after entry 0, then max width, max height, palette size - 1, offsets,
     * widths and heights, and the count.
     */
    static byte[] spriteFile(int count) {
        ByteBuffer file = ByteBuffer.allocate(count * 2 + 3 + 5 + count * 8 + 2);
        for (int i = 0; i < count; i++) {
            file.put((byte) 0).put((byte) 1);
        }
        file.put((byte) 0xff).put((byte) 0xff).put((byte) 0xff);
        file.putShort((short) 1).putShort((short) 1).put((byte) 1);
        for (int i = 0; i < count * 2; i++) {
            file.putShort((short) 0);
        }
        for (int i = 0; i < count * 2; i++) {
            file.putShort((short) 1);
        }
        return file.putShort((short) count).array();
    }

    /** A sprite file of one width x height picture in one colour, laid out as spriteFile's. */
    static byte[] pictureFile(int width, int height, int colour) {
        ByteBuffer file = ByteBuffer.allocate(1 + width * height + 3 + 5 + 8 + 2);
        file.put((byte) 0);
        for (int i = 0; i < width * height; i++) {
            file.put((byte) 1);
        }
        file.put((byte) (colour >> 16)).put((byte) (colour >> 8)).put((byte) colour);
        file.putShort((short) width).putShort((short) height).put((byte) 1);
        file.putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
        return file.putShort((short) 1).array();
    }

    /**
     * The 256 glyphs of a font (byte values as cp1252), drawn with the JVM's font: each a sprite of
     * its advance (at least 1) by the line height, offsets 0, palette index 1 (white) where the
     * glyph covers a pixel. The text painter draws a glyph from the line's top.
     */
    static byte[] glyphFile(Font face) {
        FontMetrics metrics = metrics(face);
        int height = metrics.getAscent() + metrics.getDescent();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        int[] widths = new int[256];
        for (int c = 0; c < 256; c++) {
            String glyph = new String(new byte[] {(byte) c}, CP1252);
            widths[c] = Math.max(1, advance(metrics, c));
            BufferedImage image = new BufferedImage(widths[c], height, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D graphics = image.createGraphics();
            graphics.setFont(face);
            graphics.setColor(Color.WHITE);
            graphics.drawString(glyph, 0, metrics.getAscent());
            graphics.dispose();
            pixels.write(0);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < widths[c]; x++) {
                    pixels.write((image.getRaster().getSample(x, y, 0) & 0x80) == 0 ? 0 : 1);
                }
            }
        }
        ByteBuffer trailer = ByteBuffer.allocate(3 + 5 + 256 * 8 + 2);
        trailer.put((byte) 0xff).put((byte) 0xff).put((byte) 0xff);
        trailer.putShort((short) Arrays.stream(widths).max().getAsInt()).putShort((short) height).put((byte) 1);
        for (int i = 0; i < 256 * 2; i++) {
            trailer.putShort((short) 0);
        }
        for (int c = 0; c < 256; c++) {
            trailer.putShort((short) widths[c]);
        }
        for (int c = 0; c < 256; c++) {
            trailer.putShort((short) height);
        }
        pixels.writeBytes(trailer.putShort((short) 256).array());
        return pixels.toByteArray();
    }

    /**
     * Font metrics: format 0, no kerning, the 256 advances of glyphFile, the line height, 2 spare
     * bytes, then the ascent and descent as top and bottom.
     */
    static byte[] metricsFile(Font face) {
        FontMetrics metrics = metrics(face);
        ByteBuffer file = ByteBuffer.allocate(2 + 256 + 1 + 2 + 2);
        file.put((byte) 0).put((byte) 0);
        for (int c = 0; c < 256; c++) {
            file.put((byte) advance(metrics, c));
        }
        file.put((byte) (metrics.getAscent() + metrics.getDescent())).put((byte) 0).put((byte) 0);
        return file.put((byte) metrics.getAscent()).put((byte) metrics.getDescent()).array();
    }

    private static FontMetrics metrics(Font face) {
        Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY).createGraphics();
        FontMetrics metrics = graphics.getFontMetrics(face);
        graphics.dispose();
        return metrics;
    }

    /** The advance of byte value c (cp1252); control characters take none. */
    private static int advance(FontMetrics metrics, int c) {
        return c < 32 || c == 127 ? 0 : metrics.charWidth(new String(new byte[] {(byte) c}, CP1252).charAt(0));
    }

    /** The game frame's music script (index 12), after the frame's own (FRAME_SCRIPT to DISPLAY_MODE_SCRIPT). */
    static final int MUSIC_SCRIPT = 8;
    /** The song: the one the loading steps name (ScriptOps6, SceneQueue.lastValue). */
    static final int SONG = 1821;
    /** Instructions: ClientUtils.setSelectedTarget (song, volume, fade steps) and NodeSprite.addInts. */
    static final int PLAY_SONG = 99, ADD = 294;

    /**
     * The sounds: index 4 group 0 a synth sound (SoundEffect2), index 15 group 0 the instrument
     * (AnimationFrameDecoder) whose every key plays that sound, pitched for key 60, and index 6
     * group SONG a song (SoundSequence, a MIDI file) for it. MUSIC_SCRIPT asks for the song at
     * full volume (ClientUtils.setSelectedTarget starts it unless it is loading or playing): an
     * operand is one byte, so its id is pushed as a sum.
     */
    private void sounds() {
        this.addGroup(4, 0, null, synthSound());
        ByteArrayOutputStream instrument = new ByteArrayOutputStream();
        // the run tables (empty), one envelope group without curves, no vibrato
        instrument.writeBytes(new byte[10]);
        // key pitches: low bytes, then high bytes (key 0 at 60 << 8, the rest the same)
        instrument.writeBytes(new byte[128]);
        byte[] high = new byte[128];
        high[0] = 60;
        instrument.writeBytes(high);
        // sample flags 1 (synth sound 0, not looped), key volume 64 and instrument volume 64
        instrument.writeBytes(new byte[] {1, 63, 63, 0, 0});
        this.addGroup(15, 0, null, instrument.toByteArray());
        this.addGroup(6, SONG, null, song());

        Script music = new Script(0);
        music.op(PUSH_INT, SONG % 255);
        for (int i = 0; i < SONG / 255; i++) {
            music.op(PUSH_INT, 255).op(ADD);
        }
        music.op(PUSH_INT, 255).op(PUSH_INT, 0).op(PLAY_SONG).op(RETURN);
        this.addGroup(12, MUSIC_SCRIPT, null, music.bytes());
    }

    /**
     * A synth sound of one track (Synthesizer.readFrom): a sine (shape 2) at a constant 262 Hz
     * (middle C), its volume falling from full to nothing over the sound, one oscillator at
     * volume 100 with no detune or delay, no vibrato, tremolo, pulse, echo or filter, 500 ms long
     * from 0; then the nine empty track slots and no loop.
     */
    static byte[] synthSound() {
        ByteBuffer sound = ByteBuffer.allocate(64);
        sound.put((byte) 2).putShort((short) 262).putShort((short) 262);
        sound.put((byte) 2).putShort((short) 0).putShort((short) 0).putShort((short) 65535).putShort((short) 0);
        sound.put((byte) 0).putShort((short) 0).putShort((short) 0);
        sound.put((byte) 2).putShort((short) 0).putShort((short) 65535).putShort((short) 65535).putShort((short) 0);
        sound.put(new byte[3]).put(new byte[] {100, 64, 0, 0}).put(new byte[] {0, 0});
        sound.putShort((short) 500).putShort((short) 0).put((byte) 0);
        sound.put(new byte[9]).putShort((short) 0).putShort((short) 0);
        return Arrays.copyOf(sound.array(), sound.position());
    }

    /** A standard MIDI file: on program 0, C major up and down, C E G C C G E C, a beat each at 120 beats a minute. */
    static byte[] song() {
        try {
            Sequence sequence = new Sequence(Sequence.PPQ, 96);
            Track track = sequence.createTrack();
            track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 0, 0), 0));
            int[] keys = {60, 64, 67, 72, 72, 67, 64, 60};
            for (int i = 0; i < keys.length; i++) {
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, keys[i], 100), i * 96));
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, keys[i], 0), i * 96 + 95));
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            MidiSystem.write(sequence, 0, file);
            return file.toByteArray();
        } catch (InvalidMidiDataException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every container the update service serves, by index << 32 | group: the groups, the
     * reference tables (255/index) and the master index (255/255), whose trailer is the SHA-512
     * of its records raised to the private exponent.
     */
    Map<Long, byte[]> build(BigInteger privateExponent, BigInteger modulus) {
        Map<Long, byte[]> containers = new HashMap<>();
        for (int index = 0; index < INDEX_COUNT; index++) {
            for (Map.Entry<Integer, Group> group : this.indexes.get(index).entrySet()) {
                containers.put(key(index, group.getKey()), container(join(group.getValue().files)));
            }
        }
        // The client takes a signature only if the digest has no leading zero byte; a new table
        // version changes the digest.
        for (int version = 1;; version++) {
            ByteBuffer master = ByteBuffer.allocate(1 + INDEX_COUNT * 72);
            master.put((byte) INDEX_COUNT);
            for (int index = 0; index < INDEX_COUNT; index++) {
                byte[] table = container(this.table(index, version, containers));
                containers.put(key(255, index), table);
                master.putInt(crc(table)).putInt(version).put(sha512(table));
            }
            byte[] digest = sha512(master.array());
            if (digest[0] == 0) {
                continue;
            }
            byte[] signature = new BigInteger(1, digest).modPow(privateExponent, modulus).toByteArray();
            ByteArrayOutputStream signed = new ByteArrayOutputStream();
            signed.writeBytes(master.array());
            signed.writeBytes(signature);
            containers.put(key(255, 255), container(signed.toByteArray()));
            return containers;
        }
    }

    /**
     * The reference table of an index: protocol 6, version, flags (1 names, 2 digests), group
     * count, group id deltas, name hashes, CRCs, digests, versions, file counts, file id deltas
     * and file name hashes (files have no names: the hash of "").
     */
    private byte[] table(int index, int version, Map<Long, byte[]> containers) {
        TreeMap<Integer, Group> groups = this.indexes.get(index);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.io.DataOutputStream table = new java.io.DataOutputStream(bytes);
        try {
            table.writeByte(6);
            table.writeInt(version);
            table.writeByte(1 | 2);
            table.writeShort(groups.size());
            int last = 0;
            for (int id : groups.keySet()) {
                table.writeShort(id - last);
                last = id;
            }
            for (Group group : groups.values()) {
                table.writeInt(group.name == null ? 0 : group.name.toLowerCase().hashCode());
            }
            for (int id : groups.keySet()) {
                table.writeInt(crc(containers.get(key(index, id))));
            }
            for (int id : groups.keySet()) {
                table.write(sha512(containers.get(key(index, id))));
            }
            for (int i = 0; i < groups.size(); i++) {
                table.writeInt(1);
            }
            for (Group group : groups.values()) {
                table.writeShort(group.files.length);
            }
            for (Group group : groups.values()) {
                for (int file = 0; file < group.files.length; file++) {
                    table.writeShort(file == 0 ? 0 : 1);
                }
            }
            for (Group group : groups.values()) {
                for (int file = 0; file < group.files.length; file++) {
                    table.writeInt(0);
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * One file as it is; several: their bytes, then one chunk of sizes (each the change from the
     * one before) and the chunk count 1.
     */
    private static byte[] join(byte[][] files) {
        if (files.length == 1) {
            return files[0];
        }
        ByteArrayOutputStream group = new ByteArrayOutputStream();
        for (byte[] file : files) {
            group.writeBytes(file);
        }
        int previous = 0;
        for (byte[] file : files) {
            group.writeBytes(ByteBuffer.allocate(4).putInt(file.length - previous).array());
            previous = file.length;
        }
        group.write(1);
        return group.toByteArray();
    }

    /** A stored container: type 0, length, the bytes. */
    private static byte[] container(byte[] data) {
        return ByteBuffer.allocate(5 + data.length).put((byte) 0).putInt(data.length).put(data).array();
    }

    static long key(int index, int group) {
        return (long) index << 32 | group & 0xffffffffL;
    }

    private static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    private static byte[] sha512(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-512").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
