package com.game;

public final class ModelBuffers {

    int[] indicesA;
    int[] indicesB;
    short[] normals;
    short count;
    short[] verticesA;
    short[] verticesB;
    short[] verticesC;
    short[] verticesD;
    short[] verticesE;
    short flagsA;
    byte[] colours;

    ModelBuffers() {
    }
}
