/*
 * Part of the stand-in game server (see StandInServer): the game session after a game-world login.
 * It sends the map the player starts in and a player update that places the player there, then
 * prints every packet the client sends, read by the client's own sizes (AckOpcodes), with the
 * walks, chats and commands decoded; a chat is said back by the player. The packet numbers are the
 * client's (GameSession).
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
import java.util.Arrays;

public final class GameService {
    /** Where the player starts, in world tiles. */
    private static final int PLANE = 0, X = 3222, Y = 3222;
    /** The client's walk packets: [length][base x][run flag][base y] and the steps (SkyboxDefinition). */
    private static final int WALK = 79, WALK_ALTERNATE = 80;
    /** The client gives up a connection that stays silent for 30 s (SocketConnection). */
    private static final long UPDATE_PERIOD = 10000;

    private GameService() {
    }

    static void serve(Socket socket, DataInputStream in, DataOutputStream out) throws IOException {
        // The packet the login reply ends with, always with a u16 length (ChainIterator): the
        // player list (ClientCore.processPacket), then the static map (MapRegion.loadChunksFromStream).
        Bits list = new Bits().put(30, PLANE << 28 | X << 14 | Y);
        for (int slot = 0; slot < 2046; slot++) {
            list.put(18, 0);
        }
        ByteArrayOutputStream login = new ByteArrayOutputStream();
        login.write(list.bytes());
        login.write(staticMap(X >> 3, Y >> 3));
        send(out, GameSession.STATIC_MAP, -2, login.toByteArray());
        // The local player, listed by the player list, jumps by nothing and has its new tile
        // applied at once (direction 127); every empty slot is skipped.
        send(out, GameSession.PLAYER_UPDATE, new Bits().put(1, 1).put(1, 1).put(2, 3).put(1, 1).put(30, 0).align()
                .put(1, 0).put(2, 3).put(11, 2045).align().put(8, 0x02).put(8, 0x08).put(8, 127).bytes());
        Thread updates = new Thread(() -> {
            // An update with no changes keeps the connection from going quiet.
            byte[] none = new Bits().put(1, 0).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2045).bytes();
            try {
                while (true) {
                    Thread.sleep(UPDATE_PERIOD);
                    send(out, GameSession.PLAYER_UPDATE, none);
                }
            } catch (IOException | InterruptedException e) {
            }
        }, "updates " + socket.getRemoteSocketAddress());
        updates.setDaemon(true);
        updates.start();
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
                    // steps are tiles from the base, destination first.
                    int baseX = (payload[0] & 0xff) << 8 | payload[1] - 128 & 0xff;
                    int baseY = (payload[3] & 0xff) << 8 | payload[4] - 128 & 0xff;
                    line.append(" = walk, base ").append(baseX).append(',').append(baseY).append(", steps");
                    for (int step = 5; step + 1 < size; step += 2) {
                        line.append(" (").append(baseX + (payload[step] & 0xff)).append(',')
                                .append(baseY + (payload[step + 1] & 0xff)).append(')');
                    }
                }
                line.append(chatOrCommand(out, opcode, payload));
                System.out.println(socket.getRemoteSocketAddress() + ": " + line);
            }
        } catch (EOFException e) {
            System.out.println(socket.getRemoteSocketAddress() + ": game connection closed");
        } finally {
            updates.interrupt();
        }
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
        update.write(new Bits().put(1, 1).put(1, 1).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2045).bytes());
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
