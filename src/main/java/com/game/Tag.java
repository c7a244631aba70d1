/*
 * Tag is a fixed set of instances with ids 0 to 36. Each stores its id scaled and raises a shared
 * count, which ends one past the highest id. getValue multiplies the stored field by its own
 * constant instead of returning it raw. The class also hosts script operations that pop ints and
 * push one back or set option state, an inclusive bounds check against BufferKind, and a decoder
 * that turns a flat display-mode array into PointerState entries.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class Tag {

    public static Tag kind2;

    /**
     * Created by its initializer before the static block, like kind1, so count already covers ids
     * 0 and 1 when the block runs.
     */
    public static Tag kind0 = new Tag(0);

    public static Tag kind30;

    public static Tag kind36;

    public static Tag kind34;

    public static Tag kind31;

    public static Tag kind14;

    public static Tag kind26;

    public static Tag kind15;

    public static Tag kind27;

    public static Tag kind25;

    public static Tag kind20;

    public static Tag kind7;

    public static Tag kind21;

    public static Tag kind28;

    public static Tag kind9;

    public static Tag kind24;

    public static Tag kind4;

    public static Tag kind11;

    public static Tag kind35;

    public static Tag kind6;

    public static Tag kind17;

    public static Tag kind10;

    public static Tag kind13;

    public static Tag kind32;

    public static Tag kind3;

    public static Tag kind1 = new Tag(1);

    public static Tag kind5;

    public static Tag kind12;

    public static Tag kind22;

    public static Tag kind16;

    public static Tag kind29;

    public static Tag kind33;

    public static Tag kind19;

    public static Tag kind8;

    public static Tag kind18;

    public static Tag kind23;

    /** One more than the highest archive id of the tags, so an array indexed by getValue() holds every archive. */
    private static int count;

    public static int count() {
        return count;
    }

    /**
     * Returns the stored value multiplied by a fixed constant, never the raw field.
     */
    public final int getValue() {
        try {
            return this.value * -1047699439;
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "en.f(" + ')');
        }
    }

    /**
     * Each construction raises count to at least id plus one. After Tag(36) it is 37, and an id
     * below the current maximum leaves it unchanged.
     */
    private Tag(int var1) {
        this.value = 1424986353 * var1;
        count = Math.max(count, var1 + 1);
    }

    static final void checkTypeIsFive(ScriptState var0) {
        try {
            // The stack pointer is stored scaled; subtracting the negated step pops a value.
            var0.intStackPointer -= -391880689;
            int var1 = var0.intStack[var0.intStackPointer * 681479919];
            // Pops a region index and pushes 1 only when that region's kind is 5, otherwise 0. An
            // index outside GameClient.regions throws and is rewrapped.
            int var2 = GameClient.regions[var1].getKind();
            if (var2 == 5) {
                var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = 1;
            } else {
                var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            }

        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "en.ye(" + ')');
        }
    }

    /**
     * Pops two ints and pushes the character index that charIndexAt finds in the component's text.
     * It uses the component's decoded width and line height and the font loaded for the current
     * cursor type and renderer.
     */
    static final void drawText(NpcType var0, ScriptState var1) {
        try {
            Font var2 = var0.loadFontRenderer(UiElement.cursorType, MemoryTools.renderer);
            var1.intStackPointer -= -391880689;
            int var3 = var1.intStack[var1.intStackPointer * 681479919];
            // The value popped first was pushed last and is passed as the later argument, so both
            // reach charIndexAt in the order the script pushed them.
            var1.intStackPointer -= -391880689;
            int var4 = var1.intStack[var1.intStackPointer * 681479919];
            int var5 = var2.charIndexAt(var0.text, var0.width * -2093041337, var0.lineHeight * 418216501, var4, var3, ScriptOps.layers);
            var1.intStack[(var1.intStackPointer -= 391880689) * 681479919 - 1] = var5;
        } catch (RuntimeException var6) {
            throw ErrorWrapper.wrapException(var6, "en.qg(" + ')');
        }
    }

    public static boolean isInRange(int var0) {
        try {
            // Both bounds are inclusive, so a value equal to the decoded first or last type counts
            // as in range.
            if (var0 >= -1976050083 * BufferKind.first.type && var0 <= BufferKind.last.type * -1976050083) {
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "en.d(" + ')');
        }
    }

    /**
     * Pops one int and stores it on the local player's primary option, then calls
     * WorldUpdater.saveState.
     */
    static final void sendToServer(ScriptState var0) {
        try {
            Interface var1 = Client.localPlayerState;
            var0.intStackPointer -= -391880689;
            int var2 = var0.intStack[var0.intStackPointer * 681479919];
            var1.setOption(var1.primaryOption, var2);
            WorldUpdater.saveState();
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "en.aix(" + ')');
        }
    }

    public static PointerState[] decodeEntries(DisplayModeManager var0) {
        try {
            // The mode list is read as groups of four ints. The first three of each group fill x,
            // z and y in that order, and the fourth is skipped.
            int[] var1 = var0.listDisplayModes();
            // A trailing partial group is dropped: 10 ints give 2 entries, and the last 2 ints are
            // ignored.
            PointerState[] var2 = new PointerState[var1.length >> 2];

            for(int var3 = 0; var3 < var2.length; ++var3) {
                PointerState var4 = var2[var3] = new PointerState();
                // Each coordinate is stored scaled by its own constant.
                var4.x = var1[var3 << 2] * -1110150949;
                var4.z = var1[(var3 << 2) + 1] * 1756912603;
                var4.y = var1[2 + (var3 << 2)] * 1912690475;
            }

            return var2;
        } catch (RuntimeException var5) {
            throw ErrorWrapper.wrapException(var5, "en.a(" + ')');
        }
    }

    public int value;

    public static int multiplier;

    static {
        // Creates the tags for ids 2 to 36 in order, leaving count at 37.
        kind2 = new Tag(2);
        kind3 = new Tag(3);
        kind4 = new Tag(4);
        kind5 = new Tag(5);
        kind6 = new Tag(6);
        kind7 = new Tag(7);
        kind8 = new Tag(8);
        kind9 = new Tag(9);
        kind10 = new Tag(10);
        kind11 = new Tag(11);
        kind12 = new Tag(12);
        kind13 = new Tag(13);
        kind14 = new Tag(14);
        kind15 = new Tag(15);
        kind16 = new Tag(16);
        kind17 = new Tag(17);
        kind18 = new Tag(18);
        kind19 = new Tag(19);
        kind20 = new Tag(20);
        kind21 = new Tag(21);
        kind22 = new Tag(22);
        kind23 = new Tag(23);
        kind24 = new Tag(24);
        kind25 = new Tag(25);
        kind26 = new Tag(26);
        kind27 = new Tag(27);
        kind28 = new Tag(28);
        kind29 = new Tag(29);
        kind30 = new Tag(30);
        kind31 = new Tag(31);
        kind32 = new Tag(32);
        kind33 = new Tag(33);
        kind34 = new Tag(34);
        kind35 = new Tag(35);
        kind36 = new Tag(36);
        multiplier = 1700689323;
    }
}
