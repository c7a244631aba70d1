/*
 * Loads item-like definitions by numeric id from two archives, decoding an opcode stream into
 * ItemEntry objects that are kept in a 64-slot ObjectCache. Names are formatted through an
 * optional resolver, with a numeric fallback. The class also holds two static helpers. One draws
 * either a loading bar or the scene view with optional FPS and memory text. The other parses a
 * MapArea record and computes its zone extents. Each entry it builds points back to this cache
 * through its owner field.
 */
package com.game;

import com.rs.GameClient;
import com.rs.GameShell;

public final class DefinitionCache4 {

   /**
    * Keyed by the requested id. Entries built from a missing file are stored too, so repeat
    * lookups are served from here while the cache still holds them.
    */
   private ObjectCache cache = new ObjectCache(64);
   private Archive indexFileA;
   private Archive indexFileB;
   private com.util.functional.Splitter.RenderListener nameResolver = null;
   public int indexCrcA = 0;
   public int indexCrcB = 0;


   /**
    * Either archive may be null, and then its indexCrc field stays 0. Otherwise the field holds
    * that archive's group 1 file count multiplied by a fixed constant.
    */
   public DefinitionCache4(Archive idxA, Archive idxB, com.util.functional.Splitter.RenderListener nameResolver) {
      this.indexFileA = idxA;
      this.indexFileB = idxB;
      this.nameResolver = nameResolver;
      if(this.indexFileA != null) {
         this.indexCrcA = this.indexFileA.getFileCount(1) * -1970727647;
      }

      if(idxB != null) {
         this.indexCrcB = idxB.getFileCount(1) * 1286548437;
      }

   }

   /**
    * Asks the resolver first. It falls back to the decimal hash only when there is no resolver or
    * the resolver returns null. For example, hash -42 with no resolver yields "-42".
    */
   final String formatName(Orientation type, int[] values, long hash) {
      try {
         String name = null;
         if(this.nameResolver != null) {
            name = this.nameResolver.resolveName(type, values, hash);
            if(name != null) {
               return name;
            }
         }

         return Long.toString(hash);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ti.f()");
      }
   }

   /**
    * Returns the cached entry when there is one. Otherwise it reads group 1 of the matching
    * archive, decodes it and caches the result under the id as passed in.
    */
   public final ItemEntry getDefinition(int id) {
      try {
         ItemEntry cached = (ItemEntry)this.cache.get((long)id);
         if(cached != null) {
            return cached;
         } else {
            Object entry;
            // ids from 32768 up are stored in the second archive
            if(id >= 32768) {
               // The low 15 bits pick the file, so id 32770 reads file 2 of the second archive.
               // That archive must be non-null for such ids.
               entry = this.indexFileB.getArchiveBytes(1, id & '\u7fff');
            } else {
               entry = this.indexFileA.getArchiveBytes(1, id);
            }

            // An entry is built even when the file is absent, and its fields then keep their
            // defaults.
            cached = new ItemEntry();
            cached.owner = this;
            if(entry != null) {
               ByteStream stream = new ByteStream((byte[])entry);
               ItemEntry target = cached;

               try {
                  int opcode;
                  // Opcode 0 ends the stream. Codes other than 1 to 4 read no payload.
                  while((opcode = stream.readUnsignedByte()) != 0) {
                     int code = opcode;
                     ByteStream buf = stream;
                     ItemEntry def = target;

                     try {
                        int count;
                        if(1 == code) {
                           // Opcode 1 is a string, split on '<' into name parts.
                           def.nameParts = AnimatedLocObject.splitString(buf.readString(1602597054), '<');
                        } else {
                           int k;
                           if(code == 2) {
                              // Opcode 2 is an unsigned byte count followed by that many
                              // unsigned-short model ids.
                              count = buf.readUnsignedByte();
                              def.modelIds = new int[count];

                              for(k = 0; k < count; ++k) {
                                 def.modelIds[k] = buf.readUnsignedShort();
                              }
                           } else if(3 == code) {
                              // Opcode 3 is a count, then an unsigned-short type for each entry.
                              // That type's Orientation gives how many unsigned-short values
                              // follow. A type with no Orientation leaves its slots at 0 and null,
                              // and no values are read for it.
                              count = buf.readUnsignedByte();
                              def.orientationIds = new int[count];
                              def.orientationData = new int[count][];

                              for(k = 0; k < count; ++k) {
                                 int type = buf.readUnsignedShort();
                                 Orientation cfg = TextUtils.getByOpcode(type);
                                 if(cfg != null) {
                                    def.orientationIds[k] = type;
                                    def.orientationData[k] = new int[cfg.flag * -213410761];

                                    for(int n = 0; n < cfg.flag * -213410761; ++n) {
                                       def.orientationData[k][n] = buf.readUnsignedShort();
                                    }
                                 }
                              }
                           } else if(4 == code) {
                              // Opcode 4 has no payload and only clears interactive.
                              def.interactive = false;
                           }
                        }
                     } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "aiv.f()");
                     }
                  }
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "aiv.a()");
               }
            }

            if(id >= 32768) {
               // model ids of the second archive are flagged with the high bit
               try {
                  if(cached.modelIds != null) {
                     for(int i = 0; i < cached.modelIds.length; ++i) {
                        // For example, model id 5 becomes 32773.
                        cached.modelIds[i] |= 32768;
                     }
                  }
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "aiv.x()");
               }
            }

            this.cache.put(cached, (long)id);
            return cached;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ti.a()");
      }
   }

   /**
    * Draws either a progress bar or the scene, depending on whether the scaled widgetCount2 is
    * below 100. On the bar path with x 0, y 0, width 800 and height 600, centerX is 400 and barY
    * is 262. The 304 by 34 frame then spans x 248 to 552, and the fill starts two pixels inside
    * it.
    */
   static void drawLoadingScreen(AbstractRenderer rend, Interface_ma loadMask, int x, int y, int width, int height) {
      try {
         // below 100 percent the loading bar is shown instead of the map
         if(Scene.widgetCount2 * -1289394455 < 100) {
            LoadingBackground.draw(rend, loadMask);
         }

         // The clear runs on both paths, after the optional background.
         rend.clear(x, y, x + width, height + y);
         if(Scene.widgetCount2 * -1289394455 < 100) {
            int centerX = x + width / 2;
            int barY = height / 2 + y - 18 - 20;
            rend.fillRect(x, y, width, height, -16777216, 0);
            rend.drawRect(centerX - 152, barY, 304, 34, GameClient.schemeBorderColors[745003679 * GameClient.colorScheme].getRGB(), 0);
            rend.fillRect(centerX - 150, barY + 2, 426783931 * Scene.widgetCount2, 30, GameClient.schemeBackgroundColors[745003679 * GameClient.colorScheme].getRGB(), 0);
            FontStore.defaultCodec.drawCentered(CameraController.loadingMessage.translate(ModelTemplate.scriptRuntime), centerX, barY + 20, GameClient.schemeTextColors[GameClient.colorScheme * 745003679].getRGB(), -1);
            return;
         }

         // The view rectangle is centred on the camera offsets. Its half-extents are width and
         // height divided by zoomValue, and top is the centre plus the vertical half-extent while
         // bottom is the centre minus it. With width 800 and zoomValue 2, the horizontal
         // half-extent is 400.
         int viewLeft = 1196508279 * HorizontalCamera.offsetX - (int)(width / Scene.zoomValue);
         int viewTop = 1882038855 * ChatFlags.frameLimit + (int)(height / Scene.zoomValue);
         int viewRight = (int)(width / Scene.zoomValue) + HorizontalCamera.offsetX * 1196508279;
         int viewBottom = ChatFlags.frameLimit * 1882038855 - (int)(height / Scene.zoomValue);
         // The same left and bottom edges, plus the full view width and height, are also written
         // into shared fields, each scaled by its own multiplier.
         TileRotation.tileCount = (1196508279 * HorizontalCamera.offsetX - (int)(width / Scene.zoomValue)) * 1478623195;
         PredicateHelper.viewY = (ChatFlags.frameLimit * 1882038855 - (int)(height / Scene.zoomValue)) * -1415233655;
         Scene.widgetIndex = (int)(2 * width / Scene.zoomValue) * -830037779;
         ViewMode.sharedCounter = (int)((height << 1) / Scene.zoomValue) * 827686411;
         // Scene coordinates are shifted by baseX and baseY, and the screen rectangle's bottom
         // edge is one past y + height.
         Scene.setBounds(viewLeft + Scene.baseX, viewTop + Scene.baseY, Scene.baseX + viewRight, viewBottom + Scene.baseY, x, y, width + x, 1 + (y + height));
         Scene.render(rend);
         LinkedNodeList markers = Scene.projectSceneObjects();
         GameState.drawMarkers(rend, markers);
         // While shakeCount is positive, a second counter is stepped each frame. When that counter
         // reaches zero, shakeCount is lowered and the counter is reloaded.
         if(Timers.shakeCount * -1983068885 > 0 && (MenuActions.menuCount -= -1077128129) * -1581933633 == 0) {
            Timers.shakeCount -= -63057533;
            MenuActions.menuCount = -67726100;
         }

         if(GameClient.showFps) {
            int textX = x + width - 5;
            int textY = height + y - 8;
            MenuCache.cache.drawRightAligned("Fps:" + GameShell.frameTime * 914379507, textX, textY, 16776960, -1);
            textY -= 15;
            Runtime runtime = Runtime.getRuntime();
            // Used heap in kilobytes. Above 65536 KB the Mem line is drawn in a different colour.
            int mem = (int)((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
            int colour = 16776960;
            if(mem > 65536) {
               colour = 16711680;
            }

            MenuCache.cache.drawRightAligned("Mem:" + mem + "k", textX, textY, colour, -1);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ti.bv()");
      }
   }

   /**
    * Reads one MapArea record in this order: two strings, two ints, a flag byte that counts as
    * true only when it is 1, and two bytes. Then comes a zone count, followed by that many zones
    * of one byte and eight unsigned shorts.
    */
   static MapArea loadArea(Archive index, int archive, int file) {
      try {
         ByteStream buffer = new ByteStream(index.getArchiveBytes(archive, file));
         MapArea area = new MapArea(file, buffer.readString(-1014876746), buffer.readString(-346433981), buffer.readInt(), buffer.readInt(), buffer.readUnsignedByte() == 1, buffer.readUnsignedByte(), buffer.readUnsignedByte());
         int idx = buffer.readUnsignedByte();

         for(int i = 0; i < idx; ++i) {
            area.zones.linkLast(new BoundingBox(buffer.readUnsignedByte(), buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort()));
         }

         // the main area always covers this default zone
         if(area.fileName.equals("main")) {
            area.zones.linkLast(new BoundingBox(0, 1099, 3287, 1947, 4080, 1099, 3287, 1947, 4080));
         }

         try {
            // The extent fields start from fixed values and each zone widens them. offsetX takes
            // the smallest fromX, maxLevel the largest toX, offsetY the smallest fromY and
            // minLevel the largest toY, each compared through its own multiplier. A zone list that
            // is still empty leaves the starting values as they are.
            area.offsetX = 1438003712;
            area.maxLevel = 0;
            area.offsetY = 1374107136;
            area.minLevel = 0;

            for(BoundingBox zone = (BoundingBox)area.zones.nextNode(); zone != null; zone = (BoundingBox)area.zones.cursorNext()) {
               if(zone.fromX * 1528024175 < 1364716801 * area.offsetX) {
                  area.offsetX = zone.fromX * -878769809;
               }

               if(zone.toX * 37578241 > area.maxLevel * -2052483955) {
                  area.maxLevel = -1211577275 * zone.toX;
               }

               if(50981941 * zone.fromY < area.offsetY * 1345239131) {
                  area.offsetY = -608005457 * zone.fromY;
               }

               if(zone.toY * 1374138429 > 929385381 * area.minLevel) {
                  area.minLevel = -1870852423 * zone.toY;
               }
            }

            return area;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aiu.i()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ti.k()");
      }
   }
}
