package com.game;

/**
 * A screen-space capsule a drawn entity can be picked by: the segment from (startX, startY) to
 * (endX, endY) widened by radius. Disabled segments are skipped.
 */
public final class HitSegment {
   /**
    * False by default, so a new segment is skipped until it is enabled.
    */
   public boolean enabled;
   public int startX;
   public int startY;
   public int endX;
   public int endY;
   public int radius;
}
