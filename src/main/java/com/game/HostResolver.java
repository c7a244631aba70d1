/*
 * Resolves the host name of an IPv4 address given as an int. run does the lookup, so it can run on
 * another thread. hostName is volatile, and getHostName returns null until run has finished. The
 * class also holds a static cosine-interpolated lookup over smoothed grid samples.
 */
package com.game;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostResolver implements Runnable {

   private volatile String hostName;
   private InetAddress address;

   public final String getHostName() {
      try {
         return this.hostName;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "y.a()");
      }
   }

   public HostResolver(int ip) throws UnknownHostException {
      // Takes the bytes most significant first, the network order that InetAddress.getByAddress
      // expects.
      this.address = InetAddress.getByAddress(new byte[]{(byte)(ip >>> 24), (byte)(ip >> 16), (byte)(ip >> 8), (byte)ip});
   }

   @Override
   public final void run() {
      try {
         this.hostName = this.address.getHostName();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "y.run()");
      }
   }

   /**
    * scale must be a power of two for the mask to give the remainder. With scale 8 and x 21, the
    * cell is 2 and the fraction 5. The four corner samples are blended along x, then the two
    * results are blended along y.
    */
   static final int interpolate(int x, int y, int scale) {
      try {
         int cellX = x / scale;
         int fracX = x & scale - 1;
         int cellY = y / scale;
         int fracY = y & scale - 1;
         int topLeft = GlyphBlitter.smoothedSample(cellX, cellY);
         int topRight = GlyphBlitter.smoothedSample(cellX + 1, cellY);
         int bottomLeft = GlyphBlitter.smoothedSample(cellX, cellY + 1);
         int bottomRight = GlyphBlitter.smoothedSample(cellX + 1, cellY + 1);
         int top = RectCommand.cosineInterpolate(topLeft, topRight, fracX, scale);
         int bottom = RectCommand.cosineInterpolate(bottomLeft, bottomRight, fracX, scale);
         return RectCommand.cosineInterpolate(top, bottom, fracY, scale);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "y.w()");
      }
   }
}
