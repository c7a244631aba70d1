/*
 * Holds two rectangles tied to a scene object, each kept as stored fields multiplied by constants
 * when read, and tests whether a point falls inside either one, edges included. It also carries a
 * static helper that pops an int array off a script's int stack.
 */
package com.game;

public final class DualRectBounds extends LinkedNode {

	SceneObject entityLink;
	int minX1;
	int maxY1;
	int maxX1;
	int minY1;
	int minX2;
	int maxX2;
	int maxY2;
	int minY2;

	final boolean inBounds(int x, int y) {
		try {
			if (x >= this.minX1 * -321418373 &&
					x <= -236078983 * maxX1 &&
					y >= 2086933977 * this.minY1 &&
					y <= -1810755143 * maxY1) {
				return true;
			} else if (this.minX2 * 1150354879 <= x && x <= 957695249 * maxX2
					&& -38089737 * minY2 <= y && maxY2 * -1024506197 >= y) {
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "aaj.a()");
		}
	}

	/** ItemDefinition's name for inBounds (the map element under the cursor). */
	final boolean isHit(int x, int y) {
		return this.inBounds(x, y);
	}

	DualRectBounds(SceneObject sceneObject) {
		minX1 = -1621269427;
		maxX1 = Integer.MIN_VALUE;
		minY1 = -447945321;
		maxY1 = Integer.MIN_VALUE;
		minX2 = 390993345;
		maxX2 = Integer.MIN_VALUE;
		minY2 = 1232771641;
		maxY2 = Integer.MIN_VALUE;
		this.entityLink = sceneObject;
	}

	public static final int[] readIntArray(String s, ScriptState runtimeState) {
		try {
			int[] array = null;
			// Only a descriptor ending in 'Y' takes an array; any other string, the empty one
			// included, returns null without touching the stack.
			if (s.length() > 0 && s.charAt(s.length() - 1) == 'Y') {
				int count = runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919];
				if (count > 0) {
					array = new int[count];

					// The count is popped first, and then the values are filled from the last
					// index down. The value on top of the stack therefore ends up last, so a count
					// of 3 fills indexes 2, 1 and 0 in that order.
					while (count-- > 0) {
						array[count] = runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919];
					}
				}
			}

			return array;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "aaj.kl()");
		}
	}
}
