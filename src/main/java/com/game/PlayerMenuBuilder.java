/*
 * Builds the right-click menu entries for another player. It reads global client state (spell
 * selection, world type, the local player in SceneConstants.sharedCache, the eight option slots in
 * GameClient) and appends entries through MenuEntries.add. The entity plugin hook is called once
 * before and once after the built-in entries for a non-local player, so plugins can add entries on
 * both sides. The static builder uses no instance field.
 */
package com.game;

import com.rs.GameClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.menuentryswapper.AttackVisibilityMode;
import utils.plugins.impl.menuentryswapper.MenuEntrySwapperConfig;
import utils.plugins.impl.menuentryswapper.MenuEntrySwapperPlugin;

public final class PlayerMenuBuilder extends LinkedNode {
	int[] levelOffsets;
	int[] widgetIds;
	int[] itemIds;
	int entryCount;
	Field[] cachedFields;
	byte[][][] mapRegionData;
	Method[] cachedMethods;
	int loadedCount;

	/**
	 * Package-private, so outside code cannot create instances except by reflection.
	 */
	PlayerMenuBuilder() {
	}

	/**
	 * With examine false it adds a spell-target entry, one entry per non-null option slot and a
	 * retitled option 23. With examine true it adds only a single name entry.
	 */
	public static void addPlayerMenuOptions(PlayerActor player, boolean examine) {
		try {
			// Nothing at all is added unless this scaled page index is below 410.
			if (-278777595 * ScriptOps.pageIndex < 410) {
				// An identity comparison. For the local player only a spell entry with action 16
				// can be added, and nothing else.
				if (player == SceneConstants.sharedCache) {
					if (GameClient.chatEnabled && (SpellTargeting.targetMask * -112110875 & 16) != 0) {
						MenuEntries.add(GameClient.chatTarget,
								GameClient.getSpellSelection() + " " + TextUtils.arrow + " " + Cache.colorTag(16777215)
										+ (CameraController.useOnLabel.translate(ModelTemplate.scriptRuntime)),
								697885143 * CursorIds.targetCursor, 16, -1, 0L, 0, 0, true, false,
								1888274983 * player.index, false);
					}
				} else {
					// The false call runs before any built-in entry is added. The matching true
					// call comes last.
					PluginManager.buildEntityContextMenuActions(player, false);
					String message;
					// The label has three forms. Zero gives a level label, -1 gives the titled
					// name alone, and any other value gives the combat label followed by that
					// value.
					if (player.pvpValue * 242930343 == 0) {
						boolean canColor = true;
						// Level colouring is turned off only when both skull icons are set and the
						// gap between the two combat levels is larger than the smaller icon value.
						// For example, icons 5 and 8 with levels 100 and 96 give a gap of 4, which
						// is not above 5, so the label is coloured. Levels 100 and 90 give a gap
						// of 10, so the fixed colour tag is used instead.
						if (-1 != SceneConstants.sharedCache.skullIcon * 1792775047
								&& -1 != 1792775047 * player.skullIcon) {
							int minSkull = 1792775047 * SceneConstants.sharedCache.skullIcon < player.skullIcon
									* 1792775047 ? 1792775047 * SceneConstants.sharedCache.skullIcon
											: player.skullIcon * 1792775047;
							int combatDiff;
							if ((combatDiff = 696798311 * SceneConstants.sharedCache.combatLevel
									- 696798311 * player.combatLevel) < 0) {
								combatDiff = -combatDiff;
							}

							if (combatDiff > minSkull) {
								canColor = false;
							}
						}

						String levelLabel = GameClient.worldType == WorldType.stellarDawnType
								? (CameraController.stellarLevelLabel
										.translate(ModelTemplate.scriptRuntime))
								: (CameraController.levelLabel.translate(ModelTemplate.scriptRuntime));
						// Below pvpLevel the label shows the shortfall. For example, combat 80 and
						// pvpLevel 95 produce "80+15" inside the parentheses.
						if (player.combatLevel * 696798311 >= player.pvpLevel * 1868645317) {
							message = player.getTitledName()
									+ (canColor
											? ColorScale.colorForDifference(player.combatLevel * 696798311,
													696798311 * SceneConstants.sharedCache.combatLevel)
											: Cache.colorTag(16777215))
									+ TextUtils.openParen + levelLabel + player.combatLevel * 696798311
									+ TextUtils.closeParen;
						} else {
							message = player.getTitledName()
									+ (canColor
											? ColorScale.colorForDifference(player.combatLevel * 696798311,
													696798311 * SceneConstants.sharedCache.combatLevel)
											: Cache.colorTag(16777215))
									+ TextUtils.openParen + levelLabel + 696798311 * player.combatLevel + "+"
									+ (1868645317 * player.pvpLevel - player.combatLevel * 696798311)
									+ TextUtils.closeParen;
						}
					} else if (-1 == player.pvpValue * 242930343) {
						message = player.getTitledName();
					} else {
						message = player.getTitledName() + TextUtils.openParen
								+ (CameraController.combatLabel.translate(ModelTemplate.scriptRuntime))
								+ 242930343 * player.pvpValue + TextUtils.closeParen;
					}

					// This uses bit 8 of the target mask, where the local-player case uses bit 16.
					// It also passes the player index as the identifier, where the local-player
					// case passes 0.
					if (GameClient.chatEnabled && !examine && (-112110875 * SpellTargeting.targetMask & 8) != 0) {
						MenuEntries.add(GameClient.chatTarget,
								GameClient.getSpellSelection() + " " + TextUtils.arrow + " " + Cache.colorTag(16777215)
										+ message,
								697885143 * CursorIds.targetCursor, 15, -1, 1888274983 * player.index, 0, 0, true,
								false, 1888274983 * player.index, false);
					}

					if (!examine) {
						MenuEntrySwapperConfig config;
						// If the swapper config is null, the mode falls back to DEPENDS_ON_CB.
						AttackVisibilityMode visibility = (config = (MenuEntrySwapperConfig) PluginManager
								.getPlugin(MenuEntrySwapperPlugin.class).getConfig()) == null
										? AttackVisibilityMode.DEPENDS_ON_CB
										: config.getPlayerAttackOptionPref();

						// All eight option slots are visited from the last to the first, and empty
						// slots are skipped.
						for (int i = 7; i >= 0; --i) {
							if (GameClient.menuOptions[i] != null) {
								short offset = 0;
								boolean isAttackOp;
								// The check ignores case and compares against the translated
								// attack label. When the mode is HIDE, attack options are dropped
								// completely.
								if (!(isAttackOp = GameClient.menuOptions[i].equalsIgnoreCase(
										CameraController.attackLabel.translate(ModelTemplate.scriptRuntime)))
										|| visibility != AttackVisibilityMode.HIDE) {
									boolean higherCbThanTarget = 696798311 * SceneConstants.sharedCache.combatLevel
											> player.combatLevel * 696798311;
									// The menuForceBottom flag applies only to non-attack options
									// or to worlds that are not rspsType. An attack option on an
									// rspsType world uses the visibility mode instead.
									if (GameClient.worldType != WorldType.rspsType || !isAttackOp) {
										if (GameClient.menuForceBottom[i]) {
											offset = 2000;
										}
									} else if (visibility == AttackVisibilityMode.DEPENDS_ON_CB) {
										if (GameClient.highCbPriority && higherCbThanTarget) {
											offset = 2000;
										}

										// When both transform ids are non-zero, the result
										// overrides the combat-level result: equal ids give 2000
										// and different ids give 0. Otherwise needsRedraw can only
										// raise the offset to 2000.
										if (0 != SceneConstants.sharedCache.transformId * -1473655357
												&& -1473655357 * player.transformId != 0) {
											if (player.transformId * -1473655357
													== SceneConstants.sharedCache.transformId * -1473655357) {
												offset = 2000;
											} else {
												offset = 0;
											}
										} else if (player.needsRedraw) {
											offset = 2000;
										}
									} else if (visibility == AttackVisibilityMode.ALWAYS_RIGHT_CLICK) {
										offset = 2000;
									} else if (visibility == AttackVisibilityMode.ALWAYS_LEFT_CLICK) {
										offset = 0;
									}

									// The sum is cast to short, so an option index above 32767
									// minus the offset wraps around.
									short optionIndex = (short) (offset + GameClient.menuOptionIndex[i]);
									// A slot action of -1 means the scaled default cursor is used.
									int menuAction = -1 != GameClient.menuActionIds[i] ? GameClient.menuActionIds[i]
											: GameClient.defaultCursor * 1395924385;
									MenuEntries.add(GameClient.menuOptions[i],
											Cache.colorTag(16777215) + message, menuAction, optionIndex, -1,
											1888274983 * player.index, 0, 0, true, false, player.index * 1888274983,
											false);
								}
							}
						}
					} else {
						// The examine entry has no action (-1), uses its own colour tag, and flips
						// the two boolean flags compared with the option entries.
						MenuEntries.add(Cache.colorTag(13421772) + message, "", -1, -1, 0, 0L, 0, 0, false, true,
								player.index * 1888274983, false);
					}

					if (!examine) {
						// The break means only the first option with scaled index 23 gets the new
						// title.
						for (MenuOption contextMenuOption = (MenuOption) ScriptOps.primaryList
								.first(); contextMenuOption != null; contextMenuOption = (MenuOption) ScriptOps.primaryList
										.next()) {
							if (23 == 946432351 * contextMenuOption.optionIndex) {
								contextMenuOption.optionTitle = Cache.colorTag(16777215) + message;
								break;
							}
						}
					}

					PluginManager.buildEntityContextMenuActions(player, true);
				}
			}

		} catch (RuntimeException e) {
			// Any runtime failure is rethrown as the result of wrapException, tagged with a fixed
			// label.
			throw ErrorWrapper.wrapException(e, "acj.bk()");
		}
	}
}
