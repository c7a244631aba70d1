/*
 * Plain data holder with no behaviour: vertex and face short arrays with their counts, a flags
 * byte and two int colour arrays.
 */
package com.game;

public final class ModelData2 {
   short vertexCount;
   short[] vertexLight;
   short[] vertexX;
   short[] vertexY;
   short[] vertexZ;
   short[] faceA;
   short[] faceB;
   short[] faceC;
   short faceCount;
   short[] faceTextures;
   short[] faceTextureScales;
   byte flags;
   int[] faceColours;
   int[] faceOverlayColours;

   ModelData2() {
   }
}
