/*
 * Reads six unsigned shorts from a ByteStream. In update, it builds face tables for two object
 * definitions, then sets camera position and zoom from the stored values. It also zeroes the X and
 * Z deltas, fixes the speed and render mode, recomputes interpolation and flags the camera
 * updated. Static helpers configure a Matrix against the current canvas size and push the tick
 * count for scripts.
 */
package com.game;

import com.rs.GameClient;

import com.sybelix.common.graph.ClientUtil;

public final class ScriptConfigUpdate extends SceneObject5 {

	private int slotA;

	private int slotB;

	private int baseX;

	private int maxZoom;

	private int baseZ;

	private int baseY;

	@Override
	public final void update() {
		try {
			// slotA builds table 0 and slotB builds table 1. An index outside objectDefArray
			// throws before any camera field changes.
			ClientState2.objectDefArray[this.slotA * 958596181].buildFaceTable(0);
			ClientState2.objectDefArray[this.slotB * 940626959].buildFaceTable(1);
			GameClient.cameraDeltaX = 0;
			GameClient.cameraX = this.baseX * -1367521861;
			GameClient.cameraDeltaZ = 0;
			GameClient.cameraZ = this.baseZ * 2019692335;
			GameClient.cameraY = this.baseY * -970762691;
			GameClient.cameraSpeed = -2694169;
			GameClient.cameraZoom = this.maxZoom * -1957420531;
			RenderState.mode = -734758223;
			// Interpolation is recomputed only after every camera field is set, and before
			// cameraUpdated is raised.
			ClientUtil.updateCameraInterpolation();
			GameClient.cameraUpdated = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xp.f()");
		}
	}

	ScriptConfigUpdate(ByteStream buffer) {
		super(buffer);
		this.slotA = buffer.readUnsignedShort() * 1053415677;
		this.slotB = buffer.readUnsignedShort() * -289957137;
		this.baseX = buffer.readUnsignedShort() * -1654642079;
		this.maxZoom = buffer.readUnsignedShort() * 456781431;
		this.baseZ = buffer.readUnsignedShort() * -1191092803;
		this.baseY = buffer.readUnsignedShort() * 512797893;
	}

	static void drawViewport(Matrix holder, float x, float y, float width, float height, int mode, int flags) {
		try {
			int canvasHeight = GameClient.canvas.getHeight();
			int canvasWidth = GameClient.canvas.getWidth();
			// The canvas size is read on every call, so the matrix follows a resized canvas.
			holder.configure(x, y, width, height, canvasWidth, canvasHeight, mode, flags);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xp.fj()");
		}
	}

	static final void pushTickCount(ScriptState frame) {
		try {
			frame.intStackPointer -= 391880689;
			frame.intStack[frame.intStackPointer * 681479919 - 1] = -2005990483 * KeyState.tickCount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xp.ahn()");
		}
	}
}
