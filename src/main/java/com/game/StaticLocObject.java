/*
 * Places a static scene object that keeps a type and an orientation and builds its mesh once in
 * the constructor, much like LocObject, but takes the model type from its own type field and
 * applies its placement offsets when drawing for interaction. Meshes for picking and bounds come
 * from getRasterizer, which returns a freshly built, unstored mesh whenever the stored one lacks
 * requested flags. Both shadow methods take the stored shadow and null it before handing it to the
 * scene. Three static helpers sit alongside: one nulls shared static references, one fills a
 * 2048-entry int table from a configured ToneSynth, and one sets a command index and releases a
 * native pool under its lock.
 */
package com.game;

import com.rs.GameClient;

import com.lib.core.cache.CacheRegistry;
import com.lib.core.util.ArrayUtil;

public final class StaticLocObject extends BaseLocObject implements Phased {
	/**
	 * Object type byte passed to createModel and returned by getPhase.
	 */
	private byte type;
	private ObjectDefinitionLoader2 definitionLoader;
	private Shadow shadow;
	private boolean interactable;
	private MeshBuffer rasterizer;
	private int objectId;
	private byte orientation;
	private boolean mirrored;

	private CircleRegion cachedModel;
	static String statusText;
	static HeapHandle resourceHandle;
	/** The master index (255) that every archive Keyboard.loadSprite opens is listed in. */
	public static CacheIndex sceneCache;

	@Override
	final boolean isStatic() {
		try {
			// Counts as static with no mesh or with a mesh that is not busy.
			return null == this.rasterizer ? true : !this.rasterizer.isBusy() ? true : false;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.bf()");
		}
	}

	@Override
	final boolean isTranslucent() {
		try {
			return null == this.rasterizer ? false : this.rasterizer.isLoaded();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.be()");
		}
	}

	@Override
	public final int getHeight() {
		try {
			return null != this.rasterizer ? this.rasterizer.getSize() : 0;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.bm()");
		}
	}

	private MeshBuffer getRasterizer(AbstractRenderer renderer, int flags) {
		try {
			// Returns the stored mesh when no requested flags are missing; otherwise a freshly
			// built mesh that is not kept, or null if the build gives nothing.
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
			throw ByteStream.createAndAddException(ex, "wq.by()");
		}
	}

	@Override
	public final void reset() {
		try {
			Shadow oldShadow = this.shadow;
			this.shadow = null;
			Position position = this.getLocator().position;
			if (null != oldShadow) {
				// The shadow is cleared before the scene call, so after construction only the
				// first reset or clearShadow passes it on.
				this.scene.applyShadowGrounds(oldShadow, this.plane, (int) position.x, (int) position.z, null, 1462465403);
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.d()");
		}
	}

	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
		try {
			if (null == this.rasterizer) {
				return null;
			} else {
				Matrix44 matrix;
				(matrix = renderer.getScratchMatrix()).copy(this.getWorldMatrix());
				matrix.translate(this.offsetX, 0.0F, this.offsetZ);
				WidgetInputHandler entity = DataStore.obtainEntity(this.interactable);
				this.rasterizer.draw(matrix, this.hitRegions[0], 0);
				return entity;
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.bo()");
		}
	}

	@Override
	public final int getCount() {
		try {
			return this.orientation;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.b()");
		}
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
			throw ByteStream.createAndAddException(ex, "wq.bu()");
		}
	}

	@Override
	public final int getLimit() {
		try {
			return this.objectId * 2016845759;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.a()");
		}
	}

	@Override
	public final void advance() {
		try {
			if (null != this.rasterizer) {
				this.rasterizer.step();
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.p()");
		}
	}

	@Override
	public final boolean isDone() {
		return false;
	}

	public final void clearShadow() {
		try {
			Shadow oldShadow = this.shadow;
			this.shadow = null;
			Position position = this.getLocator().position;
			if (null != oldShadow) {
				// Same hand-off as reset but through castShadowGrounds; whichever runs first
				// leaves the other with nothing to pass.
				this.scene.castShadowGrounds(oldShadow, this.plane, (int) position.x, (int) position.z, null, -1121841328);
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.k()");
		}
	}

	@Override
	public final int getPhase() {
		try {
			return this.type;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.f()");
		}
	}

	public StaticLocObject(SceneRenderer2 sceneObjectsManager, AbstractRenderer renderer, ObjectDefinitionLoader2 objectDefinitionLoader, ObjectDefinition definition, int sizeType, int plane, int x, int y, int z, boolean mirror, int offsetX, int offsetZ, int type, int orientation) {
		// Unlike LocObject, the placement offsets go to BaseLocObject and there is no redraw
		// option, so flag 0x10000 is never requested here.
		super(sceneObjectsManager, x, y, z, sizeType, plane, offsetX, offsetZ);
		this.definitionLoader = objectDefinitionLoader;
		this.objectId = definition.id * 1469074669;
		this.mirrored = mirror;
		this.orientation = (byte) orientation;
		this.type = (byte) type;
		this.interactable = 0 != definition.animation * 1532834983 && !mirror;
		// Untinted objects build with 2048; tinted ones with 526336, which is 2048 | 524288, and
		// that same value is used for the mesh copy below.
		int flags = 2048;
		if (definition.hasTint) {
			flags = 526336;
		}

		ObjectPair pair;
		if ((pair = this.loadMesh(renderer, flags)) != null) {
			this.rasterizer = (MeshBuffer) pair.first;
			this.shadow = (Shadow) pair.second;
			if (definition.hasTint) {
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
	public final CircleRegion getBounds(AbstractRenderer renderer) {
		try {
			Position position = this.getLocator().position;
			// Built once from a flags-0 mesh and returned unchanged on later calls.
			if (this.cachedModel == null) {
				this.cachedModel = TileKey.createFromRasterizer((int) position.x, (int) position.y, (int) position.z, this.getRasterizer(renderer, 0));
			}
			return this.cachedModel;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.bc()");
		}
	}

	private ObjectPair loadMesh(AbstractRenderer renderer, int flags) {
		try {
			ObjectDefinition definition = this.definitionLoader.getObjectDefinition(2016845759 * this.objectId);
			Ground normal;
			Ground alt;
			if (this.mirrored) {
				normal = this.scene.altGrounds[this.plane];
				alt = this.scene.normalGrounds[0];
			} else {
				normal = this.scene.normalGrounds[this.plane];
				// Planes below 3 also pass the next plane's ground; plane 3 and higher get null.
				if (this.plane < 3) {
					alt = this.scene.normalGrounds[this.plane + 1];
				} else {
					alt = null;
				}
			}

			Position position = this.getLocator().position;
			// Unlike LocObject, the model type comes from this object's type field.
			return definition.createModel(renderer, flags, this.type, this.orientation, normal, alt, (int) position.x, (int) position.y, (int) position.z, false, null);
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.bl()");
		}
	}

	@Override
	final void prefetch(AbstractRenderer renderer) {
	}

	/**
	 * Nulls ten static references across the client; code reading them afterwards sees null until
	 * something sets them again.
	 */
	public static void resetStaticCaches() {
		try {
			ClientState.gameHandle = null;
			ArrayUtil.cachedHandle = null;
			CacheRegistry.activeCache = null;
			IdentityWeakMap.frameCounter = null;
			ClientStateUpdate.sharedCache = null;
			ScriptHandlers.cachedSprite = null;
			Orientation.defaultSprite = null;
			MemoryTools.sprite = null;
			BrowserLauncher.resourceLoader = null;
			SlotType.lookupTable = null;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.ak()");
		}
	}

	public static int[] buildIndexTable() {
		try {
			int[] table = new int[2048];
			ToneSynth synth;
			(synth = new ToneSynth()).waveIndex = 582714701;
			synth.ringMode = true;
			synth.pitch = 555463976;
			synth.frequency = -186756488;
			synth.harmonics = 1307885412;
			synth.ratio = 710364358;
			synth.reset();
			// Scale tables are initialised with 2048, the same length as the table that render
			// then fills.
			LookupTables.initScaleTables(2048, 1);
			synth.render(0, table);
			return table;
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.bf()");
		}
	}

	static void setFrameRate(int rate) {
		try {
			ClientCommands.commandIndex = rate * -249626013;
			// Releases the pool while holding its monitor, so other code synchronizing on the same
			// pool cannot run during the release.
			synchronized (NativeLibraries.pool) {
				NativeLibraries.pool.release();
			}
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "wq.f()");
		}
	}
}
