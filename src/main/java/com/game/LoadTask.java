/*
 * Runs a loading display loop on its own thread, and holds static helpers for meshes, rotated
 * coordinates and script stack fields. run repeats until stop() sets the volatile flag. Under the
 * object's lock, each pass renders the task, clears the dirty flag and may refresh the loading
 * screen, then waits out the rest of a 20 ms slot. setState and markDirty take the same lock, so
 * title, progress, stage and dirty change only between passes. getMeshRasterizer caches base
 * meshes by key and returns transformed results from copy.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.NpcType;

public final class LoadTask implements Runnable {

	private com.util.functional.Splitter.RenderListener task;
	/**
	 * Declared volatile so that a stop() from another thread is seen by the loop's unlocked check.
	 */
	private volatile boolean stopped;
	/**
	 * Set by markDirty and cleared after every pass. While it is set, the next pass resets
	 * DisplayState and clears the renderer's buffers before drawing.
	 */
	private boolean dirty;
	private int ticks;
	private String title;
	private int progress;
	private LoadingStep stage;

	public final int getTicks() {
		try {
			return -514341095 * ticks;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.a()");
		}
	}

	LoadTask() {
		task = new LoadingScreen();
		// The screen the load thread draws is the one released when loading finishes.
		ViewportState.state = task;
	}

	final synchronized void markDirty() {
		try {
			dirty = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.f()");
		}
	}

	public final int getPercent() {
		try {
			return -1457416349 * progress;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.d()");
		}
	}

	public final String getMessage() {
		try {
			return title;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.u()");
		}
	}

	final void stop() {
		try {
			stopped = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.s()");
		}
	}

	@Override
	public final void run() {
		try {
			while (!stopped) {
				long startMillis = NpcPatcher.nextMonotonicTime();
				synchronized (this) {
					try {
						// Changes once per pass; getTicks returns the stored value scaled by its
						// own factor.
						ticks -= 1941002967;
						if (task instanceof LoadingScreen) {
							task.render();
						} else {
							NpcPatcher.nextMonotonicTime();
							if (dirty) {
								DisplayState.reset();
								if (MemoryTools.renderer != null) {
									MemoryTools.renderer.clearBuffers(1, 0);
								}
							}
							task.render();

							try {
								if ((MemoryTools.renderer != null)
										&& (!(task instanceof LoadingScreen))) {
									MemoryTools.renderer.flip();
								}
							} catch (GameException exception) {
								new StringBuilder().append(exception.getMessage())
										.append(DriverInfo.instance.describe());
								exception.printStackTrace();
								LoadQueue.request(0, true);
							}
						}
						dirty = false;
						// Refresh runs only while the reported stage is earlier than
						// LoadingStep.lastStage. The stage must already be set through
						// setState(), or stage.order throws here.
						if ((MemoryTools.renderer != null)
								&& (!(task instanceof LoadingScreen) && (stage.order * -861845079 < -861845079
										* LoadingStep.lastStage.order))) {
							LoadingScreen.refresh();
						}
					} catch (Exception exception) {
						// An exception anywhere in the locked section skips the timing code below,
						// so the next pass starts without waiting.
						continue;
					}
				}
				long endMillis = NpcPatcher.nextMonotonicTime();
				// keep each loop iteration at roughly 20 ms
				int delay;
				// For example, a pass that took 7 ms gives a delay of 13, which is passed to
				// World.processTimeTicks. A pass of 20 ms or longer waits for nothing.
				if ((delay = (int) (20L - (endMillis - startMillis))) > 0) {
					World.processTimeTicks(delay);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.run()");
		}
	}

	/**
	 * This is synchronized with run, so a pass never sees a new title alongside an old progress or
	 * stage.
	 */
	public final synchronized void setState(String title, int progress,
			LoadingStep stage) {
		try {
			this.title = title;
			this.progress = progress * -1376476597;
			this.stage = stage;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.i()");
		}
	}

	public static MeshBuffer getMeshRasterizer(AbstractRenderer previousRasterizer,
			int xScale, int yScale, int zScale, int zSphereScale,
			int meshCacheKey) {
		try {
			long cacheKey = meshCacheKey;
			MeshBuffer meshRasterizer;
			// Base meshes are cached under meshCacheKey. On a miss, the model is loaded from
			// LocationInfo.archive, and null is returned if it is absent.
			if ((meshRasterizer = ((MeshBuffer) ModelCaches.meshCache.get(cacheKey))) == null) {
				com.rs.Model model;
				if ((model = com.rs.Model.loadModel(LocationInfo.archive, meshCacheKey)) == null) {
					return null;
				}
				// Models with formatVersion below 13 are upgraded before a mesh is built from
				// them.
				if (model.formatVersion < 13) {
					model.upgradeFormat();
				}
				meshRasterizer = previousRasterizer.createMesh(model, 2055,
						-203714349 * RenderConfig.lightingMode, 64, 768);
				ModelCaches.meshCache.put(meshRasterizer, cacheKey);
			}
			// The rotations and translation below apply to the object returned by copy, not to the
			// entry stored in ModelCaches.meshCache.
			meshRasterizer = meshRasterizer.copy((byte) 6, 2055, true);
			// xScale, yScale and zScale go to rotateX, rotateY and rotateZ, and zSphereScale
			// becomes the Y offset of translate. A zero value skips its step.
			if (xScale != 0) {
				meshRasterizer.rotateX(xScale);
			}
			if (yScale != 0)
				meshRasterizer.rotateY(yScale);

			if (zScale != 0)
				meshRasterizer.rotateZ(zScale);

			if (zSphereScale != 0) {
				meshRasterizer.translate(0, zSphereScale, 0);
			}
			return meshRasterizer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.a()");
		}
	}

	public static int rotateCoordinate(int leftTopX, int leftTopY, int angle) {
		// Masking keeps only the low two bits. For example, angle 6 becomes 2, so x = 100 returns
		// 3995, and angle -1 becomes 3, so it returns 4095 - leftTopY.
		angle &= 3;
		if (0 == angle) {
			return leftTopX;
		}
		if (1 == angle) {
			return leftTopY;
		}
		if (2 == angle) {
			return 4095 - leftTopX;
		}
		return 4095 - leftTopY;
	}

	static final void pushIntField(ScriptState scriptState) {
		try {
			// The field is read from the entry of the secondary interface when secondaryActive is
			// set, and from the primary interface otherwise.
			NpcType paramType = (scriptState.secondaryActive ? scriptState.secondaryInterface
					: scriptState.primaryInterface).entry;
			scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919
					- 1] = 1508815983 * paramType.fontId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.pe()");
		}
	}

	static final void pushTextField(ScriptState scriptState) {
		try {
			// The int operand is resolved with EntityLookup.lookup, not lookupByHash, and the
			// entity's text is written into the object stack.
			NpcType paramType = EntityLookup
					.lookup(scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919]);
			scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393
					- 1] = paramType.text;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jf.rk()");
		}
	}
}
