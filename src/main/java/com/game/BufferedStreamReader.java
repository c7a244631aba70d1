/*
 * Buffers bytes from an input stream in a ring buffer that its own daemon thread fills, so callers
 * can check for bytes and take them without blocking on the stream. run is the only method that
 * moves the write position, and readInto is the only one that moves the read position. Both
 * positions and pendingError change only under this object's monitor. The consumer-side methods
 * call notifyAll to wake the worker from wait. Once pendingError is set, by a failed read or by
 * shutdown, the worker returns, and callers get an IOException carrying its text.
 */
package com.game;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class BufferedStreamReader implements Runnable {
  /**
   * Array length, one more than the size asked for, so that a full buffer never leaves the write
   * position equal to the read position, which would read as empty.
   */
  private int capacity;
  InputStream source;
  private IOException pendingError;
  private byte[] buffer;
  private int writePos;
  private Thread worker;
  private int readPos;
  public static InteractionIconConfigStore loader;

  @Override
  public final void run() {
    try {
      for (;;) {
        int length;
        synchronized (this) {
          for (;;) {
            if (this.pendingError != null) {
              return;
            }
            // With the read position at 0 the last slot must stay free, because filling it would
            // wrap the write position to 0 and make a full buffer look empty: capacity 10 and
            // write 3 give 6.
            if (0 == -352230015 * this.readPos) {
              length = 1913311441 * this.capacity - -884053309 * this.writePos - 1;
            } else if (-352230015 * this.readPos <= -884053309 * this.writePos) {
              // Otherwise the worker fills only up to the array end so that source.read gets one
              // contiguous range, and the wrap happens on the next pass.
              length = this.capacity * 1913311441 - -884053309 * this.writePos;
            } else {
              // The reader is ahead, so the worker stops one short of it: read 4 and write 0 give
              // 3.
              length = -352230015 * this.readPos - -884053309 * this.writePos - 1;
            }
            if (length > 0) {
              break;
            }
            try {
              // Sleeps until a consumer calls notifyAll after taking bytes or finding too few.
              this.wait();
            } catch (final InterruptedException ignored) {
            }
          }
        }
        int readCount;
        try {
          // Blocks outside the lock, so consumers can keep taking bytes while the stream waits.
          readCount = this.source.read(this.buffer, -884053309 * this.writePos, length);
          if (-1 == readCount) {
            // End of stream is stored as an error like any other, so consumers learn of it through
            // pendingError.
            throw new EOFException();
          }
        } catch (final IOException ioException) {
          synchronized (this) {
            this.pendingError = ioException;
          }
          return;
        }
        synchronized (this) {
          // Wraps to 0 when the read filled up to the array end: write 7 plus 3 bytes in capacity
          // 10 gives 0.
          this.writePos = -157936149 * ((readCount + -884053309 * this.writePos) % (1913311441 * this.capacity));
        }
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ne.run()");
    }
  }

  final boolean hasAvailable(final int byteCount) throws IOException {
    try {
      // A request must fit in the usable space, which is the array length less one.
      if (byteCount <= 0 || byteCount >= this.capacity * 1913311441) {
        throw new IOException();
      }
      synchronized (this) {
        int available;
        // Counts the bytes between the read and write positions, or, once the write position has
        // wrapped behind, to the end and then from the start: capacity 10, read 7 and write 2 give
        // 5.
        if (-352230015 * this.readPos <= -884053309 * this.writePos) {
          available = -884053309 * this.writePos - -352230015 * this.readPos;
        } else {
          available = this.capacity * 1913311441 - -352230015 * this.readPos + this.writePos * -884053309;
        }
        if (available < byteCount) {
          // A shortfall with a stored error is final, since the worker has stopped.
          if (this.pendingError != null) {
            throw new IOException(this.pendingError.toString());
          }
          this.notifyAll();
          return false;
        }
      }
      return true;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ne.a()");
    }
  }

  final int available() throws IOException {
    try {
      int available;
      synchronized (this) {
        if (-352230015 * this.readPos <= -884053309 * this.writePos) {
          available = -884053309 * this.writePos - -352230015 * this.readPos;
        } else {
          available = this.capacity * 1913311441 - -352230015 * this.readPos + -884053309 * this.writePos;
        }
        // Unlike readInto, this throws as soon as an error is stored, even while bytes remain
        // buffered.
        if (null != this.pendingError) {
          throw new IOException(this.pendingError.toString());
        }
        this.notifyAll();
      }
      return available;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ne.f()");
    }
  }

  final void shutdown() {
    try {
      synchronized (this) {
        if (null == this.pendingError) {
          // Storing an error makes the worker return at its next check, and join then waits for
          // that, which lasts as long as any blocking read on the source.
          this.pendingError = new IOException("");
        }
        this.notifyAll();
      }
      try {
        this.worker.join();
      } catch (final InterruptedException ignored) {
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ne.p()");
    }
  }

  final int readInto(final byte[] target, final int destOffset, int readCount) throws IOException {
    try {
      if (readCount < 0 || destOffset < 0 || readCount + destOffset > target.length) {
        throw new IOException();
      }
      synchronized (this) {
        int available;
        if (-352230015 * this.readPos <= this.writePos * -884053309) {
          available = -884053309 * this.writePos - -352230015 * this.readPos;
        } else {
          available = this.capacity * 1913311441 - this.readPos * -352230015 + -884053309 * this.writePos;
        }
        // Returns fewer bytes than asked when fewer are buffered, and 0 with no error means none
        // yet.
        if (readCount > available) {
          readCount = available;
        }
        // Buffered bytes are still handed out after the worker stops, and the error surfaces only
        // once they are gone.
        if (0 == readCount && this.pendingError != null) {
          throw new IOException(this.pendingError.toString());
        }
        if (this.readPos * -352230015 + readCount <= this.capacity * 1913311441) {
          System.arraycopy(this.buffer, -352230015 * this.readPos, target, destOffset, readCount);
        } else {
          // Split copy: capacity 10, read 8 and 4 bytes copy 2 from the end and 2 from the start,
          // leaving the read position at 2.
          final int firstChunk = 1913311441 * this.capacity - -352230015 * this.readPos;
          System.arraycopy(this.buffer, -352230015 * this.readPos, target, destOffset, firstChunk);
          System.arraycopy(this.buffer, 0, target, destOffset + firstChunk, readCount - firstChunk);
        }
        this.readPos = -1445143935 * ((readCount + this.readPos * -352230015) % (this.capacity * 1913311441));
        // Wakes a worker that is waiting in run for free space.
        this.notifyAll();
      }
      return readCount;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ne.b()");
    }
  }

  BufferedStreamReader(final InputStream source, final int capacity) {
    this.readPos = 0;
    this.writePos = 0;
    this.source = source;
    this.capacity = (capacity + 1) * 1422886961;
    this.buffer = new byte[this.capacity * 1913311441];
    this.worker = new Thread(this);
    // Marked daemon, so the worker alone does not keep the JVM running.
    this.worker.setDaemon(true);
    this.worker.start();
  }

  /**
   * Adds an empty LinkedNode under index unless index is -1 or the lookup already returns an
   * entry.
   */
  static final void ensureEntry(final int index, final LongHashTable list) {
    try {
      if (-1 != index && list.lookup(index) == null) {
        list.insert(new LinkedNode(), index);
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ne.d()");
    }
  }
}
