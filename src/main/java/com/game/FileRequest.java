package com.game;

/**
 * One file asked of the update server by BufferedConnection. It waits in a pending list until
 * sent, then in a sent list until its reply arrives. buffer receives the reply: the compression
 * byte, the length and the data, with padding bytes free at the end. blockOffset counts the bytes
 * read in the current 512-byte block of the reply.
 */
public final class FileRequest extends ArchiveRequest {
   ByteStream buffer;
   int padding;
   int blockOffset;

   /**
    * Returns the reply once it is complete, or null while it is still arriving.
    */
   public final byte[] getData() {
      return this.pending ? null : this.buffer.data;
   }
}
