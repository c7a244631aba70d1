/*
 * A labelled UI slot with an enabled flag and a type character, where isSpecialChar reports type
 * 's'. The class also hosts shared archives and a script handler that stores a stack value in the
 * local player's menu setting and then saves the state.
 */
package com.game;

public final class UiElement {

	public int slot;
	public String label;

	public boolean enabled = true;

	char typeChar;

	public static Archive fileStoreA;
	public static Archive fileStoreB;

	public static FontCache cursorType;

	public static CachedStore[] menuItems;

	UiElement() {
	}

	public final boolean isSpecialChar() {
		try {
			if (typeChar == 's') {
				return true;
			}

			return false;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "um.b()");
		}
	}

	static final void pushMenuAction(ScriptState state) {
		try {
			Interface proxy = (Client.localPlayerState);
			proxy.setValue(proxy.menuSetting, state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			WorldUpdater.saveState();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "um.aiv()");
		}
	}
}
