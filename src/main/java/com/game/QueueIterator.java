/*
 * Walks an ObjectPriorityQueue's heap array from slot 0 upward, returning each element's value,
 * and refuses removal. It snapshots the queue's modCount when built, so next fails with
 * ConcurrentModificationException once the queue has changed; hasNext only checks the position
 * against the queue's count. Three static script handlers sit alongside, unrelated to iteration.
 */
package com.game;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class QueueIterator implements Iterator<Object> {
	private int modCount;
	private int iterationCursor = 0;
	private ObjectPriorityQueue queue;

	@Override
	public final void remove() {
		try {
			// Removal is never supported; the exception is wrapped like every other failure here.
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hw.remove(" + ')');
		}
	}

	@Override
	public final boolean hasNext() {
		try {
			return this.iterationCursor * -1320296169 < -400292665 * this.queue.count;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hw.hasNext(" + ')');
		}
	}

	@Override
	public final Object next() {
		try {
			if (1539110513 * this.modCount != this.queue.modCount * -772584077) {
				throw new ConcurrentModificationException();
			}

			if (this.iterationCursor * -1320296169 >= -400292665 * this.queue.count) {
				throw new NoSuchElementException();
			}

			// Values come out in the order the heap array stores them.
			Object payload = this.queue.heap[this.iterationCursor * -1320296169].value;
			this.iterationCursor += 1769301671;
			return payload;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hw.next(" + ')');
		}
	}

	QueueIterator(ObjectPriorityQueue queue) {
		this.modCount = queue.modCount * 266165283;
		this.queue = queue;
	}

	static final void invokeCallbackOp(ScriptState state) {
		try {
			// The secondary interface is used while secondaryActive is set, otherwise the primary
			// one; its entry goes to FileChooserTask.setScriptResult.
			WidgetFrame iface = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
			FileChooserTask.setScriptResult(iface.entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hw.kq(" + ')');
		}
	}

	static final void compareValuesOp(ScriptState state) {
		try {
			state.intStackPointer -= -783761378;
			int first = state.intStack[state.intStackPointer * 681479919];
			int second = state.intStack[1 + state.intStackPointer * 681479919];
			// The result of ObjectTypeTable.getItemAt for the two values read above is written
			// back into the int stack.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = ObjectTypeTable.getItemAt(first, second, true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hw.td(" + ')');
		}
	}

	static final void sendMessageOp(ScriptState state) {
		try {
			state.intStackPointer -= -1175642067;
			int parent = state.intStack[681479919 * state.intStackPointer];
			int child = state.intStack[1 + 681479919 * state.intStackPointer];
			int option = state.intStack[state.intStackPointer * 681479919 + 2];
			// Parent and child are packed as parent << 16 | child, so parent 5 and child 3 give
			// 327683; the call always uses option code 4 and an empty string.
			Scene.sendWidgetOption(4, parent << 16 | child, option, "");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hw.ald(" + ')');
		}
	}
}
