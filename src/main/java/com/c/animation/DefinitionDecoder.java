/*
 * Contract for filling a definition object from a byte reader; the default decode leaves both
 * untouched.
 */
package com.c.animation;

import com.c.io.ByteReader;

public interface DefinitionDecoder<T> {
	
	default void decode(ByteReader stream, T definition) {}

}
