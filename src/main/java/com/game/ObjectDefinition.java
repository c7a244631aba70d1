package com.game;

import com.util.functional.Splitter;

/**
 * Definition of a map object (a "loc"): its models and their shapes, size and clipping, how it is
 * shown on the map, its sounds, and the variable that can swap it for another definition
 * (multiTransformIds picked by a varbit or varp). Fields read and written through
 * multipliers are kept in multiplied form, as ObjectDefinitionLoader2 stores them.
 */
public final class ObjectDefinition {

	/**
	 * Definitions shared by id. Once 64 are held, a put drops the least recently used.
	 */
	public static ObjectCache cache = new ObjectCache(64);
	public static short[] colorPalette;
	public static int displayMode;
	public static java.util.Map<Integer, Integer> mapIconLookup = new java.util.HashMap<>();

	public String[] actions;
	public int activeId;
	public int ambient;
	public int ambientNoiseId;
	public int ambientNoiseVolume;
	public int ambientSound;
	public int ambientSoundId;
	public int ambientSoundIdB;
	public int ambientSoundIdFlag;
	public int ambientSoundRadius;
	public int ambientSoundRadiusB;
	public int animation;
	public int baseFrame;
	public boolean blocksWalk;
	public boolean castShadow;
	public boolean castsLight;
	public boolean clipOff;
	public int clipType;
	public int collision;
	public int colorOffsetA;
	public int colorOffsetB;
	public int colorOffsetC;
	public int colorOffsetD;
	public int contourHeight;
	public int contrast;
	public int[] dynamicAnimations;
	public int[] extraValues;
	public boolean flipMapScene;
	public int[] frameList;
	public int frameStep;
	public boolean hasCollisionMesh;
	public boolean hasInteractions;
	public boolean hasTint;
	public boolean hidden;
	public int hideFlag;
	public int highlightFlag;
	public int id;
	public int interactType;
	public boolean interactable;
	public int interactionType;
	public boolean isDynamic;
	public boolean isGhost;
	public boolean isMovable;
	public ObjectDefinitionLoader2 loader;
	public boolean lowPriority;
	public boolean lowPriorityB;
	public int mapAreaId;
	public int mapIconId;
	public int mapOffsetX;
	public int mapOffsetY;
	public int mapSceneId;
	public int mapSpriteId;
	public int mapSpriteVariant;
	public boolean mapVisible;
	public int minimapRot;
	public boolean mirror;
	public boolean mirrored;
	public byte[] modelAlphas;
	public int[][] modelIds;
	public int[][] modelLists;
	public byte[] modelTypes;
	public int[][] models;
	public int[] multiTransformIds;
	public String name;
	public boolean obstructsGround;
	public int offsetX;
	public int offsetY;
	public int offsetZ;
	public int opacity;
	public LongHashTable params;
	public int primaryCursor;
	public int primaryCursorOption;
	public int[] randomSoundIds;
	public int randomSoundMax;
	public int randomSoundMin;
	public boolean randomized;
	public short[] recolorFrom;
	public short[] recolorTo;
	public boolean resetOnChange;
	public int resizeX;
	public int resizeY;
	public int resizeZ;
	public short[] retextureFrom;
	public boolean reversed;
	public boolean rotateMapScene;
	public boolean rotateMapSprite;
	public int scrollX;
	public int scrollY;
	public int secondaryCursor;
	public int secondaryCursorOption;
	public int sizeBase;
	public int sizeScaleX;
	public int sizeScaleY;
	public int sizeScaleZ;
	public int sizeX;
	public int sizeY;
	public int soundId;
	public boolean specialRender;
	public int spriteIndex;
	public int spriteOffset;
	public short[] textureFrom;
	public short[] textureTo;
	public int timeScale;
	public int[] transformIds;
	public int transformType;
	public int transformVarbit;
	public int[] transformWeights;
	public int[] typeIds;
	public ObjectDefinition variant;
	public int varpId;
	public int vertexShadow;
	public boolean walkFlag;
	public byte[] xLookup;
	public byte[] yLookup;

	/**
	 * Unset values read back as -1: the loader's post-processing tests animation and vertexShadow
	 * for it, opcodes 77 and 92 restore it for a varbit or varp of 65535, and the map builder draws
	 * no icon for it. A location is one tile (opcodes 14 and 15 set its size), solid and in the way
	 * of projectiles (opcode 17 clears both, 27 sets interactType 1, 18 clears interactable).
	 */
	public ObjectDefinition() {
		// These constants are the stored, multiplied form of the defaults listed above, not the
		// values themselves.
		this.sizeX = -2144855351;
		this.sizeY = 44056569;
		this.interactType = 2 * 268680417;
		this.interactable = true;
		this.animation = -455422743;
		this.vertexShadow = -1763780945;
		this.ambientSoundIdFlag = 1228374415;
		this.varpId = 2115564225;
		this.mapIconId = 779127471;
	}

	/**
	 * The definition this one stands for under the current variables: multiTransformIds indexed
	 * by the varbit (opcodes 77 and 92 keep it in ambientSoundIdFlag) or varp value, the last
	 * entry for values out of range, or null for -1.
	 */
	public final ObjectDefinition resolve(Splitter.RenderListener vars) {
		// With neither a varbit nor a varp set, index stays -1 and the last entry is chosen.
		int index = -1;
		// The varbit takes precedence; the varp is read only when no varbit is set.
		if (this.ambientSoundIdFlag * 1064010385 != -1) {
			index = vars.getVarbitValue(this.ambientSoundIdFlag * 1064010385);
		} else if (this.varpId * -1128963393 != -1) {
			index = vars.getVarValue(this.varpId * -1128963393);
		}
		int id;
		// multiTransformIds must be non-null and non-empty here. The last entry is the fallback
		// and is never picked by index: with 3 ids, values 0 and 1 pick entries 0 and 1, while 2,
		// 5 or -1 pick entry 2.
		if (index >= 0 && index < this.multiTransformIds.length - 1) {
			id = this.multiTransformIds[index];
		} else {
			id = this.multiTransformIds[this.multiTransformIds.length - 1];
		}
		// An id of -1 shows nothing under the current variables.
		return id == -1 ? null : this.loader.getObjectDefinition(id);
	}

	public final ObjectDefinition resolveTransform(Splitter.RenderListener vars) {
		return this.resolve(vars);
	}

	public final ObjectDefinition transform(Splitter.RenderListener vars) {
		return this.resolve(vars);
	}

	/**
	 * A param of this definition: the string or int filed under key, or null.
	 */
	public final Object getParam(int key) {
		// Without params every lookup misses, so the typed getters return their defaults.
		if (this.params == null) {
			return null;
		}
		LinkedNode node = this.params.get((long) key);
		if (node instanceof ObjectWrapper) {
			return ((ObjectWrapper) node).value;
		}
		if (node instanceof IntParam) {
			// Int params are kept multiplied and read back through this multiplier.
			return Integer.valueOf(((IntParam) node).intValue * -774922497);
		}
		return null;
	}

	public final int getIntParam(int key, int defaultValue) {
		Object value = this.getParam(key);
		// A string filed under the key also yields the default here, and an int does the same in
		// getStringParam.
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	// getParam(key, default) is the name ScenePicker calls getIntParam by.
	public final int getParam(int key, int defaultValue) {
		return this.getIntParam(key, defaultValue);
	}

	public final String getStringParam(int key, String defaultValue) {
		Object value = this.getParam(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	/**
	 * Whether the model files of the shape type have loaded; the missing ones are asked for, so
	 * callers ask again.
	 */
	public final boolean isReady(int type) {
		boolean ready = true;
		if (this.modelIds != null) {
			for (int i = 0; i < this.modelIds.length; i++) {
				// With modelTypes set, only models of the asked type are checked. Without it,
				// every model counts for every type.
				if (this.modelTypes != null && this.modelTypes[i] != type) {
					continue;
				}
				for (int j = 0; j < this.modelIds[i].length; j++) {
					// Uses &= rather than returning early, so every missing file is asked for in
					// one pass. Without modelIds the result is true.
					ready &= com.rs.LocationInfo.archive.isFileReady(this.modelIds[i][j], 0);
				}
			}
		}
		return ready;
	}

	/** The animations the loc may play, which must load with it (ClientUtils). */
	public final int[] getDependencies() {
		return this.dynamicAnimations;
	}

	/** Whether the sequence is one of the loc's animations. */
	public final boolean matchesSequence(SeqDefinition sequence) {
		if (sequence == null || this.dynamicAnimations == null) {
			return false;
		}
		for (int i = 0; i < this.dynamicAnimations.length; i++) {
			if (this.dynamicAnimations[i] == sequence.id * -1945308871) {
				return true;
			}
		}
		return false;
	}

	/** The variant a scene packet selected (ScenePacketRenderer); read by the missing half. */
	public int selectedVariant;

	public final void setVariant(int variant) {
		this.selectedVariant = variant;
	}

	// Stand-ins: the loc model building of the missing half (the models of modelIds posed for the
	// shape, rotation and ground); no model is built, so the loc is not drawn.
	public final ObjectPair createModel(AbstractRenderer renderer, int flags, int type, int rotation, Ground ground,
			Ground upperGround, int x, int y, int z, boolean shadow, ShapeData shape) {
		return null;
	}

	public final ObjectPair createMeshPair(AbstractRenderer renderer, int flags, int width, int length, Ground ground,
			Ground neighbour, int x, int y, int z, boolean shadow, ShapeData shape) {
		return null;
	}

	public final MeshBuffer createMesh(AbstractRenderer renderer, int flags, int width, int length, Ground ground,
			Ground neighbour, int x, int y, int z, Animator animator, ShapeData shape) {
		return null;
	}

	/**
	 * A mouse binding of the input definition (OverlayDefinition): the mouse event type (u8), then
	 * the keys that must be held with it (a u8 count and that many key codes).
	 */
	public static Splitter.RenderListener readTexture(ByteStream stream) {
		// The event type comes before the key list, in stream order.
		return new InputBinding(stream.readUnsignedByte(), PowerMode.readIntArray(stream));
	}

	// Stand-in: the listener record of the missing half (ConfigLoader2); its format is not in this
	// half, so nothing is read.
	public static Splitter.RenderListener readListener(ByteStream stream) {
		return null;
	}

	public final boolean hasModelData() {
		return this.modelIds != null;
	}

	/**
	 * Whether the model of the given shape type is present.
	 */
	public final boolean supportsType(int type) {
		if (this.modelTypes == null) {
			// Without a type table, only type 10 counts as present, and only when there are
			// models.
			return this.modelIds != null && type == 10;
		}
		for (int i = 0; i < this.modelTypes.length; i++) {
			if (this.modelTypes[i] == type) {
				return true;
			}
		}
		return false;
	}

	public final boolean hasAnimation() {
		return this.dynamicAnimations != null && this.dynamicAnimations.length > 0;
	}

	/**
	 * One of the animations, picked at random when there are several.
	 */
	public final int getAnimationId() {
		// Returns -1 when there are no animations.
		if (!this.hasAnimation()) {
			return -1;
		}
		// Math.random() is below 1, so the index stays inside the array.
		return this.dynamicAnimations[(int) (Math.random() * (double) this.dynamicAnimations.length)];
	}

	public final boolean isReversed() {
		return this.reversed;
	}

	public static boolean isLetterOrDigit(char c) {
		// Only ASCII letters and digits pass. Accented and other Unicode letters give false,
		// unlike Character.isLetterOrDigit.
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}
}
