/*
 * Queues outgoing bytes in a fixed ring buffer and drains them to an OutputStream on a daemon
 * thread, plus a few static helpers: script ops that work on a ScriptState's stacks, a renderer
 * flush, and a breadth-first tile search. write() copies bytes in under the object lock and wakes
 * the worker. run() takes the pending byte count under the lock, writes outside it, then advances
 * the read position. The first I/O failure is kept in ioError, which ends the worker and makes
 * later write() calls throw. close() sets a flag and joins the worker, which closes the stream
 * once the buffer is empty.
 */
package com.game;

import com.rs.CollisionMap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffers outgoing bytes in a ring buffer and writes them to the underlying
 * stream from a background daemon thread.
 */
public final class RingBufferWriter
   implements Runnable {
	
	/**
	 * Worker started by the constructor and joined by close().
	 */
	private Thread thread;
	
	OutputStream out;
	
	private int readPos = 0;
	
	private boolean closed;
	
	private int writePos = 0;
	
	private int capacity;
	
	private byte[] buffer;
	
	/**
	 * First failure seen by the worker; once set, every write() throws and run() returns.
	 */
	private	IOException ioError;
	
	/**
	 * Copies the first len bytes of arr into the buffer without blocking; throws if they don't
	 * fit, so callers must size the buffer for their largest burst.
	 */
	final void write(byte[] arr, int len)
		throws IOException
	{
		try {
			if (len < 0 || len > arr.length) {
				throw new IOException();
			}
			
			synchronized(this)
			{
				if (ioError != null) {
					throw new IOException(ioError.toString());
				}
				int free;
				
				// free space left in the ring buffer
				if (825739053 * readPos <= writePos * 517453779) {
					free = ((readPos * 825739053 + (capacity * 75932039 - writePos * 517453779)) - 1);
				} else {
					free = (readPos * 825739053 - writePos * 517453779 - 1);
				}
				
				if (free < len) {
					throw new IOException("");
				}
				
				if ((writePos * 517453779 + len) <= capacity * 75932039) {
					System.arraycopy(arr, 0, buffer, writePos * 517453779, len);
				} else {
					// The data wraps: fill to the end of the buffer, then put the rest at index 0.
					int firstPart = capacity * 75932039 - writePos * 517453779;
					System.arraycopy(arr, 0, buffer, writePos * 517453779, firstPart);
					System.arraycopy(arr, firstPart, buffer, 0, len - firstPart);
				}
				
				writePos = ((writePos * 517453779 + len) % (capacity * 75932039)) * -255412133;
				// Wakes the worker if it is waiting for data.
				notifyAll();
			}
		}
		catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nt.f()");
		}
		
	}
	
	/**
	 * Called only by the worker while it holds the lock. When close() has been requested, it
	 * closes the stream and sets ioError, so later write() calls fail. It returns true to tell the
	 * worker to stop.
	 */
	private boolean closeStream() {
		try {
			if (closed) {
				try {
					out.close();
					if (ioError == null) {
						ioError = new IOException("");
					}
				} catch (IOException ex) {
					if (ioError == null) {
						ioError = new IOException(ex);
					}
				}
				return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nt.a()");
		}
	}
	
	/**
	 * Blocks until the worker has flushed all queued bytes and closed the stream, or has stopped
	 * on an error. An interrupt while joining is ignored and close() returns early.
	 */
	final void close() {
		try {
			synchronized (this) {
				closed = true;
				notifyAll();
			}
			try {
				// The worker never exits on its own without an error or the closed flag, so the
				// join always ends once closed is set.
				thread.join();
			} catch (InterruptedException interruptedexception) {
				/* empty */
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nt.b()");
		}
	}
	
	@Override
	public final void run() {
		try {
			for (;;) {
				int pending;
				synchronized (this) {
					// Waits until there is data. An empty buffer is first flushed, then checked
					// for a pending close, and only then does the thread sleep.
					for (;;) {
						if (ioError != null) {
							return;
						}
						// number of buffered bytes waiting to be written
						if (825739053 * readPos <= writePos * 517453779) {
							pending = writePos * 517453779 - 825739053 * readPos;
						} else {
							// Wrapped case: bytes from the read index to the end, plus bytes from
							// 0 to the write index. For example, with length 10, read 7 and write
							// 2, pending = 2 + 3 = 5.
							pending = (writePos * 517453779 + (capacity * 75932039 - 825739053 * readPos));
						}
						if (pending > 0) {
							break;
						}
						try {
							out.flush();
						} catch (IOException ioexception) {
							ioError = ioexception;
							return;
						}
						if (closeStream()) {
							return;
						}
						try {
							wait();
						} catch (InterruptedException interruptedexception) {
							/* empty */
						}
					}
				}
				// The write runs outside the lock so producers can keep appending while the stream
				// blocks. Only the worker moves the read position, so pending stays valid.
				try {

					if ((readPos * 825739053 + pending) <= capacity * 75932039) {
						out.write(buffer, readPos * 825739053, pending);
					} else {
						int firstPart = capacity * 75932039 - readPos * 825739053;
						out.write(buffer, readPos * 825739053, firstPart);
						out.write(buffer, 0, pending - firstPart);
					}

				} catch (IOException ioexception) {
					synchronized (this) {
						ioError = ioexception;
					}
					break;
				}
				synchronized (this) {

					// The read position advances only after a successful write, so the free space
					// seen by write() never includes bytes still being sent.
					readPos = ((readPos * 825739053 + pending) % (capacity * 75932039)) * 1059266725;

					// Stops at once if the buffer drained exactly as close() was requested, with
					// no further wait.
					if (825739053 * readPos == writePos * 517453779 && closeStream()) {
						break;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nt.run()");
		}
	}
	
	
	RingBufferWriter(OutputStream out_stream, int size) {
		out = out_stream;
		// The buffer length used throughout is derived from this field.
		capacity = ((size + 1)) * 370496567;

		buffer = new byte[capacity * 75932039];
		// Daemon status means a queue that is never closed does not keep the JVM alive.
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();

	}
	
	/**
	 * Moves intStackPointer down and stores the cached combat level in the int stack slot just
	 * below the new pointer.
	 */
	static final void pushClientStateValue(ScriptState frame) {
		try {
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = SceneConstants.sharedCache.combatLevel * 696798311;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nt.ue()");
		}
	}
	
	
	static final void setInterfaceTab(ScriptState frame) {
		try {
			// Pops one int operand, which is used as the new login mode.
			int tab = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
			try {
				// Does nothing unless the client is active.
				if (ClientStatus.isActive()) {
					if (2084404473 * ClientState2.loginMode != tab) {
						// The session id is replaced only when the mode actually changes. The
						// interface is then invalidated and the game state set in every active
						// case.
						ClientState2.loginSessionId = 2742373017286080113L;
					}
					ClientState2.loginMode = tab * 2035975497;
					InterfaceState.current.invalidate();
					Bzip2Decoder.setGameState(4);
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "pq.q()");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nt.ahi()");
		}
	}
	
	static final void storeLongLocal(ScriptState frame) {
		try {
			// Copies a value from the long stack into the local slot named by the current
			// instruction's operand. sleepTicks serves here as the long stack pointer.
			frame.localLongs[frame.currentIntOperands[frame.currentIndex * 1883543357]] = frame.longStack[(frame.sleepTicks -= -682569305) * 1685767703];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nt.bm()");
		}
	}
	
	public static void flushGame() {
		 try {
			MemoryTools.renderer.flush();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nt.k()");
		}
   }
	
	/**
	 * Breadth-first search over a 128x128 area centred on the start tile.
	 * Stores the reached (or last visited) tile and returns whether the target was reached.
	 */
	static final boolean findPath(int startX, int startY, CollisionTest target, CollisionMap map) {
		// Relies on Cache.directions being zero for every unvisited tile in the 128x128 window;
		// only the start cell is set here. A nonzero entry marks a visited tile.
		try {
			int x = startX;
			int y = startY;
			// The window origin puts the start tile at local (64, 64).
			int originX = startX - 64;
			int originY = startY - 64;
			Cache.directions[64][64] = 99;
			Cache.costs[64][64] = 0;
			int tail = 0;
			int head = 0;
			Cache.queueX[tail] = x;
			Cache.queueY[tail++] = y;
			int[][] flags = map.flags;

			while (head != tail) {
				x = Cache.queueX[head];
				y = Cache.queueY[head];
				// The queue is circular with 4096 entries, so indices wrap with & 4095.
				head = head + 1 & 4095;
				int localX = x - originX;
				int localY = y - originY;
				// Converts world coordinates into indices for the collision map's flags array.
				int flagX = x - 1487776559 * map.baseX;
				int flagY = y - map.baseY * 1415525851;
				// The tile test runs when a tile is dequeued, not when it is queued, so the first
				// tile accepted is at the fewest steps from the start.
				if (target.isBlocked(1, x, y, map)) {
					Cache.destX = x * 1021042197;
					TextCodec.staticCountA = y * -575994451;
					return true;
				}

				// Each neighbour gets its parent's step count plus one, and a direction code
				// unique to its offset.
				int nextDistance = Cache.costs[localX][localY] + 1;
				if (localX > 0 && Cache.directions[localX - 1][localY] == 0
						&& (flags[flagX - 1][flagY] & 0x42240000) == 0) {
					Cache.queueX[tail] = x - 1;
					Cache.queueY[tail] = y;
					tail = tail + 1 & 4095;
					Cache.directions[localX - 1][localY] = 2;
					Cache.costs[localX - 1][localY] = nextDistance;
				}

				if (localX < 127 && Cache.directions[localX + 1][localY] == 0
						&& (flags[flagX + 1][flagY] & 0x60240000) == 0) {
					Cache.queueX[tail] = x + 1;
					Cache.queueY[tail] = y;
					tail = tail + 1 & 4095;
					Cache.directions[localX + 1][localY] = 8;
					Cache.costs[localX + 1][localY] = nextDistance;
				}

				if (localY > 0 && Cache.directions[localX][localY - 1] == 0
						&& (flags[flagX][flagY - 1] & 0x40a40000) == 0) {
					Cache.queueX[tail] = x;
					Cache.queueY[tail] = y - 1;
					tail = tail + 1 & 4095;
					Cache.directions[localX][localY - 1] = 1;
					Cache.costs[localX][localY - 1] = nextDistance;
				}

				if (localY < 127 && Cache.directions[localX][localY + 1] == 0
						&& (flags[flagX][flagY + 1] & 0x48240000) == 0) {
					Cache.queueX[tail] = x;
					Cache.queueY[tail] = y + 1;
					tail = tail + 1 & 4095;
					Cache.directions[localX][localY + 1] = 4;
					Cache.costs[localX][localY + 1] = nextDistance;
				}

				// A diagonal step also needs both orthogonal tiles it cuts past to be passable, so
				// the search cannot squeeze between two blocked corners.
				if (localX > 0 && localY > 0 && Cache.directions[localX - 1][localY - 1] == 0
						&& (flags[flagX - 1][flagY - 1] & 0x43a40000) == 0
						&& (flags[flagX - 1][flagY] & 0x42240000) == 0
						&& (flags[flagX][flagY - 1] & 0x40a40000) == 0) {
					Cache.queueX[tail] = x - 1;
					Cache.queueY[tail] = y - 1;
					tail = tail + 1 & 4095;
					Cache.directions[localX - 1][localY - 1] = 3;
					Cache.costs[localX - 1][localY - 1] = nextDistance;
				}

				if (localX < 127 && localY > 0 && Cache.directions[localX + 1][localY - 1] == 0
						&& (flags[flagX + 1][flagY - 1] & 0x60e40000) == 0
						&& (flags[flagX + 1][flagY] & 0x60240000) == 0
						&& (flags[flagX][flagY - 1] & 0x40a40000) == 0) {
					Cache.queueX[tail] = x + 1;
					Cache.queueY[tail] = y - 1;
					tail = tail + 1 & 4095;
					Cache.directions[localX + 1][localY - 1] = 9;
					Cache.costs[localX + 1][localY - 1] = nextDistance;
				}

				if (localX > 0 && localY < 127 && Cache.directions[localX - 1][localY + 1] == 0
						&& (flags[flagX - 1][flagY + 1] & 0x4e240000) == 0
						&& (flags[flagX - 1][flagY] & 0x42240000) == 0
						&& (flags[flagX][flagY + 1] & 0x48240000) == 0) {
					Cache.queueX[tail] = x - 1;
					Cache.queueY[tail] = y + 1;
					tail = tail + 1 & 4095;
					Cache.directions[localX - 1][localY + 1] = 6;
					Cache.costs[localX - 1][localY + 1] = nextDistance;
				}

				if (localX < 127 && localY < 127 && Cache.directions[localX + 1][localY + 1] == 0
						&& (flags[flagX + 1][flagY + 1] & 0x78240000) == 0
						&& (flags[flagX + 1][flagY] & 0x60240000) == 0
						&& (flags[flagX][flagY + 1] & 0x48240000) == 0) {
					Cache.queueX[tail] = x + 1;
					Cache.queueY[tail] = y + 1;
					tail = tail + 1 & 4095;
					Cache.directions[localX + 1][localY + 1] = 12;
					Cache.costs[localX + 1][localY + 1] = nextDistance;
				}
			}

			// If the queue empties without a match, the last tile dequeued is stored and false is
			// returned.
			Cache.destX = x * 1021042197;
			TextCodec.staticCountA = y * -575994451;
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nt.f()");
		}
	}
}
