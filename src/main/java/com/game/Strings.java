package com.game;

import com.rs.NpcType;

/** Texts the client shows while loading, on a lost connection and in friend notices. */
public final class Strings {

    /**
     * Fixed English texts, each wrapped as a LocalizedText.
     */
    public static LocalizedText LOADING = new LocalizedText("Loading");
    public static LocalizedText CONNECTION_LOST = new LocalizedText("Connection lost");
    public static LocalizedText RECONNECTING = new LocalizedText("Reconnecting");
    public static LocalizedText PLEASE_WAIT = new LocalizedText("Please wait");
    public static LocalizedText FACE_HERE = new LocalizedText("Face here");
    /**
     * The leading space joins the text to the name placed before it.
     */
    public static LocalizedText HAS_LOGGED_IN = new LocalizedText(" has logged in.");
    public static LocalizedText HAS_LOGGED_OUT = new LocalizedText(" has logged out.");

    /** Marks a changed component for redrawing (ObjectRemover.refresh). */
    public static void redraw(NpcType component) {
        // Only forwards the component and adds no check of its own.
        ObjectRemover.refresh(component);
    }
}
