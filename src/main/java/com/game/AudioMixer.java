/*
 * Queues blocks of 16-bit samples and mixes them into an int output buffer, scaled by a left and a
 * right level. enqueue appends a block to the pending list. Before appending, it calls
 * pending.last() and lowers the count while the count is 100 or more. writeSamples and skipSamples
 * consume the head block through readOffset. releaseHead then unlinks the finished block and parks
 * it in the static LruCache, which all mixers share and from which acquire reuses blocks. After
 * markFinished, the mixer unlinks itself and clears that shared cache as soon as the queue runs
 * dry. The file also holds unrelated static helpers for scripts, random numbers, NPC menus and
 * canvas repaint.
 */
package com.game;

import com.rs.GameClient;


import java.awt.Canvas;
import java.util.Random;

public final class AudioMixer extends SoundNode {

	private static LruCache cache;
	private LinkedNodeList pending;
	private int queuedCount;
	private int readOffset;
	private int channelCount;
	public int leftLevel;
	private boolean paused;
	private boolean draining;
	public int rightLevel;

	/**
	 * Adds queued samples onto target without clearing it, crossing from one block to the next. A
	 * fully read block is released so the loop picks up the new head. The method returns early
	 * when paused, and also when the queue empties partway through the output.
	 */
	@Override
	final synchronized void writeSamples(int[] target, int start, int length) {
		try {
			if (paused) {
				return;
			}

			// Make sure we have something to play
			ShortGrid node = peekBuffer();
			// With nothing queued, a draining mixer removes itself and empties the shared block
			// cache. A mixer that is not draining just outputs nothing this call.
			if (node == null) {
				if (draining)
				{
					unlink();
					cache.clear();
				}
				return;
			}

			// End index; stereo output takes two slots per sample
			int end = start + length;
			if (ScriptExecutor2.stereo) {
				end <<= 1;
			}

			// Read the second channel only when there are two channels
			boolean multiChannel = false;
			if (2 == 1472501875 * channelCount) {
				multiChannel = true;
			}
			while (start < end) {
				if ((node = peekBuffer()) == null) {
					return;
				}

				short[][] array = node.cells;
				// A mono block reads row 0 for both terms. For example, a sample of 100 with both
				// levels at L adds 100*L + 100*L = 200*L to the mono output.
				while (start < end && 223474833 * readOffset < array[0].length) {
					// The stereo path adds each scaled channel onto its own target slot. The mono
					// path adds both scaled channels onto what target already holds.
					if (ScriptExecutor2.stereo) {
						target[start++] += array[0][223474833 * readOffset] * (-153466483 * leftLevel);
						target[start++] += array[multiChannel ? 1 : 0][223474833 * readOffset] * (691346779 * rightLevel);
					} else {
						target[start++] += array[multiChannel ? 1 : 0][223474833 * readOffset] * (691346779 * rightLevel) + array[0][223474833 * readOffset] * (-153466483 * leftLevel);
					}
					readOffset -= 491238287;
				}
				// Releasing here, rather than in the inner loop, lets a block that ends exactly at
				// the buffer end still be dropped before the next call.
				if (223474833 * readOffset >= array[0].length) {
					releaseHead();
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.k()");
		}
	}

	/**
	 * Walks the first npcCount entries of npcIndices and looks each one up in npcTable. It passes
	 * each wrapper's value, cast to Player, to addNpcMenuOptions with false. Indices with no table
	 * entry are skipped.
	 */
	static final void refreshSequences() {
		try {
			for (int i = 0; i < GameClient.npcCount * -1230451913; ++i) {
				int id = GameClient.npcIndices[i];
				ObjectWrapper wrapper = (ObjectWrapper) GameClient.npcTable.get(id);
				if (wrapper != null) {
					NewsFetcher.addNpcMenuOptions((Player) wrapper.value, false);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.hj()");
		}
	}

	/**
	 * Returns the head block's scale minus the block's duration, where the duration is its frame
	 * count divided by the global sample rate. For example, scale 2.0 with 11025 frames at a 22050
	 * rate gives 1.5. It returns -1.0 when nothing is counted or queued.
	 */
	final synchronized double getRemainingTime() {
		try {
			if (0 >= 528037965 * queuedCount) {
				return -1.0;
			}
			ShortGrid node;
			if ((node = (ShortGrid) pending.nextNode()) == null) {
				return -1.0;
			}
			return node.scale - (float) node.cells[0].length / (ScriptExecutor2.sampleRate * 1164070869);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.as()");
		}
	}

	/**
	 * Pops one value off the script int stack. When that value is 0, it moves currentIndex by the
	 * current instruction's int operand, which makes a relative jump. Otherwise execution simply
	 * continues.
	 */
	static final void branchIfZero(ScriptState container) {
		try {
			int n = container.intStack[(container.intStackPointer -= -391880689)
					* 681479919];
			if (0 == n) {
				container.currentIndex += 286750741
						* container.currentIntOperands[container.currentIndex * 1883543357];
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.bk()");
		}
	}

	/**
	 * Returns a value in [0, limit) and rejects a non-positive limit. A trigger of 0 throws
	 * IllegalStateException, but only after the non-power-of-two draw.
	 */
	public static int nextBounded(Random random, int limit, byte trigger) {
		try {
			if (limit <= 0) {
				throw new IllegalArgumentException();
			}
			// For a power of two, the bound is multiplied by the unsigned 32-bit draw and the high
			// 32 bits are kept. For example, limit 8 yields the top three bits of the draw.
			if (ScriptHandlers.isPowerOfTwo(limit)) {
				return (int) (limit * (0xffffffffL & (long) random.nextInt()) >> 32);
			}
			int sample;
			// Rejection sampling drops the top 2^32 % limit int values so that floorMod is
			// uniform. For limit 3, the bound wraps to Integer.MAX_VALUE, leaving 2^32 - 1
			// accepted values, which divide evenly by 3.
			for (int bound = Integer.MIN_VALUE - (int) (4294967296L % limit);
					bound <= (sample = random.nextInt());) {

			} ;
			if (trigger == 0) {
				throw new IllegalStateException();
			}
			return ScenePicker.floorMod(sample, limit);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.q()");
		}
	}

	private synchronized void releaseHead() {
		try {
			ShortGrid head = peekBuffer();

			if (head != null) {
				head.unlink();
				// Resets the offset so the next head block is read from its first frame.
				readOffset = 0;
				queuedCount -= -1862483835;
				// The released block goes into the shared cache under head.sizeKey(), so acquire
				// can hand it out again instead of allocating.
				cache.put(head.sizeKey(), head);
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.ai()");
		}
	}

	final synchronized void enqueue(ShortGrid grid) {
		try {
			// Keeps the counted queue below 100 before the append: each pass calls pending.last()
			// and lowers the count by one.
			for (;528037965 * queuedCount >= 100; queuedCount -= -1862483835) {
				pending.last();
			}
			pending.linkLast(grid);
			queuedCount -= 1862483835;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.az()");
		}
	}

	/** Sets both channel levels, 256 being unity. */
	public final synchronized void setLevel(int level) {
		leftLevel = level * 489365829;
		rightLevel = level * 1113443027;
	}

	final synchronized void setPaused(boolean paused) {
		try {
			this.paused = paused;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.af()");
		}
	}

	static {
		cache = new LruCache(CacheMode.DEFAULT, (byte) 0);
	}

	/**
	 * Starts with an empty queue. The constructor stores the channel count that acquire uses to
	 * size new blocks and cache keys.
	 */
	AudioMixer(int channelCount) {
		pending = new LinkedNodeList();
		queuedCount = 0;
		leftLevel = 723600640;
		rightLevel = 1573573376;
		this.channelCount = channelCount * -114045765;
	}

	/**
	 * A mixer is a leaf stream. The two methods below report no child nodes for a parent to
	 * iterate.
	 */
	@Override
	final int getLength() {
		return 1;
	}

	@Override
	final SoundNode getPrevious() {
		return null;
	}

	/**
	 * Packs the channel count into the high 32 bits of the key and the frame length into the low
	 * 32 bits. For example, 2 channels and 1024 frames give 0x2_0000_0400. A cache hit is removed
	 * so it can't be handed out twice, and it gets the new scale but still holds its old samples.
	 * A miss allocates a zeroed channels-by-length array.
	 */
	final ShortGrid acquire(int length, double scale) {
		try {
			long key = (long) (channelCount * 1472501875) << 32 | length;
			ShortGrid grid = (ShortGrid) cache.get(key);
			if (grid != null) {
				grid.scale = scale;
				cache.remove(key);
			} else {
				grid = new ShortGrid(new short[1472501875 * channelCount][length], scale);
			}
			return grid;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.al()");
		}
	}

	@Override
	final SoundNode getNext() {
		return null;
	}

	private synchronized ShortGrid peekBuffer() {
		try {
			return (ShortGrid) pending.nextNode();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.ah()");
		}
	}

	/**
	 * Calls Canvas.setIgnoreRepaint(true) through reflection. Any failure to find or invoke the
	 * method is swallowed, and the canvas is left as it was.
	 */
	public static void disableRepaint(Canvas canvas) {
		try {
			try {
				java.lang.reflect.Method setIgnoreRepaint = Canvas.class
						.getMethod("setIgnoreRepaint", new Class[]{Boolean.TYPE});
				setIgnoreRepaint.invoke(canvas, new Object[]{ Boolean.TRUE });
			} catch (Exception exception) {
				;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.ad()");
		}
	}

	@Override
	final synchronized void skipSamples(int samples) {
		try {
			if (paused) {
				return;
			}
			ShortGrid head;
			while ((head = peekBuffer()) != null) {
				if (samples < head.cells[0].length - 223474833 * readOffset) {
					readOffset += samples * -491238287;
					break;
				}
				samples -= head.cells[0].length - 223474833 * readOffset;
				releaseHead();
			}

			// As in writeSamples, a draining mixer that has skipped past its last block unlinks
			// itself and clears the shared cache.
			if (null == head && draining)
			{
				unlink();
				cache.clear();
			}

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.d()");
		}
	}

	final synchronized void markFinished() {
		try {
			draining = true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.ap()");
		}
	}

	final synchronized int getQueuedCount() {
		try {
			return 528037965 * queuedCount;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aii.at()");
		}
	}
}
