package utils.plugins.settings.config;

import java.awt.event.KeyEvent;

/**
 * A key with optional modifiers, stored as "keyCode:modifiers" (the extended modifier mask).
 */
public class Keybind
{
	private final int keyCode;
	private final int modifiers;

	public Keybind(int keyCode, int modifiers)
	{
		this.keyCode = keyCode;
		this.modifiers = modifiers;
	}

	/**
	 * A bind without modifiers matches its key whatever modifiers are held.
	 */
	public boolean matches(KeyEvent e)
	{
		// A bind with modifiers needs exactly that mask, so Ctrl+Shift+key does not match a
		// Ctrl+key bind.
		return e.getKeyCode() == keyCode && (modifiers == 0 || e.getModifiersEx() == modifiers);
	}

	public static Keybind parse(String value)
	{
		String[] parts = value.trim().split(":");
		// A missing modifier part means none, so "87" gives W alone. A non-number throws
		// NumberFormatException.
		return new Keybind(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	@Override
	public String toString()
	{
		// This gives the same "keyCode:modifiers" form that parse reads back.
		return keyCode + ":" + modifiers;
	}
}
