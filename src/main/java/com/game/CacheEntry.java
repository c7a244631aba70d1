/*
 * Holds a key, a value, a priority and a last-access time in a linked node, and compares entries
 * by priority. The same type carries frame, sprite and sound fields that refreshState recomputes.
 * Those fields come from an ObjectDefinition variant first, else from an NPC reference, else from
 * a player actor. When the active id or the reversed flag changes, the cached sprite data is
 * dropped. The static helpers pop script stack values and hand them to lookups.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcDefinition;
import com.rs.NpcType;

public final class CacheEntry extends LinkedNode implements Comparable<Object> {

	/**
	 * Pops a string off the script object stack and turns it into the container's slot values.
	 * When DualRectBounds.readIntArray accepts the string, its final character is dropped first.
	 * hasParams is set either way.
	 */
	public static final void loadStringParams(NpcType container, ScriptState state) {
		try {
			String text = (String) state.objectStack[(state.objectStackPointer -= 969361751)
					* -203050393];
			if (null != DualRectBounds.readIntArray(text, state)) {
				text = text.substring(0, text.length() - 1);
			}
			container.slotValueArray = Startup.buildScriptArgs(text, state);
			container.hasParams = true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.lv()");
		}
	}

	long lastAccess;
	Object key;
	Object value;
	long priority;
	static int instanceCount;

	/**
	 * Orders entries by ascending priority. It returns -1, 0 or 1 from direct comparisons instead
	 * of subtracting the two longs, so the result can't overflow.
	 */
	private int comparePriority(CacheEntry b) {
		try {
			if (-547428082756159857L * priority < -547428082756159857L * b.priority) {
				return -1;
			}
			if (-547428082756159857L * priority > -547428082756159857L * b.priority) {
				return 1;
			}
			return 0;

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.a()");
		}
	}

	@Override
	public final int compareTo(Object a) {
		try {
			CacheEntry b = (CacheEntry) a;
			return comparePriority(b);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.compareTo()");
		}
	}

	CacheEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final boolean equals(Object obj) {
		try {
			if (!(obj instanceof CacheEntry)) {
				throw new IllegalArgumentException();
			}
			return value.equals(((CacheEntry) obj).value);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.equals()");
		}
	}

	/**
	 * Pops an int off the script stack, looks up the matching NpcType by that hash, and passes it
	 * with the state to setCameraPos.
	 */
	static final void dispatchLookup(ScriptState state) {
		try {
			NpcType callback = EntityLookup.lookupByHash(state.intStack[
				(state.intStackPointer -= -391880689) * 681479919]);
			ModelTemplate.setCameraPos(callback, state);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.km()");
		}
	}

	/**
	 * Accepts only modes 1, 3 and 5.
	 */
	public static boolean isSupportedMode(int mode) {
		if (mode != 1 && mode != 3 && mode != 5) {
			return false;
		}
		return true;
	}


	BitReader sequenceModel;

	static LinkedNodeList tempPool;
	int baseFrame;
	int lastFrame;
	int frameTicks;
	int frameDelay;
	SoundEffect cursor;
	int loopStart;
	int loopEnd;
	int startOffset;
	int frameStep;
	int[] frameList;
	Player nodeRef;
	PlayerActor sourceDef;
	ObjectDefinition variant;
	boolean looping;
	int counter = 0;
	static LongHashTable cachePool;
	int timeScale;
	int activeId;
	boolean reversed;
	BitReader spriteA;
	RawSound spriteB;
	SoundEffect spriteCursor;
	int spriteIndex;
	int spriteOffset;
	boolean hidden;
	int soundId;
	RawSound spriteC;
	int spriteDelay;
	static LinkedNodeList listPool;
	public static int globalCount;

	/**
	 * Drops the entry from the pool that holds it (SpriteGlyphRenderer.releaseAll).
	 */
	public final void release() {
		this.unlink();
	}

	static {
		tempPool = new LinkedNodeList();

		listPool = new LinkedNodeList();

		cachePool = new LongHashTable(16);
	}


	/** PlayerActor's name for refreshState (the player's sound source after an appearance change). */
	final void refresh() {
		refreshState();
	}

	/**
	 * previousId and wasReversed are captured before any source overwrites them. The check at the
	 * end compares against them to decide whether the cached sprite data is stale.
	 */
	final void refreshState() {
		try {
			int previousId = activeId * 391847895;
			boolean wasReversed = reversed;
			if (this.variant != null) {
				ObjectDefinition def;
				// The transform resolves against one handler when sceneMode reads as 0, and
				// against the other handler otherwise.
				if ((def = this.variant.resolveTransform(1596783995 * GameClient.sceneMode == 0 ? ClientState2.pluginHook : com.util.functional.StringUtil.Internals.clientHandler)) != null) {
					activeId = def.activeId * 128561991;
					reversed = def.reversed;
					// The step is the definition's value shifted left by 9 (times 512). When a
					// transform resolves, startOffset is left as it was.
					frameStep = 1644605369 * (def.frameStep * -161350689 << 9);
					spriteIndex = def.spriteIndex * -1807698503;
					spriteOffset = def.spriteOffset * 763489431;
					baseFrame = def.baseFrame * 1972784599;
					frameList = def.frameList;
					hidden = def.hidden;
					soundId = def.soundId * -1937096719;
					timeScale = def.timeScale * 1100795;
				} else {
					// If no transform resolves, every derived field falls back to its default
					// value, including startOffset.
					this.activeId = -502744039;
					this.reversed = false;
					this.frameStep = 0;
					this.spriteIndex = 0;
					this.spriteOffset = 0;
					this.baseFrame = 0;
					this.frameList = null;
					this.hidden = false;
					this.soundId = -1197363456;
					this.timeScale = -900102912;
					this.startOffset = 0;
				}
			} else if (nodeRef != null) {
				int newId;
				// The NPC branch does work only when the resolved varbit id differs from the
				// previous one. An unchanged id leaves every field untouched.
				if ((newId = ScriptOps6.resolveVarbitId(this.nodeRef)) != previousId) {
					this.activeId = 502744039 * newId;
					NpcDefinition npcDef;
					// A definition with child ids is swapped for the variant its handler resolves,
					// and that variant may be null.
					if ((npcDef = this.nodeRef.definition).childIds != null) {
						npcDef = npcDef.resolveVariant(com.util.functional.StringUtil.Internals.clientHandler);
					}
					if (npcDef != null) {
						frameStep = 1644605369 * (npcDef.brightness * 1525111487 << 9);
						startOffset = 406226903 * (npcDef.lightScale * -1422618341 << 9);
						spriteIndex = npcDef.sizeY * -1283486135;
						reversed = npcDef.isAbsolute;
						soundId = npcDef.outlineColor * 1142643823;
						timeScale = npcDef.outlineWidth * 1682293055;
					} else {
						this.startOffset = 0;
						this.frameStep = 0;
						this.spriteIndex = 0;
						// With no resolved variant, the reversed flag still comes from the base
						// definition, while the other values are reset.
						this.reversed = nodeRef.definition.isAbsolute;
						this.soundId = -1197363456;
						this.timeScale = -900102912;
					}
				}
			} else if (sourceDef != null) {
				// Unlike the NPC branch, the player-actor branch refreshes every time it runs.
				activeId = 502744039 * WorldInfo.selectHitTarget(sourceDef);
				reversed = this.sourceDef.isSkulled;
				frameStep = (sourceDef.shapeStyle * 780357347 << 9) * 1644605369;
				startOffset = 0;
				spriteIndex = sourceDef.colorE * -1138033583;
				soundId = -1197363456;
				timeScale = -900102912;
			}
			// A changed id or flip removes spriteCursor from Cache.manager and nulls both sprite
			// buffers, so they are rebuilt for the new source.
			if ((activeId * 391847895 != previousId || wasReversed != reversed) && spriteCursor != null) {
				Cache.manager.remove(spriteCursor);
				spriteCursor = null;
				spriteB = null;
				spriteA = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abz.b()");
		}
	}

	CacheEntry() {
	}
}
