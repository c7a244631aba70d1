package com.b.a;

import com.caldavio.rpc.entities.GatewayPacket;
import com.caldavio.rpc.entities.ReleaseChannel;
import com.caldavio.rpc.entities.RichPresence;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stand-in for the Discord IPC client (outside code). It connects to the local Discord client
 * through its IPC socket (discord-ipc-0..9: a Unix socket in the temp folder, a named pipe on
 * Windows), sends the handshake and the rich presence as GatewayPackets, and reads Discord's
 * replies on a reader thread. The application id is taken from the system property
 * "discord.client.id". Without a running Discord, fD throws.
 */
public class a_2 {

    /** The connection state. */
    public enum b {
        CREATED, CONNECTING, CONNECTED, CLOSED, DISCONNECTED
    }

    private static final Pattern EVENT = Pattern.compile("\"evt\"\\s*:\\s*\"([A-Z_]+)\"");
    private static final Pattern ENDPOINT = Pattern.compile("\"api_endpoint\"\\s*:\\s*\"([^\"]*)\"");

    /** Told when Discord reports the connection ready. */
    public com.a.a.a.n.b sp;

    public volatile b sn = b.CREATED;

    private InputStream in;
    private OutputStream out;
    private RandomAccessFile pipe;
    private SocketChannel socket;

    /**
     * Connects to the first Discord client whose release channel is one of the preferred ones
     * (any when none are given).
     */
    public void fD(ReleaseChannel... preferred) throws IOException {
        String clientId = System.getProperty("discord.client.id");
        if (clientId == null) {
            throw new IOException("No Discord application id (discord.client.id) is set");
        }
        sn = b.CONNECTING;
        for (int i = 0; i < 10; i++) {
            try {
                open(i);
                write(new GatewayPacket(GatewayPacket.PacketType.HANDSHAKE, new JSONObject().put("v", 1).put("client_id", clientId)));
                String ready = readFrame();
                Matcher endpoint = ENDPOINT.matcher(ready);
                ReleaseChannel channel = ReleaseChannel.fromEndpoint(endpoint.find() ? endpoint.group(1) : null);
                if (preferred.length > 0 && !Arrays.asList(preferred).contains(channel)) {
                    closeStreams();
                    continue;
                }
                sn = b.CONNECTED;
                Thread reader = new Thread(this::readLoop, "Discord IPC reader");
                reader.setDaemon(true);
                reader.start();
                if (sp != null) {
                    sp.ak();
                }
                return;
            } catch (IOException e) {
                closeStreams();
            }
        }
        sn = b.DISCONNECTED;
        throw new IOException("No Discord client found");
    }

    /** Sets the rich presence shown for this process. */
    public void a(RichPresence presence) {
        if (sn != b.CONNECTED) {
            return;
        }
        JSONObject args = new JSONObject().put("pid", ProcessHandle.current().pid()).put("activity", presence == null ? JSONObject.NULL : presence.toJson());
        try {
            write(new GatewayPacket(GatewayPacket.PacketType.FRAME, new JSONObject().put("cmd", "SET_ACTIVITY").put("args", args).put("nonce", UUID.randomUUID().toString())));
        } catch (IOException e) {
            sn = b.DISCONNECTED;
            closeStreams();
        }
    }

    private void open(int index) throws IOException {
        if (System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
            pipe = new RandomAccessFile("\\\\?\\pipe\\discord-ipc-" + index, "rw");
            in = Channels.newInputStream(pipe.getChannel());
            out = Channels.newOutputStream(pipe.getChannel());
            return;
        }
        String folder = null;
        for (String variable : new String[]{"XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP"}) {
            if ((folder = System.getenv(variable)) != null) {
                break;
            }
        }
        // The channel is read and written directly: its stream adapters would make a waiting read
        // block every write.
        socket = SocketChannel.open(UnixDomainSocketAddress.of((folder == null ? "/tmp" : folder) + "/discord-ipc-" + index));
    }

    private void write(GatewayPacket packet) throws IOException {
        writeBytes(packet.toBytes());
    }

    private synchronized void writeBytes(byte[] bytes) throws IOException {
        if (socket != null) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            while (buffer.hasRemaining()) {
                socket.write(buffer);
            }
            return;
        }
        out.write(bytes);
        out.flush();
    }

    /** Reads one packet and returns its JSON text; a CLOSE packet fails the connection. */
    private String readFrame() throws IOException {
        byte[] header = readFully(8);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int opcode = buffer.getInt();
        String json = new String(readFully(buffer.getInt()), StandardCharsets.UTF_8);
        GatewayPacket.PacketType type = opcode >= 0 && opcode < GatewayPacket.PacketType.values().length ? GatewayPacket.PacketType.values()[opcode] : null;
        if (type == GatewayPacket.PacketType.CLOSE) {
            throw new IOException("Discord closed the connection: " + json);
        }
        if (type == GatewayPacket.PacketType.PING) {
            writeBytes(pong(json));
        }
        return json;
    }

    // A PONG carries the PING's payload back.
    private static byte[] pong(String json) {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer packet = ByteBuffer.allocate(8 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(GatewayPacket.PacketType.PONG.ordinal()).putInt(payload.length).put(payload);
        return packet.array();
    }

    private byte[] readFully(int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = socket != null ? socket.read(ByteBuffer.wrap(data, read, length - read)) : in.read(data, read, length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
        return data;
    }

    // Drains Discord's replies until the connection ends.
    private void readLoop() {
        try {
            while (sn == b.CONNECTED) {
                // A Windows pipe handle serves one operation at a time, so it is read only once
                // data is waiting.
                while (pipe != null && pipe.length() == 0 && sn == b.CONNECTED) {
                    Thread.sleep(50L);
                }
                Matcher event = EVENT.matcher(readFrame());
                if (event.find() && event.group(1).equals("ERROR")) {
                    System.out.println("Discord reported an error for the rich presence.");
                }
            }
        } catch (IOException | InterruptedException e) {
            if (sn == b.CONNECTED) {
                sn = b.DISCONNECTED;
            }
            closeStreams();
        }
    }

    private void closeStreams() {
        try {
            if (socket != null) {
                socket.close();
            }
            if (pipe != null) {
                pipe.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
        pipe = null;
    }
}
