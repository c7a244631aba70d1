/*
 * Tests for the script decoder and the script interpreter. script() lays instructions and trailer
 * out as bytes, TextCodec.wrapBytes decodes them, and ScriptRunner.executeScript or a single
 * handler runs them on a fresh ScriptState. The tests then check the stacks, locals and frame
 * fields. Handlers read shared static client state (GameClient.scriptValue and booleanFlags,
 * StringTable.strings, AudioHolder.entityConfigs, PowerMode.sharedPanel), so each test sets what
 * it needs first, and the last three put the previous value back in a finally block. Integer
 * fields are written and read through fixed multipliers, the same ones the code under test uses.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import com.rs.AudioHolder;
import com.rs.GameClient;
import com.rs.NpcType;

class ClientScriptTest {

    // Instruction numbers of the real handlers the dispatch (TextureLoader.runScriptOp) reaches.
    static final int BOOL_LOOKUP = 9, PUSH_SCRIPT_VALUE = 197, INIT_ARRAY = 662, SUBTRACT = 687, RETURN = 767;
    // ... and of first-commit handlers joined by their error tags' classes (see runScriptOp)
    static final int PUSH_INT = 909, BRANCH_IF_ZERO = 35, PUSH_STRING = 341, CLIENT_VALUE = 10, APPEND_INT = 970,
            CONCAT = 270;

    /**
     * The layout the decoder reads: per instruction a ushort opcode and a byte operand, then the
     * trailer (instruction count as an int and six ushort counts: the 16 fixed bytes), the switch
     * tables, and the ushort length of the switch tables.
     */
    static byte[] script(int[][] code, int[] counts, int[][] switchTables) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] insn : code) {
            // ByteArrayOutputStream.write keeps only the low eight bits of its int, so the shift
            // followed by a plain write gives the opcode's high then low byte; 909 becomes 3, then
            // 141.
            out.write(insn[0] >> 8);
            out.write(insn[0]);
            // The operand is one byte, so operands above 255 would be cut; INIT_ARRAY's 105 fits.
            out.write(insn[1]);
        }
        // The instruction count goes out big-endian over four bytes, with shifts 24, 16, 8 and 0.
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write(code.length >> shift);
        }
        // Six counts of two bytes each, plus the four-byte instruction count, make the 16 fixed
        // bytes; callers must pass exactly six counts.
        for (int count : counts) {
            out.write(count >> 8);
            out.write(count);
        }
        // Marks where the switch section starts, so the length written at the end covers the
        // table-count byte and every table, but not itself.
        int tablesStart = out.size();
        out.write(switchTables.length);
        for (int[] table : switchTables) {
            out.write(0);
            // Each table is a flat array of key, jump pairs, so its pair count is half its length;
            // {5, 2, 9, 1} gives 2 pairs.
            out.write(table.length / 2);
            for (int value : table) {
                out.write(value); // values below 128 are one-byte smarts
            }
        }
        // For the single table {5, 2, 9, 1}: 1 count byte, 2 header bytes and 4 value bytes make
        // 7.
        int tablesLength = out.size() - tablesStart;
        out.write(tablesLength >> 8);
        out.write(tablesLength);
        return out.toByteArray();
    }

    static ClientScriptDef decode(int[][] code) {
        // Zero counts and no switch tables; the instruction count is still written from
        // code.length.
        return TextCodec.wrapBytes(script(code, new int[6], new int[0][]));
    }

    static int pushed(ScriptState state) {
        // The stack pointer, read through its multiplier, gives how many ints are on the stack.
        return state.intStackPointer * 681479919;
    }

    @Test
    void decodesInstructionsOperandsCountsAndSwitchTables() {
        byte[] bytes = script(new int[][] {{SUBTRACT, 0}, {PUSH_SCRIPT_VALUE, 7}, {RETURN, 0}},
                new int[] {2, 1, 3, 0, 0, 1}, new int[][] {{5, 2, 9, 1}});
        ClientScriptDef def = TextCodec.wrapBytes(bytes);

        assertEquals(3, def.opcodes.length);
        // RETURN decodes to the shared Opcode2.RETURN instance, not a copy.
        assertSame(Opcode2.RETURN, def.opcodes[2]);
        assertEquals(SUBTRACT, def.opcodes[0].opcode * -2008816077);
        assertEquals(PUSH_SCRIPT_VALUE, def.opcodes[1].opcode * -2008816077);
        // One operand per instruction, in order; an operand written as 0 stays 0.
        assertArrayEquals(new int[] {0, 7, 0}, def.intOperands);
        // counts, read with the constants their readers use (ClientUtil.setupState, AnimationLoader)
        assertEquals(2, def.argIntCount * -1516159487);
        assertEquals(1, def.argStringCount * 1787035509);
        assertEquals(3, def.localIntCount * 1679522843);
        // switch table 0: case 5 jumps 2, case 9 jumps 1
        assertEquals(2, ((IntParam) def.paramOverrides[0].get(5)).intValue * -774922497);
        assertEquals(1, ((IntParam) def.paramOverrides[0].get(9)).intValue * -774922497);
        // Key 6 was never written, so the table has no entry for it.
        assertNull(def.paramOverrides[0].get(6));
    }

    @Test
    void anUnknownOpcodeRefusesTheScript() {
        // 994 is not a known handler, so decoding throws before anything runs.
        assertThrows(RuntimeException.class, () -> decode(new int[][] {{994, 0}, {RETURN, 0}}));
    }

    @Test
    void runsPushesArithmeticUntilTheOuterReturn() {
        GameClient.scriptValue = 5 * 1583527743; // read back as scriptValue * -1168328513
        GameClient.booleanFlags = new boolean[8];
        GameClient.booleanFlags[5] = true;
        ScriptState state = new ScriptState();
        // 5, flags[5] -> 1, 5 - 1, then a trailing instruction that RETURN must keep from running
        ScriptRunner.executeScript(decode(new int[][] {{PUSH_SCRIPT_VALUE, 0}, {PUSH_SCRIPT_VALUE, 0},
                {BOOL_LOOKUP, 0}, {SUBTRACT, 0}, {RETURN, 0}, {PUSH_SCRIPT_VALUE, 0}}), state);
        // Only one value remains; had the instruction after RETURN run, the pointer would read 2.
        assertEquals(1, pushed(state));
        assertEquals(4, state.intStack[0]);
    }

    @Test
    void runsJoinedHandlersPushBranchClientValueAndConcatenation() {
        // PUSH_STRING's operand indexes this table: 0 is "id:", 1 is "!".
        StringTable.strings = new String[] {"id:", "!"};
        ScriptValues.value = 7 * -442700441; // read back as value * -1537941929
        ScriptState state = new ScriptState();
        // 5, 0; the 0 takes the branch over the 99; "id:" + client value 7, + "!"
        ScriptRunner.executeScript(decode(new int[][] {{PUSH_INT, 5}, {PUSH_INT, 0}, {BRANCH_IF_ZERO, 1},
                {PUSH_INT, 99}, {PUSH_STRING, 0}, {CLIENT_VALUE, 0}, {APPEND_INT, 0}, {PUSH_STRING, 1},
                {CONCAT, 0}, {RETURN, 0}}), state);
        // Only the 5 is left: if the branch had not consumed the 0 or the append had not consumed
        // the client value, more ints would remain.
        assertEquals(1, pushed(state));
        assertEquals(5, state.intStack[0]);
        assertEquals(1, state.objectStackPointer * -203050393);
        // The two pushed strings and the appended 7 end as one object on the object stack.
        assertEquals("id:7!", state.objectStack[0]);
    }

    @Test
    void localArrayInitFillsByTypeAndRefusesLengthsAbove5000() {
        ScriptState state = new ScriptState();
        // Filling with 9 shows which entries the init leaves untouched.
        java.util.Arrays.fill(state.localIntArrays[0], 9);
        GameClient.scriptValue = 3 * 1583527743;
        // operand 105: slot 0 (high half), type 105 fills with 0
        ScriptRunner.executeScript(decode(new int[][] {{PUSH_SCRIPT_VALUE, 0}, {INIT_ARRAY, 105}, {RETURN, 0}}), state);
        // The length, 3, goes into frameIntLocals[0]; entry 2 is filled and entry 3 keeps its 9,
        // so only the first three are set.
        assertEquals(3, state.frameIntLocals[0]);
        assertEquals(0, state.localIntArrays[0][2]);
        assertEquals(9, state.localIntArrays[0][3]);

        // another type fills with -1
        ScriptRunner.executeScript(decode(new int[][] {{PUSH_SCRIPT_VALUE, 0}, {INIT_ARRAY, 1}, {RETURN, 0}}), state);
        // scriptValue is still 3, so the second run sets the same three entries, this time to -1.
        assertEquals(-1, state.localIntArrays[0][0]);

        // a length above 5000 throws inside the loop: the run ends quietly, nothing changed, and
        // the flush counter is stepped once as on a normal return
        GameClient.scriptValue = 6000 * 1583527743;
        int counter = ComponentState.flushCounter;
        ScriptRunner.executeScript(decode(new int[][] {{PUSH_SCRIPT_VALUE, 0}, {INIT_ARRAY, 105}, {RETURN, 0}}), state);
        assertEquals(3, state.frameIntLocals[0]);
        assertEquals(-1, state.localIntArrays[0][0]);
        // The expected value adds the counter's fixed step once to the value before the run.
        assertEquals(counter - -1866863069, ComponentState.flushCounter);
    }

    @Test
    void returnInANestedFrameResumesTheCaller() {
        // The caller's operands 4 and 6 only make its operand array easy to tell apart from the
        // callee's.
        ClientScriptDef caller = decode(new int[][] {{PUSH_SCRIPT_VALUE, 4}, {SUBTRACT, 6}, {RETURN, 0}});
        ClientScriptDef callee = decode(new int[][] {{RETURN, 0}});
        ScriptState state = new ScriptState();
        FrameEntry frame = new FrameEntry();
        frame.script = caller;
        frame.index = -377229199; // popFrame reads 1 back: index * -2092362779 stored, read * 1883543357
        frame.localObjects = new Object[] {"caller"};
        state.frameStackEntries[0] = frame;
        // One frame on the frame stack, holding the caller to resume.
        state.frameStackPointer = 1 * 373063489;
        state.currentScript = callee;
        state.localObjects = new Object[] {"callee"};

        // RETURN is run as a single handler on the callee, which pops the saved frame.
        TextureLoader.runScriptOp(Opcode2.RETURN, state);

        assertEquals(0, state.frameStackPointer * -932179775);
        assertSame(caller, state.currentScript);
        assertSame(caller.intOperands, state.currentIntOperands);
        assertEquals(1, state.currentIndex * 1883543357);
        // The caller's locals are back in place of the callee's.
        assertEquals("caller", state.localObjects[0]);
    }

    @Test
    void theDebugLogPopsItsArgumentWhenDebuggingIsOff() {
        GameClient.debugEnabled = false;
        ScriptState state = new ScriptState();
        state.intStack[0] = 7;
        state.intStackPointer = -391880689; // one value: read back as pointer * 681479919
        ScriptHandlers3.execDebugLog(state);
        assertEquals(1, pushed(state));
        // The int stack still holds one value, but it is now 0 where the 7 was.
        assertEquals(0, state.intStack[0]);
    }

    @Test
    void theNamePrefixOfANameWithoutAColonIsTheWholeName() {
        NpcType component = new NpcType();
        component.name = "Bank";
        EntityConfig[] previous = AudioHolder.entityConfigs;
        AudioHolder.entityConfigs = new EntityConfig[] {new EntityConfig(false, new NpcType[] {component})};
        try {
            ScriptState state = new ScriptState();
            state.intStackPointer = -391880689; // interface 0
            PlayerAppearance.pushNamePrefix(state);
            // The interface id was popped from the int stack and the name pushed whole onto the
            // object stack.
            assertEquals(0, pushed(state));
            assertEquals("Bank", state.objectStack[0]);
        } finally {
            AudioHolder.entityConfigs = previous;
        }
    }

    @Test
    void theModelOfAComponentShowingAPlainModelIsItsModelId() {
        NpcType component = new NpcType();
        component.modelType = 1 * -1530138943; // read back as modelType * 1548853569
        component.modelId = 42 * -1825442367; // read back as modelId * 572201537
        EntityConfig[] previous = AudioHolder.entityConfigs;
        AudioHolder.entityConfigs = new EntityConfig[] {new EntityConfig(false, new NpcType[] {component})};
        try {
            ScriptState state = new ScriptState();
            state.intStackPointer = -391880689; // component 0:0
            ScriptHandlers.pushLoginState(state);
            // The popped component id 0:0 is replaced by the model id, so one int is on the stack.
            assertEquals(1, pushed(state));
            assertEquals(42, state.intStack[0]);
        } finally {
            AudioHolder.entityConfigs = previous;
        }
    }

    @Test
    void aPlayerVariableNeverSetReadsItsTypesDefault() {
        SharedPanel previous = PowerMode.sharedPanel;
        PowerMode.sharedPanel = new SharedPanel(null);
        try {
            // not an 'i' variable: -1
            assertEquals(-1, new DataStore().getRawValue(5));
        } finally {
            PowerMode.sharedPanel = previous;
        }
    }
}
