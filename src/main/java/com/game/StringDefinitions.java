package com.game;

/**
 * The text entries scripts push by id (GraphicsBase.pushMenuText).
 */
public class StringDefinitions {
    public static StringDefinitions loader = new StringDefinitions();

    // Stand-in: the text entries of the missing half are not loaded here; every id gets an empty
    // entry.
    public final Entry lookupEntry(int id) {
        // Each call gives a fresh entry, so a change to its text is not kept for the next lookup.
        return new Entry();
    }

    /**
     * One text entry.
     */
    public static class Entry {
        /**
         * Starts empty rather than null, and getDisplayText returns it unchanged.
         */
        public String text = "";

        public final String getDisplayText() {
            return this.text;
        }
    }
}
