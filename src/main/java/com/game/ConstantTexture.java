/*
 * Dynamic, childless texture whose every row is the shared LookupTables.scaleTableA array, so all
 * rows are the same array object.
 */
package com.game;

public final class ConstantTexture extends Texture {

    public ConstantTexture() {
        super(0, true);
    }

    @Override
    final int[] computeRow(int row, int extra) {
        try {
            return LookupTables.scaleTableA;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "aha.i(" + ')');
        }
    }


}
