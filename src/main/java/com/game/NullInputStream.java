/*
 * An InputStream whose every read first calls World.processTimeTicks(30000L) and then reports end
 * of stream with -1. A static helper clears GameClient.cachedValue and resets
 * WorldUpdater.maxSize.
 */
package com.game;

import com.rs.GameClient;

import java.io.InputStream;

public final class NullInputStream extends InputStream {
   @Override
   public final int read() {
      try {
         World.processTimeTicks(30000L);
         return -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aey.read()");
      }
   }

   NullInputStream() {
   }

   public static void resetStreamState() {
      try {
         com.rs.GameClient.cachedValue = null;
         WorldUpdater.maxSize = 955770805;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aey.b()");
      }
   }
}
