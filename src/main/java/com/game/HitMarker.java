/*
 * Describes one hit-marker style: four optional sprite ids, layout, fade, opacity and colour
 * values, and a text template, filled in by HitMarkerLoader. The loader is also the owner whose
 * spriteCache and fallbackStore the sprite getters use. Each getter returns null for a negative
 * id. Otherwise it looks the sprite up in the owner's cache and, on a miss, runs loadSprites once
 * and looks again, so it can still return null while the archive entry is not ready. The static
 * methods are script handlers that read and write ScriptState stacks.
 */
package com.game;

public final class HitMarker {

	public final RectBase getSpriteBase(AbstractRenderer renderer) {
		try {
			if (spriteIdBase * 459224223 < 0) {
				return null;
			}
			RectBase sprite;
			if ((sprite = (RectBase) owner.spriteCache.get(spriteIdBase * 459224223)) == null) {
				// loadSprites fills every missing sprite of this marker, not only this one, so a
				// single miss can create several renderer sprites.
				loadSprites(renderer);
				sprite = (RectBase) owner.spriteCache.get(spriteIdBase * 459224223);
			}
			return sprite;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.p()");
		}
	}

	public final RectBase getSpriteFull(AbstractRenderer renderer) {
		try {
			if (spriteIdFull * -1362963983 < 0) {
				return null;
			}
			RectBase sprite;
			if ((sprite = (RectBase) owner.spriteCache.get(-1362963983 * spriteIdFull)) == null) {
				loadSprites(renderer);
				sprite = (RectBase) owner.spriteCache.get(-1362963983 * spriteIdFull);
			}
			return sprite;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.i()");
		}
	}

	public final RectBase getSpriteHit(AbstractRenderer renderer) {
		try {
			if (spriteIdHit * 1894403017 < 0) {
				return null;
			}
			RectBase sprite;
			if ((sprite = (RectBase) owner.spriteCache.get(spriteIdHit * 1894403017)) == null) {
				loadSprites(renderer);
				sprite = (RectBase) owner.spriteCache.get(1894403017 * spriteIdHit);
			}
			return sprite;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.k()");
		}
	}

	public final RectBase getSpriteMiss(AbstractRenderer renderer) {
		try {
			if (spriteIdMiss * 1896268847 < 0) {
				return null;
			}
			RectBase sprite;
			if ((sprite = (RectBase) owner.spriteCache.get(spriteIdMiss * 1896268847)) == null) {
				loadSprites(renderer);
				sprite = (RectBase) owner.spriteCache.get(1896268847 * spriteIdMiss);
			}
			return sprite;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.d()");
		}
	}

	/**
	 * For each id that is non-negative, not yet cached and whose archive entry is ready, this
	 * loads the first sprite of that entry, turns it into a renderer sprite and caches it under
	 * the id. Entries that are not ready are left for a later call.
	 */
	private void loadSprites(AbstractRenderer renderer) {
		try {
			Archive archive = owner.fallbackStore;
			if (spriteIdBase * 459224223 >= 0 && owner.spriteCache.get(459224223 * spriteIdBase) == null && archive.isArchiveReady(spriteIdBase * 459224223)) {
				Sprite sprite = Sprite.loadFirstSprite(archive, spriteIdBase * 459224223);
				// The cache belongs to the loader, so markers that name the same sprite id share
				// one cached sprite.
				owner.spriteCache.put(renderer.createSprite(sprite, true), spriteIdBase * 459224223);
			}
			if (spriteIdFull * -1362963983 >= 0 && owner.spriteCache.get(spriteIdFull * -1362963983) == null && archive.isArchiveReady(-1362963983 * spriteIdFull)) {
				Sprite sprite = Sprite.loadFirstSprite(archive, spriteIdFull * -1362963983);
				owner.spriteCache.put(renderer.createSprite(sprite, true), spriteIdFull * -1362963983);
			}
			if (spriteIdHit * 1894403017 >= 0 && owner.spriteCache.get(spriteIdHit * 1894403017) == null && archive.isArchiveReady(spriteIdHit * 1894403017)) {
				Sprite sprite = Sprite.loadFirstSprite(archive, spriteIdHit * 1894403017);
				owner.spriteCache.put(renderer.createSprite(sprite, true), spriteIdHit * 1894403017);
			}
			if (spriteIdMiss * 1896268847 >= 0 && owner.spriteCache.get(spriteIdMiss * 1896268847) == null && archive.isArchiveReady(spriteIdMiss * 1896268847)) {
				Sprite sprite = Sprite.loadFirstSprite(archive, 1896268847 * spriteIdMiss);
				owner.spriteCache.put(renderer.createSprite(sprite, true), 1896268847 * spriteIdMiss);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.u()");
		}
	}

	public int lifetime = 1438416545;

	public int width = 1671046513;

	public int fadeDuration = -2035813370;

	int spriteIdBase = -315680607;

	int spriteIdFull = 1006502127;

	int spriteIdHit = 1871987079;

	int spriteIdMiss = 818871601;

	public int offsetX = 0;

	public int anchorX = 0;

	public int textColour = -310090321;

	/**
	 * Stays empty unless opcode 8 set it, in which case expandTemplate returns an empty string.
	 */
	String template = "";

	public int opacity = -1936262373;

	public int offsetY = 0;

	/**
	 * Set by HitMarkerLoader right after construction. Every sprite method reads it, so a marker
	 * built any other way throws, wrapped.
	 */
	HitMarkerLoader owner;

	static int instanceCount;

	public final String expandTemplate(int n) {
		try {
			String s2;
			int p;

			// Replaces each "%1" from left to right with Startup.formatInt(n, false) until none is
			// left. For the template "%1 dmg" and n 12, the result is the formatted 12 followed by
			// " dmg". A template without "%1" comes back unchanged.
			for (s2 = template; (p = s2.indexOf("%1")) >= 0; s2 = s2.substring(0, p) + Startup.formatInt(n, false) + s2.substring(p + 2)) {
			}
			return s2;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.b()");
		}
	}

	static final void execDrawRect(ScriptState state) {
		try {
			state.intStackPointer -= -1175642067;
			// The three consecutive int stack entries from the moved pointer are passed in order
			// to setSelectedTarget.
			ClientUtils.setSelectedTarget(state.intStack[681479919 * state.intStackPointer], state.intStack[state.intStackPointer * 681479919 + 1], state.intStack[2 + state.intStackPointer * 681479919]);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.tg()");
		}
	}

	static void execLoadStat(ScriptState state) {
		try {
			// The definition id comes from the second int entry from the top and the index from
			// the top entry. The chosen objectValues entry goes to the object stack, then the int
			// pointer moves.
			state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = BufferedStreamReader.loader.getDefinition(state.intStack[state.intStackPointer * 681479919 - 2]).objectValues[state.intStack[state.intStackPointer * 681479919 - 1]];
			state.intStackPointer -= -783761378;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.h()");
		}
	}

	static boolean isValidKind(int kind) {
		// True only for kinds 1, 9, 15, 16 and 17. Every other value, negatives included, gives
		// false.
		if (kind == 1 || kind == 15 || kind == 17 || kind == 16 || 9 == kind) {
			return true;
		}
		return false;
	}

	static final void execPow(ScriptState state) {
		try {
			state.intStackPointer -= -783761378;
			int base = state.intStack[state.intStackPointer * 681479919];
			int root = state.intStack[681479919 * state.intStackPointer + 1];
			// A zero base gives 0 before the root is checked, so base 0 with root 0 also gives 0.
			if (base == 0) {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
				return;
			}
			// A zero root gives Integer.MAX_VALUE whatever the nonzero base.
			if (root == 0) {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Integer.MAX_VALUE;
				return;
			}
			// The result is the base raised to 1/root, truncated toward zero: base 16 and root 2
			// give 4. A negative base with a root such as 2 or 3 makes Math.pow return NaN, which
			// the cast turns into 0.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = (int) Math.pow(base, 1.0 / root);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "oy.zs()");
		}
	}

	HitMarker() {}
}
