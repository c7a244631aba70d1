/*
 * Places an animated scene object whose mesh, size, effects and animation state all live in a
 * SceneObjectModel, so most of the BaseLocObject and Phased overrides here simply ask that model.
 * Drawing for interaction builds the mesh, applies the model's effects, draws into the first hit
 * region and then refreshes the visibility flag and the cached bounds that isTranslucent and
 * getBounds return. Picking and prefetching build their own meshes with different flags and keep
 * nothing. The class also carries three unrelated static helpers: a key sort, a string split and
 * an NPC cache flush. Most methods rethrow a RuntimeException through
 * ByteStream.createAndAddException with a short tag.
 */
package com.game;

import com.rs.NpcType;

import com.lib.core.util.ArrayUtil;

public final class AnimatedLocObject extends BaseLocObject implements Phased {
	public SceneObjectModel sceneModel;
	private boolean interactable;
	/**
	 * Bounds are created by the first getInteractable call that gets a mesh and are null until
	 * then, so getBounds can return null before any draw.
	 */
	private CircleRegion cachedModel;
	/**
	 * Starts true so the object counts as translucent before its first draw; each successful
	 * getInteractable call recomputes it.
	 */
	private boolean visible = true;

	@Override
	final boolean isTranslucent() {
		try {
			return this.visible;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.be()");
		}
	}

	@Override
	public final CircleRegion getBounds(AbstractRenderer renderer) {
		try {
			return this.cachedModel;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.bc()");
		}
	}

	@Override
	public final int getHeight() {
		try {
			// Height comes from the model's cached size and render priority from its negated size,
			// so both track the model.
			return this.sceneModel.getCachedSize();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.bm()");
		}
	}

	@Override
	public final int getRenderPriority() {
		try {
			return this.sceneModel.getNegatedSize();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.bx()");
		}
	}

	@Override
	final void prefetch(AbstractRenderer renderer) {
		try {
			MeshBuffer mesh;
			// Builds with flag 262144 and lets the model update its effects against the world
			// matrix; a null mesh skips the effect update.
			if ((mesh = this.sceneModel.buildModel(renderer, 262144, false, true)) != null) {
				Matrix44 matrix = this.getWorldMatrix();
				this.getLocator();
				this.sceneModel.updateEffects(renderer, mesh, matrix, false);
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.bb()");
		}
	}

	@Override
	final boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY) {
		try {
			MeshBuffer mesh;
			// Picking builds with flag 131072; without a mesh no point counts as a hit.
			if ((mesh = this.sceneModel.buildModel(renderer, 131072, false, false)) == null) {
				return false;
			} else {
				Matrix44 matrix = this.getWorldMatrix();
				return mesh.pick(mouseX, mouseY, matrix, false, 0);
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.bu()");
		}
	}

	@Override
	public final int getLimit() {
		try {
			return 1686561661 * this.sceneModel.definitionId;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.a()");
		}
	}

	@Override
	public final int getPhase() {
		try {
			return this.sceneModel.start * -1598457753;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.f()");
		}
	}

	@Override
	public final int getCount() {
		try {
			return 748228569 * this.sceneModel.end;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.b()");
		}
	}

	@Override
	public final void advance() {
	}

	@Override
	public final boolean isDone() {
		try {
			return this.sceneModel.isSpecialRender();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.i()");
		}
	}

	@Override
	public final void reset() {
		try {
			this.sceneModel.clearShadow();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.d()");
		}
	}

	@Override
	final boolean isStatic() {
		return false;
	}

	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
		try {
			MeshBuffer mesh;
			if ((mesh = this.sceneModel.buildModel(renderer, 2048, false, true)) == null) {
				return null;
			} else {
				Matrix44 matrix;
				(matrix = renderer.getScratchMatrix()).copy(this.getWorldMatrix());
				matrix.translate(this.offsetX, 0.0F, this.offsetZ);
				Transform locator = this.getLocator();
				// The handler is obtained before the draw, from the interactable flag fixed in the
				// constructor.
				WidgetInputHandler entity = DataStore.obtainEntity(this.interactable);
				this.sceneModel.updateEffects(renderer, mesh, matrix, true);
				mesh.draw(matrix, this.hitRegions[0], 0);
				if (null != this.sceneModel.effects) {
					// Effects, when present, are flushed to a window mode that is passed to the
					// renderer after the mesh draw.
					WindowMode mode = this.sceneModel.effects.flushToBuffer();
					renderer.setWindowMode(mode);
				}

				// Stays translucent while the mesh reports loaded or the model has effects.
				this.visible = mesh.isLoaded() || null != this.sceneModel.effects;
				// The first call allocates the bounds from the locator position and mesh; later
				// calls pass the existing object to GlyphBlitter.setBounds instead of creating a
				// new one.
				if (this.cachedModel == null) {
					this.cachedModel = TileKey.createFromRasterizer((int) locator.position.x, (int) locator.position.y, (int) locator.position.z, mesh);
				} else {
					GlyphBlitter.setBounds(this.cachedModel, (int) locator.position.x, (int) locator.position.y, (int) locator.position.z, mesh);
				}

				return entity;
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.bo()");
		}
	}

	public AnimatedLocObject(SceneRenderer2 sceneObjectsManager, AbstractRenderer renderer, ObjectDefinitionLoader2 objectDefinitionLoader, ObjectDefinition definition, int sizeType, int plane, int x, int y, int z, boolean mirror, int offsetX, int offsetZ, int variantA, int variantB, int flags) {
		super(sceneObjectsManager, x, y, z, sizeType, plane, offsetX, offsetZ);
		// The model gets this.sizeType after super has narrowed it to a byte, and a reference to
		// this object.
		this.sceneModel = new SceneObjectModel(renderer, objectDefinitionLoader, definition, variantA, variantB, this.sizeType, plane, this, mirror, flags);
		// Only a definition with a non-zero animation value that is not mirrored is interactable.
		this.interactable = 1532834983 * definition.animation != 0 && !mirror;
		this.setDrawPriority(1);
	}

	public static void sortByKeys(long[] keys, Object[] values) {
		try {
			// Passes the full range 0..keys.length-1; an empty array gives the range 0..-1.
			Sorter.sort(keys, values, 0, keys.length - 1);
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.r()");
		}
	}

	public static String[] splitString(String text, char separator) {
		try {
			int count;
			// The array has one slot more than the separator count, so when the count is 2 for
			// "a,,b" the pieces are "a", "" and "b".
			String[] parts = new String[(count = DefinitionLoader3.countChar(text, separator)) + 1];
			int partIndex = 0;
			int start = 0;
			int end;
			int remaining = count;

			// Cut the text at each separator; the remainder becomes the last piece
			while (remaining-- > 0) {
				// Scans to the next separator; if the text holds fewer separators than the count,
				// charAt runs past the end and throws StringIndexOutOfBoundsException, which gets
				// wrapped.
				for (end = start; text.charAt(end) != separator; ++end) {
				}

				parts[partIndex++] = text.substring(start, end);
				start = end + 1;
			}

			// Text after the last separator, which is the empty string when the text ends with
			// one.
			parts[count] = text.substring(start);
			return parts;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.h()");
		}
	}

	public static final void flushCache(NpcType npc) {
		try {
			npc.clearCaches();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wl.kx()");
		}
	}
}
