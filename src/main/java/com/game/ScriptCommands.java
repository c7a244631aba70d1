/*
 * Static helpers for the script interpreter, working on ScriptState's int and object stacks. Also
 * here: widget open/close event propagation, setup of a stepped timer with its completion
 * callback, menu action dispatch and a pending redraw flush. Instances pair an object value with a
 * hash kept scaled by a constant.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class ScriptCommands {

   int hash;
    Object value;

    /**
     * Clears the pending redraw and marks the region given by the shared menu and panel dimensions
     * as dirty, once per pending redraw.
     */
    public static void flushPendingCommands() {
        try {
            if(ScriptOps.pendingRedraw != null) {
                ScriptOps.pendingRedraw = null;
                DirtyRegions.markDirty(805710735 * LinkedRing.nodeCount, IdentityWeakMap.sharedCounter * -1370784315, ScreenState.menuWidth * 2054409059, com.rs.AudioHolder.panelHeight * -1855216229);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ha.z()");
        }
    }

    ScriptCommands(Object value, int hash) {
        this.value = value;
        this.hash = hash * 533229453;
    }

    static final void pushNpcValue(ScriptState state) {
        try {
            // Reads from the secondary interface while it is active, otherwise from the primary;
            // pushes that entry's spriteId.
            NpcType npc = (state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = npc.spriteId * 1411971043;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ha.pb()");
        }
    }

    static final void setUiValue(ScriptState state) {
        try {
            // Pops two ints together. After the pointer drops, the deeper slot is the index and
            // the one above it is the value.
            state.intStackPointer -= -783761378;
            int index = state.intStack[state.intStackPointer * 681479919];
            int value = state.intStack[1 + state.intStackPointer * 681479919];
            // The index is used as given; a value outside the array throws
            // ArrayIndexOutOfBoundsException, which is wrapped below.
            state.eventQueueRef.values[index] = value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ha.adx()");
        }
    }

    /**
     * A stepCount of zero or less completes the callback and preloads at once, which also keeps
     * the division below from dividing by zero. Otherwise the request and arguments are stored in
     * TimerHolder, progress fields are reset, and the callback is kept in LoadCallback.active for
     * later completion.
     */
    public static void startTimer(int stepCount, Archive request, int primaryArg, int secondaryArg, LoadCallback callback) {
        try {
            if(stepCount <= 0) {
                callback.complete();
                ItemDefinitionLoader.preloadItems(request, primaryArg, secondaryArg);
            } else {
                TimerHolder.dayOfWeekCache = -1262101671;
                TimerHolder.pendingQueue = request;
                TimerHolder.pendingCount = primaryArg * -407545223;
                TimerHolder.pendingLimit = 0;
                TimerHolder.pendingSprite = null;
                TimerHolder.activeIndex = secondaryArg * -2102749749;
                TimerFlags.finished = false;
                // The per-step amount is the master volume divided by stepCount with integer
                // division.
                TimerStep.step = TimerHolder.musicSynthesizer.getMasterVolume() / stepCount * 771950311;
                // If the division gave zero or less, for example a volume smaller than stepCount,
                // the step is forced to a fixed positive value so progress still advances.
                if(TimerStep.step * -1503744809 <= 0) {
                    TimerStep.step = 771950311;
                }

                LoadCallback.active = callback;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ha.n()");
        }
    }

    /**
     * Walks a component tree recursively. Containers (type 0) recurse into their children and fire
     * eventType on any open sub-interface keyed by their uid. eventType 0 queues each component's
     * load listener. eventType 1 queues the close listener only for a component with no slot
     * (negative hashSeed) or one still held at its slot in the parent's childArray.
     */
    static final void applyNpcUpdates(NpcType[] components, int eventType, byte depth) {
        try {
            for (int i = 0; i < components.length; ++i) {
                NpcType component;
                if ((component = components[i]) == null) {
                    // A null at depth 1 or less ends the whole walk. Recursive calls pass depth
                    // 26, so nulls inside child arrays are simply skipped.
                    if (depth <= 1) {
                        return;
                    }
                } else {
                    if (-1215239439 * component.type == 0) {
                        ClippedInterfaceRef slot;
                        if (component.childArray != null) {
                            applyNpcUpdates(component.childArray, eventType, (byte) 26);
                        }

                        if ((slot = (ClippedInterfaceRef) GameClient.openSubInterfaces.get(component.packedUid * -440872681)) != null) {
                            InterfaceEvents.fireEvent(slot.interfaceId * -1617025021, eventType);
                        }
                    }

                    if (eventType == 0 && component.loadListener != null) {
                        SpellTable loadEvent;
                        (loadEvent = new SpellTable()).widget = component;
                        loadEvent.arguments = component.loadListener;
                        GameClient.eventQueue.add(loadEvent);
                    }

                    NpcType parent;
                    if (1 == eventType && component.closeListener != null && (component.hashSeed * -1309843523 < 0 || (parent = EntityLookup.lookup(component.packedUid * -440872681)) != null && parent.childArray != null && -1309843523 * component.hashSeed < parent.childArray.length && parent.childArray[-1309843523 * component.hashSeed] == component)) {
                        SpellTable closeEvent;
                        (closeEvent = new SpellTable()).widget = component;
                        closeEvent.arguments = component.closeListener;
                        GameClient.eventQueue.add(closeEvent);
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ha.lj()");
        }
    }

    static final void freeEntity(ScriptState state) {
        try {
            int id;
            // Pops an id; -1 means nothing to free.
            if(-1 != (id = state.intStack[(state.intStackPointer -= -391880689) * 681479919])) {
                EntityConfig.free(id);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ha.anj()");
        }
    }

    /** The name NpcModelSlot (another package) calls tryDispatchMenuAction by. */
    public static boolean matchesBinding(com.util.functional.Splitter.RenderListener widget, MenuAction action) {
        return tryDispatchMenuAction(widget, action);
    }

    /**
     * A null widget gives false. Otherwise the result is whatever dispatch returns for this
     * action, given the current pressed keys and input state.
     */
    static boolean tryDispatchMenuAction(com.util.functional.Splitter.RenderListener widget, MenuAction action) {
        try {
            if(widget != null && widget.dispatch(action, GameClient.pressedKeyEvents, GameClient.keyPressCount * -1625219821, InputConfig.inputState, -622376364)) {
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ha.i()");
        }
    }

    static final void resolveEntity(ScriptState state) {
        try {
            int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            // Pops an id and pushes its resolved value, so stack depth is unchanged.
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = ValueResolver.resolve(id);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ha.ui()");
        }
    }

    /** Whether the requirement holds for the given state (RequirementMatcher.dispatch). */
    static boolean evaluate(RequirementMatcher requirement, ScriptUtil state) {
        return requirement.dispatch(null, null, 0, state, 0);
    }
}
