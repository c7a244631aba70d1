/*
 * Part of the stand-in game server (see StandInServer).
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

final class GameService {
    private GameService() {
    }

    static void serve(Socket socket, DataInputStream in, DataOutputStream out) throws IOException {
    }
}
