package com.game;

/**
 * One file asked of the update server by BufferedConnection. It waits in a pending list until
 * sent, then in a sent list until its reply arrives. buffer receives the reply: the compression
 * byte, the length and the data, with padding bytes free at the end. blockOffset counts the bytes
 * read in the current 512-byte block of the reply.
 */
public class FileRequest extends ArchiveRequest {
   /** archive << 32 | file, in multiplied form (RequestScheduler.createRequest sets it). */
   public long requestKey;
   ByteStream buffer;
   int padding;
   int blockOffset;

   /**
    * Returns the reply once it is complete, or null while it is still arriving.
    */
   public final byte[] getData() {
      // pending stays set while the reply arrives, so a partly filled buffer is never handed out.
      return this.pending ? null : this.buffer.data;
   }

   // The names ArchiveRequest gives the reply and its progress (as DetachedEntry has them).
   @Override
   public final byte[] getBytes() {
      return this.getData();
   }

   @Override
   public final int getSize() {
      // No buffer yet means nothing has been received.
      if (this.buffer == null) {
         return 0;
      }
      if (!this.pending) {
         return 100;
      }
      int total = this.buffer.data.length - this.padding;
      // The padding is not reply data, so it is taken off both the count and the total; a total of
      // 0 or less returns 0 rather than dividing. For example, a 1010-byte buffer with 10 padding
      // and a read term of 510 gives 50.
      return total <= 0 ? 0 : (this.buffer.index * 385051775 - this.padding) * 100 / total;
   }
}
