/*
 * Drives the update connection, the game packet writer and the socket reader and writer over real
 * loopback sockets, with the test playing the server side. Each test opens its server socket into
 * the field, which closeServer shuts afterwards. attach and connect accept one peer, set a
 * five-second read timeout on it and hand the client end to the object under test. pump and
 * pumpUntil poll a condition every millisecond for up to five seconds; pump calls isFinished on
 * each pass, and that call is what sends queued requests and reads replies in these tests.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The client's connections driven over loopback sockets that the test opens itself: the update
 * (file) connection, the game connection's packet writer and the socket reader under both.
 */
class ConnectionTest {

    /**
     * Shared between a test and its helpers so that attach can accept a second client on the same
     * socket, and so it is closed whatever the test does.
     */
    private ServerSocket server;

    @AfterEach
    void closeServer() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    @Test
    void updateConnectionFetchesAFileWhoseReplySpansABlockMarker() throws Exception {
        BufferedConnection js5 = new BufferedConnection();
        Socket peer = attach(js5, false);
        DataInputStream fromClient = new DataInputStream(peer.getInputStream());
        // Attaching alone sends two 6-byte messages. The second starts with 3 here, when not
        // logged in, and with 2 on the logged-in reattach in the next test.
        assertArrayEquals(bytes(6, 0, 0, 3, 0, 0), read(fromClient, 6));
        assertArrayEquals(bytes(3, 0, 0, 0, 0, 0), read(fromClient, 6));

        // The request goes out only on the next isFinished call: a priority flag byte (1 here, 0
        // for the non-priority request later), the index 2, then file 5 as a 4-byte int.
        FileRequest request = js5.createRequest(2, 5, (byte) 0, true);
        assertTrue(js5.isFinished());
        assertArrayEquals(bytes(1, 2, 0, 0, 0, 5), read(fromClient, 6));

        byte[] file = new byte[600];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 7);
        }
        // The 10-byte header opens the first 512-byte block; every later block starts with 0xFF.
        OutputStream toClient = peer.getOutputStream();
        // Header: index 2, file 5 as an int, compression 0, then length 0x258 = 600. Ten header
        // bytes plus 502 file bytes fill the first 512-byte block exactly, so the 0xFF marker
        // falls between bytes 502 and 503 and must be dropped when reading.
        toClient.write(bytes(2, 0, 0, 0, 5, 0, 0, 0, 0x02, 0x58));
        toClient.write(file, 0, 502);
        toClient.write(0xFF);
        toClient.write(file, 502, 98);
        toClient.flush();
        pump(js5, () -> !request.pending);

        // The stored data keeps the compression byte and length ahead of the 600 file bytes, 605
        // bytes in all.
        byte[] data = request.getData();
        assertArrayEquals(bytes(0, 0, 0, 0x02, 0x58), Arrays.copyOf(data, 5));
        assertArrayEquals(file, Arrays.copyOfRange(data, 5, 605));
        // Completing the request takes it off the priority count.
        assertEquals(0, js5.priorityCount());
    }

    @Test
    void replyToAKeyNeverAskedForDropsTheConnectionAndTheRequestIsAskedAgainOnTheNext() throws Exception {
        BufferedConnection js5 = new BufferedConnection();
        Socket peer = attach(js5, false);
        DataInputStream fromClient = new DataInputStream(peer.getInputStream());
        read(fromClient, 12);
        ArchiveRequest request = js5.createRequest(1, 1, (byte) 0, false);
        js5.isFinished();
        assertArrayEquals(bytes(0, 1, 0, 0, 0, 1), read(fromClient, 6));
        // Recorded before the bad reply so the check below sees an increase of exactly one.
        int errors = js5.errorCount * -1874843963;

        // A reply for file 9 of index 1 while only file 1 was asked for.
        peer.getOutputStream().write(bytes(1, 0, 0, 0, 9, 0x80, 0, 0, 0, 1));
        peer.getOutputStream().flush();
        // Error code -2 marks the dropped connection. The request stays pending, so the reattach
        // below must send it again without a new createRequest.
        pump(js5, () -> js5.errorCode * 2071451041 == -2);
        assertFalse(js5.isFinished());
        assertEquals(errors + 1, js5.errorCount * -1874843963);
        assertTrue(request.pending);

        Socket second = attach(js5, true);
        fromClient = new DataInputStream(second.getInputStream());
        assertArrayEquals(bytes(6, 0, 0, 3, 0, 0), read(fromClient, 6));
        // Logged in, the second handshake message starts with 2 instead of 3. The pending request
        // is sent again on the first isFinished.
        assertArrayEquals(bytes(2, 0, 0, 0, 0, 0), read(fromClient, 6));
        assertTrue(js5.isFinished());
        assertArrayEquals(bytes(0, 1, 0, 0, 0, 1), read(fromClient, 6));
    }

    @Test
    void afterAResetTheNextConnectionGetsAnXorKeyAndRepliesAreDecodedWithIt() throws Exception {
        BufferedConnection js5 = new BufferedConnection();
        // reset picks a non-zero xor key and sets error code -1; the next attach sends the key in
        // a message starting with 4.
        js5.reset();
        byte key = js5.xorKey;
        assertTrue(key != 0);
        assertEquals(-1, js5.errorCode * 2071451041);

        Socket peer = attach(js5, false);
        DataInputStream fromClient = new DataInputStream(peer.getInputStream());
        // The usual two handshake messages come first, then the key message.
        read(fromClient, 12);
        assertArrayEquals(bytes(4, key, 0, 0, 0, 0), read(fromClient, 6));
        FileRequest request = js5.createRequest(0, 3, (byte) 0, true);
        js5.isFinished();
        read(fromClient, 6);

        // The server reply for index 0 file 3, length 2, "ok", with each byte xored with the key
        // as the client expects. The client xors it back before parsing.
        byte[] reply = bytes(0, 0, 0, 0, 3, 0, 0, 0, 0, 2, 'o', 'k');
        for (int i = 0; i < reply.length; i++) {
            reply[i] ^= key;
        }
        peer.getOutputStream().write(reply);
        peer.getOutputStream().flush();
        pump(js5, () -> !request.pending);
        assertArrayEquals(bytes(0, 0, 0, 0, 2, 'o', 'k'), Arrays.copyOf(request.getData(), 7));
    }

    @Test
    void afterAResetAttachingNoConnectionOnlyDropsTheOldOne() throws Exception {
        BufferedConnection js5 = new BufferedConnection();
        js5.reset();
        // A null connection after reset just drops the old one, and isFinished still reports true.
        js5.attach(null, false);
        assertTrue(js5.isFinished());
    }

    @Test
    void gamePacketsGoOutAsTheirOpcodeThenTheirPayload() throws Exception {
        PacketWriter writer = new PacketWriter();
        try {
            Socket peer = connect(writer);
            // Both ciphers get the same seed, so peerCipher yields the values the writer adds to
            // each opcode byte.
            writer.remoteAddress = new SeedGenerator(new int[] {1, 2, 3, 4});
            SeedGenerator peerCipher = new SeedGenerator(new int[] {1, 2, 3, 4});
            ViewportManager check = ColorScale.createBuffer(AckOpcodes.checkRequest, writer.remoteAddress);
            check.stream.writeInt(0x0A0B0C0D);
            writer.enqueuePacket(check);
            ViewportManager keepAlive = ColorScale.createBuffer(AckOpcodes.KEEP_ALIVE, writer.remoteAddress);
            keepAlive.stream.writeByte(9);
            writer.enqueuePacket(keepAlive);
            writer.flushPackets(-1252759839);

            byte[] wire = read(new DataInputStream(peer.getInputStream()), 7);
            // Only the opcode byte is shifted by the cipher; the payload goes out as written.
            // Because - binds tighter than &, this is (wire[0] - next) & 0xFF, which undoes the
            // addition.
            assertEquals(AckOpcodes.checkRequest.id * -1687656101, wire[0] - peerCipher.nextValue() & 0xFF);
            assertArrayEquals(bytes(0x0A, 0x0B, 0x0C, 0x0D), Arrays.copyOfRange(wire, 1, 5));
            assertEquals(AckOpcodes.KEEP_ALIVE.id * -1687656101, wire[5] - peerCipher.nextValue() & 0xFF);
            assertEquals(9, wire[6]);
        } finally {
            // The writer's thread outlives the test unless it is stopped here.
            writer.writerThread.stop();
        }
    }

    @Test
    void aPacketThatDoesNotFitTheFlushWaitsForTheNextOne() throws Exception {
        PacketWriter writer = new PacketWriter();
        try {
            Socket peer = connect(writer);
            writer.remoteAddress = new SeedGenerator(new int[4]);
            // Six packets of 260 bytes; one flush carries at most 1500 bytes.
            for (int n = 0; n < 6; n++) {
                ViewportManager packet = ColorScale.createBuffer(AckOpcodes.stringCommand, writer.remoteAddress);
                for (int i = 1; i < 260; i++) {
                    packet.stream.writeByte(n);
                }
                writer.enqueuePacket(packet);
            }
            writer.flushPackets(-1252759839);
            DataInputStream fromClient = new DataInputStream(peer.getInputStream());
            byte[] first = read(fromClient, 1300);
            // Byte 1299 is the last payload byte of the fifth packet, n = 4.
            assertEquals(4, first[1299]);
            writer.flushPackets(-1252759839);
            byte[] rest = read(fromClient, 260);
            // The second flush carries only the sixth packet, ending in its payload value 5.
            assertEquals(5, rest[259]);
        } finally {
            writer.writerThread.stop();
        }
    }

    @Test
    void socketReaderHandsOutBufferedBytesBeforeReportingTheClosedPeer() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        Socket peer = server.accept();
        // A capacity of 16 makes a request for 0 bytes, or for 17 (more than the buffer holds),
        // throw.
        Connection connection = SpriteGlyphRenderer.openConnection(client, 16);
        assertThrows(IOException.class, () -> connection.hasAvailable(0));
        assertThrows(IOException.class, () -> connection.hasAvailable(17));

        peer.getOutputStream().write(bytes(1, 2, 3));
        peer.close();
        // Bytes sent before the close still come through first.
        pumpUntil(() -> connection.hasAvailable(3));
        byte[] got = new byte[4];
        // A read with room for four returns the three bytes buffered and leaves the last slot
        // untouched.
        assertEquals(3, connection.read(got, 0, 4));
        assertArrayEquals(bytes(1, 2, 3, 0), got);
        // Only after the buffered bytes are read does the closed peer show up as an IOException.
        pumpUntil(() -> {
            try {
                connection.hasAvailable(1);
                return false;
            } catch (IOException end) {
                return true;
            }
        });
        connection.close();
    }

    @Test
    void closingTheSocketWriterSendsWhatWasWrittenWhileAnEarlierChunkWasGoingOut() throws Exception {
        // The stream's array write counts down sending and then blocks until release, holding the
        // writer's first chunk in flight.
        CountDownLatch sending = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        RingBufferWriter writer = new RingBufferWriter(new OutputStream() {
            @Override
            public void write(int b) {
                sent.write(b);
            }

            @Override
            public void write(byte[] data, int offset, int length) throws IOException {
                sending.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                sent.write(data, offset, length);
            }
        }, 16);
        writer.write(bytes(1, 2), 2);
        sending.await();
        // Written while 1 and 2 are still going out, so it sits in the ring buffer behind them.
        writer.write(bytes(3), 1);
        Thread closer = new Thread(writer::close);
        closer.start();
        // Waits until close has parked, so close is already waiting when the blocked chunk is
        // released, and it must still send the byte 3 before returning.
        pumpUntil(() -> closer.getState() == Thread.State.WAITING);
        release.countDown();
        closer.join(5000);
        assertArrayEquals(bytes(1, 2, 3), sent.toByteArray());
    }

    @Test
    void pingWorkerAnswersRequestsUntilItsStopToken() throws Exception {
        PingManager pings = new PingManager();
        // A null host fails at once, with the IllegalArgumentException wrapped in a ClientError.
        ClientError error = assertThrows(ClientError.class, () -> pings.createPing(null));
        assertInstanceOf(IllegalArgumentException.class, error.getCause());

        PingRequest request = pings.createPing("localhost");
        // pingTime stays -1 until the worker has answered the request.
        pumpUntil(() -> request.pingTime * -747638219 != -1);
        int time = request.pingTime * -747638219;
        assertTrue(time >= 0 && time <= 1000, "ping time " + time);

        // The stop token ends the worker, so a ping queued after it is never answered and keeps
        // -1.
        pings.enqueue(pings.stopToken);
        PingRequest late = pings.createPing("localhost");
        pings.pingThread.join(5000);
        assertFalse(pings.pingThread.isAlive());
        assertEquals(-1, late.pingTime * -747638219);
    }

    @Test
    void hostPingerMeasuresItsHostAndForgetsTheTimeWhenTheHostChanges() throws Exception {
        HostPinger pinger = new HostPinger();
        pinger.setHost("localhost");
        // A daemon thread, so a failed test cannot keep the JVM alive.
        Thread thread = new Thread(pinger);
        thread.setDaemon(true);
        thread.start();
        try {
            pumpUntil(() -> pinger.getPingTime() != -1L);
            assertTrue(pinger.getPingTime() >= 0L);
            // Changing the host clears the measured time at once, with no wait for the next ping.
            pinger.setHost(null);
            assertEquals(-1L, pinger.getPingTime());
        } finally {
            pinger.stop();
        }
    }

    /** Opens a loopback pair and hands the client end to the update connection as the game does. */
    private Socket attach(BufferedConnection js5, boolean loggedIn) throws IOException {
        if (server == null) {
            // Created once with a backlog of 2, so a reattach can connect a second client to the
            // same socket.
            server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        }
        Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        Socket peer = server.accept();
        // A blocking read that gets nothing fails the test after five seconds instead of hanging.
        peer.setSoTimeout(5000);
        js5.attach(SpriteGlyphRenderer.openConnection(client, 5000), loggedIn);
        return peer;
    }

    private Socket connect(PacketWriter writer) throws IOException {
        // Opens a new server each time, so it suits one call per test.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        Socket peer = server.accept();
        peer.setSoTimeout(5000);
        writer.connect(SpriteGlyphRenderer.openConnection(client, 5000), null);
        return peer;
    }

    private static void pump(BufferedConnection js5, BooleanSupplier done) throws Exception {
        pumpUntil(() -> {
            // isFinished does the connection's work, so the condition can only change while this
            // loop keeps calling it.
            js5.isFinished();
            return done.getAsBoolean();
        });
    }

    /**
     * Like BooleanSupplier but may throw, so a check can call hasAvailable, which throws
     * IOException.
     */
    private interface Check {
        boolean done() throws Exception;
    }

    private static void pumpUntil(Check check) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!check.done()) {
            // Fails with "timed out" after five seconds; Thread.sleep(1) keeps the loop from
            // spinning.
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(1);
        }
    }

    private static byte[] read(DataInputStream in, int length) throws IOException {
        byte[] out = new byte[length];
        // readFully blocks until every byte arrives. It throws on end of stream or on the peer's
        // five-second timeout.
        in.readFully(out);
        return out;
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Narrowing keeps the low 8 bits, so 0xFF and 0x80 become the negative bytes -1 and
            // -128.
            out[i] = (byte) values[i];
        }
        return out;
    }
}
