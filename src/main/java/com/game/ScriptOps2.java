package com.game;

import com.rs.NpcType;
import com.rs.AudioHolder;

public final class ScriptOps2 {

    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    public static boolean flagThree = false;
    public static boolean flagFour = false;
    public static int counter;

    static final void runDispatch(ScriptState frame) {
        try {
            // The high 16 bits of the component id select the interface slot.
            int componentId = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            NpcType component = EntityLookup.lookupByHash(componentId);
            // Uses the same id that was just popped, so slot and component always come from one
            // value.
            EntityConfig slot = AudioHolder.entityConfigs[componentId >> 16];
            Scene.handleWidgetAction(component, slot, frame);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "al.fw()");
        }
    }

    static final void pushSkillValue(ScriptState frame) {
        try {
            // Pops two ints at once; pushes either a string or an int depending on the element type.
            frame.intStackPointer -= -783761378;
            int storeId = frame.intStack[681479919 * frame.intStackPointer];
            int key = frame.intStack[1 + frame.intStackPointer * 681479919];
            UiElement element;
            // The element type alone decides which stack gets the result, so callers must know
            // which one to read.
            if ((element = DateFormatter.configTypes.loadItemDefinition(key)).isSpecialChar()) {
                frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = ItemDefinitionLoader.cacheLoader.getFile(storeId).getStringParam(key, element.label);
            } else {
                frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ItemDefinitionLoader.cacheLoader.getFile(storeId).getIntParam(key, -388931549 * element.slot);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "al.amg()");
        }
    }

    public static int crc32(byte[] data, int start, int end) {
        try {
            // Starts from all ones and inverts at the end; an empty range (start equal to end)
            // returns 0.
            int crc = -1;

            for (int i = start; i < end; ++i) {
                // Shifts right without sign extension, so the high bits fill with zeros while
                // bytes are folded in one at a time.
                crc = crc >>> 8 ^ ByteStream.crcTable[(crc ^ data[i]) & 255];
            }

            return ~crc;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "al.a()");
        }
    }

    public static void resetCaches() {
        try {
            // Clears the count first, then drops every cached reference so the next use has to
            // rebuild them. The synthesizer stays: the next song (startTimer, the tick's music
            // step) plays on it.
            TimerHolder.dayOfWeekCache = 0;
            CacheHolder.soundLoader = null;
            SharedBuffers.buffer = null;
            TimerHolder.pendingSprite = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "al.v()");
        }
    }

    static final void pushCurrentPlayerId(ScriptState frame) {
        try {
            // Pushes -1 when there is no local player.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = MapSceneBuilder.currentArea != null ? -947282109 * MapSceneBuilder.currentArea.id : -1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "al.aea()");
        }
    }

    static final void pushTimeValues(ScriptState frame) {
        try {
            // Pushes two values in minutes, then a boolean as 1 or 0.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = (int) (ClientState.serverClock * -536549149186981023L / 60000L);
            // Server time minus the monotonic clock and the stored offset, turned into whole
            // minutes by integer division; 150000 ms becomes 2.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = (int) ((ClientState.serverClock * -536549149186981023L - NpcPatcher.nextMonotonicTime() - SessionTimes.timeOffset * -7323824110069770829L) / 60000L);
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = com.rs.GameClient.featureEnabled ? 1 : 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "al.amh()");
        }
    }

    // Stand-in: a step of the missing half (told when the music track changes); does nothing.
    public static void onMusicChanged() {}
}
