/*
 * Precomputes float sine and cosine lookup tables with 16384 entries per turn; index 4096 is a
 * quarter turn, where the sine is 1.
 */
package com.game;

public final class TrigTables2 {
    public static float[] cosTable;
    public static float[] sinTable = new float[16384];

    static {
        cosTable = new float[16384];
        // 16384 steps per full turn (2 * PI / 16384 per step)
        for (int i = 0; i < 16384; i++) {
            sinTable[i] = (float) Math.sin(i * 0.0003834951969714103);
            cosTable[i] = (float) Math.cos(i * 0.0003834951969714103);
        }
    }
}
