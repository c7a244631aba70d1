package com.util.functional;

import java.util.BitSet;

/**
 * Decides for each char whether it matches. Splitter uses one to find single-character separators
 * and another to trim its pieces.
 */
public abstract class CharMatcher {

	/**
	 * The chars of the Unicode White_Space property.
	 */
	private static final String WHITESPACE = "\t\n\u000B\u000C\r \u0085\u00A0\u1680\u2000\u2001\u2002\u2003\u2004"
			+ "\u2005\u2006\u2007\u2008\u2009\u200A\u2028\u2029\u202F\u205F\u3000";

	private static final CharMatcher NONE = new NamedFastMatcher("CharMatcher.none()") {
		@Override
		public final boolean matches(char c) {
			return false;
		}

		@Override
		public final int indexIn(CharSequence sequence, int start) {
			return -1;
		}
	};

	private static final CharMatcher WHITESPACE_MATCHER = new NamedFastMatcher("CharMatcher.whitespace()") {
		@Override
		public final boolean matches(char c) {
			return WHITESPACE.indexOf(c) >= 0;
		}
	};

	protected CharMatcher() {
	}

	public static CharMatcher none() {
		return NONE;
	}

	public static CharMatcher whitespace() {
		return WHITESPACE_MATCHER;
	}

	public static CharMatcher is(final char match) {
		return new NamedFastMatcher("CharMatcher.is('\\u" + Integer.toHexString(0x10000 | match).substring(1) + "')") {
			@Override
			public final boolean matches(char c) {
				return c == match;
			}
		};
	}

	public abstract boolean matches(char c);

	/**
	 * Returns the index of the first matching char at or after start, or -1 when none matches.
	 */
	public int indexIn(CharSequence sequence, int start) {
		int length = sequence.length();
		if (start < 0 || start > length) {
			throw new IndexOutOfBoundsException("start " + start + " out of range for length " + length);
		}
		for (int i = start; i < length; i++) {
			if (this.matches(sequence.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sets the bit of every char this matcher matches.
	 */
	void setBits(BitSet bits) {
		for (int c = Character.MAX_VALUE; c >= Character.MIN_VALUE; c--) {
			if (this.matches((char) c)) {
				bits.set(c);
			}
		}
	}

	/**
	 * Returns a matcher for the same chars that answers from a table built now, a CharTableMatcher
	 * sized to stay at most half full.
	 */
	CharMatcher precomputedInternal() {
		BitSet bits = new BitSet();
		this.setBits(bits);
		int count = bits.cardinality();
		int size = 2;
		while (size < count * 2) {
			size <<= 1;
		}
		char[] table = new char[size];
		int mask = size - 1;
		long filter = 0L;
		for (int c = bits.nextSetBit(1); c != -1; c = bits.nextSetBit(c + 1)) {
			filter |= 1L << c;
			int index = CharTableMatcher.smear(c) & mask;
			while (table[index] != '\0') {
				index = index + 1 & mask;
			}
			table[index] = (char) c;
		}
		return new CharTableMatcher(table, filter, bits.get(0), this.toString());
	}

	/**
	 * A matcher that answers quickly already, so precomputing returns it unchanged. Its description
	 * is its toString.
	 */
	abstract static class NamedFastMatcher extends CharMatcher {
		private final String description;

		NamedFastMatcher(String description) {
			this.description = description;
		}

		@Override
		final CharMatcher precomputedInternal() {
			return this;
		}

		@Override
		public final String toString() {
			return this.description;
		}
	}
}
