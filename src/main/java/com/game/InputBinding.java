package com.game;

import com.util.functional.Splitter;

/**
 * One mouse binding of the input definition (KitManager.mainInterface; ObjectDefinition.readTexture
 * reads it): the type of mouse event it takes (MouseInput: 0 to 2 press and 3 to 5 release of the
 * left, middle and right button) and the keys that must be held with it.
 */
final class InputBinding implements Splitter.RenderListener {

    private final int eventType;
    private final RequirementMatcher heldKeys;

    InputBinding(int eventType, RequirementMatcher heldKeys) {
        this.eventType = eventType;
        this.heldKeys = heldKeys;
    }

    /** Whether the event is of the binding's type while its keys are held; no event never matches. */
    @Override
    public final boolean dispatch(MenuAction action, Splitter.RenderListener[] pressedKeys, int count, ScriptUtil keyboard,
            int flags) {
        // A null action returns false before anything else is tested. The held keys are only
        // checked once the event type matches.
        return action != null && action.getType() == this.eventType
                && this.heldKeys.dispatch(action, pressedKeys, count, keyboard, flags);
    }
}
