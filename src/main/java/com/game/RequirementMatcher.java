/*
 * Matches a list of required ids against a ScriptUtil state, and gathers small static helpers.
 * These are a range test and a direction-bit choice on BufferKind types, a buffer pool reset, a
 * script op that reads an object parameter, and a pulse event sender.
 */
package com.game;

import com.rs.GameClient;

import com.util.functional.Splitter;

public final class RequirementMatcher implements Splitter.RenderListener {
    int[] requiredIds;
    static ResourceCache sharedCache;

    @Override
    public final boolean dispatch(
            MenuAction packet,
            Splitter.RenderListener[] matchers,
            int matcherCount,
            ScriptUtil state,
            int flags
    ) {
        try {
            int[] ids = requiredIds;

            // Returns false at the first id the state has no slot for, so every id must be
            // present; an empty list matches any state.
            for (int j = 0; j < ids.length; j++) {
                int id = ids[j];
                if (!state.hasSlot(id)) return false;
            }

            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ov.a(" + ')');
        }
    }

    RequirementMatcher(int[] ids) {
        requiredIds = ids;
    }

    static boolean isInSelectionRange(int value) {
        try {
            // Inclusive on both ends: values equal to either slot type count as in range.
            if (value >= -1976050083 * BufferKind.kindSlot4.type
                    && value <= -1976050083 * BufferKind.kindSlot8.type)
                return true;
            return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ov.p(" + ')');
        }
    }

    public static void resetCache() {
        try {
            PacketSender.bufferPool.clear();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ov.a(" + ')');
        }
    }

    static int selectDirection(int kind, int direction) {
        try {
            // Slot kinds 1 and 3 take corner bits and all others take wall bits; the direction is
            // masked to 0-3, so direction 5 reads entry 1.
            if (-1976050083 * BufferKind.kindSlot1.type == kind
                    || -1976050083 * BufferKind.kindSlot3.type == kind)
                return SceneObject4.cornerBits[direction & 3];
            return SceneObject4.wallBits[direction & 3];
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ov.by(" + ')');
        }
    }

    static final void execGetValue(ScriptState frame) {
        try {
            // Two ints are taken at once: the object id is the lower of the pair and the field id
            // the upper.
            frame.intStackPointer -= -783761378;
            int target = frame.intStack[frame.intStackPointer * 681479919];
            int fieldId = frame.intStack[frame.intStackPointer * 681479919 + 1];
            UiElement element;
            element = DateFormatter.configTypes.getElement(fieldId);
            // String fields are pushed onto the object stack with the element label as default;
            // other fields push an int with the element slot as default.
            if (element.isSpecialChar()) {
                frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = GameClient.worldScene
                        .getObjectLoader().getDefinition(target).getStringParam(fieldId, element.label);
            } else
                frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = (GameClient.worldScene
                        .getObjectLoader().getDefinition(target).getIntParam(fieldId, (element.slot * -388931549)));
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ov.abf(" + ')');
        }
    }

    public static void sendPulseEvent(int identifier, int field1, int field2, int field3) {
        try {
            // Gets or creates the kind-8 event for this identifier and prepares it before its
            // three values are filled in.
            PulseEvent event;
            (event = InterfaceStore.getOrCreateEvent(8, identifier)).prepare();
            event.primaryValue = field1 * 1274450087;
            event.secondaryValue = field2 * 293101103;
            event.tertiaryValue = field3 * -80288087;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ov.af(" + ')');
        }
    }
}
