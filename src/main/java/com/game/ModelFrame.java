/*
 * Holds one marker's world position, timing values and sprite. drawMarker projects the position
 * through the renderer's camera and draws the sprite as a square centred on the result.
 * buildMarkerTextures creates two shared 128 by 128 gradient sprites once, and clearRenderCaches
 * drops markerTexture so the next build call recreates both.
 */
package com.game;

public final class ModelFrame {

	int id;
	int colour;
	int posX;
	int posY;
	int posZ;
	int lifeFrames;
	int sizeLimit;
	int unusedD;
	int unusedF;
	int spriteCount;
	int startFrame;
	int endFrame;
	int duration;
	int fadeRate;
	int markerSize;
	boolean visible;
	RectBase markerSprite;
	static int[] markerPalette = new int[4];
	static RectBase markerTexture;
	static RectBase markerTextureAlt;
	static MeshBuffer renderCache;
	
	public static void clearRenderCaches() {
		renderCache = null;
		markerTexture = null;
	}
	
	final void drawMarker(AbstractRenderer renderer, int clipWidth, int clipHeight, int cameraX, int cameraY, int cameraZ, int alpha) {
		if (markerSprite != null) {
			float[] screen = new float[3];
			// Deltas from the camera are scaled by 65536 on x and z, which are negated, and by
			// 32768 on y; a delta of 2 on x becomes -131072.
			float x = -(posX - cameraX << 16);
			float y = posY - cameraY << 15;
			float z = -(posZ - cameraZ << 16);
			float[] offset = new float[3];
			Matrix44 matrix = renderer.getCameraMatrix();
			// Adds the m03, m13, m23 column of the camera matrix before projecting.
			offset[0] = matrix.m03;
			offset[1] = matrix.m13;
			offset[2] = matrix.m23;
			x += offset[0];
			y += offset[1];
			z += offset[2];
			renderer.projectPoint(x, y, z, screen);
			// skip points behind the camera
			if (!(screen[2] < 0.0F)) {
				// markerSize / 2 is integer division, so a size of 5 puts left 2 pixels before the
				// projected x.
				int left = (int) (screen[0] - markerSize / 2);
				int top = (int) (screen[1] - markerSize / 2);
				// Drawn only when the square overlaps the clip area; the colour is white with
				// alpha in the top byte, so alpha 128 gives 0x80FFFFFF.
				if (top < clipHeight && top + markerSize > 0 && left < clipWidth && left + markerSize > 0) markerSprite.draw(left, top, markerSize, markerSize, 0, alpha << 24 | 0xFFFFFF, 1);
			}
		}
	}
	
	static void buildMarkerTextures(AbstractRenderer renderer) {
		if (markerTexture == null) {
			int[] bright = new int[16384];
			int[] dim = new int[16384];
			int centre = 64;
			int size = 128;
			// fill one quadrant and mirror it into the other three
			for (int y = 0; y < centre; y++) {
				int dy = centre - y;
				int dySquared = dy * dy;
				int mirrorY = size - y - 1;
				int rowTop = y << 7;
				int rowBottom = mirrorY << 7;
				for (int x = 0; x < centre; x++) {
					int dx = centre - x;
					int dxSquared = dx * dx;
					int mirrorX = size - x - 1;
					// The result is 2 * (256 - d² / 16), d² being the squared distance from the
					// centre. Example: dx = dy = 40 gives d² = 3200 and intensity 112; distances
					// of 64 or more clamp to 0, and near the centre it clamps to 255.
					int intensity = 3072 * (256 - (dxSquared + dySquared << 8) / (centre * centre)) / 1536;
					if (intensity < 0) intensity = 0;
					else if (intensity > 255) intensity = 255;
					int halfIntensity = intensity / 2;
					// dim holds opaque red scaled by intensity, and bright holds white whose alpha
					// falls from 127 at the rim to 0 at the centre; at intensity 112 these are
					// 0xFF700000 and alpha 71.
					int rgb = 255 << 24 | intensity << 16;
					dim[rowBottom + mirrorX] = rgb;
					dim[rowBottom + x] = rgb;
					dim[rowTop + mirrorX] = rgb;
					dim[rowTop + x] = rgb;
					int alpha = 127 - halfIntensity;
					int val = alpha << 24 | 0xFFFFFF;
					bright[rowBottom + mirrorX] = val;
					bright[rowBottom + x] = val;
					bright[rowTop + mirrorX] = val;
					bright[rowTop + x] = val;
				}
			}
			markerTexture = renderer.createSprite(dim, size, size, size);
			markerTextureAlt = renderer.createSprite(bright, size, size, size);
		}
	}
	
	/**
	 * markerSprite, markerSize and the other fields not set here keep their defaults, and
	 * drawMarker does nothing while markerSprite is null.
	 */
	public ModelFrame(int id, int colour, int posX, int posY, int posZ, int startFrame, int endFrame, boolean visible, int sizeLimit, int duration, int fadeRate) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.visible = visible;
		this.colour = colour;
		this.endFrame = endFrame;
		this.startFrame = startFrame;
		this.id = id;
		this.sizeLimit = sizeLimit;
		this.duration = duration;
		this.fadeRate = fadeRate;
	}
	
}
