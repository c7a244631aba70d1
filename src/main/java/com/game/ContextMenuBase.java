/*
 * Abstract input source whose subclasses supply flag, coordinate, reset and event hooks. Final
 * methods here expose those hooks under pointer-style names: coordinates come from getSlot and
 * getPriority, the button state from the three flags, polling from reset and the next event from
 * getMenuAction. Static helpers sit alongside. One draws a context-menu item with a tiled 20-pixel
 * header and a filled body, building the header sprites the first time both source images are
 * ready. Others serve a script interpreter through its int stack, check a type code, or fire a
 * stored interface trigger.
 */
package com.game;

import java.awt.Color;

import com.game.MenuCorners;
import com.game.MenuTiles;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.DarkModePlugin;
import utils.plugins.impl.RshdContextMenusPlugin;

public abstract class ContextMenuBase {

	public abstract boolean isActiveFlag();

	public abstract MenuAction getMenuAction();

	public abstract boolean isVisibleFlag();

	/**
	 * True when any of the three subclass flags is set; the checks stop at the first true one, so
	 * later hooks are not called in that case. A runtime failure is passed to
	 * ErrorWrapper.wrapException with a location tag and the result is thrown.
	 */
	public final boolean isAnyActive() {
		try {
			if (isActiveFlag() || isEnabledFlag() || isVisibleFlag())
				return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nh.d()");
		}
	}

	public abstract void reset();

	public abstract int getPriority();

	ContextMenuBase() {
	}

	// The names the client loop and the plugins use for the pointer position, the buttons, the poll
	// and the next event.
	public final int getX() {
		return getSlot();
	}

	public final int getY() {
		return getPriority();
	}

	/**
	 * The mouse getters return exactly the same values as getX and getY.
	 */
	public final int getMouseX() {
		return getSlot();
	}

	public final int getMouseY() {
		return getPriority();
	}

	public final boolean isButtonDown() {
		return isAnyActive();
	}

	public final void poll() {
		reset();
	}

	public final MenuAction nextEvent() {
		return getMenuAction();
	}

	public abstract void onShow();

	public abstract boolean isEnabledFlag();

	public abstract int getSlot();

	/**
	 * Draws one item at (x, y): a 20-pixel header strip, the text centred vertically in that
	 * strip, then the body below it filled down to menuItemHeight. The header uses sprites once
	 * they exist and otherwise a translucent filled rectangle.
	 */
	static void drawMenuItem(AbstractRenderer renderer, int x, int y, int width, int menuItemHeight,
			TextPainter uiGraphicsContext, Font font, String text) {
		try {
			// Alpha for the plain fills is 255 minus two shared counters, clamped at 0 below
			// before it is shifted into the top byte of the colour.
			int boderColorOpacity = 255 - MoveEffect.lastY * -1274801891
					- ScriptOps.focusCount * 1868123923;
			if (boderColorOpacity < 0)
				boderColorOpacity = 0;
			// If either header sprite is missing, the sprites are built only when both archive
			// entries report ready. Until then, this call falls back to a filled 20-pixel
			// rectangle.
			if (MenuTiles.middle == null || ClientState.gameHandle == null) {
				if (com.util.functional.StringUtil.Internals.renderQueue.isReady(InteractionIconConfigStore.instanceCounter * 142643703)
						&& com.util.functional.StringUtil.Internals.renderQueue.isReady(ConnectionStatus.sequence * 1757615047)) {
					MenuTiles.middle = renderer.createSprite(
							Sprite.loadSprite(com.util.functional.StringUtil.Internals.renderQueue, InteractionIconConfigStore.instanceCounter * 142643703, 0), true);
					// The same loaded sprite feeds both corners, so the left corner is created
					// from it before the flip below.
					Sprite corner = Sprite.loadSprite(com.util.functional.StringUtil.Internals.renderQueue, ConnectionStatus.sequence * 1757615047, 0);
					ClientState.gameHandle = renderer.createSprite(corner, true);
					// the right corner is the left one mirrored
					corner.flipHorizontally();
					MenuCorners.rightCorner = renderer.createSprite(corner, true);
				} else
					renderer.fillRect(x, y, width, 20, boderColorOpacity << 24 | World.lastTickA * 1018380409,
							1);
			}
			// alterBg is true whenever the RSHD menus plugin is disabled, and darkMode can only be
			// true in that case too. So the dark-mode plugin changes the colour but never turns
			// off the altered layout on its own.
			boolean darkMode = DarkModePlugin.active && !PluginManager.isEnabled(RshdContextMenusPlugin.class);
			boolean alterBg = darkMode || !PluginManager.isEnabled(RshdContextMenusPlugin.class);
			if (MenuTiles.middle != null && ClientState.gameHandle != null) {
				// Tiles fill the width between the two corners, and integer division drops any
				// remainder. Example: width 100, corner 8 and tile 16 give (100 - 16) / 16 = 5
				// tiles covering x+8 to x+88. The right corner is drawn at x+92, leaving a 4-pixel
				// gap.
				int tileCount = (width - (ClientState.gameHandle.getWidth() << 1)) / MenuTiles.middle.getWidth();
				for (int tile = 0; tile < tileCount; tile++)
					MenuTiles.middle.draw(x + ClientState.gameHandle.getWidth() + tile * MenuTiles.middle.getWidth(), y);
				ClientState.gameHandle.drawAt(x, y);
				MenuCorners.rightCorner.draw(width + x - MenuCorners.rightCorner.getWidth(), y);
			}
			// The text colour is a fixed RGB in either plugin layout; otherwise a shared colour
			// value is used with its alpha forced opaque.
			int color = darkMode ? new Color(46, 42, 51).getRGB()
					: alterBg ? new Color(93, 84, 71).getRGB() : 0xFF000000 | -1067973831 * FlaggedEntity.cacheCount;
			// The text is moved one pixel right and one up in the altered layout. The baseline is
			// y + topPadding + (20 - topPadding) / 2.
			uiGraphicsContext.drawString(text, (alterBg ? 3 : 2) + x,
					(alterBg ? -1 : 0) + ((20 - font.topPadding * 1110385787) / 2 + (y + font.topPadding * 1110385787)), color,
					-1);
			// The body reuses the text colour in the altered layout and the translucent header
			// colour otherwise.
			renderer.fillRect(x, y + 20, width, menuItemHeight - 20, alterBg ? color
					: boderColorOpacity << 24 | World.lastTickA * 1018380409, 1);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nh.ac()");
		}
	}

	static final void packStackInts(ScriptState script) {
		try {
			// pops four ints and pushes their combination
			script.intStackPointer -= -1567522756;
			// The four values are a, b, c and d in stack order, and a + (b << 14) + (c << 28) + d
			// is pushed. Example: 1, 2, 0, 3 gives 1 + 32768 + 0 + 3 = 32772. d is added
			// unshifted, so it overlaps a's bits.
			int first = script.intStack[681479919 * script.intStackPointer];
			int second = script.intStack[681479919 * script.intStackPointer + 1];
			int third = script.intStack[2 + 681479919 * script.intStackPointer];
			int fourth = script.intStack[681479919 * script.intStackPointer + 3];
			first = first + (second << 14) + (third << 28) + fourth;
			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = first;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nh.uu()");
		}
	}

	static boolean isSupportedType(int i) {
		// True only for the codes 0, 14, 18 and 19.
		if (i == 19 || 14 == i || 18 == i || i == 0)
			return true;
		return false;
	}

	static void clearCacheTimer() {
		try {
			// Fetches the entry for key (15, 0L) and calls its trigger; a null entry raises a
			// NullPointerException, which is wrapped like any other runtime failure.
			InterfaceStore.get(15, 0L).trigger();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nh.ae()");
		}
	}
}
