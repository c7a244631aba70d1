package com.game;

/**
 * Holder of short, byte and int arrays. The constructor leaves every array null and every scalar
 * at zero.
 */
public final class ModelData2 {
   short shortFieldA;
   short[] shortArrayB;
   short[] shortArrayC;
   short[] shortArrayD;
   short[] shortArrayE;
   short[] shortArrayF;
   short[] shortArrayG;
   short[] shortArrayH;
   short shortFieldI;
   short[] shortArrayJ;
   short[] shortArrayK;
   byte byteFieldA;
   int[] intArrayA;
   int[] intArrayB;

   ModelData2() {
   }
}
