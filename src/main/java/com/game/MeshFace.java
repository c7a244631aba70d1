package com.game;

public final class MeshFace {
   short vertexA;
   byte faceFlags;
   short vertexB;
   short vertexC;
   /**
    * textureId starts at -1 while every other field starts at zero.
    */
   int textureId = -1;
   short uCoord;
   short vCoord;

   MeshFace() {
   }
}
