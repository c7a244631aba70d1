/*
 * Writes a 24-byte header read from CounterState.randomStore into a stream, and writes a fixed
 * fallback when no usable header is stored. The file also hosts a few script operations and shared
 * 2048-entry arrays. In readHeader, storage errors never escape, and exactly 24 bytes are always
 * written.
 */
package com.game;

import java.io.IOException;

public final class Network {

    public static void readHeader(ByteStream var0) {
        try {
            byte[] var1 = new byte[24];

            try {
                CounterState.randomStore.seek(0L);

                int var2;
                try {
                    CounterState.randomStore.read(var1, 0, 24, -1421240116);
                    var2 = 0;
                } catch (RuntimeException var6) {
                    throw ErrorWrapper.wrapException(var6, "ty.p(" + ')');
                }

                // Scans for the first non-zero byte; reaching 24 means every byte was zero.
                for(; var2 < 24 && var1[var2] == 0; ++var2) {
                    ;
                }

                // An all-zero header counts as missing.
                if(var2 >= 24) {
                    throw new IOException();
                }
            } catch (Exception var5) {
                // Any failure replaces the whole buffer with -1 bytes. This covers seek, read (its
                // wrapped exception is also caught here) and the all-zero check.
                for(int var3 = 0; var3 < 24; ++var3) {
                    var1[var3] = -1;
                }
            }

            // Exactly 24 bytes are written on every path.
            var0.writeBytes(var1, 0, 24);
        } catch (RuntimeException var4) {
            throw ErrorWrapper.wrapException(var4, "ak.r(" + ')');
        }
    }

    static final void handleUpdate(ScriptState var0) {
        try {
            var0.intStackPointer -= -391880689;
            int var1 = var0.intStack[var0.intStackPointer * 681479919];
            // Pops an entity hash and passes the resolved entity, with the script state, to the
            // debugger's inspect.
            ScriptDebugger.instance.inspect(EntityLookup.lookupByHash(var1), var0);
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "ak.jn(" + ')');
        }
    }

    static final void setState(ScriptState var0) {
        try {
            var0.intStackPointer -= -391880689;
            int var1 = var0.intStack[var0.intStackPointer * 681479919];
            // Pops one int into Scene.widgetOffset and, in the same step, sets three other statics
            // to fixed stored values.
            Scene.widgetOffset = var1 * 2138103821;
            Scene.widgetFlags = -1998014133;
            Timers.shakeCount = -189172599;
            MenuActions.menuCount = -338630500;
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "ak.aef(" + ')');
        }
    }

    static final void printValue(ScriptState var0) {
        try {
            var0.objectStackPointer -= 969361751;
            // Pops one object and prints it to standard output; a null prints as null.
            System.out.println(var0.objectStack[var0.objectStackPointer * -203050393]);
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "ak.afw(" + ')');
        }
    }

    public static int readCountA = 0;

    public static int readCountB = 0;

    public static byte[] bufferA = new byte[2048];

    static byte[] bufferB = new byte[2048];

    public static ByteStream[] playerSlots = new ByteStream[2048];

    public static int[] indexA = new int[2048];

    public static int[] indexB = new int[2048];

    public static EventBus[] entityCache = new EventBus[2048];

    static int cursor = 0;

    static int[] timers = new int[2048];

}
