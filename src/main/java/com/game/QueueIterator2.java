/*
 * Iterates a LinkedRing whose head is a sentinel node, holding the node to return next and the one
 * last returned so remove can unlink it. next returns null at the end instead of throwing. Static
 * helpers reset the script menu tables, moving repeatedly used entries into a cache, and run a
 * string indexOf script operation.
 */
package com.game;

import java.util.Iterator;

public final class QueueIterator2 implements Iterator<Object> {

	public final PathNode first() {
		try {
			try {
				this.nextNode = this.queue.head.next;
				this.lastNode = null;
			} catch (RuntimeException linkType) {
				throw ErrorWrapper.wrapException(linkType, "sl.d()");
			}
			// first restarts the walk from the head's successor, then returns the first node
			// through next.
			return (PathNode) this.next();
		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sl.u()");
		}
	}

	@Override
	public final Object next() {
		try {
			PathNode targetLink = this.nextNode;
			// Reaching the sentinel returns null and clears nextNode instead of throwing
			// NoSuchElementException.
			if (this.queue.head == targetLink) {
				targetLink = null;
				this.nextNode = null;
			} else {
				this.nextNode = targetLink.next;
			}
			this.lastNode = targetLink;
			return targetLink;
		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sl.next()");
		}
	}

	public QueueIterator2(LinkedRing queue) {
		this.queue = queue;
		this.nextNode = this.queue.head.next;
		this.lastNode = null;
	}

	@Override
	public final void remove() {
		try {

			// remove works only once after each next that returned a node; a second call has no
			// lastNode and throws.
			if (this.lastNode == null) {
				throw new IllegalStateException();
			} else {
				this.lastNode.unlinkQueue();
				this.lastNode = null;
			}
		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sl.remove()");
		}
	}

	@Override
	public final boolean hasNext() {
		try {

			// True while nextNode has not come back round to the sentinel head.
			if (this.queue.head != this.nextNode) {
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sl.hasNext()");
		}
	}

	private LinkedRing queue;
	private PathNode nextNode;
	private PathNode lastNode = null;

	public static DefinitionCache4 sharedInstance;

	public static void resetAll() {

		try {

			MenuEntry linkType = (MenuEntry) ScriptOps.linkTable.nextNode();
			while (null != linkType) {
				// Entries used more than once move into the small cache, keyed by their first option.
				if (-628325139 * linkType.optionCount > 1) {
					linkType.optionCount = 0;
					// The entry is cached before its children are cleared, since the key is read
					// from its first child.
					ScriptOps.entryCache.put(linkType,
							((MenuOption) linkType.children.head.next).unknownLong * 6619564980435866523L);
					linkType.children.clear();
				}

				linkType = (MenuEntry) ScriptOps.linkTable.nextNodeCursor();
			}

			// Once every entry has been checked, counters, lists and tables are reset so the menu
			// rebuilds from empty.
			ScriptOps.activeIndex = 0;
			ScriptOps.pageIndex = 0;
			ScriptOps.primaryList.reset();
			ScriptOps.entryTable.reset();
			ScriptOps.linkTable.clear();
			ScriptOps.isUpdating = false;

		} catch (RuntimeException linkType) {
			throw ErrorWrapper.wrapException(linkType, "sl.aa()");
		}
	}

	static final void opStringIndexOf(final ScriptState linkType) {

		try {
			// Pops one string and two ints, then pushes String.indexOf(character, fromIndex),
			// which is -1 when the character is not found.
			final String linkTypeStorage = (String) linkType.objectStack[(linkType.objectStackPointer -= 969361751)
					* -203050393];
			linkType.intStackPointer -= -783761378;
			final int linkTypeRaw = linkType.intStack[linkType.intStackPointer * 681479919];
			final int linkTypeNormalized = linkType.intStack[681479919 * linkType.intStackPointer + 1];
			linkType.intStack[(linkType.intStackPointer -= 391880689) * 681479919
					- 1] = linkTypeStorage.indexOf(linkTypeRaw, linkTypeNormalized);

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sl.aau()");
		}
	}
}
