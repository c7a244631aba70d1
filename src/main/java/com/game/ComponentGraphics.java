/*
 * Turns mouse input on one component into a snapshot per poll for the game thread. The AWT
 * callbacks write the pending position, button bits and event list under this object's lock. The
 * game thread calls reset to publish them, then reads x, y, buttons and drains events until the
 * next reset. Pointer moves that arrive between polls are recorded as events, but only the last
 * position survives into x and y.
 */
package com.game;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The AWT mouse of a component. The AWT thread records events and the pointer state as they come;
 * reset (the poll) hands them to the game thread, which then reads the position, the buttons and
 * the events of that poll. Event types: -1 move, 0 to 2 press and 3 to 5 release of the left,
 * middle and right button, 6 wheel (the modifiers carry the wheel rotation).
 */
public final class ComponentGraphics extends ContextMenuBase implements MouseListener, MouseMotionListener, MouseWheelListener {

    private final Component component;
    /**
     * Filled by the AWT thread; becomes the readable list at the next reset.
     */
    private LinkedNodeList pending = new LinkedNodeList();
    /**
     * Read by the game thread through getMenuAction; only replaced inside reset.
     */
    private LinkedNodeList events = new LinkedNodeList();
    /**
     * -1 means the pointer is outside the component, both at start and after mouseExited.
     */
    private int pendingX = -1;
    private int pendingY = -1;
    /**
     * One bit per button index from button(): 1 left, 2 middle, 4 right; the is...Flag getters
     * test the same bits.
     */
    private int pendingButtons;
    private int x = -1;
    private int y = -1;
    private int buttons;

    public ComponentGraphics(Component component) {
        this.component = component;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addMouseWheelListener(this);
    }

    @Override
    public synchronized void reset() {
        this.x = this.pendingX;
        this.y = this.pendingY;
        this.buttons = this.pendingButtons;
        // The lists are swapped rather than copied, so the AWT thread keeps appending to a fresh
        // list; the old list is cleared and reused as the new pending list, which drops any events
        // the game thread left unread.
        LinkedNodeList taken = this.events;
        this.events = this.pending;
        taken.clear();
        this.pending = taken;
    }

    @Override
    public MenuAction getMenuAction() {
        return (MenuAction) this.events.pollFirst();
    }

    @Override
    public int getSlot() {
        // The polled x coordinate, -1 while the pointer is outside.
        return this.x;
    }

    @Override
    public int getPriority() {
        return this.y;
    }

    @Override
    public boolean isActiveFlag() {
        return (this.buttons & 1) != 0;
    }

    @Override
    public boolean isEnabledFlag() {
        return (this.buttons & 2) != 0;
    }

    @Override
    public boolean isVisibleFlag() {
        return (this.buttons & 4) != 0;
    }

    /**
     * Stops listening to the component.
     */
    @Override
    public void onShow() {
        this.component.removeMouseListener(this);
        this.component.removeMouseMotionListener(this);
        this.component.removeMouseWheelListener(this);
    }

    /**
     * Middle is index 1; right, or any press with Meta held, is 2; everything else counts as left
     * (0).
     */
    private static int button(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON2) {
            return 1;
        }
        if (event.getButton() == MouseEvent.BUTTON3 || event.isMetaDown()) {
            return 2;
        }
        return 0;
    }

    private synchronized void record(int type, MouseEvent event, int modifiers) {
        this.pendingX = event.getX();
        this.pendingY = event.getY();
        this.pending.add(GameUtil.createMouseEvent(type, event.getX(), event.getY(), event.getWhen(), modifiers));
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int button = button(event);
        // Guarded because reset reads pendingButtons from the game thread.
        synchronized (this) {
            this.pendingButtons |= 1 << button;
        }
        record(button, event, event.getModifiersEx());
        if (event.isPopupTrigger()) {
            event.consume();
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        int button = button(event);
        synchronized (this) {
            this.pendingButtons &= ~(1 << button);
        }
        // Release types are the press type plus 3, so a right release is type 5.
        record(3 + button, event, event.getModifiersEx());
        if (event.isPopupTrigger()) {
            event.consume();
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.isPopupTrigger()) {
            event.consume();
        }
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        record(-1, event, event.getModifiersEx());
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        record(-1, event, event.getModifiersEx());
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent event) {
        // The wheel rotation goes in the modifiers slot, e.g. one notch toward the user gives type
        // 6 with modifiers 1.
        record(6, event, event.getWheelRotation());
        event.consume();
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        // Entering only moves the pending position; no event is queued.
        synchronized (this) {
            this.pendingX = event.getX();
            this.pendingY = event.getY();
        }
    }

    @Override
    public synchronized void mouseExited(MouseEvent event) {
        this.pendingX = -1;
        this.pendingY = -1;
    }
}
