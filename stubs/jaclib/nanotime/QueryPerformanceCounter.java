/*
 * Stand-in for the native jaclib high-resolution counter, which cannot be had. The JVM's own
 * monotonic clock (System.nanoTime) takes the place of the Windows performance counter.
 */
package jaclib.nanotime;

public final class QueryPerformanceCounter {
    private static long origin;
    private static boolean running;

    private QueryPerformanceCounter() {
    }

    /** Starts the counter; its origin is the JVM clock at this moment. */
    public static synchronized void init() {
        origin = System.nanoTime();
        running = true;
    }

    /** Stops the counter. */
    public static synchronized void quit() {
        running = false;
        origin = 0L;
    }
}
