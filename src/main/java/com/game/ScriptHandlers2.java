package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

/**
 * Additional script handlers.
 */
public final class ScriptHandlers2 {

    /**
     * The primary text.
     */
    public String text;

    /**
     * The second text.
     */
    public String secondaryText;

    /**
     * The third text.
     */
    public String tertiaryText;

    /**
     * An ordinal value.
     */
    public int ordinal;

    /**
     * Additional text.
     */
    public String extraText;

    /**
     * A byte value.
     */
    public byte flagByte;

    /**
     * Pops a string from the object stack and stores the script arguments
     * built from it, together with the parsed int array, on the component.
     */
    static final void pushStringAndIntArray(NpcType cameraState,
                                            com.game.ScriptState state) {
        try {

            String name = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
            int[] types;
            // The trailing character is only cut when an int array was found.
            if ((types = DualRectBounds.readIntArray(name, state)) != null) {
                name = name.substring(0, name.length() - 1);
            }


            cameraState.slotNameArray = Startup.buildScriptArgs(name, state);
            // Assigned even when null, which clears any array set earlier.
            cameraState.childIdArray = types;
            cameraState.hasParams = true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ah.oo()");
        }
    }

    /**
     * Pops an index and pushes the weight of that entry.
     */
    static final void pushItemWeight(com.game.ScriptState scriptState) {
        try {
            int id = scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919];
            // Throws, wrapped, if id is outside entries or the entry is null.
            scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.regions[id].getKind();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ah.yc()");
        }
    }

    /**
     * Pops a group, a widget and a button and sends the widget option.
     */
    static final void sendChatMessage(com.game.ScriptState scriptState) {
        try {
            // Pops three ints. The group was pushed first and sits lowest.
            scriptState.intStackPointer -= -1175642067;
            int fGroup = scriptState.intStack[681479919 * scriptState.intStackPointer];
            int fWidget = scriptState.intStack[scriptState.intStackPointer * 681479919 + 1];
            int mouseButton = scriptState.intStack[2 + scriptState.intStackPointer * 681479919];

            // The widget must fit in 16 bits or it spills into the group bits. For example, group
            // 548 with widget 12 packs to 35913740.
            Scene.sendWidgetOption(1, fGroup << 16 | fWidget, mouseButton, "");
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ah.alj()");
        }
    }

    /**
     * Reads an effect definition from the stream.
     */
    static EffectDefinition readEffectDefinition(ByteStream stream) {
        try {
            // Java evaluates arguments left to right, so the reads follow the parameter order:
            // four ints, two shorts, then one unsigned byte. Reordering the arguments changes the
            // stream layout that is read.
            return new EffectDefinition(stream.readIntValue(), stream.readIntValue(), stream.readIntValue(),
                    stream.readIntValue(), stream.readShortValue(), stream.readShortValue(),
                    stream.readUnsignedByte());
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ah.r()");
        }
    }

}
