package com.game;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The shared calendar (GMT) that every date formatter sets before reading, with the short month
 * names of each client language, in the language order of CompareMode.
 */
public final class CalendarSource {

    /**
     * The three names refer to one Calendar object, so a setTime through any of them changes what
     * all the others read.
     */
    public static final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    public static final Calendar calendarInstance = calendar;
    public static final Calendar settings = calendar;

    /**
     * Each row holds 12 entries, indexed by Calendar.MONTH (0 is January). The rows follow
     * CompareMode's language order.
     */
    public static final String[][] monthLabels = {
            {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"},
            {"Jan", "Feb", "M\u00e4r", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez"},
            {"jan", "f\u00e9v", "mars", "avr", "mai", "juin", "juil", "ao\u00fbt", "sept", "oct", "nov", "d\u00e9c"},
            {"jan", "fev", "mar", "abr", "mai", "jun", "jul", "ago", "set", "out", "nov", "dez"},
            {"jan", "feb", "mrt", "apr", "mei", "jun", "jul", "aug", "sep", "okt", "nov", "dec"},
            {"ene", "feb", "mar", "abr", "may", "jun", "jul", "ago", "sep", "oct", "nov", "dic"}};

    private CalendarSource() {
    }

    /**
     * Puts the shared calendar back on the current time.
     */
    public static void reset() {
        calendar.setTime(new Date());
    }

    /**
     * Both methods only call reset.
     */
    public static void applyPreset() {
        reset();
    }

    public static void applySettings() {
        reset();
    }

    /**
     * Menu actions of the NPC option range (see LinkedNode.isSpecialOp) are restricted: they are
     * grouped after the other actions of the same band.
     */
    public static boolean isRestricted(int action) {
        // Same result as LinkedNode.isSpecialOp.
        return LinkedNode.isSpecialOp(action);
    }
}
