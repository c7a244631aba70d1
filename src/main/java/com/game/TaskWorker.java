/*
 * Runs map region loads on its own thread: submitTask appends a WorkTask under the queue's monitor
 * and notifies, and run loops forever on processNextTask, which waits for a task, takes one and
 * drives the shared MapRegion through it. A MAP_LOAD task restores the region from cache, any
 * other state applies the task as a load request, and the worker then polls loadMapRegion until it
 * reports ready before resetting the load state. The volatile running flag is set only for the
 * span of a task, so other threads can tell through isRunning whether a load is in progress. The
 * remaining static methods are script operations, an angle-bracket escaper and a routine that
 * draws an element's shape, sprite and label for a camera view.
 */
package com.game;

import com.rs.NpcType;
import com.util.functional.StringUtil;

import java.util.LinkedList;

import com.rs.GameClient;

public final class TaskWorker implements Runnable {

   /**
    * Volatile so isRunning on another thread sees the worker's writes without locking; it is false
    * between tasks, including while tasks are queued but not yet taken.
    */
   private volatile boolean running = false;
   /**
    * Guarded by its own monitor: submitTask and processNextTask both lock it, and wait and notify
    * use it.
    */
   private LinkedList<WorkTask> taskQueue = new LinkedList<>();
   /**
    * Created once per worker and reused by every task; getHandler returns this same object.
    */
   MapRegion mainHandler = new MapRegion(true);


   public static ScriptState clientState;
   public static RequestScheduler js5Client;

   /**
    * Returns true while a task is being processed.
    */
   public final boolean isRunning() {
      try {
         return this.running;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.b()");
      }
   }

   @Override
   public final void run() {
      try {
         // The loop has no exit; the thread ends only if processNextTask throws.
         while(true) {
            this.processNextTask();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.run()");
      }
   }

   /**
    * Waits for the next task in the queue and processes it.
    */
   private void processNextTask() {
      try {
         WorkTask next;
         synchronized (this.taskQueue) {
            try {
               // The wait happens only while the queue is empty, so a task submitted while the
               // worker is busy is taken on the next loop; each loop takes at most one task.
               if (this.taskQueue.isEmpty()) {
                  this.taskQueue.wait();
               }
            } catch (InterruptedException e) {
            }

            // After a wake-up from an interrupt or without a submit, pollFirst returns null and
            // the task section is skipped.
            next = this.taskQueue.pollFirst();
         }

         try {
            try {
               if (next != null) {
                  // Set before the load starts, so isRunning is true for the whole load.
                  this.running = true;

                  try {
                     // The task's state picks the path: MAP_LOAD restores the region from cache
                     // without using the rest of the task, and any other state passes the task to
                     // applyLoadRequest.
                     if (MapType.MAP_LOAD == next.state) {
                        this.mainHandler.restoreFromCache();
                     } else {
                        this.mainHandler.applyLoadRequest(next);
                     }

                     // Polls loadMapRegion until it returns true, without sleeping or yielding, so
                     // the worker thread stays busy until the region is loaded; the argument
                     // differs between the first call and later ones.
                     for (boolean ready = this.mainHandler.loadMapRegion(-1688450979); !ready; ready = this.mainHandler.loadMapRegion(-770547477)) {
                     }

                     // The load state is reset only after the region is ready, so the handler
                     // never sees a half-finished load. After a hand-over that is the region handed
                     // back; the one built is the world scene now and keeps its area.
                     this.mainHandler.resetLoadState();
                  } catch (RuntimeException e) {
                     throw ErrorWrapper.wrapException(e, "kj.d()");
                  }
               }
            } catch (Exception e) {
               this.running = false;
               return;
            }

            // Also reached when no task was taken, leaving the flag false.
            this.running = false;
         } catch (RuntimeException e) {
            // Clears the flag before rethrowing so a failure does not leave isRunning at true.
            this.running = false;
            throw e;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.k()");
      }
   }

   /**
    * Returns the underlying command dispatcher.
    */
   public final MapRegion getHandler() {
      try {
         return this.mainHandler;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.p()");
      }
   }

   /**
    * Adds the specified task to this worker's queue.
    */
   public final void submitTask(WorkTask task) {
      try {
         synchronized (this.taskQueue) {
            // notify wakes one thread waiting on the queue's monitor.
            this.taskQueue.add(task);
            this.taskQueue.notify();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.f()");
      }
   }

   /**
    * Pops two strings and sends them in a packet.
    */
   static final void sendPairedCommand(ScriptState scriptFrame) {
      try {
         // The top of the stack is read first, so first is the string pushed last.
         String first = (String)scriptFrame.objectStack[(scriptFrame.objectStackPointer -= 969361751) * -203050393];
         String second = (String)scriptFrame.objectStack[(scriptFrame.objectStackPointer -= 969361751) * -203050393];
         ViewportManager packet;
         (packet = ColorScale.createBuffer(AckOpcodes.CHAT_SEND, GameClient.gameConnection.remoteAddress)).stream.writeStringHeader(StringUtil.getEncodedLength(first) + StringUtil.getEncodedLength(second));
         packet.stream.writeString(first);
         packet.stream.writeString(second);
         // The packet joins the game connection's queue and leaves only when that PacketWriter
         // next flushes.
         GameClient.gameConnection.enqueuePacket(packet);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.vq()");
      }
   }

   /**
    * Pops an int and passes it to the script operation handler.
    */
   static final void dispatchEvent(ScriptState scriptFrame) {
      try {
         // The popped int is the only input passed to ScriptOps.invoke.
         ScriptOps.invoke(scriptFrame.intStack[(scriptFrame.intStackPointer -= -391880689) * 681479919]);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.adc()");
      }
   }

   /**
    * Replaces the angle brackets in the specified string with <lt> and <gt>.
    */
   public static String escapeAngleBrackets(String string) {
      try {
         int length = string.length();
         // The first pass counts three extra characters per bracket, since each one-character
         // bracket becomes a four-character tag, so the builder is sized once; for "a<b" the
         // capacity is 6 and the result is "a<lt>b". An empty string returns an empty string.
         int extra = 0;

         int i;
         for(i = 0; i < length; i++) {
            char c = string.charAt(i);
            if ('<' == c || c == '>') {
               extra += 3;
            }
         }

         StringBuilder builder = new StringBuilder(length + extra);

         for(i = 0; i < length; i++) {
            char c = string.charAt(i);
            if ('<' == c) {
               builder.append("<lt>");
            } else if ('>' == c) {
               builder.append("<gt>");
            } else {
               builder.append(c);
            }
         }

         return builder.toString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.a()");
      }
   }

   /**
    * Draws an element's polygon with its outline, then its sprite and its text label.
    */
   static void drawShapeWithSprite(AbstractRenderer renderer, ClipMask clip, NpcType camera, int x, int y, int offsetX, int offsetY, int elementId) {
      try {
         MapChunk element;
         // Nothing is drawn unless the element exists, is flagged tradeable and its conditions
         // match the client handler's values.
         if ((element = DefinitionLoaders.spriteDefs.get(elementId)) != null && element.tradeable && element.matchesConditions(StringUtil.Internals.clientHandler)) {
            if (element.colors != null) {
               // colors holds the shape's points as interleaved x and y values, so an array of
               // length 2n gives n screen points.
               int[] screenPoints = new int[element.colors.length];

               for(int i = 0; i < screenPoints.length / 2; i++) {
                  int angle;
                  if (RenderState.mode * -863531439 == 2) {
                     // Masking with 16383 keeps the angle in 0 to 16383 for the sine and cosine
                     // tables; mode 2 uses the camera angle alone, other modes add the minimap
                     // angle offset.
                     angle = (int)GameClient.cameraAngle & 16383;
                  } else {
                     angle = GameClient.minimapAngleOffset * 1227356013 + (int)GameClient.cameraAngle & 16383;
                  }

                  int sin = TrigConstants.SINE[angle];
                  int cos = TrigConstants.COSINE[angle];
                  if (RenderState.mode * -863531439 != 2) {
                     // Outside mode 2 both factors are scaled by 256 over 256 plus the zoom term,
                     // so a zoom term of 0 leaves them unchanged and 256 halves them.
                     sin = (sin << 8) / (GameClient.minimapZoom * 356727603 + 256);
                     cos = (cos << 8) / (256 + 356727603 * GameClient.minimapZoom);
                  }

                  // Each point is scaled by 4, shifted by the offset, rotated and shifted right by
                  // 14; x is then centred on x plus half the width, and y is flipped about y plus
                  // half the height so larger map y goes up the screen.
                  screenPoints[i << 1] = (offsetY + 4 * element.colors[(i << 1) + 1]) * sin + (offsetX + 4 * element.colors[i << 1]) * cos >> 14;
                  screenPoints[(i << 1) + 1] = y + camera.height * 457937409 / 2 - (cos * (4 * element.colors[1 + 2 * i] + offsetY) - (4 * element.colors[2 * i] + offsetX) * sin >> 14);
                  screenPoints[i << 1] += x + camera.width * -2093041337 / 2;
               }

               ClipMask mask;
               // The polygon is filled only when the camera supplies a clip mask, whose lineStarts
               // and lineWidths bound each row.
               if ((mask = camera.getTextureCache(renderer)) != null) {
                  int color = element.groupId * -248291889;
                  int[] lineOffsets = mask.lineStarts;
                  int[] lineWidths = mask.lineWidths;
                  GameClient.fillPolygon(renderer, screenPoints, screenPoints.length, color, lineOffsets, lineWidths);
               }

               // A positive multiplier term draws dashed edges, otherwise solid lines; each edge
               // from point i to i + 1 takes its model from rawData[i], and the closing edge from
               // the last point back to the first uses the last rawData entry.
               if (element.multiplier * -972644285 > 0) {
                  for(int i = 0; i < screenPoints.length / 2 - 1; i++) {
                     int x1 = screenPoints[i << 1];
                     int y1 = screenPoints[1 + 2 * i];
                     int x2 = screenPoints[i + 1 << 1];
                     int y2 = screenPoints[2 * (i + 1) + 1];
                     // Endpoints are swapped so each dashed segment runs left to right, or top to
                     // bottom when vertical.
                     if (x2 < x1) {
                        int swapX = x1;
                        int swapY = y1;
                        x1 = x2;
                        y1 = y2;
                        x2 = swapX;
                        y2 = swapY;
                     } else if (x2 == x1 && y2 < y1) {
                        int swapY = y1;
                        y1 = y2;
                        y2 = swapY;
                     }

                     renderer.drawDashedLine(x1, y1, x2, y2, element.models[element.rawData[i] & 255], clip, x, y, element.multiplier * -972644285, element.color * 2123190239, -176015499 * element.offsetY);
                  }

                  int lastX = screenPoints[screenPoints.length - 2];
                  int lastY = screenPoints[screenPoints.length - 1];
                  int firstX = screenPoints[0];
                  int firstY = screenPoints[1];
                  // The closing edge is ordered the same way before it is drawn.
                  if (firstX < lastX) {
                     int swapX = lastX;
                     int swapY = lastY;
                     lastX = firstX;
                     lastY = firstY;
                     firstX = swapX;
                     firstY = swapY;
                  } else if (firstX == lastX && firstY < lastY) {
                     int swapY = lastY;
                     lastY = firstY;
                     firstY = swapY;
                  }

                  renderer.drawDashedLine(lastX, lastY, firstX, firstY, element.models[element.rawData[element.rawData.length - 1] & 255], clip, x, y, -972644285 * element.multiplier, 2123190239 * element.color, element.offsetY * -176015499);
               } else {
                  for(int i = 0; i < screenPoints.length / 2 - 1; i++) {
                     renderer.drawLine(screenPoints[2 * i], screenPoints[1 + 2 * i], screenPoints[i + 1 << 1], screenPoints[1 + 2 * (i + 1)], element.models[element.rawData[i] & 255], clip, x, y);
                  }

                  renderer.drawLine(screenPoints[screenPoints.length - 2], screenPoints[screenPoints.length - 1], screenPoints[0], screenPoints[1], element.models[element.rawData[element.rawData.length - 1] & 255], clip, x, y);
               }
            }

            Handler sprite = null;
            // The sprite is fetched only when secondarySpriteId is not -1; its height later lifts
            // the label above it.
            if (-1 != element.secondarySpriteId * 715019623 && (sprite = element.getSprite(renderer, false)) != null) {
               SpriteDef.drawCompass(camera, clip, x, y, offsetX, offsetY, (RectBase) sprite);
            }

            if (element.name != null) {
               int spriteHeight = 0;
               if (sprite != null) {
                  spriteHeight = sprite.getHeight();
               }

               TextPainter font = FontHolder.primaryFont;
               Font fontRenderer = GameClient.defaultFontRenderer;
               // The rotation term picks the font: 1 gives the secondary pair, 2 the tertiary
               // pair, and any other value keeps the primary font with the default renderer.
               if (element.rotation * 1023000389 == 1) {
                  font = FontSlots.secondaryFont;
                  fontRenderer = SecondaryFontRenderer.renderer;
               }

               if (element.rotation * 1023000389 == 2) {
                  font = FontStore.tertiaryFont;
                  fontRenderer = TertiaryFontRenderer.renderer;
               }

               String text = element.name;
               int textColor = -1836991893 * element.textColor;

               try {
                  int angle;
                  if (2 == -863531439 * RenderState.mode) {
                     angle = (int)GameClient.cameraAngle & 16383;
                  } else {
                     angle = GameClient.minimapAngleOffset * 1227356013 + (int)GameClient.cameraAngle & 16383;
                  }

                  // the label is only drawn while its offset lies within the view radius
                  int radius = Math.max(camera.width * -2093041337 / 2, 457937409 * camera.height / 2) + 10;
                  // When the width and height terms are 200 and 100 the radius is max(100, 50) +
                  // 10 = 110, so an offset of (60, 80) with squared length 10000 passes against
                  // 12100.
                  if (offsetX * offsetX + offsetY * offsetY <= radius * radius) {
                     int sin = TrigConstants.SINE[angle];
                     int cos = TrigConstants.COSINE[angle];
                     if (RenderState.mode * -863531439 != 2) {
                        sin = (sin << 8) / (356727603 * GameClient.minimapZoom + 256);
                        cos = (cos << 8) / (256 + 356727603 * GameClient.minimapZoom);
                     }

                     // The label uses the unscaled offset, unlike the shape points, which multiply
                     // their coordinates by 4.
                     int rotatedX = cos * offsetX + sin * offsetY >> 14;
                     int rotatedY = cos * offsetY - sin * offsetX >> 14;
                     int textWidth = fontRenderer.maxLineWidth(text, 100, null);
                     int textHeight = fontRenderer.getTextHeight(text, 100, 0);
                     int left;
                     // The text is drawn only if its left edge stays within one width of centre
                     // and its rotated y within one height; its top sits above the point by the
                     // sprite height plus the text height.
                     if ((left = rotatedX - textWidth / 2) >= -(camera.width * -2093041337) && left <= -2093041337 * camera.width
                           && rotatedY >= -(457937409 * camera.height) && rotatedY <= 457937409 * camera.height) {
                        font.drawParagraph(text, -2093041337 * camera.width / 2 + (left + x),
                              457937409 * camera.height / 2 + y - rotatedY - spriteHeight - textHeight, textWidth, 50, textColor, 0, 0, clip, x, y);
                     }
                  }
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "oy.h()");
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "kj.z()");
      }
   }
}
