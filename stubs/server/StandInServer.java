/*
 * Stand-in for the game's server, which cannot be had: one program on port 43594 of the
 * client.host setting that plays the update service, the login and the game session as the
 * client's code reads them. The first byte of a connection tells them apart: 15 opens an update
 * connection, 16 a login.
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class StandInServer {
    public static void main(String[] args) throws IOException {
        String host = System.getProperty("client.host", "localhost");
        try (ServerSocket server = new ServerSocket(43594, 50, InetAddress.getByName(host))) {
            System.out.println("Stand-in server on " + host + ":43594");
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket), "connection " + socket.getRemoteSocketAddress()).start();
            }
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
