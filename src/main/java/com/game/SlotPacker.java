/*
 * Packs VertexFormat codes into one long, SLOT_BITS apart in argument order, and getSlot rebuilds
 * slot n from the four bits at n × SLOT_BITS.
 */
package com.game;

public final class SlotPacker {
	public int slotCount;
	private long packedSlots;

	SlotPacker(VertexFormat[] formats) {
		for (int index = 0; index < formats.length; ++index) {
			VertexFormat format = formats[index];
			// the shift is done in int before widening
			this.packedSlots |= (long) (format.code << VertexFormat.SLOT_BITS * this.slotCount++);
		}

	}

	SlotPacker(VertexFormat format) {
		// Gives the same packing as the array form called with one element.
		this.packedSlots = format.code;
		this.slotCount = 1;
	}

	public final VertexFormat getSlot(int slot) {
		return VertexFormat.fromCode(this.extractNibble(slot));
	}

	private int extractNibble(int slot) {
		return (int) (this.packedSlots >> VertexFormat.SLOT_BITS * slot) & 15;
	}
}
