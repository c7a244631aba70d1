/*
 * Holds a 135-entry experience table built once at class load, per-index level caps, and static
 * helpers used by scripts and scene drawing. The helpers pick the active interface of a
 * ScriptState and hash character sequences. They also release the scene cache and draw an
 * off-screen edge marker with a wrapped text label, queuing its screen bounds. The marker drawing
 * reads shared Scene bounds, Scene.names and FontRegistry.primaryFormat, and records its hit areas
 * in RandomAccessWrapper.queue.
 */
package com.game;

import com.rs.NpcType;

public final class ExperienceTable {

   /**
    * The last entry is 120 and the rest are 99.
    */
   public static int[] levelCaps = new int[]{99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 120};
   public static int[] xpTable = new int[135];
   public static int lastXp;

   static {
      // The running total accumulates the truncated point value of each level, and each slot
      // stores total / 4. For level 1, points = 1 + 300·2^(1/7) ≈ 332.2, so total = 332 and
      // xpTable[0] = 83. For level 2, the points are ≈ 367.7, so total = 699 and xpTable[1] = 174.
      int total = 0;

      for(int index = 0; index < 135; ++index) {
         int level = index + 1;
         double points = level + 300.0D * Math.pow(2.0D, level / 7.0D);
         total += (int)points;
         xpTable[index] = total / 4;
      }

   }

   /**
    * Uses the secondary interface when secondaryActive is set and the primary one otherwise, and
    * passes that frame's entry to ArchiveIndex.setComponentText.
    */
   static final void setActiveComponentText(ScriptState frame) {
      try {
         WidgetFrame lookup = frame.secondaryActive?frame.secondaryInterface:frame.primaryInterface;
         ArchiveIndex.setComponentText(lookup.entry, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ph.lr()");
      }
   }

   /**
    * Computes hash = hash·31 + char, since (hash << 5) − hash equals 31·hash, in a long. For "ab":
    * 0 → 97 → 97·31 + 98 = 3105. An empty sequence gives 0, and null text throws and is rethrown
    * wrapped.
    */
   public static long hashChars(CharSequence text) {
      try {
         int length = text.length();
         long hash = 0L;

         for(int index = 0; index < length; ++index) {
            hash = (hash << 5) - hash + text.charAt(index);
         }

         return hash;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ph.n()");
      }
   }

   // hashString is the name ErrorWrapper.hash calls hashChars by.
   public static long hashString(String text) {
      return hashChars(text);
   }

   // Stand-in: the step of the missing half that follows a jingle (ClientUtil.playJingle); it does
   // nothing.
   public static void clearPendingRequest() {
   }

   /**
    * Slot 256 is closed only when the cache was non-null, and the cache is nulled first, so
    * repeated calls do nothing after the first.
    */
   public static void releaseCache() {
      try {
         if(SceneQueue.cache != null) {
            SceneQueue.cache = null;
            NetHelper.closeSlot(256);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ph.v()");
      }
   }

   /**
    * Draws the sprite of def rotated to point from the clamped position back toward the target,
    * plus an optional boxed multi-line name. When the secondary sprite id is not -1 or a name
    * exists, it queues the sprite and label rectangles as a DualRectBounds.
    */
   static void drawEdgeMarker(AbstractRenderer renderer, SceneObject target, MapChunk def) {
      try {
         Handler sprite;
         if((sprite = def.getDefaultSprite(renderer)) == null) {
            return;
         }

         // Uses the larger of the two clip dimensions, so a square of spriteSize covers the
         // sprite.
         int spriteSize = sprite.getClipX();
         if(sprite.getClipY() > spriteSize) {
            spriteSize = sprite.getClipY();
         }

         // When no clamp applies, the sprite sits at this position, with the label centred at x +
         // spriteSize/2 and at y.
         int x = 1333098669 * target.sizeY;
         int y = target.sizeX * -685779893;
         int lineCount = 0;
         int textWidth = 0;
         int textHeight = 0;
         if(def.name != null) {
            lineCount = GraphicsGlobals.primaryFontData.wrapLines(def.name, null, Scene.names, null);

            for(int line = 0; line < lineCount; ++line) {
               String text = Scene.names[line];
               // all lines but the last carry a 4-character suffix
               if(line < lineCount - 1) {
                  text = text.substring(0, text.length() - 4);
               }

               int width;
               if((width = FontRegistry.primaryFormat.measureWidth(text)) > textWidth) {
                  textWidth = width;
               }
            }

            // Example: a lineHeight of 13, an ascent of 10 and 2 lines give (12·2) + 5 = 29, which
            // is used only to lift the label above the bottom edge.
            textHeight = (FontRegistry.primaryFormat.lineHeight - 1) * lineCount + FontRegistry.primaryFormat.ascent / 2;
         }

         int textX = target.sizeY * 1333098669 + spriteSize / 2;
         int textY = -685779893 * target.sizeX;
         // keep the marker and its label inside the screen bounds
         if(x < spriteSize + Scene.screenMinX) {
            x = Scene.screenMinX;
            textX = textWidth / 2 + (spriteSize / 2 + Scene.screenMinX + 10) + 5;
         } else if(x > Scene.screenMaxX - spriteSize) {
            x = Scene.screenMaxX - spriteSize;
            textX = Scene.screenMaxX - spriteSize / 2 - 10 - textWidth / 2 - 5;
         }

         // Vertical clamping works the same way; at the bottom, the label is raised by textHeight
         // so that it stays above the edge.
         if(y < spriteSize + Scene.screenMinY) {
            y = Scene.screenMinY;
            textY = spriteSize / 2 + (Scene.screenMinY + 10);
         } else if(y > Scene.screenMaxY - spriteSize) {
            y = Scene.screenMaxY - spriteSize;
            textY = Scene.screenMaxY - spriteSize / 2 - 10 - textHeight;
         }

         // angle from the target to the clamped position, in 16-bit units
         int angle = (int)(Math.atan2(x - 1333098669 * target.sizeY, y - target.sizeX * -685779893) / 3.141592653589793D * 32767.0D) & '\uffff';
         sprite.drawScaledAt(x + spriteSize / 2.0F, spriteSize / 2.0F + y, 4096, angle);
         // The −2 defaults remain in the queued bounds when there is no name.
         int boxLeft = -2;
         int boxTop = -2;
         int boxRight = -2;
         int boxBottom = -2;
         if(def.name != null) {
            boxLeft = textX - textWidth / 2 - 5;
            boxTop = textY;
            boxRight = boxLeft + textWidth + 10;
            boxBottom = boxTop + (FontRegistry.primaryFormat.lineHeight - 1) * lineCount + 3;
            // A colour of 0 means no background fill; the border check below follows the same
            // rule.
            if(def.backgroundColor * 594838161 != 0) {
               renderer.fillRect(boxLeft, boxTop, boxRight - boxLeft, boxBottom - boxTop, def.backgroundColor * 594838161);
            }

            if(0 != def.borderColor * -828737913) {
               renderer.drawRect(boxLeft, boxTop, boxRight - boxLeft, boxBottom - boxTop, def.borderColor * -828737913);
            }

            for(int line = 0; line < lineCount; ++line) {
               String text = Scene.names[line];
               if(line < lineCount - 1) {
                  text = text.substring(0, text.length() - 4);
               }

               FontRegistry.primaryFormat.drawStringCentered(renderer, text, textX, textY, def.textColor * -1836991893);
               textY += FontRegistry.primaryFormat.lineHeight - 1;
            }
         }

         if(-1 != def.secondarySpriteId * 715019623 || def.name != null) {
            DualRectBounds bounds;
            (bounds = new DualRectBounds(target)).minX1 = (x - (spriteSize >>= 1)) * -526214221;
            bounds.maxX1 = (spriteSize + x) * 262353353;
            bounds.minY1 = (y - spriteSize) * -1699538327;
            bounds.maxY1 = (y + spriteSize) * 1271571593;
            bounds.minX2 = boxLeft * 1756490303;
            bounds.maxX2 = boxRight * -203535375;
            bounds.minY2 = boxTop * 914712007;
            bounds.maxY2 = boxBottom * 205947907;
            RandomAccessWrapper.queue.add(bounds);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ph.ba()");
      }
   }

   /**
    * Chooses the active interface as setActiveComponentText does, then passes both its entry and
    * group to FullScreenHelper.applyMoveTarget.
    */
   static final void applyActiveMoveTarget(ScriptState frame) {
      try {
         WidgetFrame lookup = frame.secondaryActive?frame.secondaryInterface:frame.primaryInterface;
         NpcType entry = lookup.entry;
         EntityConfig group = lookup.group;
         FullScreenHelper.applyMoveTarget(entry, group, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ph.cb()");
      }
   }
}
