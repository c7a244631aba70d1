/*
 * Static helpers for the client's world view: counting bits, converting a packed colour,
 * rebuilding the ground-item pile entity on a scene tile, closing an interface slot and its nested
 * children, aiming the camera at a point, and flushing a pending load. They read and write shared
 * statics on GameClient and other classes rather than instance fields. Most methods catch a
 * RuntimeException and rethrow it through ErrorWrapper with a tag string.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.LocationInfo;
import com.rs.MenuManager;

import com.game.InputState;
import com.game.ObjectCache;

public final class WorldHelper
{
	public int seedA = -2036085851;
	public int seedB;
	public int seedC;
	public int seedD;
	public int seedE = 1561394240;
	public boolean flagged;
	public boolean paused;
	static Archive primaryQueue;
	public static Archive secondaryQueue;
	public static int pendingCount;
	static ObjectCache cache = new ObjectCache(64);

	WorldHelper()
	{
		seedC = -1449508928;
		seedD = -603129954;
		seedB = 843301217;
		flagged = false;
		paused = false;
	}

	/**
	 * Counts set bits in parallel: adjacent bit pairs are summed, then 2-bit fields, then nibbles,
	 * then the byte sums are folded together; e.g. n = 11 (binary 1011) gives 3. Shifts are
	 * unsigned, so a negative input also counts its sign bit.
	 */
	public static int bitCount(int n)
	{
		n = (n & 1431655765) + (n >>> 1 & 1431655765);
		n = (n & 858993459) + (n >>> 2 & 858993459);
		// Each byte sum is at most 8, so masking once after the add is enough.
		n = n + (n >>> 4) & 252645135;
		n += n >>> 8;
		n += n >>> 16;
		// The total is at most 32, so the low byte holds the whole count.
		return n & 255;
	}

	public static MidiSynthesizer getActiveTimer()
	{
		try
		{
			return TimerHolder.musicSynthesizer;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "he.g()");
		}
	}

	/**
	 * Rebuilds the item-pile entity on one tile: the tile's current effect is always taken off,
	 * and a pile is put back only when the groundItems entry has a first item. x and y are
	 * scene-local; world coordinates built from the scene base form the lookup key.
	 */
	public static void addFloorItemsToScene(int plane, int x, int y, int n)
	{
		try
		{
			LocationInfo base = GameClient.worldScene.getBase();
			int worldX = x + -1760580017 * base.x;
			int worldY = y + 283514611 * base.y;

			// Nothing happens while the scene graph is missing or the map is still loading.
			if (GameClient.worldScene.getSceneGraph() != null && GameClient.worldScene.getState() != MapType.LOADING)
			{
				if (x >= 0 && y >= 0 && x < GameClient.worldScene.getWidth() && y < GameClient.worldScene.getLength())
				{
					// Packs plane from bit 28 and world y and x in 14 bits each; e.g. plane 1, x
					// 3200, y 3200 gives 1 << 28 | 3200 << 14 | 3200.
					long tileKey = plane << 28 | worldY << 14 | worldX;
					GroundItem key;

					if ((key = (GroundItem) GameClient.groundItems.get(tileKey)) == null)
					{
						// With no item entry, the call still clears the tile's effect so an old
						// pile disappears.
						GameClient.worldScene.getSceneGraph().takeTileEffect(plane, x, y);
					}
					else
					{
						FloorItem floorItem;

						if ((floorItem = (FloorItem) key.items.first()) == null)
						{
							GameClient.worldScene.getSceneGraph().takeTileEffect(plane, x, y);
						}
						else
						{
							SwayingEntity floor;

							// Reuses the removed effect when one existed, resetting its other
							// model slots; otherwise a new entity is built.
							if ((floor = (SwayingEntity) GameClient.worldScene.getSceneGraph().takeTileEffect(plane, x, y)) == null)
							{
								// Java masks an int shift count to five bits, so << 265 shifts by
								// 9, the same 512-units-per-tile scale as the height lookup below.
								floor = new SwayingEntity(GameClient.worldScene.getSceneGraph(), x << 265, GameClient.worldScene.getSceneGraph().grounds[plane].getHeight(x, y), y << 265, plane, plane);
							}
							else
							{
								floor.primaryModelId = 2004197937;
								floor.secondaryModelId = -474510257;
								floor.scene = GameClient.worldScene.getSceneGraph();
							}

							// The pile shows up to three distinct item ids
							floor.baseModelId = 397105967 * floorItem.id;
							floor.modelSize = -2063762687 * floorItem.amount;
							FloorItem otherItem;

							// The first later item whose id differs from the base fills the
							// secondary slot; the inner loop then puts each later id differing
							// from both into the primary slot, so the last such id wins.
							while (true)
							{
								if ((otherItem = (FloorItem) key.items.next()) == null)
								{
									// For n at or below this threshold the method throws here and
									// returns at the other two checks, so placement below runs
									// only for larger n.
									if (n <= -111188266)
									{
										throw new IllegalStateException();
									}

									break;
								}

								if (1768239597 * otherItem.id == -441234013 * floor.baseModelId)
								{
									if (n <= -111188266)
									{
										return;
									}

									continue;
								}

								floor.secondaryModelId = 1259142109 * otherItem.id;
								floor.leftModelSize = -1936319903 * otherItem.amount;

								while ((otherItem = (FloorItem) key.items.next()) != null)
								{
									if (otherItem.id * 1768239597 != -441234013 * floor.baseModelId && otherItem.id * 1768239597 != floor.secondaryModelId * -909380271)
									{
										floor.primaryModelId = otherItem.id * -843548765;
										floor.primaryModelSize = otherItem.amount * -597974721;
									}
								}

								if (n <= -111188266)
								{
									return;
								}

								break;
							}

							// Height is sampled at the tile centre, 256 units in from the tile
							// corner.
							int height = InputState.getTileHeight((x << 9) + 256, (y << 9) + 256, plane);
							floor.setPosition(new Position(x << 265, height, y << 265));
							floor.heightOffset = 0;
							floor.plane = (byte) plane;
							floor.level = (byte) plane;
							// Bridge tiles get a level one higher than their plane.
							if (GameClient.worldScene.getBridgeFlags().isBridge(x, y))
							{
								++floor.level;
							}

							SceneRenderer2 sceneGraph = GameClient.worldScene.getSceneGraph();
							RenderRefresher entity = floor;
							int entityHeight = height;
							int tileY = y;
							int tileX = x;
							int tilePlane = plane;
							SceneRenderer2 graph = sceneGraph;

							try
							{
								Tile tile;

								// Only an existing tile receives the entity; otherwise the pile is
								// built but not attached.
								if ((tile = graph.tiles[tilePlane][tileX][tileY]) != null)
								{
									entity.setPosition(new Position((tileX << graph.tileShift * -1688804109) + 394962841 * graph.drawMargin, entityHeight, (tileY << -1688804109 * graph.tileShift) + 394962841 * graph.drawMargin));
									tile.effect = (TileEntity) entity;
									// Layer 1 is used when the graph's current grounds are its
									// alternate grounds, else layer 0.
									int layer = graph.grounds == graph.altGrounds ? 1 : 0;

									// The entity is pushed onto the head of one per-layer linked
									// list: static translucent ones to highPriorityEntities, other
									// static ones to nearEntities, the rest to farEntities.
									if (entity.isStatic())
									{
										if (entity.isTranslucent())
										{
											entity.nextLink = graph.highPriorityEntities[layer];
											graph.highPriorityEntities[layer] = entity;
										}
										else
										{
											entity.nextLink = graph.nearEntities[layer];
											graph.nearEntities[layer] = entity;
										}
									}
									else
									{
										entity.nextLink = graph.farEntities[layer];
										graph.farEntities[layer] = entity;
									}
								}
							}
							catch (RuntimeException e)
							{
								throw ErrorWrapper.wrapException(e, "nu.h()");
							}
						}
					}
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "he.jy()");
		}
	}

	/**
	 * Closes one open sub-interface reference, then recursively each open reference of clip type 3
	 * whose key's upper 16 bits name the closed slot.
	 */
	public static final void processClippedInterfaceRef(ClippedInterfaceRef player, boolean flag, boolean skipRoot)
	{
		try
		{
			int slotId = player.interfaceId * -1617025021;
			int key = (int) (7051297995265073167L * player.key);
			// Unlinked first so the scan of openSubInterfaces below no longer meets this node.
			player.unlink();

			// flag also closes the slot through NetHelper; recursive calls pass true.
			if (flag)
			{
				NetHelper.closeSlot(slotId);
			}

			MenuManager.removeByHighKey(slotId);
			NpcType cameraState;

			if ((cameraState = EntityLookup.find(key)) != null)
			{
				ObjectRemover.refresh(cameraState);
			}

			ClientState.refresh();

			// Unless skipRoot is set, the root interface is reopened when one exists, that is, its
			// id is not -1.
			if (!skipRoot)
			{
				if (GameClient.rootInterfaceId * -257444687 != -1)
				{
					SelectionManager.open(-257444687 * GameClient.rootInterfaceId, 1);
				}
			}

			ChainIterator iterator;

			for (ClippedInterfaceRef slot = (ClippedInterfaceRef) (iterator = new ChainIterator(GameClient.openSubInterfaces)).first(); slot != null; slot = (ClippedInterfaceRef) iterator.next())
			{
				// The chain may have changed; restart from its head
				if (!slot.isLinked() && (slot = (ClippedInterfaceRef) iterator.first()) == null)
				{
					return;
				}

				if (slot.clipId * 27137839 == 3)
				{
					// Matches children of the closed slot; e.g. slotId 5 matches a key of 327683
					// (5 << 16 | 3).
					if ((int) (7051297995265073167L * slot.key) >>> 16 == slotId)
					{
						processClippedInterfaceRef(slot, true, skipRoot);
					}
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "he.lw()");
		}
	}

	/**
	 * Stores the focus tile, height offset and two speeds in shared statics; when the second speed
	 * is at least 100, pitch and yaw are set at once to face that point from the current camera
	 * position. Three shared state values are set at the end in every case.
	 */
	public static final void updateCameraFocus(int viewLocalX, int viewLocalY, int viewZ, int speed1, int speed2)
	{
		try
		{
			Ground.instanceCount = viewLocalX * 446226445;
			World.lastTickB = viewLocalY * 2019382975;
			PacketFactory2.viewZ = viewZ * 584728181;
			Startup.loadStep = speed1 * -759692387;

			if ((DefinitionCache.sequence = speed2 * -2064447825) * 1179258959 >= 100)
			{
				// Tile position scaled to world units plus 256, the tile's centre.
				int tileX = Ground.instanceCount * -589460992 + 256;
				int tileY = World.lastTickB * 1647476224 + 256;
				int currentHeight = InputState.getTileHeight(tileX, tileY, GameClient.plane * 1855729883);
				int targetHeight = currentHeight - PacketFactory2.viewZ * 771695069;
				int deltaX = tileX - Orientation.counter * -1740717447;
				int deltaY = targetHeight - GraphicsBase.instanceCount * 1449634147;
				int deltaZ = tileY - -299812095 * ByteUtil.spawnCount;
				int depth = deltaZ;
				// Horizontal distance from camera to target, the adjacent side for the pitch
				// angle.
				int distance = (int) Math.sqrt(deltaZ * deltaZ + deltaX * deltaX);
				// The factor is 16384 / 2π, turning radians into a 16384-unit circle, and & 16383
				// wraps into 0..16383; yaw uses the negated factor, so it turns the other way.
				int pitch = (int) (Math.atan2(deltaY, distance) * 2607.5945876176133) & 16383;
				int yaw = (int) (Math.atan2(deltaX, depth) * -2607.5945876176133) & 16383;
				GameClient.cameraTilt = pitch * -648269561;
				CameraRotation.rotation = yaw * -1587695039;
				ViewportState.cameraZoom = 0;

				// Pitch below 1024 or above 3072 units (22.5 and 67.5 degrees) is overwritten with
				// a fixed value.
				if (GameClient.cameraTilt * -104436553 < 1024)
				{
					GameClient.cameraTilt = 1891900416;
				}

				if (GameClient.cameraTilt * -104436553 > 3072)
				{
					GameClient.cameraTilt = 1380733952;
				}
			}

			RenderState.cameraLockState = 2090692627;
			ClientGlobals.lastMarker = -1001372047;
			Opcode.pendingOpcode = 178575833;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "he.hs()");
		}
	}

	// Converts a packed HSL colour into a packed HSV colour
	public static short packSampleParams(int hsl)
	{
		try
		{
			// Hue is bits 10 to 15 (0..63), saturation is bits 7 to 9 kept as a multiple of 16
			// (0..112), lightness is the low 7 bits.
			int hue = hsl >> 10 & 63;
			int saturation = hsl >> 3 & 112;
			int lightness = hsl & 127;
			int adjusted;

			// The added term rises with lightness up to 64 and falls after; e.g. saturation 112,
			// lightness 64 gives 112 * 64 >> 7 = 56.
			if (lightness <= 64)
			{
				adjusted = saturation * lightness >> 7;
			}
			else
			{
				adjusted = saturation * (127 - lightness) >> 7;
			}

			// In that example brightness is 120; it never passes 127, so it fits the low 7 bits.
			int brightness = lightness + adjusted;
			int hsvSaturation;

			// Zero brightness means lightness and adjusted are both 0, so the fallback yields 0
			// instead of dividing by zero.
			if (brightness != 0)
			{
				hsvSaturation = (adjusted << 8) / brightness;
			}
			else
			{
				hsvSaturation = adjusted << 1;
			}

			// The saturation ratio stays below 128, so >> 4 leaves 3 bits at bit 7; the example
			// gives (56 << 8) / 120 = 119, then 7. Hue 32 or more sets bit 15, making the short
			// negative.
			return (short) (brightness | (hsvSaturation >> 4 << 7 | hue << 10));
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "he.i()");
		}
	}

	public static String toFormattedString(CharSequence text)
	{
		try
		{
			return ByteUtil2.trimAndFilter(text);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "he.p()");
		}
	}

	/**
	 * Passes the secondary interface's entry when secondaryActive is set, else the primary's,
	 * together with the state.
	 */
	static final void dispatchWidget(ScriptState state)
	{
		try
		{
			ChecksumKey.setStringResult((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "he.dj()");
		}
	}

	static void flushPendingLoads()
	{
		try
		{
			LoadState.update(false);

			// The two checks together let only ids above zero be requested.
			if (1265667685 * Scene.pendingLoadId >= 0 && 1265667685 * Scene.pendingLoadId != 0)
			{
				LoadQueue.request(1265667685 * Scene.pendingLoadId, false);
				// Overwrites the stored id once the request has been made.
				Scene.pendingLoadId = -485258093;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "he.cs()");
		}
	}
}
