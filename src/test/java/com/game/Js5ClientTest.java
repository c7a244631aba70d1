/*
 * Runs the update client against an in-process server thread on a loopback socket. serveArchive2
 * builds the master table, the reference table of archive 2 and one group, and registers them with
 * the server. Each test then attaches a BufferedConnection, drives it with pump until a condition
 * holds, and inspects both the client's state and the request frames the server recorded. Extra
 * server maps send a corrupt reply once or label a reply with the wrong group, to exercise the
 * error paths, and close shuts both ends after each test.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.rs.MenuManager;

/**
 * The update (JS5) client: BufferedConnection sends file requests over a loopback socket and
 * reassembles the replies; ArchiveCache checks the master table, MenuManager the reference table
 * and the CRC of each group, and Archive unpacks the files.
 */
class Js5ClientTest {

    /** A loopback update server: answers each request from a table of containers. */
    private static final class Server implements Runnable {
        final ServerSocket socket;
        final Map<Long, byte[]> files = new ConcurrentHashMap<>();
        /**
         * Written on the server thread and read by the test thread, so access holds the server's
         * monitor.
         */
        final List<String> frames = new ArrayList<>();
        /** Served once instead of the real container. */
        final Map<Long, byte[]> corruptOnce = new ConcurrentHashMap<>();
        /** Replies to a request under another group id. */
        final Map<Long, Integer> replyAs = new ConcurrentHashMap<>();
        /**
         * A daemon thread, so a blocked accept never keeps the JVM alive.
         */
        final Thread thread = new Thread(this);

        Server() throws IOException {
            // Port 0 lets the system pick a free port.
            this.socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            this.thread.setDaemon(true);
            this.thread.start();
        }

        Socket connect() throws IOException {
            return new Socket(InetAddress.getLoopbackAddress(), this.socket.getLocalPort());
        }

        synchronized List<String> frames() {
            // The copy lets the caller look at the frames without holding the lock.
            return new ArrayList<>(this.frames);
        }

        @Override
        public void run() {
            while (!this.socket.isClosed()) {
                // One client is served at a time; when it hangs up, the read fails and the loop
                // accepts the next one, which lets a test reattach.
                try (Socket client = this.socket.accept()) {
                    this.serve(new DataInputStream(client.getInputStream()), client.getOutputStream());
                } catch (IOException closed) {
                    // The client hung up, or the test closed the server.
                }
            }
        }

        private void serve(DataInputStream in, OutputStream out) throws IOException {
            int key = 0;
            byte[] frame = new byte[6];
            while (true) {
                // Every request is six bytes: opcode, archive, then a big-endian group id.
                in.readFully(frame);
                synchronized (this) {
                    this.frames.add(Arrays.toString(frame));
                }
                if (frame[0] == 4) {
                    // Opcode 4 sets the XOR key for later replies; the key is local, so each new
                    // connection starts at 0.
                    key = frame[1] & 255;
                }
                // Only opcodes 0 and 1 ask for a file; the handshake and other frames are only
                // recorded.
                if (frame[0] != 0 && frame[0] != 1) {
                    continue;
                }
                int archive = frame[1] & 255;
                // For frame [1, -1, 0, 0, 0, -1] this gives archive 255 and group 255.
                int group = (frame[2] & 255) << 24 | (frame[3] & 255) << 16 | (frame[4] & 255) << 8 | frame[5] & 255;
                long id = (long) archive << 32 | group;
                // Removing the corrupt copy means it is served once, and a repeated request gets
                // the real container.
                byte[] container = this.corruptOnce.remove(id);
                if (container == null) {
                    container = this.files.get(id);
                }
                // A reply to opcode 0 gets the top bit of its settings byte set, while opcode 1
                // leaves it clear.
                out.write(xor(reply(archive, this.replyAs.getOrDefault(id, group), frame[0] == 0, container), key));
                out.flush();
            }
        }
    }

    /** Header (archive, group, settings, length), the rest of the container, a 0xFF marker before each later 512-byte block. */
    static byte[] reply(int archive, int group, boolean normal, byte[] container) {
        // The five header bytes replace the container's first byte, so the body is
        // container.length + 5 bytes long.
        byte[] body = new byte[10 + container.length - 5];
        body[0] = (byte) archive;
        body[1] = (byte) (group >> 24);
        body[2] = (byte) (group >> 16);
        body[3] = (byte) (group >> 8);
        body[4] = (byte) group;
        // The container's first byte becomes the settings byte.
        body[5] = (byte) (container[0] | (normal ? 0x80 : 0));
        System.arraycopy(container, 1, body, 6, container.length - 1);
        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        stream.write(body, 0, Math.min(512, body.length));
        // A 1100-byte body goes out as 512 bytes, then 0xFF plus 511, then 0xFF plus the last 77.
        for (int at = 512; at < body.length; at += 511) {
            stream.write(0xff);
            stream.write(body, at, Math.min(511, body.length - at));
        }
        return stream.toByteArray();
    }

    static byte[] xor(byte[] data, int key) {
        for (int i = 0; i < data.length; i++) {
            // The bytes are changed in place; key 0 leaves them as they are.
            data[i] ^= key;
        }
        return data;
    }

    static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // The cast keeps the low 32 bits, giving the CRC as a signed int.
        return (int) crc.getValue();
    }

    static byte[] sha512(byte[] data, int offset, int length) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-512");
        digest.update(data, offset, length);
        return digest.digest();
    }

    private Server server;
    private BufferedConnection client;
    /**
     * Filled by serveArchive2 and compared with the file the client fetches.
     */
    private final byte[] bigFile = new byte[1500];

    /** Archive 2 with group 3 (one 1500-byte file) and the master table listing archives 0..2. */
    private void serveArchive2() throws Exception {
        this.serveArchive2(null, null);
    }

    /** With a key, the master table's trailer is its digest raised to the private exponent. */
    private void serveArchive2(BigInteger privateExponent, BigInteger modulus) throws Exception {
        for (int i = 0; i < this.bigFile.length; i++) {
            // The byte pattern varies along the file, so a dropped or misplaced block would change
            // the result.
            this.bigFile[i] = (byte) (i * 7 + i / 300);
        }
        // At 1500 bytes the group spans several 512-byte blocks, so reassembly is exercised.
        byte[] group = ContainerTest.container(0, this.bigFile, 0);
        // The group's CRC in the reference table is set to the real one.
        byte[] table = ArchiveTest.referenceTable(6, 5, null, new ArchiveTest.Group(3, null, new int[] {0}, null));
        // The 5-byte container header is stripped, so the raw table can be patched.
        byte[] tableBody = Arrays.copyOfRange(table, 5, table.length);
        // After protocol, version, flags, group count and the one id delta.
        java.nio.ByteBuffer.wrap(tableBody).putInt(1 + 4 + 1 + 2 + 2, crc(group));
        table = ContainerTest.container(0, tableBody, 0);

        // Room for the count byte, 72 bytes per archive (CRC, version, 64-byte digest) and a
        // 64-byte trailer.
        ByteStream master = new ByteStream(1 + 3 * 72 + 64);
        master.writeByte(3);
        for (int archive = 0; archive < 3; archive++) {
            // Only archive 2 gets real values; the others are all zeros.
            master.writeInt(archive == 2 ? crc(table) : 0);
            master.writeInt(archive == 2 ? 5 : 0);
            byte[] digest = archive == 2 ? sha512(table, 0, table.length) : new byte[64];
            master.writeBytes(digest, 0, 64);
        }
        byte[] records = Arrays.copyOf(master.data, master.index * 385051775);
        // Without a key, the trailer is just the SHA-512 of the records.
        byte[] signed = sha512(records, 0, records.length);
        if (modulus != null) {
            // With a key, the trailer is the digest raised to d mod n; toByteArray may give a
            // length other than 64.
            signed = new BigInteger(1, signed).modPow(privateExponent, modulus).toByteArray();
        }
        byte[] masterBody = Arrays.copyOf(records, records.length + signed.length);
        System.arraycopy(signed, 0, masterBody, records.length, signed.length);

        this.server = new Server();
        // The master table sits at archive 255, group 255, and the reference table of archive 2 at
        // archive 255, group 2.
        this.server.files.put(255L << 32 | 255, ContainerTest.container(0, masterBody, 0));
        this.server.files.put(255L << 32 | 2, table);
        this.server.files.put(2L << 32 | 3, group);
    }

    private void pump(BooleanSupplier done) throws InterruptedException {
        // A 10-second limit turns a lost reply into a failure instead of a hang.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "no reply in time");
            this.client.isFinished();
            Thread.sleep(2);
        }
    }

    @AfterEach
    void close() throws IOException {
        // The queue-limit test never attaches a connection or starts a server.
        if (this.client != null) {
            this.client.close();
        }
        if (this.server != null) {
            this.server.socket.close();
        }
    }

    @Test
    void fetchesTheTablesAndAGroupOverTheUpdateConnection() throws Exception {
        this.serveArchive2();
        this.client = new BufferedConnection();
        this.client.attach(SpriteGlyphRenderer.openConnection(this.server.connect(), 5000), true);
        ArchiveCache cache = new ArchiveCache(this.client, null, null, null);
        // Waits until the master table has been received and checked.
        this.pump(cache::loadIndex);

        Archive archive = new Archive(cache.getEntry(2, null, null), false, 0);
        byte[][] file = new byte[1][];
        // getFile returns null until the group has arrived and passed its check.
        this.pump(() -> (file[0] = archive.getFile(3, 0)) != null);

        assertArrayEquals(this.bigFile, file[0]);
        assertEquals(0, this.client.getStatus());
        // Handshake, logged-in mode, then urgent (opcode 1) requests: master table, table 2, group 3.
        assertEquals(List.of("[6, 0, 0, 3, 0, 0]", "[2, 0, 0, 0, 0, 0]", "[1, -1, 0, 0, 0, -1]", "[1, -1, 0, 0, 0, 2]", "[1, 2, 0, 0, 0, 3]"), this.server.frames());
    }

    @Test
    void aGroupFailingItsCrcDropsTheConnectionAndIsAskedForAgainUnderAnXorKey() throws Exception {
        this.serveArchive2();
        byte[] corrupt = this.server.files.get(2L << 32 | 3).clone();
        // Flipping one bit makes the group's CRC differ from the one in the reference table.
        corrupt[100] ^= 1;
        this.server.corruptOnce.put(2L << 32 | 3, corrupt);
        this.client = new BufferedConnection();
        this.client.attach(SpriteGlyphRenderer.openConnection(this.server.connect(), 5000), true);
        ArchiveCache cache = new ArchiveCache(this.client, null, null, null);
        this.pump(cache::loadIndex);
        MenuManager entry = cache.getEntry(2, null, null);
        Archive archive = new Archive(entry, false, 0);

        // The bad copy is thrown away, the connection dropped and the group queued again.
        this.pump(() -> archive.getFile(3, 0) == null && -1874843963 * this.client.errorCount == 1);
        // A CRC failure sets error code -1, and the unexpected reply in a later test sets -2.
        assertEquals(-1, 2071451041 * this.client.errorCode);
        // The group is queued again, so the client is not finished.
        assertFalse(this.client.isFinished());

        this.client.attach(SpriteGlyphRenderer.openConnection(this.server.connect(), 5000), false);
        byte[][] file = new byte[1][];
        this.pump(() -> (file[0] = archive.getFile(3, 0)) != null);
        assertArrayEquals(this.bigFile, file[0]);
        // The new connection got a non-zero key (opcode 4) before the repeated request, and every
        // reply byte was XORed with it.
        List<String> frames = this.server.frames();
        // Finds the first opcode 4 frame, which carries the key.
        int keyFrame = frames.indexOf(frames.stream().filter(f -> f.startsWith("[4, ")).findFirst().orElseThrow());
        assertNotEquals("[4, 0, 0, 0, 0, 0]", frames.get(keyFrame));
        assertEquals("[1, 2, 0, 0, 0, 3]", frames.get(frames.size() - 1));
        // The key was sent before the repeated request, so that reply came back XORed.
        assertTrue(keyFrame < frames.size() - 1);
    }

    @Test
    void theMasterTableTrailerMustBeItsDigestUnderTheKey() throws Exception {
        // A fixed seed makes the primes, and so the key, the same on every run.
        Random random = new Random(5);
        BigInteger p = BigInteger.probablePrime(520, random);
        BigInteger q = BigInteger.probablePrime(520, random);
        BigInteger modulus = p.multiply(q);
        BigInteger exponent = BigInteger.valueOf(65537);
        // The private exponent is the inverse of 65537 modulo (p - 1)(q - 1).
        BigInteger privateExponent = exponent.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        this.serveArchive2(privateExponent, modulus);
        this.client = new BufferedConnection();
        this.client.attach(SpriteGlyphRenderer.openConnection(this.server.connect(), 5000), true);
        ArchiveCache cache = new ArchiveCache(this.client, null, exponent, modulus);
        this.pump(cache::loadIndex);

        // The same signed table checked without the key, or with another exponent, fails.
        ArchiveCache unkeyed = new ArchiveCache(this.client, null, null, null);
        ArchiveCache wrongKey = new ArchiveCache(this.client, null, BigInteger.valueOf(3), modulus);
        // Each check is pumped until loadIndex throws ClientError.
        for (ArchiveCache other : List.of(unkeyed, wrongKey)) {
            this.pump(() -> {
                try {
                    other.loadIndex();
                    return false;
                } catch (ClientError e) {
                    return true;
                }
            });
        }
    }

    @Test
    void aReplyToNoRequestBreaksTheStreamButKeepsTheQueue() throws Exception {
        this.server = new Server();
        // Key 1L is archive 0, group 1.
        this.server.files.put(1L, ContainerTest.container(0, new byte[] {1, 2, 3}, 0));
        // The reply comes back labelled group 2, which the client never asked for.
        this.server.replyAs.put(1L, 2);
        this.client = new BufferedConnection();
        this.client.attach(SpriteGlyphRenderer.openConnection(this.server.connect(), 5000), true);
        DetachedEntry request = this.client.createRequest(0, 1, (byte) 0, true);
        this.pump(() -> -1874843963 * this.client.errorCount == 1 || !request.pending);
        // The request is still pending, so the bad reply did not drop it from the queue.
        assertTrue(request.pending);
        assertEquals(-2, 2071451041 * this.client.errorCode);
        assertEquals(1, this.client.getStatus());
    }

    @Test
    void queuesAreLimitedTo50UrgentAnd20NormalRequests() {
        this.client = new BufferedConnection();
        // No connection is attached, so the requests only pile up in the queues.
        for (int i = 0; i < 50; i++) {
            this.client.createRequest(1, i, (byte) 2, true);
        }
        for (int i = 0; i < 20; i++) {
            this.client.createRequest(1, i, (byte) 2, false);
        }
        assertTrue(this.client.isPriorityFull());
        assertTrue(this.client.isNormalFull());
        // The 51st urgent request and the 21st normal one are both refused.
        assertThrows(ClientError.class, () -> this.client.createRequest(1, 50, (byte) 2, true));
        assertThrows(ClientError.class, () -> this.client.createRequest(1, 20, (byte) 2, false));
    }
}
