package com.game;

/**
 * Holder of the quest definition loader that GameResetTask.resetWorld empties.
 */
public class QuestDefinitions {
    /**
     * One shared instance, made when the class loads.
     */
    public static QuestDefinitions loader = new QuestDefinitions();

    // Stand-in: the quest definition loader of the missing half; it holds no definitions, so
    // there is nothing to clear.
    public void clearQuests() {
    }
}
