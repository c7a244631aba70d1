/*
 * Builds the right-click menu for the 3D scene and holds a few small script and math helpers. The
 * menu path first gives the renderer the script-held view and projection matrices and inverts
 * their product. It then unprojects the mouse onto the near and far planes, casts that ray to the
 * ground to find the hovered tile, and adds target, tile, default and mark-tile entries. If the
 * plugin hook allows, it walks the scene's render queue and adds entries for players, NPCs, ground
 * items and objects under the mouse. A per-tick menuCycle stamp on each actor keeps any actor from
 * being listed twice in one pass.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.GameClient;

import java.awt.Point;
import java.util.Iterator;


import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.ObjectIndicatorsPlugin;
import utils.plugins.impl.debug.DebugPlugin;
import utils.plugins.impl.grounditems.GroundItemsPlugin;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;

/**
 * Abstract base holding a tile position and three coordinate callbacks; the static methods below
 * never read the instance fields.
 */
public abstract class ScenePicker {
	/**
	 * These hold the products computed in the constructor, not the raw x, y and plane arguments.
	 */
	int tileZ;
	int tileY;
	int tileX;

	public static byte[][] regionData;
	static int sharedValue;

	/**
	 * Each argument is multiplied by its own constant before storing; int multiplication wraps
	 * silently on overflow, so the stored values are not range-checked.
	 */
	ScenePicker(int x, int y, int plane) {
		this.tileX = x * -1209403731;
		this.tileY = y * -2125519021;
		this.tileZ = plane * -1733764677;
	}

	/**
	 * Each of the three abstract callbacks receives an x, y pair; subclasses supply the behaviour,
	 * and nothing in this class calls them.
	 */
	abstract void onDragStep(int x, int y);

	abstract void onHoverStep(int x, int y);

	abstract void onClickStep(int x, int y);

	/**
	 * Populate the right-click context menu
	 */
	public static void populateContextMenu(AbstractRenderer renderer, int mouseX,
			int mouseY) {
		// Any RuntimeException from the menu build is rethrown through ErrorWrapper with a tag
		// string, so callers see the wrapped form.
		try {
			// Negative mouse coordinates or a missing view matrix end the call before the
			// renderer, the hovered tile or the menu are touched.
			if (mouseX < 0 || mouseY < 0 || ScriptOps.viewMatrix == null) {
				return;
			}

			// The region's x and y base values are added to scene tile coordinates later, both for
			// tile-marker lookups and for the ground-item key.
			LocationInfo locationInfo = GameClient.worldScene.getRegion();
			// A fresh matrix per call, so the in-place inversion below cannot disturb the
			// script-held matrices.
			Matrix cameraMatrix = new Matrix();

			// The renderer gets the same view and projection that the picking ray uses, so
			// entity.isUnderMouse later tests against the same camera.
			renderer.setCameraMatrix(ScriptOps.viewMatrix);
			renderer.setProjection(ScriptOps.projectionMatrix);
			// The first clear passes the viewport's right and bottom edges (origin plus size); the
			// second passes width and height directly.
			renderer.clear(ScriptOps.viewportX * -156795795,
					-2074651333 * ScriptOps.viewportY, -156795795
							* ScriptOps.viewportX + 2125992951 * ScriptOps.viewportWidth,
					ScriptOps.viewportY * -2074651333 + ScriptOps.viewportHeight * 971707205);
			renderer.clear(ScriptOps.viewportX * -156795795, -2074651333
					* ScriptOps.viewportY, 2125992951 * ScriptOps.viewportWidth, 971707205
					* ScriptOps.viewportHeight);

			// The combined matrix is the projection copied and then multiplied by the view;
			// swapping the two calls would in general give a different matrix.
			cameraMatrix.copyFrom(ScriptOps.projectionMatrix);
			cameraMatrix.multiply(ScriptOps.viewMatrix);

			// An alias, not a copy: the inversion below overwrites cameraMatrix, so the later
			// unproject calls run on the inverse.
			Matrix matrix = cameraMatrix;

			// Invert the combined matrix in place (cofactors scaled by 1 / determinant)
			{
				// A zero determinant makes invDet infinite, so every cofactor becomes infinite or
				// NaN; nothing checks for that case.
				float invDet = 1.0F / matrix.determinant();

				// All sixteen scaled cofactors are computed before any element is written, because
				// each formula reads the original values; writing in place earlier would corrupt
				// the later terms.
				float cof0 = invDet
						* (matrix.values[5] * matrix.values[10]
								* matrix.values[15] - matrix.values[5]
								* matrix.values[11] * matrix.values[14]
								- matrix.values[6] * matrix.values[9]
								* matrix.values[15] + matrix.values[6]
								* matrix.values[11] * matrix.values[13]
								+ matrix.values[7] * matrix.values[9]
								* matrix.values[14] - matrix.values[7]
								* matrix.values[10] * matrix.values[13]);

				float cof1 = invDet
						* (-matrix.values[1] * matrix.values[10]
								* matrix.values[15] + matrix.values[1]
								* matrix.values[11] * matrix.values[14]
								+ matrix.values[2] * matrix.values[9]
								* matrix.values[15] - matrix.values[2]
								* matrix.values[11] * matrix.values[13]
								- matrix.values[3] * matrix.values[9]
								* matrix.values[14] + matrix.values[3]
								* matrix.values[10] * matrix.values[13]);

				float cof2 = invDet
						* (matrix.values[1] * matrix.values[6]
								* matrix.values[15] - matrix.values[1]
								* matrix.values[7] * matrix.values[14]
								- matrix.values[2] * matrix.values[5]
								* matrix.values[15] + matrix.values[2]
								* matrix.values[7] * matrix.values[13]
								+ matrix.values[3] * matrix.values[5]
								* matrix.values[14] - matrix.values[3]
								* matrix.values[6] * matrix.values[13]);

				float cof3 = invDet
						* (-matrix.values[1] * matrix.values[6]
								* matrix.values[11] + matrix.values[1]
								* matrix.values[7] * matrix.values[10]
								+ matrix.values[2] * matrix.values[5]
								* matrix.values[11] - matrix.values[2]
								* matrix.values[7] * matrix.values[9]
								- matrix.values[3] * matrix.values[5]
								* matrix.values[10] + matrix.values[3]
								* matrix.values[6] * matrix.values[9]);

				float cof4 = invDet
						* (-matrix.values[4] * matrix.values[10]
								* matrix.values[15] + matrix.values[4]
								* matrix.values[11] * matrix.values[14]
								+ matrix.values[6] * matrix.values[8]
								* matrix.values[15] - matrix.values[6]
								* matrix.values[11] * matrix.values[12]
								- matrix.values[7] * matrix.values[8]
								* matrix.values[14] + matrix.values[7]
								* matrix.values[10] * matrix.values[12]);

				float cof5 = invDet
						* (matrix.values[0] * matrix.values[10]
								* matrix.values[15] - matrix.values[0]
								* matrix.values[11] * matrix.values[14]
								- matrix.values[2] * matrix.values[8]
								* matrix.values[15] + matrix.values[2]
								* matrix.values[11] * matrix.values[12]
								+ matrix.values[3] * matrix.values[8]
								* matrix.values[14] - matrix.values[3]
								* matrix.values[10] * matrix.values[12]);

				float cof6 = invDet
						* (-matrix.values[0] * matrix.values[6]
								* matrix.values[15] + matrix.values[0]
								* matrix.values[7] * matrix.values[14]
								+ matrix.values[2] * matrix.values[4]
								* matrix.values[15] - matrix.values[2]
								* matrix.values[7] * matrix.values[12]
								- matrix.values[3] * matrix.values[4]
								* matrix.values[14] + matrix.values[3]
								* matrix.values[6] * matrix.values[12]);

				float cof7 = invDet
						* (matrix.values[0] * matrix.values[6]
								* matrix.values[11] - matrix.values[0]
								* matrix.values[7] * matrix.values[10]
								- matrix.values[2] * matrix.values[4]
								* matrix.values[11] + matrix.values[2]
								* matrix.values[7] * matrix.values[8]
								+ matrix.values[3] * matrix.values[4]
								* matrix.values[10] - matrix.values[3]
								* matrix.values[6] * matrix.values[8]);

				float cof8 = invDet
						* (matrix.values[4] * matrix.values[9]
								* matrix.values[15] - matrix.values[4]
								* matrix.values[11] * matrix.values[13]
								- matrix.values[5] * matrix.values[8]
								* matrix.values[15] + matrix.values[5]
								* matrix.values[11] * matrix.values[12]
								+ matrix.values[7] * matrix.values[8]
								* matrix.values[13] - matrix.values[7]
								* matrix.values[9] * matrix.values[12]);

				float cof9 = invDet
						* (-matrix.values[0] * matrix.values[9]
								* matrix.values[15] + matrix.values[0]
								* matrix.values[11] * matrix.values[13]
								+ matrix.values[1] * matrix.values[8]
								* matrix.values[15] - matrix.values[1]
								* matrix.values[11] * matrix.values[12]
								- matrix.values[3] * matrix.values[8]
								* matrix.values[13] + matrix.values[3]
								* matrix.values[9] * matrix.values[12]);

				float cof10 = invDet
						* (matrix.values[0] * matrix.values[5]
								* matrix.values[15] - matrix.values[0]
								* matrix.values[7] * matrix.values[13]
								- matrix.values[1] * matrix.values[4]
								* matrix.values[15] + matrix.values[1]
								* matrix.values[7] * matrix.values[12]
								+ matrix.values[3] * matrix.values[4]
								* matrix.values[13] - matrix.values[3]
								* matrix.values[5] * matrix.values[12]);

				float cof11 = invDet
						* (-matrix.values[0] * matrix.values[5]
								* matrix.values[11] + matrix.values[0]
								* matrix.values[7] * matrix.values[9]
								+ matrix.values[1] * matrix.values[4]
								* matrix.values[11] - matrix.values[1]
								* matrix.values[7] * matrix.values[8]
								- matrix.values[3] * matrix.values[4]
								* matrix.values[9] + matrix.values[3]
								* matrix.values[5] * matrix.values[8]);

				float cof12 = invDet
						* (-matrix.values[4] * matrix.values[9]
								* matrix.values[14] + matrix.values[4]
								* matrix.values[10] * matrix.values[13]
								+ matrix.values[5] * matrix.values[8]
								* matrix.values[14] - matrix.values[5]
								* matrix.values[10] * matrix.values[12]
								- matrix.values[6] * matrix.values[8]
								* matrix.values[13] + matrix.values[6]
								* matrix.values[9] * matrix.values[12]);

				float cof13 = invDet
						* (matrix.values[0] * matrix.values[9]
								* matrix.values[14] - matrix.values[0]
								* matrix.values[10] * matrix.values[13]
								- matrix.values[1] * matrix.values[8]
								* matrix.values[14] + matrix.values[1]
								* matrix.values[10] * matrix.values[12]
								+ matrix.values[2] * matrix.values[8]
								* matrix.values[13] - matrix.values[2]
								* matrix.values[9] * matrix.values[12]);

				float cof14 = invDet
						* (-matrix.values[0] * matrix.values[5]
								* matrix.values[14] + matrix.values[0]
								* matrix.values[6] * matrix.values[13]
								+ matrix.values[1] * matrix.values[4]
								* matrix.values[14] - matrix.values[1]
								* matrix.values[6] * matrix.values[12]
								- matrix.values[2] * matrix.values[4]
								* matrix.values[13] + matrix.values[2]
								* matrix.values[5] * matrix.values[12]);

				float cof15 = invDet
						* (matrix.values[0] * matrix.values[5]
								* matrix.values[10] - matrix.values[0]
								* matrix.values[6] * matrix.values[9]
								- matrix.values[1] * matrix.values[4]
								* matrix.values[10] + matrix.values[1]
								* matrix.values[6] * matrix.values[8]
								+ matrix.values[2] * matrix.values[4]
								* matrix.values[9] - matrix.values[2]
								* matrix.values[5] * matrix.values[8]);

				// The writes happen only after every cofactor exists, which completes the in-place
				// inverse.
				matrix.values[0] = cof0;
				matrix.values[1] = cof1;
				matrix.values[2] = cof2;
				matrix.values[3] = cof3;
				matrix.values[4] = cof4;
				matrix.values[5] = cof5;
				matrix.values[6] = cof6;
				matrix.values[7] = cof7;
				matrix.values[8] = cof8;
				matrix.values[9] = cof9;
				matrix.values[10] = cof10;
				matrix.values[11] = cof11;
				matrix.values[12] = cof12;
				matrix.values[13] = cof13;
				matrix.values[14] = cof14;
				matrix.values[15] = cof15;
			}

			// Mouse position relative to the viewport's top-left corner, as required by the
			// normalised-coordinate formula below.
			int screenX = mouseX - ScriptOps.viewportX * -156795795;
			int screenY = mouseY - ScriptOps.viewportY * -2074651333;

			// Tile picking runs only with a loaded scene, and in target mode only when bit 64 of
			// the target mask is set; that same bit chooses the target entry further down.
			if (GameClient.worldScene.getScene() != null
					&& (!GameClient.targetModeActive || (-112110875
							* SpellTargeting.targetMask & 64) != 0)) {
				// dstX stays at the -1 sentinel when the ray misses, which routes control to the
				// branch that clears the hovered tile.
				int dstX = -1;
				int dstY = 0;

				// Maps the viewport to the range -1 to 1: with width 512, screenX 0 gives -1 and
				// 256 gives 0. The float factor prevents integer division, and y is not flipped,
				// so the top edge maps to -1.
				float ndcX = 2.0F * screenX / (ScriptOps.viewportWidth * 2125992951)
						- 1.0F;
				float ndcY = 2.0F * screenY / (971707205 * ScriptOps.viewportHeight) - 1.0F;

				// Unproject the mouse position onto the near and far planes
				cameraMatrix.unproject(ndcX, ndcY, -1.0F, ScriptOps.unprojectBuffer);

				// The unprojected point is homogeneous, so x, y and z are divided by w to get the
				// near-plane point; the far-plane point is handled the same way.
				float nearX = ScriptOps.unprojectBuffer[0] / ScriptOps.unprojectBuffer[3];
				float nearY = ScriptOps.unprojectBuffer[1] / ScriptOps.unprojectBuffer[3];
				float nearZ = ScriptOps.unprojectBuffer[2] / ScriptOps.unprojectBuffer[3];

				cameraMatrix.unproject(ndcX, ndcY, 1.0F, ScriptOps.unprojectBuffer);

				float farX = ScriptOps.unprojectBuffer[0] / ScriptOps.unprojectBuffer[3];
				float farY = ScriptOps.unprojectBuffer[1] / ScriptOps.unprojectBuffer[3];
				float farZ = ScriptOps.unprojectBuffer[2] / ScriptOps.unprojectBuffer[3];

				float t;

				// intersect returns a parameter t along the near-to-far segment; only a positive t
				// counts as a hit, and the hit point is near + (far - near) * t.
				if ((t = RayCaster.intersect(nearX, nearY, nearZ, farX,
						farY, farZ, 4)) > 0.0F) {
					float dirX = farX - nearX;
					float dirZ = farZ - nearZ;

					// Only x and z are needed for the tile; the hit's y is never computed.
					int hitX = (int) (nearX + dirX * t);
					int hitZ = (int) (nearZ + dirZ * t);

					// Adds (size - 1) * 256 and then divides by 512 with a shift. With size 1 and
					// hitX 1300 the result is tile 2; with size 2 it is (1300 + 256) >> 9 = 3. A
					// negative hit floors toward the lower tile.
					dstX = hitX + (SceneConstants.sharedCache.getSize() - 1 << 8) >> 9;
					dstY = hitZ + (SceneConstants.sharedCache.getSize() - 1 << 8) >> 9;

					// The hover refresh is skipped when the plane value is 3 or more.
					if (SceneConstants.sharedCache.plane < 3) {
						GameClient.worldScene.refreshHover();
					}
				}

				if (-1 != dstX && -1 != dstY) {
					// The plugin receives the picked tile every time the ray hits, whether or not
					// any menu entry follows.
					TileIndicatorsPlugin.setHoveredTile(new Point(dstX, dstY));

					// Target mode with the tile bit adds a single target entry with opcode 59 and
					// skips the tile, default and mark entries; if the target component is
					// missing, the pending load is cleared instead.
					if (GameClient.targetModeActive
							&& (-112110875 * SpellTargeting.targetMask
									& 64) != 0) {
						if (NewsFetcher.getComponent(
								SpriteCache.counterC * 1262526353,
								392084321
										* GameClient.targetComponentId) != null) {
							MenuEntries.add(
									GameClient.targetActionName,
									new StringBuilder(" ").append(TextUtils.arrow)
											.append(" ").toString(),
									697885143 * CursorIds.targetCursor,
									59, -1, 0L, dstX, dstY,
									true, false,
									dstX << 32 | dstY, true);
						} else {
							KitManager.clearPendingLoad();
						}
					} else {
						// The tile option, opcode 60, is added only when the client option enables
						// it.
						if (ClientOptions.showTileOption) {
							MenuEntries.add(
									CameraController.tileOptionText.get(ModelTemplate.scriptRuntime),
									"", -1, 60, -1, 0L, dstX, dstY,
									true, false,
									dstX << 32 | dstY, true);
						}

						// Shift is read once here and decides the mark or unmark entry after the
						// default one.
						boolean shiftDown = Keyboard
								.isDown(KeyCodes.shift);

						// Default option with opcode 23. With the debug plugin enabled, its text
						// is prefixed by the tile: tile 12, 40 gives "12, 40 " followed by the
						// option text.
						MenuEntries
								.add((!PluginManager.isEnabled(DebugPlugin.class) ? ""
										: dstX
												+ ", "
												+ dstY + " ")
										+ ObjectRemover.defaultOptionText.get(ModelTemplate.scriptRuntime),
										"",
										-1471730241
												* GameClient.walkCursorId,
										23, -1, 0L, dstX, dstY, true,
										false, dstX << 32 | dstY, true);

						// Tile markers are looked up in world coordinates, meaning region base
						// plus scene tile on the current plane. Both labels use opcode 1337, and
						// only the text shows which way the toggle goes.
						if (shiftDown) {
							int worldY = 283514611
									* locationInfo.y
									+ dstY;

							if (!TileIndicatorsPlugin
									.checkTileMarkers(
											dstX
													+ -1760580017
															* locationInfo.x,
											worldY, SceneConstants.sharedCache.plane)) {
								MenuEntries.add("Mark tile", null, 37,
										1337, -1, 0L, dstX, dstY, true,
										false,
										dstX << 32 | dstY, true);
							} else {
								MenuEntries.add("Unmark tile", null,
										37, 1337, -1, 0L, dstX, dstY,
										true, false,
										dstX << 32 | dstY, true);
							}
						}
					}
				} else {
					// A missed ray clears the plugin's hovered tile, so it never points at a tile
					// from an earlier call.
					TileIndicatorsPlugin.setHoveredTile(null);
				}
			}

			// A plugin can veto entity options: returning false keeps the tile entries already
			// added but skips everything under the mouse.
			if (!PluginManager.buildContextMenuActions(mouseX,
					mouseY)) {
				return;
			}

			if (GameClient.worldScene.getScene() != null) {
				for (Iterator iterator = GameClient.worldScene
						.getScene().interactables.renderQueue
						.iterator(); iterator.hasNext();) {
					WidgetInputHandler entity = (WidgetInputHandler) iterator.next();

					// Entities on other planes are skipped unless ignorePlane is set; the hit test
					// uses the renderer matrices set at the start.
					if ((GameClient.ignorePlane || SceneConstants.sharedCache.plane == entity.sceneEntity.plane)
							&& entity.isUnderMouse(renderer, mouseX, mouseY)) {
						int objX;
						int objY;

						// Tile entities carry their own tile coordinates. Others derive them from
						// the world position at 512 units per tile, so x 2816 gives tile 5; the
						// cast to int happens before the shift.
						if (entity.sceneEntity instanceof TileEntity) {
							objX = ((TileEntity) entity.sceneEntity).tileX;
							objY = ((TileEntity) entity.sceneEntity).tileY;
						} else {
							Position pos;
							objX = (int) (pos = entity.sceneEntity.getLocator().position).x >> 9;
							objY = (int) pos.z >> 9;
						}

						ItemDefinition def;

						if (entity.sceneEntity instanceof PlayerActor) {
							PlayerActor player;
							int size = (player = (PlayerActor) entity.sceneEntity)
									.getSize();
							Position pos = player.getLocator().position;

							// Only when the entity stands exactly on its tile(s), collect others sharing the footprint
							if ((0 == (size & 1) && 0 == ((int) pos.x & 511)
									&& 0 == ((int) pos.z & 511))
									|| ((size & 1) == 1
											&& ((int) pos.x & 511) == 256 && 256 == ((int) pos.z & 511))) {
								// The footprint's lowest corner: the position minus (size - 1) *
								// 256. A size-2 actor at x 1024 gives 768, the centre of tile 1;
								// size 1 leaves the position unchanged.
								int x = (int) pos.x
										- (player.getSize() - 1 << 8);
								int y = (int) pos.z
										- (player.getSize() - 1 << 8);

								// Each NPC whose footprint fits inside the player's gets its own
								// entries. With the player corner at 768 and size 2, an NPC of
								// size 1 at 1280 has offset (1280 - 768) >> 9 = 1, and 1 <= 2 - 1,
								// so it is included.
								for (int idx = 0; idx < -1230451913
										* GameClient.npcCount; idx++) {
									ObjectWrapper cacheNode;

									if ((cacheNode = (ObjectWrapper) GameClient.npcTable
											.get(GameClient.npcIndices[idx])) != null) {
										Player target = (Player) cacheNode.value;

										// NPCs already stamped with this tick's menuCycle are
										// skipped, as are invisible ones.
										if (443738891
												* GameClient.tickCount != target.menuCycle * 335731285
												&& target.visible) {
											Position targetPos;
											int targetX = (int) (targetPos = target
													.getLocator().position).x
													- (target.definition.size * -2095128707
															- 1 << 8);
											int targetY = (int) targetPos.z
													- (-2095128707
															* target.definition.size - 1 << 8);

											if (targetX >= x
													&& target.definition.size * -2095128707 <= player
															.getSize()
															- (targetX - x >> 9)
													&& targetY >= y
													&& target.definition.size * -2095128707 <= player
															.getSize() - (targetY - y >> 9)) {
												NewsFetcher
														.addNpcMenuOptions(
																target,
																SceneConstants.sharedCache.plane != entity.sceneEntity.plane);
												// Stamping menuCycle with the current tick stops
												// this NPC being added again by a later entity in
												// the render queue.
												target.menuCycle = -339947553
														* GameClient.tickCount;
											}
										}
									}
								}

								// Other players come from the network index list, up to the count
								// read there; each array slot may be null.
								int playerCount = 1168366243
										* Network.readCountA;
								int[] playerIndices = Network.indexB;

								for (int k = 0; k < playerCount; k++) {
									PlayerActor other;

									// The hovered player itself is excluded here because its own
									// entries are added after both loops.
									if ((other = GameClient.players[playerIndices[k]]) != null
											&& 443738891
													* GameClient.tickCount != 335731285 * other.menuCycle
											&& player != other
											&& other.visible) {
										Position otherPos;
										int otherX = (int) (otherPos = other
												.getLocator().position).x
												- (other.getSize() - 1 << 8);
										int otherY = (int) otherPos.z
												- (other.getSize() - 1 << 8);

										if (otherX >= x
												&& other.getSize() <= player
														.getSize()
														- (otherX - x >> 9)
												&& otherY >= y
												&& other.getSize() <= player
														.getSize()
														- (otherY - y >> 9)) {
											PlayerMenuBuilder
													.addPlayerMenuOptions(other,
															SceneConstants.sharedCache.plane != entity.sceneEntity.plane);
											other.menuCycle = GameClient.tickCount
													* -339947553;
										}
									}
								}
							}

							// If the hovered player was already listed this tick, for example as
							// overlapping an earlier entity, it gets no second set of entries.
							if (443738891 * GameClient.tickCount == 335731285 * player.menuCycle) {
								continue;
							}

							// The boolean tells the menu builder whether the entity is on a
							// different plane from the current one.
							PlayerMenuBuilder
									.addPlayerMenuOptions(player,
											SceneConstants.sharedCache.plane != entity.sceneEntity.plane);
							player.menuCycle = -339947553 * GameClient.tickCount;
						}

						Player npc;
						Position otherPos;
						PlayerActor player;

						// NPCs without a definition get no entries, since their size and options
						// come from it.
						if (entity.sceneEntity instanceof Player
								&& (npc = (Player) entity.sceneEntity).definition != null) {
							Position pos = npc.getLocator().position;

							// Same alignment rule as for players, using the definition size: an
							// even size needs both coordinates on a multiple of 512, and an odd
							// size needs both at 256 past a multiple.
							if ((0 == (-2095128707 * npc.definition.size & 1)
									&& 0 == ((int) pos.x & 511) && 0 == ((int) pos.z & 511))
									|| ((-2095128707 * npc.definition.size & 1) == 1
											&& ((int) pos.x & 511) == 256 && ((int) pos.z & 511) == 256)) {
								int x = (int) pos.x
										- (-2095128707 * npc.definition.size - 1 << 8);
								int z = (int) pos.z
										- (npc.definition.size * -2095128707 - 1 << 8);

								// Overlap test as above, but the hovered NPC itself is excluded
								// directly and handled after the loops.
								for (int idx = 0; idx < GameClient.npcCount
										* -1230451913; idx++) {
									ObjectWrapper cacheNode;

									if ((cacheNode = (ObjectWrapper) GameClient.npcTable
											.get(GameClient.npcIndices[idx])) != null) {
										Player other = (Player) cacheNode.value;

										if (335731285
												* other.menuCycle != GameClient.tickCount
												* 443738891
												&& other != npc
												&& other.visible) {
											int otherX = (int) (otherPos = other
													.getLocator().position).x
													- (other.definition.size
															* -2095128707 - 1 << 8);
											int otherZ = (int) otherPos.z
													- (-2095128707
															* other.definition.size
															- 1 << 8);

											if (otherX >= x
													&& -2095128707
															* other.definition.size <= npc.definition.size
															* -2095128707
															- (otherX - x >> 9)
													&& otherZ >= z
													&& -2095128707
															* other.definition.size <= -2095128707
															* npc.definition.size
															- (otherZ - z >> 9)) {
												NewsFetcher
														.addNpcMenuOptions(
																other,
																entity.sceneEntity.plane != SceneConstants.sharedCache.plane);
												other.menuCycle = -339947553
														* GameClient.tickCount;
											}
										}
									}
								}

								int playerCount = 1168366243
										* Network.readCountA;
								int[] playerIndices = Network.indexB;

								for (int k = 0; k < playerCount; k++) {
									if ((player = GameClient.players[playerIndices[k]]) != null
											&& 335731285
													* player.menuCycle != GameClient.tickCount * 443738891
											&& player.visible) {
										Position playerPos;
										int playerX = (int) (playerPos = player
												.getLocator().position).x
												- (player.getSize() - 1 << 8);
										int playerZ = (int) playerPos.z
												- (player.getSize() - 1 << 8);

										if (playerX >= x
												&& player.getSize() <= npc.definition.size
														* -2095128707
														- (playerX - x >> 9)
												&& playerZ >= z
												&& player.getSize() <= -2095128707
														* npc.definition.size
														- (playerZ - z >> 9)) {
											PlayerMenuBuilder
													.addPlayerMenuOptions(player,
															entity.sceneEntity.plane != SceneConstants.sharedCache.plane);
											player.menuCycle = -339947553
													* GameClient.tickCount;
										}
									}
								}
							}

							// Already listed this tick, so the NPC's own entries are skipped.
							if (npc.menuCycle * 335731285 == 443738891 * GameClient.tickCount) {
								continue;
							}

							NewsFetcher
									.addNpcMenuOptions(
											npc,
											SceneConstants.sharedCache.plane != entity.sceneEntity.plane);
							npc.menuCycle = GameClient.tickCount * -339947553;
						}

						if (entity.sceneEntity instanceof SwayingEntity) {
							// The ground-item key packs the plane above bit 28, y above bit 14 and
							// x below. Plane 1 at 3200, 3200 gives 268435456 + 52428800 + 3200 =
							// 320867456, which assumes both world coordinates stay below 16384.
							int worldX = -1760580017
									* locationInfo.x
									+ objX;
							int worldY = 283514611
									* locationInfo.y
									+ objY;
							GroundItem node;
							int itemIndex;

							if ((node = (GroundItem) GameClient.groundItems
									.get((entity.sceneEntity.plane << 28) | (worldY << 14) | worldX)) != null) {
								// itemIndex is the item's position in the pile and is passed as
								// the identifier of its menu entries.
								itemIndex = 0;

								for (FloorItem item = (FloorItem) node.items
										.first(); item != null; item = (FloorItem) node.items
										.next()) {
									int color;

									// A definition's own name colour wins; otherwise the main
									// interface value is used.
									if ((def = GameState.sharedCache.get(
											1768239597 * item.id, false)).hasNameColor) {
										color = 292187293
												* def.nameColor;
									} else {
										color = 1295181471
												* KitManager.mainInterface.priority;
									}

									// Item targeting needs the current plane, bit 1 of the target
									// mask, and, when a config element is set, an item param that
									// differs from the element's slot value.
									if (GameClient.targetModeActive
											&& entity.sceneEntity.plane == SceneConstants.sharedCache.plane) {
										UiElement element = PlayerAppearance.counter * 831522399 != -1 ? DateFormatter.configTypes
												.forId(PlayerAppearance.counter * 831522399)
												: null;

										if (0 != (SpellTargeting.targetMask * -112110875 & 1)
												&& (element == null || def
														.getParam(
																PlayerAppearance.counter * 831522399,
																-388931549 * element.slot) != -388931549 * element.slot)) {
											MenuEntries
													.add(GameClient.targetActionName,
															GameClient.getSpellSelection()
																	+ " "
																	+ TextUtils.arrow
																	+ " "
																	+ Cache.colorTag(color)
																	+ def.name,
															697885143 * CursorIds.targetCursor,
															17, -1,
															item.id * 1768239597,
															objX,
															objY,
															true,
															false,
															itemIndex,
															false);
										}
									}

									// Items on other planes get no regular or plugin entries.
									if (entity.sceneEntity.plane == SceneConstants.sharedCache.plane) {
										boolean altDown = Keyboard
												.isDown(KeyCodes.alt);

										// With the plugin setting on and alt held, toggle entries
										// replace the regular options. A non-hidden item gets the
										// highlight label with opcode 1340, and a non-highlighted
										// item gets the hide label with opcode 1341. An item that
										// is both highlighted and hidden gets neither.
										if (GroundItemsPlugin
												.showHighlightInContextMenu()
												&& altDown) {
											String action = !GroundItemsPlugin
													.isHighlighted(1768239597
															* item.id) ? "Highlight"
													: "Unhighlight";
											String hideAction = !GroundItemsPlugin
													.isHidden(1768239597
															* item.id) ? "Hide"
													: "Unhide";

											if (hideAction.equals("Hide")) {
												MenuEntries
														.add(GroundItemsPlugin
																.colorContextMenuAction(
																		action,
																		item),
																Cache.colorTag(color)
																		+ def.name,
																28,
																1340,
																-1,
																item.id * 1768239597,
																1768239597 * item.id,
																0, true, false,
																item.id * 1768239597,
																true);
											}

											if (action
													.equals("Highlight")) {
												MenuEntries
														.add(GroundItemsPlugin
																.colorContextMenuAction(
																		hideAction,
																		item),
																Cache.colorTag(color)
																		+ def.name,
																28,
																1341,
																-1,
																item.id * 1768239597,
																1768239597 * item.id,
																0, true, false,
																item.id * 1768239597,
																true);
											}
										} else {
											String[] options;

											// Options run from the last index to the first. Index
											// 0 to 4 map to opcodes 18 to 22 and index 5 to 1004,
											// so index 3 gives 21; any higher index keeps opcode
											// 0.
											for (int optIndex = (options = def.groundOptions).length - 1; optIndex >= 0; optIndex--) {
												if (null != options[optIndex]) {
													int action = 0;
													// The default cursor is replaced when the index
													// matches the primary or secondary cursor option;
													// the secondary check comes last, so it wins if both
													// match.
													int priority = GameClient.defaultCursor * 1395924385;

													if (optIndex == 0) {
														action = 18;
													}

													if (optIndex == 1) {
														action = 19;
													}

													if (optIndex == 2) {
														action = 20;
													}

													if (3 == optIndex) {
														action = 21;
													}

													if (optIndex == 4) {
														action = 22;
													}

													if (optIndex == 5) {
														action = 1004;
													}

													if (optIndex == 1109145023
															* def.primaryCursorOption) {
														priority = 1605315453
																* def.primaryCursor;
													}

													if (def.secondaryCursorOption
															* 693471665 == optIndex) {
														priority = def.secondaryCursor
																* -1818170233;
													}

													MenuEntries
															.add(GroundItemsPlugin
																	.colorContextMenuAction(
																			options[optIndex],
																			item),
																	Cache.colorTag(color)
																			+ def.name,
																	priority,
																	action,
																	-1,
																	item.id * 1768239597,
																	objX,
																	objY,
																	true,
																	false,
																	itemIndex,
																	false);
												}
											}
										}
									}

									// Counted for every item in the pile, including those that
									// produced no entry, so indices always match pile positions.
									itemIndex++;
								}
							}
						}

						// The object's definition is looked up and, when it has transform ids,
						// replaced by the transformed one. That result can be null, which is why
						// the next check exists.
						if (entity.sceneEntity instanceof Phased) {
							String debug = "";
							Phased sceneObject = (Phased) entity.sceneEntity;
							ObjectDefinition objDef;

							if ((objDef = GameClient.worldScene
									.getObjectLoader().get(sceneObject.getLimit())).multiTransformIds != null) {
								objDef = objDef
										.transform(com.util.functional.StringUtil.Internals.clientHandler);
							}

							if (objDef != null) {
								// The object id is appended only for rights value 2 with the debug
								// plugin active; otherwise debug stays empty.
								if (GameClient.getPlayerRights() == 2) {
									debug = debug
											+ (DebugPlugin.active ? new StringBuilder(
													" <col=cccccc>[<col=00ffff>")
													.append(objDef.id * 1181652947)
													.append("<col=cccccc>]")
													.toString()
													: "");
								}

								if (GameClient.targetModeActive
										&& entity.sceneEntity.plane == SceneConstants.sharedCache.plane) {
									UiElement element = 831522399 * PlayerAppearance.counter != -1 ? DateFormatter.configTypes
											.forId(PlayerAppearance.counter * 831522399)
											: null;

									// Object targeting uses bit 4 of the target mask plus the same
									// config-param condition used for items.
									if (0 != (SpellTargeting.targetMask * -112110875 & 4)
											&& (element == null || objDef
													.getParam(831522399
															* PlayerAppearance.counter,
															element.slot * -388931549) != -388931549 * element.slot)) {
										MenuEntries
												.add(GameClient.targetActionName,
														GameClient.getSpellSelection()
																+ " "
																+ TextUtils.arrow
																+ " "
																+ Cache.colorTag(65535)
																+ objDef.name
																+ debug,
														697885143 * CursorIds.targetCursor,
														2, -1,
														EntityConfig.computeKey(
																sceneObject, objX,
																objY), objX,
														objY, true, false,
														sceneObject.hashCode(),
														false);
									}
								}

								if (entity.sceneEntity.plane == SceneConstants.sharedCache.plane) {
									String[] options;

									if ((options = objDef.actions) != null) {
										// Same reverse walk as for items: indices 0 to 3 map to
										// opcodes 3 to 6, and 4 and 5 map to 1001 and 1002.
										for (int optIndex = options.length - 1; optIndex >= 0; optIndex--) {
											if (options[optIndex] != null) {
												int action = 0;
												int priority = GameClient.defaultCursor * 1395924385;

												if (optIndex == 0) {
													action = 3;
												}

												if (1 == optIndex) {
													action = 4;
												}

												if (optIndex == 2) {
													action = 5;
												}

												if (optIndex == 3) {
													action = 6;
												}

												if (optIndex == 4) {
													action = 1001;
												}

												if (optIndex == 5) {
													action = 1002;
												}

												if (optIndex == objDef.primaryCursorOption
														* -1412413471) {
													priority = 1501072109
															* objDef.primaryCursor;
												}

												if (optIndex == objDef.secondaryCursorOption
														* 1498416223) {
													priority = objDef.secondaryCursor
															* -143998181;
												}

												MenuEntries.add(options[optIndex],
														Cache.colorTag(65535) + objDef.name
																+ debug, priority,
														action, -1,
														EntityConfig.computeKey(
																sceneObject, objX,
																objY), objX,
														objY, true, false,
														sceneObject.hashCode(),
														false);
											}
										}
									}

									// With shift held, a mark or unmark entry with opcode 1339 is
									// added, keyed by the object's name for the label and by its
									// id as the identifier.
									if (Keyboard.isDown(KeyCodes.shift)) {
										MenuEntries.add(!ObjectIndicatorsPlugin
												.isMarked(objDef.name) ? "Mark"
												: "Unmark",
												Cache.colorTag(65535) + objDef.name, 37,
												1339, -1, objDef.id * 1181652947, 0,
												0, true, false,
												objDef.id * 1181652947, false);
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "dz.e()");
		}
	}

	/**
	 * Script op: moves the int stack pointer back, then reads four consecutive ints from there.
	 * They are an argument, two flags that are true only when the value is 1, and an index, all
	 * passed to a sort over the whole scripts array.
	 */
	static final void invokeSceneAction(ScriptState scriptState) {
		try {
			scriptState.intStackPointer -= -1567522756;

			int arg = scriptState.intStack[scriptState.intStackPointer * 681479919];
			boolean flag = 1 == scriptState.intStack[scriptState.intStackPointer * 681479919 + 1];
			int index = scriptState.intStack[scriptState.intStackPointer * 681479919 + 2];
			boolean hasNext = (scriptState.intStack[3 + 681479919 * scriptState.intStackPointer] == 1?true:false);
			
			boolean hasNext2 = hasNext;
			int index2 = index;
			boolean flag2 = flag;

			try {
				ScriptHandlers3.sortRange(0, WorldHolder.scripts.length - 1, arg, flag2, index2,
						hasNext2);
				// After sorting, the cursor is reset to 0 and its list dropped, so any walk over
				// the scripts starts again from the beginning.
				WorldHolder.cursor = 0;
				WorldHolder.cursorList = null;
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrapException(ex, "ahi.u()");
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "dz.alr()");
		}
	}

	/**
	 * Floor modulo for a positive modulus. A negative value gives (modulus - 1) + ((value + 1) %
	 * modulus): for -1 and 8 that is 7 + 0 = 7, and for -2 and 6 it is 5 - 1 = 4. A zero modulus
	 * throws ArithmeticException, which is wrapped.
	 */
	static int floorMod(int value, int modulus) {
		try {
			return (value >> 31 & modulus - 1) + (value + (value >>> 31))
					% modulus;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "dz.r()");
		}
	}

	public static void setPulseText(int id, String text) {
		try {
			PulseEvent pulseEvent;

			(pulseEvent = InterfaceStore.createPulse(3, id)).submit();
			pulseEvent.stringValue = text;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "dz.ah()");
		}
	}
}
