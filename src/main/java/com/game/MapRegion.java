/*
 * Keeps the client's loaded map area and builds it in stages across several calls.
 * applyLoadRequest reads a request and picks how the area is laid out: around the player, from
 * region keys, from copied chunk blocks or from a bit-packed chunk table. It fills parallel
 * per-region arrays of archive ids and calls refreshRegion, which moves the area base and shifts
 * entities. loadMapRegion is then called repeatedly: it returns false while files or object
 * definitions are pending, and otherwise builds the scene with a base RegionBuilder and an
 * optional water one, spawns NPCs and advances the game state. An instance made with isClient true
 * builds in the background and swaps itself into GameClient.worldScene through a lock handshake.
 */
package com.game;

import com.rs.Model;

import com.rs.CollisionMap;
import com.rs.GameClient;
import com.rs.LocationInfo;
import com.rs.NpcDefinition;
import com.rs.NpcType;

import com.a.a.cache.SkyboxSettings;
import com.engine.core.ui.UiCache;

import java.util.Iterator;
import java.util.List;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.ObjectIndicatorsPlugin;

public final class MapRegion {

   /**
    * Takes one int from the script state's int stack, moving the stack pointer first. It resolves
    * that value to an entity through EntityLookup.find and hands the entity and the state on to
    * ArchiveCache.setNpcFlag.
    */
   static final void runPushOp(ScriptState state) {
      try {
         ArchiveCache.setNpcFlag(EntityLookup.find(state.intStack[(state.intStackPointer -= -391880689) * 681479919]), state);
      } catch (RuntimeException e) {
         // Methods in this class rethrow a RuntimeException through ErrorWrapper.wrapException
         // with a short tag, so a caller sees the wrapped exception, not the raw one.
         throw ErrorWrapper.wrapException(e, "lt.ea(" + ')');
      }
   }
   
   /**
    * Takes a string from the object stack and asks DualRectBounds.readIntArray for an int array
    * built from it. When an array comes back, the last character of the string is cut before
    * DefinitionLoader.resolve turns it into the shown text. The array, or null, becomes
    * textOffsets, and textChanged is raised so the change is picked up.
    */
   public static final void setNamedString(NpcType npcType, ScriptState state) {
      try {
         String normalStringsArr = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
         int[] randomStrings = DualRectBounds.readIntArray(normalStringsArr, state);
         if(randomStrings != null) {
            normalStringsArr = normalStringsArr.substring(0, normalStringsArr.length() - 1);
         }
         npcType.text = DefinitionLoader.resolve(normalStringsArr, state);
         npcType.textOffsets = randomStrings;
         npcType.textChanged = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ml(" + ')');
      }
   }
   
   /**
    * When true, loadMapRegion prints the time since startTime once after a finished build and then
    * clears this flag again.
    */
   public boolean logTiming = false;
   public long startTime;
   /**
    * Set by applyLoadRequest from the request and narrowed by loadSavedRegion; it decides which
    * decode paths loadMapRegion takes and whether shiftRegion drops out-of-area objects.
    */
   public MapType mapType;
   /**
    * Compared with mapType by updateLoadState to decide whether the NPC tables are cleared; a
    * background build swaps it with the active instance.
    */
   private MapType previousMapType;
   /**
    * Files found missing in the latest loadMapRegion pass; reset to zero at the start of each
    * pass, so it counts only what is still outstanding.
    */
   private int loadFailures = 0;
   /**
    * The largest missing count seen, raised whenever loadFailures exceeds it; getLoadPercent
    * divides by it, so the percentage does not drop below zero.
    */
   private int maxLoadFailures = 255626399;
   /**
    * Load stage as callers see it: LOADING_FILES while fetching, LOADING_OBJECTS while layers
    * still report cost, COMPLETE after a build, IDLE after resetSession.
    */
   private ObjectStateHolder state;
   /**
    * Sum of the costs returned by RegionDataLoader.loadLayer in the current pass; any positive
    * total makes loadMapRegion stop and report LOADING_OBJECTS.
    */
   private int waterLoadProgress;
   private int maxWaterLoadProgress;
   /**
    * Replaced with a fresh SceneConstants at every build, so lighting constants never carry over
    * from a previous area.
    */
   private SceneConstants lightData = new SceneConstants();
   /**
    * A random value in [-0.05, 0.05) drawn at each build: Math.random() is in [0, 1), divided by
    * ten gives [0, 0.1), and 0.05 is subtracted.
    */
   private float brightnessOffset;
   /**
    * Set from outside; loadLayer and both RegionBuilders read object definitions through it, so it
    * must be set before loadMapRegion runs.
    */
   private ObjectDefinitionLoader2 objectDefinitionLoader;

   /**
    * Lets a caller poll the stage between loadMapRegion calls.
    */
   public final ObjectStateHolder getLoadState() {
      try {
         return this.state;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.f(" + ')');
      }
   }

   public final SceneConstants getLightData() {
      try {
         return this.lightData;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.x(" + ')');
      }
   }

   public final float getBrightnessOffset() {
      try {
         return this.brightnessOffset;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.r(" + ')');
      }
   }

   /**
    * The base of the previously loaded area; shiftRegion subtracts it from currentArea to get how
    * far every entity must move.
    */
   private LocationInfo lastRegion = new LocationInfo();
   /**
    * The base of the loaded area in world tiles, remade by refreshRegion; every scene offset in
    * this class is a world coordinate minus it.
    */
   private LocationInfo currentArea = new LocationInfo();
   /**
    * Center of the area in chunks as last passed to refreshRegion; a request with the same center
    * and no force flag does not refresh.
    */
   private int chunkX;
   private int chunkY;
   /**
    * One key per 64-tile region, built as regionX << 8 plus regionY; every per-region array below
    * is indexed in step with it.
    */
   public int[] regionIds;
   /**
    * Archive ids for the files of each region, -1 when the archive is absent; loadMapRegion
    * fetches only ids that are not -1.
    */
   private int[] mapFileIds;
   private int[] landscapeFileIds;
   private int[] locFileIds;
   private int[] mapFileIdsHd;
   private int[] locFileIdsHd;
   /**
    * Fetched file bytes, null until loaded; mapFiles feeds ground terrain, landscapeData ground
    * locations, landscapeFilesHd water terrain, locData water locations and locFiles NPC spawns.
    */
   private byte[][] mapFiles;
   private byte[][] landscapeData;
   private byte[][] locFiles;
   private byte[][] landscapeFilesHd;
   private byte[][] locData;
   /**
    * The map area found at the base; its fileName plus "_staticelements" names the archive of
    * static elements for this area.
    */
   private MapArea lastRegionMapping;
   /**
    * Four ints per region, read from the request or taken from BuildKeys, and passed to
    * getFileData with the region's landscape and spawn files.
    */
   private int[][] chunkBounds;
   private int mapWidth;
   private int mapHeight;
   /**
    * Per plane and per 8x8 chunk, a packed source chunk for copied layouts or -1 for an empty
    * chunk. Bits 24 to 25 hold the source plane, 14 to 23 the source chunk x, 3 to 13 the source
    * chunk y, and 1 to 2 the rotation.
    */
   public int[][][] tileData;
   private FogGrid fogConfig;
   private SkyboxRenderer collisionMap;
   /**
    * One clipping map per plane, made in setMapDefinition and reset, not replaced, by
    * clearRegionCaches.
    */
   private CollisionMap[] groundLevels = new CollisionMap[4];
   private int[][] tileHeights;
   private int[][] tileFlags;
   private byte[][][] overlayIds;
   /**
    * True for an instance that builds in the background: it sleeps between steps, skips progress
    * drawing and pulses, and takes over GameClient.worldScene when done.
    */
   private boolean isClient;
   private int loadCostBase;
   private int loadCostTotal;
   /**
    * Builder for the four ground planes; waterRegion is the one-plane builder used only when a
    * water plane is built.
    */
   private RegionBuilder baseRegion;
   private RegionBuilder waterRegion;
   private SceneRenderer2 scene;

   /**
    * Map width in tiles, the size every per-tile grid here is allocated with.
    */
   public final int getWidth() {
      try {
         return this.mapWidth * -991330803;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.k(" + ')');
      }
   }

   public final int getHeight() {
      try {
         return this.mapHeight * -1456212765;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.d(" + ')');
      }
   }

   /**
    * Reaches 100 once loadFailures is back to zero and is lower while files are missing; the
    * denominator is the worst count seen, so the value never goes negative.
    */
   public final int getLoadPercent() {
      try {
         return 100 - -1285506348 * this.loadFailures / (this.maxLoadFailures * -316305569);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.b(" + ')');
      }
   }

   public final SceneRenderer2 getScene() {
      try {
         return this.scene;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.s(" + ')');
      }
   }

   /** The share of the map files fetched so far (loading fills the first half of the bar). */
   public final int getMapProgress() {
      return this.getLoadPercent();
   }

   /** The share of the object definitions ready so far (building fills the second half). */
   public final int getBuildProgress() {
      return this.getLoadPercentWater();
   }

   /**
    * Same scheme as getLoadPercent, over the layer cost left in waterLoadProgress against its
    * recorded maximum.
    */
   public final int getLoadPercentWater() {
      try {
         return 100 - this.waterLoadProgress * -1732877004 / (1792875095 * this.maxWaterLoadProgress);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.p(" + ')');
      }
   }

   public final FogGrid getFogMap() {
      try {
         return this.fogConfig;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.y(" + ')');
      }
   }

   /**
    * Planes run from 0 to 3; any other index fails inside the array access and comes back wrapped.
    */
   public final CollisionMap getGroundLevel(int plane) {
      try {
         return this.groundLevels[plane];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.t(" + ')');
      }
   }

   private final SceneState sceneState = new SceneState();

   /** The heights above the ground of what stands on each tile of the plane; null before a build. */
   public final byte[][] getTileHeights(int plane) {
      return this.getLoadedMapData(plane);
   }

   public final SceneState getSceneState() {
      return this.sceneState;
   }

   public final SkyboxRenderer getEnvironment() {
      try {
         return this.collisionMap;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.h(" + ')');
      }
   }

   /**
    * Tile grid allocated per tile alongside tileHeights in setMapDefinition.
    */
   public final int[][] getCountMap() {
      try {
         return this.tileFlags;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.e(" + ')');
      }
   }

   public final LocationInfo getCurrentArea() {
      try {
         return this.currentArea;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.i(" + ')');
      }
   }

   public final int[][] getPriorityMap() {
      try {
         return this.tileHeights;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.g(" + ')');
      }
   }

   public final int getLoadCostBase() {
      try {
         return this.loadCostBase * -2091897981;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.q(" + ')');
      }
   }

   public final int getLoadCostTotal() {
      try {
         return 2073578817 * this.loadCostTotal;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.n(" + ')');
      }
   }

   /**
    * Returns null before any build, after clearRegionCaches drops the builder, or when that plane
    * has no chunk data, so callers must check.
    */
   public final byte[][] getLoadedMapData(int element) {
      try {
         return this.baseRegion != null && this.baseRegion.chunkData != null && this.baseRegion.chunkData[element] != null?this.baseRegion.chunkData[element]:null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.z(" + ')');
      }
   }

   public final byte[][][] getOverlayIds() {
      try {
         return this.overlayIds;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.c(" + ')');
      }
   }

   /**
    * Replaces the array outright; setMapDefinition allocates a new one whenever the map definition
    * changes, dropping what was set here.
    */
   public final void setOverlayIds(byte[][][] overlayIds) {
      try {
         this.overlayIds = overlayIds;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.m(" + ')');
      }
   }

   public final RegionBuilder getBaseRegion() {
      try {
         return this.baseRegion;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.w(" + ')');
      }
   }

   public final ObjectDefinitionLoader2 getObjectDefinitionLoader() {
      try {
         return this.objectDefinitionLoader;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.v(" + ')');
      }
   }

   public final void setObjectDefinitionLoader(ObjectDefinitionLoader2 objectDefinitionLoader) {
      try {
         this.objectDefinitionLoader = objectDefinitionLoader;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.j(" + ')');
      }
   }

   /**
    * Flushes pending scene work before release and nulls the field, so a second call does nothing.
    */
   public final void releaseScene() {
      try {
         if(this.scene != null) {
            SceneHelper.flush();
            this.scene.release();
            this.scene = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.l(" + ')');
      }
   }

   public final SceneData getStaticElements() {
      try {
         return this.staticElements;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.u(" + ')');
      }
   }

   private MapDefinition lastMapDef;
   private SceneData staticElements;

   /**
    * Reallocates every grid only when the definition is a different object from the last one, so
    * loads of the same definition reuse the old arrays and contents. tileData has one cell per 8x8
    * chunk while the other grids have one per tile, and the 3D ones have four planes.
    * initCollisionMap runs after the sizes change because it reads them. lastMapDef is stored
    * last, so an exception partway leaves the next call to redo everything.
    */
   private void setMapDefinition(MapDefinition mapDef) {
      try {
         if(mapDef != this.lastMapDef) {
            // Width and height both come from the definition's one size value.
            this.mapWidth = (this.mapHeight = mapDef.size * 723673737) * -116821329;
            this.tileData = new int[4][-991330803 * this.mapWidth >> 3][-1456212765 * this.mapHeight >> 3];
            this.tileHeights = new int[this.mapWidth * -991330803][-1456212765 * this.mapHeight];
            this.tileFlags = new int[-991330803 * this.mapWidth][-1456212765 * this.mapHeight];

            for(int plane = 0; plane < 4; ++plane) {
               this.groundLevels[plane] = new CollisionMap(-991330803 * this.mapWidth, this.mapHeight * -1456212765);
            }

            this.overlayIds = new byte[4][-991330803 * this.mapWidth][this.mapHeight * -1456212765];
            this.visibilityMap = new byte[4][-991330803 * this.mapWidth][this.mapHeight * -1456212765];
            this.fogConfig = new FogGrid(-991330803 * this.mapWidth, this.mapHeight * -1456212765);
            this.initCollisionMap();
            this.lastMapDef = mapDef;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.az(" + ')');
      }
   }

   /**
    * Makes the light map with one cell per 8x8 chunk on the current renderer; attachRenderer calls
    * it again after a renderer change.
    */
   public final void initCollisionMap() {
      try {
         this.collisionMap = new SkyboxRenderer(MemoryTools.renderer, -991330803 * this.mapWidth >> 3, this.mapHeight * -1456212765 >> 3);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.aa(" + ')');
      }
   }

   /**
    * Does nothing while the current or previous type is BUILT; loadObjectTiles keeps
    * previousMapType itself for that case.
    */
   private void updateLoadState() {
      try {
         if(this.mapType != MapType.BUILT && MapType.BUILT != this.previousMapType) {
            // NPC state is cleared for DYNAMIC and DYNAMIC_REBUILD, or when the type moves into or
            // out of STATIC. For example, STATIC to STATIC keeps NPCs, STATIC to DYNAMIC_KEEP
            // clears them, and DYNAMIC_KEEP to DYNAMIC_KEEP keeps them.
            if(this.mapType == MapType.DYNAMIC || this.mapType == MapType.DYNAMIC_REBUILD || this.previousMapType != this.mapType && (MapType.STATIC == this.mapType || this.previousMapType == MapType.STATIC)) {
               GameClient.npcCount = 0;
               GameClient.npcUpdateCount = 0;
               GameClient.npcTable.clear();
            }

            this.previousMapType = this.mapType;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.as(" + ')');
      }
   }

   /**
    * The total grows with the map width: 34.46 times the width, truncated and then multiplied by
    * four through the shift. It gets one more step when the renderer supports extended loading,
    * plus CacheSettings.extraLoadCost steps.
    */
   public final void calculateLoadCost() {
      try {
         this.loadCostBase = -896386664;
         this.loadCostTotal = (int)(34.46D * (double)(-991330803 * this.mapWidth)) * -2038218047;
         this.loadCostTotal = (2073578817 * this.loadCostTotal << 2) * -2038218047;
         if (MemoryTools.renderer.supportsExtendedLoading()) {
            this.loadCostTotal += 109412864;
         }

         this.loadCostTotal += CacheSettings.extraLoadCost * 109412864;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ak(" + ')');
      }
   }

   /**
    * Only prepares the layout and file ids; the files are fetched and the scene built later by
    * loadMapRegion. A type that matches no branch leaves the layout as it was, yet the plugin hook
    * still runs.
    */
   public final void applyLoadRequest(WorkTask task) {
      try {
         mapType = task.state;
         if (mapType == MapType.PLAYER_AREA) {
            loadAroundPlayer();
         } else if (mapType == MapType.STATIC) {
            loadChunksFromStream(task.data);
         } else if (mapType == MapType.BUILT) {
            loadObjectTiles();
         } else if (mapType.isSpecial()) {
            loadSavedRegion(task.data);
         }

         PluginManager.onMapLoad();

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ad(" + ')');
      }
   }

   /**
    * Lays out up to 18 regions around the player's chunk, found from the base in currentArea and
    * the position held in Orientation.counter and ByteUtil.spawnCount, the values shiftRegion
    * moves. Region rows run from half the map width below that chunk to half above it, divided
    * into regions of eight chunks.
    */
   private void loadAroundPlayer() {
      try {
         setMapDefinition(MapDefinitionLoader.lookup(Client.localPlayerState.mapArea.getSizeValue()));
         int baseX = currentArea.x * -1760580017;
         int baseY = currentArea.y * 283514611;
         int localX = (Orientation.counter * -1740717447 >> 12) + (baseX >> 3);
         int localY = (baseY >> 3) + (-299812095 * ByteUtil.spawnCount >> 12);
         // Counters are cleared and the constants sized 8 by 8 before the new layout is filled.
         SceneConstants.instance.counter = 0;
         SceneState.counter = 0;
         SceneConstants.instance.setSize(8, 8);
         // These arrays have 18 slots; the loop below fills one per region it visits, and the
         // slots past that count are marked absent after it.
         chunkBounds = new int[18][4];
         regionIds = new int[18];
         mapFileIds = new int[18];
         landscapeFileIds = new int[18];
         locFileIds = new int[18];
         mapFiles = new byte[18][];
         landscapeData = new byte[18][];
         locFiles = new byte[18][];
         mapFileIdsHd = new int[18];
         locFileIdsHd = new int[18];
         landscapeFilesHd = new byte[18][];
         locData = new byte[18][];
         int count = 0;
         int minRegionX = (localX - (mapWidth * -991330803 >> 4)) / 8;
         int maxRegionX = (localX + (mapWidth * -991330803 >> 4)) / 8;

         for (int regionX = minRegionX; regionX <= maxRegionX; ++regionX) {
            for (int regionY = (localY - (mapHeight * -1456212765 >> 4)) / 8; regionY <= ((-1456212765 * mapHeight >> 4) + localY) / 8; ++regionY) {
               int regionkey = (regionX << 8) + regionY;
               regionIds[count] = regionkey;
               mapFileIds[count] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(true, false, regionX, regionY));
               landscapeFileIds[count] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(false, false, regionX, regionY));
               // The spawn file of a region is named "n" plus the region coordinates and is not
               // built through getMapFileName.
               locFileIds[count] = BrowserLauncher.settings.findArchiveIndex("n" + regionX + '_' + regionY);
               mapFileIdsHd[count] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(true, true, regionX, regionY));
               locFileIdsHd[count] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(false, true, regionX, regionY));
               // A region with no spawn archive has every other id cleared as well, so nothing
               // else is fetched for it in this mode.
               if (locFileIds[count] == -1) {
                  mapFileIds[count] = -1;
                  landscapeFileIds[count] = -1;
                  mapFileIdsHd[count] = -1;
                  locFileIdsHd[count] = -1;
               }

               ++count;
            }
         }

         // Marks the unused slots absent, so loadMapRegion skips them and no stale ids from a
         // previous layout remain.
         for (int index = count; index < locFileIds.length; ++index) {
            locFileIds[index] = -1;
            mapFileIds[index] = -1;
            landscapeFileIds[index] = -1;
            mapFileIdsHd[index] = -1;
            locFileIdsHd[index] = -1;
         }

         // Maps the game state to a loading stage: 19 gives 1, 18 gives 16, 14 gives 15 and 8
         // gives 9, while any other state throws with the state in the message. loadMapRegion maps
         // these stages back once the build ends.
         int stage;
         if (GameClient.gameState * -1233866115 == 19) {
            stage = 1;
         } else if (18 == -1233866115 * GameClient.gameState) {
            stage = 16;
         } else if (14 == GameClient.gameState * -1233866115) {
            stage = 15;
         } else {
            if (GameClient.gameState * -1233866115 != 8) {
               throw new RuntimeException(-1233866115 * GameClient.gameState + "");
            }
            stage = 9;
         }

         // Passed without force, so a request for the same center chunk as before does not
         // refresh.
         refreshRegion(localX, localY, stage, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.av(" + ')');
      }
   }

   /**
    * Called again and again until it returns true. The first phase fetches files, the second runs
    * loadLayer until no cost is left, and only then is the whole scene built in one go. Files
    * fetched in earlier calls are kept, so each call asks only for what is still null.
    */
   public final boolean loadMapRegion(int guard) {
      try {
         // Plugin markers are reset and, on the foreground, the loader display is updated before
         // each pass.
         ObjectIndicatorsPlugin.reset();
         if (!this.isClient) {
            MapLoader.update(false);
         }

         loadFailures = 0;
         // Each file is requested only while its id is valid and it is still null; a null result
         // counts as one more missing file.
         for (int index = 0; index < mapFiles.length; ++index) {
            if (-1 != mapFileIds[index] && null == mapFiles[index]) {
               mapFiles[index] = BrowserLauncher.settings.getFile(mapFileIds[index], 0);
               if (null == mapFiles[index]) {
                  loadFailures -= 427342251;
               }
            }

            if (-1 != landscapeFileIds[index] && null == landscapeData[index]) {
               // Ground location and spawn files are read with the region's four chunkBounds
               // values through getFileData; the others use getFile.
               landscapeData[index] = BrowserLauncher.settings.getFileData(landscapeFileIds[index], 0, chunkBounds[index], -1251594466);
               if (null == landscapeData[index]) {
                  loadFailures -= 427342251;
               }
            }

            if (mapFileIdsHd[index] != -1 && null == landscapeFilesHd[index]) {
               landscapeFilesHd[index] = BrowserLauncher.settings.getFile(mapFileIdsHd[index], 0);
               if (landscapeFilesHd[index] == null) {
                  loadFailures -= 427342251;
               }
            }

            if (locFileIdsHd[index] != -1 && locData[index] == null) {
               locData[index] = BrowserLauncher.settings.getFile(locFileIdsHd[index], 0);
               if (null == locData[index]) {
                  loadFailures -= 427342251;
               }
            }

            // locFiles and locFileIds are null outside the player-area layout, so the null check
            // skips spawn files there.
            if (locFileIds != null && null == locFiles[index] && locFileIds[index] != -1) {
               locFiles[index] = BrowserLauncher.settings.getFileData(locFileIds[index], 0, chunkBounds[index], -1874141869);
               if (null == locFiles[index]) {
                  loadFailures -= 427342251;
               }
            }
         }

         // refreshRegion clears staticElements. When the area names a static-elements archive, the
         // pass waits until that archive is loaded, counting it as missing until then. Without
         // such an archive, an empty SceneData(0) is used.
         if (staticElements == null) {
            if (lastRegionMapping != null && Scene.archiveIndex.containsArchive(lastRegionMapping.fileName + "_staticelements")) {
               if (!Scene.archiveIndex.isArchiveLoadedByName(lastRegionMapping.fileName + "_staticelements")) {
                  loadFailures -= 427342251;
               } else {
                  staticElements = StaticElementLoader.load(Scene.archiveIndex, lastRegionMapping.fileName + "_staticelements", GameClient.elementConfig);
               }
            } else {
               staticElements = new SceneData(0);
            }
         }

         // Any missing file ends the call with LOADING_FILES; the worst count is raised first so
         // the percentage stays in range.
         if (-528251139 * loadFailures > 0) {
            if (-316305569 * maxLoadFailures < -528251139 * loadFailures) {
               maxLoadFailures = loadFailures * -707841245;
            }

            state = ObjectStateHolder.LOADING_FILES;
            return false;
         }

         waterLoadProgress = 0;

         // Each landscape file and each water location file goes through loadLayer at its scene
         // offset, the region's first tile minus the base. For example, region key (50 << 8) + 50
         // with base x 3136 gives 50 * 64 - 3136 = 64. Special layouts use the fixed offset 10, 10
         // instead.
         for (int region = 0; region < mapFiles.length; ++region) {
            byte[] landscapeFileData;
            if ((landscapeFileData = landscapeData[region]) != null) {
               int sceneX = (regionIds[region] >> 8 << 6) - -1760580017 * currentArea.x;
               int sceneY = ((regionIds[region] & 255) << 6) - currentArea.y * 283514611;
               if (mapType.isSpecial()) {
                  sceneX = 10;
                  sceneY = 10;
               }

               int locLoadCost;
               if ((locLoadCost = RegionDataLoader.loadLayer(CacheSettings.isOsrsRegion(regionIds[region]), objectDefinitionLoader, landscapeFileData, sceneX, sceneY, mapWidth * -991330803, -1456212765 * mapHeight, (byte) -75)) > 0) {
                  waterLoadProgress += locLoadCost * 94764029;
               }
            }

            if ((landscapeFileData = locData[region]) != null) {
               int sceneX = 64 * (regionIds[region] >> 8) - currentArea.x * -1760580017;
               int sceneY = 64 * (regionIds[region] & 255) - currentArea.y * 283514611;
               if (mapType.isSpecial()) {
                  sceneX = 10;
                  sceneY = 10;
               }

               int locLoadCost;
               if ((locLoadCost = RegionDataLoader.loadLayer(CacheSettings.isOsrsRegion(regionIds[region]), objectDefinitionLoader, landscapeFileData, sceneX, sceneY, mapWidth * -991330803, -1456212765 * mapHeight, (byte) 54)) > 0) {
                  waterLoadProgress += locLoadCost * 94764029;
               }
            }
         }

         // Layers still reporting cost end the call with LOADING_OBJECTS; the next call runs them
         // again.
         if (-1134020267 * waterLoadProgress > 0) {
            if (1792875095 * maxWaterLoadProgress < waterLoadProgress * -1134020267) {
               maxWaterLoadProgress = waterLoadProgress * -1201957325;
            }

            state = ObjectStateHolder.LOADING_OBJECTS;
            return false;
         }

         // The foreground shows the loading message at 100% unless the session was reset to IDLE.
         if (!isClient && state != ObjectStateHolder.IDLE) {
            Helper.drawTooltip(CameraController.loadingMessage.localize(ModelTemplate.scriptRuntime) + TextUtils.SEPARATOR + "(100%)", true, MemoryTools.renderer, Fonts.plain, Fonts.defaultFont);
         }

         state = ObjectStateHolder.COMPLETE;
         if (!isClient) {
            ClientState.pulse();
         }

         if (!isClient) {
            // Drops cached models of all 2048 player slots and of every NPC, so each is rebuilt
            // against the new scene.
            for (int index = 0; index < 2048; ++index) {
               Actor p;
               if ((p = GameClient.players[index]) != null) {
                  p.cachedModel = null;
               }
            }

            for (int index = 0; index < GameClient.npcUpdateList.length; ++index) {
               ObjectWrapper o;
               if ((o = GameClient.npcUpdateList[index]) != null) {
                  ((RenderRefresher) o.value).cachedModel = null;
               }
            }
         }

         if (!isClient) {
            ClientCommands.reset(true);
         }

         if (!isClient) {
            UiCache.clear();
         }

         // A water plane is built only at water detail quality 2. A region with water files, or
         // any isOsrsRegion region, turns it on. The scan stops at the first isOsrsRegion region,
         // which turns both water flags off under graphics mode 1 or for region key 15700. Regions
         // after it are not looked at.
         boolean hasWaterPlane = false;
         boolean hdWater;
         if (hdWater = Client.localPlayerState.waterDetail.getQuality() == 2) {
            int graphicMode = Client.localPlayerState.graphicsMode.getLevel();
            for (int region = 0; region < mapFiles.length; ++region) {
               if (locData[region] != null || landscapeFilesHd[region] != null || CacheSettings.isOsrsRegion(regionIds[region])) {
                  hasWaterPlane = true;
               }

               if (CacheSettings.isOsrsRegion(regionIds[region])) {
                  if (graphicMode == 1) {
                     hdWater = false;
                     hasWaterPlane = false;
                  }

                  if (regionIds[region] == 15700) {
                     hdWater = false;
                     hasWaterPlane = false;
                  }
                  break;
               }
            }
         }

         // The scene's chunk size comes from the draw distance setting and grows by one when
         // extended loading is supported.
         int chunkSize = KeyGenerator.lookup(Client.localPlayerState.drawDistance.getDistanceValue()).chunkSize * 2098573928;
         if (MemoryTools.renderer.supportsExtendedLoading()) {
            ++chunkSize;
         }

         // Load cost is recalculated and the old builders, grids and scene are dropped before a
         // new SceneRenderer2 is made.
         calculateLoadCost();
         clearRegionCaches();
         // Lights are enabled in the scene only when the renderer reports at least one light.
         this.scene = new SceneRenderer2(MemoryTools.renderer, mapWidth * -991330803, mapHeight * -1456212765, chunkSize, hasWaterPlane, MemoryTools.renderer.getMaxLights() > 0);
         this.scene.setUnderwaterMode(false);
         int drawCycle = GameClient.drawCycle;
         int drawCycleCopy = GameClient.drawCycle;
         this.lightData = new SceneConstants((byte) 0);
         this.brightnessOffset = -0.05F + (float) (Math.random() / 10.0D);
         // The base builder covers four planes and takes every source plane; its smoothing, shadow
         // and light flags follow the player's settings.
         baseRegion = new RegionBuilder(this.scene, this.objectDefinitionLoader, 4, -991330803 * this.mapWidth, this.mapHeight * -1456212765, false, this.fogConfig, this.collisionMap);
         baseRegion.initialize();
         baseRegion.hdWater = hdWater;
         baseRegion.useSmoothing = Client.localPlayerState.groundBlending.getFlag() == 1;
         baseRegion.useShadows = Client.localPlayerState.shadows.getShadowFlag() == 1;
         baseRegion.useLights = Client.localPlayerState.lighting.getLightFlag() == 1;
         // Plain layouts decode whole regions; special layouts copy chunks through tileData. Both
         // read ground terrain from mapFiles.
         if (!mapType.isSpecial()) {
            this.applyLocations(baseRegion, mapFiles, mapFiles);
         } else {
            this.applyLandscapes(baseRegion, mapFiles, mapFiles);
         }

         if (isClient) {
            pause(50);
         }

         SkyboxRenderer lightMap = this.collisionMap;
         int centerX = mapWidth * -991330803 >> 4;
         int centerY = -1456212765 * mapHeight >> 4;
         // Seeds the light map's target frame from the cell at the map's center chunk, if one is
         // set, then resets it so it starts from that frame.
         try {
            SkyboxSettings tile;
            if ((tile = lightMap.frameGrid[centerX][centerY]) != null) {
               lightMap.targetFrame.copyFrom(tile);
            }
            lightMap.markReset();
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pd.x()");
         }
         this.collisionMap.update(this);
         // The water builder has one plane and takes only source plane 0. Underwater mode is on
         // while it decodes and builds and is switched off after, so later base work writes to the
         // normal grounds.
         if (hasWaterPlane) {
            this.scene.setUnderwaterMode(true);
            this.waterRegion = new RegionBuilder(this.scene, this.objectDefinitionLoader, 1, -991330803 * this.mapWidth, -1456212765 * this.mapHeight, true, this.fogConfig, this.collisionMap);
            this.waterRegion.initialize();
            this.waterRegion.hdWater = hdWater;
            this.waterRegion.useSmoothing = Client.localPlayerState.groundBlending.getFlag() == 1;
            this.waterRegion.useShadows = Client.localPlayerState.shadows.getShadowFlag() == 1;
            this.waterRegion.useLights = Client.localPlayerState.lighting.getLightFlag() == 1;
            if (!mapType.isSpecial()) {
               // Water terrain comes from the water map files, while isOsrsRegion regions read
               // mapFiles through the second argument.
               this.applyLocations(this.waterRegion, landscapeFilesHd, mapFiles);
               if (!isClient) {
                  MapLoader.update(true);
               }
            } else {
               this.applyLandscapes(this.waterRegion, landscapeFilesHd, mapFiles);
               if (!isClient) {
                  MapLoader.update(true);
               }
            }

            // The water heights are seeded from the base builder's first water plane before the
            // water ground is built.
            this.waterRegion.setBaseHeights(baseRegion.waterPlanes[0]);
            this.waterRegion.buildGround(MemoryTools.renderer, null, null);
            this.scene.setUnderwaterMode(false);
            if (isClient) {
               pause(50);
            }
         }

         // The base ground is built on top of the water planes when they exist, and it writes
         // clipping into groundLevels.
         baseRegion.buildGround(MemoryTools.renderer, hasWaterPlane ? this.waterRegion.waterPlanes : null, groundLevels);
         if (!mapType.isSpecial()) {
            if (!isClient) {
               MapLoader.update(true);
            }

            // Ground locations come from landscapeData. NPCs spawn only when spawn files exist,
            // which only the player-area layout provides.
            this.applyLandscapesBlank(baseRegion, landscapeData);
            if (locFiles != null) {
               this.spawnNpcs();
            }
         } else {
            if (!isClient) {
               MapLoader.update(true);
            }

            this.applyLandscapesBlankPlane(baseRegion, landscapeData);
         }

         if (!isClient) {
            MapLoader.update(true);
         }

         // Scene layers are applied with the first normal ground only when a water plane was
         // built.
         baseRegion.applySceneLayers(MemoryTools.renderer, hasWaterPlane ? this.scene.normalGrounds[0] : null, null);
         if (isClient) {
            pause(75);
         }

         // Both steps sleep in the background so the build does not hog the processor.
         baseRegion.buildRegion(false);
         if (isClient) {
            pause(75);
         }

         if (!isClient) {
            MapLoader.update(true);
         }

         if (hasWaterPlane) {
            this.scene.setUnderwaterMode(true);
            if (!isClient) {
               MapLoader.update(true);
            }

            if (!mapType.isSpecial()) {
               this.applyLandscapesBlank(this.waterRegion, locData);
            } else {
               this.applyLandscapesBlankPlane(this.waterRegion, locData);
            }

            if (!isClient) {
               MapLoader.update(true);
            }

            // The water builder gets the first alternate ground, the base builder the first normal
            // one; water is built with its flag set.
            this.waterRegion.applySceneLayers(MemoryTools.renderer, null, this.scene.altGrounds[0]);
            this.waterRegion.buildRegion(true);
            if (!isClient) {
               MapLoader.update(true);
            }

            this.scene.setUnderwaterMode(false);
            if (isClient) {
               pause(50);
            }
         }

         // Both builders are finished before the scene, since finishBuild completes what they
         // added.
         baseRegion.finish();
         if (this.waterRegion != null) {
            this.waterRegion.finish();
         }

         this.scene.finishBuild();
         if (isClient) {
            ConfigEffect.currentTimeMillis();
         }

         boolean notifyLoader = false;
         // A background (isClient) region swaps loader state with the active region, copies the
         // camera views and hands the main handler over. It then waits on tickNotifyLock until the
         // main thread releases it. An interrupt ends the wait early without error.
         if (isClient) {
            // Both instances' lastRegion are pointed at the other's currentArea, so shiftRegion
            // here later moves entities by this base minus the old active base.
            MapRegion mapRegion = GameClient.worldScene;
            // swap the loader state between the active region and this one
            try {
               boolean swappedClient = mapRegion.isClient;
               mapRegion.isClient = this.isClient;
               this.isClient = swappedClient;
               MapType swappedType = mapRegion.previousMapType;
               mapRegion.previousMapType = this.previousMapType;
               this.previousMapType = swappedType;
               mapRegion.lastRegion = this.currentArea;
               this.lastRegion = mapRegion.currentArea;
               // The new light map takes the current, previous and target frames and the
               // transition timing of the active one, so lighting carries on without a jump.
               SkyboxRenderer target = this.collisionMap;
               SkyboxRenderer source = mapRegion.getEnvironment();
               try {
                  target.currFrame.copyFrom(source.currFrame);
                  target.prevFrame.copyFrom(source.prevFrame);
                  target.targetFrame.copyFrom(source.targetFrame);
                  target.transitionLength = source.transitionLength;
                  target.transitionRemaining = source.transitionRemaining;
                  target.lastUpdateTime = source.lastUpdateTime;
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "pd.b()");
               }
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "lt.ae()");
            }

            try {
               WidgetDescriptor.sharedBuffer.mainHandler = mapRegion;
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "kj.i()");
            }
            notifyLoader = true;
            ConfigEffect.currentTimeMillis();
            // The wait ends when another thread notifies tickNotifyLock; this instance becomes the
            // world scene only after that.
            synchronized (GameClient.tickNotifyLock) {
               GameClient.syncRequested = true;

               try {
                  GameClient.tickNotifyLock.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }

            // Stage 17 moves NPCs without dropping any, then updateLoadState runs with the swapped
            // loader state.
            GameClient.worldScene = this;
            mapRegion.clearRegionCaches();
            this.shiftRegion(17);
            this.updateLoadState();
         } else {
            // The foreground path clears the light map's caches and flushes the scene in place of
            // the handshake.
            ClientState.pulse();
            this.collisionMap.clearCaches();
            SceneHelper.flush();
         }

         // Puts the floor items of every tile on every plane into the new scene.
         for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < mapWidth * -991330803; ++x) {
               for (int y = 0; y < -1456212765 * mapHeight; ++y) {
                  WorldHelper.addFloorItemsToScene(plane, x, y, 814827061);
               }
            }
         }

         for (int index = 0; index < GameClient.sceneListeners.length; ++index) {
            if (GameClient.sceneListeners[index] != null) {
               GameClient.sceneListeners[index].attach(this.scene);
            }
         }

         FrameTimer.applyWorldState();
         HudHelper.refresh();
         // Tells the server the region is ready, only when active, connected and with the game
         // state at 17.
         if (ClientMode.getCurrent() == ClientModeHolder.ACTIVE && GameClient.gameConnection.getSocket() != null && 17 == GameClient.gameState * -1233866115) {
            ViewportManager location;
            (location = ColorScale.createBuffer(AckOpcodes.REGION_READY, GameClient.gameConnection.remoteAddress)).stream.writeMarker(1057001181);
            GameClient.gameConnection.send(location);
         }

         // For plain layouts, the map archives of the ring of regions just outside the loaded
         // range are discarded; regions inside the range are kept.
         if (!mapType.isSpecial()) {
            int minLocalX = (this.chunkX * 19679283 - (this.mapWidth * -991330803 >> 4)) / 8;
            int maxLocalX = (this.chunkX * 19679283 + (this.mapWidth * -991330803 >> 4)) / 8;
            int minLocalY = (this.chunkY * 306966675 - (this.mapHeight * -1456212765 >> 4)) / 8;
            int maxLocalY = (this.chunkY * 306966675 + (-1456212765 * this.mapHeight >> 4)) / 8;

            for (int localX = minLocalX - 1; localX <= maxLocalX + 1; ++localX) {
               for (int localY = minLocalY - 1; localY <= maxLocalY + 1; ++localY) {
                  if (localX < minLocalX || localX > maxLocalX || localY < minLocalY || localY > maxLocalY) {
                     BrowserLauncher.settings.discardArchive(getMapFileName(true, false, localX, localY));
                     BrowserLauncher.settings.discardArchive(getMapFileName(false, false, localX, localY));
                     BrowserLauncher.settings.discardArchive(getMapFileName(true, true, localX, localY));
                     BrowserLauncher.settings.discardArchive(getMapFileName(false, true, localX, localY));
                  } else if (guard >= 1047709682) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         // Maps the loading stage back to the game state: 1 gives 19, 15 gives 14, 16 gives 18 and
         // 9 gives 8. Any other state goes to 0 and the server is sent MAP_BUILT.
         if (-1233866115 * GameClient.gameState == 1) {
            Bzip2Decoder.setGameState(19);
         } else if (GameClient.gameState * -1233866115 == 15) {
            Bzip2Decoder.setGameState(14);
         } else if (16 == GameClient.gameState * -1233866115) {
            Bzip2Decoder.setGameState(18);
         } else if (-1233866115 * GameClient.gameState == 9) {
            Bzip2Decoder.setGameState(8);
         } else {
            Bzip2Decoder.setGameState(0);
            if (GameClient.gameConnection.getSocket() != null) {
               ViewportManager location = ColorScale.createBuffer(AckOpcodes.MAP_BUILT, GameClient.gameConnection.remoteAddress);
               GameClient.gameConnection.send(location);
            }
         }

         LogWriter.flush();
         // Prints the elapsed time only once per request, as the flag is cleared at once.
         if (logTiming) {
            LogWriter.print(Long.toString(ConfigEffect.currentTimeMillis() - startTime * 4917044907588821591L));
            logTiming = false;
         }

         // This releases whoever waits on syncWaitLock. It is set only on the background path.
         if (notifyLoader) {
            synchronized (GameClient.syncWaitLock) {
               GameClient.syncWaitLock.notify();
            }
         }

         // True only here, after the whole build; earlier returns leave the scene unbuilt.
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ab(" + ')');
      }
   }

   /**
    * Builds terrain for a copied-chunk layout: each non-empty chunk names its source, and the
    * first region in regionIds with that key and data supplies the bytes. A groundOnly builder
    * takes only chunks whose source plane is 0. Terrain and extras are read from the same stream
    * in turn, so extras begin where terrain ended. For example, source chunk x 400 and y 392 give
    * region key (50 << 8) + 49.
    */
   private void applyLandscapes(RegionBuilder builder, byte[][] data, byte[][] mapData) {
      try {
         for (int plane = 0; plane < 1551623871 * builder.planeCount; ++plane) {
            if (!isClient) {
               ClientState.pulse();
            }

            for (int x = 0; x < -991330803 * mapWidth >> 3; ++x) {
               for (int y = 0; y < mapHeight * -1456212765 >> 3; ++y) {
                  int packed = tileData[plane][x][y];
                  if (-1 != packed) {
                     int sourcePlane = packed >> 24 & 3;
                     if (!builder.groundOnly || sourcePlane == 0) {
                        int rotation = packed >> 1 & 3;
                        int sourceX = packed >> 14 & 1023;
                        int sourceY = packed >> 3 & 2047;
                        int regionId = sourceY / 8 + (sourceX / 8 << 8);

                        for (int index = 0; index < regionIds.length; ++index) {
                           boolean osrs;
                           // isOsrsRegion regions read their bytes from mapData, the rest from
                           // data.
                           byte[] byteData = (osrs = CacheSettings.isOsrsRegion(regionIds[index])) ? mapData[index] : data[index];

                           if (regionId == regionIds[index] && byteData != null) {
                              ByteStream stream = new ByteStream(byteData);
                              // isOsrsRegion regions get the offset from
                              // CacheSettings.getOsrsOffset; the others use 0.
                              builder.decodeChunkTerrain(osrs?CacheSettings.getOsrsOffset():0, stream, plane, x << 3, y << 3, sourcePlane, sourceX, sourceY, rotation, groundLevels);
                              builder.decodeChunkExtras(osrs, regionIds[index], MemoryTools.renderer, stream, plane, x << 3, y << 3, sourcePlane, sourceX, sourceY, rotation);
                              break;
                           }
                        }
                     }
                  }
               }
            }
         }

         // Empty chunks are filled in a second pass, after every copied chunk is decoded.
         for (int plane = 0; plane < 1551623871 * builder.planeCount; ++plane) {
            if (!isClient) {
               ClientState.pulse();
            }

            for (int x = 0; x < -991330803 * mapWidth >> 3; ++x) {
               for (int y = 0; y < mapHeight * -1456212765 >> 3; ++y) {
                  int packed = tileData[plane][x][y];
                  if (-1 == packed) {
                     builder.fillEmptyArea(plane, x << 3, y << 3, 8, 8);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.aq(" + ')');
      }
   }

   /**
    * Decodes the locations of each region with a file, at the region's first tile minus the base.
    * It loops over mapFiles.length, so files must have at least that many slots. The background
    * path sleeps 10 ms after each region.
    */
   private void applyLandscapesBlank(RegionBuilder bnd, byte[][] files) {
      try {
         int length = mapFiles.length;

         for (int index = 0; index < length; ++index) {
            byte[] mapFile;
            if ((mapFile = files[index]) != null) {
               int baseX = 64 * (regionIds[index] >> 8) - -1760580017 * currentArea.x;
               int baseY = ((regionIds[index] & 0x0ff) << 6)
                     - 283514611 * currentArea.y;
               boolean osrs = CacheSettings.isOsrsRegion(regionIds[index]);
               if (!isClient) {
                  ClientState.pulse();
               }

               bnd.decodeLocations(osrs, MemoryTools.renderer, mapFile, baseX, baseY, groundLevels);
               if (isClient) {
                  pause(10);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ag(" + ')');
      }
   }

   /**
    * Decodes terrain and extras for whole regions from one stream each. For example, key 12850 is
    * region x 50 and y 50, and with base 3136, 3136 it lands at scene 0, 0.
    */
   private void applyLocations(RegionBuilder builder, byte[][] files, byte[][] mapData) {
      try {
         int count = files.length;

         for (int index = 0; index < count; ++index) {
            boolean osrs;
            byte[] data;
            if ((data = (osrs = CacheSettings.isOsrsRegion(regionIds[index])) ? mapData[index] : files[index]) != null) {
               ByteStream stream = new ByteStream(data);
               int regionX = regionIds[index] >> 8;
               int regionY = regionIds[index] & 255;
               int xInScene = (regionX << 6) - currentArea.x * -1760580017;
               int yInScene = (regionY << 6) - 283514611 * currentArea.y;
               if (!isClient) {
                  ClientState.pulse();
               }

               builder.decodeTerrain(regionIds[index], osrs, stream, xInScene, yInScene, -1760580017 * currentArea.x, currentArea.y * 283514611, groundLevels);
               builder.decodeExtras(regionIds[index], osrs, MemoryTools.renderer, stream, xInScene, yInScene);
            }
         }

         // Regions without data are filled blank, but only while the center chunk y is below 800.
         for (int index = 0; index < count; ++index) {
            int xInScene = (regionIds[index] >> 8 << 6) - currentArea.x * -1760580017;
            int yInScene = ((regionIds[index] & 255) << 6) - currentArea.y * 283514611;
            if ((CacheSettings.isOsrsRegion(regionIds[index]) ? mapData[index] : files[index]) == null && chunkY * 306966675 < 800) {
               if (!isClient) {
                  ClientState.pulse();
               }

               builder.fillEmptyRegion(xInScene, yInScene);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ay(" + ')');
      }
   }

   /**
    * Decodes locations for a copied-chunk layout, with the same unpacking and region match as
    * applyLandscapes. The source chunk's tile offset inside its region is passed on: source chunk
    * x 403 is chunk 3 of region 50, so 24 tiles in. The background path sleeps 5 ms after each
    * chunk position, empty ones included.
    */
   private void applyLandscapesBlankPlane(RegionBuilder builder, byte[][] files) {
      try {
         for (int plane = 0; plane < builder.planeCount * 1551623871; ++plane) {
            if (!isClient) {
               ClientState.pulse();
            }

            for (int x = 0; x < -991330803 * this.mapWidth >> 3; ++x) {
               for (int y = 0; y < -1456212765 * this.mapHeight >> 3; ++y) {
                  int packed = this.tileData[plane][x][y];
                  if (-1 != packed) {
                     int sourcePlane = packed >> 24 & 3;
                     if (!builder.groundOnly || sourcePlane == 0) {
                        int rotation = packed >> 1 & 3;
                        int sourceX = packed >> 14 & 1023;
                        int sourceY = packed >> 3 & 2047;
                        int regionId = (sourceX / 8 << 8) + sourceY / 8;

                        for (int index = 0; index < this.regionIds.length; ++index) {
                           if (this.regionIds[index] == regionId && null != files[index]) {
                              boolean osrs = CacheSettings.isOsrsRegion(regionId);
                              builder.decodeChunkLocations(osrs, MemoryTools.renderer, files[index], plane, x << 3, y << 3, sourcePlane, 8 * (sourceX & 7), (sourceY & 7) << 3, rotation, groundLevels);
                              break;
                           }
                        }
                     }
                  }

                  if (isClient) {
                     pause(5);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.an(" + ')');
      }
   }

   /**
    * Spawns NPCs from the spawn files of the player-area layout. Each region gets a slot in
    * GameClient.npcRegionIds, found or added. Each entry gives the index slot | spawnCount << 6:
    * slot 2 with its third entry gives 2 | 128 = 130.
    */
   private void spawnNpcs() {
      try {
         int length = locFiles.length;

         for (int i = 0; i < length; ++i) {
            if (locFiles[i] != null) {
               int regionSlot = -1;

               for (int slot = 0; slot < GameClient.npcRegionCount * -160072615; ++slot) {
                  if (regionIds[i] == GameClient.npcRegionIds[slot]) {
                     regionSlot = slot;
                     break;
                  }
               }

               if (regionSlot == -1) {
                  GameClient.npcRegionIds[GameClient.npcRegionCount * -160072615] = regionIds[i];
                  regionSlot = (GameClient.npcRegionCount += 424283113) * -160072615 - 1;
               }

               ByteStream stream = new ByteStream(locFiles[i]);
               int spawnCount = 0;

               // A file is read until it ends, until 511 entries are read, or until the NPC count
               // reaches 1023.
               while (stream.index * 385051775 < locFiles[i].length && spawnCount < 511 && GameClient.npcCount * -1230451913 < 1023) {
                  int npcIndex = regionSlot | spawnCount++ << 6;
                  // Each entry is two shorts: the position, with the plane in bits 14 to 15, x in
                  // bits 7 to 12 and y in bits 0 to 5, then the definition id. For example, 16517
                  // gives plane 1, x 1 and y 5.
                  int packed = stream.readUnsignedShort();
                  int plane = packed >> 14;
                  int localX = packed >> 7 & 63;
                  int localY = packed & 63;
                  int x = 64 * (regionIds[i] >> 8) - currentArea.x * -1760580017 + localX;
                  int y = localY + (64 * (regionIds[i] & 255) - currentArea.y * 283514611);
                  // Both shorts are read even when the NPC is not spawned, so the stream stays
                  // aligned with the next entry.
                  NpcDefinition definition = NpcDefinitionLoader.instance.getDefinition(stream.readUnsignedShort());
                  // Spawns only when no NPC already holds that index, bit 0 of the definition's
                  // spawn flags is set, and the NPC's whole size fits inside the map.
                  if ((ObjectWrapper) GameClient.npcTable.get(npcIndex) == null && (definition.spawnFlags & 1) > 0 && x >= 0 && -2095128707 * definition.size + x < -991330803 * mapWidth && y >= 0 && y + definition.size * -2095128707 < mapHeight * -1456212765) {
                     Player npc;
                     (npc = new Player(scene, (byte) 0)).index = npcIndex * 1714292119;
                     ObjectWrapper wrapper = new ObjectWrapper(npc);
                     GameClient.npcTable.put(wrapper, npcIndex);
                     // The wrapper goes into the table, the update list and the index list, so
                     // shiftRegion and the updates can all reach it.
                     GameClient.npcUpdateList[(GameClient.npcUpdateCount -= 118843751) * 1962237353 - 1] = wrapper;
                     GameClient.npcIndices[(GameClient.npcCount -= 409937273) * -1230451913 - 1] = npcIndex;
                     npc.spawnTick = GameClient.currentTick * -128551287;
                     npc.setDefinition(definition);
                     npc.setSize(npc.definition.size * -2095128707);
                     npc.turnRate = (-1927065533 * npc.definition.turnSpeed << 3) * -1186616623;
                     // The facing is the render category's id shifted left 11, cut to 14 bits.
                     npc.setFacing(npc.definition.renderCategory.resolveSize().getId() << 11 & 0x3fff, true);
                     npc.teleportTo(plane, x, y, true, npc.getSize());
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.au(" + ')');
      }
   }

   /**
    * Moves the area to a new center. In scene mode 2 it first resets the camera mode on the
    * foreground, and a background instance throws there instead.
    */
   private void refreshRegion(int chunkSizeX, int chunkSizeY, int state, boolean forceRefresh) {
      try {
         if(1596783995 * GameClient.sceneMode == 2) {
            if(this.isClient) {
               throw new IllegalStateException();
            }

            GameClient.sceneMode = -1334571751;
            GameClient.cameraFocus = -221729505;
         }

         // Refreshes only when forced or when the center chunk differs from the stored one.
         if(forceRefresh || this.chunkX * 19679283 != chunkSizeX || chunkSizeY != this.chunkY * 306966675) {
            this.chunkX = chunkSizeX * -1135086853;
            this.chunkY = chunkSizeY * -1928942181;
            if(!isClient) {
               Bzip2Decoder.setGameState(state);
               Helper.drawTooltip(CameraController.loadingMessage.localize(ModelTemplate.scriptRuntime), true, MemoryTools.renderer, Fonts.plain, Fonts.defaultFont);
            }

            // The old base is kept for shiftRegion, or the origin when none exists.
            if(this.currentArea != null) {
               this.lastRegion = this.currentArea;
            } else {
               this.lastRegion = new LocationInfo(0, 0, 0);
            }

            // The base is the center chunk minus half the width in chunks, times 8. For example,
            // width 104 gives 104 >> 4 = 6, and center chunk 400 gives base 8 * 394 = 3152.
            this.currentArea = new LocationInfo(0, 8 * (this.chunkX * 19679283 - (-991330803 * this.mapWidth >> 4)), 8 * (306966675 * this.chunkY - (this.mapHeight * -1456212765 >> 4)));
            this.lastRegionMapping = MapSceneBuilder.findAreaAt(-1760580017 * this.currentArea.x, this.currentArea.y * 283514611);
            // Cleared so the next loadMapRegion reloads the static elements for the new area.
            this.staticElements = null;
            // Only the foreground shifts now; a background instance shifts at the swap in
            // loadMapRegion.
            if(!isClient) {
            	shiftRegion(state);
            }

            if(Client.localPlayerState.cpuMode.getLevel() == 1 && MemoryTools.renderer.getAvailableMemory() > 100663296) {
            	LoadQueue.request(Client.localPlayerState.cpuMode.getLevel(), false);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ap(" + ')');
      }
   }

   /**
    * Moves everything held in world-relative form by the change of base, in tiles. Fine positions
    * move by the delta shifted left 9, so an 8-tile shift moves them 4096. Stage 17 keeps every
    * NPC; other stages drop NPCs whose position or any path step leaves the map.
    */
   private void shiftRegion(int stage) {
      try {
         int subtractedX = this.currentArea.x * -1760580017 - this.lastRegion.x * -1760580017;
         int subtractedY = this.currentArea.y * 283514611 - 283514611 * this.lastRegion.y;
         if (stage == 17) {
            for (int index = 0; index < 1962237353 * GameClient.npcUpdateCount; ++index) {
               ObjectWrapper wrapper;
               if ((wrapper = GameClient.npcUpdateList[index]) != null) {
                  Player npc = (Player) wrapper.value;
                  for (int step = 0; step < npc.pathX.length; ++step) {
                     npc.pathX[step] -= subtractedX;
                     npc.pathY[step] -= subtractedY;
                  }

                  Position position = Position.copyOf(npc.getLocator().position);
                  position.x -= (float) (subtractedX << 9);
                  position.z -= (float) (subtractedY << 9);
                  npc.setPosition(position);
                  position.release();
               }
            }
         } else {
            // npcIndices is rebuilt from scratch with only the kept NPCs. Dropped ones lose their
            // definition and leave the table.
            boolean trim = false;
            GameClient.npcCount = 0;
            int maxX = -755230208 * this.mapWidth - 512;
            int maxY = this.mapHeight * 1743373824 - 512;

            for (int index = 0; index < GameClient.npcUpdateCount * 1962237353; ++index) {
               ObjectWrapper node;
               if ((node = GameClient.npcUpdateList[index]) != null) {
                  Player npc = (Player) node.value;
                  Position position = Position.copyOf(npc.getLocator().position);
                  position.x -= (float) (subtractedX << 9);
                  position.z -= (float) (subtractedY << 9);
                  npc.setPosition(position);
                  if ((int) position.x >= 0 && (int) position.x <= maxX && (int) position.z >= 0 && (int) position.z <= maxY) {
                     boolean inBounds = true;

                     for (int step = 0; step < npc.pathX.length; ++step) {
                        npc.pathX[step] -= subtractedX;
                        npc.pathY[step] -= subtractedY;
                        if (npc.pathX[step] < 0 || npc.pathX[step] >= this.mapWidth * -991330803 || npc.pathY[step] < 0 || npc.pathY[step] >= this.mapHeight * -1456212765) {
                           inBounds = false;
                        }
                     }

                     if (inBounds) {
                        GameClient.npcIndices[(GameClient.npcCount -= 409937273) * -1230451913 - 1] = npc.index * 1888274983;
                     } else {
                        npc.setDefinition(null);
                        node.unlink();
                        trim = true;
                     }
                  } else {
                     npc.setDefinition(null);
                     node.unlink();
                     trim = true;
                  }

                  position.release();
               }
            }

            // Once an NPC was dropped, the update list is refilled from the table, so its count
            // matches what remains.
            if (trim) {
               GameClient.npcUpdateCount = GameClient.npcTable.size() * -118843751;
               int count = 0;
               Iterator<?> iterator = GameClient.npcTable.iterator();
               while (iterator.hasNext()) {
                  ObjectWrapper wrapper = (ObjectWrapper) iterator.next();
                  GameClient.npcUpdateList[count++] = wrapper;
               }
            }
         }

         for (int index = 0; index < 2048; ++index) {
            Actor player;
            if ((player = GameClient.players[index]) != null) {
               for (int step = 0; step < player.pathX.length; ++step) {
                  player.pathX[step] -= subtractedX;
                  player.pathY[step] -= subtractedY;
               }

               Position position = Position.copyOf(player.getLocator().position);
               position.x -= (float) (subtractedX << 9);
               position.z -= (float) (subtractedY << 9);
               player.setPosition(position);
               position.release();
            }
         }

         ObjectCache[] markers = GameClient.hintIcons;

         for (int index = 0; index < markers.length; ++index) {
            ObjectCache marker;
            if ((marker = markers[index]) != null) {
               marker.x -= subtractedX * -1268095488;
               marker.y -= subtractedY * 1688061440;
            }
         }

         // Active and queued render states shift too, and those now outside the map are unlinked
         // unless the type is DYNAMIC_UNBOUNDED.
         for (RenderState node = (RenderState) RenderState.activeList.first(); node != null; node = (RenderState) RenderState.activeList.next()) {
            node.tileX -= subtractedX * 656787783;
            node.tileY -= subtractedY * 284247153;
            if (this.mapType != MapType.DYNAMIC_UNBOUNDED && (node.tileX * 634196087 < 0 || node.tileY * -2146829167 < 0 || node.tileX * 634196087 >= this.mapWidth * -991330803 || node.tileY * -2146829167 >= this.mapHeight * -1456212765)) {
               node.unlink();
            }
         }

         for (RenderState node = (RenderState) RenderState.queuedList.first(); node != null; node = (RenderState) RenderState.queuedList.next()) {
            node.tileX -= subtractedX * 656787783;
            node.tileY -= subtractedY * 284247153;
            if (this.mapType != MapType.DYNAMIC_UNBOUNDED && (node.tileX * 634196087 < 0 || node.tileY * -2146829167 < 0 || node.tileX * 634196087 >= this.mapWidth * -991330803 || node.tileY * -2146829167 >= this.mapHeight * -1456212765)) {
               node.unlink();
            }
         }

         // The item key, after its multiplication, holds world x in bits 0 to 13, world y in bits
         // 14 to 27 and the plane in bits 28 to 29. Items are left alone when no scene exists.
         // Inside both the map and the scene they are put back on their tile; outside, they are
         // unlinked unless the type is DYNAMIC_UNBOUNDED.
         for (GroundItem item = (GroundItem) GameClient.groundItems.first(); item != null; item = (GroundItem) GameClient.groundItems.next()) {
            int plane = (int)(item.key * 7051297995265073167L >> 28 & 3L);
            int localX = (int)(item.key * 7051297995265073167L & 16383L) - -1760580017 * this.currentArea.x;
            int localY = (int)(item.key * 7051297995265073167L >> 14 & 16383L) - 283514611 * this.currentArea.y;
            if (this.scene != null) {
               if (localX >= 0 && localY >= 0 && localX < this.mapWidth * -991330803 && localY < this.mapHeight * -1456212765 && localX < this.scene.regionWidth * 1988988347 && localY < 1340714547 * this.scene.regionHeight) {
                  if (this.scene.tiles != null) {
                     WorldHelper.addFloorItemsToScene(plane, localX, localY, 814827061);
                  }
               } else if (this.mapType != MapType.DYNAMIC_UNBOUNDED) {
                  item.unlink();
               }
            }
         }

         // The stored pair is moved only when countMarker is non-zero.
         if (2076926079 * WorldUpdater.countMarker != 0) {
            WorldUpdater.countMarker -= subtractedX * -1129029761;
            WorldUpdater.cacheVersion -= subtractedY * -1835291189;
         }

         RegionHooks.instance.update();
         SoundManager.refresh(false);
         // Stage 17 moves the camera with the base. Other stages move the stored coordinates and
         // reset the light map when the shift is larger than the map in either direction.
         if (stage == 17) {
            GameClient.cameraX -= subtractedX * 721337856;
            GameClient.cameraZ -= subtractedY * 601815552;
            ModelFaceData.frameCount -= subtractedX * -1853832704;
            GameClient.cameraFocusZ -= subtractedY * 1181634048;
            if (2 != -863531439 * RenderState.mode) {
               RenderState.mode = 1355934404;
               ClientGlobals.lastMarker = -1001372047;
               Opcode.pendingOpcode = 178575833;
            }
         } else {
            ChatFlags.frameCount -= subtractedX * 2140348215;
            MoveEffect.lastX -= subtractedY * -2108764285;
            Ground.instanceCount -= subtractedX * 446226445;
            World.lastTickB -= subtractedY * 2019382975;
            Orientation.counter -= subtractedX * 1343197696;
            ByteUtil.spawnCount -= subtractedY * -276168192;
            if (Math.abs(subtractedX) > -991330803 * this.mapWidth || Math.abs(subtractedY) > this.mapHeight * -1456212765) {
               this.collisionMap.markReset();
            }
         }

         // Effects, pending objects and caches tied to old coordinates are cleared. The listener
         // cache starts empty before every listener is told of the change.
         SceneEffects.clear();
         SpriteGlyphRenderer.releaseAll(false);
         GameClient.pendingObjects.clear();
         GameClient.pendingEffects.clear();
         KeyState.regionCache.invalidate(268098313);
         try {
            RegionListeners.cache = new ObjectCache(8);
            RegionListeners.cacheCount = 0;
            for (RegionListener listener : (List<RegionListener>) RegionListeners.listeners) {
               listener.onRegionChange();
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "abl.p()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.af(" + ')');
      }
   }

   /**
    * Sleeps; an interrupt only ends the sleep early and is not passed on.
    */
   private static void pause(int millis) {
      try {
         try {
            Thread.sleep((long)millis);
         } catch (InterruptedException e) {
            ;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.aj(" + ')');
      }
   }

   /**
    * Drops both builders and releases the scene, while keeping the grids for reuse. Clipping maps
    * are reset, fog values are set to zero, and every light map cell points at the one
    * defaultFrame object.
    */
   private void clearRegionCaches() {
      try {
         this.waterRegion = null;
         this.baseRegion = null;

         for (int i = 0; i < 4; ++i) {
            if (null != this.groundLevels[i]) {
               this.groundLevels[i].reset();
            }
         }

         if(this.fogConfig != null) {
            FogGrid fogGrid = this.fogConfig;
            try {
               for (int i = 0; i < fogGrid.values.length; i++) {
                  for (int j = 0; j < fogGrid.values[0].length; j++) {
                     for (int k = 0; k < fogGrid.values[0][0].length; k++) {
                        fogGrid.values[i][j][k] = 0;
                     }
                  }
               }
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "kf.a()");
            }
         }

         if(this.collisionMap != null) {
            SkyboxRenderer lightMap = this.collisionMap;
            try {
               for (int i = 0; i < lightMap.frameGrid.length; i++) {
                  for (int j = 0; j < lightMap.frameGrid[i].length; j++) {
                     lightMap.frameGrid[i][j] = lightMap.defaultFrame;
                  }
               }
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "pd.u()");
            }
         }

         if(this.scene != null) {
            this.scene.release();
            this.scene = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.aw(" + ')');
      }
   }

   /**
    * The flag chooses foreground or background behavior for the whole life of the instance.
    */
   public MapRegion(boolean clientiness) {
      this.waterLoadProgress = 0;
      this.maxWaterLoadProgress = -861507225;
      this.logTiming = false;
      this.isClient = clientiness;
   }

   /**
    * The header is the size byte, a force flag that counts only when it equals 1, and the center
    * chunk x and y. The rest of the data is read as four ints per region, so 64 remaining bytes
    * make 4 regions. Spawn arrays are set to null here, so this layout spawns no NPCs.
    */
   private void loadChunksFromStream(PacketReader stream) {
      try {
         int mapSize = stream.readSizeByte();
         boolean forceRefresh = stream.readUnsignedByte() == 1;
         int chunkX = stream.readUnsignedShort();
         int chunkY = stream.readUnsignedShort();
         if (!isClient) {
            updateLoadState();
         }

         setMapDefinition(MapDefinitionLoader.lookup(mapSize));
         int regionparam = (stream.data.length - stream.index * 385051775) / 16;
         chunkBounds = new int[regionparam][4];

         for (int region = 0; region < regionparam; ++region) {
            for (int key = 0; key < 4; ++key) {
               chunkBounds[region][key] = stream.readInt();
            }
         }

         regionIds = new int[regionparam];
         mapFileIds = new int[regionparam];
         landscapeFileIds = new int[regionparam];
         locFileIds = null;
         mapFiles = new byte[regionparam][];
         landscapeData = new byte[regionparam][];
         locFiles = null;
         mapFileIdsHd = new int[regionparam];
         locFileIdsHd = new int[regionparam];
         landscapeFilesHd = new byte[regionparam][];
         locData = new byte[regionparam][];
         regionparam = 0;
         int minRegionX = (chunkX - (mapWidth * -991330803 >> 4)) / 8;
         int maxRegionX = (chunkX + (mapWidth * -991330803 >> 4)) / 8;

         for (int regionX = minRegionX; regionX <= maxRegionX; ++regionX) {
            // Regions are listed in the same grid order as in loadAroundPlayer, and their count
            // must match the count worked out from the remaining bytes.
            for (int regionY = (chunkY - (-1456212765 * mapHeight >> 4)) / 8; regionY <= ((mapHeight * -1456212765 >> 4) + chunkY) / 8; ++regionY) {
               regionIds[regionparam] = regionY + (regionX << 8);
               mapFileIds[regionparam] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(true, false, regionX, regionY));
               landscapeFileIds[regionparam] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(false, false, regionX, regionY));
               mapFileIdsHd[regionparam] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(true, true, regionX, regionY));
               locFileIdsHd[regionparam] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(false, true, regionX, regionY));
               ++regionparam;
            }
         }

         refreshRegion(chunkX, chunkY, 17, forceRefresh);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.at(" + ')');
      }
   }

   private void loadSavedRegion(PacketReader stream) {
      try {
			// A subtype from 1 to 4 narrows mapType; any other value leaves the type
			// applyLoadRequest set.
			int loadType = stream.readFlagByte();
			if (1 == loadType) {
				mapType = MapType.DYNAMIC;
			} else if (2 == loadType) {
				mapType = MapType.DYNAMIC_KEEP;
			} else if (3 == loadType) {
				mapType = MapType.DYNAMIC_REBUILD;
			} else if (4 == loadType) {
				mapType = MapType.DYNAMIC_UNBOUNDED;
			}
			int chunkY = stream.readCoordinateShort();
			int chunkX = stream.readCoordinateShortAlt();
			boolean forceRefresh = (stream.readFlagByte() & 1) != 0;
			int mapSize = stream.readSizeByte();
			if (!isClient) {
				updateLoadState();
			}
			setMapDefinition(MapDefinitionLoader.lookup(mapSize));
			// The chunk table is bit-packed: per plane and chunk, one presence bit, then 26 bits
			// of packed source for present chunks; absent chunks become -1.
			stream.beginBitAccess();
			for (int plane = 0; plane < 4; plane++) {
				for (int x = 0; x < -991330803 * mapWidth >> 3; x++) {
					for (int z = 0; z < -1456212765 * mapHeight >> 3; z++) {
						int hasInstance = stream.readBits(1);
						if (1 == hasInstance) {
							tileData[plane][x][z] = stream.readBits(26);
						} else {
							tileData[plane][x][z] = -1;
						}
					}
				}
			}
			stream.endBitAccess();
			// What remains after the bit table gives four ints per region, in the same way as
			// loadChunksFromStream.
			int regionparam = (stream.data.length - stream.index
					* 385051775) / 16;
			chunkBounds = new int[regionparam][4];
			for (int region = 0; region < regionparam; region++) {
				for (int key = 0; key < 4; key++) {
					chunkBounds[region][key] = stream.readInt();
				}
			}
			regionIds = new int[regionparam];
			mapFileIds = new int[regionparam];
			landscapeFileIds = new int[regionparam];
			locFileIds = null;
			mapFiles = new byte[regionparam][];
			landscapeData = new byte[regionparam][];
			locFiles = null;
			mapFileIdsHd = new int[regionparam];
			locFileIdsHd = new int[regionparam];
			landscapeFilesHd = new byte[regionparam][];
			locData = new byte[regionparam][];
			regionparam = 0;
			for (int plane = 0; plane < 4; plane++) {
				for (int x = 0; x < -991330803 * mapWidth >> 3; x++) {
					for (int z = 0; z < -1456212765 * mapHeight >> 3; z++) {
						int packed;
						if ((packed = tileData[plane][x][z]) != -1) {
							int sourceX = packed >> 14 & 1023;
							int sourceY = packed >> 3 & 2047;
							// Each source region is listed once: a key already in regionIds is
							// skipped. Source chunk x 400 and y 392 give key (50 << 8) + 49.
							int regionId = (sourceX / 8 << 8) + sourceY / 8;
							for (int index = 0; index < regionparam; index++) {
								if (regionId == regionIds[index]) {
									regionId = -1;
									break;
								}
							}
							if (-1 != regionId) {
								regionIds[regionparam] = regionId;
								int regionX = regionId >> 8 & 255;
								int regionY = regionId & 255;
								mapFileIds[regionparam] = BrowserLauncher.settings
										.findArchiveIndex(getMapFileName(true, false, regionX,
												regionY));
								landscapeFileIds[regionparam] = BrowserLauncher.settings
										.findArchiveIndex(getMapFileName(false, false, regionX,
												regionY));
								mapFileIdsHd[regionparam] = BrowserLauncher.settings
										.findArchiveIndex(getMapFileName(true, true, regionX,
												regionY));
								locFileIdsHd[regionparam] = BrowserLauncher.settings
										.findArchiveIndex(getMapFileName(false, true, regionX,
												regionY));
								regionparam++;
							}
						}
					}
				}
			}
			refreshRegion(chunkX, chunkY, 17, forceRefresh);
		} catch (RuntimeException localRuntimeException) {
			throw ErrorWrapper.wrapException(localRuntimeException, "lt.ah()");
		}
	}

   /**
    * Builds tileData from the blocks in ClientState2.nodeCache, each copying a rectangle of source
    * chunks to a destination with a rotation, then lists the regions they read from.
    * previousMapType is set here because updateLoadState skips BUILT.
    */
   private void loadObjectTiles() {
      try {
         previousMapType = mapType;
         setMapDefinition(MapDefinition.DEFAULT);

         for(int plane = 0; plane < 4; ++plane) {
            for(int x = 0; x < mapWidth * -991330803 >> 3; ++x) {
               for(int y = 0; y < -1456212765 * mapHeight >> 3; ++y) {
                  tileData[plane][x][y] = -1;
               }
            }
         }

         PackedLocation chunk;
         for(chunk = (PackedLocation)ClientState2.nodeCache.first(); chunk != null; chunk = (PackedLocation)ClientState2.nodeCache.next()) {
            int orientation = -1895845629 * chunk.offsetZ;
            boolean octant = (orientation & 1) == 1;
            int worldX = 783342041 * chunk.localX >> 3;
            int worldY = -1769464355 * chunk.localY >> 3;
            int destX = -815575585 * chunk.offsetX;
            int destY = 35898435 * chunk.offsetY;
            int sourcePlane = -802955793 * chunk.type;
            int destPlane = 25889883 * chunk.height;
            int sizeX = -60744569 * chunk.rotation;
            int sizeY = 1016983439 * chunk.width;
            int rowOffset = 0;
            int columnStart = 0;
            int columnStep = 1;
            int rowStep = 1;
            // Rotation 0 keeps both directions, 1 reverses columns, 2 reverses both, and 3
            // reverses rows. Odd rotations also swap the axes of the destination.
            if (1 == orientation) {
               columnStart = sizeX - 1;
               columnStep = -1;
            } else if (2 == orientation) {
               columnStart = sizeX - 1;
               rowOffset = sizeY - 1;
               columnStep = -1;
               rowStep = -1;
            } else if (orientation == 3) {
               rowOffset = sizeY - 1;
               columnStep = 1;
               rowStep = -1;
            }

            for(int sourceChunkY = worldY; sourceChunkY < sizeY + worldY; ++sourceChunkY) {
               int column = columnStart;

               for(int sourceChunkX = worldX; sourceChunkX < worldX + sizeX; ++sourceChunkX) {
                  if (octant) {
                     // For rotation 1 with a block 3 chunks wide, source columns go to destination
                     // y offsets 2, 1, 0 on one destination x.
                     tileData[destPlane][destX + rowOffset][destY + column] = (sourceChunkY << 3) + ((sourceChunkX << 14) + (sourcePlane << 24)) + (orientation << 1);
                  } else {
                     tileData[destPlane][destX + column][rowOffset + destY] = (orientation << 1) + ((sourceChunkY << 3) + ((sourceChunkX << 14) + (sourcePlane << 24)));
                  }

                  column += columnStep;
               }

               rowOffset += rowStep;
            }
         }

         // Sized by the key sets in BuildKeys, one per region the blocks read.
         int regionCount = BuildKeys.keys.length;
         regionIds = new int[regionCount];
         mapFileIds = new int[regionCount];
         landscapeFileIds = new int[regionCount];
         locFileIds = null;
         mapFiles = new byte[regionCount][];
         landscapeData = new byte[regionCount][];
         locFiles = null;
         mapFileIdsHd = new int[regionCount];
         locFileIdsHd = new int[regionCount];
         landscapeFilesHd = new byte[regionCount][];
         locData = new byte[regionCount][];
         regionCount = 0;

         for(chunk = (PackedLocation)ClientState2.nodeCache.first(); chunk != null; chunk = (PackedLocation)ClientState2.nodeCache.next()) {
            int startX = 783342041 * chunk.localX >>> 3;
            int startY = -1769464355 * chunk.localY >>> 3;
            int endRegionX = startX + chunk.rotation * -60744569;
            // The exclusive end is pulled back when it falls on a region edge. For example, start
            // 400 with size 8 ends at 408, pulled back to 407, so only region 50. Size 9 reaches
            // region 51.
            if ((endRegionX & 7) == 0) {
               --endRegionX;
            }

            endRegionX >>>= 3;
            int endRegionY = chunk.width * 1016983439 + startY;
            if ((endRegionY & 7) == 0) {
               --endRegionY;
            }

            endRegionY >>>= 3;

            for(int regionX = startX >>> 3; regionX <= endRegionX; ++regionX) {
               for(int regionY = startY >>> 3; regionY <= endRegionY; ++regionY) {
                  int regionId = regionX << 8 | regionY;
                  boolean newRegion = true;

                  for(int i = 0; i < regionCount; ++i) {
                     if (regionIds[i] == regionId) {
                        newRegion = false;
                        break;
                     }
                  }

                  if (newRegion) {
                     regionIds[regionCount] = regionId;
                     mapFileIds[regionCount] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(true, false, regionX, regionY));
                     landscapeFileIds[regionCount] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(false, false, regionX, regionY));
                     mapFileIdsHd[regionCount] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(true, true, regionX, regionY));
                     locFileIdsHd[regionCount] = BrowserLauncher.settings.findArchiveIndex(getMapFileName(false, true, regionX, regionY));
                     ++regionCount;
                  }
               }
            }
         }

         // The key sets are taken over and the static is cleared, so each set is used by one
         // build.
         chunkBounds = BuildKeys.keys;
         BuildKeys.keys = null;
         // Passing half the map in chunks as the center puts the base at 0, 0, since 8 * (w/16 -
         // w/16) is 0.
         refreshRegion(-991330803 * mapWidth >> 4, -1456212765 * mapHeight >> 4, 17, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ai(" + ')');
      }
   }

   /**
    * With the center at 0, the next refreshRegion for any other center rebuilds.
    */
   public final void resetLoadState() {
      try {
         this.currentArea = new LocationInfo();
         this.chunkY = 0;
         this.chunkX = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.o(" + ')');
      }
   }

   /**
    * IDLE also keeps loadMapRegion from drawing the 100% message.
    */
   public final void resetSession() {
      try {
         this.state = ObjectStateHolder.IDLE;
         this.loadFailures = 0;
         this.maxLoadFailures = 255626399;
         this.waterLoadProgress = 0;
         this.maxWaterLoadProgress = -861507225;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ax(" + ')');
      }
   }

   public final MapType getState() {
      try {
         return this.mapType;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.a(" + ')');
      }
   }

   /**
    * A background instance resets its progress and takes over the active instance's arrays, grids
    * and base by reference, so both instances share them until new ones are allocated. It does not
    * take the scene, builders or definition loader. On the foreground, the game state moves to its
    * loading stage: 19 to 1, 14 to 15, 18 to 16, 0 to 17 and 8 to 9.
    */
   public final void restoreFromCache() {
      try {
         if (this.isClient) {
            this.resetSession();
            SoundManager.refresh(true);
            MapRegion active = GameClient.worldScene;
            this.regionIds = active.regionIds;
            this.mapFileIds = active.mapFileIds;
            this.landscapeFileIds = active.landscapeFileIds;
            this.locFileIds = active.locFileIds;
            this.mapFileIdsHd = active.mapFileIdsHd;
            this.locFileIdsHd = active.locFileIdsHd;
            this.chunkBounds = active.chunkBounds;
            this.mapFiles = active.mapFiles;
            this.landscapeData = active.landscapeData;
            this.locFiles = active.locFiles;
            this.landscapeFilesHd = active.landscapeFilesHd;
            this.locData = active.locData;
            this.groundLevels = active.groundLevels;
            this.fogConfig = active.fogConfig;
            this.collisionMap = active.collisionMap;
            this.tileData = active.tileData;
            this.loadCostBase = active.loadCostBase;
            this.loadCostTotal = active.loadCostTotal;
            this.lastRegionMapping = active.lastRegionMapping;
            this.staticElements = active.staticElements;
            this.tileHeights = active.tileHeights;
            this.tileFlags = active.tileFlags;
            this.overlayIds = active.overlayIds;
            this.mapType = active.mapType;
            this.lastMapDef = active.lastMapDef;
            this.currentArea = active.currentArea;
            this.lastRegion = active.lastRegion;
            this.chunkX = active.chunkX;
            this.chunkY = active.chunkY;
            this.mapWidth = active.mapWidth;
            this.mapHeight = active.mapHeight;
         } else {
            if (19 == -1233866115 * GameClient.gameState) {
               Bzip2Decoder.setGameState(1);
            } else if (GameClient.gameState * -1233866115 == 14) {
               Bzip2Decoder.setGameState(15);
            } else if (GameClient.gameState * -1233866115 == 18) {
               Bzip2Decoder.setGameState(16);
            } else if (0 == -1233866115 * GameClient.gameState) {
               Bzip2Decoder.setGameState(17);
            } else if (8 == GameClient.gameState * -1233866115) {
               Bzip2Decoder.setGameState(9);
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.ao(" + ')');
      }
   }

   /**
    * Builds an archive name: map files start with "m" and landscape files with "l", and water
    * files get a "u" in front. For example, (true, false, 50, 50) gives "m50_50" and (false, true,
    * 50, 49) gives "ul50_49".
    */
   static String getMapFileName(boolean map, boolean underwater, int regionX, int regionY) {
      try {
         String name = "";
         if (map) {
            name = name + "m" + regionX + '_' + regionY;
         } else {
            name = name + "l" + regionX + '_' + regionY;
         }

         if (underwater) {
            name = "u" + name;
         }

         return name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "lt.al(" + ')');
      }
   }

   /**
    * Returns null for a null mesh. When the sequence has a positive frame delay, the given mesh is
    * returned unchanged. Otherwise a flat disc is fetched from MeshCache or built there, then
    * copied and fitted over the given mesh's extent. The cache key packs colorB at bit 48, colorA
    * at 32, brightnessB at 24, brightnessA at 16, and the tier.
    */
   public static MeshBuffer createCylinderMesh(AbstractRenderer renderer, int rotation, int yaw, int offsetY, int tier,
			MeshBuffer meshRasterizer, int colorA, int colorB, int brightnessA, int brightnessB,
			Animator animation) {
		if (meshRasterizer == null) {
			return null;
		}
		try {
			if (animation == null || animation.sequence == null
					|| animation.sequence.frameDelay <= 0) {
				int flags = 2055;
				if (animation != null) {
					flags = animation.getRequiredFlags();
					flags = (flags | 0x807) & 0xfffffdff;
				}
				long key = ((long) colorB << 48)
						+ ((brightnessB << 24) + ((brightnessA << 16) + tier)
						+ ((long) colorA << 32));
				MeshBuffer cached;
				synchronized (MeshCache.cache) {
					cached = (MeshBuffer) MeshCache.cache
							.get(key);
				}
				// A cached mesh is rebuilt when the renderer reports flags it lacks; the new mesh
				// then carries the merged flags.
				if (cached == null
						|| renderer.getMissingFlags(cached.getFlags(), flags) != 0) {
					if (cached != null) {
						flags = renderer.mergeFlags(flags, cached.getFlags());
					}
					int sides;
					// Tiers 1 to 4 give 9, 12, 15 and 18 sides, and any other tier gives 21.
					if (tier == 1) {
						sides = 9;
					} else if (2 == tier) {
						sides = 12;
					} else if (tier == 3) {
						sides = 15;
					} else if (4 == tier) {
						sides = 18;
					} else {
						sides = 21;
					}
					int radii[] = { 64, 96, 128 };
					Model model;
					// There is one center vertex plus three rings of sides vertices, and 5 * sides
					// faces: a fan of sides for the inner band and two triangles per side for each
					// of the two outer bands.
					int centerVertex = (model = new Model(1 + 3 * sides, 2
							* (3 * sides) - sides, 0)).addVertex(0, 0, 0);
					int ring[][] = new int[3][sides];
					for (int r = 0; r < 3; r++) {
						int sx = radii[r];
						int sz = radii[r];
						for (int s = 0; s < sides; s++) {
							// Each ring vertex steps through the 14-bit angle range used to index
							// the sine and cosine tables.
							int angle = (s << 14) / sides;
							int vx = sx * TrigConstants.SINE[angle] >> 14;
							int vz = sz * TrigConstants.COSINE[angle] >> 14;
							ring[r][s] = model.addVertex(vx, 0, vz);
						}
					}
					for (int band = 0; band < 3; band++) {
						// Band weights wA are 42, 128 and 213 and wB is 256 minus that, so the
						// inner band leans to colorA and the outer band to colorB. Each color
						// field is blended under its own mask so sums do not spill into the next
						// field.
						int wA = (128 + (band << 8)) / 3;
						int wB = 256 - wA;
						byte bandBright = (byte) (brightnessB * wA
								+ wB * brightnessA >> 8);
						short bandColor = (short) ((wB * (colorA & 127) + wA
								* (colorB & 127) & 32512)
								+ ((colorB & 64512) * wA + (colorA & 64512) * wB & 16515072)
								+ (wA * (colorB & 896) + wB * (colorA & 896) & 229376) >> 8);
						for (int s = 0; s < sides; s++) {
							if (band == 0) {
								model.addFace(centerVertex, ring[0][(s + 1)
										% sides], ring[0][s], (byte) 1,
										(byte) -1, bandColor, bandBright,
										(short) -1);
							} else {
								model.addFace(ring[band - 1][s], ring[band - 1][(s + 1)
										% sides], ring[band][(s + 1) % sides],
										(byte) 1, (byte) -1, bandColor,
										bandBright, (short) -1);
								model.addFace(ring[band - 1][s], ring[band][(s + 1)
										% sides], ring[band][s], (byte) 1,
										(byte) -1, bandColor, bandBright,
										(short) -1);
							}
						}
					}
					cached = renderer.createMesh(model, flags,
							161976139 * ClientCommands.commandIndex, 64, 768);
					synchronized (MeshCache.cache) {
						MeshCache.cache.put(cached, key);
					}
				}
				int minX = meshRasterizer.getMinX();
				int maxX = meshRasterizer.getMaxX();
				int minZ = meshRasterizer.getMinZ();
				int maxZ = meshRasterizer.getMaxZ();
				// The copy is scaled to half the mesh's extent and centered on it; animation
				// frames are applied only when the sequence has frames and is active.
				if (animation != null) {
					(cached = cached.copy((byte) 3, flags, true))
							.scale(maxX - minX >> 1, 128, maxZ - minZ >> 1);
					cached.translate(minX + maxX >> 1, 0, minZ + maxZ >> 1);
					try {
						if (animation.sequence.frames != null && animation.isActive()) {
							cached.applyFrame(animation.primaryFrame.primaryFrame,
									animation.primaryFrame.primaryFrameIndex * 806878007, null, -1, 0, 0, 0, false);
							if (animation.hasSecondary && null != animation.sequence.secondaryFrames
									&& animation.secondaryFrame.loaded) {
								cached.applyFrame(animation.secondaryFrame.primaryFrame,
										animation.secondaryFrame.primaryFrameIndex * 806878007, null, -1, 0, 0, 0, false);
							}
						}
					} catch (RuntimeException e) {
						throw ErrorWrapper.wrapException(e, "sb.v()");
					}
				} else {
					(cached = cached.copy((byte) 3, flags, true))
							.scale(maxX - minX >> 1, 128, maxZ - minZ >> 1);
					cached.translate(minX + maxX >> 1, 0, maxZ + minZ >> 1);
				}
				// The mesh is rotated around Y, then around X, and finally lifted by offsetY.
				if (rotation != 0) {
					cached.rotateY(rotation);
				}
				if (yaw != 0) {
					cached.rotateX(yaw);
				}
				if (offsetY != 0) {
					cached.translate(0, offsetY, 0);
				}
				return cached;
			}
			return meshRasterizer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lt.a(" + ')');
		}
	}

   /** Wraps fogConfig's values, the per-plane tile settings (bit 2 on plane 1 marks a bridge). */
   private final CollisionMap2 tileSettings = new CollisionMap2(0, 0);
   /** Visibility stamps of the tiles, one per plane, written with the current draw marker. */
   private byte[][][] visibilityMap;

   public final int getSizeX() {
      return this.getWidth();
   }

   public final int getSizeZ() {
      return this.getWidth();
   }

   public final int getSizeY() {
      return this.getHeight();
   }

   public final int getLength() {
      return this.getHeight();
   }

   public final SceneRenderer2 getSceneGraph() {
      return this.scene;
   }

   public final SceneRenderer2 getSceneRenderer() {
      return this.scene;
   }

   public final SceneRenderer2 getWorldRef() {
      return this.scene;
   }

   public final SceneRenderer2 getActorContext() {
      return this.scene;
   }

   public final SceneRenderer2 getMapRegion() {
      return this.scene;
   }

   public final SceneRenderer2 getObjects() {
      return this.scene;
   }

   public final SceneRenderer2 getHeightData() {
      return this.scene;
   }

   public final SceneRenderer2 getGroundMap() {
      return this.scene;
   }

   /** The base of the loaded area in world tiles, with the plane. */
   public final LocationInfo getBase() {
      return this.currentArea;
   }

   public final LocationInfo getLocation() {
      return this.currentArea;
   }

   public final LocationInfo getLocationInfo() {
      return this.currentArea;
   }

   public final LocationInfo getCurrentLocation() {
      return this.currentArea;
   }

   public final LocationInfo getRegion() {
      return this.currentArea;
   }

   public final LocationInfo getMapInfo() {
      return this.currentArea;
   }

   public final LocationInfo getRegionBase() {
      return this.currentArea;
   }

   public final LocationInfo getCurrentRegion() {
      return this.currentArea;
   }

   /** The clipping flags of one plane. */
   public final CollisionMap getCollisionMap(int plane) {
      return this.groundLevels[plane];
   }

   /** The tile settings of all planes. */
   public final CollisionMap2 getCollisionMap() {
      // Points the wrapper at the current fog values on every call, so it follows reallocation;
      // the flags are null before the first map definition.
      this.tileSettings.flags = this.fogConfig == null ? null : this.fogConfig.values;
      return this.tileSettings;
   }

   public final CollisionMap2 getCollision() {
      return this.getCollisionMap();
   }

   public final CollisionMap getCollision(int plane) {
      return this.getCollisionMap(plane);
   }

   public final CollisionMap2 getBridgeFlags() {
      return this.getCollisionMap();
   }

   public final CollisionMap2 getRenderFlagMap() {
      return this.getCollisionMap();
   }

   public final CollisionMap2 getLandscape() {
      return this.getCollisionMap();
   }

   public final CollisionMap2 getCollisionMaps() {
      return this.getCollisionMap();
   }

   public final byte[][][] getVisibilityMap() {
      return this.visibilityMap;
   }

   /**
    * setMapDefinition allocates a new array when the map definition changes, dropping what was set
    * here.
    */
   public final void setTiles(byte[][][] tiles) {
      this.visibilityMap = tiles;
   }

   public final ObjectDefinitionLoader2 getDefinitions() {
      return this.objectDefinitionLoader;
   }

   public final ObjectDefinitionLoader2 getObjectTypes() {
      return this.objectDefinitionLoader;
   }

   public final ObjectDefinitionLoader2 getObjectLoader() {
      return this.objectDefinitionLoader;
   }

   public final ObjectDefinitionLoader2 getMapData() {
      return this.objectDefinitionLoader;
   }

   public final void setObjectDefinitions(ObjectDefinitionLoader2 loader) {
      this.setObjectDefinitionLoader(loader);
   }


   /** The builder that decoded the ground and objects of the loaded area. */
   public final RegionBuilder getObjectManager() {
      return this.baseRegion;
   }

   public final float getFogBias() {
      return this.brightnessOffset;
   }

   public final SceneConstants getSceneConstants() {
      return this.lightData;
   }

   /** Frees the builders, grids and scene of the loaded area before a new one is built. */
   public final void clearRegion() {
      this.clearRegionCaches();
   }

   /** Drops the loaded area altogether, as at logout. */
   public final void reset() {
      // Caches are cleared first, then the base, then the progress, so the next request starts
      // from nothing.
      this.clearRegionCaches();
      this.resetLoadState();
      this.resetSession();
      this.mapType = MapType.INACTIVE;
      this.previousMapType = MapType.INACTIVE;
   }

   /**
    * Builds the current area again, keeping the files already fetched: the state moves to its
    * loading state, in which the tick goes on with the load (continueLoading).
    */
   public final void rebuild() {
      this.restoreFromCache();
   }

   public final void refresh() {
      this.rebuild();
   }

   /** Releases what the light map holds for the renderer, before the renderer is replaced. */
   public final void detachRenderer() {
      if (this.collisionMap != null) {
         this.collisionMap.clearCaches();
      }
   }

   /** Rebuilds the light map for the new renderer and hands it this area again. */
   public final void attachRenderer() {
      // A zero width means no map definition has been applied yet, so the new light map is not
      // given an area.
      this.initCollisionMap();
      if (this.mapWidth != 0) {
         this.collisionMap.update(this);
      }
   }

   /**
    * Called when the tile under the mouse was found on a plane below 3. The hovered tile is
    * worked out again from the mouse ray on every frame, so nothing is kept here between frames.
    */
   public final void refreshHover() {
   }

   /** Goes on with the load begun by applyLoadRequest; true once the area is built. */
   public final boolean continueLoading(int guard) {
      // Passes the guard on to loadMapRegion unchanged.
      return this.loadMapRegion(guard);
   }
}
