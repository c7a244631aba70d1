package com.a.a.cache;

import com.game.Archive;

/**
 * A billboard a model carries: the billboard type, the face it sits on, the group (bone) it moves
 * with and its draw distance. Fields are stored multiplied. The class also keeps the config
 * archive the definition loaders read and a sprite group id.
 */
public final class Billboard {
   public static Archive configArchive;
   /** A sprite group, unloaded with the others on logout; read as groupId * -684155443. */
   public static int groupId;

   public int type;
   public int face;
   public int group;
   public byte distance;

   public Billboard(int type, int face, int group, byte distance) {
      this.type = type * 1558926477;
      this.face = face * 2005037049;
      this.group = group * 655269121;
      this.distance = distance;
   }

   /** The same billboard on another face, for models merged from several. */
   public final Billboard withFace(int face) {
      // Each field is turned back to its plain value first, because the constructor multiplies
      // what it is given; distance is stored unmultiplied and passes straight through.
      return new Billboard(this.type * 1834782277, face, this.group * -1606786303, this.distance);
   }
}
