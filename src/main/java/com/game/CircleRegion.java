/*
 * Tests whether a point lies inside a box and also inside a circle on the x/z plane. The box is
 * built from a centre plus per-axis offsets, so the region is a vertical cylinder clipped by the
 * box.
 */
package com.game;

// Bounds around a centre point, with an additional horizontal (x/z) radius check.
public final class CircleRegion {

    int centerX;

    int baseY;

    int centerZ;

    int radiusSquared; // (radius*radius)

    int minX;

    int maxX;

    int minY;

    int maxY;

    int minZ;

    int maxZ;

    CircleRegion(int centerX, int baseY, int centerZ, int radius, int minXOffset, int maxXOffset, int minYOffset, int maxYOffset, int minZOffset, int maxZOffset) {
        this.centerX = centerX;
        this.baseY = baseY;
        this.centerZ = centerZ;
        // The radius must stay at or below 46340 for its square to fit in an int.
        this.radiusSquared = radius * radius;
        this.minX = this.centerX + minXOffset;
        this.maxX = this.centerX + maxXOffset;
        this.minY = this.baseY + minYOffset;
        this.maxY = this.baseY + maxYOffset;
        this.minZ = this.centerZ + minZOffset;
        this.maxZ = this.centerZ + maxZOffset;
    }

    public final boolean containsPoint(int x, int y, int z) {
        // Box limits are inclusive, and a min offset larger than its max leaves an empty box that
        // no point passes.
        if (x >= this.minX && x <= this.maxX) {
            if (y >= this.minY && y <= this.maxY) {
                if (z >= this.minZ && z <= this.maxZ) {
                    int dx = x - this.centerX;
                    int dz = z - this.centerZ;
                    // With radius 5, dx 3 and dz 4 the sum is 25, which is not below 25, so points
                    // exactly on the circle count as outside; y takes no part in this test.
                    if (dx * dx + dz * dz < this.radiusSquared) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
