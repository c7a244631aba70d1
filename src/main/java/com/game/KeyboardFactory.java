package com.game;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import utils.plugins.PluginManager.PluginManager;

/**
 * The AWT keyboard of a component. The AWT thread records key events in a pending queue and the
 * held keys in a pending table; poll hands both to the game thread, which takes the events one
 * at a time with nextEvent and asks isKeyDown for the held keys. Losing the focus releases every
 * held key.
 */
public final class KeyboardFactory extends ScriptUtil implements KeyListener, FocusListener {

    private final Component component;
    private LinkedNodeList pending = new LinkedNodeList();
    private LinkedNodeList events = new LinkedNodeList();
    /**
     * Indexed by client key code; translate gives at most 105.
     */
    private final boolean[] pendingDown = new boolean[256];
    private final boolean[] down = new boolean[256];
    /**
     * AWT's keyTyped carries no key code, so typed characters take the code of the latest press.
     */
    private int lastCode = -1;

    private KeyboardFactory(Component component) {
        this.component = component;
        // Otherwise AWT takes Tab for focus traversal and the listener never sees it.
        component.setFocusTraversalKeysEnabled(false);
        component.addKeyListener(this);
        component.addFocusListener(this);
    }

    public static KeyboardFactory create(Component component) {
        return new KeyboardFactory(component);
    }

    public synchronized void poll() {
        // The game thread reads a copy, so held keys stay fixed for a whole tick while the AWT
        // thread keeps writing pendingDown.
        System.arraycopy(this.pendingDown, 0, this.down, 0, this.down.length);
        // The lists are swapped. Events not taken since the last poll are cleared and lost, the
        // pending list becomes this tick's events, and the emptied list takes new input.
        LinkedNodeList taken = this.events;
        this.events = this.pending;
        taken.clear();
        this.pending = taken;
    }

    public KeyEvent nextEvent() {
        // Call from the thread that calls poll, since the events list is read without the lock.
        return (KeyEvent) this.events.pollFirst();
    }

    public boolean isKeyDown(int code) {
        // Codes out of range, including -1, read as not held.
        return code >= 0 && code < this.down.length && this.down[code];
    }

    /** Stops listening to the component. */
    public void stop() {
        this.component.removeKeyListener(this);
        this.component.removeFocusListener(this);
    }

    // The keyboard under the names of ScriptUtil, the keyboard the condition objects of the input
    // definition ask for held keys (RequirementMatcher: hasSlot).
    @Override
    public boolean hasSlot(int code) {
        return this.isKeyDown(code);
    }

    @Override
    public void flush() {
        this.poll();
    }

    @Override
    public void release() {
        this.stop();
    }

    @Override
    public com.util.functional.Splitter.RenderListener getFrameBuffer() {
        return this.nextEvent();
    }

    private void record(int type, int code, char keyChar, java.awt.event.KeyEvent event) {
        this.pending.add(new KeyEvent(type, code, keyChar, KeyCodes.modifiers(event), event.getWhen()));
    }

    /** The enabled plugins see each press and release first, and may take it or change its key. */
    @Override
    public void keyPressed(java.awt.event.KeyEvent event) {
        // A true result means a plugin took the event. It is then neither recorded nor marked as
        // held.
        if (!PluginManager.keyPressed(event)) {
            pressed(event);
        }
    }

    @Override
    public void keyReleased(java.awt.event.KeyEvent event) {
        if (!PluginManager.keyReleased(event)) {
            released(event);
        }
    }

    /**
     * Synchronized because the AWT thread writes here while poll copies and swaps.
     */
    private synchronized void pressed(java.awt.event.KeyEvent event) {
        int code = KeyCodes.translate(event.getKeyCode());
        this.lastCode = code;
        if (code >= 0) {
            this.pendingDown[code] = true;
        }
        // Recorded even when the code is -1, so unmapped keys still show up as presses.
        record(0, code, '\0', event);
        // A key that types no character still counts as typed, so text fields see the arrows,
        // home, end and delete.
        char keyChar = event.getKeyChar();
        // Delete arrives as char 127, so it is typed here as type 3 and is skipped in keyTyped.
        if (code >= 0 && (keyChar == java.awt.event.KeyEvent.CHAR_UNDEFINED || keyChar == 127)) {
            record(3, code, '\0', event);
        }
        // Tab, Escape and F1 to F12 are consumed so that no other listener or default handling
        // acts on them.
        if (code == 80 || code == 13 || code >= 1 && code <= 12) {
            event.consume();
        }
    }

    private synchronized void released(java.awt.event.KeyEvent event) {
        int code = KeyCodes.translate(event.getKeyCode());
        if (code >= 0) {
            this.pendingDown[code] = false;
        }
        record(1, code, '\0', event);
    }

    @Override
    public synchronized void keyTyped(java.awt.event.KeyEvent event) {
        char keyChar = event.getKeyChar();
        // This mirrors the test in pressed: undefined chars and Delete become type 3 there, not
        // type 2 here.
        if (keyChar != java.awt.event.KeyEvent.CHAR_UNDEFINED && keyChar != 127) {
            record(2, this.lastCode, keyChar, event);
        }
    }

    @Override
    public void focusGained(FocusEvent event) {
    }

    @Override
    public synchronized void focusLost(FocusEvent event) {
        // Each held key gets a release with no modifiers and the current time, so the game sees
        // every key go up.
        for (int code = 0; code < this.pendingDown.length; code++) {
            if (this.pendingDown[code]) {
                this.pendingDown[code] = false;
                this.pending.add(new KeyEvent(1, code, '\0', 0, System.currentTimeMillis()));
            }
        }
    }
}
