/*
 * Declares the entityhider switches as boolean default methods, each read from its default until
 * its key is stored; the Plugins panel shows all six as check boxes in position order and stores
 * each as "true" or "false".
 */
package utils.plugins.impl;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;

/**
 * What EntityHiderPlugin hides: GameClient's actor pass reads the player and npc switches,
 * ScenePacketRenderer the projectile one.
 */
@ConfigGroup("entityhider")
public interface EntityHiderConfig extends Config {

	@ConfigItem(position = 1, keyName = "hideOthers", name = "Hide others", description = "Hides the other players")
	default boolean hideOthers() {
		// The only switch here whose default is true.
		return true;
	}

	@ConfigItem(position = 2, keyName = "hideLocalPlayer", name = "Hide local player", description = "Hides your own player")
	default boolean hideLocalPlayer() {
		return false;
	}

	@ConfigItem(position = 3, keyName = "hideNPCs", name = "Hide NPCs", description = "Hides all npcs")
	default boolean hideNPCs() {
		return false;
	}

	@ConfigItem(position = 4, keyName = "hideDeadNpcs", name = "Hide dead NPCs", description = "Hides npcs at 0 hitpoints")
	default boolean hideDeadNpcs() {
		return false;
	}

	@ConfigItem(position = 5, keyName = "hidePets", name = "Hide pets", description = "Hides pets")
	default boolean hidePets() {
		return false;
	}

	@ConfigItem(position = 6, keyName = "hideProjectiles", name = "Hide projectiles", description = "Hides projectiles")
	default boolean hideProjectiles() {
		return false;
	}
}
