package utils;

import java.util.regex.Pattern;

/**
 * Text helpers for the plugins.
 */
public final class Text {

    /**
     * Each tag ends at its first '>'. A '<' with no closing '>' is kept.
     */
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    private Text() {
    }

    /** The text without its markup tags, such as colour tags like "<col=ff0000>". */
    public static String removeTags(String text) {
        return TAG.matcher(text).replaceAll("");
    }
}
