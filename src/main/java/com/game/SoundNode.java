package com.game;

public abstract class SoundNode extends LinkedNode {

	volatile boolean enabled	= true;
	int				offset;
	SoundBase		source;
	SoundNode		next;

	/**
	 * A disabled node still advances by len through skipSamples, so it stays in step when enabled
	 * again.
	 */
	final void write(int[] dst, int off, int len) {
		if (this.enabled) {
			this.writeSamples(dst, off, len);
		} else {
			this.skipSamples(len);
		}
	}

	abstract void writeSamples(int[] dst, int off, int len);

	abstract void skipSamples(int len);

	abstract int getLength();

	abstract SoundNode getNext();

	abstract SoundNode getPrevious();

	SoundNode() {
	}

	int getMaxValue() {
		return 255;
	}

	/** A stream that has played to its end takes itself out of its mixer. */
	final void notifyFinished() {
		unlink();
	}
}
