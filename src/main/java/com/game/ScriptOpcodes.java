/*
 * Holds script handlers that read from and push onto ScriptState stacks, plus runStartup.
 * runStartup applies one settings reset chosen by level and then updates the local player's
 * connection state.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;

import com.sybelix.common.graph.ClientUtil;
import com.util.functional.StringUtil;

public final class ScriptOpcodes {
    public String   text;
    public int      textIndex;
    /**
     * The instruction of the pair ConfigTable.updateShadowFromStack serves (83, 862) that passes the
     * alternate flag; the code fixes neither, so it is the second in list order.
     */
    static Opcode2 ALT_OPCODE = Opcode2.aGJ;


    /**
     * Pops an id and uses it twice: whole, for the NpcType lookup, and shifted right by 16 to
     * index entityConfigs. For example, id 0x00030005 selects entityConfigs[3].
     */
    static final void dispatchInterfaceOp(ScriptState frame) {
        try {
            int id;
            NpcType npcType = EntityLookup.lookupByHash(id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
            EntityConfig widgetSlot = AudioHolder.entityConfigs[id >> 16];
            StringUtil.Internals.setComponentEnabled(npcType, widgetSlot, frame);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "os.ho()");
        }
    }

    static final void pushCounter(ScriptState frame) {
        try {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = KeyState.activeKey * -576042023;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "os.aha()");
        }
    }

    static void pushLookupField(ScriptState frame) {
        try {
            // Pops an int, looks up the loader entry for it, and pushes its displayText onto the
            // object stack.
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = BufferedStreamReader.loader.get(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]).displayText;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "os.a()");
        }
    }

    /**
     * The thresholds are exclusive and exactly one branch runs: level 12011 runs initGameSettings,
     * 5034 runs resetSettings, 5033 runs setFullscreenMode, and 2018 runs resetGraphicsDefaults.
     * The connection update and saveState run in every case, and the result is always 1.
     */
    public static int runStartup(int level) {
        try {
            if (level > 12010) {
                ClientUtil.initGameSettings();
            } else if (level > 5033) {
                SettingNode.resetSettings();
            } else if (level > 2018) {
                PacketFlag.setFullscreenMode();
            } else {
                WindowMode.resetGraphicsDefaults();
            }
            if (Client.localPlayerState.connection.getState() != 2) {
                Interface localPlayerState = Client.localPlayerState;
                localPlayerState.setState(localPlayerState.connectionA, 2);
                DefinitionLoader2.setFlag(2, false);
            } else {
                Interface localPlayerState = Client.localPlayerState;
                localPlayerState.setState(localPlayerState.connection, true);
            }
            WorldUpdater.saveState();
            return 1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "os.i()");
        }
    }
}
