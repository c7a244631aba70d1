/*
 * Data holder for a mesh face's colours, flags and texture id, which starts at -1.
 */
package com.game;

public final class MeshFace {
   short colour00;
   byte flags;
   short colour10;
   short colour11;
   int textureId = -1;
   short colour01;
   short overlayColour;

   MeshFace() {
   }
}
