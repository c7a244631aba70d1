/*
 * Describes one sprite config entry built by SpriteLoader and turns it into renderer sprites.
 * hasSprite and createSprite both ask the owner's indexStore whether the sprite's group is ready.
 * createSprite stores each finished sprite in the owner's spriteNativeCache, keyed by sprite id,
 * rotation count, low-detail flag and renderer type. The static methods serve the script
 * interpreter, and setGamma rebuilds the shared RasterTexture gamma table.
 */
package com.game;

import com.rs.NpcType;

/**
 * Sprite metadata structure
 */
public final class SpriteInfo {

	SpriteLoader owner;
	public int xOffset;
	public int spriteId;
	public boolean lowDetail = false;

	public final boolean hasSprite() {
		try {
			return owner.indexStore.isGroupReady(spriteId * 1690480405);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ul.p()");
		}
	}

	public final RectBase createSprite(AbstractRenderer renderer, int rotations, boolean isLowDetail) {
		try {
			// Key layout: the sprite id sits in the low bits, rotations start at bit 16, 262144
			// (bit 18) marks a low-detail request, and the renderer type starts at bit 19. For
			// example, 2 rotations at low detail add 131072 | 262144. The whole expression is
			// computed as an int and only then widened to long.
			long cacheKey = spriteId * 1690480405
					| rotations << 16
					| (isLowDetail ? 262144 : 0)
					| renderer.typeId * 580915349 << 19;

			RectBase renderSprite = (RectBase) owner.spriteNativeCache.get(cacheKey);
			if (renderSprite != null) {
				return renderSprite;
			}
			// A group that is not ready yet returns null without caching anything, so a later call
			// tries again.
			if (!owner.indexStore.isGroupReady(spriteId * 1690480405)) {
				return null;
			}

			Sprite baseSprite = Sprite.loadSprite(owner.indexStore, spriteId * 1690480405, 0);

			// Offsets and padding are zeroed before any transform. The isLowDetail argument, not
			// the lowDetail field, decides the vertical flip, and rotate then runs once per
			// requested rotation.
			if (baseSprite != null) {
				baseSprite.offsetY = 0;
				baseSprite.paddingRight = 0;
				baseSprite.offsetX = 0;
				baseSprite.paddingBottom = 0;
				if (isLowDetail) {
					baseSprite.flipVertically();
				}
				for (int i = 0; i < rotations; i++) {
					baseSprite.rotate();
				}
			}

			// renderer.createSprite is called even when loadSprite returned null, and only a
			// non-null result is cached.
			renderSprite = renderer.createSprite(baseSprite, true);
			if (renderSprite != null) {
				owner.spriteNativeCache.put(renderSprite, cacheKey);
			}

			return renderSprite;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ul.b()");
		}
	}

	SpriteInfo() {
	}

	static final void pushHasObject(ScriptState state) {
		try {
			int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			if (Scene.widgetQueue1 != null) {
				LinkedNode obj = Scene.widgetQueue1.lookup(id);
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = obj != null ? 1 : 0;
			} else {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ul.aeo()");
		}
	}

	static final void setFlagLevel(ScriptState state) {
		try {
			int level = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			// Only levels 1 and 2 are accepted. Both settings receive the same value before the
			// state is saved; any other value is dropped and nothing is pushed.
			if (level > 0 && level <= 2) {
				Interface proxy;
				proxy = Client.localPlayerState;
				proxy.setValue(proxy.levelSetting, level);
				proxy = Client.localPlayerState;
				proxy.setValue(proxy.levelMirrorSetting, level);
				WorldUpdater.saveState();
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ul.afu()");
		}
	}

	static void setGamma(double gamma) {
		try {
			if (RasterTexture.gamma != gamma) {
				// Entry i becomes (i/255)^gamma * 255, truncated and capped at 255. With gamma 2.0
				// and i = 128, 0.502^2 * 255 ≈ 64.25, so the entry is 64. The table is rebuilt
				// only when gamma changes, and the new gamma is stored after the loop.
				for (int i = 0; i < 256; ++i) {
					double normalized = (double) i / 255.0D;
					int valRaised = (int) (Math.pow(normalized, gamma) * 255.0D);
					RasterTexture.gammaTable[i] = valRaised > 255 ? 255 : valRaised;
				}

				RasterTexture.gamma = gamma;
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ul.i()");
		}
	}

	static final void pushVarString(ScriptState state) {
		try {
			NpcType npc = EntityLookup.get(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			// The entity id is taken first and the option index second, so a script pushes the
			// index before the id. The index is 1-based, hence the decrement. A missing array, an
			// index past the end or a null entry pushes an empty string.
			int idx = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			--idx;
			if (npc.optionTexts == null || idx >= npc.optionTexts.length || npc.optionTexts[idx] == null) {
				state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = "";
			} else {
				state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = npc.optionTexts[idx];
			}

		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ul.sg()");
		}
	}
}
