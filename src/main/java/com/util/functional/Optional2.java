package com.util.functional;

import com.rs.GameClient;

import java.io.Serializable;

/**
 * The package-private constructor keeps subclasses inside this package.
 */
public abstract class Optional2<T> implements Serializable {
	
	public static <T>Optional2<T> absent() {
		return Absent.instance();
	}
	
	public static <T>Optional2<T> of(T reference) {
		// Null references are rejected; use absent for no value.
		return new PresentOptional<T>(GameClient.checkNotNull(reference));
	}
	
	Optional2() {}

public abstract T or(T defaultValue);

}
