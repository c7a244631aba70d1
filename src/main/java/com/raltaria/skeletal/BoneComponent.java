/*
 * Seventeen fixed instances map a component id read from track data to a column in a bone's track
 * row. Splitter.RenderListener.find matches them by id(), which returns the serial id, and
 * SkeletalFrameSet stores the track at the instance's component column.
 */
package com.raltaria.skeletal;

import com.util.functional.Splitter;

/**
 * Bone component.
 * 
 * @包名 com.raltaria.skeletal
 */
public final class BoneComponent implements Splitter.RenderListener {
	static final BoneComponent SLOT_0 = new BoneComponent(0, -1);
	static final BoneComponent SLOT_1 = new BoneComponent(1, 0);
	static final BoneComponent SLOT_2 = new BoneComponent(2, 1);
	static final BoneComponent SLOT_3 = new BoneComponent(3, 2);
	static final BoneComponent SLOT_4 = new BoneComponent(4, 3);
	static final BoneComponent SLOT_5 = new BoneComponent(5, 4);
	static final BoneComponent SLOT_6 = new BoneComponent(6, 5);
	static final BoneComponent SLOT_7 = new BoneComponent(7, 6);
	static final BoneComponent SLOT_8 = new BoneComponent(8, 7);
	static final BoneComponent SLOT_9 = new BoneComponent(9, 8);
	static final BoneComponent SLOT_10 = new BoneComponent(10, 0);
	static final BoneComponent SLOT_11 = new BoneComponent(11, 1);
	static final BoneComponent SLOT_12 = new BoneComponent(12, 2);
	static final BoneComponent SLOT_13 = new BoneComponent(13, 3);
	static final BoneComponent SLOT_14 = new BoneComponent(14, 4);
	static final BoneComponent SLOT_15 = new BoneComponent(15, 5);
	static final BoneComponent SLOT_16 = new BoneComponent(16, 0);

	private int serialId;
	/**
	 * Ids 0 to 9 give columns -1 to 8, ids 10 to 15 give columns 0 to 5, and id 16 gives column 0,
	 * so several ids share a column.
	 */
	final int component;

	private BoneComponent(int serialId, int component) {
		this.serialId = serialId;
		this.component = component;
	}

	@Override
	public final int id() {
		return serialId;
	}
}
