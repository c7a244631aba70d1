/*
 * A countdown box: setMsEnd fixes the end time and the full length used for colouring, the caption
 * shows the time left as minutes and seconds, and the box expires once the wall clock passes the
 * end. It also serves as a stopwatch through restart and elapsed.
 */
package utils.plugins.impl.infobox.timers;

import com.game.NpcPatcher;

import java.awt.Color;
import java.time.Duration;
import java.time.Instant;

import utils.plugins.impl.infobox.InfoBox;

public class Timer extends InfoBox {
    private long msEnd;
    private Duration duration = Duration.ZERO;

    public Timer(int type, int id) {
        super(type, id);
    }

    // When restart() was last called, for a timer used as a stopwatch.
    private long msStart = System.currentTimeMillis();

    /**
     * A stopwatch with no box of its own; it starts running at once.
     */
    public Timer() {
        this(-1, -1);
    }

    public void restart() {
        msStart = System.currentTimeMillis();
    }

    /**
     * Milliseconds since the last restart.
     */
    public long elapsed() {
        return System.currentTimeMillis() - msStart;
    }

    public void setMsEnd(long endMs) {
        this.msEnd = endMs;
        this.duration = Duration.between(Instant.now(), Instant.ofEpochMilli(endMs));
    }

    @Override
    public String getText() {
        int totalSeconds;
        // Hours are dropped: 3725 seconds left gives 3725 % 3600 / 60 = 2 minutes and 3725 % 60 =
        // 5 seconds, shown as "2:05".
        int minutes = (totalSeconds = (int) (((long) msEnd - (long) NpcPatcher.nextMonotonicTime()) / 1000)) % 3600 / 60;
        int secs = totalSeconds % 60;

        return String.format("%d:%02d",
                minutes,
                secs);
    }

    @Override
    public boolean needsRemove() {
        if (msEnd < System.currentTimeMillis())
            return true;
        return false;
    }
    @Override
    public Color getTextColor() {
        // Example: with 60 s set by setMsEnd, the caption turns red once fewer than 6 s remain.
        if (Duration.between(Instant.now(), Instant.ofEpochMilli(msEnd)).getSeconds() < duration.getSeconds() * 0.1) {
            return Color.RED.brighter();
        }
        return Color.WHITE;
    }

}
