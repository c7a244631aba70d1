/*
 * Builds renderable character meshes from an appearance made of per-slot kit and item ids,
 * optional per-slot chat head overrides, ten palette indices, a gender flag, a stance id and an
 * optional NPC transform id. setAppearance and setItemSlot change that state and then run
 * computeHash, which folds all of it into one 64-bit key. buildModel, buildModelFromThreeKits and
 * buildAnimatedModel look meshes up by key in two shared static LRU caches, and on a miss they
 * merge the slot models, recolor them and cache the result. When a needed model is still loading
 * they return null; buildAnimatedModel first tries the last mesh it built. resetStanceState is a
 * separate static routine on network and game state.
 */
package com.game;

import com.rs.Model;

import com.a.a.cache.IteratorUtil;
import com.game.LruCache;
import com.game.Animator;
import com.rs.GameClient;
import com.util.functional.Splitter;

public final class AppearanceModel
{

	/**
	 * Mesh cache for buildAnimatedModel, keyed by the appearance hash with any sequence slot
	 * overrides XORed in; it is shared by every instance, so each access is synchronized on it.
	 */
	public static LruCache	modelCache		= new LruCache(260);

	/**
	 * Per-slot overrides parallel to slotIds; each entry carries male and female model lists,
	 * recolors and retextures that feed both the hash and the item model loaders.
	 */
	private IteratorUtil[]	chatHeads;

	/**
	 * Key written by computeHash and read by the builders; it is only valid after slotIds and
	 * paletteIndices have been set.
	 */
	private long			hashKey;

	/**
	 * One palette choice per color group; computeHash and the recolor loops read indices 0 to 9,
	 * so the array needs at least ten entries.
	 */
	public int[]			paletteIndices;

	private int				stanceId;

	/**
	 * Both builders compare the decoded value against -1; any other value makes them return the
	 * NPC definition's mesh and ignore the slots.
	 */
	public int				transformId		= 993979383;

	public boolean			female;

	/**
	 * One entry per body slot: 0 is empty, bit 30 marks an item id, bit 31 a kit id, and the low
	 * 30 bits hold the id; a value with both bits set goes down the item path.
	 */
	int[]					slotIds;

	/**
	 * Cache key of the last mesh buildAnimatedModel built and stored; used as a fallback while new
	 * parts are loading.
	 */
	private long			lastCacheKey;

	/**
	 * Ten groups of source colors; entry [g][p] is replaced by
	 * GameClient.recolorPalettes[g][p][paletteIndices[g]].
	 */
	public static short[][]	remapTable;

	/**
	 * Small cache shared by buildModel (hash keys) and buildModelFromThreeKits (packed kit ids).
	 */
	public static LruCache	smallModelCache	= new LruCache(5);

	/**
	 * Maps setItemSlot's slot numbers 0 to 7 onto slotIds positions; for example slot 2 writes
	 * slotIds[4].
	 */
	private static int[]	slotIndexMap	= { 8, 11, 4, 6, 9, 7, 10, 0 };

	/**
	 * Passed, decoded, as the third argument to every renderer.createMesh call here.
	 */
	static int				lightSeed;

	/**
	 * Stores a kit in a slot only if kitManager knows it; an unknown kit leaves the slot and hash
	 * unchanged. Example: slot 2 with kit 5 sets slotIds[4] to 0x80000005, the kit flag plus the
	 * id. slotIds must already be set by setAppearance, and a slot outside 0 to 7 throws, wrapped
	 * by ErrorWrapper.
	 */
	public final void setItemSlot(int slot, int itemId, KitManager kitManager)
	
	{
		try
		{
			int index = slotIndexMap[slot];

			if (kitManager.getKit(itemId) != null)
			{
				slotIds[index] = 0x80000000 | itemId;

				// The hash must follow every slot change, or the builders would keep returning the
				// mesh cached for the old appearance.
				computeHash();
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "pf.f(" + ')');
		}
	}

	/** KitManager's name for computeHash (after it fills a slot). */
	public final void update()
	{
		computeHash();
	}

	/** The stance (render animation) id the appearance was set with; -1 when none. */
	public final int getRenderId()
	{
		return stanceId * 767962207;
	}

	/**
	 * Resets the key to a fixed seed and then folds in bytes one at a time: each step shifts the
	 * key right by 8 and XORs in the table entry picked by the low byte of key XOR input. Order
	 * matters, since the same values in a different order give a different key, and any field the
	 * builders use must be folded in here or two appearances would share a cached mesh.
	 */
	public final void computeHash()
	
	{
		try
		{
			hashKey = -1662367026201571203L;
			long[] crc = ByteStream.crcTable2;
			// The stance id adds two bytes, high (bits 8 to 15) then low; higher bits of the
			// stance do not reach the key.
			hashKey = 1662367026201571203L * (hashKey * 5093099708756449067L >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) (stanceId * 767962207) >> 8) & 255L)]);
			hashKey = 1662367026201571203L * (5093099708756449067L * hashKey >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) (stanceId * 767962207)) & 255L)]);

			// Each slot value adds four bytes, most significant first, so the item and kit flag
			// bits are covered as well as the id.
			for (int slotPos = 0; slotPos < slotIds.length; ++slotPos)
			{
				hashKey = (hashKey * 5093099708756449067L >>> 8 ^ crc[(int) ((5093099708756449067L * hashKey ^ (long) (slotIds[slotPos] >> 24)) & 255L)]) * 1662367026201571203L;
				hashKey = 1662367026201571203L * (5093099708756449067L * hashKey >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) (slotIds[slotPos] >> 16)) & 255L)]);
				hashKey = (5093099708756449067L * hashKey >>> 8 ^ crc[(int) ((5093099708756449067L * hashKey ^ (long) (slotIds[slotPos] >> 8)) & 255L)]) * 1662367026201571203L;
				hashKey = (hashKey * 5093099708756449067L >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) slotIds[slotPos]) & 255L)]) * 1662367026201571203L;
			}

			// For chat head overrides only the lists for the current gender count; each model id,
			// head model id, recolor and retexture adds its low two bytes. Null entries and null
			// lists are skipped.
			if (null != chatHeads)
			{
				for (int arrayPos = 0; arrayPos < chatHeads.length; ++arrayPos)
				{
					if (null != chatHeads[arrayPos])
					{
						int[] models;
						int[] headModels;

						if (female)
						{
							models = chatHeads[arrayPos].femaleModels;
							headModels = chatHeads[arrayPos].femaleHeadModels;
						}
						else
						{
							models = chatHeads[arrayPos].maleModels;
							headModels = chatHeads[arrayPos].maleHeadModels;
						}

						int i;

						if (null != models)
						{
							for (i = 0; i < models.length; ++i)
							{
								hashKey = (hashKey * 5093099708756449067L >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) (models[i] >> 8)) & 255L)]) * 1662367026201571203L;
								hashKey = (hashKey * 5093099708756449067L >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) models[i]) & 255L)]) * 1662367026201571203L;
							}
						}

						if (null != headModels)
						{
							for (i = 0; i < headModels.length; ++i)
							{
								hashKey = 1662367026201571203L * (5093099708756449067L * hashKey >>> 8 ^ crc[(int) ((5093099708756449067L * hashKey ^ (long) (headModels[i] >> 8)) & 255L)]);
								hashKey = (5093099708756449067L * hashKey >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) headModels[i]) & 255L)]) * 1662367026201571203L;
							}
						}

						if (null != chatHeads[arrayPos].recolors)
						{
							for (i = 0; i < chatHeads[arrayPos].recolors.length; ++i)
							{
								hashKey = 1662367026201571203L * (hashKey * 5093099708756449067L >>> 8 ^ crc[(int) ((5093099708756449067L * hashKey ^ (long) (chatHeads[arrayPos].recolors[i] >> 8)) & 255L)]);
								hashKey = 1662367026201571203L * (5093099708756449067L * hashKey >>> 8 ^ crc[(int) ((5093099708756449067L * hashKey ^ (long) chatHeads[arrayPos].recolors[i]) & 255L)]);
							}
						}

						if (null != chatHeads[arrayPos].retextures)
						{
							for (i = 0; i < chatHeads[arrayPos].retextures.length; ++i)
							{
								hashKey = 1662367026201571203L * (5093099708756449067L * hashKey >>> 8 ^ crc[(int) ((5093099708756449067L * hashKey ^ (long) (chatHeads[arrayPos].retextures[i] >> 8)) & 255L)]);
								hashKey = 1662367026201571203L * (5093099708756449067L * hashKey >>> 8 ^ crc[(int) ((5093099708756449067L * hashKey ^ (long) chatHeads[arrayPos].retextures[i]) & 255L)]);
							}
						}
					}
				}
			}

			// Only the low byte of each of the first ten palette indices enters the key, so
			// indices 3 and 259 hash the same.
			for (int i = 0; i < 10; ++i)
			{
				hashKey = 1662367026201571203L * (hashKey * 5093099708756449067L >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) paletteIndices[i]) & 255L)]);
			}

			// Gender goes in last, so male and female versions of the same slots get different
			// keys.
			hashKey = (hashKey * 5093099708756449067L >>> 8 ^ crc[(int) ((hashKey * 5093099708756449067L ^ (long) (female ? 1 : 0)) & 255L)]) * 1662367026201571203L;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "pf.k(" + ')');
		}
	}

	// Builds the model from the equipped items and kits; when a transform NPC
	// is set, that NPC's model is built instead.
	public final MeshBuffer buildModel(AbstractRenderer renderer, int flags, KitManager kitManager, NpcDefinitionCache npcCache, ItemDefinitionLoader itemLoader, Splitter.RenderListener renderListener, Animator animationEffect)
	{
		try
		{
			// An active transform bypasses the slot cache entirely; the NPC definition builds its
			// own mesh.
			if (-1 != transformId * 164936249)
			{
				return npcCache.loadNpcDefinition(transformId * 164936249).getAltMesh(renderer, flags, renderListener, animationEffect, null);
			}
			else
			{
				if (null != animationEffect)
				{
					flags |= animationEffect.getRequiredFlags();
				}

				long cacheKey = hashKey * 5093099708756449067L;

				MeshBuffer meshBuffer;

				synchronized (smallModelCache)
				{
					meshBuffer = (MeshBuffer) smallModelCache.get(cacheKey);
				}

				// A cached mesh is reused only when it already has every flag this call asks for;
				// otherwise it is rebuilt.
				if (meshBuffer == null || renderer.getMissingFlags(meshBuffer.getFlags(), flags) != 0)
				{

					if (meshBuffer != null)
					{
						// The rebuilt mesh gets the union of old and new flags, so callers that
						// asked for the earlier flags can still reuse it.
						flags = renderer.mergeFlags(flags, meshBuffer.getFlags());
					}

					int meshFlags = flags;
					boolean notReady = false;

					// First pass only checks that every kit or item model is loaded; if any is
					// not, nothing is built and the method returns null, so the caller has to ask
					// again later. Slots holding 0 are skipped.
					for (int slotId = 0; slotId < slotIds.length; ++slotId)
					{
						int itemId = slotIds[slotId];
						IteratorUtil chatHead = null;

						if ((itemId & 0x40000000) != 0)
						{
							if (null != this.chatHeads && null != this.chatHeads[slotId])
							{
								chatHead = this.chatHeads[slotId];
							}

							if (!itemLoader.loadItemDefinition(itemId & 0x3fffffff, false).isChatHeadIconReady(female, chatHead, (byte) 0))
							{
								notReady = true;
							}
						}
						else if ((itemId & Integer.MIN_VALUE) != 0 && !kitManager.getKit(itemId & 0x3fffffff).isModelReady())
						{
							notReady = true;
						}
					}

					if (notReady)
					{
						return null;
					}
					else
					{
						// Second pass collects the loaded models densely, so empty slots and null
						// item models leave no gaps; modelCount is the number actually filled.
						Model[] models = new Model[slotIds.length];
						int modelCount = 0;

						for (int slotId = 0; slotId < slotIds.length; ++slotId)
						{
							int itemId = slotIds[slotId];
							IteratorUtil chatHead = null;

							Model model;
							if (0 != (itemId & 0x40000000))
							{
								if (null != this.chatHeads && null != this.chatHeads[slotId])
								{
									chatHead = this.chatHeads[slotId];
								}

								if ((model = itemLoader.loadItemDefinition(itemId & 0x3fffffff, false).getChatHeadIconModel(female, chatHead, 327827223)) != null)
								{
									models[modelCount++] = model;
								}
							}
							else if ((itemId & Integer.MIN_VALUE) != 0)
							{
								model = kitManager.getKit(itemId & 0x3fffffff).getModel();
								models[modelCount++] = model;
							}
						}

						Model model = new Model(models, modelCount);
						// Bit 16384 is passed to createMesh but not kept in the flags stored on
						// the mesh by setFlags below.
						meshFlags |= 16384;
						meshBuffer = renderer.createMesh(model, meshFlags, 1931277641 * lightSeed, 64, 768);

						// For each of the ten color groups, every source color is swapped for the
						// chosen palette entry; a palette index past the end of that color's
						// palette leaves the color as it is.
						for (int colorGroup = 0; colorGroup < 10; ++colorGroup)
						{
							for (int colorPos = 0; colorPos < remapTable[colorGroup].length; ++colorPos)
							{
								if (paletteIndices[colorGroup] < GameClient.recolorPalettes[colorGroup][colorPos].length)
								{
									meshBuffer.recolor(remapTable[colorGroup][colorPos], GameClient.recolorPalettes[colorGroup][colorPos][paletteIndices[colorGroup]]);
								}
							}
						}

						meshBuffer.setFlags(flags);

						synchronized (smallModelCache)
						{
							// The key is recomputed from hashKey rather than taken from cacheKey;
							// both hold the same value here.
							smallModelCache.put(meshBuffer, hashKey * 5093099708756449067L);
						}
					}
				}

				if (animationEffect == null)
				{
					return meshBuffer;
				}
				else
				{
					// The effect is applied to the mesh returned by copy, not to the instance held
					// in the cache.
					MeshBuffer derivedMesh = meshBuffer.copy((byte) 4, flags, true);
					animationEffect.apply(derivedMesh, 0);
					return derivedMesh;
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "pf.u(" + ')');
		}
	}

	// Builds a model from three kits, cached under a key made of the three kit ids.
	public final MeshBuffer buildModelFromThreeKits(AbstractRenderer renderer, int flags, KitManager kitManager, Animator animationEffect, int kitId0, int kitId1, int kitId2)
	{
		try
		{
			if (null != animationEffect)
			{
				flags |= animationEffect.getRequiredFlags();
			}

			// Packs three kit ids, so ids 1, 2 and 3 give 0x0000000300020001. kitId1 << 16 is
			// int arithmetic, so ids over 16 bits, or a negative kitId0, overlap the other
			// fields. These keys share smallModelCache with the hash keys from buildModel.
			long cacheKey = (long) kitId2 << 32 | kitId1 << 16 | kitId0;

			MeshBuffer meshBuffer;

			synchronized (smallModelCache)
			{
				meshBuffer = (MeshBuffer) smallModelCache.get(cacheKey);
			}

			// Same reuse rule as buildModel: rebuild only on a miss or when the cached mesh lacks
			// requested flags, merging flags in that case.
			if (meshBuffer == null || renderer.getMissingFlags(meshBuffer.getFlags(), flags) != 0)
			{
				if (meshBuffer != null)
				{
					flags = renderer.mergeFlags(flags, meshBuffer.getFlags());
				}

				int meshFlags = flags;
				Model[] modelArray = new Model[3];

				// All three kits must be loaded before the model can be built.
				if (kitManager.getKit(kitId0).isModelReady() && kitManager.getKit(kitId1).isModelReady() && kitManager.getKit(kitId2).isModelReady())
				{
					modelArray[0] = kitManager.getKit(kitId0).getModel();
					modelArray[1] = kitManager.getKit(kitId1).getModel();
					modelArray[2] = kitManager.getKit(kitId2).getModel();
					Model mergedModel = new Model(modelArray, 3);
					meshFlags |= 16384;
					meshBuffer = renderer.createMesh(mergedModel, meshFlags, 1931277641 * lightSeed, 64, 768);

					// Recoloring uses this instance's paletteIndices, though the cache key holds
					// only the kit ids, so the first caller's colors stay with that key.
					for (int colorGroup = 0; colorGroup < 10; ++colorGroup)
					{
						for (int colorPos = 0; colorPos < remapTable[colorGroup].length; ++colorPos)
						{
							if (paletteIndices[colorGroup] < GameClient.recolorPalettes[colorGroup][colorPos].length)
							{
								meshBuffer.recolor(remapTable[colorGroup][colorPos], GameClient.recolorPalettes[colorGroup][colorPos][paletteIndices[colorGroup]]);
							}
						}
					}

					meshBuffer.setFlags(flags);

					synchronized (smallModelCache)
					{
						smallModelCache.put(meshBuffer, cacheKey);
					}
				}
				else
				{
					return null;
				}
			}

			if (null == animationEffect)
			{
				return meshBuffer;
			}
			else
			{
				meshBuffer = meshBuffer.copy((byte) 4, flags, true);
				animationEffect.apply(meshBuffer, 0);
				return meshBuffer;
			}

		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "pf.x(" + ')');
		}
	}

	/**
	 * Builds the full posed and animated body. It starts from the hash key and, when the primary
	 * sequence overrides slots, works on a copy of slotIds with the changed values XORed into the
	 * key. It gathers flags from every effect, looks up modelCache, checks readiness and otherwise
	 * places each slot model at its own index, applies stance scale and offsets, merges, recolors
	 * and caches. The result is a copy that frame rotations, stance transforms and sequences are
	 * applied to.
	 */
	public final MeshBuffer buildAnimatedModel(AbstractRenderer renderer, int flags, DefinitionCache2 stanceLoader, KitManager kitManager, NpcDefinitionCache npcCache, ItemDefinitionLoader itemLoader, Splitter.RenderListener renderListener, Animator animationEffect1, Animator animationEffect2, Animator[] animationEffects, int[] frameIndices, int transitionStart, ConfigDecoder configDecoder, int strictLevel)
	{
		try
		{
			if (-1 != transformId * 164936249)
			{
				return npcCache.loadNpcDefinition(transformId * 164936249).getStanceMesh(renderer, flags, stanceLoader, renderListener, animationEffect1, animationEffect2, animationEffects, frameIndices, transitionStart, null);
			}
			else
			{
				int resultFlags = flags;
				long cacheKey = hashKey * 5093099708756449067L;
				int[] slotIds = this.slotIds;
				boolean primaryOverridden = false;
				boolean secondaryOverridden = false;

				SeqDefinition seqDef;

				// Slot overrides come only from animationEffect1's sequence; a negative
				// slotPrimary or slotSecondary means no override for that half.
				if (animationEffect1 != null && (seqDef = animationEffect1.getSequence()) != null && (seqDef.slotPrimary * 609841829 >= 0 || seqDef.slotSecondary * 1548903495 >= 0))
				{
					// The copy keeps this.slotIds untouched, so the override only lasts for this
					// call.
					slotIds = new int[this.slotIds.length];

					for (int slotId = 0; slotId < slotIds.length; ++slotId)
					{
						slotIds[slotId] = this.slotIds[slotId];
					}

					// The primary override needs a target slot from configDecoder.scale; 65535
					// empties that slot and its linked entries, any other value places that item
					// id there and empties the linked ones.
					if (seqDef.slotPrimary * 609841829 >= 0 && -1 != configDecoder.scale * -817429509)
					{
						primaryOverridden = true;

						if (65535 == seqDef.slotPrimary * 609841829)
						{
							slotIds[configDecoder.scale * -817429509] = 0;

							for (int i = 0; i < configDecoder.entries.length; ++i)
							{
								slotIds[configDecoder.entries[i]] = 0;
							}

							// Emptied slots flip the whole high half of the key; a placed item
							// XORs its slot value into the high half instead, so each override
							// gets its own cache entry.
							cacheKey ^= 0xFFFFFFFF00000000L;
						}
						else
						{
							slotIds[configDecoder.scale * -817429509] = 1073741824 | 609841829 * seqDef.slotPrimary;

							for (int i = 0; i < configDecoder.entries.length; ++i)
							{
								slotIds[configDecoder.entries[i]] = 0;
							}

							cacheKey ^= (long) slotIds[configDecoder.scale * -817429509] << 32;
						}
					}

					// The secondary override works the same way on configDecoder.offset and
					// extraIndices, but changes the low 32 bits of the key.
					if (1548903495 * seqDef.slotSecondary >= 0 && -1 != configDecoder.offset * -2126257265)
					{
						secondaryOverridden = true;

						if (seqDef.slotSecondary * 1548903495 == 65535)
						{
							slotIds[configDecoder.offset * -2126257265] = 0;

							for (int i = 0; i < configDecoder.extraIndices.length; ++i)
							{
								slotIds[configDecoder.extraIndices[i]] = 0;
							}

							cacheKey ^= 4294967295L;
						}
						else
						{
							slotIds[configDecoder.offset * -2126257265] = 1073741824 | 1548903495 * seqDef.slotSecondary;

							for (int i = 0; i < configDecoder.extraIndices.length; ++i)
							{
								slotIds[configDecoder.extraIndices[i]] = 0;
							}

							cacheKey ^= (long) slotIds[-2126257265 * configDecoder.offset];
						}
					}
				}

				boolean hasEffect = false;
				int effectCount = null != animationEffects ? animationEffects.length : 0;

				for (int i = 0; i < effectCount; ++i)
				{
					if (null != animationEffects[i])
					{
						resultFlags |= animationEffects[i].getRequiredFlags();
						hasEffect = true;
					}
				}

				if (null != animationEffect1)
				{
					resultFlags |= animationEffect1.getRequiredFlags();
					hasEffect = true;
				}

				if (null != animationEffect2)
				{
					resultFlags |= animationEffect2.getRequiredFlags();
					hasEffect = true;
				}

				boolean hasFrameIndices = false;

				// Any frame index other than -1 adds flag 32 and turns on the per-slot rotation
				// step below.
				if (frameIndices != null)
				{
					for (int i = 0; i < frameIndices.length; ++i)
					{
						if (frameIndices[i] != -1)
						{
							resultFlags |= 32;
							hasFrameIndices = true;
						}
					}
				}

				MeshBuffer meshBuffer;

				synchronized (modelCache)
				{
					meshBuffer = (MeshBuffer) modelCache.get(cacheKey);
				}

				EntityDefinition stance = null;

				// A stance id of -1 means no stance, so no keyframe offsets or transforms are
				// used.
				if (stanceId * 767962207 != -1)
				{
					stance = stanceLoader.getDefinition(stanceId * 767962207);
				}

				if (meshBuffer == null || renderer.getMissingFlags(meshBuffer.getFlags(), resultFlags) != 0)
				{
					if (meshBuffer != null)
					{
						resultFlags = renderer.mergeFlags(resultFlags, meshBuffer.getFlags());
					}

					int meshFlags = resultFlags;
					boolean notReady = false;

					for (int slotId = 0; slotId < slotIds.length; ++slotId)
					{
						int itemId = slotIds[slotId];
						IteratorUtil chatHead = null;
						boolean slotOverridden = false;

						// Overridden slots and their linked slots ignore the chat head overrides,
						// since the item placed by the sequence replaces what was there.
						if (primaryOverridden)
						{
							if (-817429509 * configDecoder.scale == slotId)
							{
								slotOverridden = true;
							}
							else
							{

								for (int i = 0; i < configDecoder.entries.length; ++i)
								{
									if (configDecoder.entries[i] == slotId)
									{
										slotOverridden = true;
										break;
									}
								}
							}
						}

						if (secondaryOverridden)
						{
							if (slotId == -2126257265 * configDecoder.offset)
							{
								slotOverridden = true;
							}
							else
							{

								for (int i = 0; i < configDecoder.extraIndices.length; ++i)
								{
									if (configDecoder.extraIndices[i] == slotId)
									{
										slotOverridden = true;
										break;
									}
								}
							}
						}

						if ((itemId & 0x40000000) != 0)
						{
							if (!slotOverridden && null != chatHeads && null != chatHeads[slotId])
							{
								chatHead = chatHeads[slotId];
							}

							if (!itemLoader.loadItemDefinition(itemId & 0x3fffffff, false).isChatHeadModelReady(female, chatHead, (byte) -1))
							{
								notReady = true;
							}
						}
						else if ((itemId & Integer.MIN_VALUE) != 0 && !kitManager.getKit(itemId & 0x3fffffff).isAltModelReady())
						{
							notReady = true;
						}
					}

					if (notReady)
					{
						// Fall back to the last model built for this appearance.
						if (-1L != 4366628042331861927L * lastCacheKey)
						{
							synchronized (modelCache)
							{
								meshBuffer = (MeshBuffer) modelCache.get(4366628042331861927L * lastCacheKey);
							}
						}

						if (meshBuffer == null || renderer.getMissingFlags(meshBuffer.getFlags(), resultFlags) != 0)
						{
							return null;
						}
					}
					else
					{
						// Unlike buildModel, models stay at their slot index with nulls kept, so
						// stance.keyframeTransforms[i] and the 1 << i masks line up with slot i.
						Model[] models = new Model[slotIds.length];

						for (int slotId = 0; slotId < slotIds.length; ++slotId)
						{
							int itemId = slotIds[slotId];
							IteratorUtil chatHead = null;
							// Same test as the inline loops in the readiness pass, written through
							// isLinkedSlot.
							boolean slotOverridden = primaryOverridden && isLinkedSlot(slotId, -817429509 * configDecoder.scale, configDecoder.entries) || secondaryOverridden && isLinkedSlot(slotId, -2126257265 * configDecoder.offset, configDecoder.extraIndices);
							Model model;

							if (0 != (itemId & 0x40000000))
							{
								if (!slotOverridden && null != chatHeads && null != chatHeads[slotId])
								{
									chatHead = chatHeads[slotId];
								}

								if ((model = itemLoader.loadItemDefinition(itemId & 0x3fffffff, false).getChatHeadModel(female, chatHead, slotId)) != null)
								{
									models[slotId] = model;
								}
							}
							else
							{
								if ((itemId & Integer.MIN_VALUE) != 0 && (model = kitManager.getKit(itemId & 0x3fffffff).getModelAlt()) != null)
								{
									models[slotId] = model;
								}
							}
						}

						if (stance != null && stance.keyframeTransforms != null)
						{
							// Keyframe entry i applies to slot i. The scale values are shifted
							// left by 3, so a stored 16 becomes 128, and scaling runs before
							// translation. A null entry or all-zero values leave the model
							// unchanged.
							for (int i = 0; i < stance.keyframeTransforms.length; ++i)
							{
								if (models[i] == null)
								{
									if (strictLevel <= -992714828)
									{
										throw new IllegalStateException();
									}
								}
								else
								{
									int translateX = 0;
									int translateY = 0;
									int translateZ = 0;
									int scaleX = 0;
									int scaleY = 0;
									int scaleZ = 0;

									if (null != stance.keyframeTransforms[i])
									{
										translateX = stance.keyframeTransforms[i][0];
										translateY = stance.keyframeTransforms[i][1];
										translateZ = stance.keyframeTransforms[i][2];
										scaleX = stance.keyframeTransforms[i][3] << 3;
										scaleY = stance.keyframeTransforms[i][4] << 3;
										scaleZ = stance.keyframeTransforms[i][5] << 3;
									}

									if (scaleX != 0 || scaleY != 0 || scaleZ != 0)
									{
										models[i].scale(scaleX, scaleY, scaleZ);
									}

									if (translateX != 0 || translateY != 0 || translateZ != 0)
									{
										models[i].translate(translateX, translateY, translateZ);
									}
								}
							}
						}
						Model model = new Model(models, models.length);
						// The merged body is lifted by 28 units on Y before the mesh is made, and
						// createMesh gets 850 here against 768 in the other builders.
						model.translate(0, -28, 0);
						meshFlags |= 16384;
						meshBuffer = renderer.createMesh(model, meshFlags, 1931277641 * lightSeed, 64, 850);

						for (int paletteGroup = 0; paletteGroup < 10; ++paletteGroup)
						{
							for (int colorPos = 0; colorPos < remapTable[paletteGroup].length; ++colorPos)
							{
								if (paletteIndices[paletteGroup] < GameClient.recolorPalettes[paletteGroup][colorPos].length)
								{
									meshBuffer.recolor(remapTable[paletteGroup][colorPos], GameClient.recolorPalettes[paletteGroup][colorPos][paletteIndices[paletteGroup]]);
								}
							}
						}

						meshBuffer.setFlags(resultFlags);

						synchronized (modelCache)
						{
							modelCache.put(meshBuffer, cacheKey);
						}

						// Stored so a later call whose parts are still loading can show this mesh
						// instead of nothing.
						lastCacheKey = cacheKey * -2813682692256545769L;
					}
				}

				// Every path returns a copy, even when nothing is animated, so the steps below
				// never run on the cached instance itself.
				meshBuffer = meshBuffer.copy((byte) 4, resultFlags, true);
				if (!hasEffect && !hasFrameIndices)
				{
					return meshBuffer;
				}
				else
				{
					Matrix44[] transforms = null;

					if (stance != null)
					{
						transforms = stance.buildTransforms((byte) 92);
					}

					// transforms must have at least as many entries as frameIndices, since both
					// are indexed by slot. Each slot's stance transform is applied with true
					// before its rotation and with false after it, and the bit 1 << i picks slot
					// i.
					if (hasFrameIndices && null != transforms)
					{
						for (int i = 0; i < frameIndices.length; ++i)
						{
							if (null != transforms[i])
							{
								meshBuffer.applyTransform(transforms[i], 1 << i, true);
							}
						}
					}

					int mask = 1;

					// Effect i is applied through bit 1 << i, so the first effect gets mask 1, the
					// second 2 and so on.
					for (int slotId = 0; slotId < effectCount; mask <<= 1)
					{
						if (null != animationEffects[slotId])
						{
							animationEffects[slotId].apply(meshBuffer, mask);
						}

						++slotId;
					}

					if (hasFrameIndices)
					{
						for (int slotId = 0; slotId < frameIndices.length; ++slotId)
						{
							if (-1 == frameIndices[slotId])
							{
								if (strictLevel <= -992714828)
								{
									throw new IllegalStateException();
								}
							}
							else
							{
								// Angle is the frame index minus transitionStart, wrapped to 0 to
								// 16383; for example 100 minus 200 gives 16284. It becomes a
								// rotation about the Y axis for that slot only.
								int angle = frameIndices[slotId] - transitionStart & 16383;
								Matrix44 rotMatrix = new Matrix44();
								rotMatrix.setRotation(0.0F, 1.0F, 0.0F, TrigConstants.toRadians(angle));
								meshBuffer.applyTransform(rotMatrix, 1 << slotId, false);
							}
						}
					}

					if (hasFrameIndices && null != transforms)
					{
						for (int slotId = 0; slotId < frameIndices.length; ++slotId)
						{
							if (null != transforms[slotId])
							{
								meshBuffer.applyTransform(transforms[slotId], 1 << slotId, false);
							}
						}
					}

					// With both sequences present they are blended in one call; otherwise
					// whichever is present is applied to the whole mesh with mask 0.
					if (animationEffect1 != null && animationEffect2 != null)
					{
						FloorItemLocator.blendSequences(meshBuffer, animationEffect1, animationEffect2);
					}
					else if (animationEffect1 != null)
					{
						animationEffect1.apply(meshBuffer, 0);
					}
					else if (animationEffect2 != null)
					{
						animationEffect2.apply(meshBuffer, 0);
					}

					return meshBuffer;
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "pf.d(" + ')');
		}
	}

	/**
	 * Stores the caller's arrays by reference, so later writes to them change this appearance, but
	 * the key only follows after computeHash or update is called. The stance is written only when
	 * it differs; every other field is always replaced before the hash is rebuilt.
	 */
	public final void setAppearance(int newStanceId, int[] slotIds, IteratorUtil[] chatHeads, int[] paletteIndices, boolean female, int transformId)
	{
		try
		{
			if (newStanceId != stanceId * 767962207)
			{
				stanceId = -698667105 * newStanceId;
			}

			this.slotIds = slotIds;
			this.chatHeads = chatHeads;
			this.paletteIndices = paletteIndices;
			this.female = female;
			this.transformId = transformId * -993979383;
			computeHash();

		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "pf.a(" + ')');
		}
	}

	/**
	 * True when slotId is the override's main slot or appears in its linked list; an empty list
	 * leaves only the main slot.
	 */
	private static boolean isLinkedSlot(int slotId, int mainSlot, int[] linked)
	{
		if (slotId == mainSlot)
		{
			return true;
		}

		for (int i = 0; i < linked.length; ++i)
		{
			if (linked[i] == slotId)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Flushes the js5 client first. While the scratchB count is below 2, it moves the active world
	 * to its next port and resets scratchA, and otherwise it drops sessionStore, sets frameSource
	 * and switches the game to state 19.
	 */
	static void resetStanceState()
	{
		try
		{
			TaskWorker.js5Client.flush();

			if (-1868526275 * ScriptOps5.scratchB < 2)
			{
				WorldSelection.activeWorld.nextPort();
				ScriptOps5.scratchA = 0;
				ScriptOps5.scratchB -= 853495275;
			}
			else
			{
				ScriptOps5.sessionStore = null;
				ScriptOps5.frameSource = OpcodeType.typeNeg5;
				Bzip2Decoder.setGameState(19);
			}

		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "pf.z(" + ')');
		}
	}
}
