package com.game;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes the place of a socket's output stream once SocketConnection.reset has detached it. Every
 * write fails, so the writer thread records the error and later writes on the connection fail
 * instead of reaching the socket.
 */
final class DummyOutputStream extends OutputStream {

   @Override
   public final void write(int b) throws IOException {
      // Throws on every byte; OutputStream's default array writes call this, so non-empty array
      // writes fail too.
      throw new IOException();
   }
}
