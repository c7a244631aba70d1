/*
 * Copies three counters from an ObjectLoader and, when the loader has a listener matrix, rotates
 * the camera direction by that matrix into a static scratch array; the X and Z results become the
 * offsets. The constructor sets source and camera and then calls updateTransform. dispatchStep is
 * a separate script step that pops an int onto an NpcType.
 */
package com.game;

import com.rs.NpcType;
public final class TransformState extends LinkedNode {

	LightDefinition camera;
	float offsetX;
	int frameA;
	int frameB;
	ObjectLoader source;
	int frameC;
	float offsetZ;
	/**
	 * The scratch array is shared by every instance and has length 3, so each updateTransform
	 * overwrites the result of the previous call.
	 */
	private static float[] scratch;
	public static MenuOption sharedState;

	final void updateTransform() {
		try {
			this.frameA = source.pendingCount * 2086576921;
			this.frameB = source.flags * 587912369;
			this.frameC = source.slot * -247287593;
			if (this.source.listener != null) {
				Matrix listener = this.source.listener;
				float px = camera.directionX * 1776313545;
				float py = camera.directionY * -739294135;
				float pz = camera.directionZ * -1849369705;
				float[] scratch = TransformState.scratch;
				float qz = pz;
				float qy = py;
				float qx = px;
				Matrix holder = listener;
				// rotate the camera position by the listener's matrix
				scratch[0] = holder.values[0] * qx + holder.values[4] * qy + holder.values[8] * qz;
				scratch[1] = holder.values[1] * qx + holder.values[5] * qy + holder.values[9] * qz;
				scratch[2] = holder.values[2] * qx + holder.values[6] * qy + holder.values[10] * qz;
				if (scratch.length > 3) {
					scratch[3] = holder.values[3] * qx + holder.values[7] * qy + holder.values[11] * qz;
				}
			}

			// With no listener, the offsets keep whatever the scratch array last held, which is
			// zero before any rotation has run.
			this.offsetX = TransformState.scratch[0];
			this.offsetZ = TransformState.scratch[2];

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acf.a()");
		}
	}


	TransformState(ObjectLoader loader) {
		// source must be set first, because findLoadedEntry and updateTransform both read it.
		this.source = loader;
		this.camera = this.source.findLoadedEntry();
		this.updateTransform();
	}

	/** Takes the state out of the shared node pool (ParticleRegistry.nodePool). */
	final void reset() {
		this.unlink();
	}

	/** Whether the state is still in the shared node pool. */
	final boolean isAttached() {
		return this.isLinked();
	}

	static final void dispatchStep(NpcType cameraState, ScriptState state) {
		try {
			// Pops one int from the script's int stack, since the pointer is moved down before
			// indexing, stores it as the rotation and then asks ObjectRemover to refresh the NPC.
			cameraState.rotation = state.intStack[(state.intStackPointer -= -391880689) * 681479919] * 728904583;
			ObjectRemover.refresh(cameraState);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acf.dx()");
		}
	}

	static {
		scratch = new float[3];

	}
}
