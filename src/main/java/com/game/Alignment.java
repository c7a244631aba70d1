/*
 * Three shared Alignment constants place an item of a given size inside a space. The space is the
 * larger of the available size and a global value read through its multiplier. The class also
 * holds script handlers that take their input from a ScriptState and either store a result on its
 * int stack or pass values on to other client code. Each handler rethrows any RuntimeException
 * through ErrorWrapper.wrapException, tagged with a short label.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.NpcDefinition;

import com.util.functional.StringUtil.Internals;

/**
 * Only the three static instances are meant to exist, because the constructor is package-private
 * and the offset methods tell cases apart by reference identity.
 */
public final class Alignment {
	public static Alignment NONE = new Alignment();
	public static Alignment START = new Alignment();
	public static Alignment CENTER = new Alignment();
	public static Archive npcArchive;

	/**
	 * With space 800 and size 200, START gives 600, CENTER gives 300 and NONE gives 0. An odd
	 * leftover under CENTER truncates, so 801 and 200 give 300. Any instance other than the three
	 * constants also yields 0.
	 */
	public final int computeAlignedOffset(int size, int available) {
		try {
			// Takes the larger of the global size and the caller's value, so the item is never
			// placed against a space smaller than that global.
			int space = -1111710645 * ByteIndexAttribute.sharedCount > available?-1111710645 * ByteIndexAttribute.sharedCount:available;
			return this == NONE?0:(START == this?space - size:(CENTER == this?(space - size) / 2:0));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fj.f(" + ')');
		}
	}

	/**
	 * The horizontal counterpart of computeAlignedOffset: the same placement against the canvas
	 * width.
	 */
	public final int computeOffset(int size, int available) {
		int space = -2110394505 * NativeLibraries.count > available ? -2110394505 * NativeLibraries.count : available;
		return this == NONE ? 0 : (START == this ? space - size : (CENTER == this ? (space - size) / 2 : 0));
	}

	Alignment() {
	}

	/**
	 * Stores 1 on the int stack when the scene source's NPC definition has canRotate set, and 0
	 * otherwise. A source that is not a Player throws ClassCastException, which the catch wraps.
	 */
	static final void pushNpcFlag(ScriptState frame) {
		try {
			Player npc = (Player)frame.sceneSource;
			boolean flag = false;
			NpcDefinition definition;
			// Definitions with child ids are replaced by the variant resolved for the client
			// handler. A variant that resolves to null makes the flag 0.
			if((definition = npc.definition).childIds != null) {
				definition = definition.resolveVariant(Internals.clientHandler);
			}

			if(definition != null) {
				flag = definition.canRotate;
			}

			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = flag?1:0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fj.apz()");
		}
	}

	/**
	 * Uses the secondary interface while secondaryActive is set and the primary one otherwise,
	 * then hands that frame's entry and group to ActionHandler.resetEntityTimers.
	 */
	static final void pushSelectedWidget(ScriptState frame) {
		try {
			WidgetFrame lookup;
			NpcType entry = (lookup = frame.secondaryActive?frame.secondaryInterface:frame.primaryInterface).entry;
			EntityConfig group = lookup.group;
			ActionHandler.resetEntityTimers(entry, group);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fj.hr()");
		}
	}

	/**
	 * Picks the interface frame the same way as pushSelectedWidget, but hands entry, group and the
	 * frame itself to Internals.setComponentEnabled.
	 */
	static final void showWidgetDialog(ScriptState frame) {
		try {
			WidgetFrame lookup;
			NpcType entry = (lookup = frame.secondaryActive?frame.secondaryInterface:frame.primaryInterface).entry;
			EntityConfig group = lookup.group;
			Internals.setComponentEnabled(entry, group, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fj.hz()");
		}
	}

	/**
	 * Turns a packed world tile taken from the int stack into a scene-unit centre point for the
	 * minimap, clamped to the loaded scene.
	 */
	static final void clampViewportOffset(ScriptState frame) {
		try {
			int packed = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
			// The packed value holds x in bits 14 to 27 and y in the low 14 bits. For example,
			// (3200 << 14) | 3400 unpacks to x 3200 and y 3400.
			int tileX = packed >> 14 & 16383;
			int tileY = packed & 16383;
			LocationInfo base = GameClient.worldScene.getRegionBase();
			// Makes the tile relative to the region base. Negative results clamp to 0, and results
			// at or past the scene size clamp to that size.
			if((tileX -= -1760580017 * base.x) < 0) {
				tileX = 0;
			} else if(tileX >= GameClient.worldScene.getSizeX()) {
				tileX = GameClient.worldScene.getSizeX();
			}

			if((tileY -= 283514611 * base.y) < 0) {
				tileY = 0;
			} else if(tileY >= GameClient.worldScene.getSizeY()) {
				tileY = GameClient.worldScene.getSizeY();
			}

			// Each tile spans 512 units and 256 is added to reach its middle. Tile 10, for
			// instance, becomes (10 << 9) + 256 = 5376 before the multiplier is applied.
			GameClient.minimapCenterX = 672497503 * ((tileX << 9) + 256);
			GameClient.minimapCenterY = 957476733 * ((tileY << 9) + 256);
			// After the centre moves, three globals are set to fixed values, each stored through
			// its multiplier.
			RenderState.mode = -1469516446;
			ClientGlobals.lastMarker = -1001372047;
			Opcode.pendingOpcode = 178575833;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fj.agl()");
		}
	}
}
