/*
 * Builds and draws a 128 by 128 shadow for one block of a region. The constructor gathers the
 * cells' 16-bit vertex indices into a renderer buffer and records their range. renderShadow hashes
 * the block's occupancy flags, rebuilds the texture only when the hash changes, and fills a
 * ShadowDraw with the texture, the vertex range and the caller's offset and count. It uses a
 * one-byte texture when the renderer accepts that format, else 32-bit pixels with the value in the
 * top byte.
 */
package com.game;

import java.nio.ByteBuffer;
import com.util.functional.Splitter;

public final class TileShadow {

	private int tileRow;
	private TileFlagGrid tileData;
	private int baseOffset;
	/**
	 * renderShadow clears this on its first call; the flags are rehashed only after it is set
	 * again.
	 */
	boolean needsRebuild = true;
	/**
	 * Occupancy hash of the last texture built; an equal hash skips the upload.
	 */
	private int lastShadowHash = -1;
	private int minVertex;
	private int maxVertex;
	private Splitter.RenderListener shadowTexture;
	/**
	 * Scratch pixels for 128 by 128 cells, shared by every instance and allocated on first use.
	 */
	private static byte[] scratchBytes;
	private static int[] scratchInts;
	Splitter.RenderListener vertexBuffer;
	int vertexCount;
	private NativeRenderer2 renderer;

	final void renderShadow(ShadowDraw sprite, Splitter.RenderListener buffer, int offset, int count) {
		if (count > 0) {
			TileShadow self = this;
			if (self.needsRebuild) {
				self.needsRebuild = false;
				byte[] flags = self.tileData.flagData;
				int hash = 0;
				int gridWidth = self.tileData.gridWidth;
				int index = self.baseOffset + self.tileRow * self.tileData.gridWidth;
				// Hashes the window row by row. Each row multiplies the running hash by 255, as (h
				// << 8) - h, then adds one per nonzero flag. Example: rows with 3 and 1 set flags
				// give 3, then 3 * 255 + 1 = 766.
				int row = -128;
				while (row < 0) {
					hash = (hash << 8) - hash;
					int col = -128;
					while (col < 0) {
						if (flags[index++] != 0)
							hash++;
						col++;
					}
					index += gridWidth - 128;
					row++;
				}
				if (self.shadowTexture != null && self.lastShadowHash == hash)
					self.needsRebuild = false;
				else {
					self.lastShadowHash = hash;
					int out = 0;
					int pos = self.baseOffset + self.tileRow * gridWidth;
					if (self.renderer.drawModel(PixelFormat.ASPECT_7_1, UsageFlag.NEAREST)) {
						if (scratchBytes == null)
							scratchBytes = new byte[16384];
						byte[] bytes = scratchBytes;
						int y = -128;
						while (y < 0) {
							int x = -128;
							while (x < 0) {
								// Occupied cells get 68, and free cells get 17 per occupied
								// neighbour to the left, right, above or below, so 0 to 68.
								// Reading pos - 1 and pos - gridWidth needs the window at least
								// one cell inside the grid on every side.
								if (flags[pos] != 0)
									bytes[out++] = 68;
								else {
									int neighbours = 0;
									if (flags[pos - 1] != 0)
										neighbours++;
									if (flags[pos + 1] != 0)
										neighbours++;
									if (flags[pos - gridWidth] != 0)
										neighbours++;
									if (flags[pos + gridWidth] != 0)
										neighbours++;
									bytes[out++] = (byte) (neighbours * 17);
								}
								pos++;
								x++;
							}
							pos += self.tileData.gridWidth - 128;
							y++;
						}
						if (self.shadowTexture == null) {
							self.shadowTexture = self.renderer.createBufferFromBytes(
									PixelFormat.ASPECT_7_1, 128, 128, false,
									scratchBytes);
							self.shadowTexture.configure(false, false);
						} else
							self.shadowTexture.uploadBytes(0, 0, 128, 128, scratchBytes,
									PixelFormat.ASPECT_7_1, 0, 128);
					} else {
						if (scratchInts == null)
							scratchInts = new int[16384];
						int[] ints = scratchInts;
						int y = -128;
						while (y < 0) {
							int x = -128;
							while (x < 0) {
								// Uses the same shading as the byte path, held in the top byte:
								// 1140850688 is 68 << 24.
								if (flags[pos] != 0)
									ints[out++] = 1140850688;
								else {
									int neighbours = 0;
									if (flags[pos - 1] != 0)
										neighbours++;
									if (flags[pos + 1] != 0)
										neighbours++;
									if (flags[pos - gridWidth] != 0)
										neighbours++;
									if (flags[pos + gridWidth] != 0)
										neighbours++;
									ints[out++] = neighbours * 17 << 24;
								}
								pos++;
								x++;
							}
							pos += self.tileData.gridWidth - 128;
							y++;
						}
						// The first build creates the texture; later builds overwrite its pixels
						// in place.
						if (self.shadowTexture == null) {
							self.shadowTexture = self.renderer.createTexture(128, 128, false, scratchInts);
							self.shadowTexture.configure(false, false);
						} else
							self.shadowTexture.writePixels(0, 0, 128, 128, scratchInts, 0, 128);
					}
				}
			}
			renderer.bindRenderTarget(buffer);
			sprite.texture = shadowTexture;
			sprite.firstVertex = minVertex;
			// The vertex span covers minVertex to maxVertex inclusive.
			sprite.vertexSpan = maxVertex - minVertex + 1;
			sprite.depthOffset = offset;
			sprite.primitiveCount = count;
			sprite.setFlags(0);
		}
	}

	TileShadow(NativeRenderer2 nativeRenderer, TileFlagGrid flagGrid, Region region, int x, int y, int shift, int offset,
			int row) {
		renderer = nativeRenderer;
		tileData = flagGrid;
		baseOffset = offset;
		tileRow = row;
		// The block covers size by size cells starting at (x << shift, y << shift). The first pass
		// only totals the indices, so the buffer can be reserved at its final size.
		int size = 1 << shift;
		int total = 0;
		int startX = x << shift;
		int startY = y << shift;
		for (int dy = 0; dy < size; dy++) {
			int index = (startY + dy) * (region.sizeX * -506105871) + startX;
			for (int dx = 0; dx < size; dx++) {
				short[] cell;
				if ((cell = region.cellData[index++]) != null)
					total += cell.length;
			}
		}
		if (total > 0) {
			maxVertex = Integer.MIN_VALUE;
			minVertex = Integer.MAX_VALUE;
			vertexBuffer = renderer.createRenderTarget(false);
			vertexBuffer.reserve(total);
			(renderer.scratchBuffer).clear();
			ByteBuffer byteBuffer = renderer.scratchBuffer;
			for (int dy = 0; dy < size; dy++) {
				int index = (startY + dy) * (region.sizeX * -506105871) + startX;
				for (int dx = 0; dx < size; dx++) {
					short[] cell;
					if ((cell = region.cellData[index++]) != null) {
						for (int k = 0; k < cell.length; k++) {
							int vertex;
							// Reads indices as unsigned 16-bit values and writes them back as
							// shorts, tracking the lowest and highest for renderShadow's vertex
							// range.
							if ((vertex = cell[k] & 0xffff) < minVertex)
								minVertex = vertex;
							if (vertex > maxVertex)
								maxVertex = vertex;
							byteBuffer.putShort((short) vertex);
						}
					}
				}
			}
			vertexBuffer.upload(0, byteBuffer.position(), renderer.scratchBufferAddress);
			// One primitive per three indices.
			vertexCount = total / 3;
		} else {
			// An empty block keeps no texture and draws nothing.
			vertexCount = 0;
			shadowTexture = null;
		}
	}

}
