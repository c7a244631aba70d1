/*
 * Dynamic texture with one child that turns the child's values into a slope-based shade. For each
 * cache-miss row it reads the child rows above, at and below, and takes central differences across
 * rows and columns. It writes 4096 minus the inverse length of the resulting vector; option 0 sets
 * the strength from an unsigned short.
 */
package com.game;

public final class SpecularTexture extends Texture {

    private int scale;

    @Override
    final void readOption(int option, ByteStream buffer) {
        try {
            if (option == 0) {
                scale = buffer.readUnsignedShort() * 1334499193;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "agb.r(" + ')');
        }
    }
    public SpecularTexture() {
        super(1, true);

        scale = -1384673280;
    }


    @Override
    final int[] computeRow(int row, int extra) {
        try {
            int[] values = dynamicBuffer.getPixels(row);
            if (dynamicBuffer.miss) {
                // Neighbour rows wrap through the mask, so row 0 reads the masked value of -1 as
                // its predecessor.
                int[] prev = sampleChildRow(0, row - 1 & LookupTables.maskB * -289063255);
                int[] cur = sampleChildRow(0, row);
                int[] next = sampleChildRow(0, row + 1 & LookupTables.maskB * -289063255);
                for (int col = 0; col < LookupTables.scaleCount * -1474554145; col++) {
                    int dx = 585425609 * scale * (next[col] - prev[col]);
                    // The column neighbours wrap the same way, using a separate mask for the
                    // column axis.
                    int dy = 585425609 * scale * (cur[col + 1 & LookupTables.maskA * -901777799] - cur[col - 1 & -901777799 * LookupTables.maskA]) >> 12;
                    int ix = dx >> 12;
                    int sqY = dy * dy >> 12;
                    int sqX = ix * ix >> 12;
                    int len;
                    // len is 4096 times sqrt(1 + squared gradient) in 12-bit fixed point, and
                    // 16777216 / len equals 4096 * 4096 / len. Flat input gives len 4096, inv 4096
                    // and a value of 0, and steeper slopes move the value toward 4096.
                    int inv = (len = (int) (Math.sqrt((sqY + sqX + 4096) / 4096.0f) * 4096.0)) != 0 ? 16777216 / len : 0;
                    values[col] = 4096 - inv;
                }
            }
            return values;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "agb.i(" + ')');
        }
    }
}
