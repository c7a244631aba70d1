/*
 * Static script helpers that pop arguments from a ScriptState's int or object stack, write them
 * into shared client state or an NpcType, and sometimes push a value back. Every method catches
 * RuntimeException and rethrows it through ErrorWrapper with a short tag, so a failure deep in a
 * call carries the name of the helper that started it.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public class ActionHandler extends Keyboard {

    static boolean actionsEnabled;
    static int[] actionBuffer = null;

    /**
     * Gets the event keyed 15 from InterfaceStore, creating it if it is absent, and resets it.
     * Delay and period are then written into its two value fields, each through a fixed multiplier
     * like every field access in this code.
     */
    public static void sendPulse(int delay, int period) {

        try {
            PulseEvent event = InterfaceStore.getOrCreateEvent(15, 0L);

            event.reset();
            event.primaryValue = delay * 1274450087;
            event.secondaryValue = period * 293101103;

        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "adb.ac()");
        }
    }

    public static final void setEntityText(NpcType entityTypeData, ScriptState scriptFrame) {
        try {
            // Pops the top entry of the object stack. The pointer is lowered first and the new
            // value is used as the index, and the entry is cast to String.
            String op = (String) scriptFrame.objectStack[(scriptFrame.objectStackPointer -= 969361751) * -203050393];
            // When readIntArray returns non-null for this string, the last character is dropped
            // before parsing, so a five-character op is parsed as four characters.
            if (DualRectBounds.readIntArray(op, scriptFrame) != null) {
                op = op.substring(0, op.length() - 1);
            }

            // Parsed ops replace any earlier ones on the entry, and hasParams is set only after
            // parsing succeeds.
            entityTypeData.ops = Startup.buildScriptArgs(op, scriptFrame);
            entityTypeData.hasParams = true;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "adb.mn()");
        }
    }


    /**
     * Pops four ints and stores them as minimum width, maximum width, minimum height and maximum
     * height. Each is cast to short, so 40000 wraps to -25536 and is then treated as non-positive.
     * A non-positive minimum becomes 1, a non-positive maximum becomes 32767, and a maximum below
     * its minimum is raised to it. Example: 0, 0, 200, 100 gives width 1..32767 and height
     * 200..200.
     */
    static void readConfigRanges(ScriptState scriptFrame) {
        try {
            scriptFrame.intStackPointer -= -1567522756;
            GameClient.minimumViewportWidth = (short) scriptFrame.intStack[681479919 * scriptFrame.intStackPointer];
            if (GameClient.minimumViewportWidth <= 0) {
                GameClient.minimumViewportWidth = 1;
            }
            GameClient.maximumViewportWidth = (short) scriptFrame.intStack[681479919 * scriptFrame.intStackPointer + 1];
            if (GameClient.maximumViewportWidth <= 0) {
                GameClient.maximumViewportWidth = 32767;
            } else if (GameClient.maximumViewportWidth < GameClient.minimumViewportWidth) {
                GameClient.maximumViewportWidth = GameClient.minimumViewportWidth;
            }

            GameClient.minimumViewportHeight = (short) scriptFrame.intStack[681479919 * scriptFrame.intStackPointer + 2];
            if (GameClient.minimumViewportHeight <= 0) {
                GameClient.minimumViewportHeight = 1;
            }
            GameClient.maximumViewportHeight = (short) scriptFrame.intStack[681479919 * scriptFrame.intStackPointer + 3];
            if (GameClient.maximumViewportHeight <= 0) {
                GameClient.maximumViewportHeight = 32767;
            } else if (GameClient.maximumViewportHeight < GameClient.minimumViewportHeight) {
                GameClient.maximumViewportHeight = GameClient.minimumViewportHeight;
            }

        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "adr.aki()");
        }
    }

    static void initTextCache() {
        try {
            // Both counters are derived from the top and bottom padding of two separate holders,
            // so both holders must be set before this runs.
            SceneFlags.stateD = -445162670 + (-123784141 * ObjectSpawnEffect.cacheHolder.topPadding + ObjectSpawnEffect.cacheHolder.bottomPadding * -1877198679);
            SceneFlags.nameCount = 524676266 + (DateSetting.calendarSource.topPadding * 294342359 + 1292125525 * DateSetting.calendarSource.bottomPadding);
            // Each of the 500 slots is filled with an empty string, so readers never meet a null
            // entry.
            SceneFlags.nameList = new String[500];

            for (int index = 0; index < SceneFlags.nameList.length; ++index) {
                SceneFlags.nameList[index] = "";
            }

            LogWriter.print(CameraController.formatter.format(ModelTemplate.scriptRuntime));
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "adx.b()");
        }
    }

    static void pushSeed(ScriptState scriptFrame) {
        try {
            // Pushes one int. The pointer is advanced and the write goes one below it, into the
            // new top slot.
            scriptFrame.intStack[(scriptFrame.intStackPointer -= 391880689) * 681479919 - 1] = -560594807 * ComponentState.tickCounter;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "adx.amp()");
        }
    }

    static void runClickHandler(ScriptState scriptFrame) {
        try {
            // Uses the secondary interface while secondaryActive is set and the primary one
            // otherwise, then dispatches that frame's entry.
            WidgetFrame menuAction = scriptFrame.secondaryActive ? scriptFrame.secondaryInterface : scriptFrame.primaryInterface;
            TransformState.dispatchStep(menuAction.entry, scriptFrame);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "adx.dk()");
        }
    }

    static void resetEntityTimers(NpcType entityTypeData, EntityConfig slot) {
        try {
            // Both model fields are overwritten with fixed values before the check below.
            entityTypeData.modelType = -295449533;
            entityTypeData.modelId = 1825442367;
            // The widget is opened only when the scaled hashSeed equals -1 and the slot is not
            // directional. Otherwise the reset is the method's only effect.
            if (-1 == entityTypeData.hashSeed * -1309843523 && !slot.directional) {
                StateMachine.openWidget(-440872681 * entityTypeData.packedUid);
            }

        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "adx.hq()");
        }
    }
}
