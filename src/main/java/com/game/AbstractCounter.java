/*
 * Abstract linked node holding an index, whose constructor always throws an Error.
 */
package com.game;

public abstract class AbstractCounter extends LinkedNode {

	int index;

	abstract int getIndex();

	AbstractCounter() throws Throwable {
		throw new Error();
	}
}
