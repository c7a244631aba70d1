/*
 * Base node for a procedural texture graph. Each node holds children and, after init, one of two
 * caches chosen by the dynamic flag. Dynamic nodes produce one value row per call through
 * computeRow and a ScriptExecutor; the others produce three channel rows through computeRows and a
 * TextureRowCache. sampleChildRow and sampleRows read a child in either form, and release drops
 * whichever cache init created.
 */
package com.game;

public abstract class Texture extends LinkedNode {

    /**
     * These are the inputs read by index in sampleChildRow and sampleRows; the array length is
     * fixed by the constructor's childCount.
     */
    Texture[] children;
    protected TextureRowCache buffer;
    /**
     * In init, a scaled value of 255 means "use the second argument" instead of a fixed size.
     */
    int defaultSize;
    protected boolean dynamic;
    protected ScriptExecutor dynamicBuffer;

    /**
     * Must run after init, because it dereferences the cache chosen by the current flag. It clears
     * every stored row, the entry arrays and the queue, then drops the cache, so sampling fails
     * until init runs again.
     */
    void release() {
        try {
            if (dynamic) {
                ScriptExecutor dynamicBuffer = this.dynamicBuffer;
                try {
                    for (int i = 0; i < -1845310689 * dynamicBuffer.textureCount; i++) {
                        dynamicBuffer.pixels[i] = null;
                    }
                    dynamicBuffer.entries = null;
                    dynamicBuffer.pixels = null;
                    dynamicBuffer.lruQueue.clearAll(-1936025325);
                    dynamicBuffer.lruQueue = null;
                } catch (RuntimeException runtimeexception) {
                    throw ErrorWrapper.wrapException(runtimeexception, "kt.a("
                            + ')');
                }
                this.dynamicBuffer = null;
            } else {
                TextureRowCache buffer = this.buffer;
                try {
                    for (int i = 0; i < -431482401 * buffer.rowCapacity; i++) {
                        // Each row slot of the non-dynamic cache holds three channel arrays, which
                        // are cleared before the slot itself.
                        buffer.rowPixels[i][0] = null;
                        buffer.rowPixels[i][1] = null;
                        buffer.rowPixels[i][2] = null;
                        buffer.rowPixels[i] = null;
                    }
                    buffer.rowEntries = null;
                    buffer.rowPixels = null;
                    buffer.rowQueue.clearAll(-1888417482);
                    buffer.rowQueue = null;
                } catch (RuntimeException runtimeexception) {
                    throw ErrorWrapper.wrapException(runtimeexception, "ka.a("
                            + ')');
                }
                this.buffer = null;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abq.f(" + ')');
        }
    }

    /**
     * Both defaults return -1 for nodes that do not override them.
     */
    int getStride() {
        return -1;
    }

    int getBase() {
        return -1;
    }

    /**
     * A non-dynamic child yields the first of its three channel rows, and a dynamic child yields
     * its single row. None of the computeRow overrides here reads the second argument.
     */
    final int[] sampleChildRow(int i, int row) {
        try {
            if (!children[i].dynamic) {
                return children[i].computeRows(row)[0];
            } else {
                return children[i].computeRow(row, 891860141);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abq.b(" + ')');
        }
    }
    void reset() {
    }

    void init(int first, int second) {
        try {
            // For example, a scaled defaultSize of 255 with second 64 gives size 64, while any
            // other scaled value is used as the size directly.
            int size = -1006569959 * defaultSize == 255 ?
                    second : -1006569959 * defaultSize;
            // Only the cache matching the flag is created; the other field stays null, which
            // release relies on.
            if (dynamic) {
                dynamicBuffer = new ScriptExecutor(size, second, first);
            } else {
                buffer = new TextureRowCache(size, second, first);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abq.a("
                    + ')');
        }
    }

    /**
     * The base versions throw IllegalStateException, so a subclass must override the variant that
     * matches its dynamic flag.
     */
    int[] computeRow(int row, int extra) {
        try {
            throw new IllegalStateException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abq.i(" + ')');
        }
    }

    int[][] computeRows(int row) {
        try {
            throw new IllegalStateException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abq.k(" + ')');
        }
    }
    final int[][] sampleRows(int i, int row) {
        try {
            // A dynamic child's single row is placed in all three slots as the same array, so
            // writing to one channel changes all three.
            if (children[i].dynamic) {
                int[] values = children[i].computeRow(row, 1101139178);
                int[][] rows;
                (rows = new int[3][])[0] = values;
                rows[1] = values;
                rows[2] = values;
                return rows;
            } else {
                return children[i].computeRows(row);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abq.p(" + ')');
        }
    }
    /**
     * By default every option is ignored and nothing is read from the stream.
     */
    void readOption(int option, ByteStream buffer) {

    }

    /**
     * The children array starts filled with nulls.
     */
    Texture(int childCount, boolean isDynamic) {
        dynamic = isDynamic;
        children = new Texture[childCount];
    }

    /**
     * Each argument is stored, multiplied by its own constant, into a ClientState3 static field
     * shared by all callers.
     */
    static void setDimensions(int width, int height) {
        try {
            ClientState3.timeoutTicks = width * -305664667;
            ClientState3.scaleFactor = height * 67681267;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abq.ad(" + ')');
        }
    }
}
