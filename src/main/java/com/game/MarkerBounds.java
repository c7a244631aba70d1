package com.game;

/**
 * The screen rectangle of a clickable map marker drawn in the scene (each bound read through its
 * multiplier), and what clicking it selects.
 */
public final class MarkerBounds extends LinkedNode {

    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public Object target;
}
