/*
 * Presents game frames on an AWT Canvas, keeping the size it was given and passing drawing and
 * setup to native code. present simply calls blit, which draws at the canvas's current size under
 * the AWT tree lock and returns 0, or -1 on an exception. The failure state is static, so one run
 * of failures is timed across every instance, and blit throws once that run reaches 30000 units of
 * nextMonotonicTime.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

import java.awt.Canvas;
import java.awt.Dimension;

public class CanvasSurface extends DisplayTarget implements RenderListener {
   private ja gameHost;
   private Canvas canvas;
   /**
    * Static, so one failure window is shared by all instances.
    */
   private static long failureStartTime;
   private int height;
   private int width;
   private static boolean failing = false;

   @Override
   final void resize(int newWidth, int newHeight) {
      this.width = newWidth;
      this.height = newHeight;
      this.wa(this.canvas, newWidth, newHeight);
      // Only the host's current target is revalidated after a resize.
      if (this.gameHost.getCurrentTarget() == this) {
         this.isValid();
      }

   }

   @Override
   public native void ma(boolean release);

   CanvasSurface(ja host, Canvas canvas, int width, int height) {
      this.gameHost = host;
      this.canvas = canvas;
      this.width = width;
      this.height = height;
      this.n(host, this.canvas, width, height);
   }

   native void wa(Canvas canvas, int width, int height);

   @Override
   public final int present() {
      return this.blit();
   }

   @Override
   public final int blit() {
      try {
         // Uses the canvas's live size, not the stored width and height.
         synchronized(this.canvas.getTreeLock()) {
            Dimension size = this.canvas.getSize();
            this.H(0, 0, size.width, size.height);
            // A success ends the failure run, so the next failure opens a fresh window.
            failing = false;
            return 0;
         }
      } catch (Exception exception) {
         Exception e = exception;
         CanvasSurface surface = this;
         // Keep retrying with repaints; give up once failures have lasted 30 seconds.
         if (!failing) {
            failureStartTime = NpcPatcher.nextMonotonicTime();
            failing = true;
         } else {
            // Example: a first failure at 1000 records 1000 and returns -1 without repainting; a
            // later failure at 20000 repaints and returns -1, and one at 31000 throws, keeping
            // only the message.
            if (NpcPatcher.nextMonotonicTime() - failureStartTime >= 30000L) {
               throw new RuntimeException(e.getMessage());
            }

            surface.canvas.repaint();
         }

         return -1;
      }
   }

   @Override
   public final int getWidth() {
      return this.width;
   }

   @Override
   public final int getHeight() {
      return this.height;
   }

   @Override
   public final void release() {
      if (this.gameHost.getCurrentTarget() == this) {
         this.gameHost.releaseCanvas(this.canvas);
      }

      this.ma(true);
      // After this the canvas is null, so release must be the last call; a later blit would hit
      // the exception path and start failure timing.
      this.canvas = null;
   }

   @Override
   public final boolean isReady() {
      return true;
   }

   native void H(int x, int y, int width, int height);

   native void n(ja host, Canvas canvas, int width, int height);

   @Override
   final boolean isValid() {
      this.gameHost.PA(this);
      return true;
   }
}
