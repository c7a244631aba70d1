/*
 * Stand-in for the game's server, which cannot be had: one program on port 43594 of the
 * client.host setting that plays the update service, the login and the game session as the
 * client's code reads them. The first byte of a connection tells them apart: 15 opens an update
 * connection, 16 a login.
 *
 * The master index it serves is signed with an RSA key made at each start; the public half is
 * written to KEY_FILE (exponent and modulus, one a line), the file the client's client.masterKey
 * setting names. The client closes its login block with that key too.
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public final class StandInServer {
    static final Path KEY_FILE = Path.of("target", "stand-in.key");

    public static void main(String[] args) throws IOException, NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        java.security.KeyPair key = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) key.getPublic();
        Files.createDirectories(KEY_FILE.getParent());
        Files.writeString(KEY_FILE, publicKey.getPublicExponent() + "\n" + publicKey.getModulus() + "\n");
        try (ServerSocket server = open((RSAPrivateKey) key.getPrivate())) {
            System.out.println("Stand-in server on " + server.getInetAddress().getHostName() + ":43594, key in "
                    + KEY_FILE);
            accept(server);
        }
    }

    /** Builds the cache, its master index signed with the key, and listens on client.host:43594. */
    public static ServerSocket open(RSAPrivateKey key) throws IOException {
        UpdateService.containers = new CacheBuilder().build(key.getPrivateExponent(), key.getModulus());
        LoginService.key = key;
        String host = System.getProperty("client.host", "localhost");
        return new ServerSocket(43594, 50, InetAddress.getByName(host));
    }

    /** Serves each connection on a thread of its own until the server socket is closed. */
    public static void accept(ServerSocket server) throws IOException {
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket), "connection " + socket.getRemoteSocketAddress()).start();
        }
    }

    private static void serve(Socket socket) {
        try (socket) {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            int type = in.read();
            if (type == 15) {
                UpdateService.serve(socket, in, out);
            } else if (type == 16) {
                LoginService.serve(socket, in, out);
            } else {
                System.out.println("Unknown connection type " + type);
            }
        } catch (IOException e) {
            System.out.println(socket.getRemoteSocketAddress() + ": " + e);
        }
    }
}
