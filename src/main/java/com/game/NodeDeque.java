/*
 * Keeps SettingNode items in a circular doubly linked list closed by a sentinel node, with a
 * cursor for stepping through it; the list is empty when the sentinel links to itself. takeFirst
 * sets the cursor and takeCursor then walks forward from it, returning null once it comes back to
 * the sentinel. Two static helpers draw an interface, or flag screen rectangles for redraw if it
 * isn't loaded, and adjust a script's sleep counter.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.GameClient;

import utils.plugins.PluginManager.PluginManager;

public final class NodeDeque {

	public static final void drawInterface(final int linkedListAccess, final int linkType, final int linkTypeStorage,
			final int linkTypeRaw, final int linkTypeNormalized, final int interfaceWidth_3_,
			final int interfaceHeight_4_, final int linkTypeModifierKey) {

		try {
			if (!ClientModeHolder.loadInterface(linkedListAccess, null)) {
				// Not ready yet: flag the given slot, or every slot, for redraw.
				if (-1 != linkTypeModifierKey) {
					GameClient.rectangleDirty[linkTypeModifierKey] = true;
				} else {
					// With no slot given, all 113 rectangle flags are set.
					for (int iterator = 0; iterator < 113; iterator++) {
						GameClient.rectangleDirty[iterator] = true;
					}
				}
			} else {

				StyleState.renderComponents(AudioHolder.entityConfigs[linkedListAccess].getActiveFaces(), -1, linkType,
						linkTypeStorage, linkTypeRaw, linkTypeNormalized, interfaceWidth_3_, interfaceHeight_4_,
						linkTypeModifierKey, linkTypeModifierKey < 0);

				// Plugin overlays are drawn only after these two interfaces, so they sit above
				// that interface's components.
				if (linkedListAccess == 746 || linkedListAccess == 548) {
					PluginManager.drawAfterInterfaces();
					PluginManager.drawOverlayAlwaysOnTop();
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sm.kt()");
		}
	}

	static final void opAdjustCounter(final ScriptState linkType) {

		try {
			linkType.sleepTicks -= -682569305;

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sm.be()");
		}
	}

	public final void clear(final int exceptionParam) {

		try {

			SettingNode node;
			// Each unlink moves the sentinel's next link on, so the loop stops when the list is
			// empty.
			while ((node = this.sentinel.nextItem) != this.sentinel) {
				node.unlinkSelf();
			}

			// Drops the cursor so a walk in progress can't resume on unlinked nodes.
			this.cursor = null;

		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sm.p()");
		}
	}

	public final void addLast(final SettingNode newChild) {

		try {

			// A node still linked elsewhere is detached first; otherwise its old neighbours would
			// keep pointing at it.
			if (null != newChild.previousItem) {
				newChild.unlinkSelf();
			}

			// Linking in before the sentinel puts the node at the tail.
			newChild.previousItem = this.sentinel.previousItem;
			newChild.nextItem = this.sentinel;
			newChild.previousItem.nextItem = newChild;
			newChild.nextItem.previousItem = newChild;
		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sm.a()");
		}
	}

	public NodeDeque() {

		this.sentinel.nextItem = this.sentinel;
		this.sentinel.previousItem = this.sentinel;
	}

	public final SettingNode takeCursor() {

		try {

			final SettingNode nextChild;
			// Expects takeFirst to have set the cursor; reaching the sentinel ends the walk and
			// clears the cursor.
			if ((nextChild = this.cursor) == this.sentinel) {
				this.cursor = null;
				return null;
			} else {
				this.cursor = nextChild.nextItem;
				return nextChild;
			}
		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sm.b()");
		}
	}

	public final int size() {

		try {

			int linkTypeStorage = 0;

			// Counts by walking the whole ring, so cost grows with the length of the list.
			for (SettingNode linkTypeRaw = this.sentinel.nextItem; this.sentinel != linkTypeRaw; linkTypeRaw = linkTypeRaw.nextItem) {
				linkTypeStorage++;
			}

			return linkTypeStorage;
		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sm.i()");
		}
	}

	public final SettingNode takeFirst() {

		try {

			// Returns the first node without unlinking it and sets the cursor to its successor for
			// takeCursor.
			final SettingNode linkType = this.sentinel.nextItem;
			if (this.sentinel == linkType) {
				this.cursor = null;
				return null;
			} else {
				this.cursor = linkType.nextItem;
				return linkType;
			}
		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sm.f()");
		}
	}

	public static int nodeCount;

	public SettingNode sentinel = new SettingNode();

	private SettingNode cursor;
}
