/*
 * Holds a small record of two float scales plus integer attributes, which can be duplicated with
 * copy, alongside static helpers for a script interpreter and for outgoing packets. The script
 * helpers read their operands from the int and object stacks of a ScriptState and either jump,
 * print text or set bounds. colorForDifference maps the gap between two numbers to a colour tag.
 * createBuffer takes a pooled buffer, sizes its stream from the packet type's length, installs the
 * cipher and writes the opcode as the first byte.
 */
package com.game;

import com.rs.MenuManager;

public final class ColorScale {
    int frame;
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    int sizeW;
    int id;
    float alpha;
    int depth;
    int opacity;
    int tint;
    int rotation;
    int pivotY;
    static int counter;

    /**
     * Used only by copy, which passes in values it read back from another instance; each int
     * argument is stored through the multiplier shown, so any new field must be read and written
     * the same way as in copy.
     */
    private ColorScale(int id, float red, float green, int blue, int applyId, int multiplyId) {
        this.id = id * -564629049;
        this.scaleX = red;
        this.scaleY = green;
        this.sizeW = blue * 1747422061;
        this.pivotY = applyId * 1370325433;
        this.depth = multiplyId * -839233607;
    }

    /**
     * Only id, both scales, sizeW, pivotY and depth carry over; frame, alpha, opacity, tint and
     * rotation start at their defaults in the copy.
     */
    final ColorScale copy() {
        try {
            return new ColorScale(-1509687305 * this.id, this.scaleX, this.scaleY, -1848560027 * this.sizeW, this.pivotY * -1070844791, this.depth * -988477815);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "as.a()");
        }
    }

    /**
     * Sets only id; scaleX and scaleY keep their initial 1.0 and every other field stays zero.
     */
    ColorScale(int id) {
        this.id = id * -564629049;
    }

    /**
     * Moves the int stack pointer down, then compares the value at the new pointer with the one
     * just above it; when the lower one is less than or equal, currentIndex is advanced by the
     * current instruction's operand, giving a relative jump.
     */
    static final void execBranchLessEqual(ScriptState script) {
        try {
            script.intStackPointer -= -783761378;
            if (script.intStack[script.intStackPointer * 681479919] <= script.intStack[1 + script.intStackPointer * 681479919]) {
                script.currentIndex += 286750741 * script.currentIntOperands[script.currentIndex * 1883543357];
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "as.ai()");
        }
    }

    /**
     * Picks one of nine tags from value minus threshold: four bands below zero (under -9, -9 to
     * -7, -6 to -4, -3 to -1), four above zero, and one for exactly zero. Example: threshold 20
     * and value 13 give -7, which fails the first test and passes the second.
     */
    static String colorForDifference(int threshold, int value) {
        try {
            int diff = value - threshold;
            if (diff < -9) {
                return Cache.colorTag(16711680);
            } else if (diff < -6) {
                return Cache.colorTag(16723968);
            } else if (diff < -3) {
                return Cache.colorTag(16740352);
            } else if (diff < 0) {
                return Cache.colorTag(16756736);
            } else if (diff > 9) {
                return Cache.colorTag(65280);
            } else if (diff > 6) {
                return Cache.colorTag(4259584);
            } else if (diff > 3) {
                return Cache.colorTag(8453888);
            } else {
                return diff > 0 ? Cache.colorTag(12648192) : Cache.colorTag(16776960);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "as.bg()");
        }
    }

    /**
     * The owner and the stream are both set here, and poolIndex is reset to 0, so a recycled
     * buffer carries nothing over from its last use.
     */
    public static ViewportManager createBuffer(AckOpcodes type, SeedGenerator isaacCipher) {
        try {
            ViewportManager buf = CacheLoader.acquireBuffer();
            buf.owner = type;
            buf.pendingCount = type.length * -1035235683;
            // A length of -1 or -2 gets its own fixed size, 260 or 10000 bytes; other lengths get
            // the smallest of 20, 100 or 260 bytes that fits the checks below.
            if (-1 == buf.pendingCount * 157188735) {
                buf.stream = new PacketReader(260);
            } else if (buf.pendingCount * 157188735 == -2) {
                buf.stream = new PacketReader(10000);
            } else if (157188735 * buf.pendingCount <= 18) {
                buf.stream = new PacketReader(20);
            } else if (buf.pendingCount * 157188735 <= 98) {
                buf.stream = new PacketReader(100);
            } else {
                buf.stream = new PacketReader(260);
            }

            // The cipher is installed before the opcode is written, because the opcode byte goes
            // out through writeCipheredByte.
            buf.stream.setCipher(isaacCipher);
            buf.stream.writeCipheredByte(buf.owner.id * -1687656101);
            buf.poolIndex = 0;
            return buf;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "as.f()");
        }
    }

    /**
     * Picks the secondary interface's entry when secondaryActive is set and the primary one
     * otherwise, and hands it together with the script to setBoundsFromStack.
     */
    static final void execRunScript(ScriptState script) {
        try {
            if (script.secondaryActive) {
                TimerHolder.setBoundsFromStack(script.secondaryInterface.entry, script);
            } else {
                TimerHolder.setBoundsFromStack(script.primaryInterface.entry, script);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "as.em()");
        }
    }

    static final void execShowText(ScriptState script) {
        try {
            // Reads two ints and one string from the stacks; a first value of 99 prints the text,
            // 98 stores it as the text buffer, and any other value is sent as a chat message of
            // that type.
            script.intStackPointer -= -783761378;
            int firstArg = script.intStack[script.intStackPointer * 681479919];
            int secondArg = script.intStack[script.intStackPointer * 681479919 + 1];
            // The object stack pointer is lowered inside the index expression, so the string read
            // is the one at the new top.
            String thirdArg = (String) script.objectStack[(script.objectStackPointer -= 969361751) * -203050393];
            if (99 == firstArg) {
                LogWriter.print(thirdArg);
                return;
            }

            if (98 == firstArg) {
                FlagSetting.setTextBuffer(thirdArg);
                return;
            }

            MenuManager.sendChatMessage(firstArg, secondArg, "", "", "", thirdArg);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "as.sy()");
        }
    }
}
