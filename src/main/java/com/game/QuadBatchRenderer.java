/*
 * Draws each node of a list as a camera-facing textured square, sorted back to front and split
 * into batches. The constructor builds fixed index and normal buffers for 8191 quads once. Each
 * drawSortedQuads call walks the list in mode.renderState twice: first to compute one depth key
 * per quad, then to group consecutive quads of equal colour and visibility, bucket them by depth,
 * write four vertices per quad into the renderer's scratch buffer and issue one renderParticles
 * call per batch. Depth writing is off during the draw.
 */
package com.game;

import com.util.functional.Splitter;

import java.nio.ByteBuffer;

public final class QuadBatchRenderer {
	private Splitter.RenderListener normalBuffer;
	/**
	 * Holds up to 64 quads per depth bucket, indexed [bucket][slot]; bucketCounts tells how many
	 * slots of a row are filled.
	 */
	private FlagSettingNode[][] depthBuckets;
	Splitter.RenderListener vertexBuffer;
	private ShaderProgram vertexFormat;
	/**
	 * Overflow rows handed out in the current batch; once it reaches 64, quads landing in a
	 * further full bucket are dropped.
	 */
	private int overflowCount;
	private Splitter.RenderListener indexBuffer;
	/**
	 * One depth key per quad in list order, written by the first walk and read by the second
	 * through the same running keyIndex, so both walks must see the list in the same order.
	 */
	private int[] sortKeys;
	/**
	 * Up to 64 this is a bucket's fill count; above 64 it marks an overflowed bucket whose
	 * overflow row is the count minus 65.
	 */
	private int[] bucketCounts;
	private int[] overflowCounts;
	private int depthShift;
	private FlagSettingNode[][] overflowBuckets;
	/**
	 * Static, so shared by every instance; holds renderer.alpha as it was when the latest
	 * drawSortedQuads began.
	 */
	private static float savedScale;

	QuadBatchRenderer(NativeRenderer2 renderer) {
		// Compared with ClientState2.bitLength of the depth range in drawSortedQuads to pick how
		// far keys are shifted right.
		this.depthShift = ClientState2.bitLength(1600);
		this.sortKeys = new int[8191];
		this.bucketCounts = new int[1600];
		this.overflowCounts = new int[64];
		this.depthBuckets = new FlagSettingNode[1600][64];
		this.overflowBuckets = new FlagSettingNode[64][768];
		this.overflowCount = 0;
		// Slot 0 carries position, colour and texture coordinate per vertex in the order
		// drawSortedQuads writes them; slot 1 carries the normal.
		this.vertexFormat = renderer.createProgram(new SlotPacker[]{new SlotPacker(new VertexFormat[]{VertexFormat.POSITION, VertexFormat.COLOR, VertexFormat.TEXCOORD}), new SlotPacker(VertexFormat.NORMAL)});
		this.vertexBuffer = renderer.createShadowTarget(true);
		this.normalBuffer = renderer.createShadowTarget(false);
		// 393168 is the byte count uploaded below: 8191 quads × 4 vertices × three 4-byte floats.
		this.normalBuffer.configure(393168, 12);
		this.indexBuffer = renderer.createRenderTarget(false);
		// 49146 equals 8191 × 6, the count of indices written below.
		this.indexBuffer.setUsage(49146);
		ByteBuffer buffer;
		(buffer = renderer.scratchBuffer).clear();

		// two triangles per quad
		for(int quad = 0; quad < 8191; ++quad) {
			// Quad 2 gives base 8 and indices 8, 9, 10, 10, 11, 8; the last quad's highest index,
			// 8190 × 4 + 3 = 32763, still fits in a signed short.
			int base = quad << 2;
			buffer.putShort((short)base);
			buffer.putShort((short)(base + 1));
			buffer.putShort((short)(base + 2));
			buffer.putShort((short)(base + 2));
			buffer.putShort((short)(base + 3));
			buffer.putShort((short)base);
		}

		this.indexBuffer.upload(0, buffer.position(), renderer.scratchBufferAddress);
		buffer.clear();

		// Every vertex gets the same normal (0, −1, 0), so this buffer is filled once here.
		for(int quad = 0; quad < 8191; ++quad) {
			buffer.putFloat(0.0F);
			buffer.putFloat(-1.0F);
			buffer.putFloat(0.0F);
			buffer.putFloat(0.0F);
			buffer.putFloat(-1.0F);
			buffer.putFloat(0.0F);
			buffer.putFloat(0.0F);
			buffer.putFloat(-1.0F);
			buffer.putFloat(0.0F);
			buffer.putFloat(0.0F);
			buffer.putFloat(-1.0F);
			buffer.putFloat(0.0F);
		}

		this.normalBuffer.upload(0, buffer.position(), renderer.scratchBufferAddress);
	}

	/**
	 * Quads come from mode.renderState's circular list, starting after its sentinel and ending
	 * back at it; each FlagSettingNode supplies its position in index, width and height, its size
	 * in offsetX and its packed colour in offsetY.
	 */
	final void drawSortedQuads(NativeRenderer2 renderer, WindowMode mode) {
		renderer.setDepthWrite(false);
		savedScale = renderer.alpha;
		// Entries 2, 6, 10 and 14 of the projection matrix, so a quad's depth is one dot product
		// of its position with the first three plus the fourth.
		float depthX = renderer.projectionMatrix.values[2];
		float depthY = renderer.projectionMatrix.values[6];
		float depthZ = renderer.projectionMatrix.values[10];
		float depthW = renderer.projectionMatrix.values[14];
		int keyIndex = 0;
		int minDepth = Integer.MAX_VALUE;
		int maxDepth = 0;

		SettingNode head;
		for(SettingNode node = (head = mode.renderState.sentinel).nextItem; node != head; node = node.nextItem) {
			FlagSettingNode quad = (FlagSettingNode)node;
			int depth;
			// The >> 12 drops the low 12 bits of each coordinate before the multiply; maxDepth
			// starts at 0, so it never goes below 0.
			if((depth = (int)(depthX * (quad.index >> 12) + depthY * (quad.width >> 12)
					+ depthZ * (quad.height >> 12) + depthW)) > maxDepth) {
				maxDepth = depth;
			}

			if(depth < minDepth) {
				minDepth = depth;
			}

			this.sortKeys[keyIndex++] = depth;
		}

		int bucketRange;
		int shift;
		// Small ranges keep one bucket per depth unit: range 300 gives shift 0 and 302 buckets.
		// Wider ranges are shifted right by an amount that grows with the range's bit length,
		// trading depth precision for fewer buckets. With no quads the loop below never runs.
		if((bucketRange = maxDepth - minDepth) + 2 > 1600) {
			shift = 1 + ClientState2.bitLength(bucketRange) - this.depthShift;
			bucketRange = (bucketRange >> shift) + 2;
		} else {
			shift = 0;
			bucketRange += 2;
		}

		SettingNode current = head.nextItem;
		keyIndex = 0;
		renderer.bindRenderTarget(this.indexBuffer);
		RenderPass pass;
		(pass = renderer.spriteBatch).updateState(Matrix.IDENTITY);
		pass.worldState.setIdentity();
		pass.passIndex = -1;
		int batchColor = -2;
		boolean batchVisible = true;
		boolean startBatch = true;

		while(current != head) {
			this.overflowCount = 0;

			for(int bucket = 0; bucket < bucketRange; ++bucket) {
				this.bucketCounts[bucket] = 0;
			}

			for(int slot = 0; slot < 64; ++slot) {
				this.overflowCounts[slot] = 0;
			}

			// bucket the quads of one batch by depth; a batch ends where colour or visibility changes
			for(; current != head; current = current.nextItem) {
				FlagSettingNode quad = (FlagSettingNode)current;
				if(startBatch) {
					batchColor = quad.color;
					batchVisible = quad.visible;
					startBatch = false;
				}

				// The breaking quad is neither consumed nor given a bucket, so current and
				// keyIndex still point at it and it opens the next batch with its own colour.
				if(keyIndex > 0 && (batchColor != quad.color || batchVisible != quad.visible)) {
					startBatch = true;
					break;
				}

				int bucket;
				// Subtraction binds tighter than the shift, so the key is made relative to
				// minDepth first; an index of 1600 or more drops the quad.
				if((bucket = this.sortKeys[keyIndex++] - minDepth >> shift) < 1600) {
					if(this.bucketCounts[bucket] < 64) {
						this.depthBuckets[bucket][this.bucketCounts[bucket]++] = quad;
					} else {
						if(this.bucketCounts[bucket] == 64) {
							if(this.overflowCount == 64) {
								continue;
							}

							// The first bucket to overflow gets row 0 and its count becomes 65,
							// the next gets row 1 and 66; later quads of that bucket skip this
							// branch and go straight to the same row.
							this.bucketCounts[bucket] += 1 + this.overflowCount++;
						}

						this.overflowBuckets[this.bucketCounts[bucket] - 64 - 1][this.overflowCounts[this.bucketCounts[bucket] - 64 - 1]++] = quad;
					}
				}
			}

			pass.texture = renderer.displayContext.getTexture(batchColor >= 0 ? batchColor : -1);
			// Visible batches use the alpha captured at entry and other batches use 1.0.
			// setAmbientIntensity is called only when renderer.alpha differs from the wanted value.
			if(batchVisible) {
				if(renderer.alpha != savedScale) {
					renderer.setAmbientIntensity(savedScale);
				}
			} else if(renderer.alpha != 1.0F) {
				renderer.setAmbientIntensity(1.0F);
			}

			int quadCount = 0;
			Matrix matrix;
			float rightX = (matrix = renderer.projectionMatrix).values[0];
			float rightY = matrix.values[4];
			float rightZ = matrix.values[8];
			float upX = matrix.values[1];
			float upY = matrix.values[5];
			float upZ = matrix.values[9];
			// With r from entries 0, 4, 8 and u from entries 1, 5, 9, the corners are centre −
			// (r+u)·size, (u−r)·size, (r+u)·size and (r−u)·size, visited in order round the square
			// so the index pattern's triangles 0-1-2 and 2-3-0 cover it.
			float diagX = rightX + upX;
			float diagY = rightY + upY;
			float diagZ = rightZ + upZ;
			float antiX = rightX - upX;
			float antiY = rightY - upY;
			float antiZ = rightZ - upZ;
			float backX = upX - rightX;
			float backY = upY - rightY;
			float backZ = upZ - rightZ;
			ByteBuffer vertices;
			(vertices = renderer.scratchBuffer).clear();

			// far buckets first
			for(int bucket = bucketRange - 1; bucket >= 0; --bucket) {
				int filled;
				if((filled = this.bucketCounts[bucket] > 64 ? 64 : this.bucketCounts[bucket]) > 0) {
					for(int slot = filled - 1; slot >= 0; --slot) {
						FlagSettingNode quad;
						int packedColor;
						// offsetY 0x80FF4020 gives red 0xFF, green 0x40, blue 0x20 and alpha 0x80.
						byte red = (byte)((packedColor = (quad = this.depthBuckets[bucket][slot]).offsetY) >> 16);
						byte green = (byte)(packedColor >> 8);
						byte blue = (byte)packedColor;
						byte alpha = (byte)(packedColor >>> 24);
						float x = quad.index >> 12;
						float y = quad.width >> 12;
						float z = quad.height >> 12;
						int size = quad.offsetX >> 12;
						vertices.putFloat(x + diagX * -size);
						vertices.putFloat(y + diagY * -size);
						vertices.putFloat(z + diagZ * -size);
						// Platform type 0 takes colour bytes as blue, green, red, alpha; any other
						// type takes red, green, blue, alpha.
						if(renderer.platformType == 0) {
							vertices.put(blue);
							vertices.put(green);
							vertices.put(red);
							vertices.put(alpha);
						} else {
							vertices.put(red);
							vertices.put(green);
							vertices.put(blue);
							vertices.put(alpha);
						}

						vertices.putFloat(0.0F);
						vertices.putFloat(0.0F);
						vertices.putFloat(x + backX * size);
						vertices.putFloat(y + backY * size);
						vertices.putFloat(z + backZ * size);
						if(renderer.platformType == 0) {
							vertices.put(blue);
							vertices.put(green);
							vertices.put(red);
							vertices.put(alpha);
						} else {
							vertices.put(red);
							vertices.put(green);
							vertices.put(blue);
							vertices.put(alpha);
						}

						vertices.putFloat(0.0F);
						vertices.putFloat(1.0F);
						vertices.putFloat(x + diagX * size);
						vertices.putFloat(y + diagY * size);
						vertices.putFloat(z + diagZ * size);
						if(renderer.platformType == 0) {
							vertices.put(blue);
							vertices.put(green);
							vertices.put(red);
							vertices.put(alpha);
						} else {
							vertices.put(red);
							vertices.put(green);
							vertices.put(blue);
							vertices.put(alpha);
						}

						vertices.putFloat(1.0F);
						vertices.putFloat(1.0F);
						vertices.putFloat(x + antiX * size);
						vertices.putFloat(y + antiY * size);
						vertices.putFloat(z + antiZ * size);
						if(renderer.platformType == 0) {
							vertices.put(blue);
							vertices.put(green);
							vertices.put(red);
							vertices.put(alpha);
						} else {
							vertices.put(red);
							vertices.put(green);
							vertices.put(blue);
							vertices.put(alpha);
						}

						vertices.putFloat(1.0F);
						vertices.putFloat(0.0F);
						++quadCount;
					}

					// Overflow entries of a bucket are written after its 64 regular slots, both in
					// reverse insertion order.
					if(this.bucketCounts[bucket] > 64) {
						int overflowSlot = this.bucketCounts[bucket] - 64 - 1;

						for(int entry = this.overflowCounts[overflowSlot] - 1; entry >= 0; --entry) {
							FlagSettingNode quad;
							int packedColor;
							byte red = (byte)((packedColor = (quad = this.overflowBuckets[overflowSlot][entry]).offsetY) >> 16);
							byte green = (byte)(packedColor >> 8);
							byte blue = (byte)packedColor;
							byte alpha = (byte)(packedColor >>> 24);
							float x = quad.index >> 12;
							float y = quad.width >> 12;
							float z = quad.height >> 12;
							int size = quad.offsetX >> 12;
							vertices.putFloat(x + diagX * -size);
							vertices.putFloat(y + diagY * -size);
							vertices.putFloat(z + diagZ * -size);
							if(renderer.platformType == 0) {
								vertices.put(blue);
								vertices.put(green);
								vertices.put(red);
								vertices.put(alpha);
							} else {
								vertices.put(red);
								vertices.put(green);
								vertices.put(blue);
								vertices.put(alpha);
							}

							vertices.putFloat(0.0F);
							vertices.putFloat(0.0F);
							vertices.putFloat(x + backX * size);
							vertices.putFloat(y + backY * size);
							vertices.putFloat(z + backZ * size);
							if(renderer.platformType == 0) {
								vertices.put(blue);
								vertices.put(green);
								vertices.put(red);
								vertices.put(alpha);
							} else {
								vertices.put(red);
								vertices.put(green);
								vertices.put(blue);
								vertices.put(alpha);
							}

							vertices.putFloat(0.0F);
							vertices.putFloat(1.0F);
							vertices.putFloat(x + diagX * size);
							vertices.putFloat(y + diagY * size);
							vertices.putFloat(z + diagZ * size);
							if(renderer.platformType == 0) {
								vertices.put(blue);
								vertices.put(green);
								vertices.put(red);
								vertices.put(alpha);
							} else {
								vertices.put(red);
								vertices.put(green);
								vertices.put(blue);
								vertices.put(alpha);
							}

							vertices.putFloat(1.0F);
							vertices.putFloat(1.0F);
							vertices.putFloat(x + antiX * size);
							vertices.putFloat(y + antiY * size);
							vertices.putFloat(z + antiZ * size);
							if(renderer.platformType == 0) {
								vertices.put(blue);
								vertices.put(green);
								vertices.put(red);
								vertices.put(alpha);
							} else {
								vertices.put(red);
								vertices.put(green);
								vertices.put(blue);
								vertices.put(alpha);
							}

							vertices.putFloat(1.0F);
							vertices.putFloat(0.0F);
							++quadCount;
						}
					}
				}
			}

			// One upload and one renderParticles call per batch, drawing quadCount quads from the
			// start of the vertex buffer.
			this.vertexBuffer.upload(0, vertices.position(), renderer.scratchBufferAddress);
			renderer.setRenderTarget(0, this.vertexBuffer);
			renderer.setRenderTarget(1, this.normalBuffer);
			renderer.setProgram(this.vertexFormat);
			renderer.spriteBatch.renderParticles(quadCount);
		}

		// Restores the alpha saved at entry, since the last batch may have left it at 1.0.
		if(renderer.alpha != savedScale) {
			renderer.setAmbientIntensity(savedScale);
		}

		renderer.setDepthWrite(true);
	}
}
