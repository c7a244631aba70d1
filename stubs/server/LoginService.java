/*
 * Part of the stand-in game server (see StandInServer): the login, as the client's login state
 * machine (ChainIterator.runLoginStateMachine) speaks it. Any name and password are taken; the
 * game session is given the name the login block carries.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;

final class LoginService {
    /** The login block types the client sends after the handshake (SlotType). */
    private static final int GAME_LOGIN = 24, LOBBY_LOGIN = 29;
    /** The player index the game-world reply gives the client (GameClient.localPlayerIndex). */
    static final int PLAYER_INDEX = 1;

    private LoginService() {
    }

    static void serve(Socket socket, DataInputStream in, DataOutputStream out) throws IOException {
        // The handshake byte 16 is read; 0 lets the client send its login block.
        out.write(0);
        out.flush();
        int type = in.readUnsignedByte();
        byte[] block = new byte[in.readInt()];
        // The build, the RSA block (made with the server's key when the client is given it) and
        // the part encrypted with the session seeds inside it.
        in.readFully(block);
        int build = 0;
        for (int i = 0; i < block.length; i++) {
            build = build << 7 | block[i] & 127;
            if (block[i] >= 0) {
                break;
            }
        }
        System.out.println(socket.getRemoteSocketAddress() + ": login type " + type + ", build " + build + ", "
                + block.length + " bytes");
        if (type == GAME_LOGIN) {
            out.write(gameReply());
            out.flush();
            // Next the client reads the packet the reply ends with, [opcode smart][u16 length]
            // [payload] (the map it starts in), and then the game's packets: the game session's.
            GameService.serve(socket, in, out, name(block));
        } else if (type == LOBBY_LOGIN) {
            out.write(lobbyReply(socket.getLocalAddress().getHostAddress()));
            out.flush();
            try {
                while (true) {
                    in.readUnsignedByte();
                }
            } catch (EOFException e) {
                System.out.println(socket.getRemoteSocketAddress() + ": lobby connection closed");
            }
        } else {
            System.out.println(socket.getRemoteSocketAddress() + ": login type " + type + " is not served");
        }
    }

    /** The server's key, whose public half the client closes the login block with. */
    static RSAPrivateKey key;

    /**
     * The name in a game-world login block (ChainIterator state 82): the build (a variable-length
     * int), a byte, the RSA block ([u16 length][value]: 10, then the four session seeds), then the
     * rest, its whole 8-byte blocks XTEA-encrypted with the seeds: a flag, 1 when the name follows.
     * Null where the block was not closed with the server's key.
     */
    private static String name(byte[] block) {
        int index = 0;
        while (block[index++] < 0) {
        }
        index++;
        int length = (block[index] & 0xff) << 8 | block[index + 1] & 0xff;
        index += 2;
        byte[] value = new BigInteger(Arrays.copyOfRange(block, index, index + length))
                .modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
        ByteBuffer plain = ByteBuffer.wrap(value);
        if (value.length < 17 || plain.get() != 10) {
            return null;
        }
        int[] seeds = {plain.getInt(), plain.getInt(), plain.getInt(), plain.getInt()};
        ByteBuffer rest = ByteBuffer.wrap(block, index + length, block.length - index - length).slice();
        for (int start = 0; start + 8 <= rest.limit(); start += 8) {
            int v0 = rest.getInt(start);
            int v1 = rest.getInt(start + 4);
            int sum = 0x9e3779b9 * 32;
            for (int round = 0; round < 32; round++) {
                v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + seeds[sum >>> 11 & 3];
                sum -= 0x9e3779b9;
                v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + seeds[sum & 3];
            }
            rest.putInt(start, v0).putInt(start + 4, v1);
        }
        if (rest.get(0) != 1) {
            return null;
        }
        int end = 1;
        while (rest.get(end) != 0) {
            end++;
        }
        return new String(block, rest.arrayOffset() + 1, end - 1, CacheBuilder.CP1252);
    }

    /** Code 2 and the account block of a game-world login (ChainIterator state 148, game mode 264). */
    private static byte[] gameReply() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream reply = new DataOutputStream(bytes);
        reply.writeByte(0); // rights
        reply.writeByte(1); // membership tier
        reply.writeByte(0); // remember me
        reply.writeByte(0); // force a password reset
        reply.writeByte(1); // verified
        reply.writeByte(1); // tutorial done
        reply.writeShort(PLAYER_INDEX);
        reply.writeByte(0); // boosted
        reply.writeInt(0);
        reply.writeByte(0); // free-to-play flag
        return withCode(bytes.toByteArray());
    }

    /** Code 2 and the account block of a lobby login (ChainIterator state 148, other modes). */
    private static byte[] lobbyReply(String address) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream reply = new DataOutputStream(bytes);
        reply.writeByte(0); // rights
        reply.writeByte(1); // membership tier
        reply.writeByte(0); // remember me
        reply.writeInt(0);
        reply.writeByte(0); // status
        reply.writeByte(0); // force a password reset
        reply.writeByte(1); // verified
        reply.writeLong(System.currentTimeMillis()); // server clock
        reply.writeShort(0); // clock offset (big smart, short form)
        reply.writeByte(0); // flags
        reply.writeByte(0); // smart
        reply.writeByte(0);
        reply.writeByte(0); // smart
        reply.writeShort(0);
        reply.writeShort(0);
        reply.writeShort(0);
        reply.writeByte(0); // worker setting (smart)
        reply.writeByte(0);
        reply.writeShort(0);
        reply.writeShort(0);
        reply.writeByte(0);
        reply.write(string("Stand-in"));
        reply.writeByte(0);
        reply.writeByte(0); // smart
        reply.writeByte(0); // world hint
        reply.writeShort(1); // world id
        reply.write(string(address));
        return withCode(bytes.toByteArray());
    }

    private static byte[] withCode(byte[] block) {
        byte[] reply = new byte[block.length + 2];
        reply[0] = 2;
        reply[1] = (byte) block.length;
        System.arraycopy(block, 0, reply, 2, block.length);
        return reply;
    }

    /** A string as ByteStream.readString reads it: its characters, then 0. */
    private static byte[] string(String value) {
        byte[] bytes = new byte[value.length() + 1];
        for (int i = 0; i < value.length(); i++) {
            bytes[i] = (byte) value.charAt(i);
        }
        return bytes;
    }
}
