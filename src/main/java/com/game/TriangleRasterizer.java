package com.game;

public abstract class TriangleRasterizer extends RectBase {

	/** 主像素画布 */
	PixelCanvas target;
	/** 内容宽度（不含 inset） */
	int contentWidth;
	/** 内容高度（不含 inset） */
	int contentHeight;
	/** 左侧 inset 像素数 */
	int insetLeft;
	/** 顶部 inset 像素数 */
	int insetTop;
	/** 右侧 inset 像素数 */
	int insetRight;
	/** 底部 inset 像素数 */
	int insetBottom;

	/** 画布裁剪区域的备份数组（用于 drawTiled 方法恢复） */
	private int[] savedClip;

	// ========== 扫描线渲染状态字段（静态，在 computeBounds 和 drawQuad 中设置） ==========
	/** 纹理U坐标 X方向梯度 */
	static int gradXA = 0;
	/** 纹理V坐标 X方向梯度 */
	static int gradYA = 0;
	/** 纹理U坐标 Y方向梯度 */
	static int gradXB = 0;
	/** 纹理V坐标 Y方向梯度 */
	static int gradYB = 0;
	/** 纹理U坐标 原点 */
	static int originU = 0;
	/** 纹理V坐标 原点 */
	static int originV = 0;
	/** X 方向亚像素偏移对应的 U 增量 */
	static int stepV = 0;
	/** X 方向亚像素偏移对应的 V 增量 */
	static int stepW = 0;
	/** 颜色 ARGB */
	static int color = 0;
	/** 红色分量 */
	static int red = 0;
	/** 绿色分量 */
	static int green = 0;
	/** 蓝色分量 */
	static int blue = 0;
	/** 不透明度 */
	static int alpha = 0;
	/** 反透明度 (256 - alpha) */
	static int invAlpha = 0;
	/** 裁剪 X 范围 */
	private static int clipLeft = 0;
	/** 裁剪 X 范围 */
	static int clipRight = 0;
	/** 裁剪 Y 范围 */
	private static int clipTop = 0;
	/** 裁剪 Y 范围 */
	static int clipBottom = 0;
	/** X 方向亚像素偏移 */
	private static int gradC = 0;
	/** Y 方向亚像素偏移 */
	private static int biasY = 0;
	/** 起始像素在缓冲区中的偏移 */
	static int stripOffset = 0;
	/** 缓冲区宽度 */
	static int pitch = 0;
	/** 混合模式 alpha */
	private static int blendAlpha = 0;
	/** 混合模式 invAlpha */
	private static int blendInvAlpha = 0;
	/** 按 blendInvAlpha 预乘的混合颜色 */
	static int blendColor = 0;

	/**
	 * All insets start at 0, so total size equals content size until setInsets is called.
	 */
	TriangleRasterizer(PixelCanvas canvas, int pWidth, int pHeight) {
		super();
		this.target = canvas;
		this.contentWidth = pWidth;
		this.contentHeight = pHeight;
	}

	/**
	 * Returns the width of this image in pixels, not counting the insets
	 * specified in {@link #setInsets(int, int, int, int)}.
	 */
	@Override
	public final int getClipX() {
		return this.contentWidth;
	}

	/**
	 * Returns the height of this image in pixels, not counting the insets
	 * specified in {@link #setInsets(int, int, int, int)}.
	 */
	@Override
	public final int getClipY() {
		return this.contentHeight;
	}

	/**
	 * Returns the height of this image in pixels including the top and bottom
	 * insets specified in {@link #setInsets(int, int, int, int)}.
	 */
	@Override
	public final int getHeight() {
		return this.insetTop + this.contentHeight + this.insetBottom;
	}

	/**
	 * Draws this image at the specified location.
	 *
	 * @param x X 坐标
	 * @param y Y 坐标
	 */
	@Override
	public abstract void drawTinted(int x, int y, int flags, int color, int blendMode);

	@Override
	abstract void drawRotatedImpl(int x, int y, int width, int height, int flags, int color, int blendMode);

	/**
	 * 由子类实现的带完整选项的绘制方法。
	 */
	abstract void renderSpans(boolean flagA, boolean flagB, boolean flagC,
			int p, int depth, float maxW,
			int minNegativeI, int minNegativeJ, int maxPositiveI, int maxPositiveJ,
			int positiveOver4096, boolean flagForC调用);

	/**
	 * 计算平行四边形边界并初始化渲染状态<br>
	 *
	 * @param x1 顶点 A x<br>
	 * @param y1 顶点 A y<br>
	 * @param x2 顶点 B x<br>
	 * @param y2 顶点 B y<br>
	 * @param x3 顶点 C x<br>
	 * @param y3 顶点 C y<br>
	 * @return true: 有剩余像素，false: 完全裁剪掉
	 */
	private boolean computeBounds(float x1, float y1, float x2, float y2, float x3, float y3) {
		// With insets, each corner moves inward along both edges. The shift is the edge vector per
		// image pixel times the inset count, so only the content area gets mapped.
		final int totalWidth = this.insetLeft + this.contentWidth + this.insetRight;
		final int totalHeight = this.insetTop + this.contentHeight + this.insetBottom;
		if (totalWidth != this.contentWidth || totalHeight != this.contentHeight) {
			final float insetScaleX = (x2 - x1) / totalWidth;
			final float insetScaleY = (y2 - y1) / totalWidth;
			final float insetScaleX2 = (x3 - x1) / totalHeight;
			final float insetScaleY2 = (y3 - y1) / totalHeight;
			final float insetTopMas = insetScaleX2 * this.insetTop;
			final float insetTopYMas = insetScaleY2 * this.insetTop;
			final float insetLeft = insetScaleX * this.insetLeft;
			final float insetLeftYMas = insetScaleY * this.insetLeft;
			final float insetRight = -insetScaleX * this.insetRight;
			final float insetRightYMas = -insetScaleY * this.insetRight;
			final float insetBottomMas = -insetScaleX2 * this.insetBottom;
			final float insetBottomYMas = -insetScaleY2 * this.insetBottom;
			x1 += insetLeft + insetTopMas;
			y1 += insetLeftYMas + insetTopYMas;
			x2 += insetRight + insetTopMas;
			y2 += insetRightYMas + insetTopYMas;
			x3 += insetLeft + insetBottomMas;
			y3 += insetLeftYMas + insetBottomYMas;
		}
		// The fourth corner is A + (B - A) + (C - A), so A, B and C define a parallelogram. For
		// A(0,0), B(10,0) and C(0,5), D is (10,5).
		final float x4 = x3 + (x2 - x1);
		final float y4 = y2 + (y3 - y1);
		float leftMost;
		float rightMost;
		if (x1 < x2) {
			leftMost = x1;
			rightMost = x2;
		} else {
			leftMost = x2;
			rightMost = x1;
		}
		if (x3 < leftMost) {
			leftMost = x3;
		}
		if (x4 < leftMost) {
			leftMost = x4;
		}
		if (x3 > rightMost) {
			rightMost = x3;
		}
		if (x4 > rightMost) {
			rightMost = x4;
		}
		float topMost;
		float bottomMost;
		if (y1 < y2) {
			topMost = y1;
			bottomMost = y2;
		} else {
			topMost = y2;
			bottomMost = y1;
		}
		if (y3 < topMost) {
			topMost = y3;
		}
		if (y4 < topMost) {
			topMost = y4;
		}
		if (y3 > bottomMost) {
			bottomMost = y3;
		}
		if (y4 > bottomMost) {
			bottomMost = y4;
		}
		if (leftMost < this.target.clipMinX * -912871679) {
			leftMost = this.target.clipMinX * -912871679;
		}
		if (rightMost > this.target.clipMaxX * -1416794725) {
			rightMost = this.target.clipMaxX * -1416794725;
		}
		if (topMost < this.target.clipMinY * -1278653805) {
			topMost = this.target.clipMinY * -1278653805;
		}
		if (bottomMost > this.target.clipMaxY * 63686679) {
			bottomMost = this.target.clipMaxY * 63686679;
		}
		// From here on rightMost and bottomMost hold the negated width and height. For leftMost 10
		// and rightMost 30 the value is -20. Zero or positive means nothing is left after
		// clipping, so nothing is drawn. The same negated values end up in clipRight and
		// clipBottom.
		rightMost = leftMost - rightMost;
		if (rightMost >= 0.0F) {
			return false;
		}
		bottomMost = topMost - bottomMost;
		if (bottomMost >= 0.0F) {
			return false;
		}
		pitch = this.target.width * 692106883;
		// This is the index of the clipped top-left pixel in the row-major buffer. Each row is
		// pitch ints wide.
		stripOffset = (int) ((int) topMost * pitch + leftMost);
		final float det0 = x2 - x1;
		final float det1 = y3 - y1;
		final float det2 = x3 - x1;
		final float det3 = y2 - y1;
		// The gradients are fixed point with 12 fractional bits (4096 = 1.0). det0*det1 -
		// det3*det2 is the cross product of edges AB and AC. The other denominator is its
		// negation, which sets the sign of gradYA and gradXB.
		gradXA = (int) (det1 * 4096.0F * contentWidth / (det0 * det1 - det3 * det2));
		gradYA = (int) (det3 * 4096.0F * contentHeight / (det2 * det3 - det1 * det0));
		gradXB = (int) (det2 * 4096.0F * contentWidth / (det2 * det3 - det1 * det0));
		gradYB = (int) (det0 * 4096.0F * contentHeight / (det0 * det1 - det3 * det2));
		// gradC and biasY are in 1/16 pixel. They give the distance from the centre of the first
		// pixel (+8 is half a pixel) to the centre of the parallelogram. For leftMost 10 and a
		// centre x of 20: 160 + 8 - 320 = -152.
		gradC = (int) (leftMost * 16.0F + 8.0F - (x1 + x2 + x3 + x4) / 4.0F * 16.0F);
		biasY = (int) (topMost * 16.0F + 8.0F - (y1 + y2 + y3 + y4) / 4.0F * 16.0F);
		// Texture coordinates start at the content centre in 4096 units. For contentWidth 64 that
		// is 32 << 12 = 131072. The >> 4 removes the 1/16 scale of biasY.
		originU = (this.contentWidth >> 1 << 12) + (biasY * gradXB >> 4);
		originV = (this.contentHeight >> 1 << 12) + (biasY * gradYB >> 4);
		stepV = gradC * gradXA >> 4;
		stepW = gradC * gradYA >> 4;
		clipLeft = (int) leftMost;
		clipRight = (int) rightMost;
		clipTop = (int) topMost;
		clipBottom = (int) bottomMost;
		return true;
	}

	/**
	 * 以单色方式将本图像绘制到由三个顶点确定的平行四边形中。
	 *
	 * @param mode      颜色模式（0-3）
	 * @param argb      颜色 ARGB
	 * @param blendMode 混合方式（0-2）
	 */
	@Override
	final void drawQuadRaw(float x1, float y1, float x2, float y2, float x3, float y3, int mode, int argb,
			int blendMode) {
		// Drawing into a locked canvas is rejected before any static state changes.
		if (this.target.frameEnded) {
			throw new IllegalStateException();
		}
		if (computeBounds(x1, y1, x2, y2, x3, y3)) {
			color = argb;
			// Mode 1 uses only the raw color. The other modes also need alpha and invAlpha. Mode 0
			// also needs the channels, and mode 2 needs the premultiplied color.
			if (mode != 1) {
				alpha = argb >>> 24;
				invAlpha = 256 - alpha;
				if (mode == 0) {
					red = argb >> 16 & 0xff;
					green = argb >> 8 & 0xff;
					blue = argb & 0xff;
				} else if (mode == 2) {
					blendAlpha = argb >>> 24;
					blendInvAlpha = 256 - blendAlpha;
					// Red and blue are scaled in one multiply. Each lane keeps only its high byte,
					// and >>> 8 divides by 256. For alpha 0x80 and red 0xff: 0xff * 128 = 0x7f80,
					// which keeps 0x7f00, which becomes 0x7f.
					int redBlue = (argb & 0xff00ff) * blendInvAlpha & ~0xff00ff;
					int greenPart = (argb & 0xff00) * blendInvAlpha & 0xff0000;
					blendColor = (redBlue | greenPart) >>> 8;
				}
			}
			// A mode or blendMode outside 0..3 or 0..2 draws nothing, even though the static state
			// has already been updated.
			if (mode == 1) {
				if (blendMode == 0) {
					drawSpanMode(1, 0);
					return;
				}
				if (blendMode == 1) {
					drawSpanMode(1, 1);
					return;
				}
				if (blendMode == 2) {
					drawSpanMode(1, 2);
					return;
				}
			} else if (mode == 0) {
				if (blendMode == 0) {
					drawSpanMode(0, 0);
					return;
				}
				if (blendMode == 1) {
					drawSpanMode(0, 1);
					return;
				}
				if (blendMode == 2) {
					drawSpanMode(0, 2);
					return;
				}
			} else if (mode == 3) {
				if (blendMode == 0) {
					drawSpanMode(3, 0);
					return;
				}
				if (blendMode == 1) {
					drawSpanMode(3, 1);
					return;
				}
				if (blendMode == 2) {
					drawSpanMode(3, 2);
					return;
				}
			} else if (mode == 2) {
				if (blendMode == 0) {
					drawSpanMode(2, 0);
					return;
				}
				if (blendMode == 1) {
					drawSpanMode(2, 1);
					return;
				}
				if (blendMode == 2) {
					drawSpanMode(2, 2);
				}
			}
		}
	}

	/**
	 * 由子类实现的实际的扫描线绘制方法
	 *
	 * @param mode      颜色模式
	 * @param blendMode 混合方式
	 */
	abstract void drawSpanMode(int mode, int blendMode);

	/**
	 * 由子类实现的按遮罩数据绘制的扫描线方法<br>
	 *
	 * @param palette      遮罩数据数组 <br>
	 * @param indices      遮罩数据数组 <br>
	 * @param x            X 偏移量<br>
	 * @param y            Y 偏移量<br>
	 */
	abstract void drawMasked(int[] palette, int[] indices, int x, int y);

	// ===================== 公共 API 方法 =====================

	/**
	 * 设置内容绘制的外框
	 */
	@Override
	public final void setViewport(int left, int top, int right, int bottom) {
		// Negative values are stored as given, and they shrink getWidth and getHeight.
		this.insetLeft = left;
		this.insetTop = top;
		this.insetRight = right;
		this.insetBottom = bottom;
	}

	/**
	 * 获取内容框的 inset（左、上、右、下）<br>
	 *
	 * @param c 接收 inset 的数组（左、上、右、下）
	 */
	@Override
	public final void setPixels(int[] c) {
		// The array must have at least four elements, or this throws
		// ArrayIndexOutOfBoundsException.
		c[0] = this.insetLeft;
		c[1] = this.insetTop;
		c[2] = this.insetRight;
		c[3] = this.insetBottom;
	}

	/**
	 * 以指定的遮罩将本图像绘制到由三个顶点确定的平行四边形中<br>
	 *
	 * @param x1       顶点 A x<br>
	 * @param y1       顶点 A y<br>
	 * @param x2       顶点 B x<br>
	 * @param y2       顶点 B y<br>
	 * @param x3       顶点 C x<br>
	 * @param y3       顶点 C y<br>
	 * @param pattern  遮罩<br>
	 * @param offsetX  X 偏移<br>
	 * @param offsetY  Y 偏移<br>
	 */
	@Override
	final void drawQuad(float x1, float y1, float x2, float y2, float x3, float y3, int alphaVal,
			ClipMask pattern, int offsetX, int offsetY) {
		if (this.target.frameEnded) {
			throw new IllegalStateException();
		} else {
			if (computeBounds(x1, y1, x2, y2, x3, y3)) {
				final SpriteLoader2 sprite = (SpriteLoader2) pattern;
				// clipBottom - clipTop is the negated height, so the y argument works out to
				// height - offsetY.
				drawMasked(sprite.primaryPixels, sprite.secondaryPixels, clipLeft - offsetX,
						-offsetY - (clipBottom - clipTop));
				return;
			}
		}
	}

	/**
	 * 以指定区域为裁剪范围，从左上角 (x1, y1) 起平铺绘制本图像，之后恢复原裁剪区域<br>
	 *
	 * @param x1       区域 x 坐标<br>
	 * @param y1       区域 y 坐标<br>
	 * @param width    区域宽度<br>
	 * @param height   区域高度<br>
	 */
	@Override
	public final void drawBlended(int x1, int y1, int width, int height, int flags, int color, int blendMode) {
		if (this.target.frameEnded) {
			throw new IllegalStateException();
		} else {
			// The array is allocated on the first call and reused by later calls on this instance.
			if (this.savedClip == null) {
				this.savedClip = new int[4];
			}

			this.target.getClip(this.savedClip);
			// Left and top keep the current clip, and right and bottom are cut to the end of the
			// region. The last row and column of tiles are therefore trimmed.
			this.target.clear(target.clipMinX * -912871679, target.clipMinY * -1278653805, x1 + width,
					y1 + height);
			final int pWidth = this.getWidth();
			final int pHeight = this.getHeight();
			// Ceiling division: width 100 with pWidth 32 gives 4 tiles. A zero pWidth or pHeight
			// throws ArithmeticException.
			final int tilesX = (width + pWidth - 1) / pWidth;
			final int tilesY = (height + pHeight - 1) / pHeight;
			for (int ty = 0; ty < tilesY; ty++) {
				final int offsetY = ty * pHeight;
				for (int tx = 0; tx < tilesX; tx++) {
					drawTinted(x1 + tx * pWidth, y1 + offsetY, flags, color, blendMode);
				}
			}

			this.target.clear(this.savedClip[0], this.savedClip[1], this.savedClip[2], this.savedClip[3]);
		}
	}

	/**
	 * Returns the width of this image in pixels including the left and right
	 * insets specified in {@link #setInsets(int, int, int, int)}.
	 */
	@Override
	public final int getWidth() {
		return this.insetLeft + this.contentWidth + this.insetRight;
	}
}
