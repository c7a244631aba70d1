/*
 * Draws a scene object built from up to three models: base, secondary and primary. They sway using
 * random parameters that each instance draws at construction. getInteractable first matches the
 * object's height to any stacked object or ground item on its tile; when nothing lifts it, the
 * object is tilted and moved to follow the terrain under its footprint. Each present model is then
 * drawn into its own hit region. That draw records whether any model reported loaded, which
 * isDirty returns, and stores the tallest mesh height as extent, which the next draw uses as its
 * footprint size.
 */
package com.game;


public final class SwayingEntity extends TileEntity {
	public int baseModelId;
	public int modelSize;
	/**
	 * The secondary model is skipped by drawing, picking and height whenever this id reads as -1.
	 */
	public int secondaryModelId = -474510257;
	public int leftModelSize;
	public int heightOffset;
	public int primaryModelSize;
	/**
	 * The primary model is skipped in the same way whenever this id reads as -1; the base model
	 * has no such check.
	 */
	public int primaryModelId = 2004197937;
	private int bobRange;
	private int swayRange;
	private int depthRange;
	private int randomOffset;
	/**
	 * Tallest mesh height from the last draw, which the next draw also uses as the half-width of
	 * the sampled terrain footprint, so the first draw samples a zero-width footprint and applies
	 * no tilt.
	 */
	private int extent;
	/**
	 * True when any mesh drawn in the last getInteractable call reported isLoaded.
	 */
	private boolean animated;

	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
		try {
			Position position = Position.copyOf(this.getLocator().position);
			PooledObject prev = this.scene.getEntityNodes(this.plane, (int) position.x >> 9, (int) position.z >> 9);
			TileLocation meta = this.scene.getGroundItem(this.plane, (int) position.x >> 9, (int) position.z >> 9);
			// The target is the lower of the stacked object's default offset and the negated
			// ground-item height; for example, an offset of 0 and a ground item height of 30 give
			// -30.
			int targetHeight = 0;
			if (prev != null && prev.payload.hasOffset) {
				targetHeight = prev.payload.getDefaultOffset();
			}
			if (meta != null && meta.height > -targetHeight) {
				targetHeight = -meta.height;
			}
			// y moves by the difference only when the target changes, and the new target is stored
			// so the next draw does not shift again.
			if (this.heightOffset * -1184748693 != targetHeight) {
				position.y += (float) (targetHeight - this.heightOffset * -1184748693);
				this.setPosition(position);
				this.heightOffset = targetHeight * 472885571;
			}
			Matrix44 matrix;
			(matrix = renderer.getScratchMatrix()).identity();
			// Terrain tilt is applied only when nothing below lifts the object.
			if (this.heightOffset * -1184748693 == 0) {
				// Tilt the model to follow the terrain under its footprint
				Ground ground = this.scene.grounds[this.level];
				int width = this.extent * 455610861 << 1;
				int halfDepth = width >> 1;
				int hA = ground.sampleHeight((int) position.x - halfDepth, (int) position.z - halfDepth);
				int hB = ground.sampleHeight((int) position.x + halfDepth, (int) position.z - halfDepth);
				int hC = ground.sampleHeight((int) position.x - halfDepth, (int) position.z + halfDepth);
				int hD = ground.sampleHeight((int) position.x + halfDepth, (int) position.z + halfDepth);
				// rows and cols take the lower corner of the -z and +z edges, and diagAB and
				// diagCD the lower corner of the -x and +x edges. Their differences over the
				// footprint width give two tilt angles, masked into 0..16383 and skipped when
				// zero.
				int rows = hA < hB ? hA : hB;
				int cols = hC < hD ? hC : hD;
				int diagCD = hB < hD ? hB : hD;
				int diagAB = hA < hC ? hA : hC;
				int angle;
				if (width != 0 && (angle = (int) (Math.atan2(rows - cols, width) * 2607.5945876176133) & 16383) != 0) {
					matrix.rotate(1.0F, 0.0F, 0.0F, TrigConstants.toRadians(angle));
				}
				if (width != 0 && (angle = (int) (Math.atan2(diagAB - diagCD, width) * 2607.5945876176133) & 16383) != 0) {
					matrix.rotate(0.0F, 0.0F, 1.0F, TrigConstants.toRadians(-angle));
				}
				// Uses the smaller diagonal sum. For example, hA=100, hD=120, hB=90 and hC=110
				// give 200, halved to 100; with y at 96 the matrix is translated by 4 on y.
				int avgHeight = hA + hD;
				if (hB + hC < avgHeight) {
					avgHeight = hC + hB;
				}
				if ((avgHeight = (avgHeight >> 1) - (int) position.y) != 0) {
					matrix.translate(0.0F, (float) avgHeight, 0.0F);
				}
			}
			// The scratch copy is released here, and the mesh position is read again from the
			// locator because setPosition may have changed it.
			position.release();
			Position meshPos = this.getLocator().position;
			matrix.translate(meshPos.x, meshPos.y - 10.0F, meshPos.z);
			WidgetInputHandler entity = DataStore.obtainEntity(true);
			// Both are reset before drawing so they reflect only this frame's meshes.
			this.animated = false;
			this.extent = 0;
			MeshBuffer mesh;
			// The primary model draws into hit region 2, the secondary into 1 and the base into 0;
			// the base model is drawn without any id check.
			if (this.primaryModelId * -1651799761 != -1 && (mesh = GameState.sharedCache.getDefinition(this.primaryModelId * -1651799761, false).getModel(renderer, 526336, this.primaryModelSize * 1271433065, null, null, this.bobRange * 1191848641, this.swayRange * 943545391, this.depthRange * -1436336999, this.randomOffset * -1595812509, 1919430109)) != null) {
				mesh.draw(matrix, this.hitRegions[2], 0);
				this.animated |= mesh.isLoaded();
				this.extent = mesh.getHeight() * 674558949;
			}
			if (-1 != -909380271 * this.secondaryModelId && (mesh = GameState.sharedCache.getDefinition(this.secondaryModelId * -909380271, false).getModel(renderer, 526336, this.leftModelSize * 442323255, null, null, this.bobRange * 1191848641, this.swayRange * 943545391, this.depthRange * -1436336999, this.randomOffset * -1595812509, 1944203535)) != null) {
				mesh.draw(matrix, this.hitRegions[1], 0);
				this.animated |= mesh.isLoaded();
				// extent ends up as the tallest of the meshes that were drawn.
				if (mesh.getHeight() > 455610861 * this.extent) {
					this.extent = mesh.getHeight() * 674558949;
				}
			}
			if ((mesh = GameState.sharedCache.getDefinition(this.baseModelId * -441234013, false).getModel(renderer, 526336, this.modelSize * 825822935, null, null, this.bobRange * 1191848641, this.swayRange * 943545391, this.depthRange * -1436336999, this.randomOffset * -1595812509, 1623001467)) != null) {
				mesh.draw(matrix, this.hitRegions[0], 0);
				this.animated |= mesh.isLoaded();
				if (mesh.getHeight() > 455610861 * this.extent) {
					this.extent = mesh.getHeight() * 674558949;
				}
			}
			return entity;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akc.bo(" + ')');
		}
	}

	@Override
	final boolean isDirty() {
		try {
			return this.animated;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akc.be(" + ')');
		}
	}

	@Override
	public final CircleRegion getBounds(AbstractRenderer renderer) {
		return null;
	}

	@Override
	final void prefetch(AbstractRenderer renderer) {
	}

	@Override
	final boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY) {
		try {
			Matrix44 matrix;
			(matrix = renderer.getScratchMatrix()).setFromLocator(this.getLocator());
			matrix.translate(0.0F, -10.0F, 0.0F);
			MeshBuffer mesh;
			// Picking uses the same -10 lift as drawing but zero sway parameters and no terrain
			// tilt. It tests base, then secondary, then primary, and returns on the first hit.
			if ((mesh = GameState.sharedCache.getDefinition(this.baseModelId * -441234013, false).getModel(renderer, 131072, this.modelSize * 825822935, null, null, 0, 0, 0, 0, 1524116625)) != null && mesh.pick(mouseX, mouseY, matrix, true, 0)) {
				return true;
			}
			if (-1 != -909380271 * this.secondaryModelId && (mesh = GameState.sharedCache.getDefinition(this.secondaryModelId * -909380271, false).getModel(renderer, 131072, this.leftModelSize * 442323255, null, null, 0, 0, 0, 0, 1865340976)) != null && mesh.pick(mouseX, mouseY, matrix, true, 0)) {
				return true;
			}
			if (-1651799761 * this.primaryModelId == -1) {
				return false;
			}
			if ((mesh = GameState.sharedCache.getDefinition(this.primaryModelId * -1651799761, false).getModel(renderer, 131072, this.primaryModelSize * 1271433065, null, null, 0, 0, 0, 0, 1786172187)) != null && mesh.pick(mouseX, mouseY, matrix, true, 0)) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akc.bu(" + ')');
		}
	}

	@Override
	public final int getRelativeHeight() {
		try {
			// With getDefaultOffset fixed at -10, a height offset of -30 gives -20.
			return this.heightOffset * -1184748693 - this.getDefaultOffset();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akc.bx(" + ')');
		}
	}

	@Override
	public final int getDefaultOffset() {
		return -10;
	}

	@Override
	final boolean isTranslucent() {
		return false;
	}

	@Override
	public final int getHeight() {
		try {
			// Returns the largest modelHeight among the base model and whichever of the secondary
			// and primary models are set.
			int maxHeight = GameState.sharedCache.getDefinition(this.baseModelId * -441234013, false).modelHeight * -427528997;
			ItemDefinition definition;
			if (this.secondaryModelId * -909380271 != -1 && (definition = GameState.sharedCache.getDefinition(this.secondaryModelId * -909380271, false)).modelHeight * -427528997 > maxHeight) {
				maxHeight = definition.modelHeight * -427528997;
			}
			if (-1 != -1651799761 * this.primaryModelId && (definition = GameState.sharedCache.getDefinition(this.primaryModelId * -1651799761, false)).modelHeight * -427528997 > maxHeight) {
				maxHeight = definition.modelHeight * -427528997;
			}
			return maxHeight;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akc.dh(" + ')');
		}
	}

	public SwayingEntity(SceneRenderer2 sceneObjectsManager, int x, int y, int z, int plane, int level) {
		super(sceneObjectsManager, x, y, z, plane, level);
		this.heightOffset = 0;
		this.extent = 0;
		this.animated = false;
		this.setDrawPriority(3);
		try {
			// Each instance draws its own values: bob range 32 to 35, sway range 3 to 4, and depth
			// range 16 to 18. The random offset is 0 to 9 at detail level 1, or 0 to 19 otherwise.
			this.bobRange = 2009949505 * (32 + (int) (Math.random() * 4.0));
			this.swayRange = 880372431 * (3 + (int) (Math.random() * 2.0));
			this.depthRange = -1003661399 * (16 + (int) (Math.random() * 3.0));
			if (Client.localPlayerState.settings.getDetailLevel() == 1) {
				this.randomOffset = 1183208523 * (int) (Math.random() * 10.0);
			} else {
				this.randomOffset = 1183208523 * (int) (Math.random() * 20.0);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akc.a(" + ')');
		}
	}

}
