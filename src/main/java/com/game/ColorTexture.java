/*
 * Texture node that fills rows of a three-channel row cache with one solid colour taken from its
 * definition data. readOption reads option 0 as a packed 24-bit colour and hands it to decodeTint,
 * which splits it into the three tint fields. computeRows then writes those fields into every
 * column of any row that the cache reports as a miss.
 */
package com.game;

public final class ColorTexture extends Texture {

    private int tintR;
    private int tintG;
    private int tintB;

    /**
     * No children and not dynamic, so init gives this node a TextureRowCache; the tint starts from
     * colour 0.
     */
    private ColorTexture() {
        super(0, false);
        decodeTint(0);
    }
    @Override
    final int[][] computeRows(int row) {
        try {
            int[][] rows = buffer.getRows(row);
            // A cache hit already holds the colour, so rows are only filled when the cache had to
            // hand out fresh arrays.
            if (buffer.miss) {
                int[] red = rows[0];
                int[] green = rows[1];
                int[] blue = rows[2];
                for (int col = 0; col < -1474554145 * LookupTables.scaleCount; col++) {
                    // rows[0] takes the tint built from the packed high byte, and rows[2] the one
                    // built from the low byte.
                    red[col] = tintB * -1444969569;
                    green[col] = -1731491595 * tintG;
                    blue[col] = 1572419441 * tintR;
                }
            }
            return rows;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "agx.k(" + ')');
        }
    }

    @Override
    final void readOption(int option, ByteStream buffer) {
        try {
            if (option == 0) {
                decodeTint(buffer.readMedium());
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "agx.r(" + ')');
        }
    }

    private void decodeTint(int packed) {
        try {
            // Each byte is moved to 16 times its value before the multiplier; for packed 0x123456,
            // tintR starts from 0x56 << 4 = 1376 and tintB from 0x12 << 4 = 288.
            tintR = 1499376017 * ((packed & 0xff) << 4);
            tintG = (((packed & 0xff00) >> 4)) * 1785127773;
            tintB = 1090574431 * (((packed & 0xff0000) >> 12));
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "agx.ac(" + ')');
        }
    }

    /**
     * The argument is ignored; it only delegates to the private constructor.
     */
    public ColorTexture(byte dummy) {
        this();
    }

}
