package com.game;

import com.rs.NpcType;

/**
 * The texts of the list messages and menu options (SceneFlags), and the redraw of a component
 * whose bounds a script set (TimerHolder).
 */
public class WidgetCache {
    public static LocalizedText optionSeparator = new LocalizedText(" ");
    public static LocalizedText listFullMessage = new LocalizedText("Your list is full.");
    /**
     * The name goes before this suffix. For the other-list message it goes between otherListPrefix
     * and otherListSuffix.
     */
    public static LocalizedText alreadyInListSuffix = new LocalizedText(" is already on your list.");
    public static LocalizedText otherListPrefix = new LocalizedText("Please remove ");
    public static LocalizedText otherListSuffix = new LocalizedText(" from your other list first.");
    public static LocalizedText ownNameMessage = new LocalizedText("You can't add yourself to your own list.");

    // invalidate is the name TimerHolder calls ObjectRemover.refresh by.
    public static void invalidate(NpcType component) {
        ObjectRemover.refresh(component);
    }
}
