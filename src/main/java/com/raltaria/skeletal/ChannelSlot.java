/*
 * Nine slot constants with serial ids 0 to 8, the last named NULL, which id() exposes for lookup
 * by Splitter.RenderListener.find.
 */
package com.raltaria.skeletal;

import com.util.functional.Splitter;

/**
 * Channel slot.
 * 
 * @包名 com.raltaria.skeletal
 */
public enum ChannelSlot implements Splitter.RenderListener {
	SLOT_0(0), SLOT_1(1), SLOT_2(2), SLOT_3(3), SLOT_4(4), SLOT_5(5), SLOT_6(6), SLOT_7(
			7), NULL(8);

	private int serialId;

	ChannelSlot(int serialId) {
		this.serialId = serialId;
	}

	@Override
	public final int id() {
		return serialId;
	}
}
