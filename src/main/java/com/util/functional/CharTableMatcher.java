/*
 * Matches characters against a fixed set stored in an open-addressed hash table of chars. A 64-bit
 * filter rejects many absent characters before any probing. The zero char marks empty slots, so
 * whether '\0' is in the set is kept in a separate flag.
 */
package com.util.functional;

import java.util.BitSet;

final class CharTableMatcher extends CharMatcher.NamedFastMatcher {
	private final char[] table;
	private final boolean containsZero;
	private final long filter;

    CharTableMatcher(char[] table, long filter, boolean containsZero, String description) {
        super(description);
        this.table = table;
        this.filter = filter;
        this.containsZero = containsZero;
    }

	/**
	 * Mixes the char code with two multiplications and a rotation, so that neighbouring chars
	 * spread across the table.
	 */
	static int smear(int hashCode) {
		return 461845907 * Integer.rotateLeft(hashCode * -862048943, 15);
	}

	@Override
	public final boolean matches(char c) {
		if (c == '\0') {
			return this.containsZero;
		}
		// A long shift uses only the low six bits of c, so bit c mod 64 of the filter must be set
		// or c cannot be present.
		if ((1L & this.filter >> c) != 1L) {
			return false;
		}
		// The table length must be a power of two for this mask to wrap indices; for example, a
		// length of 8 gives a mask of 7.
		int mask = this.table.length - 1;
		int startingIndex = smear(c) & mask;
		int index = startingIndex;
		// Linear probing through the open-addressed table until an empty slot or a full cycle
		do {
			if (this.table[index] == '\0') {
				return false;
			}
			if (this.table[index] == c) {
				return true;
			}
			index = index + 1 & mask;
		} while (index != startingIndex);
		return false;
	}

	@Override
	final void setBits(BitSet bits) {
		if (this.containsZero) {
			bits.set(0);
		}
		char[] chars = this.table;
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			char c = chars[i];
			if (c != '\0') {
				bits.set(c);
			}
		}
	}
}
