/*
 * Transform kinds read for each track, each with an id and a dimensions count that sizes a bone's
 * track row. ROTATION rows hold nine columns, which applyFrame reads as rotation, translation and
 * scale.
 */
package com.raltaria.skeletal;

import com.util.functional.Splitter;

/**
 * Transformation type.
 * 
 * @包名 com.raltaria.skeletal
 */
public final class TransformType implements Splitter.RenderListener {
	private static TransformType NONE = new TransformType(0, 0); // 空
	static final TransformType ROTATION = new TransformType(1, 9); // 旋转
	private static TransformType TRANSLATION = new TransformType(2, 3); // 平移
	private static TransformType SCALE = new TransformType(3, 6); // 缩放
	static final TransformType ROOT = new TransformType(4, 1); // 根
	private static TransformType WEIGHT = new TransformType(5, 3); // 权重

	private int id;
	final int dimensions;

	private TransformType(int id, int dimensions) {
		this.id = id;
		this.dimensions = dimensions;
	}

	/**
	 * An unknown id returns NONE rather than null, so callers always get a type.
	 */
	public static TransformType fromId(int id) {
		TransformType types[] = { NONE, ROTATION, TRANSLATION, SCALE, ROOT,
				WEIGHT };

		TransformType type = Splitter.RenderListener.find(types, id);

		if (type == null)
			return NONE;

		return type;
	}

	@Override
	public final int id() {
		return id;
	}
}
