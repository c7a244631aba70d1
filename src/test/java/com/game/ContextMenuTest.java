/*
 * Tests the grouped context menu: MenuEntries.add puts each option in the flat list
 * ScriptOps.primaryList and files it under a row in ScriptOps.linkTable, joining options of the
 * same group key and target unless one is standalone. Before each test, newMenu resets the menu so
 * that only Cancel remains. The static helpers then read the option count, the row count, the rows
 * and each row's first option. The last two tests set the font, position and focus globals first,
 * then run the private menu tick and the hover lookup.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContextMenuTest {

    /**
     * Made fresh before each test; tests compare against it by identity to find Cancel in the flat
     * list and in the bottom row.
     */
    MenuOption cancel;

    @BeforeEach
    void newMenu() {
        // The third argument, 3, is the value the hover lookup returns for the Cancel row, as
        // theRowUnderTheMouseGivesItsCursor checks.
        cancel = new MenuOption("Cancel", "", 3, 1006, -1, 0L, 0, 0, true, false, 0L, true);
        // Assigned before MenuBuilder.reset; after a reset the only row's first child is this same
        // object, as aRowOfSeveralOptionsIsReusedOnTheNextBuild asserts.
        ScriptOps.pendingQueue = cancel;
        MenuBuilder.reset();
    }

    /**
     * Adds an option with cursor -1 and zeroed coordinates; between tests only the action text,
     * target, action code, group key and standalone flag vary.
     */
    static void add(String action, String target, int actionCode, long groupKey, boolean standalone) {
        MenuEntries.add(action, target, -1, actionCode, -1, 0L, 0, 0, true, false, groupKey, standalone);
    }

    /**
     * Options in the flat list, Cancel included, so 1 right after a reset.
     */
    static int optionCount() {
        return ScriptOps.pageIndex * -278777595;
    }

    /**
     * Grouped rows, the Cancel row included, so 1 right after a reset.
     */
    static int rowCount() {
        return ScriptOps.activeIndex * 1592446965;
    }

    /** The grouped menu's rows from the top (OverlayRenderer draws linkTable top-down). */
    static List<MenuEntry> rows() {
        List<MenuEntry> rows = new ArrayList<>();
        // nextNode yields the first row and nextNodeCursor each following one, until null ends the
        // walk.
        for (MenuEntry row = (MenuEntry) ScriptOps.linkTable.nextNode(); row != null; row = (MenuEntry) ScriptOps.linkTable.nextNodeCursor()) {
            rows.add(row);
        }
        return rows;
    }

    /**
     * Returns the topmost row labelled with the target, or null when none is.
     */
    static MenuEntry row(String target) {
        for (MenuEntry row : rows()) {
            if (row.label.equals(target)) {
                return row;
            }
        }
        return null;
    }

    static String action(MenuEntry row) {
        // head is not itself an option: head.next is a row's first option and head.next.next its
        // second.
        return ((MenuOption) row.children.head.next).optionPrefix;
    }

    @Test
    void optionsOfOneTargetShareARow() {
        add("Walk here", "", 23, 0L, true);
        add("Attack", "Goblin", 10, 77L, false);
        add("Talk-to", "Goblin", 9, 77L, false);

        // Cancel plus three added options make 4, but Attack and Talk-to share key 77 and target
        // Goblin, so there are only 3 rows.
        assertEquals(4, optionCount());
        assertEquals(3, rowCount());
        // the flat list keeps the order of adding, Cancel first
        assertSame(cancel, ScriptOps.primaryList.nextNode());
        MenuEntry goblin = row("Goblin");
        assertEquals(2, goblin.optionCount * -628325139);
        // Inside a row, options keep the order in which they were added.
        assertEquals("Attack", ((MenuOption) goblin.children.head.next).optionPrefix);
        assertEquals("Talk-to", ((MenuOption) goblin.children.head.next.next).optionPrefix);
    }

    @Test
    void rowsAreOrderedByPriorityNewestFirstWithCancelAtTheBottom() {
        add("Walk here", "", 23, 0L, true);
        add("Examine", "Tree", 1002, 7L, false); // 1000 and up: below every ordinary row
        add("Chop down", "Oak", 3, 8L, false);
        add("Use", "Item", 8, 9L, false);        // 8 is a restricted action: it stays above the others
        add("Wave", "Man", 5, 10L, false);

        List<String> order = new ArrayList<>();
        for (MenuEntry row : rows()) {
            order.add(action(row));
        }
        // Use (code 8) stays on top, then Wave, Chop down and Walk here, newest first; Examine
        // (1002) falls below them and Cancel comes last.
        assertEquals(List.of("Use", "Wave", "Chop down", "Walk here", "Examine", "Cancel"), order);
    }

    @Test
    void rowsJoinOnlyOnTheSameKeyAndTarget() {
        add("Attack", "Goblin", 10, 77L, false);
        add("Pick", "Flax", 4, 77L, false);      // same key, other target: own row
        add("Take", "Goblin", 11, 77L, true);    // standalone: own row
        BlendMode.addOption(null, Integer.MAX_VALUE); // nothing
        // Each added option gets its own row: Pick differs in target and Take is standalone, so
        // options and rows both count 4.
        assertEquals(4, optionCount());
        assertEquals(4, rowCount());
    }

    @Test
    void aRowOfSeveralOptionsIsReusedOnTheNextBuild() {
        add("Attack", "Goblin", 10, 77L, false);
        add("Talk-to", "Goblin", 9, 77L, false);
        add("Chop down", "Oak", 3, 8L, false);
        MenuEntry goblin = row("Goblin");
        MenuEntry oak = row("Oak");

        // Resetting after a build leaves Cancel alone, in a single row.
        MenuBuilder.reset();
        assertEquals(1, optionCount());
        assertEquals(1, rowCount());
        assertEquals(1, rows().size());
        assertSame(cancel, rows().get(0).children.head.next);

        add("Attack", "Goblin", 10, 77L, false);
        add("Chop down", "Oak", 3, 8L, false);
        // The Goblin row held two options and returns as the same object, now with one; the Oak
        // row held only one and is rebuilt as a new object.
        assertSame(goblin, row("Goblin"));
        assertEquals(1, goblin.optionCount * -628325139);
        assertNotSame(oak, row("Oak"));
    }

    @Test
    void withAThirdOptionTheOneBeforeTheDefaultIsTheSecond() throws Exception {
        add("Walk here", "", 23, 0L, true);
        // the tile marker's option, as Shift adds it: no target
        MenuEntries.add("Mark tile", null, 37, 1337, -1, 0L, 0, 0, true, false, 0L, true);
        // Puts the client in the state the tick is invoked against: not updating, no custom font,
        // a default font, a main interface, and a keyboard and mouse on new canvases.
        com.rs.GameClient.cameraFocus = -221729505;
        ScriptOps.isUpdating = false;
        ScriptOps.useCustomFont = false;
        Fonts.defaultFont = new Font(new byte[2 + 256 + 5]);
        KitManager.mainInterface = new OverlayDefinition(EntityTestArchive.single(7, new byte[] { 0 }));
        KeyboardHolder.keyboard = KeyboardFactory.create(new java.awt.Canvas());
        Globals.mouse = com.rs.GameShell.createGraphics(new java.awt.Canvas());
        // updateContextMenu is private on NpcModelSlot, so it is reached by reflection and invoked
        // with a null receiver as a static method.
        java.lang.reflect.Method tick = com.rs.NpcModelSlot.class.getDeclaredMethod("updateContextMenu");
        tick.setAccessible(true);
        tick.invoke(null);
        // Walk here (an action below 1000) is moved last, the default; Mark tile stays before it
        assertEquals("Walk here", ScriptOps.topOption.optionPrefix);
        assertEquals("Mark tile", ScriptOps.secondOption.optionPrefix);
        // The option added with a null target reads back with an empty title.
        assertEquals("", ScriptOps.secondOption.optionTitle);
    }

    /**
     * Sends a mouse move to (x, y) to the mouse's listener and polls it, then returns the cursor
     * of the option under it, or -1 for none.
     */
    static int hoveredAt(ContextMenuBase mouse, int x, int y) {
        ((java.awt.event.MouseMotionListener) mouse).mouseMoved(new java.awt.event.MouseEvent(new java.awt.Canvas(),
                java.awt.event.MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false));
        mouse.poll();
        return ContextMenuHandler.getHoveredOptionIndex();
    }

    @Test
    void theRowUnderTheMouseGivesItsCursor() {
        // Walk here has cursor 12 and Use has cursor 11 with action code 8, which puts Use in the
        // top row.
        MenuEntries.add("Walk here", "", 12, 23, -1, 0L, 0, 0, true, false, 0L, true);
        MenuEntries.add("Use", "Item", 11, 8, -1, 0L, 0, 0, true, false, 9L, false);
        // font: line height 15, 10 pixels above and 5 below the base line
        byte[] font = new byte[2 + 256 + 5];
        font[2 + 256] = 15;
        font[2 + 256 + 3] = 10;
        font[2 + 256 + 4] = 5;
        Fonts.defaultFont = new Font(font);
        ScriptOps.useCustomFont = false;
        // the open grouped menu at x 50..150, top 100, rows as high as the font (15): row r has its
        // base line at 131 + 15r and takes the mouse from 11 pixels above it to 5 below it
        com.rs.GameClient.modalOverlay = null;
        ScriptOps.isUpdating = true;
        ScriptOps.useSubMenus = true;
        ScriptOps.hasFocus = false;
        MenuActions.menuIndex = 50 * 671566195;
        com.rs.GameClient.viewWidth = 100 * 1077909003;
        com.rs.TextDrawable.menuY = 100 * 1083843311;
        ContextMenuBase mouse = Globals.mouse = com.rs.GameShell.createGraphics(new java.awt.Canvas());

        assertEquals(11, hoveredAt(mouse, 60, 130)); // row 0: Use
        assertEquals(12, hoveredAt(mouse, 60, 147)); // row 1: Walk here
        assertEquals(3, hoveredAt(mouse, 60, 160));  // row 2: Cancel
        assertEquals(-1, hoveredAt(mouse, 60, 170)); // below the rows
        // x 150, the menu's right end, already counts as outside.
        assertEquals(-1, hoveredAt(mouse, 150, 146)); // right of the menu
        com.rs.GameClient.modalOverlay = new Object();
        assertEquals(-1, hoveredAt(mouse, 60, 146)); // a modal overlay hides the menu
        // Cleared again so the overlay does not outlast this test.
        com.rs.GameClient.modalOverlay = null;
    }
}
