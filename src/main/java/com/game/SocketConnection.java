/*
 * Adapts a Socket to Connection, sending reads to a BufferedStreamReader and writes to a
 * RingBufferWriter, both built on the socket's streams with the same size. close shuts the writer,
 * then the socket, then the reader. reset instead points the reader's source and the writer's out
 * at new NullInputStream and DummyOutputStream objects and leaves both running.
 */
package com.game;

import java.io.IOException;
import java.net.Socket;

public final class SocketConnection extends Connection {
  private Socket socket;
  private BufferedStreamReader reader;
  private RingBufferWriter writer;

  @Override
  public final boolean hasAvailable(final int bytes) throws IOException {
    try {
      return this.reader.hasAvailable(bytes);
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "acl.f()");
    }
  }

  @Override
  public final int available() throws IOException {
    try {
      return this.reader.available();
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "acl.b()");
    }
  }

  @Override
  public final int read(final byte[] bytes, final int offset, final int length) throws IOException {
    try {
      return this.reader.readInto(bytes, offset, length);
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "acl.p()");
    }
  }

  @Override
  public final void write(final byte[] data, final int count) throws IOException {
    try {
      this.writer.write(data, count);
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "acl.i()");
    }
  }

  @Override
  public final void close() {
    try {
      this.writer.close();
      try {
        // Closing the socket makes a read blocked on it throw, so the reader's worker can stop and
        // the join in shutdown can return. An error from close is ignored so that shutdown still
        // runs.
        this.socket.close();
      } catch (final IOException ignored) {
      }
      this.reader.shutdown();
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "acl.k()");
    }
  }

  @Override
  public final void reset() {
    try {
      // Detach both directions from the socket streams.
      final BufferedStreamReader reader = this.reader;
      try {
        // The worker fetches source on each pass, so later reads use the new stream, but a read
        // already blocked on the socket carries on.
        reader.source = new NullInputStream();
      } catch (final RuntimeException runtimeException) {
        throw ErrorWrapper.wrapException(runtimeException, "ne.i()");
      }
      final RingBufferWriter writer = this.writer;
      try {
        writer.out = new DummyOutputStream();
      } catch (final RuntimeException runtimeException) {
        throw ErrorWrapper.wrapException(runtimeException, "nt.p()");
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "acl.d()");
    }
  }

  @Override
  protected final void finalize() {
    try {
      // Closes the connection when it is collected without an explicit close.
      this.close();
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "acl.finalize()");
    }
  }

  SocketConnection(final Socket socket, final int readBufSize) throws IOException {
    this.socket = socket;
    // A read that blocks for 30 seconds throws SocketTimeoutException in the reader's worker,
    // which stores it as pendingError and stops.
    this.socket.setSoTimeout(30000);
    // Disables Nagle's algorithm so that small writes go out without waiting to be batched.
    this.socket.setTcpNoDelay(true);
    this.reader = new BufferedStreamReader(this.socket.getInputStream(), readBufSize);
    // The writer's buffer gets the same readBufSize as the reader's.
    this.writer = new RingBufferWriter(this.socket.getOutputStream(), readBufSize);
  }

  static final void pushFalse(final ScriptState scriptState) {
    try {
      // Pushes 0 onto the int stack and pops nothing.
      scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = 0;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "acl.uv()");
    }
  }
}
