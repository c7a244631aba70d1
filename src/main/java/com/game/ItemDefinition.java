/*
 * Holds one item's definition and turns it into what the client draws: its name, a 36x32 inventory
 * icon, the world mesh, chat-head and chat-head icon models, and int or string params. Before
 * building, each model method resolves the item id, first through ItemConfigPatcher.adjustItemId
 * and then, while the RshdAppearance plugin is off, through IdRemapTable or a same-named
 * definition 30000 ids higher, and works on the definition it finds. World meshes are cached in
 * the loader's modelCache per item and renderer type; the other models are rebuilt on each call.
 * Most int fields are read through a fixed multiplier rather than directly. The static tickCamera
 * and getFps work on global scene and renderer state besides their arguments.
 */
package com.game;

import com.util.functional.StringUtil;
import com.rs.LocationInfo;
import utils.plugins.Tooltips;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;

import com.a.a.cache.IteratorUtil;
import com.game.InputState;
import com.rs.GameClient;
import com.rs.Model;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.InventoryTagsPlugin;
import utils.plugins.impl.RshdAppearance;
import utils.plugins.impl.debug.DebugConfig;
import utils.plugins.impl.debug.DebugPlugin;

public final class ItemDefinition {
    /**
     * Plain item id, drawn on icons when the debug overlay is on; the redirect checks and
     * mesh-cache keys use itemIdentity instead.
     */
    public int itemId = -1;
    /**
     * Shared 256-entry colour table; an item's paletteIndices pick entries from it, masked with
     * 0xff so a negative byte still lands in 0..255.
     */
    public static short[] colorPalette = new short[256];
    public int unusedC;
    public int unusedD;
    public int flag;
    /**
     * Stays "null" when no name is set; getItemName treats that text, in any letter case, as no
     * name.
     */
    public String name = "null";
    /**
     * Read as zoom * 1396167403 in renderIcon, where it sets how far the icon camera sits from the
     * model.
     */
    public int zoom = 730923888;
    public int cameraPitch = 0;
    public int cameraRoll = 0;
    public int cameraYaw = 0;
    public int offsetX = 0;
    public int offsetZ = 0;
    /**
     * Read as stackTemplateId * 465190555; any value other than -1 makes renderIcon fetch the
     * sprite at stackSpriteSlot and draw it under the item.
     */
    public int stackTemplateId;
    public int value = -1375390745;
    public int lightDir = 1741576309;
    public int contextA = -300082645;
    public int ambient;
    public int contrast;
    public int lightModel = 2098727417;
    public int unusedE = 969618575;
    public String[] groundOptions;
    public String[] options;
    public boolean ready = false;
    public boolean tradeable = false;
    public boolean members = false;
    public int unusedA = 0;
    public int unusedB = 0;
    /**
     * Read as notedId * 809765849; the definition whose sprite is drawn over the item when
     * notedTemplateId is set.
     */
    public int notedId;
    /**
     * Read as notedTemplateId * -1673957995; any value other than -1 makes renderIcon draw the
     * notedId sprite on top, and it is checked before the stack and placeholder overlays.
     */
    public int notedTemplateId;
    /**
     * Param table keyed by param id; getIntParam and getStringParam read it, and setStyle and
     * resetStyle create it on their first write.
     */
    LongHashTable styleParams;
    int placeholderSpriteSlot = -257950023;
    /**
     * Replacement face colours, paired by index with colorSourcesA, so it must be at least as
     * long.
     */
    public short[] colorsA;
    /**
     * Replacement texture ids, paired by index with colorSourcesB, so it must be at least as long.
     */
    public short[] colorsB;
    /**
     * Optional indices into colorPalette; where it covers an index of colorSourcesA it wins over
     * colorsA for world meshes, inventory models and icons, but not for chat heads.
     */
    byte[] paletteIndices;
    short[] colorSourcesB;
    /**
     * Face colours to replace; null means no recolouring and, without an appearance, no 0x4000
     * build flag in getModel.
     */
    public short[] colorSourcesA;
    /**
     * Read as scaleX * 902366341; 128 counts as unscaled, any other value turns on a scale flag
     * and a call to scale.
     */
    int scaleX;
    /**
     * Read as maleDefaultModel1 * 1343198193; the first male chat-head part, and also the mesh
     * getInventoryModel loads.
     */
    public int maleDefaultModel1;
    /**
     * Read as modelId * 381556007; the mesh getModel and renderIcon load.
     */
    public int modelId;
    public int maleDefaultModel2;
    public int femaleDefaultModel1;
    public int femaleDefaultModel2;
    public int maleDefaultModel3;
    public int femaleDefaultModel3;
    public int femaleDefaultIcon1;
    public int femaleDefaultIcon2;
    public int maleDefaultIcon1;
    public int maleDefaultIcon2;
    int stackSpriteSlot;
    /**
     * Read as placeholderTemplateId * 2083650097; any value other than -1 makes renderIcon draw
     * the placeholderSpriteSlot sprite under the item when no noted or stack overlay applies.
     */
    public int placeholderTemplateId = -78716625;
    /**
     * Paired by index with textureTarget: each entry is added to a model as a one-element texture
     * triangle list with the matching target, so textureTarget must be at least as long.
     */
    int[] textureSource = null;
    int[] textureTarget = null;
    byte[] extraBytesA;
    byte[] extraBytesB;
    int[] extraIntsA;
    int[] extraIntsB;
    /**
     * Female offsets, each read through its own multiplier, move the female chat-head model when
     * any axis is non-zero; the male offsets do the same for male heads.
     */
    int femaleOffsetX;
    int femaleOffsetY;
    int femaleOffsetZ;
    int maleOffsetX;
    int maleOffsetY;
    int maleOffsetZ;
    /**
     * Up to ten alternative definition ids for larger stacks; stackVariantCounts gives the
     * smallest amount for each slot, with 0 marking an unused slot. Both arrays must hold at least
     * ten entries.
     */
    int[] stackVariantIds;
    int[] stackVariantCounts;
    int scaleY;
    int scaleZ;
    /**
     * Supplies the model store, the mesh cache and its size, the text source for amounts, and the
     * sprites and variant definitions this class asks for.
     */
    ItemDefinitionLoader modelLoader;
    /**
     * Read as itemIdentity * 1027112447; every redirect check and mesh-cache key starts from this
     * id.
     */
    int itemIdentity;
    // Set only by ItemConfigPatcher (copied between definitions; nothing reads them back).
    public int cameraTilt;
    public int noted;
    public int stateFlagA;
    public int stateFlagB;
    public int extraFlag;
    public int lightness;


    /**
     * Returns the literal "null" when the shared cache has no definition, the name is null, or it
     * equals "null" ignoring case; otherwise the stored name.
     */
    public static String getItemName(int itemId) {
		ItemDefinition def;
		if ((def = GameState.sharedCache.get(itemId, false)) != null
				&& def.name != null
				&& !def.name.equalsIgnoreCase("null")) {
			return def.name;
		}
		return "null";
	}

    /**
     * Builds a throwaway 36x32 canvas, renderer and default-font painter just for this icon, asks
     * the shared cache for the item's sprite through them, and destroys the renderer before
     * returning the sprite.
     */
    public static RectBase createIcon(int itemId) {
		Canvas canvas;
		(canvas = new Canvas()).setSize(36, 32);
		AbstractRenderer hardwareRenderer = RendererFactory
				.create(0, canvas, RenderConfig.defaultConfig, ObjectTypeTable.sharedQueue, 0);
		TextPainter abstractFont = hardwareRenderer.createTextPainter(PooledObject.loadFromArchive(
				WorldHelper.secondaryQueue, 399302739 * GameClient.defaultFontId),
				Sprite.loadSpriteGroup(StringUtil.Internals.renderQueue, GameClient.defaultFontId * 399302739), true);
		RectBase icon;
		icon = GameState.sharedCache.getSprite(hardwareRenderer,
				MemoryTools.renderer, itemId, 1, 1, -13623264, false,
				false, 2, abstractFont, (AppearanceModel) null);
		hardwareRenderer.destroy();
		return icon;
	}

    /**
     * Sets the multiplied fields to fixed starting values and the offsets, translations and
     * booleans to zero or false; arrays, names and the fields set only at declaration keep their
     * declared values.
     */
    ItemDefinition() {
		this.flag = 0;
		this.lightDir = 1741576309;
		this.value = -1375390745;
		this.ready = false;
		this.contextA = -300082645;
		this.unusedD = -1829509431;
		this.ambient = 48114927;
		this.contrast = 1531140281;
		this.modelFlagsA = -947829311;
		this.modelFlagsB = 1036837039;
		this.lightModel = 2098727417;
		this.unusedE = 969618575;
		this.unusedF = 2026784241;
		this.unusedG = 583083477;
		this.ambientLight = 1438605935;
		this.maleDefaultModel1 = 1612514031;
		this.maleDefaultModel2 = -582597415;
		this.femaleDefaultModel1 = 1430077763;
		this.femaleDefaultModel2 = 336299543;
		this.maleDefaultModel3 = -756401161;
		this.femaleDefaultModel3 = -2098680761;
		this.maleOffsetX = 0;
		this.femaleOffsetX = 0;
		this.maleOffsetY = 0;
		this.femaleOffsetY = 0;
		this.maleOffsetZ = 0;
		this.femaleOffsetZ = 0;
		this.maleDefaultIcon1 = -1319962769;
		this.maleDefaultIcon2 = 1935344449;
		this.femaleDefaultIcon1 = -1598907469;
		this.femaleDefaultIcon2 = 1194369871;
		this.notedId = 384973719;
		this.notedTemplateId = -1831957949;
		this.stackSpriteSlot = 970653687;
		this.stackTemplateId = -2015131539;
		this.scaleY = -368863616;
		this.scaleX = -1691736448;
		this.scaleZ = 1474728576;
		this.translateX = 0;
		this.translateY = 0;
		this.unusedC = 0;
		this.tradeable = false;
		this.unusedA = 0;
		this.unusedB = 0;
		this.placeholderSpriteSlot = -257950023;
		this.placeholderTemplateId = -78716625;
		this.members = false;
	}

    /**
     * Read as translateX * 856370373 and added to 64 for the first lighting input of mesh builds;
     * translateY is read the same way and added to 850 or 768.
     */
    public int translateX;

    public int translateY;

    public int modelFlagsA;

    public int modelFlagsB;

    public int ambientLight;

    public int unusedF;

    public int unusedG;

    public int unusedH;

    public int[] unusedArray;

	/**
	 * Called with a point (x, y): eases the zoom, pans the camera, counts shakes down, and, while
	 * Scene.widgetDirty is set, adds menu entries and schedules add, update and remove events for
	 * each overlay bound the point is over or has left.
	 */
	final static void tickCamera(int x, int y) {
		MapChunk chunk;
		try {
			// Zoom moves by a thirtieth of its own value per call and is clamped at the target:
			// from 300 toward 400 it goes to 310, and heightOffset becomes 155. Each change
			// re-clamps the camera and reloads the tile settings for the new offset.
			if (Scene.zoomValue < Scene.zoomTarget) {
				if ((Scene.zoomValue = (float) (Scene.zoomValue + Scene.zoomValue
						/ 30.0)) > Scene.zoomTarget) {
					Scene.zoomValue = Scene.zoomTarget;
				}
				ArchiveCache.clampCameraBounds();
				Scene.tileSettings = TileSettingsLoader
						.loadTileSettings(Scene.heightOffset = (int) Scene.zoomValue >> 1);
			} else if (Scene.zoomValue > Scene.zoomTarget) {
				if ((Scene.zoomValue = (float) (Scene.zoomValue - Scene.zoomValue
						/ 30.0)) < Scene.zoomTarget) {
					Scene.zoomValue = Scene.zoomTarget;
				}
				ArchiveCache.clampCameraBounds();
				Scene.tileSettings = TileSettingsLoader
						.loadTileSettings(Scene.heightOffset = (int) Scene.zoomValue >> 1);
			}
			// Pans only while both reset targets read as something other than -1; each step starts
			// as target minus current position.
			if (Scene.resetX * -1198160439 != -1
					&& -1 != -19739017 * Scene.resetY) {
				int dx;
				// Every gap other than exactly 2 is cut to an eighth by integer division, so a gap
				// of 80 moves by 10 while any gap from -7 to 7 except 2 rounds to 0.
				if ((dx = -1198160439 * Scene.resetX
						- HorizontalCamera.offsetX * 1196508279) < 2
						|| dx > 2) {
					dx /= 8;
				}
				int dy;
				if ((dy = Scene.resetY * -19739017
						- ChatFlags.frameLimit * 1882038855) < 2
						|| dy > 2) {
					dy /= 8;
				}
				HorizontalCamera.offsetX = (dx + HorizontalCamera.offsetX * 1196508279) * -2076584633;
				ChatFlags.frameLimit = (dy + 1882038855
						* ChatFlags.frameLimit) * -435591305;
				if (dx == 0 && dy == 0) {
					Scene.resetX = 433609607;
					Scene.resetY = 789877945;
				}
				ArchiveCache.clampCameraBounds();
			}
			// While shakes remain, shakeTicks counts down; when it reads 0 one shake is used up
			// and the tick counter is reloaded. With no shakes left, the widget offset and flags
			// are reset on every call.
			if (Timers.shakeCount * -1983068885 > 0) {
				ShakeState.shakeTicks -= -1077128129;
				if (0 == ShakeState.shakeTicks * -1581933633) {
					Timers.shakeCount -= -63057533;
					ShakeState.shakeTicks = -338630500;
				}
			} else {
				Scene.widgetOffset = -2138103821;
				Scene.widgetFlags = -1998014133;
			}
			// Without the dirty flag or a bounds list nothing below runs, so menu entries and
			// visibility events only change while the flag is set.
			if (!Scene.widgetDirty
					|| MapOverlays.visibleBounds == null) {
				return;
			} else {
				for (DualRectBounds entityNode = (DualRectBounds) MapOverlays.visibleBounds
						.first(); entityNode != null; entityNode = (DualRectBounds) MapOverlays.visibleBounds
								.next()) {
					// The chunk is fetched for every node, hit or not, because the remove branch
					// also reads its yOffset.
					chunk = Scene.mapRegionCache
							.getMapChunk(-530122905 * entityNode.entityLink.entityId);
					// A hit adds up to five menu entries, one per non-null sprite slot, from slot
					// 4 with action 1012 down to slot 0 with action 1008, so the order of these
					// blocks sets the order they are added in.
					if (entityNode.isHit(x, y)) {
						if (chunk.sprites != null) {
							if (null != chunk.sprites[4]) {
                                MenuEntries.addEntry(chunk.sprites[4],
										chunk.name, -1, 1012, -1,
										entityNode.entityLink.entityId * -530122905,
										chunk.yOffset * -804513353, 0, true,
										false, entityNode.entityLink.entityId * -530122905,
										false);
							}
							if (chunk.sprites[3] != null) {
								MenuEntries.addEntry(
										chunk.sprites[3],
										chunk.name,
										-1,
										1011,
										-1,
										-530122905
												* entityNode.entityLink.entityId,
										chunk.yOffset * -804513353, 0,
										true, false,
										entityNode.entityLink.entityId * -530122905,
										false);
							}
							if (chunk.sprites[2] != null) {
								MenuEntries.addEntry(
										chunk.sprites[2],
										chunk.name,
										-1,
										1010,
										-1,
										entityNode.entityLink.entityId * -530122905,
										chunk.yOffset * -804513353, 0,
										true, false,
										-530122905 * entityNode.entityLink.entityId,
										false);
							}
							if (chunk.sprites[1] != null) {
								MenuEntries.addEntry(
										chunk.sprites[1],
										chunk.name,
										-1,
										1009,
										-1,
										-530122905
												* entityNode.entityLink.entityId,
										chunk.yOffset * -804513353, 0,
										true, false,
										entityNode.entityLink.entityId * -530122905,
										false);
							}
							if (null != chunk.sprites[0]) {
								MenuEntries.addEntry(
										chunk.sprites[0],
										chunk.name,
										-1,
										1008,
										-1,
										entityNode.entityLink.entityId * -530122905,
										chunk.yOffset * -804513353, 0,
										true, false,
										entityNode.entityLink.entityId * -530122905,
										false);
							}
						}
						// A node that was not visible gets ADD first; because visible is then
						// true, the next block also sends UPDATE in the same call, so entering
						// gives ADD then UPDATE and staying inside gives UPDATE on each call.
						if (!entityNode.entityLink.visible) {
							entityNode.entityLink.visible = true;
							Clock.schedule(
									ScriptType.ADD,
									-530122905 * entityNode.entityLink.entityId,
									chunk.yOffset * -804513353);
						}
						if (entityNode.entityLink.visible) {
							Clock.schedule(
									ScriptType.UPDATE,
									-530122905
											* entityNode.entityLink.entityId,
									chunk.yOffset * -804513353);
						}
					} else if (entityNode.entityLink.visible) {
						// Leaving a visible node clears the flag and sends REMOVE once; a node
						// that is neither hit nor visible sends nothing.
						entityNode.entityLink.visible = false;
						Clock.schedule(
								ScriptType.REMOVE,
								-530122905
										* entityNode.entityLink.entityId,
								-804513353 * chunk.yOffset);
					}
				}
			}
		} catch (RuntimeException throwable) {
			// Runtime failures are rethrown through ErrorWrapper with a fixed tag naming this
			// method.
			throw ErrorWrapper.wrapException(throwable, "th.bz("
					+ ')');
		}
	}

	/**
	 * Measures how many model draws per second the renderer manages within timeBudget
	 * milliseconds. Returns 1 when the map region's overlay scale reads -1, -1 when the renderer
	 * cannot be switched to rendererType or anything in the benchmark throws, and otherwise the
	 * draw rate.
	 */
	public final static int getFps(int rendererType, int timeBudget, int x)  {
		try {
			if (LongHashTable.mapRegion.overlayScale * -1919698893 == -1) {
				return 1;
			} else if (rendererType != Client.localPlayerState.connection.getIndex()) {
				// Switches the renderer through the loading screen, then checks again; a type that
				// still does not match gives -1.
				SceneObject4.showLoadingScreen(rendererType, CameraController.controller
						.resolve(ModelTemplate.scriptRuntime), true);
				if (Client.localPlayerState.connection.getIndex() != rendererType) {
					return -1;
				}
			}
			try {
				Dimension dimension = ClientCanvas.sharedCanvas.getSize();
				Helper.drawTooltip(CameraController.controller
						.resolve(ModelTemplate.scriptRuntime), true,
						MemoryTools.renderer, Fonts.plain,
						Fonts.defaultFont);
				// The benchmark model id is the same overlay scale value tested above.
				Model model = Model.loadModel(
						LocationInfo.archive,
						-1919698893
								* LongHashTable.mapRegion.overlayScale);
				// Start time for both the timeout check and the rate; the matrix and lighting
				// setup and the mesh build below are inside the timed span.
				long then = NpcPatcher.nextMonotonicTime();
				MemoryTools.renderer.resetState();
				RenderState.viewMatrix.setTranslation(0.0F, 256.0F, 0.0F);
				MemoryTools.renderer.setCameraMatrix(RenderState.viewMatrix);
				Matrix projectionSetup;
				(projectionSetup = MemoryTools.renderer.createProjection()).configure(
						dimension.width / 2, dimension.height / 2, 512.0F,
						512.0F, RenderState.viewport.getNearPlane(),
						RenderState.viewport.getFarPlane(), dimension.width,
						dimension.height);
				MemoryTools.renderer.setProjection(projectionSetup);
				MemoryTools.renderer.setAmbientIntensity(1.0F);
				MemoryTools.renderer.setLighting(16777215, 0.5F, 0.5F, 20.0F,
						-50.0F, 30.0F);
				MeshBuffer meshRasterizer = MemoryTools.renderer
						.createMesh(model, 2048, 64, 64, 768);
				int spinCount = 0;
				// draws rows of the model until the time budget runs out, then counts the draws per second
				with_timeout_loop: for (int pass = 0; pass < 500; pass++) {
					MemoryTools.renderer.clearBuffers(3, 0);
					for (int row = 15; row >= 0; row--) {
						for (int column = 0; column <= row; column++) {
							// Row r holds r + 1 models spaced 512 apart and centred on x = 0, at
							// depth (r + 1) * 512: row 15 spans x = -3840 to 3840 at depth 8192,
							// and row 0 is one model at depth 512. A full pass draws 136 models.
							RenderState.modelMatrix.setTranslation(
									(int) (512.0F * (column - row / 2.0F)),
									0.0F, row + 1 << 9);
							// Models are drawn in a triangle of 16 rows until the time budget in
							// milliseconds, passed as timeBudget, is used up, at most 500 passes.
							meshRasterizer.draw(
									RenderState.modelMatrix, null, 0);
							spinCount++;
							if (NpcPatcher.nextMonotonicTime()
									- then >= timeBudget) {
								// A guard x of 1017103058 or more throws instead of stopping; the
								// Throwable catch below turns that into -1.
								if (x >= 1017103058) {
									throw new IllegalStateException();
								}
								break with_timeout_loop;
							}
						}
					}
				}
				MemoryTools.renderer.flush();
				// Rate is draws times 1000 over elapsed milliseconds: 6800 draws in 2000 ms give
				// 3400. With a zero or negative budget the first draw can end the loop before any
				// time passes, and the division by zero ends in the -1 catch.
				long fps = spinCount * 1000 / (NpcPatcher.nextMonotonicTime() - then);
				MemoryTools.renderer.clearBuffers(3, 0);
				return (int) fps;
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				return -1;
			}
		} catch (RuntimeException throwable) {
			throw ErrorWrapper.wrapException(throwable, "th.gt("
					+ ')');
		}
	}

    /**
     * Builds the worn chat-head model for the given gender as one Model merged from up to three
     * parts. Returns null when the primary part id is -1 or its load returns null. The last
     * argument is only passed on to ItemConfigPatcher.applyModelOverrides.
     */
    public final Model getChatHeadModel(boolean female, IteratorUtil chatHead, int i) {
        try {
            ItemDefinition replacement;
            // A special config from ItemConfigPatcher takes over the whole call, before any id
            // redirect.
            if ((replacement = ItemConfigPatcher.getSpecialConfig(this)) != null) {
                return replacement.getChatHeadModel(female, chatHead, i);
            }
            int id;
            // Only this method passes the gender to adjustItemId; the other model methods pass
            // false.
            int lookID = ItemConfigPatcher.adjustItemId(id = 1027112447 * itemIdentity, female);
            // With RshdAppearance off, an id not marked identity-mapped is redirected: to its
            // remapTable entry if there is one, else, for ids below 11694, to the definition at id
            // + 30000 when its name matches ignoring case. Item 4151 would compare with 34151.
            if (!PluginManager.isEnabled(RshdAppearance.class) && !IdRemapTable.isIdentityMapped(id)) {
                Integer osrsOverride;
                if ((osrsOverride = IdRemapTable.remapTable.get(id)) != null) {
                    return GameState.sharedCache.get(osrsOverride, false).getChatHeadModel(female, chatHead, i);
                }
                ItemDefinition osrsDef;
                if (id < 11694 && (osrsDef = GameState.sharedCache.get(id + 30_000, false)).name.equalsIgnoreCase(this.name)) {
                    return osrsDef.getChatHeadModel(female, chatHead, i);
                }
            }
            // A redirect hands the whole build to the target definition, which runs these same
            // checks for its own id.
            if (lookID != id) {
                return GameState.sharedCache.get(lookID, false).getChatHeadModel(female, chatHead, i);
            }

            int primaryModel;
            int secondaryModel;
            int tertiaryModel;
            // An IteratorUtil with its own model arrays overrides the item's defaults; those
            // arrays must hold at least three ids.
            if (female) {
                if (chatHead != null && chatHead.femaleModels != null) {
                    primaryModel = chatHead.femaleModels[0];
                    secondaryModel = chatHead.femaleModels[1];
                    tertiaryModel = chatHead.femaleModels[2];
                } else {
                    primaryModel = femaleDefaultModel1 * 1585491093;
                    secondaryModel = femaleDefaultModel2 * -1284247975;
                    tertiaryModel = femaleDefaultModel3 * -1767718263;
                }
            } else if (chatHead != null && chatHead.maleModels != null) {
                primaryModel = chatHead.maleModels[0];
                secondaryModel = chatHead.maleModels[1];
                tertiaryModel = chatHead.maleModels[2];
            } else {
                primaryModel = maleDefaultModel1 * 1343198193;
                secondaryModel = maleDefaultModel2 * 34210967;
                tertiaryModel = maleDefaultModel3 * 1313278521;
            }


            // No primary part means no chat head at all, so the other parts are not looked at.
            if (primaryModel == -1) {
                return null;
            }
            Model modelData;
            if ((modelData = Model.loadModel(modelLoader.secondaryStore, primaryModel)) == null) {
                return null;
            }

            // Parts in a format below 13 are upgraded before overrides and merging, so all parts
            // reach the merge in the newer format.
            if (modelData.formatVersion < 13) {
                modelData.upgradeFormat();
            }
            // Override stages 1, 2 and 3 run on the single parts and stage 4 on the finished
            // model, just before it is returned.
            ItemConfigPatcher.applyModelOverrides(female, this, i, modelData, 1, true);
            // The third part is only looked at when a second one exists, so a -1 second id drops
            // the third as well.
            if (secondaryModel != -1) {
                Model secondModelData;
                if ((secondModelData = Model.loadModel(modelLoader.secondaryStore,
                        secondaryModel)).formatVersion < 13) {
                    secondModelData.upgradeFormat();
                }
                ItemConfigPatcher.applyModelOverrides(female, this, i, secondModelData, 2, true);
                if (tertiaryModel != -1) {
                    Model thirdModelData;
                    if ((thirdModelData = Model.loadModel(modelLoader.secondaryStore,
                            tertiaryModel)).formatVersion < 13) {
                        thirdModelData.upgradeFormat();
                    }
                    ItemConfigPatcher.applyModelOverrides(female, this, i, thirdModelData, 3, true);
                    // The merged Model replaces modelData, so the offsets and recolours below act
                    // on all parts at once.
                    Model modelDataGroup[] = {modelData, secondModelData, thirdModelData};
                    modelData = new Model(modelDataGroup, 3);
                } else {
                    Model modelGroup[] = {modelData, secondModelData};
                    modelData = new Model(modelGroup, 2);
                }
            }
            // The offsets of the chosen gender are applied only when at least one axis is
            // non-zero.
            if (!female && (0 != maleOffsetX * -1268579363
                    || 345393423 * maleOffsetY != 0
                    || 0 != maleOffsetZ * 669576861)) {
                modelData.translate(maleOffsetX * -1268579363,
                        345393423 * maleOffsetY,
                        669576861 * maleOffsetZ);
            }
            if (female && (0 != -1436808331 * femaleOffsetX
                    || -92251131 * femaleOffsetY != 0
                    || femaleOffsetZ * 1813909637 != 0)) {
                modelData.translate(femaleOffsetX * -1436808331,
                        femaleOffsetY * -92251131,
                        1813909637 * femaleOffsetZ);
            }
            // Recolour pairs: source colour i becomes recolors[i], taken from the IteratorUtil
            // when it has its own list, else from colorsA; the chosen list must be at least as
            // long as colorSourcesA.
            if (colorSourcesA != null) {
                short recolors[];
                if (chatHead != null && chatHead.recolors != null) {
                    recolors = chatHead.recolors;
                } else {
                    recolors = colorsA;
                }
                for (int index = 0; index < colorSourcesA.length; index++) {
                    modelData.replaceFaceColor(colorSourcesA[index], recolors[index]);
                }
            }
            // Texture replacement uses the same pairing, with the IteratorUtil's retextures or
            // colorsB.
            if (colorSourcesB != null) {
                short[] c;
                if (chatHead != null
                        && chatHead.retextures != null) {
                    c = chatHead.retextures;
                } else {
                    c = colorsB;
                }
                for (int index = 0; index < colorSourcesB.length; index++) {
                    modelData.replaceTextureId(colorSourcesB[index], c[index]);
                }
            }
            ItemConfigPatcher.applyModelOverrides(female, this, i, modelData, 4, true);
            return modelData;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "th.z("
                    + ')');
        }
    }

    /**
     * Returns the world mesh for the item, taken from the loader's mesh cache or built and stored
     * there, or a transformed copy when an animation or animationY is given. Returns null when the
     * base model load returns null.
     */
    public final MeshBuffer getModel(AbstractRenderer renderer, int modelFlags, int amount, AppearanceModel appearance, Animator animation, int animationYaw, int animationRoll, int animationX, int animationY, int animationZ) {
		try {
			int id;
			// Same redirect rules as the chat-head path, except that gender is not used; a
			// redirect rebuilds on the target definition with the arguments unchanged.
			int lookID = ItemConfigPatcher.adjustItemId(id = 1027112447 * itemIdentity, false);
            if (!PluginManager.isEnabled(RshdAppearance.class) && !IdRemapTable.isIdentityMapped(id)) {
				Integer osrsOverride;
				if ((osrsOverride = IdRemapTable.remapTable.get(id)) != null) {
					lookID = osrsOverride;
				} else if (id < 11_694
						&& GameState.sharedCache
						.get(id + 30_000, false).name.equalsIgnoreCase(name)) {
					lookID = id + 30_000;
				}
			}
			if (lookID != id) {
				return GameState.sharedCache
						.get(lookID, false).getModel(
								renderer, modelFlags, amount,
						appearance, animation, animationYaw,
						animationRoll, animationX, animationY,
						animationZ);
			}
			// For amounts above 1 the last of the ten slots whose non-zero count is at most amount
			// wins: with counts {2, 5, 0, ...} an amount of 3 picks slot 0 and 7 picks slot 1. The
			// variant is built with amount 1, so it does not look for a variant of its own.
			if (stackVariantIds != null && amount > 1) {
				int stackVariant = -1;
				for (int index = 0; index < 10; index++) {
					if (amount >= stackVariantCounts[index]
							&& 0 != stackVariantCounts[index]) {
						stackVariant = stackVariantIds[index];
					}
				}
				if (stackVariant != -1) {
					return modelLoader.get(stackVariant, false)
							.getModel(
									renderer, modelFlags, 1,
							appearance, animation, animationYaw,
									animationRoll, animationX, animationY, 2041211835);
				}
			}
			// Flags the animation needs are added so the cached mesh can be animated later.
			int finalFlags = modelFlags;
			if (animation != null) {
				finalFlags |= animation.getRequiredFlags();
			}
			MeshBuffer meshRasterizer;
			// Key: the item id ORed with the renderer type shifted left 29 bits, so each renderer
			// type keeps its own mesh. Only the lookup and the store hold the lock; the build in
			// between does not.
			synchronized (modelLoader.modelCache) {
				meshRasterizer = (MeshBuffer) modelLoader.modelCache
						.get(1027112447 * itemIdentity | renderer.typeId * 580915349 << 29);
			}
			// A cached mesh missing any wanted flag is rebuilt, with its old flags merged in so it
			// still has what earlier callers asked for.
			if (meshRasterizer == null
					|| renderer.getMissingFlags(meshRasterizer.getFlags(), finalFlags) != 0) {
				if (meshRasterizer != null) {
					finalFlags = renderer.mergeFlags(finalFlags,
							meshRasterizer.getFlags());
				}
				Model modelData;
				if ((modelData = Model.loadModel(modelLoader.secondaryStore,
						modelId * 381556007)) == null) {
					return null;
				}
				ItemConfigPatcher.applyModelOverrides(false, this, 0,
						modelData, 0, false);
				// Build flags: 0x8000 when textures are replaced, 0x4000 when colours or an
				// appearance recolour apply, and 1, 2 or 4 for each axis whose scale is not 128.
				// These extra bits go only to createMesh; the cache entry keeps finalFlags.
				int flags = finalFlags;
				if (colorSourcesB != null) {
					flags |= 0x8000;
				}
				if (colorSourcesA != null || appearance != null) {
					flags |= 0x4000;
				}
				if (128 != scaleY * -1773084507) {
					flags |= 1;
				}
				if (128 != scaleX * 902366341) {
					flags |= 2;
				}
				if (scaleZ * -230848851 != 128) {
					flags |= 4;
				}
				// Texture triangles are added to the raw model before the format upgrade and the
				// mesh build.
				if (textureSource != null) {
					for (int tex = 0; tex < textureSource.length; tex++) {
						modelData.addTextureTriangle(new int[]{textureSource[tex]}, textureTarget[tex]);
					}
				}
				if (modelData.formatVersion < 13) {
					modelData.upgradeFormat();
				}
				// Lighting inputs are 64 plus translateX and 850 plus translateY, each read
				// through its multiplier.
				meshRasterizer = renderer.createMesh(modelData, flags, modelLoader.modelCacheSize * -424819635,
						64 + 856370373 * translateX,
						translateY * 1055603853 + 850);
				if (-1773084507 * scaleY != 128 || 128 != scaleX * 902366341
						|| 128 != -230848851 * scaleZ) {
					meshRasterizer.scale(-1773084507 * scaleY, 902366341
							* scaleX, scaleZ * -230848851);
				}
				// Where paletteIndices covers index i, the shared colorPalette entry replaces
				// colorsA[i]; indices past its end fall back to colorsA.
				if (colorSourcesA != null) {
					for (int index = 0; index < colorSourcesA.length; index++) {
						if (paletteIndices != null && index < paletteIndices.length) {
							meshRasterizer.recolor(colorSourcesA[index], colorPalette[paletteIndices[index] & 0xff]);
						} else {
							meshRasterizer.recolor(colorSourcesA[index], colorsA[index]);
						}
					}
				}
				if (colorSourcesB != null) {
					for (int index = 0; index < colorSourcesB.length; index++) {
						meshRasterizer.retexture(colorSourcesB[index], colorsB[index]);
					}
				}
				// Appearance recolour: for each of ten groups, every remap colour of that group is
				// swapped for the palette entry the appearance selects, skipping slots whose
				// palette is too short for that selection.
				if (appearance != null) {
					for (int group = 0; group < 10; group++) {
						for (int slot = 0; slot < AppearanceModel.remapTable[group].length; slot++) {
							if (appearance.paletteIndices[group] < GameClient.recolorPalettes[group][slot].length) {
								meshRasterizer.recolor(AppearanceModel.remapTable[group][slot],
										GameClient.recolorPalettes[group][slot][appearance.paletteIndices[group]]);
							}
						}
					}
				}
				// The cache keeps the mesh with the flags it was built for, not the caller's
				// narrower set.
				meshRasterizer.setFlags(finalFlags);
				synchronized (modelLoader.modelCache) {
					modelLoader.modelCache.put(meshRasterizer, itemIdentity * 1027112447
							| renderer.typeId * 580915349 << 29);
				}
			}
			// Animation and animationY work on a copy, so the cached mesh stays untransformed; an
			// animationY of 0 skips the transform even when the other angles are set.
			if (animation != null || 0 != animationY) {
				meshRasterizer = meshRasterizer.copy((byte) 1, finalFlags,
						true);
				if (animation != null) {
					animation.apply(meshRasterizer, 0);
				}
				if (0 != animationY) {
					meshRasterizer.transform(animationYaw, animationRoll, animationX, animationY);
				}
			}
			// Without a copy this changes the flags on the cached mesh itself.
			meshRasterizer.setFlags(modelFlags);
			return meshRasterizer;
		} catch (RuntimeException throwable) {
			throw ErrorWrapper.wrapException(throwable, "th.d("
					+ ')');
		}
	}

    /**
     * Picks the stack variant definition by the same rule as getModel; returns this for a null
     * variant list, a stack of 1 or less, or no matching slot.
     */
    public final ItemDefinition getStackVariant(int stackSize) {
		try {
			if (stackVariantIds == null || stackSize <= 1) {
				return this;
			}
			int variant = -1;
			for (int index = 0; index < 10; index++) {
				if (stackSize >= stackVariantCounts[index]
						&& 0 != stackVariantCounts[index]) {
					variant = stackVariantIds[index];
				}
			}
			if (-1 == variant) {
				return this;
			}
			return modelLoader.get(variant, false);
		} catch (RuntimeException throwable) {
			throw ErrorWrapper.wrapException(throwable, "th.u("
					+ ')');
		}
	}

    /**
     * Loads maleDefaultModel1 of the fully redirected definition, not modelId, and applies its
     * recolours and textures with no mesh build, cache or overrides. Returns null on a failed load
     * or any exception.
     */
    public final Model getInventoryModel() {
		ItemDefinition resolvedDef = this;

		// follow look-id remaps until the definition resolves to itself
		while (true) {
			int id;
			int lookID = ItemConfigPatcher.adjustItemId(id = resolvedDef.itemIdentity * 1027112447, false);

			if (!PluginManager.isEnabled(RshdAppearance.class) && !IdRemapTable.isIdentityMapped(id)) {
				Integer osrsOverride;
				if ((osrsOverride = IdRemapTable.remapTable.get(id)) != null) {
					lookID = osrsOverride;
				} else if (id < 11_694 && GameState.sharedCache.get(id + 30_000, false).name.equalsIgnoreCase(resolvedDef.name)) {
					lookID = id + 30_000;
				}
			}

			// Each pass moves to the redirect target and repeats the checks for its id; the loop
			// ends only when an id resolves to itself.
			if (lookID == id) {
				break;
			}
			resolvedDef = GameState.sharedCache.get(lookID, false);
		}

		int index;
		Model inventoryMesh;
		try {
			if ((inventoryMesh = Model.loadModel(resolvedDef.modelLoader.secondaryStore, resolvedDef.maleDefaultModel1 * 1343198193)) == null) {
				return null;
			} else {
				if (inventoryMesh.formatVersion < 13) {
					inventoryMesh.upgradeFormat();
				}

				// Same order as in renderIcon: face colours, then added texture triangles, then
				// texture id replacement.
				if (resolvedDef.colorSourcesA != null) {
					for (index = 0; index < resolvedDef.colorSourcesA.length; ++index) {
						if (resolvedDef.paletteIndices != null && index < resolvedDef.paletteIndices.length) {
							inventoryMesh.replaceFaceColor(resolvedDef.colorSourcesA[index], colorPalette[resolvedDef.paletteIndices[index] & 255]);
						} else {
							inventoryMesh.replaceFaceColor(resolvedDef.colorSourcesA[index], resolvedDef.colorsA[index]);
						}
					}
				}

				if (resolvedDef.textureSource != null) {
					for (int tex = 0; tex < resolvedDef.textureSource.length; ++tex) {
						inventoryMesh.addTextureTriangle(new int[]{resolvedDef.textureSource[tex]}, resolvedDef.textureTarget[tex]);
					}
				}

				if (resolvedDef.colorSourcesB != null) {
					for (index = 0; index < resolvedDef.colorSourcesB.length; ++index) {
						inventoryMesh.replaceTextureId(resolvedDef.colorSourcesB[index], resolvedDef.colorsB[index]);
					}
				}

				return inventoryMesh;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * Renders the item into a 36x32 pixel array: the mesh, optional tag ring, outlines and shadow,
     * the stack, placeholder or noted overlay, amount text and a debug id. Returns null when the
     * model, mesh or a needed overlay sprite is not ready. Pure black comes back as 0, everything
     * else fully opaque.
     */
    final int[] renderIcon(AbstractRenderer primaryBuffer,
                           AbstractRenderer secondaryBuffer, int stackSize, int outlineSize, int shadowColor,
                           boolean enlargeForBank, int amountMode, TextPainter normalFont,
                           AppearanceModel appearance) {
        ItemDefinition resolvedDef = this;
        int id;
        // follow look-id remaps until the definition resolves to itself
        while (true) {
            // id keeps the last resolved id, which the inventory tag lookup below uses.
            int lookID = ItemConfigPatcher.adjustItemId(id = resolvedDef.itemIdentity * 1027112447, false);

            if (!PluginManager.isEnabled(RshdAppearance.class) && !IdRemapTable.isIdentityMapped(id)) {
                Integer resolvedId;
                if ((resolvedId = IdRemapTable.remapTable.get(id)) != null) {
                    lookID = resolvedId;
                } else if (id < 11_694
                        && GameState.sharedCache
                        .get(id + 30_000, false).name.equalsIgnoreCase(resolvedDef.name)) {
                    lookID = id + 30_000;
                }
            }

            if (lookID == id) {
                break;
            }
            resolvedDef = GameState.sharedCache.get(lookID, false);
        }

        boolean placeholder = false;
        boolean drawAmount = true;

        // -2 and -3 mark placeholders, -4 hides the amount
        if (stackSize == -2 || stackSize == -3) {
            // -3 becomes -1 and -2 becomes 0, both drawn darkened at the end; -4 becomes -1 with
            // no amount text.
            stackSize = stackSize == -3 ? -1 : 0;
            placeholder = true;
        }
        if (stackSize == -4) {
            stackSize = -1;
            drawAmount = false;
        }
        try {
            Model inventoryMesh;
            if ((inventoryMesh = Model.loadModel(resolvedDef.modelLoader.secondaryStore,
                    381556007 * resolvedDef.modelId)) == null) {
                return null;
            }
            // Override stage 0 runs on the raw model before the format upgrade, as in getModel.
            ItemConfigPatcher.applyModelOverrides(false, resolvedDef, 0, inventoryMesh, 0, false);
            if (inventoryMesh.formatVersion < 13) {
                inventoryMesh.upgradeFormat();
            }
            if (resolvedDef.colorSourcesA != null) {
                for (int index = 0; index < resolvedDef.colorSourcesA.length; index++) {
                    if (resolvedDef.paletteIndices != null && index < resolvedDef.paletteIndices.length) {
                        inventoryMesh.replaceFaceColor(resolvedDef.colorSourcesA[index],
                                colorPalette[resolvedDef.paletteIndices[index] & 0xff]);
                    } else {
                        inventoryMesh.replaceFaceColor(resolvedDef.colorSourcesA[index],
                                resolvedDef.colorsA[index]);
                    }
                }
            }
            if (resolvedDef.textureSource != null) {
                for (int tex = 0; tex < resolvedDef.textureSource.length; tex++) {
                    inventoryMesh.addTextureTriangle(new int[]{resolvedDef.textureSource[tex]}, resolvedDef.textureTarget[tex]);
                }
            }
            if (resolvedDef.colorSourcesB != null) {
                for (int index = 0; index < resolvedDef.colorSourcesB.length; index++) {
                    inventoryMesh.replaceTextureId(resolvedDef.colorSourcesB[index],
                            resolvedDef.colorsB[index]);
                }
            }
            if (appearance != null) {
                for (int group = 0; group < 10; group++) {
                    for (int slot = 0; slot < AppearanceModel.remapTable[group].length; slot++) {
                        if (appearance.paletteIndices[group] < GameClient.recolorPalettes[group][slot].length) {
                            inventoryMesh.replaceFaceColor(AppearanceModel.remapTable[group][slot],
                                    GameClient.recolorPalettes[group][slot][appearance.paletteIndices[group]]);
                        }
                    }
                }
            }
            // 2055 is 2048 plus bits 1, 2 and 4, the per-axis scale bits getModel uses; here all
            // three are set when any axis is scaled.
            int rasterFlags = 2048;
            boolean scaled = false;
            if (-1773084507 * resolvedDef.scaleY != 128 || 128 != 902366341 * resolvedDef.scaleX
                    || resolvedDef.scaleZ * -230848851 != 128) {
                scaled = true;
                rasterFlags = 2055;
            }
            MeshBuffer meshRasterizer;
            // A mesh that is not ready yet makes the whole icon null.
            if (!(meshRasterizer = primaryBuffer.createMesh(inventoryMesh, rasterFlags, 64,
                    resolvedDef.translateX * 856370373 + 64, 768 + resolvedDef.translateY * 1055603853)).isReady()) {
                return null;
            }
            if (scaled) {
                meshRasterizer.scale(-1773084507 * resolvedDef.scaleY, 902366341 * resolvedDef.scaleX,
                        resolvedDef.scaleZ * -230848851);
            }
            RectBase overlaySprite = null;

            // Only one overlay is fetched: noted wins over stack, stack over placeholder. The
            // noted sprite is asked for with amount 10, outline 1 and shadow 0; the others with
            // this call's amount, outline and shadow.
            if (-1 != -1673957995 * resolvedDef.notedTemplateId) {
                if ((overlaySprite = resolvedDef.modelLoader.getSprite(primaryBuffer, secondaryBuffer,
                        809765849 * resolvedDef.notedId, 10, 1, 0, true, true, 0, normalFont, appearance)) == null) {
                    return null;
                }
            } else if (465190555 * resolvedDef.stackTemplateId != -1) {
                if ((overlaySprite = resolvedDef.modelLoader.getSprite(primaryBuffer, secondaryBuffer,
                        -783380935 * resolvedDef.stackSpriteSlot, stackSize, outlineSize, shadowColor, false, true, 0, normalFont,
                        appearance)) == null) {
                    return null;
                }
            } else if (-1 != 2083650097 * resolvedDef.placeholderTemplateId) {
                if ((overlaySprite = resolvedDef.modelLoader.getSprite(primaryBuffer, secondaryBuffer,
                        1981372535 * resolvedDef.placeholderSpriteSlot, stackSize, outlineSize, shadowColor, false, true, 0, normalFont,
                        appearance)) == null) {
                    return null;
                }
            }
            // Distance is zoom read through its multiplier and then times 4: a zoom of 1000 gives
            // 6000 for bank icons, 4160 with a double outline, and 4000 otherwise.
            int zoom;
            if (enlargeForBank) {
                zoom = (int) (1396167403 * resolvedDef.zoom * 1.5) << 2;
            } else if (2 == outlineSize) {
                zoom = (int) (1396167403 * resolvedDef.zoom * 1.04) << 2;
            } else {
                zoom = resolvedDef.zoom * 1396167403 << 2;
            }
            // The current projection is saved and put back after the draw, so this call leaves the
            // buffer's projection as it found it.
            Matrix previousProjection = primaryBuffer.getProjection();
            Matrix iconProjection;
            (iconProjection = primaryBuffer.createProjection()).configure(16.0F, 16.0F, 512.0F, 512.0F, 50.0F, 2.14748365E9F, primaryBuffer.getSurface()
                .getWidth(), primaryBuffer.getSurface().getHeight());
            primaryBuffer.setProjection(iconProjection);
            primaryBuffer.clear(0, 0, primaryBuffer.getSurface().getWidth(), primaryBuffer.getSurface()
                        .getHeight());
            Matrix44 cameraMatrix = new Matrix44();
            primaryBuffer.setCameraMatrix(cameraMatrix);
            // Ambient and the two light strengths each get a random value from 0.95 up to just
            // under 1.05, so two renders of one item can differ slightly in shade.
            primaryBuffer.setAmbientIntensity(0.95f + (float) (Math.random() / 10.0));
            primaryBuffer.setLighting(16777215, 0.95f + (float) (Math.random() / 10.0), 0.95f + (float) (Math.random() / 10.0),
                    -50.0F, -10.0F, -50.0F);
            // Camera: rotate by yaw about z and roll about y, each shifted left 3; move by offsetX
            // and offsetZ times 4, by the zoom distance along the pitch direction and down by half
            // the mesh height; then pitch about x. The >> 14 removes the fixed-point scale of the
            // SINE and COSINE entries.
            Matrix44 rotationMatrix;
            (rotationMatrix = primaryBuffer.getScratchMatrix()).setRotation(0.0F, 0.0F, 1.0F,
                    TrigConstants.toRadians(-(resolvedDef.cameraYaw * -1368639199) << 3));
            rotationMatrix.rotate(0.0F, 1.0F, 0.0F, TrigConstants.toRadians(resolvedDef.cameraRoll * -3355859 << 3));
            rotationMatrix.translate(252709809 * resolvedDef.offsetX << 2,
                    (TrigConstants.SINE[330519029 * resolvedDef.cameraPitch << 3] * zoom >> 14) - meshRasterizer.getHeight() / 2
                            + (-1811316489 * resolvedDef.offsetZ << 2),
                    (TrigConstants.COSINE[330519029 * resolvedDef.cameraPitch << 3] * zoom >> 14)
                            + (resolvedDef.offsetZ * -1811316489 << 2));
            rotationMatrix.rotate(1.0F, 0.0F, 0.0F, TrigConstants.toRadians(resolvedDef.cameraPitch * 330519029 << 3));
            primaryBuffer.clearBuffers(2, 0);
            primaryBuffer.resetClip();
            primaryBuffer.fillRect(0, 0, 36, 32, 0, 0);
            meshRasterizer.draw(rotationMatrix, null, 1);
            primaryBuffer.setProjection(previousProjection);
            // Pixels are read back before outlines, shadow and overlays, which all work on this
            // array.
            int pixels[] = primaryBuffer.readPixels(0, 0, 36, 32);
            int rgba;
            // An InventoryTagsPlugin colour for the resolved id adds a one-pixel ring first, so
            // the outline rings below sit outside it.
            if (PluginManager.isEnabled(InventoryTagsPlugin.class) && (rgba = InventoryTagsPlugin.getTagRGB(id)) != -1){
                pixels = addOutline(pixels, rgba);
            }
            // Outline 1 adds one ring of -16777214, whose low 24 bits are 2 rather than 0, so the
            // black-to-transparent pass at the end keeps it; outline 2 or more adds a second ring
            // of -1 around that.
            if (outlineSize > 0) {
                pixels = addOutline(pixels, -16777214);
                if (outlineSize >= 2) {
                    pixels = addOutline(pixels, -1);
                }
            }
            if (shadowColor != 0) {
                try {
                    // Shadow: an empty pixel whose up-left neighbour is set takes shadowColor.
                    // Walking from the bottom-right corner means that neighbour has not been
                    // changed yet when read, so the shadow is one pixel thick; row 0 and column 0
                    // are never shaded.
                    for (int row = 31; row > 0; row--) {
                        int rowOffset = row * 36;

                        for (int column = 35; column > 0; column--) {
                            if (pixels[rowOffset + column] == 0 && 0 != pixels[rowOffset + column - 1 - 36]) {
                                pixels[rowOffset + column] = shadowColor;
                            }
                        }
                    }
                } catch (RuntimeException runtimeexception) {
                    throw ErrorWrapper.wrapException(runtimeexception, "th.q(" + ')');
                }
            }
            // Stack and placeholder overlays are drawn before the item sprite, so they sit under
            // it; the noted overlay is drawn after it, on top.
            if (-1 != 465190555 * resolvedDef.stackTemplateId) {
                overlaySprite.drawAt(0, 0);
            } else if (-1 != 2083650097 * resolvedDef.placeholderTemplateId) {
                overlaySprite.drawAt(0, 0);
            }
            primaryBuffer.createSprite(pixels, 36, 36, 32).drawAt(0, 0);
            if (-1 != -1673957995 * resolvedDef.notedTemplateId) {
                overlaySprite.drawAt(0, 0);
            }
            // Amount mode 1 always draws the amount; mode 2 draws it when the flag field reads 1
            // or the amount is not 1, and never for -1. With mode 2, flag 0 and amount 1 nothing
            // is drawn; amount 5 is drawn.
            if (drawAmount && (1 == amountMode || 2 == amountMode
                    && (resolvedDef.flag * 789409129 == 1 || 1 != stackSize)
                    && stackSize != -1)) {
                normalFont.drawString(InputState.formatAmount(stackSize, resolvedDef.modelLoader.textSource), 0, 9, -256, -16777215);
            }
            // The debug id shows itemId of the resolved definition, not the itemIdentity used for
            // lookups.
            if (DebugPlugin.active && ((DebugConfig)PluginManager.getPlugin(DebugPlugin.class).getConfig()).drawItemId()) {
                normalFont.drawString(resolvedDef.itemId + "", 0, 22, -16711681, -16777215);
            }
            // Read again so overlays and text are included; pure black RGB becomes 0, which marks
            // transparency, and every other pixel is forced to full alpha.
            pixels = primaryBuffer.readPixels(0, 0, 36, 32);
            for (int index = 0; index < pixels.length; index++) {
                if (0 == (pixels[index] & 0xffffff)) {
                    pixels[index] = 0;
                } else {
                    pixels[index] |= 0xff000000;
                }
            }
            // Placeholders are darkened after the alpha pass, so only pixels that survived it
            // change.
            if (placeholder)
                darkenPixels(pixels);
            return pixels;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "th.x("
                    + ')');
        }
    }

    /**
     * Blends each non-zero pixel 60 to 40 with Color.DARK_GRAY per channel: a red of 200 becomes
     * 200 * 0.6 + 64 * 0.4 = 145.6, stored as 145. Zero pixels stay transparent.
     */
    private static void darkenPixels(int[] rgbArray) {
        for (int index = 0; index < rgbArray.length; index++) {
            if (0 != rgbArray[index]) {
                Color origin = new Color(rgbArray[index]);
                Color secondColor = Color.DARK_GRAY;
                int originRGB = origin.getRGB();
                int secondColorRGB = secondColor.getRGB();
                int alpha = (int) (((originRGB >>> 24) * .6f)
                        + ((secondColorRGB >>> 24) * .4f));
                int r = (int) ((((originRGB >> 16) & 0xFF) * .6f)
                        + (((secondColorRGB >> 16) & 0xFF) * .4f));
                int g = (int) ((((originRGB >> 8) & 0xFF) * .6f)
                        + (((secondColorRGB >> 8) & 0xFF) * .4f));
                int b = (int) (((originRGB & 0xFF) * .6f)
                        + ((secondColorRGB & 0xFF) * .4f));
                int newRGB = (alpha << 24 |  r << 16 | g << 8 | b);
                Color newColor = new Color(newRGB);
                rgbArray[index] = newColor.getRGB();
            }
        }
    }

    /**
     * Returns a new 36x32 array where each empty pixel with a non-empty neighbour to the left,
     * above, right or below takes color. Neighbours are read from the input, not the output, so
     * the ring is one pixel wide; the input must hold at least 1152 pixels.
     */
    private static int[] addOutline(int[] pixels, int color) {
		try {
		    int[] outlined = new int[1152];
		    int index = 0;
		    for (int row = 0; row < 32; row++) {
		        for (int column = 0; column < 36; column++) {
		            int pixel;
		            if ((pixel = pixels[index]) == 0) {
		                // The bounds checks keep neighbour reads inside the image: column 0 has no
		                // left neighbour and row 31 none below.
		                if (column > 0 && 0 != pixels[index - 1])
		                    pixel = color;
		                else if (row > 0 && pixels[index - 36] != 0)
		                    pixel = color;
		                else if (column < 35 && 0 != pixels[index + 1])
		                    pixel = color;
		                else if (row < 31 && 0 != pixels[index + 36])
		                    pixel = color;
		            }
		            outlined[index++] = pixel;
		        }
		    }
		    return outlined;
		} catch (RuntimeException runtimeexception) {
		    throw ErrorWrapper.wrapException(runtimeexception, "th.r("
		              + ')');
		}
    }

    /**
     * Tells whether every chat-head part of the redirected definition is loaded in the model
     * store, and true when there is no primary part. Unlike getChatHeadModel it passes false to
     * adjustItemId and asks for no special config, so the two can resolve to different
     * definitions.
     */
    public final boolean isChatHeadModelReady(boolean female, IteratorUtil chatHead, byte i) {
		try {
		    int id;
		    int lookID = ItemConfigPatcher.adjustItemId(id = 1027112447 * itemIdentity, false);

            if (!PluginManager.isEnabled(RshdAppearance.class) && !IdRemapTable.isIdentityMapped(id)) {
		        Integer osrsOverride;
		        if ((osrsOverride = IdRemapTable.remapTable.get(id)) != null) {
		            lookID = osrsOverride;
		        } else if (id < 11_694 && GameState.sharedCache
		                            .get(id + 30_000, false).name
		                            .equalsIgnoreCase(name)) {
		            lookID = id + 30_000;
		        }
		    }
		    if (lookID != id)
		        return GameState.sharedCache.get(lookID, false).isChatHeadModelReady(female, chatHead, i);
		    int model1;
		    int model2;
		    int model3;
		    if (female) {
		        if (chatHead != null && chatHead.femaleModels != null) {
		            model1 = chatHead.femaleModels[0];
		            model2 = chatHead.femaleModels[1];
		            model3 = chatHead.femaleModels[2];
		        } else {
		            model1 = femaleDefaultModel1 * 1585491093;
		            model2 = -1284247975 * femaleDefaultModel2;
		            model3 = femaleDefaultModel3 * -1767718263;
		        }
		    } else if (chatHead != null && chatHead.maleModels != null) {
		        model1 = chatHead.maleModels[0];
		        model2 = chatHead.maleModels[1];
		        model3 = chatHead.maleModels[2];
		    } else {
		        model1 = maleDefaultModel1 * 1343198193;
		        model2 = maleDefaultModel2 * 34210967;
		        model3 = 1313278521 * maleDefaultModel3;
		    }
		    if (-1 == model1)
		        return true;
		    // Each part that exists must be loaded; the third id is checked here even when the
		    // second is -1.
		    boolean loaded = modelLoader.secondaryStore.isLoaded(model1, 0);
		    if (model2 != -1
		        && !modelLoader.secondaryStore.isLoaded(model2, 0))
		        loaded = false;
		    if (model3 != -1
                        && !modelLoader.secondaryStore.isLoaded(model3, 0))
		        loaded = false;
		    return loaded;
		} catch (RuntimeException runtimeexception) {
		    throw ErrorWrapper.wrapException(runtimeexception, "th.s("
		              + ')');
		}
    }

    /**
     * Same readiness check for the one or two chat-head icon parts that getChatHeadIconModel
     * loads, with the same redirect rules.
     */
    public final boolean isChatHeadIconReady(boolean female, IteratorUtil chatHead, byte i) {
		try {
		    int id;
		    int lookID = ItemConfigPatcher.adjustItemId(id = 1027112447 * itemIdentity, false);

            if (!PluginManager.isEnabled(RshdAppearance.class) && !IdRemapTable.isIdentityMapped(id)) {
		        Integer osrsOverride;
		        if ((osrsOverride = IdRemapTable.remapTable.get(id)) != null) {
		            lookID = osrsOverride;
		        } else if (id < 11_694 && GameState.sharedCache
		                            .get(id + 30_000, false).name
		                            .equalsIgnoreCase(name)) {
		            lookID = id + 30_000;
		        }
		    }
		    if (lookID != id)
		        return GameState.sharedCache.get(lookID, false).isChatHeadIconReady(female, chatHead, i);
		    int modelID1;
		    int modelID2;
		    if (female) {
		        if (chatHead != null && chatHead.femaleHeadModels != null) {
		            modelID1 = chatHead.femaleHeadModels[0];
		            modelID2 = chatHead.femaleHeadModels[1];
		        } else {
		            modelID1 = -1531415419 * femaleDefaultIcon1;
		            modelID2 = femaleDefaultIcon2 * 1578724433;
		        }
		    } else if (chatHead != null && chatHead.maleHeadModels != null) {
		        modelID1 = chatHead.maleHeadModels[0];
		        modelID2 = chatHead.maleHeadModels[1];
		    } else {
		        modelID1 = maleDefaultIcon1 * -1282951055;
		        modelID2 = maleDefaultIcon2 * 86274879;
		    }
		    if (modelID1 == -1)
		        return true;
		    boolean loaded = modelLoader.secondaryStore.isLoaded(modelID1, 0);
		    if (-1 != modelID2
		        && !modelLoader.secondaryStore.isLoaded(modelID2, 0))
		        loaded = false;
		    return loaded;
		} catch (RuntimeException runtimeexception) {
		    throw ErrorWrapper.wrapException(runtimeexception, "th.y("
		              + ')');
		}
    }

    // getParam is the name NpcType and ScenePicker call getIntParam by.
    public final int getParam(int paramId, int defaultValue) {
        return this.getIntParam(paramId, defaultValue);
    }

    // Stand-in: the renderer benchmark of the missing half (Font, StringUtil); no score is
    // measured, so it gives -1 as for a renderer that cannot start.
    public static int benchmarkRenderFps(int mode, int duration, int guard) {
        return -1;
    }

    // Read by the callers named; set by the item decoder of the missing half.
    /** Whether the item's name has its own colour (ScenePicker); nameColor is read as nameColor * 292187293. */
    public boolean hasNameColor;
    public int nameColor;
    /** The menu option whose cursor the item sets, and that cursor (ScenePicker). */
    public int primaryCursorOption;
    public int primaryCursor;
    public int secondaryCursorOption;
    public int secondaryCursor;
    /** Read as modelHeight * -427528997 (SwayingEntity). */
    public int modelHeight;
    /** Two slots and their values a script reads (Splitter). */
    public int primarySlot;
    public int primaryValue;
    public int secondarySlot;
    public int secondaryValue;
    /** Read as transformId * 1832088845 (PlayerActor). */
    public int transformId;

    /**
     * Returns defaultValue when the item has no param table or no entry for paramId; otherwise the
     * stored IntParam value read through its multiplier. An entry of another type fails the cast
     * and is rethrown wrapped.
     */
    public final int getIntParam(int paramId, int defaultValue) {
		try {
		    if (styleParams == null) {
		        return defaultValue;
		    }
		    IntParam value;
		    if ((value = (IntParam) styleParams
		                .get(paramId)) == null) {
		        return defaultValue;
		    }
		    return value.intValue * -774922497;
		} catch (RuntimeException runtimeexception) {
		    throw ErrorWrapper.wrapException(runtimeexception, "th.h("
		              + ')');
		}
    }

    /**
     * Builds the chat-head icon model from one or two parts with recolours, added textures and
     * texture replacement, but with no offsets and no ItemConfigPatcher overrides. Returns null
     * when the first part id is -1.
     */
    public final Model getChatHeadIconModel(boolean female, IteratorUtil chatHeadInfo, int i) {
		try {
		    int id;
		    int lookID = ItemConfigPatcher.adjustItemId(
		            id = 1027112447 * itemIdentity, false);

		    if (!PluginManager.isEnabled(RshdAppearance.class) && !IdRemapTable.isIdentityMapped(id)) {
		        Integer osrsOverride;
		        if ((osrsOverride = IdRemapTable.remapTable.get(id)) != null) {
		            lookID = osrsOverride;
		        } else if (id < 11_694
		                        && GameState.sharedCache
		                        .get(id + 30_000, false).name
		                        .equalsIgnoreCase(name)) {
		            lookID = id + 30_000;
		        }
		    }

		    if (lookID != id) {
		        return GameState.sharedCache
		                   .get(lookID, false)
		                   .getChatHeadIconModel(female, chatHeadInfo, i);
		    }

		    int cacheLimit = CacheSettings.cacheLimit;
		    int modelId1;
		    int modelId2;
		    if (female) {
		        if (chatHeadInfo != null && chatHeadInfo.femaleHeadModels != null) {
		            modelId1 = chatHeadInfo.femaleHeadModels[0];
		            modelId2 = chatHeadInfo.femaleHeadModels[1];
		        } else {
		            modelId1 = femaleDefaultIcon1 * -1531415419;
		            modelId2 = 1578724433 * femaleDefaultIcon2;
		        }
		    } else if (chatHeadInfo != null
		                && chatHeadInfo.maleHeadModels != null) {
		        modelId1 = chatHeadInfo.maleHeadModels[0];
		        modelId2 = chatHeadInfo.maleHeadModels[1];
		    } else {
		        modelId1 = -1282951055 * maleDefaultIcon1;
		        modelId2 = maleDefaultIcon2 * 86274879;
		    }

		    if (-1 == modelId1) {
		        return null;
		    }

		    Model model = Model.loadModel(modelLoader.secondaryStore, modelId1);
		    // Parts older than format 13 are scaled by 56 on each axis before the upgrade; the
		    // merged model is then scaled by 64 when its format reads 13 or more.
		    if (model.formatVersion < 13) {
		        model.scale(56, 56, 56);
		        model.upgradeFormat();
		    }

		    if (-1 != modelId2) {
		        Model secondModel;
		        if ((secondModel = Model.loadModel(
		                modelLoader.secondaryStore, modelId2)).formatVersion < 13) {
		            secondModel.scale(56, 56, 56);
		            secondModel.upgradeFormat();
		        }

		        Model[] models = new Model[] { model, secondModel };
		        model = new Model(models, 2);
		    }

		    if (model.formatVersion >= 13) {
		        model.scale(64, 64, 64);
		    }

		    // Recolour and retexture lists come from the IteratorUtil when it has its own, else
		    // from colorsA and colorsB, paired by index as in getChatHeadModel.
		    if (colorSourcesA != null) {
		        short targetColors[];
		        if (chatHeadInfo != null && chatHeadInfo.recolors != null) {
		            targetColors = chatHeadInfo.recolors;
		        } else {
		            targetColors = colorsA;
		        }

		        int index;
		        for (index = 0; index < colorSourcesA.length; ++index) {
		            model.replaceFaceColor(colorSourcesA[index], targetColors[index]);
		        }
		    }

		    if (textureSource != null) {
		        for (int tex = 0; tex < textureSource.length; tex++) {
		            model.addTextureTriangle(new int[]{textureSource[tex]}, textureTarget[tex]);
		        }
		    }

			if (colorSourcesB != null) {
				short targetColors[];
				if (chatHeadInfo != null && chatHeadInfo.retextures != null) {
					targetColors = chatHeadInfo.retextures;
				} else {
					targetColors = colorsB;
				}

				int index;
				for (index = 0; index < colorSourcesB.length; ++index) {
					model.replaceTextureId(colorSourcesB[index], targetColors[index]);
				}
			}

		    return model;
		} catch (RuntimeException runtimeexception) {
		    throw ErrorWrapper.wrapException(runtimeexception, "th.t("
		              + ')');
		}
	}

	/**
	 * String counterpart of getIntParam: a missing table or key gives the fallback; a found entry
	 * must be an ObjectWrapper holding a String.
	 */
	public final String getStringParam(int i, String string) {
		try {
			if (styleParams == null) {
				return string;
			}
			ObjectWrapper wrapper;
			if ((wrapper = (ObjectWrapper) styleParams
					.get(i)) == null)
				return string;
			return (String) wrapper.value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "th.v("
					+ ')');
		}
	}

	/**
	 * Creates the param table on first use and stores an IntParam built from style under param id
	 * 686, where getIntParam can read it back.
	 */
	public final void setStyle(int style) {
		if (styleParams == null) {
			styleParams = new LongHashTable(1);
		}
		styleParams.put(new IntParam(style),
				686L);
	}

	/**
	 * Stores an IntParam built from 1 under param id 687, a different key from setStyle, so both
	 * can be present at once.
	 */
	public final void resetStyle() {
		if (styleParams == null) {
			styleParams = new LongHashTable(1);
		}
		styleParams.put(new IntParam(1),
				687L);
	}

	/**
	 * Gives every added texture triangle listed in clr the same target tex; an empty clr gives two
	 * empty arrays.
	 */
	public final void setColorsAll(int[] clr, int tex) {
		int[] texs = new int[clr.length];
		for (int i = 0; i < clr.length; ++i) {
			texs[i] = tex;
		}
		setTextures(clr, texs);
	}

	/**
	 * Keeps both arrays by reference, so later changes by the caller show up in the next model
	 * build; tex must be at least as long as clr. Meshes already in the cache keep the textures
	 * they were built with.
	 */
	public final void setTextures(int[] clr, int[] tex) {
		textureSource = clr;
		textureTarget = tex;
	}
}
