/*
 * Fixed set of ten shared RenderListener instances, each carrying an int id read back through
 * id(), plus a noise-based fog depth helper. The private constructor means only the static block
 * creates instances, with ids -5 to -1 and 2, 3, 7, 9 and 37.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

public final class OpcodeType implements RenderListener {

    public static OpcodeType typeNeg5;
    static OpcodeType typeNeg4;
    public static OpcodeType typeNeg3;
    static OpcodeType type3;
    static OpcodeType typeNeg1;
    public static OpcodeType typeNeg2;
    public static OpcodeType type2;
    static OpcodeType type7;
    static OpcodeType type9;
    static OpcodeType type37;
    private int id;
    public static NpcSync cacheSource;

    @Override
    public final int id() {
        try {
            return this.id * -1789529873;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "rc.f(" + ')');
        }
    }

    private OpcodeType(int id) {
        this.id = id * -1875689969;
    }

    static {
        typeNeg1 = new OpcodeType(-1);
        typeNeg2 = new OpcodeType(-2);
        typeNeg3 = new OpcodeType(-3);
        typeNeg4 = new OpcodeType(-4);
        typeNeg5 = new OpcodeType(-5);
        type2 = new OpcodeType(2);
        type3 = new OpcodeType(3);
        type7 = new OpcodeType(7);
        type9 = new OpcodeType(9);
        type37 = new OpcodeType(37);
    }

    static final int computeFogDepth(int x, int y) {
        try {
            // three octaves of noise, result clamped to [10, 60]
            int depth = HostResolver.interpolate(x + 45365, y + 91923, 4) - 128 + (HostResolver.interpolate(x + 10294, y + 37821, 2) - 128 >> 1) + (HostResolver.interpolate(x, y, 1) - 128 >> 2);
            // The sum is scaled by 0.3, truncated toward zero and raised by 35: a sum of 0 gives
            // 35, 100 gives 65 and clamps to 60, -17 gives -5.1, then -5, then 30; the halved and
            // quartered terms use arithmetic shifts, so -1 >> 1 stays -1.
            if((depth = (int)((double)depth * 0.3D) + 35) < 10) {
                depth = 10;
            } else if(depth > 60) {
                depth = 60;
            }

            return depth;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "rc.m(" + ')');
        }
    }
}
