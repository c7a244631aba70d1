/*
 * Moves the player view to a point and sets a viewport from values read from the stream, then
 * marks the client dirty. A static helper reads stock amounts from containers.
 */
package com.game;

import com.rs.GameClient;

public final class SoundEffect3 extends SceneObject5 {

	private int x;
	private int y;
	private int width;
	private int soundId;
	private int volume;

	SoundEffect3(ByteStream buf) {
		super(buf);
		x = buf.readUnsignedShort() * -1170941763;
		y = buf.readUnsignedShort() * -1109088207;
		width = buf.readUnsignedShort() * -1180452465;
		soundId = buf.readUnsignedShort() * 1885378101;
		volume = buf.readUnsignedShort() * -1386950147;
	}

	@Override
	public final void update() {
		try {
			// Width goes in as the second argument, between x and y, and both fixed sizes are 100.
			PlayerMover.moveTo(x * 930341525, width * -913226385, y * 1149350097, 100, 100, false);
			ParticleRegistry.setViewport(-58553315 * soundId, volume * 300585813);
			// The dirty flag is set only after both calls succeed.
			GameClient.dirty = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xc.f()");
		}
	}

	public static int getStockAmount(int id, int index, boolean finished) {
		try {
			EquipmentModelCache container = LogWriter.lookupByKey(id, finished);
			// A missing container or an out-of-range index both give 0.
			if (container == null) {
				return 0;
			} else if (index >= 0 && index < container.defaultIds.length) {
				// For ids 95 and 1000 only, a slot with a positive model id and a default of 0
				// reports -2; id 95 with model 12 and default 0 gives -2. Every other case returns
				// the default.
				return id != 95 && id != 1000 || container.modelIds[index] <= 0
						|| container.defaultIds[index] != 0 ? container.defaultIds[index] : -2;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xc.f()");
		}
	}

	static int pendingSound;

}
