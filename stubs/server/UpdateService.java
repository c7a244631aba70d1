/*
 * Part of the stand-in game server (see StandInServer): the update service. After the handshake
 * (build 718) it answers each file request, of either priority, with the container CacheBuilder
 * made: a 10-byte header (index, group, compression with bit 0x80 for a normal request, length),
 * the rest of the container, cut in 512-byte blocks with a 0xFF marker before each later one,
 * every byte XORed with the key the client last sent.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;

final class UpdateService {
    /** The containers served, by CacheBuilder.key(index, group). */
    static Map<Long, byte[]> containers;

    private UpdateService() {
    }

    static void serve(Socket socket, DataInputStream in, DataOutputStream out) throws IOException {
        // Handshake: length, then the build, the session token and padding.
        byte[] handshake = new byte[in.readUnsignedByte()];
        in.readFully(handshake);
        if (ByteBuffer.wrap(handshake).getInt() != 718) {
            // Out of date.
            out.write(6);
            return;
        }
        out.write(0);
        out.write(new byte[27 * 4]);
        out.flush();
        int key = 0;
        byte[] message = new byte[6];
        while (true) {
            try {
                in.readFully(message);
            } catch (EOFException closed) {
                return;
            }
            int opcode = message[0] & 0xff;
            if (opcode == 4) {
                key = message[1] & 0xff;
            } else if (opcode == 0 || opcode == 1) {
                int index = message[1] & 0xff;
                int group = ByteBuffer.wrap(message, 2, 4).getInt();
                byte[] container = containers.get(CacheBuilder.key(index, group));
                if (container == null) {
                    System.out.println("No group " + index + "/" + group);
                    continue;
                }
                out.write(reply(index, group, opcode == 0, container, key));
                out.flush();
            }
            // 2 and 3 (logged in or not), 6 (connection start) and 7 need no answer.
        }
    }

    private static byte[] reply(int index, int group, boolean normal, byte[] container, int key) {
        ByteBuffer body = ByteBuffer.allocate(10 + container.length - 5);
        body.put((byte) index).putInt(group).put((byte) (container[0] | (normal ? 0x80 : 0)));
        body.put(container, 1, container.length - 1);
        byte[] data = body.array();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(data, 0, Math.min(512, data.length));
        for (int at = 512; at < data.length; at += 511) {
            reply.write(0xff);
            reply.write(data, at, Math.min(511, data.length - at));
        }
        byte[] bytes = reply.toByteArray();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }
        return bytes;
    }
}
