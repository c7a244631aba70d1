package com.game;

// Stand-ins: steps of the login of the missing half of the program. ChainIterator's login state
// machine calls them, and nothing in the code shows what they do, so each does nothing.

/** Opens the lobby screen after a lobby login. */
final class LoginUi {
    static void open() {}
}

/** Clears the network state after a lobby login. */
final class NetCleanup {
    static void clear() {}
}

/** Flushes the world state before a reconnect's first packet is read. */
final class WorldFlush {
    static void run() {}
}

/** The worker thread a lobby login starts, with the server-given setting. */
final class Worker implements Runnable {
    Worker(int setting) {}

    public void run() {}
}

/** The client id sources (a system property, the environment, a file): none is known here. */
final class SystemPropertyReader {
    /**
     * Each of these readers always throws, so no client id comes from these sources.
     */
    static String read() throws Exception { throw new Exception(); }
}

final class EnvPropertyReader {
    static String read() throws Exception { throw new Exception(); }
}

final class FilePropertyReader {
    static String read() throws Exception { throw new Exception(); }
}

/** The name sent in place of a missing client id. */
final class DefaultNameBuilder {
    public String toString() { return ""; }
}
