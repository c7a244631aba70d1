/*
 * Stand-in for the native jaclib ping, which cannot be had. It makes a real round trip to the
 * given IPv4 host with InetAddress.isReachable (ICMP echo where the JVM may send it, otherwise a
 * TCP connection attempt to the echo port) and measures it with the JVM clock.
 */
package jaclib.ping;

import java.io.IOException;
import java.net.InetAddress;

public final class Ping {
    private Ping() {
    }

    /**
     * Returns the round-trip time to a.b.c.d in milliseconds, or the timeout when no answer came
     * within it.
     */
    public static int a(byte a, byte b, byte c, byte d, long timeout) throws IOException {
        InetAddress address = InetAddress.getByAddress(new byte[]{a, b, c, d});
        long start = System.nanoTime();
        if (!address.isReachable((int) timeout)) {
            return (int) timeout;
        }
        return (int) ((System.nanoTime() - start) / 1000000L);
    }

    /** Nothing is held between pings, so there is nothing to release. */
    public static void quit() {
    }
}
