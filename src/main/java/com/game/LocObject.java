/*
 * Places a scene object whose mesh is built once in the constructor from its definition and kept
 * in rasterizer, with the shadow returned alongside it. Calls that need other capability flags,
 * such as picking and bounds, go through getRasterizer, which returns a freshly built mesh without
 * replacing the stored one. The stored mesh backs drawing for interaction, height, translucency,
 * blending with a neighbouring LocObject and per-frame stepping. Both shadow methods clear the
 * stored shadow before passing it to the scene, so only the first of them passes a shadow on.
 */
package com.game;

import com.rs.GameClient;

public final class LocObject extends TileLocation implements Phased {
	private ObjectDefinitionLoader2 definitionLoader;
	private Shadow shadow;
	/**
	 * Set from the constructor's redraw argument; isDirty reports it and onRemove clears it.
	 */
	private boolean forceRedraw;
	/**
	 * Mesh built in the constructor, null when the definition returned none; methods that use it
	 * check for null first.
	 */
	private MeshBuffer rasterizer;
	private int objectId;
	private byte orientation;
	private boolean mirrored;
	private boolean interactable;

	private CircleRegion cachedModel;

	@Override
	public final CircleRegion getBounds(AbstractRenderer renderer) {
		try {
			Position position = this.getLocator().position;
			// Built on the first call from a flags-0 mesh and never rebuilt afterwards.
			if (this.cachedModel == null) {
				this.cachedModel = TileKey.createFromRasterizer((int) position.x, (int) position.y, (int) position.z, this.getRasterizer(renderer, 0));
			}
			return this.cachedModel;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bc()");
		}
	}

	@Override
	public final int getHeight() {
		try {
			return null != this.rasterizer ? this.rasterizer.getSize() : 0;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bm()");
		}
	}

	private MeshBuffer getRasterizer(AbstractRenderer renderer, int flags) {
		try {
			// Reuses the stored mesh only when the renderer reports no requested flags missing
			// from it; otherwise builds a mesh that is returned but not stored, so each such call
			// builds again.
			if (null != this.rasterizer && 0 == renderer.getMissingFlags(this.rasterizer.getFlags(), flags)) {
				return this.rasterizer;
			} else {
				ObjectPair pair;
				if ((pair = this.loadMesh(renderer, flags)) == null) {
					return null;
				} else {
					return (MeshBuffer) pair.first;
				}
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.by()");
		}
	}

	private ObjectPair loadMesh(AbstractRenderer renderer, int flags) {
		try {
			// The definition is looked up by id again on every build.
			ObjectDefinition definition = this.definitionLoader.getObjectDefinition(objectId * 2049836463);
			Ground normal;
			Ground alt;
			// Mirrored objects use the alternate ground for their plane plus the normal ground of
			// plane 0; others use their plane's ground plus the one above, or null on plane 3 and
			// higher.
			if (this.mirrored) {
				normal = this.scene.altGrounds[this.plane];
				alt = this.scene.normalGrounds[0];
			} else {
				normal = this.scene.normalGrounds[this.plane];
				if (this.plane < 3) {
					alt = this.scene.normalGrounds[this.plane + 1];
				} else {
					alt = null;
				}
			}

			Position position = this.getLocator().position;
			// The model type comes from BufferKind.kindSlot22, the same value getPhase returns,
			// rather than from a stored field.
			return definition.createModel(renderer, flags, BufferKind.kindSlot22.type * -1976050083, this.orientation, normal, alt, (int) position.x, (int) position.y, (int) position.z, false, null);
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bl()");
		}
	}

	@Override
	final void prefetch(AbstractRenderer renderer) {
	}

	@Override
	final boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY) {
		try {
			MeshBuffer mesh;
			if ((mesh = this.getRasterizer(renderer, 131072)) == null) {
				return false;
			} else {
				Matrix44 matrix = this.getWorldMatrix();
				return mesh.pick(mouseX, mouseY, matrix, false, 0);
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bu()");
		}
	}

	@Override
	final boolean isDirty() {
		try {
			return this.forceRedraw;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bw()");
		}
	}

	@Override
	final void mergeWith(RenderRefresher source, int flags, int offsetX, int offsetZ, boolean forced) {
		try {
			// Blending happens only between two LocObjects that both have a mesh; any other source
			// is ignored.
			if (source instanceof LocObject) {
				LocObject other = (LocObject) source;
				if (null != this.rasterizer && null != other.rasterizer) {
					this.rasterizer.blendWith(other.rasterizer, flags, offsetX, offsetZ, forced);
				}
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bk()");
		}
	}

	@Override
	final void onRemove() {
		try {
			this.forceRedraw = false;
			// Clears bit 0x10000 from the mesh flags and leaves the others as they were.
			if (null != this.rasterizer) {
				this.rasterizer.setFlags(this.rasterizer.getFlags() & ~0x10000);
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bq()");
		}
	}

	@Override
	public final int getPhase() {
		try {
			return BufferKind.kindSlot22.type * -1976050083;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.f()");
		}
	}

	@Override
	public final int getCount() {
		try {
			return this.orientation;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.b()");
		}
	}

	@Override
	public final void advance() {
		try {
			if (null != this.rasterizer) {
				this.rasterizer.step();
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.p()");
		}
	}

	@Override
	public final boolean isDone() {
		return false;
	}

	@Override
	public final void reset() {
		try {
			Shadow oldShadow = this.shadow;
			this.shadow = null;
			Position position = this.getLocator().position;
			if (null != oldShadow) {
				// The shadow is taken out first, so a repeated reset finds null and skips the
				// scene call.
				this.scene.applyShadowGrounds(oldShadow, this.plane, (int) position.x, (int) position.z, null, 174451452);
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.d()");
		}
	}

	public LocObject(SceneRenderer2 sceneObjectsManager, AbstractRenderer renderer, ObjectDefinitionLoader2 objectDefinitionLoader, ObjectDefinition definition, int sizeType, int plane, int x, int y, int z, boolean mirror, int orientation, boolean redraw) {
		super(sceneObjectsManager, x, y, z, sizeType, plane, definition.sizeBase * -228547261);
		this.definitionLoader = objectDefinitionLoader;
		this.objectId = 646380829 * definition.id;
		this.mirrored = mirror;
		this.orientation = (byte) orientation;
		this.interactable = 0 != definition.animation * 1532834983 && !mirror;
		this.forceRedraw = redraw;
		// Worked flags: redraw gives 67584, which is 2048 | 0x10000, the bit onRemove later
		// clears; redraw plus tint gives 67584 | 524288 = 591872; neither gives 2048.
		int flags = 2048;
		if (this.forceRedraw) {
			flags = 67584;
		}

		if (definition.hasTint) {
			flags |= 524288;
		}

		ObjectPair pair;
		if ((pair = this.loadMesh(renderer, flags)) != null) {
			this.rasterizer = (MeshBuffer) pair.first;
			this.shadow = (Shadow) pair.second;
			// Redraw or tinted meshes are replaced by a copy made with the chosen flags, and
			// tinted ones then get offsets from the world scene's constants; the shadow still
			// comes from the original pair.
			if (this.forceRedraw || definition.hasTint) {
				this.rasterizer = this.rasterizer.copy((byte) 0, flags, false);
				if (definition.hasTint) {
					SceneConstants constants = GameClient.worldScene.getSceneConstants();
					this.rasterizer.setOffsets(constants.randomX * 1599271859, constants.randomY * 1630923113, constants.randomWidth * -1560648831, constants.randomDelay * -57569897);
				}
			}
		}

		this.setDrawPriority(1);
	}

	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
		try {
			if (null == this.rasterizer) {
				return null;
			} else {
				Matrix44 matrix = this.getWorldMatrix();
				WidgetInputHandler entity = DataStore.obtainEntity(this.interactable);
				// Draws with the world matrix as it is, while StaticLocObject applies its offsets
				// to a scratch matrix first.
				this.rasterizer.draw(matrix, this.hitRegions[0], 0);
				return entity;
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bo()");
		}
	}

	public final void clearShadow() {
		try {
			// Same take-then-null order as reset, so whichever runs first passes the shadow and
			// the other does nothing.
			Shadow oldShadow = this.shadow;
			this.shadow = null;
			Position position = this.getLocator().position;
			if (null != oldShadow) {
				this.scene.castShadowGrounds(oldShadow, this.plane, (int) position.x, (int) position.z, null, -412237236);
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.k()");
		}
	}

	@Override
	public final int getLimit() {
		try {
			return this.objectId * 2049836463;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.a()");
		}
	}

	@Override
	final boolean isTranslucent() {
		try {
			return null == this.rasterizer ? false : this.rasterizer.isLoaded();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.be()");
		}
	}

	@Override
	final boolean isStatic() {
		try {
			if (null == this.rasterizer) {
				return true;
			} else {
				// Counts as static when there is no mesh or the mesh is not busy.
				return !this.rasterizer.isBusy() ? true : false;
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.bf()");
		}
	}

	/**
	 * Reads the local array id from the current operand, takes an index from the int stack and,
	 * when 0 <= index < frameIntLocals[arrayId], writes localIntArrays[arrayId][index] back onto
	 * the stack; any other index throws a RuntimeException, which is wrapped with this method's
	 * tag.
	 */
	static final void popIntOperand(ScriptState frame) {
		try {
			int arrayId = frame.currentIntOperands[frame.currentIndex * 1883543357];
			int index;
			if ((index = frame.intStack[((frame.intStackPointer -= -391880689) * 681479919)]) >= 0 && index < frame.frameIntLocals[arrayId]) {
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = frame.localIntArrays[arrayId][index];
			} else {
				throw new RuntimeException();
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wo.au()");
		}
	}
}
