/*
 * Reads a residue setup from BitReader in the constructor and decodes residue values into a float
 * array. The setup is the sample range, partition size, class count, classification codebook, and
 * for each class an 8-bit pass mask with per-pass codebook ids. decodeResidue zeroes the output,
 * then runs 8 passes. Pass 0 also decodes partition classifications, and every pass adds codebook
 * vectors into the partitions whose class has a book for that pass.
 */
package com.game;

public final class ResidueDecoder {

	private int startSample;
	private int endSample;
	private int partitionSize;
	private int codebookCount;
	private int codebookIndex;
	private int classify;
	private int[] partitionFlags;

	ResidueDecoder() {
		this.classify = BitReader.readBits(16);
		this.startSample = BitReader.readBits(24);
		this.endSample = BitReader.readBits(24);
		this.partitionSize = BitReader.readBits(24) + 1;
		this.codebookCount = BitReader.readBits(6) + 1;
		this.codebookIndex = BitReader.readBits(8);
		int[] classes = new int[this.codebookCount];
		for (int i = 0; i < this.codebookCount; i++) {
			int high = 0;
			int low = BitReader.readBits(3);
			boolean extended = (BitReader.readBit() != 0);
			if (extended) high = BitReader.readBits(5);
			// For example, low bits 5 with the extension bit set and high bits 2 give 2 << 3 | 5 =
			// 21.
			classes[i] = high << 3 | low;
		}
		this.partitionFlags = new int[this.codebookCount << 3];
		for (int i = 0; i < this.codebookCount << 3; i++) {
			// Bit i & 7 of class i >> 3 decides whether a codebook byte follows. For example, i =
			// 10 tests bit 2 of class 1. Unset slots hold -1 and are skipped while decoding.
			this.partitionFlags[i] = (classes[i >> 3] & 1 << (i & 0x7)) != 0 ? BitReader.readBits(8) : -1;
		}
	}

	final void decodeResidue(float[] output, int size, boolean skip) {
		for (int k = 0; k < size; k++) {
			output[k] = 0.0f;
		}
		if (!skip) {
			int dimensions = BitReader.codebooks[this.codebookIndex].dimensions;
			int partitionCount;
			// Integer division drops any trailing partial partition; for example, range 0 to 1000
			// with size 32 gives 31 partitions.
			int[] classifications = new int[partitionCount = (this.endSample - this.startSample) / this.partitionSize];
			for (int pass = 0; pass < 8; pass++) {
				int partitionIndex = 0;
				while (partitionIndex < partitionCount) {
					if (pass == 0) {
						int entry = BitReader.codebooks[this.codebookIndex].nextEntry();
						for (int j = dimensions - 1; j >= 0; j--) {
							// Each classification entry is split into base codebookCount digits,
							// last partition first. Digits that fall beyond partitionCount are
							// computed but discarded.
							if (partitionIndex + j < partitionCount) classifications[partitionIndex + j] = entry % this.codebookCount;
							entry /= this.codebookCount;
						}
					}
					for (int d = 0; d < dimensions; d++) {
						int classification = classifications[partitionIndex];
						int code;
						if ((code = this.partitionFlags[(classification << 3) + pass]) >= 0) {
							int base = this.startSample + partitionIndex * this.partitionSize;
							Codebook codebook = BitReader.codebooks[code];
							if (this.classify == 0) {
								// interleaved layout
								int step = this.partitionSize / codebook.dimensions;
								for (int pos = 0; pos < step; pos++) {
									float[] vector = codebook.nextVector();
									for (int dim = 0; dim < codebook.dimensions; dim++) {
										output[base + pos + dim * step] += vector[dim];
									}
								}
							} else {
								int pos = 0;
								// Otherwise vector components are written consecutively, so pos
								// advances once per component.
								while (pos < this.partitionSize) {
									float[] vector = codebook.nextVector();
									for (int dim = 0; dim < codebook.dimensions; dim++) {
										output[base + pos] += vector[dim];
										pos++;
									}
								}
							}
						}
						// This stops the dimension loop at the last partition, even when
						// dimensions does not divide partitionCount.
						if (++partitionIndex >= partitionCount) break;
					}
				}
			}
		}
	}
}
