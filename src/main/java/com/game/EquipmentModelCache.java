/*
 * Builds and caches combined equipment meshes. forKey hands out one shared instance per key from
 * containerCache. buildMesh resolves modelIds (optionally remapped by a stance definition) and
 * hashes them with computeHash into a key for the static modelCache. It only assembles,
 * transforms, recolors and creates a new mesh on a miss, or when the cached mesh lacks required
 * flags. readEquipmentSlots is a separate decoder that writes slot values read from a stream into
 * GameClient.slots.
 */
package com.game;

import com.rs.Model;

import com.game.LruCache;
import com.rs.GameClient;

public final class EquipmentModelCache extends LinkedNode {
	/**
	 * Mesh cache keyed by computeHash and shared by all instances; buildMesh null-checks it before
	 * every use, so setting it to null makes each call rebuild without caching.
	 */
	static LruCache modelCache = new LruCache(10);
	public static LongHashTable containerCache = new LongHashTable(32);
	public int[] modelIds = { -1 };
	static int cacheVersion;
	public int[] defaultIds = { 0 };
	static int loadCounter;

	public static EquipmentModelCache forKey(long key, boolean negative) {
		// The int literal sign-extends to 0xFFFFFFFF80000000 when widened, so this sets bit 31 and
		// the whole upper half; key 5 with negative true becomes 0xFFFFFFFF80000005, a negative
		// long.
		key |= negative ? -2147483648 : 0;

		EquipmentModelCache itemContainer;
		// Lookup-or-create: a miss stores a fresh instance so later calls with the same key share
		// it.
		if ((itemContainer = (EquipmentModelCache) containerCache.get(key)) == null) {
			itemContainer = new EquipmentModelCache();
			containerCache.put(itemContainer, key);
		}

		return itemContainer;
	}

	EquipmentModelCache() {
	}

	/**
	 * Returns null when any referenced model is not ready yet, so callers must retry on a later
	 * call; an animation's own required flags are added to the flags asked for.
	 */
	final MeshBuffer buildMesh(AbstractRenderer renderer, int flags, Animator animation, int stanceId, boolean female, AppearanceModel appearance) {
		try {
			MeshBuffer meshRasterizer = null;
			int requiredFlags = flags;
			EntityDefinition stance = null;

			if (-1 != stanceId) {
				stance = Definitions.definitionCache.getDefinition(stanceId);
			}

			int[] equipmentModels = modelIds;

			// Stance offsets pick which modelIds entry fills each slot, and out-of-range offsets
			// give -1; for modelIds {10, 20, 30} and offsets {2, -1} the list becomes {30, -1}.
			if (stance != null && stance.offsets != null) {

				equipmentModels = new int[stance.offsets.length];

				for (int i = 0; i < stance.offsets.length; i++) {
					int index;
					if ((index = stance.offsets[i]) >= 0 && index < modelIds.length) {
						equipmentModels[i] = modelIds[index];
					} else {
						equipmentModels[i] = -1;
					}
				}
			}

			if (animation != null) {
				requiredFlags |= animation.getRequiredFlags();
			}

			// The key covers the final model list, stance, palette and sex, so a change in any of
			// these selects a different cache entry; flags are checked separately below.
			long cacheKey = computeHash(equipmentModels, stanceId, appearance != null ? appearance.paletteIndices : null, female);

			if (modelCache != null) meshRasterizer = (MeshBuffer) modelCache.get(cacheKey);
			// A hit is reused only if it already carries every required flag; otherwise the mesh
			// is rebuilt with the union of old and new flags, so the replacement still serves
			// earlier callers.
			if (meshRasterizer == null || renderer.getMissingFlags(meshRasterizer.getFlags(), requiredFlags) != 0) {
				if (meshRasterizer != null) {
					requiredFlags = renderer.mergeFlags(requiredFlags, meshRasterizer.getFlags());
				}

				int renderFlags = requiredFlags;
				boolean missing = false;

				for (int i = 0; i < equipmentModels.length; i++) {
					if (equipmentModels[i] != -1) {
						// Every part is checked before any is built, so a partial mesh is never
						// assembled or cached.
						if (!GameState.sharedCache.getDefinition(equipmentModels[i], false).isChatHeadModelReady(female, null, (byte) -79))
							missing = true;
					}
				}

				if (missing) return null;

				Model[] models = new Model[equipmentModels.length];

				for (int i = 0; i < equipmentModels.length; i++) {
					if (equipmentModels[i] != -1) models[i] = GameState.sharedCache.getDefinition(equipmentModels[i], false).getChatHeadModel(female,
							null, i);
				}

				// Per-slot keyframe transforms rotate before translating, so the offset itself is
				// not rotated; all-zero triples are skipped.
				if (stance != null && stance.keyframeTransforms != null) {
					for (int slot = 0; slot < stance.keyframeTransforms.length; slot++) {
						if (stance.keyframeTransforms[slot] != null && null != models[slot]) {
							int translateX = stance.keyframeTransforms[slot][0];
							int translateY = stance.keyframeTransforms[slot][1];
							int translateZ = stance.keyframeTransforms[slot][2];
							int rotatePitch = stance.keyframeTransforms[slot][3];
							int rotateRoll = stance.keyframeTransforms[slot][4];
							int rotateYaw = stance.keyframeTransforms[slot][5];
							if (rotatePitch != 0 || rotateRoll != 0 || rotateYaw != 0) {
								models[slot].rotate(rotatePitch, rotateRoll, rotateYaw);
							}

							if (translateX != 0 || translateY != 0 || translateZ != 0) {
								models[slot].translate(translateX, translateY, translateZ);
							}
						}
					}
				}

				Model finishedModel;
				(finishedModel = new Model(models, models.length)).translate(1100, 0, 0);

				if (appearance != null) {
					// 16384 is added only for the mesh build when recoloring follows; the cache
					// entry below is tagged with requiredFlags, which lacks it.
					renderFlags |= 16384;
				}

				meshRasterizer = renderer.createMesh(finishedModel, renderFlags, cacheVersion * 1310831989, 66, 850);

				if (appearance != null) {
					// Each of the ten color groups maps remapTable entries to palette colors; a
					// palette index past that palette's length leaves the color unchanged.
					for (int recolorIndex = 0; recolorIndex < 10; recolorIndex++) {
						for (int j = 0; j < AppearanceModel.remapTable[recolorIndex].length; j++) {
							if (appearance.paletteIndices[recolorIndex] < GameClient.recolorPalettes[recolorIndex][j].length)
								meshRasterizer.recolor(AppearanceModel.remapTable[recolorIndex][j],
										GameClient.recolorPalettes[recolorIndex][j][appearance.paletteIndices[recolorIndex]]);
						}
					}
				}

				if (modelCache != null) {
					meshRasterizer.setFlags(requiredFlags);
					modelCache.put(meshRasterizer, cacheKey);
				}
			}

			if (animation == null) return meshRasterizer;

			// The animation is applied to a copy, so the shared cached mesh is not altered by
			// animation.
			MeshBuffer result = meshRasterizer.copy((byte) 1, requiredFlags, true);
			animation.apply(result, 0);

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aam.n()");
		}
	}

	// Table-driven hash of the models, stance, palette and sex, used as the cache key
	private static long computeHash(int[] models, int stanceId, int[] palette, boolean female) {
		try {
			long[] table = ByteStream.crcTable2;
			long hash;
			hash = (hash = 0xFFFFFFFFFFFFFFL ^ table[(int) ((0xFFFFFFFFFFFFFFFFL ^ stanceId >> 8) & 0xFFL)])
					>>> 8 ^ table[(int) ((hash ^ stanceId) & 0xFFL)];

			for (int i = 0; i < models.length; i++) {
				hash = (hash = (hash = (hash = hash >>> 8 ^ table[(int) ((hash ^ models[i] >> 24) & 0xFFL)])
						>>> 8 ^ table[(int) ((hash ^ models[i] >> 16) & 0xFFL)]) >>> 8
						^ table[(int) ((hash ^ models[i] >> 8) & 0xFFL)]) >>> 8
						^ table[(int) ((hash ^ models[i]) & 0xFFL)];
			}

			if (palette != null) {
				// The first ten palette entries are hashed, the ones recoloring reads, so the array
				// needs at least ten.
				for (int j = 0; j < 10; j++) {
					hash = hash >>> 8 ^ table[(int) ((hash ^ palette[j]) & 0xFFL)];
				}
			}

			return hash >>> 8
					^ table[(int) ((hash ^ (female
							? 1
							: 0)) & 0xFFL)];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aam.q()");
		}
	}

	static void readEquipmentSlots(ByteStream stream) {
		try {
			for (int i = 0; i < 1017276543 * GameClient.slotCount; i++) {
				int index = stream.readIndex();
				int value;
				// 65535 in the unsigned short encodes -1.
				if ((value = stream.readUnsignedShort()) == 65535) {
					value = -1;
				}

				// The value is still read for empty slots, so the stream stays aligned for the
				// next entry.
				if (null != GameClient.slots[index]) {
					GameClient.slots[index].flagsA = value * 2083476291;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aam.p()");
		}
	}
}
