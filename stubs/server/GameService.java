/*
 * Part of the stand-in game server (see StandInServer): the game session after a game-world login.
 * It sends the map the player starts in and a player update that places the player there, then
 * prints every packet the client sends, read by the client's own sizes (AckOpcodes). The packet
 * numbers are the client's (GameSession).
 */
package server;

import com.engine.client.core.GameSession;
import com.game.AckOpcodes;
import com.game.NodeSprite;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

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
                line.append(serverPreference(opcode, payload));
                System.out.println(socket.getRemoteSocketAddress() + ": " + line);
            }
        } catch (EOFException e) {
            System.out.println(socket.getRemoteSocketAddress() + ": game connection closed");
        } finally {
            updates.interrupt();
        }
    }

    /** The synth sound heard near the player: the cache's synth sound 0 (CacheBuilder.sounds). */
    static final int AREA_SOUND = 0;

    /**
     * Zone packet 26 (ScenePacketRenderer, ClientUtil.stateU): synth sound AREA_SOUND at tile
     * (x, y), 0..7, of the zone the last zone base named, played once and heard within 15 tiles:
     * the tile (x << 4 | y), the sound, the radius << 4 | the times played, the delay in ticks, the
     * volume (255) and the rate (256: as synthesised).
     */
    static void sendAreaSound(DataOutputStream out, int x, int y) throws IOException {
        send(out, NodeSprite.packetType26, new byte[] {(byte) (x << 4 | y), AREA_SOUND >> 8, AREA_SOUND,
                (byte) (15 << 4 | 1), 0, (byte) 255, 1, 0});
    }

    /**
     * A plugin turned on or off in the client while in game (Plugin.updateServerPreference): a
     * command (packet 7, AckOpcodes.COMMAND: [u8 length + 1][string][0]) of the plugin's class
     * name, a space and 1 or 0. Anything else gives nothing.
     */
    private static String serverPreference(int opcode, byte[] payload) {
        if (opcode != 7 || payload.length < 2) {
            return "";
        }
        String[] command = new String(payload, 1, payload.length - 2, java.nio.charset.StandardCharsets.ISO_8859_1).split(" ");
        if (command.length != 2 || !command[1].matches("[01]")) {
            return "";
        }
        return " = server preference: plugin " + command[0] + (command[1].equals("1") ? " on" : " off");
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
