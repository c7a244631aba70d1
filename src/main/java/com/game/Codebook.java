package com.game;

/**
 * A Vorbis codebook of the sound setup, read through BitReader: a Huffman tree over its entries
 * and, when it has a lookup table, the vector of each entry.
 */
final class Codebook {

	int dimensions;
	private int[] children = new int[64];
	private int[] entryAt = new int[32];
	private boolean[] full = new boolean[32];
	private int nodes = 1;
	private float[][] vectors;

	Codebook() {
		// The 24-bit sync pattern is read and skipped.
		BitReader.readBits(24);
		dimensions = BitReader.readBits(16);
		int entries = BitReader.readBits(24);
		int[] lengths = new int[entries];
		if (BitReader.readBit() != 0) {
			// Ordered: runs of entries with lengths rising from the first.
			int length = BitReader.readBits(5) + 1;
			// Each run is one length longer than the last. Its count takes ilog(remaining entries)
			// bits.
			for (int entry = 0; entry < entries; length++) {
				int count = BitReader.readBits(BitReader.ilog(entries - entry));
				for (int i = 0; i < count; i++) {
					lengths[entry++] = length;
				}
			}
		} else {
			boolean sparse = BitReader.readBit() != 0;
			for (int entry = 0; entry < entries; entry++) {
				// In a sparse book a 0 flag marks an unused entry: length 0, left out of the tree.
				lengths[entry] = sparse && BitReader.readBit() == 0 ? 0 : BitReader.readBits(5) + 1;
			}
		}
		// -1 marks a node without an entry, so the root starts as an inner node.
		entryAt[0] = -1;
		for (int entry = 0; entry < entries; entry++) {
			if (lengths[entry] > 0) {
				insert(0, 0, lengths[entry], entry);
			}
		}
		int lookup = BitReader.readBits(4);
		if (lookup > 0) {
			float minimum = BitReader.readFloat();
			float delta = BitReader.readFloat();
			int valueBits = BitReader.readBits(4) + 1;
			boolean sequence = BitReader.readBit() != 0;
			int count = entries * dimensions;
			if (lookup == 1) {
				// The largest count whose dimensions-th power does not pass the entry count.
				count = (int) Math.floor(Math.pow(entries, 1.0 / dimensions));
				// The two loops correct rounding in pow, which can land one off.
				while (Math.pow(count + 1, dimensions) <= entries) {
					count++;
				}
				while (count > 0 && Math.pow(count, dimensions) > entries) {
					count--;
				}
			}
			int[] multiplicands = new int[lookup == 1 ? count : entries * dimensions];
			for (int i = 0; i < multiplicands.length; i++) {
				multiplicands[i] = BitReader.readBits(valueBits);
			}
			vectors = new float[entries][dimensions];
			for (int entry = 0; entry < entries; entry++) {
				float last = 0.0F;
				int divisor = 1;
				for (int d = 0; d < dimensions; d++) {
					// Lookup type 1 takes digit d of the entry in base count. Example: count 3 and
					// entry 5 give indices 2, then 1.
					int m = lookup == 1 ? multiplicands[entry / divisor % count] : multiplicands[entry * dimensions + d];
					float value = m * delta + minimum + last;
					vectors[entry][d] = value;
					// In a sequence book each value adds the one before it.
					if (sequence) {
						last = value;
					}
					divisor *= count;
				}
			}
		}
	}

	/** Puts the entry at the leftmost free place of its depth, which gives the Vorbis code words. */
	private boolean insert(int node, int depth, int length, int entry) {
		// A node that holds an entry, or has a full subtree, takes no more entries.
		if (full[node] || entryAt[node] >= 0) {
			return false;
		}
		if (depth == length) {
			// A node at the target depth becomes a leaf only if it has no children.
			if (children[node * 2] != 0 || children[node * 2 + 1] != 0) {
				return false;
			}
			entryAt[node] = entry;
			full[node] = true;
			return true;
		}
		for (int side = 0; side < 2; side++) {
			if (children[node * 2 + side] == 0) {
				// Grow when every node slot is used. children holds two slots per node, so it
				// grows to twice the size of the others.
				if (nodes == entryAt.length) {
					children = java.util.Arrays.copyOf(children, nodes * 4);
					entryAt = java.util.Arrays.copyOf(entryAt, nodes * 2);
					full = java.util.Arrays.copyOf(full, nodes * 2);
				}
				entryAt[nodes] = -1;
				children[node * 2 + side] = nodes++;
			}
			if (insert(children[node * 2 + side], depth + 1, length, entry)) {
				int left = children[node * 2];
				int right = children[node * 2 + 1];
				// A node is full once both children exist and both are full.
				full[node] = left != 0 && right != 0 && full[left] && full[right];
				return true;
			}
		}
		return false;
	}

	/** Reads one code word and returns its entry. */
	final int nextEntry() {
		int node = 0;
		// Descend until a node with an entry is reached.
		while (entryAt[node] < 0) {
			int next = children[node * 2 + BitReader.readBit()];
			if (next == 0) {
				// A book with a single entry has no second branch.
				next = children[node * 2] | children[node * 2 + 1];
			}
			node = next;
		}
		return entryAt[node];
	}

	final float[] nextVector() {
		// Only for books with a lookup table; otherwise vectors is null.
		return vectors[nextEntry()];
	}
}
