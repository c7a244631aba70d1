/*
 * Single-channel texture stage that draws a cross-and-frame falloff pattern from the pixel's
 * lookup coordinates and one threshold set by readOption. Values run from 0 to 4096 and fall off
 * linearly inside bands whose width depends on the threshold.
 */
package com.game;

public final class FalloffMapper extends Texture {

	private int threshold;

	public FalloffMapper() {
		super(0, true);
		threshold = 1210221109;
	}

	@Override
	final void readOption(int op, ByteStream buffer) {
		try {
			switch (op) {
				case 0:
				threshold = 2065121421 * buffer.readUnsignedShort();
				break;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ahz.r()");
		}
	}

	@Override
	final int[] computeRow(int row, int unused) {
		try {
			int[] destRow = dynamicBuffer.getPixels(row);
			if (!dynamicBuffer.miss) return destRow;

			// v0 is the row coordinate and u0 the column coordinate, both taken from LookupTables.
			int v0 = LookupTables.scaleTableB[row];

			for (int i = 0; i < LookupTables.scaleCount * -1474554145; ++i) {
				int u0 = LookupTables.scaleTableA[i];

				int dist;
				// With t as the decoded threshold, inside the horizontal band the value falls from
				// 4096 at u = 2048 toward the band edge; for example, t = 1024 and u = 2560 give
				// 4096 - 512*4096/1024 = 2048.
				if (u0 > -121339323 * threshold && u0 < 4096 - -121339323 * threshold && v0 > 2048 - threshold * -121339323 && v0 < 2048 + threshold * -121339323) {
					int dist2Center = 2048 - u0;
					if (dist2Center < 0) {
						dist2Center = -dist2Center;
					}
					// If the threshold decodes to 2048, this divisor is zero and the
					// ArithmeticException is wrapped by the catch.
					dist = (dist2Center << 12) / (2048 - -121339323 * threshold);
					destRow[i] = 4096 - dist;
				} else if (u0 > 2048 - -121339323 * threshold && u0 < 2048 + threshold * -121339323) {
					int dist2Center = v0-2048;
					if (dist2Center < 0) {
						dist2Center = -dist2Center;
					}
					dist = (dist2Center-threshold * -121339323 << 12) / (2048 - -121339323 * threshold);
					destRow[i] = dist;
				} else if (v0 >= threshold * -121339323 && v0 <= 4096 - threshold * -121339323) {
					// Pixels inside the central square from t to 4096-t on both axes are 0.
					if (u0 >= threshold * -121339323 && u0 <= 4096 - threshold * -121339323) {
						destRow[i] = 0;
					} else {
						int dist2Center = 2048 - v0;
						if (dist2Center < 0) {
							dist2Center = -dist2Center;
						}
						dist = (dist2Center << 12) / (2048 - threshold * -121339323);
						destRow[i] = 4096 - dist;
					}
				} else {
					int dist2Center = u0 - 2048;
					if (dist2Center < 0) {
						dist2Center = -dist2Center;
					}
					dist = (dist2Center - threshold * -121339323 << 12) / (2048 - threshold * -121339323);
					destRow[i] = dist;
				}
			}

			return destRow;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ahz.i()");
		}
	}
}
