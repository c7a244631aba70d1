/*
 * Stores a width and height pair as a list node, and provides a script instruction that pops an
 * NPC hash, looks up that type and pushes its fill value.
 */
package com.game;

import com.rs.NpcType;
public final class Dimensions extends LinkedNode {
	Dimensions(int width, int height) {
		this.width = width * -1100183665;
		this.height = height * -197779873;
	}

	static final void pushDefinitionSize(ScriptState state) {
		try {
			NpcType camera = EntityLookup
					.lookupByHash(state.intStack[(state.intStackPointer -= -391880689)
							* 681479919]);
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1867913305
					* camera.fill;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abl.rj()");
		}
	}

	int width;
	int height;
}
