/*
 * Holds a present value for an optional type. The or method returns the held value and only checks
 * that the fallback is non-null, while equality, hash and text are all derived from the held
 * value.
 */
package com.util.functional;

import com.google.common.base.Preconditions;

final class PresentOptional<T> extends Optional2<T> {
	private final T reference;

	PresentOptional(T reference) {
		this.reference = reference;
	}

	@Override
	public final T or(T defaultValue) {
		Preconditions.checkNotNull(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
		return this.reference;
	}

	@Override
	public final boolean equals(Object object) {
		if (object instanceof PresentOptional) {
			PresentOptional<?> other = (PresentOptional) object;
			// Equality requires another PresentOptional whose held value is equal to this one.
			return this.reference.equals(other.reference);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return 1502476572 + this.reference.hashCode();
	}

	@Override
	public final String toString() {
		String value = String.valueOf(this.reference);
		int capacity = 13 + String.valueOf(value).length();
		return new StringBuilder(capacity).append("Optional.of(").append(value).append(")").toString();
	}
}
