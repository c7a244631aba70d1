package com.client.engine.cache;

import com.game.EntityLookup;
import com.game.ObjectRemover;
import com.rs.NpcType;

/**
 * Sets the sprite of an interface component by its hash (interface << 16 | component), as
 * NpcType.setWidgetSprite does for one interface; a missing component is left alone.
 */
public final class SpriteSetter {

	private SpriteSetter() {
	}

	public static void setSprite(int componentHash, int spriteId) {
		NpcType component;
		// A hash with no component does nothing; otherwise the sprite is set first, then the
		// component refreshed.
		if ((component = EntityLookup.lookupByHash(componentHash)) != null) {
			component.setSpriteId(spriteId);
			ObjectRemover.refresh(component);
		}
	}
}
