/*
 * Keeps a linked list of render nodes and hosts three script handlers that read arguments from a
 * ScriptState and act on them. insertSorted adds a node at its depth position, but only when its
 * scene entity has an enabled hit region. flushEntities empties the list and hands each node to
 * ItemCache.recycle. Each method catches any RuntimeException and rethrows it through ErrorWrapper
 * with a short tag.
 */
package com.game;

import com.rs.NpcType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class EntityQueue {

	public List<WidgetInputHandler> renderQueue = new LinkedList<>();

	public final void flushEntities() {
		try {
			Iterator<WidgetInputHandler> iter = renderQueue.iterator();
			while (iter.hasNext()) {
				WidgetInputHandler fb = iter.next();
				// Each node is removed before it is recycled, so if recycle fails, only the nodes
				// not yet reached stay in the list.
				iter.remove();
				ItemCache.recycle(fb);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nn.a(" + ')');
		}
	}

	final void insertSorted(WidgetInputHandler entityFrameBuffer) {
		try {
			RenderRefresher entity = entityFrameBuffer.sceneEntity;
			boolean isAnimated = true;
			HitSegment[] slots = entityFrameBuffer.sceneEntity.hitRegions;
			// The node is queued only if at least one hit region is enabled; with none enabled, or
			// an empty array, the call does nothing.
			for (int slotIndex = 0; slotIndex < slots.length; ++slotIndex) {
				HitSegment slot;
				if ((slot = slots[slotIndex]).enabled) {
					isAnimated = false;
					break;
				}
			}
			if (!isAnimated) {
				// Keep the queue ordered by descending sort key
				ListIterator<WidgetInputHandler> listIterator = this.renderQueue.listIterator();
				WidgetInputHandler node;
				// The walk goes past every node for which the depth comparison holds. If it
				// reaches the end, the node is appended; otherwise previous() steps back so add()
				// places it before the first node that stopped the walk, which puts it ahead of
				// nodes with equal depth.
				do {
					if (!listIterator.hasNext()) {
						this.renderQueue.add(entityFrameBuffer);
						return;
					}
				} while (entity.screenDepth * -1235150701 < -1235150701 * (node = listIterator.next()).sceneEntity.screenDepth);
				listIterator.previous();
				listIterator.add(entityFrameBuffer);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nn.f(" + ')');
		}
	}

	EntityQueue() {
	}

	static final void executeScript(ScriptState frame) {
		try {
			// Runs the entry of whichever interface is active: the secondary one when
			// secondaryActive is set, otherwise the primary one.
			ScriptExecutor2.execute((frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface).entry, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nn.qj(" + ')');
		}
	}

	public static final void setText(NpcType npcType, ScriptState frame) {
		try {
			String text;
			// When DualRectBounds.readIntArray returns non-null for the string, its last character
			// is dropped before the arguments are built; an empty string on that path makes
			// substring throw, and the error surfaces wrapped.
			if (DualRectBounds.readIntArray(text = (String) frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393], frame) != null) {
				text = text.substring(0, text.length() - 1);
			}
			npcType.eventListeners = Startup.buildScriptArgs(text, frame);
			npcType.hasParams = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nn.ot(" + ')');
		}
	}

	static void getIconPartCount(ScriptState frame) {
		try {
			InteractionIconConfig iconConfig = BufferedStreamReader.loader.getIconConfig(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
			// Writes the number of child ids of the icon config named by the stack argument, or 0
			// when childIds is null.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = iconConfig.childIds == null ? 0 : iconConfig.childIds.length;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nn.d(" + ')');
		}
	}

}
