/*
 * Defines the six client languages, each with a code, a numeric id and a Locale built from that
 * code and a country, and maps ids back to languages through a table filled at class load.
 * Alongside them sit script handlers that push a login check or a subtraction result, a helper
 * that opens an NPC's component, the choice of connection for the current game state, and a staged
 * world-map loader. The loader keeps its stage in Scene and must be called repeatedly: each call
 * does the work of the current stage and moves the counter on, returning early while an archive is
 * still loading.
 */
package com.game;

import com.rs.GameClient;
import com.rs.LocationInfo;
import com.rs.NpcType;

import com.game.CoordTracker;
import com.util.functional.Splitter;

import java.util.Locale;

/**
 * Acts as a closed set whose only instances are the six constants built in the static block; the
 * constructor is private, and getId answers the listener with the language id.
 */
public final class CompareMode implements Splitter.RenderListener {

   public static CompareMode ENGLISH;
   public static CompareMode GERMAN;
   public static CompareMode FRENCH;
   public static CompareMode PORTUGUESE;
   private static CompareMode DUTCH;
   public static CompareMode SPANISH;
   /**
    * The lowercase code that is also passed to the Locale as its language.
    */
   private String languageCode;
   private int index;
   private Locale locale;
   /**
    * Indexed by language id; filled once in the static block and read by fromIndex.
    */
   private static CompareMode[] LOOKUP;
   /** The client's current language, set from launch parameter 27. */
   public static CompareMode language;

   static {
      // The group constants are only read, which loads LanguageGroup before each language is created.
      LanguageGroup englishGroup = LanguageGroup.PRIMARY;
      // Ids run from 0 to 5 in declaration order and LOOKUP has six slots, so an id of 6 or more
      // would throw while the class loads.
      ENGLISH = new CompareMode("en", 0, "GB");
      LanguageGroup germanGroup = LanguageGroup.PRIMARY;
      GERMAN = new CompareMode("de", 1, "DE");
      LanguageGroup frenchGroup = LanguageGroup.PRIMARY;
      FRENCH = new CompareMode("fr", 2, "FR");
      LanguageGroup portugueseGroup = LanguageGroup.PRIMARY;
      PORTUGUESE = new CompareMode("pt", 3, "BR");
      LanguageGroup dutchGroup = LanguageGroup.SECONDARY;
      DUTCH = new CompareMode("nl", 4, "NL");
      LanguageGroup spanishGroup = LanguageGroup.SECONDARY;
      SPANISH = new CompareMode("es", 5, "ES");
      // buildValues lists the constants in a different order from their ids, which does not matter
      // because each one is stored under its own id.
      CompareMode[] values = buildValues();
      LOOKUP = new CompareMode[6];
      CompareMode[] source = values;
      for (int i = 0; i < 6; i++) {
         CompareMode mode = source[i];
         // Two languages sharing an id abort class initialization with IllegalStateException.
         if (LOOKUP[-1719637847 * mode.index] != null) {
            throw new IllegalStateException();
         }
         LOOKUP[-1719637847 * mode.index] = mode;
      }
   }


   public final String getLanguageCode() {
      try {
         return this.languageCode;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.b()");
      }
   }

   public static CompareMode fromIndex(int id) {
      try {
         // Ids outside 0 to 5, such as -1 or 6, give null instead of throwing, so callers must
         // handle null.
         return id >= 0 && id < LOOKUP.length?LOOKUP[id]:null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.d()");
      }
   }

   private CompareMode(String code, int id, String country) {
      this.languageCode = code;
      this.index = id * -501302375;
      // Reads the code through getLanguageCode, so languageCode must be assigned first; for
      // example "pt" with "BR" gives the Brazilian Portuguese Locale.
      Locale created = new Locale(this.getLanguageCode(), country);
      this.locale = created;
   }

   @Override
   public final String toString() {
      try {
         // Lowercases with the English locale so the result does not change under a default locale
         // with other case rules, such as Turkish.
         return this.getLanguageCode().toLowerCase(Locale.ENGLISH);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.toString()");
      }
   }

   public final Locale getLocale() {
      try {
         return this.locale;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.p()");
      }
   }

   @Override
   public final int getId() {
      try {
         return this.index * -1719637847;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.f()");
      }
   }

   // The names the script ops read the language id under.
   public final int getLanguage() {
      return this.getId();
   }

   public final int currentValue() {
      return this.getId();
   }

   public static CompareMode[] buildValues() {
      try {
         // Builds a new array on each call, so a caller that changes it does not affect LOOKUP or
         // the constants.
         return new CompareMode[]{SPANISH, FRENCH, DUTCH, GERMAN, ENGLISH, PORTUGUESE};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.a()");
      }
   }

   static final void pushCheckResult(ScriptState frame) {
      try {
         // Pushes 1 when the local player's login session reports logged in, else 0; nothing is
         // popped first.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.loginSession.isLoggedIn()?1:0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.ans()");
      }
   }

   static final void openPendingFrame(NpcType npc) {
      try {
         // Acts only while no asset is pending, so a second call cannot replace one already open;
         // a disabled widget setting also skips it.
         if(GameClient.getWidgetSettings(npc).isEnabled() && GameClient.pendingAsset == null) {
            CoordTracker.track(npc.packedUid * -440872681, npc.hashSeed * -1309843523);
            // The fetched component becomes the pending asset before refresh runs, so refresh
            // already sees it set.
            ObjectRemover.refresh(GameClient.pendingAsset = NewsFetcher.getComponent(-440872681 * npc.packedUid, npc.hashSeed * -1309843523));
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.cl()");
      }
   }

   static final void execSubtract(ScriptState frame) {
      try {
         // The two operands sit in adjacent slots, lower as left and upper as right, and left -
         // right goes back as a single value; for example 7 and 3 give 4, and overflow wraps as
         // Java int arithmetic does.
         frame.intStackPointer -= -783761378;
         int left = frame.intStack[frame.intStackPointer * 681479919];
         int right = frame.intStack[681479919 * frame.intStackPointer + 1];
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = left - right;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.yp()");
      }
   }

   /**
    * Returns the game connection for states that PathRoute.isMovementOp accepts and for state 0,
    * and the lobby connection for every other state.
    */
   public static PacketWriter selectRenderSurface() {
      try {
         // In game (state 0) too, where the game's packets are read (GameClient.processInGame).
         return PathRoute.isMovementOp(-1233866115 * GameClient.gameState) || 0 == -1233866115 * GameClient.gameState
               ?GameClient.gameConnection:GameClient.lobbyConnection;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.fc()");
      }
   }

   /**
    * Does nothing while Scene.currentArea is null. The current stage is kept in Scene.widgetCount2
    * and each branch below handles one value of it.
    */
   static final void advanceLoadState(AbstractRenderer renderer, TextureSource terrain) {
      try {
         if(Scene.currentArea != null) {
            NpcPatcher.nextMonotonicTime();
            NpcPatcher.nextMonotonicTime();
            // Before stage 10 the stage holds the archive's download percentage divided by ten, so
            // 73 percent gives 7, and the call returns until the archive is fully loaded.
            if(Scene.widgetCount2 * -1289394455 < 10) {
               if(!Scene.archiveIndex.isArchiveLoadedByName(Scene.currentArea.fileName)) {
                  Scene.widgetCount2 = Scene.archiveIndex.getArchivePercentByName(Scene.currentArea.fileName) / 10 * 1078186329;
                  return;
               }

               // Frees memory before the map is built.
               try {
                  GameClient.worldScene.clearRegion();
                  MemoryTools.clearCaches();
                  RenderCache.flush(true);
                  CoordTracker.clearTracked();
                  System.gc();
                  LoadNotifier.instance.notifyStage(2, 0);
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "ng.lk()");
               }
               // After the cleanup the stage moves on, and control falls through to the stage
               // checks below in the same call.
               Scene.widgetCount2 = -2103038598;
            }

            if(10 == Scene.widgetCount2 * -1289394455) {
               // Map bounds are snapped down to multiples of 64 by shifting right and then left by
               // 6, so 200 becomes 192; width and height add 64 so that the last block is
               // included.
               Scene.baseX = Scene.currentArea.offsetX * 1364716801 >> 6 << 6;
               Scene.baseY = 1345239131 * Scene.currentArea.offsetY >> 6 << 6;
               Scene.mapWidth = (Scene.currentArea.maxLevel * -2052483955 >> 6 << 6) - Scene.baseX + 64;
               Scene.mapHeight = 64 + ((Scene.currentArea.minLevel * 929385381 >> 6 << 6) - Scene.baseY);
               int[] offset = new int[3];
               int localX = -1;
               int localY = 0;
               Position position = SceneConstants.sharedCache.getState().position;
               LocationInfo location = GameClient.worldScene.getLocation();
               // The player's position is shifted right by 9 and added to the scene location
               // before the lookup; if the lookup fails, localX stays -1 and the bounds test below
               // fails.
               if(Scene.currentArea.findLocalOffsetAt(SceneConstants.sharedCache.plane, ((int)position.x >> 9) + location.x * -1760580017, ((int)position.y >> 9) + location.y * 283514611, offset)) {
                  localX = offset[1] - Scene.baseX;
                  localY = offset[2] - Scene.baseY;
               }

               if(!Scene.widgetVisible && localX >= 0 && localX < Scene.mapWidth && localY >= 0 && localY < Scene.mapHeight) {
                  // Adds a random offset of -5 to 4 on each axis, since (int)(Math.random() * 10)
                  // is 0 to 9.
                  localX += (int)(Math.random() * 10.0D) - 5;
                  localY += (int)(Math.random() * 10.0D) - 5;
                  HorizontalCamera.offsetX = localX * -2076584633;
                  ChatFlags.frameLimit = localY * -435591305;
               } else if(1646852571 * Scene.widgetTimer != -1 && -1 != Scene.widgetCount1 * 679054909) {
                  // A stored target in widgetTimer and widgetCount1 is used once and then cleared,
                  // along with widgetVisible.
                  Scene.currentArea.findLocalOffset(1646852571 * Scene.widgetTimer, Scene.widgetCount1 * 679054909, offset);
                  HorizontalCamera.offsetX = -2076584633 * (offset[1] - Scene.baseX);
                  ChatFlags.frameLimit = (offset[2] - Scene.baseY) * -435591305;
                  Scene.widgetCount1 = 1505298155;
                  Scene.widgetTimer = 1801430445;
                  Scene.widgetVisible = false;
               } else {
                  MapArea area = Scene.currentArea;
                  // Falls back to the area origin, passing the bits from 14 upward (masked to 14
                  // bits) and the low 14 bits as the two coordinates.
                  area.findLocalOffset(area.originX * -1973484731 >> 14 & '\u3fff', -1973484731 * Scene.currentArea.originX & '\u3fff', offset);
                  HorizontalCamera.offsetX = (offset[1] - Scene.baseX) * -2076584633;
                  ChatFlags.frameLimit = (offset[2] - Scene.baseY) * -435591305;
               }

               // Zoom follows the group flags: 37 gives 3, 50 gives 4, 75 gives 6, 200 gives 16,
               // and 100 or any other value gives 8.
               if(1110271707 * Scene.currentArea.groupFlags == 37) {
                  Scene.zoomValue = 3.0F;
                  Scene.zoomTarget = 3.0F;
               } else if(Scene.currentArea.groupFlags * 1110271707 == 50) {
                  Scene.zoomValue = 4.0F;
                  Scene.zoomTarget = 4.0F;
               } else if(Scene.currentArea.groupFlags * 1110271707 == 75) {
                  Scene.zoomValue = 6.0F;
                  Scene.zoomTarget = 6.0F;
               } else if(1110271707 * Scene.currentArea.groupFlags != 100 && 1110271707 * Scene.currentArea.groupFlags == 200) {
                  Scene.zoomValue = 16.0F;
                  Scene.zoomTarget = 16.0F;
               } else {
                  Scene.zoomValue = 8.0F;
                  Scene.zoomTarget = 8.0F;
               }

               // heightOffset is half the zoom with the fraction dropped, so 6.0 gives 3 and 16.0
               // gives 8.
               Scene.heightOffset = (int)Scene.zoomValue >> 1;
               Scene.tileSettings = TileSettingsLoader.loadTileSettings(Scene.heightOffset);
               ArchiveCache.clampCameraBounds();
               Scene.allocateArrays();
               RandomAccessWrapper.pendingList = new LinkedNodeList();
               // The jitter takes a random step of -2 to 2 on each load and is clamped to -8..8
               // for x and -16..16 for y, so it drifts between loads instead of resetting.
               if((Scene.jitterX += (int)(Math.random() * 5.0D) - 2) < -8) {
                  Scene.jitterX = -8;
               }

               if(Scene.jitterX > 8) {
                  Scene.jitterX = 8;
               }

               if((Scene.jitterY += (int)(Math.random() * 5.0D) - 2) < -16) {
                  Scene.jitterY = -16;
               }

               if(Scene.jitterY > 16) {
                  Scene.jitterY = 16;
               }

               // x jitter is passed as (jitterX >> 2) << 10 and y as jitterY >> 1; for example,
               // jitterX 7 gives 1024 and jitterY -3 gives -2.
               Scene.computeTileColors(terrain, Scene.jitterX >> 2 << 10, Scene.jitterY >> 1);
               Scene.mapRegionCache.resizeCaches(1024, 256);
               Scene.spriteLoader.resizeCaches(256, 256);
               Scene.objectDefinitionLoader.resizeObjectCache(4096);
               TileKey.sharedTable.resize(256);
               Scene.widgetCount2 = 88890100;
            } else if(20 == Scene.widgetCount2 * -1289394455) {
               RegionLoader.preloadArchiveSprites(true);
               // Stays at this stage, retrying on every call, until loadArea reports that the area
               // is built.
               if(Scene.loadArea(Scene.jitterX, Scene.jitterY)) {
                  Scene.widgetCount2 = 266670300;
                  RegionLoader.preloadArchiveSprites(true);
                  ClientModeHolder.reset();
               }
            } else if(60 == -1289394455 * Scene.widgetCount2) {
               // If the static-element archive exists but is not loaded yet, the call returns and
               // the stage is retried; an area without one gets an empty SceneData(0).
               if(Scene.archiveIndex.containsArchive(Scene.currentArea.fileName + "_staticelements")) {
                  boolean loaded = Scene.archiveIndex.isArchiveLoadedByName(Scene.currentArea.fileName + "_staticelements");
                  if(!loaded) {
                     return;
                  }

                  Scene.sceneData = StaticElementLoader.load(Scene.archiveIndex, Scene.currentArea.fileName + "_staticelements", GameClient.elementConfig);
               } else {
                  Scene.sceneData = new SceneData(0);
               }

               Scene.addSceneObjects();
               Scene.widgetCount2 = -1836368298;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
            } else if(70 == -1289394455 * Scene.widgetCount2) {
               // Each of stages 70 to 88 builds one ResourceCache with its own number, then moves
               // on, preloads sprites and resets the client mode.
               OverlayDefinition.definitionCache = new ResourceCache(renderer, 11, ClientCanvas.sharedCanvas);
               Scene.widgetCount2 = 1398190689;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
            } else if(Scene.widgetCount2 * -1289394455 == 73) {
               LogWriter.loaderCache = new ResourceCache(renderer, 12, ClientCanvas.sharedCanvas);
               Scene.widgetCount2 = 337782380;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
            } else if(76 == Scene.widgetCount2 * -1289394455) {
               FontRegistry.primaryFormat = new ResourceCache(renderer, 14, ClientCanvas.sharedCanvas);
               Scene.widgetCount2 = -722625929;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
            } else if(79 == -1289394455 * Scene.widgetCount2) {
               ClientGlobals.debugFont = new ResourceCache(renderer, 17, ClientCanvas.sharedCanvas);
               Scene.widgetCount2 = -1783034238;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
            } else if(Scene.widgetCount2 * -1289394455 == 82) {
               RequirementMatcher.sharedCache = new ResourceCache(renderer, 19, ClientCanvas.sharedCanvas);
               Scene.widgetCount2 = 1451524749;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
            } else if(Scene.widgetCount2 * -1289394455 == 85) {
               FloorItemLocator.sceneRef = new ResourceCache(renderer, 22, ClientCanvas.sharedCanvas);
               Scene.widgetCount2 = 391116440;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
            } else if(88 == -1289394455 * Scene.widgetCount2) {
               ChecksumUtil.checksumCache = new ResourceCache(renderer, 26, ClientCanvas.sharedCanvas);
               Scene.widgetCount2 = -669291869;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
            } else {
               // Any stage value without its own branch ends up here, builds the last cache and
               // finishes with a garbage collection.
               ClientGlobals.defaultFont = new ResourceCache(renderer, 30, ClientCanvas.sharedCanvas);
               Scene.widgetCount2 = 444450500;
               RegionLoader.preloadArchiveSprites(true);
               ClientModeHolder.reset();
               System.gc();
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rt.bq()");
      }
   }
}
