/*
 * Base for runnable workers that share two task slots and two volatile flags with other threads,
 * plus static script operations that read and write a ScriptState's int and object stacks.
 * stopRequested is set from outside to end a worker's loop, and running reports whether that loop
 * is active.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;

public abstract class TaskRunner implements Runnable {

    /**
     * Two slots, matching the loop bound in PollingTask.run.
     */
    volatile ScriptExecutor2[] tasks;
    volatile boolean stopRequested;
    volatile boolean running;

    TaskRunner() {
        this.tasks = new ScriptExecutor2[2];
        this.stopRequested = false;
        this.running = false;
    }

    static final void opInvokeScript(ScriptState state) {
        try {
            int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            NpcType entity = EntityLookup.lookupByHash(hash);
            // The upper 16 bits of hash select the EntityConfig; for example, hash 0x50003 uses
            // entityConfigs[5].
            EntityConfig childIfs = AudioHolder.entityConfigs[hash >> 16];
            Resampler.updateEntityMovement(entity, childIfs, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ly.cf()");
        }
    }

    static final void opRunCallback(ScriptState state) {
        try {
            // Uses the secondary interface's entry when secondaryActive is set, otherwise the
            // primary one.
            WidgetFrame cell = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
            NpcType component = cell.entry;
            ArchiveCache.setNpcName(component, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ly.eh()");
        }
    }

    static final void opRunWidget(ScriptState state) {
        try {
            int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            NpcType entity = EntityLookup.lookupByHash(hash);
            CustomCursorManager.setTransmitData(entity, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ly.qy()");
        }
    }

    static final void opPushGameSpeed(ScriptState state) {
        try {
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1372893999 * LoginHandler.responseCode;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ly.ahs()");
        }
    }

    public static final void applyWidgetText(NpcType entity, EntityConfig target, ScriptState state) {
        try {
            String text = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];

            // For one specific packedUid, two exact texts are swapped for replacements, and the
            // first swap also rewrites the tip of faces[90].
            if (entity.packedUid == 144045383 && text != null) {
                if (text.equals("Level 93: Teleother Camelot")) {
                    text = "Level 93: Lvl-7 Enchant";
                    target.faces[90].tip = "<col=00ff00>Lvl-7 Enchant</col>";
                } else if (text.equals("Teleports target to Camelot")) {
                    text = text.replace("Teleports target to Camelot", "For use on zenyte jewellery");
                }
            }

            // Another uid stops here when NpcType.updateSpecialBar returns true, leaving the text
            // unchanged.
            if (-440872681 * entity.packedUid == 48955399 && NpcType.updateSpecialBar()) {
                return;
            }

            // The entity is refreshed only when its text actually changes.
            if (!text.equals(entity.text)) {
                entity.text = text;
                ObjectRemover.refresh(entity);
            }

            // Event 3 is dispatched for the uid only when hashSeed scales to -1 and the target is
            // not directional.
            if (-1 == -1309843523 * entity.hashSeed && !target.directional) {
                int uid = -440872681 * entity.packedUid;
                try {
                    InterfaceStore.getOrCreateEvent(3, uid).dispatch();
                    return;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "aav.k()");
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ly.ec()");
        }
    }

    public static void sendUpdate(int pid) {
        try {
            // Dispatches event 11 for pid through InterfaceStore.
            InterfaceStore.getOrCreateEvent(11, pid).dispatch();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ly.y()");
        }
    }
}
