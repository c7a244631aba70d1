/*
 * Mixes a ring of child SoundNodes and fires timed AbstractCounter events in sample order.
 * timeline holds the counters sorted by index, which is the number of samples until each is due.
 * nextDue is the earliest index, or -1 when the timeline is empty, and elapsed counts samples
 * since the last rebase. writeSamples and skipSamples cut each request at nextDue. At that point
 * they rebase all counters, then either reschedule the due counter through getIndex or detach it.
 */
package com.game;

public final class SoundQueue extends SoundNode {

	private LinkedNodeRing timeline;
	private int elapsed;
	private int nextDue;
	private LinkedNodeRing nodes = new LinkedNodeRing();

	@Override
	final SoundNode getNext() {
		return (SoundNode) nodes.lastNode();
	}

	/**
	 * After unlinking, nextDue is recomputed from the first counter left, or set to -1 when the
	 * ring is empty.
	 */
	private void detachCounter(AbstractCounter ele) {
		ele.unlink();
		LinkedNode n = timeline.head.next;
		if (n == timeline.head) {
			nextDue = -1;
		} else {
			nextDue = ((AbstractCounter) n).index;
		}
	}

	private void writeToSounds(int[] buffer, int start, int length) {
		for (SoundNode s = (SoundNode) nodes.lastNode(); s != null;
			s = (SoundNode) nodes.stepBackward()) {

			s.write(buffer, start, length);
		}
	}

	@Override
	final int getLength() {
		return 0;
	}

	public final synchronized void add(SoundNode node) {
		nodes.addTail(node);
	}

	private void skipAll(int n) {
		for (SoundNode sound = (SoundNode) nodes.lastNode(); sound != null;
			sound = (SoundNode) nodes.stepBackward()) {

			sound.skipSamples(n);
		}
	}

	public final synchronized void remove(SoundNode sound) {
		sound.unlink();
	}

	@Override
	final SoundNode getPrevious() {
		return (SoundNode) nodes.stepBackward();
	}

	@Override
	public final synchronized void skipSamples(int n) {
		do {
			if (nextDue < 0) {
				skipAll(n);
				return;
			}

			if (elapsed + n < nextDue) {
				elapsed += n;
				skipAll(n);
				return;
			}

			int amount = nextDue - elapsed;
			skipAll(amount);
			n -= amount;
			elapsed += amount;
			flushElapsed();
			AbstractCounter counter = (AbstractCounter) timeline.lastNode();

			AbstractCounter element;
			synchronized (counter) {
				int delay = counter.getIndex();
				if (delay < 0) {
					counter.index = 0;
					detachCounter(counter);
				} else {
					counter.index = delay;
					LinkedNode insertAt = counter.next;
					element = counter;
					insertSorted(insertAt, element);
				}
			}
		} while (0 != n);
	}

	@Override
	public final synchronized void writeSamples(int[] buffer, int start, int length) {
		do {
			if (nextDue < 0) {
				writeToSounds(buffer, start, length);
				return;
			}
			if (elapsed + length < nextDue) {
				elapsed += length;
				writeToSounds(buffer, start, length);
				return;
			}
			int amount = nextDue - elapsed;
			writeToSounds(buffer, start, amount);
			start += amount;
			length -= amount;
			elapsed += amount;
			flushElapsed();
			AbstractCounter counter = (AbstractCounter) timeline.lastNode();

			AbstractCounter element;
			synchronized (counter) {
				// A negative delay from getIndex retires the counter. Otherwise the counter is
				// reinserted at its new index, searching from its current successor.
				int delay = counter.getIndex();
				if (delay < 0) {
					counter.index = 0;
					detachCounter(counter);
				}
				else {
					counter.index = delay;
					LinkedNode insertAt = counter.next;
					element = counter;
					insertSorted(insertAt, element);
				}
			}
		} while (0 != length);
	}

	/**
	 * Subtracts elapsed from every counter and from nextDue, so indices stay relative to the
	 * current play position.
	 */
	private void flushElapsed() {
		if (elapsed > 0) {
			for (AbstractCounter c = (AbstractCounter) timeline.lastNode(); c != null;
				c = (AbstractCounter) timeline.stepBackward()) {

				c.index -= elapsed;
			}
			nextDue -= elapsed;
			elapsed = 0;
		}
	}

	public SoundQueue() {
		timeline = new LinkedNodeRing();
		elapsed = 0;
		nextDue = -1;
	}

	/**
	 * Scans from head to the ring end for the first counter with a larger index and links element
	 * at that node. Counters with equal indices therefore keep their earlier order. nextDue is
	 * then taken from the ring's first counter.
	 */
	private void insertSorted(LinkedNode head, AbstractCounter element) {
		LinkedNode n = head;
		for (
			;
			n != timeline.head;
			n = n.next
		 ) {
			 if (((AbstractCounter) n).index > element.index){
				break;
			 }
			}
		Font.linkNode(element, n);
		nextDue = ((AbstractCounter) timeline.head.next).index;
	}
}
