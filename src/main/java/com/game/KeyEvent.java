package com.game;

/**
 * One key event of the keyboard, as the client loop takes it each tick. Type 0 is a key press, 1
 * a release, 2 a typed character and 3 a press of a key that types no character (arrows, home,
 * function keys), so types 2 and 3 together are the keys typed. Key codes are the client's own
 * (see KeyCodes); the modifiers hold bit 1 for shift, 2 for alt and 4 for ctrl.
 */
public class KeyEvent extends LinkedNode implements com.util.functional.Splitter.RenderListener {

    int type;
    /**
     * -1 when the AWT key has no client code. Typed characters carry the code of the last press.
     */
    int keyCode;
    /**
     * Set only for type 2; the other types carry '\0'.
     */
    char keyChar;
    int modifiers;
    /**
     * Taken from the AWT event's getWhen, or the current time for the releases made when focus is
     * lost.
     */
    long time;

    /**
     * Leaves every field zero, so the type reads as a press.
     */
    KeyEvent() {
    }

    KeyEvent(int type, int keyCode, char keyChar, int modifiers, long time) {
        this.type = type;
        this.keyCode = keyCode;
        this.keyChar = keyChar;
        this.modifiers = modifiers;
        this.time = time;
    }

    public final int getType() {
        return this.type;
    }

    public final int getKeyCode() {
        return this.keyCode;
    }

    public final char getChar() {
        return this.keyChar;
    }

    public final char getKeyChar() {
        return this.keyChar;
    }

    public final int getModifiers() {
        return this.modifiers;
    }

    public final long getTime() {
        return this.time;
    }

    /** The key as the server is told of it: its client key code. */
    public final int getKind() {
        return this.keyCode;
    }
}
