/*
 * Holds a sprite definition's colour and size fields, filled by DefinitionLoader5.getSpriteDef,
 * together with static helpers. These are a minimap icon placer, an interface opener and script
 * ops. drawCompass rotates an icon's offset by the camera yaw and, outside mode 2, scales it by
 * zoom. It draws the icon only when the offset lies within a circle around the component's centre.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;
import com.rs.GameClient;

import com.game.Triggers;

public final class SpriteDef {
	public int rawSize = 328024129;
	public int saturation;
	public boolean rotates;
	public int size = -381610496;
	public int weightedHue;
	public boolean alphaEnabled = true;
	public int lightness;
	public int chroma;
	int rgb = 0;

	SpriteDef() {
		this.rotates = true;
	}

	static void drawCompass(NpcType camera, ClipMask mask, int x, int y, int offsetY, int offsetX,
			RectBase icon) {
		try {
			if (icon != null) {
				int angle;
				if (-863531439 * RenderState.mode == 2) {
					// The angle is masked to 0..16383 before it indexes the trig tables. Outside
					// mode 2 the minimap offset is added first.
					angle = (int) GameClient.cameraYaw & 16383;
				} else {
					angle = ((int) GameClient.cameraYaw + GameClient.minimapAngleOffset * 1227356013)
							& 16383;
				}

				// The radius is half the larger dimension plus 10. Offsets outside it are skipped,
				// so a 100 × 60 component allows a distance of up to 60.
				int radius = Math.max(camera.slotY * -2093041337 / 2,
						457937409 * camera.mouseOver / 2) + 10;
				if (offsetX * offsetX + offsetY * offsetY <= radius * radius) {
					int sine = TrigConstants.SINE[angle];
					int cosine = TrigConstants.COSINE[angle];
					if (2 != RenderState.mode * -863531439) {
						// Outside mode 2, sine and cosine are scaled by 256 / (256 + zoom); a zoom
						// of 256 halves them.
						sine = (sine << 8) / (256 + GameClient.minimapZoom * 356727603);
						cosine = (cosine << 8) / (356727603 * GameClient.minimapZoom + 256);
					}

					// The rotated offset is shifted down by 14 bits. The icon is then centred on
					// the component centre plus that offset, with y subtracted.
					int rotatedX = offsetX * sine + offsetY * cosine >> 14;
					int rotatedY = offsetX * cosine - offsetY * sine >> 14;
					icon.drawSprite(x + camera.slotY * -2093041337 / 2 + rotatedX - icon.getWidth() / 2,
							y + camera.mouseOver * 457937409 / 2 - rotatedY - icon.getHeight() / 2, mask, x, y);
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sh.t()");
		}
	}

	static final void openModelById(int id) {
		try {
			if (ClientModeHolder.loadInterface(id, null)) {
				// The interface tree is updated only when loadInterface reports success.
				WorldType.updateInterfaceTree(AudioHolder.entityConfigs[id].faces, -1);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sh.lf()");
		}
	}

	static final void getLastItemId(ScriptState frame) {
		try {
			frame.intStackPointer -= 391880689;
			frame.intStack[frame.intStackPointer * 681479919 - 1] = LongCache.lastItemId * -2009663223;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sh.ami()");
		}
	}

	static final void setClipboardText(ScriptState frame) {
		try {
			frame.objectStackPointer -= 969361751;
			String name = (String) frame.objectStack[frame.objectStackPointer * -203050393];
			SystemInfo.removeIgnore(name);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sh.vk()");
		}
	}

	public static final void triggerAbility(NpcType camera, ScriptState frame) {
		try {
			frame.intStackPointer -= -1175642067;
			// The slot is the first argument minus 1, so only arguments 1 to 10 pass. Anything
			// else throws, and the error is wrapped below.
			int slot = frame.intStack[frame.intStackPointer * 681479919] - 1;
			int first = frame.intStack[frame.intStackPointer * 681479919 + 1];
			int second = frame.intStack[frame.intStackPointer * 681479919 + 2];
			if (slot < 0 || slot > 9) {
				throw new RuntimeException();
			}

			Triggers.handler.fire(camera, slot, first, second);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sh.ke()");
		}
	}
}
