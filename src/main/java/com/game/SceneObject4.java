/*
 * Wraps a scene object whose mesh, picking, effects and animation phase all come from one
 * SceneObjectModel built in the constructor, and adds static helpers that other code calls. On the
 * instance side, getInteractable builds and draws the mesh, then records two results: the dirty
 * flag that isDirty reports and the bounds region that getBounds returns. The static side swaps
 * the global renderer while showing a message, writes to script int stacks, adds or unlinks keyed
 * nodes in Scene.widgetQueue1, and decodes bit-packed player movement. The movement decoder makes
 * two bit-access passes over the slot lists in Network and then rebuilds both lists from
 * GameClient.players.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.GameClient;

import com.game.Triggers;

import java.awt.datatransfer.Clipboard;

/**
 * Each Phased query is forwarded to renderer, so the phase and completion reported here change
 * only when renderer's own state changes.
 */
public final class SceneObject4 extends SceneEntity implements Phased{
	@Override
	public final int getPhase() {
		try {
			// Any RuntimeException here, as in the other wrapped methods, is rethrown through
			// ErrorWrapper.wrapException with a short tag naming the method.
			return -1598457753 * this.renderer.start;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.f()");
		}
	}

	@Override
	public final int getCount() {
		try {
			return 748228569 * renderer.end;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.b()");
		}
	}

	@Override
	public final void advance() {
	}

	@Override
	public final boolean isDone() {
		try {
			return this.renderer.isFinished();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.i()");
		}
	}

	@Override
	public final void reset() {
		try {
			renderer.restart();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.d()");
		}
	}

	@Override
	final boolean isTranslucent() {
		return false;
	}

	/**
	 * Always false, and separate from the private isStatic field, which is computed in the
	 * constructor and passed to DataStore.obtainEntity.
	 */
	@Override
	final boolean isStatic() {
		return false;
	}

	static PcmSink sharedBuffer;
	public SceneObjectModel renderer;
	/**
	 * Starts true and is recomputed by each getInteractable call that gets a mesh; isDirty returns
	 * it.
	 */
	private boolean needsUpdate;
	/**
	 * Null until the first getInteractable call that gets a mesh, then updated in place on later
	 * calls; getBounds returns it as is.
	 */
	private CircleRegion model;
	/**
	 * True only when the definition's scaled clipType is nonzero and the constructor flag is
	 * false.
	 */
	private boolean isStatic;

	public SceneObject4(SceneRenderer2 sceneObjectsManager, AbstractRenderer drawTarget, ObjectDefinitionLoader2 objectDefinitionLoader, ObjectDefinition definition, int type, int rotation, int x, int y, int level, boolean flag, int sizeX, int sizeY, int extra) {
		// The direction handed to the superclass is chosen from the footprint by
		// RequirementMatcher.selectDirection(sizeX, sizeY).
		super(sceneObjectsManager, x, y, level, type, rotation, RequirementMatcher.selectDirection(sizeX, sizeY));
		this.needsUpdate = true;
		// Must run after super, because it reads this.plane, which the superclass constructor
		// sets; this object is passed in as the model's owner.
		this.renderer = new SceneObjectModel(drawTarget, objectDefinitionLoader, definition, sizeX, sizeY, this.plane, rotation, this, flag, extra);
		this.isStatic = 0 != 1532834983 * definition.clipType && !flag;
		this.setDrawPriority(1);
	}

	@Override
	public final int getLimit() {
		try {
			return this.renderer.definitionId * 1686561661;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.a()");
		}
	}

	@Override
	final boolean containsPoint(AbstractRenderer drawTarget, int mouseX, int mouseY) {
		try {
			MeshBuffer meshRasterizer;
			// When the renderer cannot yet build a mesh, the point counts as a miss rather than an
			// error.
			if ((meshRasterizer = this.renderer.buildModel(drawTarget, 131072, false, false)) == null) {
				return false;
			} else {
				// Picking tests the mouse position against the mesh placed by this entity's world
				// matrix.
				return meshRasterizer.pick(mouseX, mouseY, this.getWorldMatrix(), false, 0);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.bu()");
		}
	}

	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer drawTarget) {
		try {
			MeshBuffer meshRasterizer;
			// With no mesh, the method returns null and leaves needsUpdate and model untouched, so
			// isDirty and getBounds keep the previous call's results.
			if ((meshRasterizer = this.renderer.buildModel(drawTarget, 2048, false, true)) == null) {
				return null;
			} else {
				Matrix44 matrix = this.getWorldMatrix();
				Transform locator = this.getLocator();
				WidgetInputHandler interactableEntity = DataStore.obtainEntity(this.isStatic);
				// Effects are updated against the same matrix before the mesh is drawn, and then
				// into the first hit region of the superclass array.
				this.renderer.updateEffects(drawTarget, meshRasterizer, matrix, true);
				meshRasterizer.draw(matrix, this.hitRegions[0], 0);
				if (null != this.renderer.effects) {
					// When effects exist, they are flushed, and the window mode they return is
					// applied to the draw target.
					WindowMode mode = this.renderer.effects.flushToBuffer();
					drawTarget.setWindowMode(mode);
				}

				// The entity stays dirty while the mesh reports loaded or effects exist; otherwise
				// isDirty reports false until the next call.
				this.needsUpdate = meshRasterizer.isLoaded() || null != this.renderer.effects;
				if (this.model == null) {
					// The first call creates the bounds region at the locator's integer position;
					// later calls reuse the object through GlyphBlitter.setBounds.
					this.model = TileKey.createFromRasterizer((int) locator.position.x, (int) locator.position.y, (int) locator.position.z, meshRasterizer);
				} else {
					GlyphBlitter.setBounds(this.model, (int) locator.position.x, (int) locator.position.y, (int) locator.position.z, meshRasterizer);
				}

				return interactableEntity;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.bo()");
		}
	}

	@Override
	final void prefetch(AbstractRenderer drawTarget) {
		try {
			MeshBuffer meshRasterizer;
			// Builds the mesh with both flags true and updates effects with false. Unlike
			// getInteractable, it draws nothing and changes no state held here.
			if ((meshRasterizer = this.renderer.buildModel(drawTarget, 262144, true, true)) != null) {
				Matrix44 matrix = this.getWorldMatrix();
				this.getLocator();
				this.renderer.updateEffects(drawTarget, meshRasterizer, matrix, false);
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.bb()");
		}
	}

	@Override
	final void mergeWith(RenderRefresher entity, int x, int y, int level, boolean flag) {
		try {
			// Always fails, so this entity kind cannot be merged, and callers receive the wrapped
			// IllegalStateException.
			throw new IllegalStateException();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.bk()");
		}
	}

	@Override
	final boolean isDirty() {
		try {
			return this.needsUpdate;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.be()");
		}
	}

	@Override
	final void onRemove() {
		try {
			// Always fails, like mergeWith, so removal of this entity kind must not go through
			// this hook.
			throw new IllegalStateException();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.bq()");
		}
	}

	@Override
	public final CircleRegion getBounds(AbstractRenderer drawTarget) {
		try {
			// Ignores drawTarget and returns null before any successful getInteractable call.
			return this.model;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.bc()");
		}
	}

	@Override
	public final int getHeight() {
		try {
			return this.renderer.currentLevel();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.bm()");
		}
	}

	@Override
	public final int getRenderPriority() {
		try {
			return this.renderer.levelCount();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.bx()");
		}
	}

	/**
	 * Switches the global renderer to the given toolkit and shows message, if it is not null, while
	 * doing so. Toolkit 0 builds the renderer directly with no fallback. Any other toolkit first
	 * draws the message through a temporary toolkit-0 renderer, which is destroyed on every exit
	 * path.
	 */
	public static void showLoadingScreen(int toolkit, String message, boolean flag) {
	    try {
	    	AbstractRenderer temporaryRenderer = null;
	        if (toolkit != 0) {
	            if (message != null) {
	                // The temporary toolkit-0 renderer is created only when there is a message to
	                // show, so with a null message there is nothing to destroy later.
	                temporaryRenderer = GameUtil.createRenderer(0, ClientCanvas.sharedCanvas, LruCache.sharedHandler, ObjectTypeTable.sharedQueue, 0);
	                temporaryRenderer.clearBuffers(1, 0);
	                Font font = PooledObject.loadFromArchive(WorldHelper.secondaryQueue, GraphicsGlobals.secondaryFontId * 1178461027);
	                TextPainter textPainter = temporaryRenderer.createTextPainter(font, Sprite.loadSpriteGroup(com.util.functional.StringUtil.Internals.renderQueue, GraphicsGlobals.secondaryFontId * 1178461027), true);
	                ConfigVarStore.drawLetterbox();
	                Helper.drawTooltip(message, true, temporaryRenderer, textPainter, font);
	            }
	            try {
	                try {
	                    if (MemoryTools.renderer != null) {
	                        MemoryTools.renderer.destroy();
	                    }
	                    // The sample count passed on is the anti-aliasing setting shifted left by
	                    // one, that is, doubled: a setting of 2 gives 4.
	                    MemoryTools.renderer = GameUtil.createRenderer(toolkit, ClientCanvas.sharedCanvas, LruCache.sharedHandler, ObjectTypeTable.sharedQueue, Client.localPlayerState.antiAliasing.getSamples() << 1);
	                    if (message != null) {
	                        MemoryTools.renderer.clearBuffers(1, 0);
	                        Font font = PooledObject.loadFromArchive(WorldHelper.secondaryQueue, GraphicsGlobals.secondaryFontId * 1178461027);
	                        TextPainter textPainter = MemoryTools.renderer.createTextPainter(font, Sprite.loadSpriteGroup(com.util.functional.StringUtil.Internals.renderQueue, GraphicsGlobals.secondaryFontId * 1178461027), true);
	                        ConfigVarStore.drawLetterbox();
	                        Helper.drawTooltip(message, true, MemoryTools.renderer, textPainter, font);
	                    }
	                    if (MemoryTools.renderer.supportsHeap()) {
	                        boolean useLarge = true;
	                        try {
	                            // Any Throwable while reading the CPU profile leaves useLarge
	                            // true, so the larger heap is the default.
	                            useLarge = SystemInfo.profile.cpuCache * 399637415 > 256;
	                        } catch (Throwable ignored) {
	                        }
	                        HeapHandle heap;
	                        if(useLarge) {
	                            // The two sizes equal 140 × 1024 × 1024 and 100 × 1024 × 1024.
	                            heap = MemoryTools.renderer.createHeap(146800640);
	                        } else {
	                            heap = MemoryTools.renderer.createHeap(104857600);
	                        }
	                        MemoryTools.renderer.setHeap(heap);
	                    }
	                } catch (Throwable failure) {
	                    // fall back to the stored mode and retry with it
	                    int fallbackToolkit;
	                    // The fallback mode is read before the stored toolkit is zeroed; when that
	                    // mode is 2, GameClient.rendererFailed is set.
	                    if ((fallbackToolkit = Client.localPlayerState.toolkit.getMode()) == 2) {
	                        GameClient.rendererFailed = true;
	                    }
	                    Interface settings = Client.localPlayerState;
	                    settings.setValue(settings.toolkit, 0);
	                    // The recursive call stores its own toolkit and runs the full reattach
	                    // tail, so this call returns at once and skips its own tail.
	                    showLoadingScreen(fallbackToolkit, message, flag);
	                    if (temporaryRenderer != null) {
	                        try {
	                            temporaryRenderer.destroy();
	                        } catch (Throwable ignored) {
	                        }
	                    }
	                    return;
	                }
	                if (temporaryRenderer != null) {
	                    try {
	                        temporaryRenderer.destroy();
	                    } catch (Throwable ignored) {
	                    }
	                }
	            } catch (RuntimeException ex) {
	                // Reached when the recursive fallback call throws, because that call sits
	                // inside the catch block and skips the destroy just after it. The temporary
	                // renderer is therefore destroyed here before the exception is rethrown.
	                if (temporaryRenderer != null) {
	                    try {
	                        temporaryRenderer.destroy();
	                    } catch (Throwable ignored) {
	                    }
	                }
	                throw ex;
	            }
	        } else {
	            // The toolkit-0 path has no fallback: a failure here propagates, wrapped by the
	            // outer catch.
	            if (MemoryTools.renderer != null) {
	                MemoryTools.renderer.destroy();
	            }
	            MemoryTools.renderer = GameUtil.createRenderer(0, ClientCanvas.sharedCanvas, LruCache.sharedHandler, ObjectTypeTable.sharedQueue, Client.localPlayerState.antiAliasing.getSamples() << 1);
	            if (message != null) {
	                MemoryTools.renderer.clearBuffers(1, 0);
	                Font font = PooledObject.loadFromArchive(WorldHelper.secondaryQueue, GraphicsGlobals.secondaryFontId * 1178461027);
	                TextPainter textPainter = MemoryTools.renderer.createTextPainter(font, Sprite.loadSpriteGroup(com.util.functional.StringUtil.Internals.renderQueue, GraphicsGlobals.secondaryFontId * 1178461027), true);
	                ConfigVarStore.drawLetterbox();
	                Helper.drawTooltip(message, true, MemoryTools.renderer, textPainter, font);
	            }
	        }
	        // When flag is true the toolkit flag is cleared before the toolkit is stored. When flag
	        // is false it is set after.
	        if (flag) {
	            Interface before = Client.localPlayerState;
	            before.setFlag(before.toolkit, !flag);
	        }

	        Interface settings = Client.localPlayerState;
	        // Stores the toolkit that actually succeeded in this call.
	        settings.setValue(settings.toolkit, toolkit);

	        if (!flag) {
	            Interface after = Client.localPlayerState;
	            after.setFlag(after.toolkit, !flag);
	        }

	        // From here on, every step works on the renderer now held in MemoryTools.renderer.
	        MessageMode.releaseCanvas();

	        MemoryTools.renderer.resetState();
	        MemoryTools.renderer.setRenderFlags(32);
	        // The world scene is detached before the caches are cleared and reattached only after
	        // audio is set, so refresh runs with the new renderer in place.
	        GameClient.worldScene.detachRenderer();
	        MemoryTools.renderer.clearCaches();
	        if (MemoryTools.renderer.hasAudio()) {
	            // Audio is switched only when the new renderer supports it, and is enabled only
	            // when the audio setting's state is 1.
	            SceneObject3.setAudioEnabled(Client.localPlayerState.audio.getState() == 1);
	        }

	        GameClient.worldScene.attachRenderer();
	        GameClient.worldScene.refresh();

	        GameClient.redrawPending = false;
	        GameClient.rendererChanged = true;
	        // Clearing the cached image means nothing from the previous renderer stays cached
	        // here.
	        Opcode.cachedImage = null;
	        MemoryTools.renderer.setDepthRange(0.0F, 1.0F);
	    } catch (RuntimeException ex) {
	        throw ErrorWrapper.wrapException(ex, "wr.fe()");
	    }
	}
	
	public static DataNode popCachedEntry() {
		try {
			// When the scaled counter has reached scripts.length, the method returns null and
			// leaves the counter unchanged. Otherwise it subtracts a constant from the counter and
			// returns the entry at the new scaled value minus one.
			return 1056867697 * NetworkManager.scale >= NetworkManager.scripts.length ? null : NetworkManager.scripts[(NetworkManager.scale -= 700736623) * 1056867697 - 1];
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.k()");
		}
	}
	
	static final void pushTrue(ScriptState state) {
		try {
			// Adjusts the stack pointer first and then writes 1 into the slot just below the new
			// scaled pointer.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.any()");
		}
	}
	
	
	/**
	 * Each entry is a distinct single bit (bits 0 to 3), and cornerBits uses bits 4 to 7, so any
	 * mix of the two fits in one byte without overlap.
	 */
	static int[] wallBits = new int[]{1, 2, 4, 8};
	static int[] cornerBits = new int[]{16, 32, 64, 128};
	static final void updateLocation(ScriptState state) {
		try {
			// Moves the pointer down by two slots' worth; the id is read from the lower slot and
			// the enabled flag from the slot above it.
			state.intStackPointer -= -783761378;
			int id = state.intStack[state.intStackPointer * 681479919];
			boolean enabled = state.intStack[1 + state.intStackPointer * 681479919] == 1;
			LinkedNode objectBase;
			// When the queue is null, the two popped values are discarded and nothing changes.
			if (Scene.widgetQueue1 != null) {
				// An existing node with enabled false is unlinked. For example, an id that is
				// present with flag 0 is removed.
				if ((objectBase = Scene.widgetQueue1.get(id)) != null && !enabled) {
					objectBase.unlink();
					return;
				}

				// A missing node with enabled true is created under the id. An existing node with
				// enabled true, or a missing one with enabled false, is left as it is.
				if (objectBase == null && enabled) {
					objectBase = new LinkedNode();
					Scene.widgetQueue1.put(objectBase, id);
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "wr.aeh()");
		}
	}
	
	
	public static Clipboard clipboard;
	
	static final void decodeLocUpdates(PacketReader reader) {
	    // The skip count carries across slots within a pass; any count left at the end of a pass
	    // makes the method throw.
	    int skip = 0;

	    try {
	        reader.beginBitAccess();
	        // The beginBitAccess and endBitAccess calls bracket each pass, so every bit read here
	        // falls between them. The next pass and the slot-list rebuild run only after both
	        // checks pass.
	        for (int indexA = 0; indexA < 1168366243 * Network.readCountA; ++indexA) {

	            // The first pass walks the occupied slots listed in indexB, up to readCountA.
	            int entIndex = Network.indexB[indexA];
	            if (skip > 0) {
	                --skip;

	            } else if (reader.readBits(1) == 0) {
	                // A 0 bit starts a run of skipped slots; the current slot is one of them, and
	                // skip holds how many more follow.
	                skip = Triggers.skipCodec.readSkip(reader);
	            } else {
	                int idx;
	                PacketReader sbXXX;
	                LocationInfo region;
	                int type;
	                PlayerActor e;
	                {
	                    idx = entIndex;
	                    sbXXX = reader;


	                    int t;
	                    try {
	                        region = GameClient.worldScene.getRegion();

	                        int highDef;
	                        // A set high-definition bit appends the slot to Network.timers and
	                        // makes any movement below be stored for later instead of applied now.
	                        if ((highDef = sbXXX.readBits(1) == 1 ? 1 : 0) != 0) {
	                            Network.timers[(Network.cursor += 867608709) * -1281683379 - 1] = idx;
	                        }


	                        // Type 0 means stay or remove, 1 a one-tile step, 2 a two-tile step,
	                        // and 3 a jump whose kind is chosen by one more bit.
	                        type = sbXXX.readBits(2);
	                        e = GameClient.players[idx];
	                        if (type != 0) {
	                            if (type == 1) {
	                                // single-tile step in one of eight directions
	                                t = sbXXX.readBits(3);
	                                int z = e.pathX[0];
	                                int x = e.pathY[0];
	                                // Walking the code: t 0 gives (-1, -1), t 3 gives z - 1, t 4
	                                // gives z + 1, and t 7 gives (+1, +1).
	                                if (t == 0) {
	                                    z -= 1;
	                                    x -= 1;
	                                } else if (t == 1) {
	                                    x -= 1;
	                                } else if (2 == t) {
	                                    z += 1;
	                                    x -= 1;
	                                } else if (t == 3) {
	                                    z -= 1;
	                                } else if (4 == t) {
	                                    z += 1;
	                                } else if (5 == t) {
	                                    z -= 1;
	                                    x += 1;
	                                } else if (6 == t) {
	                                    x += 1;
	                                } else if (7 == t) {
	                                    z += 1;
	                                    x += 1;
	                                }

	                                // In high definition, the target tile goes into animationFrame
	                                // and pendingDelay and the player is locked; otherwise moveTo
	                                // runs now with the slot's bufferB entry.
	                                if (highDef != 0) {
	                                    e.animationFrame = z * -586951847;
	                                    e.pendingDelay = x * -682750645;
	                                    e.isLocked = true;
	                                } else {
	                                    e.moveTo(z, x, Network.bufferB[idx]);
	                                }
	                            } else if (2 == type) {
	                                // two-tile step in one of sixteen directions
	                                t = sbXXX.readBits(4);
	                                int z = e.pathX[0];
	                                int x = e.pathY[0];
	                                // The sixteen codes cover the outer ring of a 5 × 5 square;
	                                // for example, t 5 gives z - 2 and x - 1.
	                                if (t == 0) {
	                                    z -= 2;
	                                    x -= 2;
	                                } else if (1 == t) {
	                                    z -= 1;
	                                    x -= 2;
	                                } else if (2 == t) {
	                                    x -= 2;
	                                } else if (3 == t) {
	                                    z += 1;
	                                    x -= 2;
	                                } else if (t == 4) {
	                                    z += 2;
	                                    x -= 2;
	                                } else if (5 == t) {
	                                    z -= 2;
	                                    x -= 1;
	                                } else if (6 == t) {
	                                    z += 2;
	                                    x -= 1;
	                                } else if (t == 7) {
	                                    z -= 2;
	                                } else if (8 == t) {
	                                    z += 2;
	                                } else if (t == 9) {
	                                    z -= 2;
	                                    x += 1;
	                                } else if (t == 10) {
	                                    z += 2;
	                                    x += 1;
	                                } else if (11 == t) {
	                                    z -= 2;
	                                    x += 2;
	                                } else if (12 == t) {
	                                    z -= 1;
	                                    x += 2;
	                                } else if (t == 13) {
	                                    x += 2;
	                                } else if (14 == t) {
	                                    z += 1;
	                                    x += 2;
	                                } else if (t == 15) {
	                                    z += 2;
	                                    x += 2;
	                                }

	                                if (highDef != 0) {
	                                    e.animationFrame = z * -586951847;
	                                    e.pendingDelay = x * -682750645;
	                                    e.isLocked = true;
	                                } else {
	                                    e.moveTo(z, x, Network.bufferB[idx]);
	                                }
	                            } else if (sbXXX.readBits(1) == 0) {
	                                // short jump: plane change plus signed offsets of up to 15 tiles
	                                t = sbXXX.readBits(12);
	                                // The 12 bits split into a 2-bit plane delta, a 5-bit deltaX
	                                // and a 5-bit deltaY, each signed by subtracting 32 when above
	                                // 15. For example, 0b01_10001_00011 gives plane +1, deltaX 17
	                                // - 32 = -15 and deltaY 3.
	                                type = t >> 10;
	                                int deltaX;
	                                if ((deltaX = t >> 5 & 31) > 15) {
	                                    deltaX -= 32;
	                                }

	                                int deltaY;
	                                if ((deltaY = t & 31) > 15) {
	                                    deltaY -= 32;
	                                }

	                                int z = e.pathX[0] + deltaX;
	                                int x = e.pathY[0] + deltaY;
	                                if (highDef != 0) {
	                                    e.animationFrame = z * -586951847;
	                                    e.pendingDelay = x * -682750645;
	                                    e.isLocked = true;
	                                } else {
	                                    e.moveTo(z, x, Network.bufferB[idx]);
	                                }

	                                // The sum is masked with & 3 after the addition, so the plane
	                                // stays in 0..3: plane 3 plus delta 2 gives 1. The render
	                                // plane then rises by one on a bridge tile.
	                                e.plane = e.renderPlane = (byte) (e.plane + type & 3);
	                                if (GameClient.worldScene.getCollision().isBridge(z, x)) {
	                                    e.renderPlane++;
	                                }

	                                // For the local player, the global plane is rewritten only
	                                // when it differs from the new plane.
	                                if (-442628795 * GameClient.localPlayerIndex == idx && com.rs.GameClient.plane * 1855729883 != e.plane) {
	                                    com.rs.GameClient.plane = -85701805 * e.plane;
	                                }
	                            } else {
	                                // long jump: plane change plus 14-bit offsets wrapped around the region base
	                                t = sbXXX.readBits(30);
	                                // The 30 bits split into a 2-bit plane delta, a 14-bit offset
	                                // added to the x side and a 14-bit offset added to the y side.
	                                int heading = t >> 28;
	                                int localY = t >> 14 & 16383;
	                                int localX = t & 16383;
	                                // The sum of base, position and offset wraps modulo 16384
	                                // before the base is removed, so large offsets act as negative
	                                // ones. With a scaled base of 100, pathX[0] of 20 and an
	                                // offset of 16383, the result is (16503 & 16383) - 100 = 19,
	                                // one tile back.
	                                type = (localY + (-1760580017 * region.x + e.pathX[0]) & 16383) - region.x * -1760580017;
	                                int localZ = (localX + (region.y * 283514611 + e.pathY[0]) & 16383) - region.y * 283514611;
	                                if (highDef != 0) {
	                                    e.animationFrame = type * -586951847;
	                                    e.pendingDelay = localZ * -682750645;
	                                    e.isLocked = true;
	                                } else {
	                                    e.moveTo(type, localZ, Network.bufferB[idx]);
	                                }

	                                e.plane = e.renderPlane = (byte) (heading + e.plane & 3);
	                                if (GameClient.worldScene.getCollision().isBridge(type, localZ)) {
	                                    e.renderPlane++;
	                                }

	                                // Unlike the short jump, this path rewrites the local player's
	                                // plane without comparing it first.
	                                if (idx == GameClient.localPlayerIndex * -442628795) {
	                                    com.rs.GameClient.plane = -85701805 * e.plane;
	                                }
	                            }
	                        } else if (highDef != 0) {
	                            // Type 0 in high definition only unlocks the player; the slot
	                            // stays occupied.
	                            e.isLocked = false;
	                        } else {
	                            if (-442628795 * GameClient.localPlayerIndex == idx) {
	                                // Type 0 without high definition removes the player, and the
	                                // local player's slot may not be removed, so that case throws.
	                                throw new RuntimeException();
	                            }

	                            EventBus entry = Network.entityCache[idx] = new EventBus();
	                            EventBus cacheEnt = entry;
	                            // Packs the plane into bits 28 and up, the absolute x shifted
	                            // right by 6 into bits 14 to 27, and the absolute y shifted right
	                            // by 6 into the low bits, then scales the result. For example,
	                            // plane 1, x 3200 and y 3264 give (1 << 28) + (50 << 14) + 51
	                            // before scaling.
	                            cacheEnt.clickCount = 1896571807 * ((e.pathY[0] + region.y * 283514611 >> 6) + ((e.plane << 28) + (-1760580017 * region.x + e.pathX[0] >> 6 << 14)));
	                            // An idleTicks value of -1, after scaling, means none is set, and
	                            // the appearance's render id is stored instead.
	                            if (-1 != e.idleTicks * 1208589843) {
	                                cacheEnt.clickY = e.idleTicks * 1714576017;
	                            } else {
	                                cacheEnt.clickY = e.appearance.getRenderId() * 481306955;
	                            }

	                            cacheEnt.clickX = e.targetIndex * 1969382475;
	                            cacheEnt.clickHeld = e.isPlaceholder;
	                            cacheEnt.clickHandled = e.needsRedraw;
	                            if (e.shapeStyle * 780357347 > 0) {
	                                NodeBase.releasePlayerView(e);
	                            }

	                            // The slot is emptied before the trailing bit is read; when that
	                            // bit is set, the same slot goes straight to decodePlayerUpdate.
	                            GameClient.players[idx] = null;
	                            if (sbXXX.readBits(1) != 0) {
	                                IdentityWeakMap.decodePlayerUpdate(sbXXX, idx);
	                            }

	                        }
	                    } catch (RuntimeException ex) {
	                        // This inner wrap uses its own tag, so failures in the per-player
	                        // block are reported apart from the outer method.
	                        throw ErrorWrapper.wrapException(ex, "ur.i()");
	                    }
	                }
	            }
	        }
	        reader.endBitAccess();
	        // A nonzero count here means a skip run went past the last listed slot, so the data
	        // and the lists disagree.
	        if (skip != 0) {
	            throw new RuntimeException();
	        } else {
	            reader.beginBitAccess();

	            // The second pass walks the empty slots in indexA, up to readCountB, and each set
	            // bit sends that slot to decodePlayerUpdate.
	            for (int indexB = 0; indexB < 1430471535 * Network.readCountB; ++indexB) {
	                int entIndex = Network.indexA[indexB];
	                if (skip > 0) {
	                    --skip;
	                } else {

	                    if (reader.readBits(1) == 0) {
	                        skip = Triggers.skipCodec.readSkip(reader);
	                    } else {
	                        IdentityWeakMap.decodePlayerUpdate(reader, entIndex);

	                    }
	                }
	            }

	            reader.endBitAccess();
	            if (skip != 0) {
	                throw new RuntimeException();
	            } else {
	                // Both lists are rebuilt from scratch over slots 1 to 2047, so slot 0 is never
	                // listed. Occupied slots go to indexB, counted by readCountA, and empty slots
	                // go to indexA, counted by readCountB.
	                Network.readCountA = 0;
	                Network.readCountB = 0;

	                for (int index = 1; index < 2048; ++index) {
	                    if (GameClient.players[index] != null) {
	                        // The counter is adjusted first, and the slot is written at the new
	                        // scaled count minus one, so entries fill from index 0 upward.
	                        Network.indexB[(Network.readCountA -= 656365301) * 1168366243 - 1] = index;
	                    } else {
	                        Network.indexA[(Network.readCountB += 854162319) * 1430471535 - 1] = index;
	                    }
	                }

	            }
	        }
	    } catch (RuntimeException ex) {
	        throw ErrorWrapper.wrapException(ex, "wr.b()");
	    }
	}
	
	
}
