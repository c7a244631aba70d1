/*
 * One key of a track, linked through next in read order; SkeletalFrameSet overwrites every field
 * when it reads a key.
 */
package com.raltaria.skeletal;

/**
 * Keyframe.
 * 
 * @包名 com.raltaria.skeletal
 */
public final class Keyframe {
  public int	tick;
  public float	value;

  public float	inX	= Float.MAX_VALUE;
  public float	inY	= Float.MAX_VALUE;
  public float	outX	= Float.MAX_VALUE;
  public float	outY	= Float.MAX_VALUE;
  
  Keyframe next;
  
  Keyframe() {
		
  }
}
