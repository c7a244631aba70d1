/*
 * Part of the stand-in game server (see StandInServer): the game session after a game-world login.
 * It sends the map the player starts in and a player update that places the player there with its
 * look and the name it logged in with; then what a server keeps the client told of: inventory
 * slots, a varp and a varbit, skills, a broadcast, an item on the ground and a text on a tile by
 * the player, and a little later an experience gain. Each walk the client sends is answered with
 * the player's steps along it, one a server tick. Another player (with a look of its own) and an
 * NPC stand a few tiles from the start, each taking a step now and then. It prints what it sends
 * and every packet the client sends, read by the client's own sizes (AckOpcodes). The packet
 * numbers are the client's (GameSession). Chats and commands are decoded; a chat is said back by
 * the player.
 */
package server;

import com.engine.client.core.GameSession;
import com.game.AckOpcodes;
import com.game.ClientModeHolder;
import com.game.NodeSprite;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.function.IntFunction;
import java.util.Arrays;

public final class GameService {
    /** Where the player starts, in world tiles. */
    private static final int PLANE = 0, X = 3222, Y = 3222;
    /** The first tile of the map sent (staticMap): 6 chunks below the player's chunk. */
    private static final int BASE_X = (X >> 3) - 6 << 3, BASE_Y = (Y >> 3) - 6 << 3;
    /** The client's walk packets: [length][base x][run flag][base y] and the steps (SkyboxDefinition). */
    private static final int WALK = 79, WALK_ALTERNATE = 80;
    /** A server tick: the player takes one step a tick. */
    private static final long TICK = 600;
    /** The client gives up a connection that stays silent for 30 s (SocketConnection). */
    private static final int QUIET_TICKS = 16;
    /** The tick the experience gain is sent at. */
    private static final int GAIN_TICK = 10;
    /** The one-step directions of the player update, by number: SW, S, SE, W, E, NW, N, NE. */
    private static final int[][] DIRECTIONS = {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};
    /** The inventory's container (utils.Inventory). */
    private static final int INVENTORY = 93;
    /**
     * Items the client names by itself (ItemConfigPatcher's presets): it holds no decoder of item
     * records, so the cache has none for it.
     */
    private static final int[] ITEMS = {27899, 27900, 27901};
    private static final int VARP = 3;
    /** Skills: number, experience, current level, base level. */
    private static final int[][] SKILLS = {{0, 37300, 40, 40}, {2, 61500, 45, 50}, {3, 61500, 50, 50}, {10, 13400, 30, 30}};

    private final Socket socket;
    private final DataOutputStream out;
    /** The player's tile, in world tiles. */
    private int x = X, y = Y;
    /** The other player: its index, after the local player's (LoginService), its name and tile. */
    private static final int OTHER = LoginService.PLAYER_INDEX + 1;
    private static final String OTHER_NAME = "Visitor";
    private int otherX = 3221, otherY = 3225;
    /** The NPC: its index in the client's NPC table (its type and name: CacheBuilder) and its tile. */
    private static final int NPC = 1;
    private int npcX = 3219, npcY = 3222;
    /** The two walk to and fro, in turn a step every STEP_TICKS ticks: two east, two west (DIRECTIONS). */
    private static final int[] TO_AND_FRO = {4, 4, 3, 3};
    private static final int STEP_TICKS = 3;
    /** The tiles the player walks to, in order, each in a straight or diagonal line from the last. */
    private final ArrayDeque<int[]> path = new ArrayDeque<>();

    private GameService(Socket socket, DataOutputStream out) {
        this.socket = socket;
        this.out = out;
    }

    static void serve(Socket socket, DataInputStream in, DataOutputStream out, String name) throws IOException {
        GameService session = new GameService(socket, out);
        // The packet the login reply ends with, always with a u16 length (ChainIterator): the
        // player list (ClientCore.processPacket), then the static map (MapRegion.loadChunksFromStream).
        Bits list = new Bits().put(30, PLANE << 28 | X << 14 | Y);
        for (int index = LoginService.PLAYER_INDEX + 1; index < 2048; index++) {
            list.put(18, index == OTHER ? PLANE << 16 | (session.otherX >> 6) << 8 | session.otherY >> 6 : 0);
        }
        ByteArrayOutputStream login = new ByteArrayOutputStream();
        login.write(list.bytes());
        login.write(staticMap(X >> 3, Y >> 3));
        send(out, GameSession.STATIC_MAP, -2, login.toByteArray());
        // The local player, listed by the player list, jumps by nothing; its blocks (flags 0x92,
        // 0x08): its look (0x10), its tile applied at once (0x800, direction 127) and walking as
        // its way of moving (0x80, 1 read less 128). The other player is added, its blocks last.
        ByteArrayOutputStream update = new ByteArrayOutputStream();
        update.write(session.addOther(new Bits().put(1, 1).put(1, 1).put(2, 3).put(1, 1).put(30, 0).align()));
        byte[] look = appearance(name == null ? "" : name, 0, 0);
        update.write(new byte[] {(byte) 0x92, 0x08, (byte) look.length});
        update.write(look);
        update.write(new byte[] {127, (byte) (1 + 128)});
        update.write(otherBlocks());
        send(out, GameSession.PLAYER_UPDATE, update.toByteArray());
        session.print("player " + name + " at " + X + "," + Y);
        session.print("player " + OTHER + " " + OTHER_NAME + " at " + session.otherX + "," + session.otherY);
        session.sendNpc(true);
        session.sendData();
        Thread ticks = new Thread(session::tick, "ticks " + socket.getRemoteSocketAddress());
        ticks.setDaemon(true);
        ticks.start();
        try {
            while (true) {
                int opcode = in.readUnsignedByte();
                int size = AckOpcodes.sizeOf(opcode);
                if (size == -1) {
                    size = in.readUnsignedByte();
                } else if (size == -2) {
                    size = in.readUnsignedShort();
                }
                byte[] payload = new byte[size];
                in.readFully(payload);
                StringBuilder line = new StringBuilder("packet " + opcode + " (" + size + " bytes):");
                for (byte b : payload) {
                    line.append(String.format(" %02x", b & 0xff));
                }
                if ((opcode == WALK || opcode == WALK_ALTERNATE) && size >= 5) {
                    // The base is in world tiles, each short with 128 added to its low byte; the
                    // steps are tiles from the base, destination first, each where the way turns.
                    int baseX = (payload[0] & 0xff) << 8 | payload[1] - 128 & 0xff;
                    int baseY = (payload[3] & 0xff) << 8 | payload[4] - 128 & 0xff;
                    line.append(" = walk, base ").append(baseX).append(',').append(baseY).append(", steps");
                    ArrayDeque<int[]> steps = new ArrayDeque<>();
                    for (int step = 5; step + 1 < size; step += 2) {
                        steps.push(new int[] {baseX + (payload[step] & 0xff), baseY + (payload[step + 1] & 0xff)});
                        line.append(" (").append(steps.peek()[0]).append(',').append(steps.peek()[1]).append(')');
                    }
                    synchronized (session.path) {
                        session.path.clear();
                        session.path.addAll(steps);
                    }
                }
                line.append(chatOrCommand(out, opcode, payload));
                session.print(line.toString());
            }
        } catch (EOFException e) {
            session.print("game connection closed");
        } finally {
            ticks.interrupt();
        }
    }

    /** The synth sound heard near the player: the cache's synth sound 0 (CacheBuilder.sounds). */
    static final int AREA_SOUND = 0;

    /**
     * Zone packet 26 (ScenePacketRenderer, ClientUtil.stateU): synth sound AREA_SOUND at world
     * tile (x, y), after its zone base, played once and heard within 15 tiles: the tile in its
     * zone, the sound, the radius << 4 | the times played, the delay in ticks, the volume (255) and
     * the rate (256: as synthesised).
     */
    static void sendAreaSound(DataOutputStream out, int x, int y) throws IOException {
        sendZone(out, x, y, NodeSprite.packetType26, offset -> new byte[] {(byte) offset, AREA_SOUND >> 8, AREA_SOUND,
                (byte) (15 << 4 | 1), 0, (byte) 255, 1, 0});
    }

    /**
     * A player's look as PlayerActor.readAppearance reads it, with no body slots (the defaults
     * list none), the options byte given (bit 1: female) and every colour given, and the render
     * animation set 0.
     */
    private static byte[] appearance(String name, int options, int colour) {
        ByteArrayOutputStream look = new ByteArrayOutputStream();
        // size 1, no titles, no PvP block; no ranks (127); team, skill level, not a member
        look.writeBytes(new byte[] {(byte) options, 127, 127, 0, 0, 0});
        // no model overrides, the 10 colours, the render animation set
        look.writeBytes(new byte[2]);
        for (int part = 0; part < 10; part++) {
            look.write(colour);
        }
        look.writeBytes(new byte[2]);
        look.writeBytes(name.getBytes(CacheBuilder.CP1252));
        // the name's end, the combat level, the level shown, no skull (255), no shape
        look.writeBytes(new byte[] {0, 3, 3, (byte) 255, 0});
        return look.toByteArray();
    }

    /** What the client is told of once it is in the game. */
    private void sendData() throws IOException {
        ByteBuffer slots = ByteBuffer.allocate(3 + ITEMS.length * 8).putShort((short) INVENTORY).put((byte) 0);
        for (int slot = 0; slot < ITEMS.length; slot++) {
            slots.putShort((short) slot).putShort((short) ITEMS[slot]).putInt(slot + 1);
        }
        send(out, GameSession.ITEM_SLOTS, -2, slots.array());
        print("inventory " + INVENTORY + ": items " + ITEMS[0] + " x1, " + ITEMS[1] + " x2, " + ITEMS[2] + " x3 in slots 0-2");
        send(out, GameSession.VARP, ByteBuffer.allocate(6).putShort((short) VARP).putInt(1234).array());
        print("varp " + VARP + " = 1234");
        send(out, GameSession.VARBIT, ByteBuffer.allocate(6).putShort((short) CacheBuilder.VARBIT).putInt(9).array());
        print("varbit " + CacheBuilder.VARBIT + " = 9 (varp " + CacheBuilder.VARBIT_VARP + ", bits " + CacheBuilder.VARBIT_LOW
                + "-" + CacheBuilder.VARBIT_HIGH + ")");
        for (int[] skill : SKILLS) {
            sendSkill(skill);
        }
        String broadcast = "Welcome to the stand-in server.";
        send(out, GameSession.BROADCAST, (broadcast + "\0\0").getBytes(CacheBuilder.CP1252));
        print("broadcast \"" + broadcast + "\"");
        // 1 of the first item, for 10 minutes (seconds as the client's readIntB reads an int)
        int seconds = 600;
        sendZone(out, x + 1, y + 1, GameSession.ZONE_PACKETS[8], offset -> new byte[] {(byte) (offset + 128), 0, 0, 0, 1,
                (byte) (ITEMS[0] >> 8), (byte) ITEMS[0], (byte) (seconds >> 8), (byte) seconds, (byte) (seconds >> 24),
                (byte) (seconds >> 16)});
        print("ground item " + ITEMS[0] + " x1 at " + (x + 1) + "," + (y + 1));
        String text = "Stand-in tile text";
        // a byte the client skips, the tile, the time in client ticks, the height, the colour
        sendZone(out, x, y + 2, GameSession.ZONE_PACKETS[9], offset -> ByteBuffer.allocate(8 + text.length() + 1)
                .put((byte) 0).put((byte) offset).putShort((short) 30000).put((byte) 100).put((byte) 0xff).putShort((short) 0xff00)
                .put(text.getBytes(CacheBuilder.CP1252)).array());
        print("tile text \"" + text + "\" at " + x + "," + (y + 2));
    }

    /**
     * The second pass of the player update that adds the other player, after the bits given (the
     * first pass, ended): the other player's slot, the first empty one, adds it at its tile of the
     * region the player list gave it (IdentityWeakMap.decodePlayerUpdate: type 0, no update before,
     * the tile, blocks follow); every other empty slot is skipped.
     */
    private byte[] addOther(Bits bits) {
        return bits.put(1, 1).put(2, 0).put(1, 0).put(6, otherX & 63).put(6, otherY & 63).put(1, 1).put(1, 0).put(2, 3)
                .put(11, 2044).bytes();
    }

    /** The other player's blocks (flags 0x90): its look (0x10), female, colour 1; walking (0x80). */
    private static byte[] otherBlocks() {
        byte[] look = appearance(OTHER_NAME, 1, 1);
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        blocks.write(0x90);
        blocks.write(look.length);
        blocks.writeBytes(look);
        blocks.write(1 + 128);
        return blocks.toByteArray();
    }

    /**
     * A player update once the other player is there: the local player's entry given (its bits of
     * the first pass), the other player's (a one-step move in direction, -1 none) and every empty
     * slot skipped.
     */
    private static byte[] playerUpdate(Bits local, int direction) {
        Bits bits = direction == -1 ? local.put(1, 0).put(2, 0) : local.put(1, 1).put(1, 0).put(2, 1).put(3, direction);
        return bits.align().put(1, 0).put(2, 3).put(11, 2044).bytes();
    }

    /** The other player's step number step of TO_AND_FRO: moves it, prints it, returns its direction. */
    private int stepOther(int step) {
        int direction = TO_AND_FRO[step % TO_AND_FRO.length];
        otherX += DIRECTIONS[direction][0];
        otherY += DIRECTIONS[direction][1];
        print("player " + OTHER + " " + OTHER_NAME + " step to " + otherX + "," + otherY);
        return direction;
    }

    /** The NPC's step number step of TO_AND_FRO, sent. */
    private void stepNpc(int step) throws IOException {
        int direction = TO_AND_FRO[step % TO_AND_FRO.length];
        npcX += DIRECTIONS[direction][0];
        npcY += DIRECTIONS[direction][1];
        sendNpc(false);
    }

    /**
     * The NPC update (NpcSync.readNpcUpdates) that lists the NPC, and prints it: its index, a
     * facing, its tile from the player's (5 bits each, 8 in the large update), its type, the
     * plane, no blocks, and whether it is set on the tile (at first) or steps there; then the end
     * mark.
     */
    private void sendNpc(boolean first) throws IOException {
        int dx = npcX - x, dy = npcY - y;
        boolean large = Math.max(Math.abs(dx), Math.abs(dy)) > 15;
        int bits = large ? 8 : 5;
        send(out, large ? GameSession.NPC_UPDATE_LARGE : GameSession.NPC_UPDATE, new Bits().put(15, NPC).put(3, 0)
                .put(bits, dy).put(18, CacheBuilder.NPC_TYPE).put(bits, dx).put(2, PLANE).put(1, 0).put(1, first ? 1 : 0)
                .put(15, 32767).bytes());
        print("npc " + NPC + " " + CacheBuilder.NPC_NAME + (first ? " at " : " step to ") + npcX + "," + npcY);
    }

    private void sendSkill(int[] skill) throws IOException {
        send(out, GameSession.STAT, ByteBuffer.allocate(9).put((byte) skill[0]).putInt(skill[1]).putShort((short) skill[2])
                .putShort((short) skill[3]).array());
        print("skill " + skill[0] + ": level " + skill[2] + "/" + skill[3] + ", " + skill[1] + " xp");
    }

    /**
     * Sends the zone base of the zone holding world tile x, y (its corner in tiles of the map sent,
     * and the plane), then a zone packet for that tile: payload is given the tile's place in its
     * zone as the zone packets take it, x in bits 4-6 and y in bits 0-2.
     */
    static void sendZone(DataOutputStream out, int x, int y, NodeSprite type, IntFunction<byte[]> payload)
            throws IOException {
        synchronized (out) {
            send(out, GameSession.ZONE_BASE, new byte[] {(byte) ((x & ~7) - BASE_X), (byte) ((y & ~7) - BASE_Y), PLANE});
            send(out, type, payload.apply((x & 7) << 4 | y & 7));
        }
    }

    /**
     * The server ticks: the player takes a step toward the next tile of its path (a one-step move
     * of the player update, with no blocks); every STEP_TICKS ticks the other player or the NPC,
     * in turn, takes a step to and fro; the experience gain goes at GAIN_TICK; an update with no
     * changes goes when nothing else has for QUIET_TICKS. The area sound goes with the gain.
     */
    private void tick() {
        byte[] none = playerUpdate(new Bits().put(1, 0).put(2, 0), -1);
        try {
            for (int tick = 1, quiet = 0;; tick++, quiet++) {
                Thread.sleep(TICK);
                int direction = -1;
                synchronized (path) {
                    int[] next = path.peek();
                    if (next != null) {
                        int dx = Integer.signum(next[0] - x), dy = Integer.signum(next[1] - y);
                        for (direction = 0; DIRECTIONS[direction][0] != dx || DIRECTIONS[direction][1] != dy; direction++) {
                        }
                        x += dx;
                        y += dy;
                        if (x == next[0] && y == next[1]) {
                            path.pop();
                        }
                    }
                }
                int step = tick % STEP_TICKS == 0 ? tick / STEP_TICKS - 1 : -1;
                int other = step >= 0 && step % 2 == 0 ? stepOther(step / 2) : -1;
                if (direction != -1 || other != -1) {
                    send(out, GameSession.PLAYER_UPDATE, playerUpdate(direction == -1 ? new Bits().put(1, 0).put(2, 0)
                            : new Bits().put(1, 1).put(1, 0).put(2, 1).put(3, direction), other));
                    if (direction != -1) {
                        print("step to " + x + "," + y);
                    }
                    quiet = 0;
                } else if (quiet >= QUIET_TICKS) {
                    send(out, GameSession.PLAYER_UPDATE, none);
                    quiet = 0;
                }
                if (step % 2 == 1) {
                    stepNpc(step / 2);
                }
                if (tick == GAIN_TICK) {
                    int[] skill = SKILLS[SKILLS.length - 1].clone();
                    skill[1] += 250;
                    sendSkill(skill);
                    sendAreaSound(out, x, y);
                    print("area sound " + AREA_SOUND + " at " + x + "," + y);
                }
            }
        } catch (IOException | InterruptedException e) {
        }
    }

    private void print(String line) {
        System.out.println(socket.getRemoteSocketAddress() + ": " + line);
    }

    /** The client's public chat and command packets (ChatCommandParser.sendChatFormat, ItemType.sendCommand). */
    private static final int CHAT = 2, COMMAND = 7;
    /** The chat text code of the stand-in's cache (CacheBuilder.huffman): 8 bits for every byte value. */
    private static final ClientModeHolder CHAT_CODE;

    static {
        byte[] lengths = new byte[256];
        Arrays.fill(lengths, (byte) 8);
        CHAT_CODE = new ClientModeHolder(lengths);
    }

    /**
     * A chat packet, [colour][effect][length, a var-int][the text in the chat code], is answered,
     * unless its text is empty, with a player update in which the local player says the text (the
     * player's block 0x100, which the client stores as the player's public chat message and shows
     * over the player); a command packet is the command's text ended by 0. Returns what the packet
     * says, "" for other packets.
     */
    private static String chatOrCommand(DataOutputStream out, int opcode, byte[] payload) throws IOException {
        if (opcode == COMMAND) {
            return " = command \"" + new String(payload, 0, payload.length - 1, CacheBuilder.CP1252) + "\"";
        }
        if (opcode != CHAT) {
            return "";
        }
        int position = 2;
        int length = 0;
        for (int b; (b = payload[position++]) < 0;) {
            length = (length | b & 127) << 7;
        }
        length |= payload[position - 1];
        byte[] text = new byte[length];
        CHAT_CODE.copyBytes(payload, position, text, 0, length);
        if (length == 0) {
            return " = chat, colour " + payload[0] + ", effect " + payload[1] + ", empty: nothing said, no answer";
        }
        // The local player, updated with no move and a block; the empty slots skipped. The mask
        // 0x100 needs its second byte, which bit 0x02 of the first announces.
        ByteArrayOutputStream update = new ByteArrayOutputStream();
        update.write(playerUpdate(new Bits().put(1, 1).put(1, 1).put(2, 0), -1));
        update.write(0x02);
        update.write(0x01);
        update.write(text);
        update.write(0);
        send(out, GameSession.PLAYER_UPDATE, update.toByteArray());
        return " = chat, colour " + payload[0] + ", effect " + payload[1] + ", \""
                + new String(text, CacheBuilder.CP1252) + "\", answered with the player's chat";
    }

    /** The static map around chunk (chunkX, chunkY): size 0 (104 tiles), then one key per region. */
    private static byte[] staticMap(int chunkX, int chunkY) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream map = new DataOutputStream(bytes);
        map.writeByte(0);
        map.writeByte(0);
        map.writeShort(chunkX);
        map.writeShort(chunkY);
        int regions = ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
        map.write(new byte[16 * regions]);
        return bytes.toByteArray();
    }

    /** A packet by its size in the client's table (NodeSprite). */
    private static void send(DataOutputStream out, NodeSprite type, byte[] payload) throws IOException {
        send(out, type, type.fixedSize * 2001587487, payload);
    }

    /** [opcode smart][u8 length for size -1, u16 for -2][payload]. */
    private static void send(DataOutputStream out, NodeSprite type, int size, byte[] payload) throws IOException {
        synchronized (out) {
            int opcode = type.nodeId * 2075990793;
            if (opcode < 128) {
                out.writeByte(opcode);
            } else {
                out.writeShort(opcode + 32768);
            }
            if (size == -1) {
                out.writeByte(payload.length);
            } else if (size == -2) {
                out.writeShort(payload.length);
            }
            out.write(payload);
            out.flush();
        }
    }

    /** Packs values most significant bit first, as PacketReader.readBits reads them. */
    public static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int pending;
        private int count;

        public Bits put(int bits, int value) {
            for (int bit = bits - 1; bit >= 0; bit--) {
                pending = pending << 1 | value >> bit & 1;
                if (++count == 8) {
                    out.write(pending);
                    pending = 0;
                    count = 0;
                }
            }
            return this;
        }

        public Bits align() {
            return count == 0 ? this : put(8 - count, 0);
        }

        public byte[] bytes() {
            align();
            return out.toByteArray();
        }
    }
}
