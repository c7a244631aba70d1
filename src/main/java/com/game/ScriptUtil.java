/*
 * Declares the slot, flush, release and frame-buffer operations that subclasses must provide, and
 * also hosts static helpers. findSlotIndex and stringWidth read their inputs from a ScriptState
 * and write one int result back to its int stack. handleCommand forwards to ScriptHooks only for
 * one NPC type value, and drawFrame only issues renderer calls. Runtime failures are rethrown
 * wrapped with a short tag.
 */
package com.game;

import com.rs.NpcType;

import com.game.LruCache;

import com.util.core.functional.ScriptHooks;
import com.util.functional.Splitter.RenderListener;

public abstract class ScriptUtil {

	public abstract boolean hasSlot(int slot);

	public abstract void flush();

	public abstract void release();

	public abstract RenderListener getFrameBuffer();

	ScriptUtil() {
		
	}

	/**
	 * Writes the index of the first display mode whose x matches the load generation and whose z
	 * matches the cursor z. It writes -1 when none matches, or when ClientFlags.debugEnabled is
	 * off, because the search only runs under that flag.
	 */
	static final void findSlotIndex(ScriptState frame) {
		try {
			int generation = -1012194159 * AnimationHelper.loadGeneration;
			int cursorZ = 1953279233 * TextureLoader.cursorZ;
			int foundIndex = -1;
			if (ClientFlags.debugEnabled) {
				PointerState[] states = LruCache.getDisplayModes((byte) -2);
				for (int index = 0; index < states.length; ++index) {
					PointerState state;
					if (generation == (state = states[index]).x * 28445523 && state.z * 262154323 == cursorZ) {
						foundIndex = index;
						break;
					}
				}
			}
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = foundIndex;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nl.aeu(" + ')');
		}
	}

	public static final void handleCommand(NpcType npcType, EntityConfig commandList, ScriptState frame) {
		try {
			// Only NPC types whose type value is 4 reach ScriptHooks.execute; all others are
			// ignored.
			if (4 == npcType.type * -1215239439) {
				ScriptHooks.execute(npcType, commandList, frame);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nl.gx(" + ')');
		}
	}

	static void drawFrame(AbstractRenderer renderer, int x, int y, int width, int height) {
		try {
			// Example with x=10, y=20, width=100, height=80: the outer fill covers 100x80, the bar
			// sits at (11,21) as 98x16, and the outline starts at (11,38) as 98x61, ending one
			// pixel inside the outer bottom. A width below 2 gives negative inner sizes.
			renderer.fillRect(x, y, width, height, -10660793);
			renderer.fillRect(x + 1, y + 1, width - 2, 16, -16777216);
			renderer.drawRect(x + 1, y + 18, width - 2, height - 19, -16777216);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nl.aq(" + ')');
		}
	}

	static final void stringWidth(ScriptState frame) {
		try {
			String text = (String) frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
			// The line width sits one int-stack slot below the font id, and both are read before
			// the result overwrites the stack.
			int lineWidth = frame.intStack[(frame.intStackPointer -= -783761378) * 681479919];
			int fontId = frame.intStack[frame.intStackPointer * 681479919 + 1];
			Font font = PooledObject.loadFromArchive(WorldHelper.secondaryQueue, fontId);
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = font.maxLineWidth(text, lineWidth, ParticlePass.spriteTable);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nl.zn(" + ')');
		}
	}
}
