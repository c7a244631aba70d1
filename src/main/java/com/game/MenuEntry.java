package com.game;

/**
 * A group of menu options that share a target (the label): the menu shows the group as one row,
 * and opens its options as a submenu when it holds more than one. The group is filed in the
 * menu's tables under its options' group key and queued among the rows by the action of its first
 * option.
 */
public final class MenuEntry extends PathNode {

    public String label;
    public int optionCount;
    public LinkedRing children = new LinkedRing();

    MenuEntry(String label) {
        this.label = label;
    }

    /**
     * Adds an option to the group. True when it is the group's first option, so the group has
     * just become a row of the menu.
     */
    public final boolean add(MenuOption option) {
        // optionCount is kept in scaled form and read through -628325139; it reads as zero for a
        // new group.
        boolean first = this.optionCount * -628325139 == 0;
        this.children.addLast(option);
        this.optionCount += -130647835;
        return first;
    }

    /** The action of the group's first option, which orders the group among the menu rows. */
    public final int getGroupKey() {
        PathNode first = this.children.head.next;
        // children.head is the sentinel; head.next == head means the group has no options, which
        // gives -1.
        return first == this.children.head ? -1 : ((MenuOption) first).optionIndex * 946432351;
    }
}
