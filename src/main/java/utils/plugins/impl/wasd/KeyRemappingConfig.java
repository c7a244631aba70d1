/*
 * Declares the keyremapping settings: two booleans, shown as check boxes, that switch each remap
 * group on, and Keybind items. The Plugins panel shows each Keybind as a text field holding
 * "keyCode:modifiers" and stores it as typed on Enter. Camera remapping starts on and F-key
 * remapping starts off.
 */
package utils.plugins.impl.wasd;

import java.awt.event.KeyEvent;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;
import utils.plugins.settings.config.Keybind;

/**
 * Settings of KeyRemappingPlugin: the keys that move the camera like the arrow keys, and the keys
 * that press the F-keys (by default the number row).
 */
@ConfigGroup("keyremapping")
public interface KeyRemappingConfig extends Config {

	@ConfigItem(position = 1, keyName = "cameraRemap", name = "Remap camera", description = "Turns the camera with the keys below instead of the arrow keys")
	default boolean cameraRemap() {
		return true;
	}

	/**
	 * Keybind.parse reads a bare "87" as 87:0, treating the missing modifiers as 0.
	 */
	@ConfigItem(position = 2, keyName = "up", name = "Camera up", description = "Acts as the up arrow key")
	default Keybind up() {
		// Modifiers 0 makes this bind match W whatever modifiers are held; its field shows "87:0",
		// VK_W being 87.
		return new Keybind(KeyEvent.VK_W, 0);
	}

	@ConfigItem(position = 3, keyName = "down", name = "Camera down", description = "Acts as the down arrow key")
	default Keybind down() {
		return new Keybind(KeyEvent.VK_S, 0);
	}

	@ConfigItem(position = 4, keyName = "left", name = "Camera left", description = "Acts as the left arrow key")
	default Keybind left() {
		return new Keybind(KeyEvent.VK_A, 0);
	}

	@ConfigItem(position = 5, keyName = "right", name = "Camera right", description = "Acts as the right arrow key")
	default Keybind right() {
		return new Keybind(KeyEvent.VK_D, 0);
	}

	@ConfigItem(position = 6, keyName = "fkeyRemap", name = "Remap F-keys", description = "Presses the F-keys with the keys below")
	default boolean fkeyRemap() {
		return false;
	}

	/**
	 * The F-key binds follow the number row: 1 to 0 give F1 to F10, then minus and equals give F11
	 * and F12.
	 */
	@ConfigItem(position = 7, keyName = "f1", name = "F1", description = "Acts as F1")
	default Keybind f1() {
		return new Keybind(KeyEvent.VK_1, 0);
	}

	@ConfigItem(position = 8, keyName = "f2", name = "F2", description = "Acts as F2")
	default Keybind f2() {
		return new Keybind(KeyEvent.VK_2, 0);
	}

	@ConfigItem(position = 9, keyName = "f3", name = "F3", description = "Acts as F3")
	default Keybind f3() {
		return new Keybind(KeyEvent.VK_3, 0);
	}

	@ConfigItem(position = 10, keyName = "f4", name = "F4", description = "Acts as F4")
	default Keybind f4() {
		return new Keybind(KeyEvent.VK_4, 0);
	}

	@ConfigItem(position = 11, keyName = "f5", name = "F5", description = "Acts as F5")
	default Keybind f5() {
		return new Keybind(KeyEvent.VK_5, 0);
	}

	@ConfigItem(position = 12, keyName = "f6", name = "F6", description = "Acts as F6")
	default Keybind f6() {
		return new Keybind(KeyEvent.VK_6, 0);
	}

	@ConfigItem(position = 13, keyName = "f7", name = "F7", description = "Acts as F7")
	default Keybind f7() {
		return new Keybind(KeyEvent.VK_7, 0);
	}

	@ConfigItem(position = 14, keyName = "f8", name = "F8", description = "Acts as F8")
	default Keybind f8() {
		return new Keybind(KeyEvent.VK_8, 0);
	}

	@ConfigItem(position = 15, keyName = "f9", name = "F9", description = "Acts as F9")
	default Keybind f9() {
		return new Keybind(KeyEvent.VK_9, 0);
	}

	@ConfigItem(position = 16, keyName = "f10", name = "F10", description = "Acts as F10")
	default Keybind f10() {
		// 0 comes after 9 on the number row, so F10 takes VK_0, code 48, shown as "48:0".
		return new Keybind(KeyEvent.VK_0, 0);
	}

	@ConfigItem(position = 17, keyName = "f11", name = "F11", description = "Acts as F11")
	default Keybind f11() {
		// Minus and equals sit to the right of 0 on the row; their fields show "45:0" and "61:0".
		return new Keybind(KeyEvent.VK_MINUS, 0);
	}

	@ConfigItem(position = 18, keyName = "f12", name = "F12", description = "Acts as F12")
	default Keybind f12() {
		return new Keybind(KeyEvent.VK_EQUALS, 0);
	}
}
