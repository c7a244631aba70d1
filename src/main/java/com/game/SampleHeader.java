/*
 * Parses a header from the shared BitReader, consuming bits strictly in order: fixed skips, an
 * entry count, an optional selected index, then two 8-bit values per entry.
 */
package com.game;

public final class SampleHeader {

	int selectedIndex;
	int entryCount;
	int[] firstValues;
	int[] secondValues;

	SampleHeader() {
		BitReader.readBits(16);
		// A set flag bit means a 4-bit count minus one follows, giving 1 to 16 entries; otherwise
		// there is a single entry.
		this.entryCount = BitReader.readBit() != 0?BitReader.readBits(4) + 1:1;
		if(BitReader.readBit() != 0) {
			BitReader.readBits(8);
		}

		BitReader.readBits(2);
		if(this.entryCount > 1) {
			this.selectedIndex = BitReader.readBits(4);
		}

		this.firstValues = new int[this.entryCount];
		this.secondValues = new int[this.entryCount];

		for(int index = 0; index < this.entryCount; ++index) {
			BitReader.readBits(8);
			this.firstValues[index] = BitReader.readBits(8);
			this.secondValues[index] = BitReader.readBits(8);
		}

	}
}
