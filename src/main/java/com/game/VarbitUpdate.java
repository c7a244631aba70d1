/*
 * Decodes an array index and a value from a ByteStream, and in update sets that value on the
 * config of the widget at that index. The script helpers pop three ints and draw with fixed 255
 * and 256 arguments, or push 1 or 0 for the run setting. Other helpers test a cached day value and
 * equipment type ranges, and pick a floor tile's override colour.
 */
package com.game;

public final class VarbitUpdate extends SceneObject5 {

	private int setValue;

	private int arrayIndex;

	VarbitUpdate(ByteStream buffer) {
		super(buffer);
		this.arrayIndex = buffer.readUnsignedShort() * 1855434323;
		this.setValue = buffer.readUnsignedShort() * -1535090649;
	}

	@Override
	public final void update() {
		try {
			ClientState2.widgetArray[this.arrayIndex * -712456741].getConfig().set(1246957463 * this.setValue, true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xt.f()");
		}
	}

	static final void drawSpriteAt(ScriptState frame) {
		try {
			// Drops three values at once and reads them upward from the new top, in the order they
			// were pushed.
			frame.intStackPointer -= -1175642067;
			ScriptOps.drawAt(frame.intStack[frame.intStackPointer * 681479919], frame.intStack[frame.intStackPointer * 681479919 + 1], frame.intStack[frame.intStackPointer * 681479919 + 2], 255, 256);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xt.st()");
		}
	}

	public static boolean isSpecialActive() {
		try {
			return 0 != TimerHolder.dayOfWeekCache * 617004265;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xt.z()");
		}
	}

	public static boolean isEquipmentSlot(int type) {
		try {
			// True for types from kindNone through kindSlot3 inclusive, or exactly kindSlot9;
			// anything between kindSlot3 and kindSlot9 is excluded.
			return type >= -1976050083 * BufferKind.kindNone.type && type <= BufferKind.kindSlot3.type * -1976050083 || BufferKind.kindSlot9.type * -1976050083 == type;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xt.b()");
		}
	}

	static final int getOverrideColor(AbstractRenderer renderer, FloorTile material) {
		try {
			TextureDef texture;
			// A secondary id other than -1 wins. Next comes the texture's average colour, if a
			// texture id is set and its firstFlag is off. Otherwise the primary id is returned.
			if (material.secondaryId * 1728947183 != -1) {
				return 1728947183 * material.secondaryId;
			} else if (material.textureId * 324071475 != -1 && !(texture = renderer.model.getTexture(material.textureId * 324071475)).firstFlag) {
				return texture.averageColour;
			} else {
				return -45966925 * material.primaryId;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xt.e()");
		}
	}

	static final void pushPlayerRunning(ScriptState frame) {
		try {
			// Any run setting other than 1 pushes 0.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.runSetting.getValue() == 1 ? 1 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xt.ajc()");
		}
	}
}
