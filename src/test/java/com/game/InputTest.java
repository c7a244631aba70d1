/*
 * Drives the AWT listener side of the keyboard and mouse objects by hand, with synthetic events on
 * a bare component, and checks what the game thread sees. Events gathered on the listener side
 * only become visible after poll(), which also updates held keys and the pointer position;
 * nextEvent() then hands them out one at a time and returns null once none are left. The last test
 * feeds the polled keyboard into CameraControl.updateCamera and checks how the camera speeds and
 * zoom ease from tick to tick.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.jupiter.api.Test;

import com.rs.GameShell;

class InputTest {

    /**
     * Component is abstract, so an empty subclass serves as the event source without being shown.
     */
    final Component canvas = new Component() {
    };

    java.awt.event.KeyEvent key(int id, int code, char c, int modifiers) {
        return new java.awt.event.KeyEvent(canvas, id, 1000L, modifiers, code, c);
    }

    void press(KeyboardFactory keyboard, int code, char c, int modifiers) {
        keyboard.keyPressed(key(java.awt.event.KeyEvent.KEY_PRESSED, code, c, modifiers));
    }

    /**
     * Compares the type, client key code and character of one polled event.
     */
    static void assertEvent(KeyEvent event, int type, int code, char c) {
        assertEquals(type, event.getType());
        assertEquals(code, event.getKeyCode());
        assertEquals(c, event.getChar());
    }

    @Test
    void keyboardHandsAwtKeysToTheGameThreadAtEachPoll() {
        KeyboardFactory keyboard = KeyboardFactory.create(canvas);
        press(keyboard, java.awt.event.KeyEvent.VK_C, 'c', 0);
        keyboard.keyTyped(key(java.awt.event.KeyEvent.KEY_TYPED, java.awt.event.KeyEvent.VK_UNDEFINED, 'c', 0));
        // nothing reaches the game thread before it polls
        assertNull(keyboard.nextEvent());
        // 66 is the code the client gives VK_C, as the polled events below show.
        assertFalse(keyboard.isKeyDown(66));

        keyboard.poll();
        assertTrue(keyboard.isKeyDown(66));
        // The press arrives as type 0 with no character, and the typed event follows as type 2
        // carrying it.
        assertEvent(keyboard.nextEvent(), 0, 66, '\0');
        assertEvent(keyboard.nextEvent(), 2, 66, 'c');
        assertNull(keyboard.nextEvent());

        keyboard.keyReleased(key(java.awt.event.KeyEvent.KEY_RELEASED, java.awt.event.KeyEvent.VK_C, 'c', 0));
        keyboard.poll();
        assertFalse(keyboard.isKeyDown(66));
        // The release is type 1, and the key is no longer held.
        assertEvent(keyboard.nextEvent(), 1, 66, '\0');
    }

    @Test
    void keysWithoutACharacterAreTypedTooAndModifiersAreKept() {
        KeyboardFactory keyboard = KeyboardFactory.create(canvas);
        press(keyboard, java.awt.event.KeyEvent.VK_LEFT, java.awt.event.KeyEvent.CHAR_UNDEFINED, 0);
        press(keyboard, java.awt.event.KeyEvent.VK_V, 'v', InputEvent.CTRL_DOWN_MASK);
        java.awt.event.KeyEvent tab = key(java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.VK_TAB, '\t', 0);
        keyboard.keyPressed(tab);
        keyboard.poll();
        // A key with no character still yields a press and then a type 3 event, with an empty
        // character.
        assertEvent(keyboard.nextEvent(), 0, 96, '\0');
        assertEvent(keyboard.nextEvent(), 3, 96, '\0');
        KeyEvent paste = keyboard.nextEvent();
        assertEvent(paste, 0, 67, '\0');
        // Holding Ctrl shows up as modifiers 4 on the client event.
        assertEquals(4, paste.getModifiers());
        assertEquals(80, keyboard.nextEvent().getKeyCode());
        // the tab key is kept from the focus system
        assertTrue(tab.isConsumed());
    }

    @Test
    void losingTheFocusReleasesTheHeldKeys() {
        KeyboardFactory keyboard = KeyboardFactory.create(canvas);
        press(keyboard, java.awt.event.KeyEvent.VK_SHIFT, java.awt.event.KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        keyboard.poll();
        assertTrue(keyboard.isKeyDown(82));
        keyboard.nextEvent();

        // The release is queued like any other event and only takes effect at the next poll.
        keyboard.focusLost(new FocusEvent(canvas, FocusEvent.FOCUS_LOST));
        keyboard.poll();
        assertFalse(keyboard.isKeyDown(82));
        // Focus loss queues a release for each held key, so the game thread sees Shift go up.
        assertEvent(keyboard.nextEvent(), 1, 82, '\0');
    }

    MouseEvent mouse(int id, int x, int y, int button) {
        return new MouseEvent(canvas, id, 2000L, 0, x, y, 1, false, button);
    }

    @Test
    void mouseEventsBecomeClientEventsAtEachPoll() {
        // The pool count is static; zeroing it makes this test start with no pooled events.
        MouseInput.poolSize = 0;
        ContextMenuBase mouse = GameShell.createGraphics(canvas);
        // The same object both receives the AWT events and is polled by the game thread.
        ComponentGraphics listener = (ComponentGraphics) mouse;
        listener.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 10, 20, MouseEvent.BUTTON1));
        assertNull(mouse.nextEvent());

        mouse.poll();
        assertEquals(10, mouse.getX());
        assertEquals(20, mouse.getY());
        assertTrue(mouse.isActiveFlag());
        MenuAction press = mouse.nextEvent();
        // A left-button press gives orientation 0, with x in getSize and y in getDuration, and the
        // AWT timestamp is passed through.
        assertEquals(0, press.getOrientation());
        assertEquals(10, press.getSize());
        assertEquals(20, press.getDuration());
        assertEquals(2000L, press.getTimestamp());

        listener.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 11, 21, MouseEvent.BUTTON3));
        listener.mouseWheelMoved(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 2000L, 0, 11, 21, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -2));
        mouse.poll();
        assertEquals(5, mouse.nextEvent().getOrientation()); // right button release
        MenuAction wheel = mouse.nextEvent();
        assertEquals(6, wheel.getOrientation());
        // The wheel event carries the wheel rotation of -2, not the scroll amount of 3.
        assertEquals(-2, wheel.getCategory());
    }

    @Test
    void releasedMouseEventsAreReusedFromThePool() {
        MouseInput.poolSize = 0;
        ContextMenuBase mouse = GameShell.createGraphics(canvas);
        ComponentGraphics listener = (ComponentGraphics) mouse;
        listener.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 1, 2, MouseEvent.NOBUTTON));
        mouse.poll();
        MenuAction first = mouse.nextEvent();
        // A plain move is orientation -1.
        assertEquals(-1, first.getOrientation());
        // Recycling puts the event back in the pool, so the next poll reuses the same object and
        // overwrites its coordinates.
        first.recycle();

        listener.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 3, 4, MouseEvent.NOBUTTON));
        mouse.poll();
        MenuAction second = mouse.nextEvent();
        assertSame(first, second);
        assertEquals(3, second.getSize());
        assertEquals(4, second.getDuration());
    }

    @Test
    void heldArrowKeysTurnAndTiltTheCameraAndTheWheelMovesItOut() {
        // The keyboard holder is static, so the previous keyboard is restored in the finally
        // block.
        KeyboardFactory previous = KeyboardHolder.keyboard;
        KeyboardFactory keyboard = KeyboardHolder.keyboard = KeyboardFactory.create(canvas);
        try {
            // Zeroed speeds and zoom give the arithmetic below a known start.
            com.rs.GameClient.cameraYawSpeed = com.rs.GameClient.cameraPitchSpeed = 0.0F;
            com.rs.GameClient.pitchScale = 0;
            // Right and Down held: each tick the speeds go halfway to 24 and -12
            press(keyboard, java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.KeyEvent.CHAR_UNDEFINED, 0);
            press(keyboard, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.CHAR_UNDEFINED, 0);
            keyboard.poll();
            CameraControl.updateCamera();
            CameraControl.updateCamera();
            // Two ticks halfway toward 24: 0 to 12 to 18; pitch toward -12: 0 to -6 to -9.
            assertEquals(18.0F, com.rs.GameClient.cameraYawSpeed);
            assertEquals(-9.0F, com.rs.GameClient.cameraPitchSpeed);
            // Left and Up instead: toward -24 and 12
            keyboard.keyReleased(key(java.awt.event.KeyEvent.KEY_RELEASED, java.awt.event.KeyEvent.VK_RIGHT, '\0', 0));
            keyboard.keyReleased(key(java.awt.event.KeyEvent.KEY_RELEASED, java.awt.event.KeyEvent.VK_DOWN, '\0', 0));
            press(keyboard, java.awt.event.KeyEvent.VK_LEFT, java.awt.event.KeyEvent.CHAR_UNDEFINED, 0);
            press(keyboard, java.awt.event.KeyEvent.VK_UP, java.awt.event.KeyEvent.CHAR_UNDEFINED, 0);
            keyboard.poll();
            CameraControl.updateCamera();
            // Halfway from 18 toward -24 is (18 - 24) / 2 = -3, and from -9 toward 12 it is 1.5.
            assertEquals(-3.0F, com.rs.GameClient.cameraYawSpeed);
            assertEquals(1.5F, com.rs.GameClient.cameraPitchSpeed);
            // let go: both halve toward 0
            keyboard.focusLost(null);
            keyboard.poll();
            CameraControl.updateCamera();
            // With no keys held, each speed is halved: -3 to -1.5 and 1.5 to 0.75.
            assertEquals(-1.5F, com.rs.GameClient.cameraYawSpeed);
            assertEquals(0.75F, com.rs.GameClient.cameraPitchSpeed);
            // three wheel notches toward the user move the camera out by 150, within 0 to 600
            com.rs.GameClient.scrollDelta = 3 * 815898935;
            CameraControl.updateCamera();
            assertEquals(150, com.rs.GameClient.pitchScale);
            com.rs.GameClient.scrollDelta = 20 * 815898935;
            CameraControl.updateCamera();
            // Twenty more notches would pass 600, so the zoom stops at 600.
            assertEquals(600, com.rs.GameClient.pitchScale);
            com.rs.GameClient.scrollDelta = -20 * 815898935;
            CameraControl.updateCamera();
            // Twenty notches the other way stop at 0.
            assertEquals(0, com.rs.GameClient.pitchScale);
        } finally {
            // Clearing the scroll keeps a leftover delta from reaching later camera updates.
            com.rs.GameClient.scrollDelta = 0;
            KeyboardHolder.keyboard = previous;
        }
    }
}
