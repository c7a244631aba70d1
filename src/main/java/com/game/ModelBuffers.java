/*
 * Plain holder of per-vertex and per-face model arrays plus vertex and face counts, with no
 * behaviour of its own.
 */
package com.game;

public final class ModelBuffers {

    int[] vertexColours;
    int[] faceOverlayColours;
    short[] vertexX;
    short vertexCount;
    short[] vertexY;
    short[] vertexZ;
    short[] vertexTextures;
    short[] vertexTextureScales;
    short[] vertexDepths;
    short faceCount;
    byte[] vertexLight;

    ModelBuffers() {
    }
}
