/*
 * Texture stage that turns a height row from its child into per-pixel normal vectors. It uses the
 * rows above and below and the neighbouring columns, scaled by a strength that readOption sets.
 * The result can optionally be remapped around 2048.
 */
package com.game;

public final class NormalMapper extends Texture {
	private int strength;
	private boolean normalize = true;

	@Override
	final int[][] computeRows(int row) {
		try {
			int[][] rows = buffer.getRows(row);
			if (!buffer.miss) return rows;

			// Masking wraps row indices, and column indices further down, so edge pixels sample
			// the opposite side.
			int[] yUp = sampleChildRow(0, (row-1) & -289063255 * LookupTables.maskB);
			int[] y = sampleChildRow(0, row);
			int[] yDown = sampleChildRow(0, (row + 1) & -289063255 * LookupTables.maskB);

			int[] normalX = rows[0];
			int[] normalY = rows[1];
			int[] normalZ = rows[2];

			for (int i = 0; i < -1474554145 * LookupTables.scaleCount; ++i) {
				// Neighbour height differences times strength give the slopes, and the >>12 brings
				// them back to 12-bit fixed point.
				int normal_16 = (yDown[i] - yUp[i]) * (347966039 * strength);
				int tangent_16 = strength * 347966039 * (y[i+1 & -901777799 * LookupTables.maskA] - y[i-1 & -901777799 * LookupTables.maskA]);
				int tangent = tangent_16 >> 12;
				int normal = normal_16 >> 12;
				int tangentSq = (tangent*tangent) >> 12;
				int normalSq = (normal*normal) >> 12;
				// length of the unnormalised (tangent, normal, 1) vector in 12-bit fixed point
				int scale = (int) (Math.sqrt((4096 + (normalSq+tangentSq))/4096.0F)*4096.0);


				int xN, yN, zN;
				if (scale != 0) {
					xN = tangent_16/scale;
					yN = normal_16/scale;
					// 16777216 is 4096 squared, so a flat pixel with scale 4096 gets zN = 4096,
					// which is 1.0.
					zN = 16777216/scale;
				} else {
					xN = 0;
					yN = 0;
					zN = 0;
				}

				if (normalize) {
					// Maps -4096..4096 onto 0..4096, so the flat normal becomes 2048, 2048, 4096.
					xN = 2048 + (xN >> 1);
					yN = 2048 + (yN >> 1);
					zN = 2048 + (zN >> 1);
				}

				normalX[i] = xN;
				normalY[i] = yN;
				normalZ[i] = zN;
			}

			return rows;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ahx.k()");
		}
	}

	public NormalMapper() {
		super(1, false);
		strength = 1343647744;
	}

	@Override
	final void readOption(int op, ByteStream buffer) {
		try {
			switch (op) {
				case 0:
					strength = 1837433191 * buffer.readUnsignedShort();
					break;
				case 1:
					// Only a byte of exactly 1 enables remapping.
					normalize = 1 == buffer.readUnsignedByte();
					break;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ahx.r()");
		}

	}
}
