/*
 * Represents one player in the 3D scene. readAppearance decodes a server appearance block into
 * flags, titles, ranks, equipment, palette, name, combat and shape fields, then hands them to
 * AppearanceModel.setAppearance. prepareModel builds the animated body mesh into meshes[0] from
 * that appearance and the active animations. getInteractable, containsPoint and prefetch each call
 * it, then draw, pick or render the meshes and null the meshes array again. moveTo, walkShortPath,
 * addPathStep and teleportTo keep the pathX/pathY queue, whose index 0 holds the newest target
 * tile. Several int fields are only read and written through fixed multipliers, so new code should
 * copy the multiplier seen at an existing access of the same field.
 */
package com.game;

import com.rs.GameClient;
import com.rs.GameShell;

import com.a.a.cache.IteratorUtil;
import com.util.functional.StringUtil;

public final class PlayerActor extends Actor
{

	/**
	 * Set only through setName, which also feeds the presence hook for the local player;
	 * displayName is copied from it after each appearance decode.
	 */
	public String name;
	public int colorA;
	public int teamId;
	public int colorB;
	public int transformId;
	private int modelId;
	public boolean isMember;
	public boolean isLocked;
	public AppearanceModel appearance;
	public boolean needsRedraw;
	public int combatLevel;
	/**
	 * Zero means no shape view: readAppearance then releases the player's view, while a nonzero
	 * value makes it read the five colour fields.
	 */
	public int shapeStyle;
	public int colorE;
	public int colorC;
	/**
	 * Placed before the name in getTitledName; null when bit 6 of the appearance options byte is
	 * clear.
	 */
	private String titlePrefix;
	public int pvpValue;
	public int colorD;
	/**
	 * Bit 1 of the appearance options byte; a change in it is one of the triggers for refreshing
	 * the shape view.
	 */
	public boolean isSkulled;
	public int idleTicks;
	public int pendingDelay;
	/**
	 * A value of 127 in the stream is stored as -1, which getTitledName treats as no icon.
	 */
	private int secondaryRank;
	public String displayName;
	private String titleSuffix;
	private int primaryRank;
	public int skillLevel;
	public boolean isPlaceholder;
	public int animationFrame;
	public int pvpLevel;
	public boolean isInvisible;
	/**
	 * Bit 0 of the appearance options byte, passed on as the gender flag to setAppearance.
	 */
	public byte isFemale = 0;
	public int skullIcon;

	/**
	 * Sets the same defaults as the byte-variant constructor below, but calls the parent
	 * constructor that takes 25; keep the two lists in step when adding a field.
	 */
	public PlayerActor(SceneRenderer2 sceneObjectsManager) {
		super(sceneObjectsManager, 25);
		teamId = -1944760989;
		skillLevel = -218110545;
		combatLevel = 0;
		pvpLevel = 0;
		skullIcon = 1031683529;
		pvpValue = 0;
		idleTicks = 1530078181;
		isInvisible = false;
		transformId = 0;
		colorA = -361000179;
		colorB = -1839540625;
		colorC = -1358158739;
		colorD = 1578398049;
		isSkulled = false;
		shapeStyle = 0;
		colorE = -664381027;
		isLocked = false;
		isPlaceholder = false;
		isMember = false;
		needsRedraw = false;
		hitmarks = new ValueStore();
	}

	public ValueStore hitmarks;
	/** Drawn in low detail when the scene is crowded (only players that allow it). */
	public boolean lowDetail;
	public boolean allowLowDetail;
	/** On the local player's friend list or in the local player's clan. */
	public boolean friend;
	public boolean clanMate;
	/** The player this one is interacting with; read as targetIndex * 1969382475. */
	public int targetIndex;
	/** The player's pet perk ids (PetPerks). */
	public int[] petPerks = new int[0];
	/** The interaction the player update sets: tile offsets, flag, base and the tick it starts. */
	public int interactX;
	public int interactY;
	public boolean interactFlag;
	public int interactBase;
	public int interactStart;
	@Override
	public final CircleRegion getBounds(AbstractRenderer renderer) {
		return null;
	}
	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
		
		try {
				// Nothing can be drawn until readAppearance has built an appearance; null also
				// comes back when prepareModel cannot build meshes[0].
				if(appearance==null)
					return null;
			if (!prepareModel(renderer,2048))
			{
				return null;
			}
			// The scratch matrix is reset from baseMatrix twice below, once for the indicator and
			// hint arrows and once for the body, so each part gets its own vertical offset.
			Matrix44 matrix = renderer.getScratchMatrix();
			Matrix44 baseMatrix = getWorldMatrix();
			Transform loc = getLocator();
			getCurrentAngle();
			Tile tile;
			// Tile indices come from world x and z shifted right by 9, so one tile spans 512
			// units. With a ground item the offset moves a tenth of the way toward the item's
			// height on each call; for example 100 against a height of 50 gives drop 50 and a new
			// offset of 95. Without one it decays by a tenth, 100 becoming 90.
			if((tile = scene.tiles[plane][(((int) loc.position.x) >> 9)][(((int) loc.position.z) >> 9)])!=null&&tile.groundItem!=null) {
				int drop = heightOffset*-661498661 - (tile.groundItem.height);
				heightOffset = (int) (((-661498661 * heightOffset) -  drop/10F)) *1394444115;
			}else {
				heightOffset = (int) (((heightOffset * -661498661) - (heightOffset  * -661498661)/10F)) *1394444115;
			}
			matrix.copy(baseMatrix);
			// The indicator and hint arrows sit 20 units up plus the smoothed height offset.
			matrix.translate(0.0F, -20-(heightOffset*-661498661), 0.0F);
			WidgetInputHandler inputHandler = null;
			// Cleared before drawing so it only reports what this call's indicator and meshes
			// produced.
			highlighted = false;
				// The ring indicator is drawn only in render mode 1, for a looping render
				// animation, and either with no NPC transform or with an NPC definition that has
				// an animation loop.
				if(Client.localPlayerState.renderMode.getValue()==1&&getRenderAnimation().looping
						&&((appearance.transformId*164936249)==-1
							|| NpcDefinitionLoader.instance.getDefinition(appearance.transformId*164936249).hasAnimLoop)
					)
				{
				
					Animator primary = null;
					Animator secondary = null;
					// The same primary animation as prepareModel: only once its delay is over.
					if (this.primaryAnimation.isActive() && !this.primaryAnimation.isDelayed()) {
						primary = this.primaryAnimation;
					}

					// The secondary animation is taken when it is not a movement animation or no
					// primary is playing; the mesh below uses the secondary when present and the
					// primary otherwise.
					if (this.secondaryAnimation.isActive() && (!this.secondaryIsMovement || null == primary)) {
						secondary = this.secondaryAnimation;
					}
					MeshBuffer indicatorMesh = MapRegion.createCylinderMesh(renderer, (this.pitch * -155466425), (this.roll * -197572281), (this.elevation * -104151209), 1, this.meshes[0], 0, 0, 160, 240, secondary != null ? secondary : primary);
					if (indicatorMesh != null) {
						// The indicator's bounds go in the slot just past the body meshes, at
						// index meshes.length, so the array needs one extra entry.
						if (this.renderBounds == null || this.renderBounds.length < 1 + this.meshes.length) {
							this.resizeRenderBounds(1 + this.meshes.length);
						}
						inputHandler = DataStore.obtainEntity(true);
						this.highlighted = true;
						// Depth testing is off only for this draw, so the ring shows through the
						// scene, and it is switched back on straight away.
						renderer.setDepthBufferEnabled(false);
						indicatorMesh.draw(matrix, this.renderBounds[this.meshes.length], 0);
						renderer.setDepthBufferEnabled(true);

					}
				}
			
			
	

			// Hint arrows are only drawn around the local player
			if(this==SceneConstants.sharedCache)
			for(int i = GameClient.hintIcons.length-1; i>=0;i--) {
				ObjectCache hintIcon = GameClient.hintIcons[i];
				if(hintIcon==null||hintIcon.modelId*408071539==-1)
					continue;
				ObjectWrapper wrapper;
				// Target type 1 follows an NPC from the NPC table and uses a fixed range of 9600
				// world units, checked as a squared distance.
				if(hintIcon.targetType* 958933333==1&&(wrapper = (ObjectWrapper) GameClient.npcTable.get(hintIcon.targetIndex*-841622081))!=null) {
					long dx;
					long dy;
					
					Position pos = Position.subtract(((Player)wrapper.value).getLocator().position, SceneConstants.sharedCache.getLocator().position);
					dx=(int) pos.x;
					dy=(int) pos.z;
					long rangeSq = (9600*9600);
					drawHintArrow(renderer,matrix,dx, dy, hintIcon.modelId*408071539, rangeSq);
				}
				// Target type 2 points at a tile: range is in tiles and shifted left by 9 into
				// world units, so a range of 10 becomes 5120 and is compared as 26,214,400.
				if(hintIcon.targetType*958933333==2) {
					Position pos = SceneConstants.sharedCache.getLocator().position;
					
					long dx = (-1338192389*hintIcon.x)-(int) pos.x;
					long dy = (1018128075*hintIcon.y)-(int) pos.z;
					
					long range = (2140036693* hintIcon.range)<<9;
					long rangeSq = (range*range);
					drawHintArrow(renderer,matrix,dx, dy, hintIcon.modelId*408071539, rangeSq);
				}
				// Target type 10 follows another player; the index is checked against the players
				// array before it is read.
				if(10 == hintIcon.targetType * 958933333 && hintIcon.targetIndex * -841622081 >= 0 && hintIcon.targetIndex * -841622081 < GameClient.players.length) {
					PlayerActor player;
				
					if ((player = GameClient.players[hintIcon.targetIndex * -841622081]) != null) {
						long dx;
						long dy;
						
						Position pos = Position.subtract(player.getLocator().position, SceneConstants.sharedCache.getLocator().position);
						dx=(int) pos.x;
						dy=(int) pos.z;
						long rangeSq = (9600*9600);
						drawHintArrow(renderer,matrix,dx, dy, hintIcon.modelId*408071539, rangeSq);
					}
				}
			}
			
			// The body meshes are drawn 5 units up plus the height offset, lower than the
			// indicator.
			matrix.copy(baseMatrix);
			matrix.translate(0.0F, -5-(heightOffset*-661498661), 0.0F);
			if(this.renderBounds==null||this.renderBounds.length<meshes.length)
			this.resizeRenderBounds(meshes.length);
			// The input handler is obtained here when no indicator was drawn, so a successful call
			// always returns one.
			if (null == inputHandler)
			{
				inputHandler = DataStore.obtainEntity(true);
			}
			// Attached models are rendered before the body meshes, using the same matrix.
			renderAttachedModels(renderer, meshes, matrix, false);
			for (int i = 0; i < meshes.length; i++) {
				if (null != meshes[i])
					meshes[i].draw(matrix, this.renderBounds[i], this == SceneConstants.sharedCache ? 1 : 0);

			}
			{
				if (null != sceneNode) {
					WindowMode windowMode = this.sceneNode.flushToBuffer();
					renderer.setWindowMode(windowMode);
				}
			}
			// Each mesh's highlight result is folded into highlighted, and every slot is nulled,
			// so the next draw or pick must call prepareModel again.
			for (int i = 0; i < meshes.length; i++) {
				if (null != meshes[i])
					highlighted |= meshes[i].wasHighlighted();
				meshes[i] = null;
			}
			// Records the render cycle on which this player was last drawn.
			lastRenderCycle = -815465993 * GameClient.renderCycle;
			return inputHandler;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.bo()");
		}
	}
	
	private void drawHintArrow(AbstractRenderer renderer, Matrix44 matrix, long dx, long dy, int colour, long rangeSq) {
		try {
			// Arrows are skipped closer than 64^3 = 262,144 squared units, which is 512 units or
			// one tile, and beyond the caller's squared range; for example dx = dy = 300 gives
			// 180,000 and draws nothing.
			long distSq;
			if((distSq = ((dx*dx) + (dy*dy)) )<(64*64*64)||distSq>rangeSq)
				return;
			
			// atan2 in radians is scaled to 16384 units per turn, the actor's facing is
			// subtracted, and the result is masked to 0..16383, giving the arrow's yaw relative to
			// the player.
			int yaw = ((int)(Math.atan2(dx, dy)*(0x4000 /(2*Math.PI))-getCurrentAngle())&0x3FFF);
			MeshBuffer model = LoadTask.getMeshRasterizer(renderer, yaw, -155466425*pitch, -197572281*roll, -104151209*elevation, colour);
			if (null != model) {
				renderer.setDepthBufferEnabled(false);
				model.draw(matrix, null, 0);
				renderer.setDepthBufferEnabled(true);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gb()");
		}
	}
	private boolean prepareModel(AbstractRenderer renderer, int flags) {
	
		try {
			// The caller's flags are kept before the bits below are ORed in, because attached
			// models are prepared with the original value.
			int requestedFlags = flags;
			EntityDefinition renderDef = this.getRenderAnimation();
			Animator primary = null;
			Animator secondary = null;
			// A primary animation counts only while it is active and its delay has run out.
			if (this.primaryAnimation.isActive() && !this.primaryAnimation.isDelayed()) {
				primary = this.primaryAnimation;
			}

			// The secondary animation is dropped while the player is invisible, and also when it
			// is a movement animation that a running primary overrides.
			if (this.secondaryAnimation.isActive() && (!this.isInvisible&&(!this.secondaryIsMovement || null == primary))) {
				secondary = this.secondaryAnimation;
			}	
			
			
			int sizeX=250567115 *renderDef.sizeX;
			int sizeZ=1110265995 *renderDef.sizeZ;
			int sizeY=1185872679 *renderDef.sizeY;
			int opacity=-330229359 * renderDef.opacity;
	
			// Any custom size or opacity in the render definition turns on the low three flag bits
			// for the model build.
			if (sizeX!=0||sizeZ!=0||sizeY!=0||opacity!=0)
			{
				flags |= 7;
			}
			int yaw = (getCurrentAngle());
			// The colour overlay applies when its amount is nonzero and the current tick lies in
			// the half-open range from overlayStart up to, but not including, overlayEnd.
			boolean tinted = (overlayAmount != 0) && (443738891 * GameClient.tickCount >= 1920148979 * this.overlayStart) && (443738891 * GameClient.tickCount < 1953154657 * this.overlayEnd);
			{
				if (tinted) {
					flags |= 524288;
				}
				
				// The built model is stored in meshes[0], where the draw, pick and prefetch paths
				// read it.
				MeshBuffer model = meshes[0] = this.appearance.buildAnimatedModel(renderer, flags, Definitions.definitionCache,
						Phase.kits, NpcDefinitionLoader.instance, GameState.sharedCache,
						StringUtil.Internals.clientHandler, primary, secondary, this.effects, this.partRotations, yaw,
						PositionedEntity.renderer, 1284357526);
				{

					// Keeps a pool of reserved 100 KB blocks sized by the current memory load
					int memoryLoad = ProjectileEffect.getMemoryLoad();
					// This block runs on every model build, before the null check. Below 96 MB of
					// maximum memory and above 50 load, the NPC caches are cleared.
					if (GameShell.maxMemoryMb * 1126040225 < 96 && memoryLoad > 50)
						NpcCache.clearCaches();
					// The number of reserved 100 KB blocks is moved to 50 minus the load,
					// allocating or freeing one at a time; a load of 30 keeps 20 blocks, about 2
					// MB. At a load of 50 or more the pool is replaced by an empty 50-slot array.
					if ((CacheSourceBase.mode != ReferenceTable.UNDEFINED) && (memoryLoad < 50)) {
						int blocksNeeded = 50 - memoryLoad;
						for (; blocksNeeded > GameClient.reservedBlockCount * -837572863; GameClient.reservedBlockCount += 836589825) {
							ScenePicker.regionData[GameClient.reservedBlockCount * -837572863] = new byte[102400];
						}

						while (blocksNeeded < GameClient.reservedBlockCount * -837572863) {
							GameClient.reservedBlockCount -= 836589825;
							ScenePicker.regionData[GameClient.reservedBlockCount * -837572863] = null;
						}
					} else if (ReferenceTable.UNDEFINED != CacheSourceBase.mode) {
						ScenePicker.regionData = new byte[50][];
						GameClient.reservedBlockCount = 836589825 * 0;
					}
				}
				if (null == model) {
					return false;
				}
				// Stores the model height before any alignment is applied.
				this.modelHeight = model.getHeight() * -49760597;
			
				model.computeBounds();
				attachModel(model);
			
				// With a custom size, the model is aligned to the definition's footprint and then
				// rotated and raised by the actor's pitch, roll and elevation, which this path
				// alone applies.
				if (sizeX!= 0 || sizeZ !=0) {
					alignModel( yaw, sizeX, sizeZ, renderDef.translateX * -947990311, 1869548445 * renderDef.rotationX);
					if (0 != pitch * -155466425)
						model.rotateX(pitch * -155466425);
					if (0 != roll * -197572281)
						model.rotateZ(roll * -197572281);
					if (0 != elevation * -104151209)
						model.translate(0, elevation * -104151209, 0);
				}
				else {
				// Otherwise the footprint is the actor's size in tiles times 512, so size 1 aligns
				// over 512 by 512 units.
				alignModel( yaw, getSize()<<9, getSize()<<9,0,0);
				}
				
				if (tinted) {
					// Only the low byte of overlayAmount is used as the tint alpha.
					int overlayAlpha = this.overlayAmount & 255;
					model.applyTint(this.overlayHue, this.overlaySaturation, this.overlayLightness, overlayAlpha);
				}
				
				if(!isInvisible) {
					// Invisible players get no attached models; the others are prepared with the
					// flags as they were first passed in.
					prepareAttachedModels(renderer,renderDef,requestedFlags, sizeX, sizeZ,yaw);
				}
				
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gx()");
		}
	}
	
	public final String getTitledName() {
		try {
			// Builds prefix + name + suffix. A null name still goes through Java string
			// concatenation and appears as the text null.
			String titledName = "";
			if (null != this.titlePrefix) {
				titledName = this.titlePrefix;
			}

			titledName = titledName + this.name;
			if (null != this.titleSuffix) {
				titledName = titledName + this.titleSuffix;
			}

			StringBuilder stringBuilder = new StringBuilder();
			// The primary rank icon is skipped when it equals the secondary one, so the same icon
			// is never shown twice.
			if (this.primaryRank >= 0 && this.primaryRank != this.secondaryRank) {
				stringBuilder.append("<img=").append(this.primaryRank).append(">");
			}

			if (this.secondaryRank >= 0) {
				stringBuilder.append("<img=").append(this.secondaryRank).append(">");
			}

			// A leading space goes before the icons; primary 1, secondary 3 and name Name give "
			// <img=1><img=3>Name".
			if (stringBuilder.length() > 0) {
				stringBuilder = (new StringBuilder(" ")).append(stringBuilder);
			}

			return stringBuilder + titledName;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gk()");
		}
	}
	public final void moveTo(int endX, int endY, byte speed) {
		try {
			int i;
				
			// A movement request cancels a primary animation whose sequence run flag is 1 and
			// drops any pending animation.
			if (this.primaryAnimation.isActive() && this.primaryAnimation.getSequence().runFlag * -882531177 == 1) {
				this.pendingAnimation = null;
				this.primaryAnimation.setAnimation(-1);
			}

			// Spot animations follow the same rule: an enabled definition with an override whose
			// animation has run flag 1 is stopped and its id cleared.
			for (i = 0; i < this.spotAnimations.length; i++) {
				if (-1 != this.spotAnimations[i].id* -967533709) {
					ChatManager def = Startup.cacheState.loadModel(this.spotAnimations[i].id*-967533709);
					if (def.enabled && 1505778629 * def.overrideId != -1) {
						if (IdentityWeakMap.pulseSink.loadAnimation(def.overrideId *1505778629).runFlag * -882531177 == 1) {
							this.spotAnimations[i].renderer.setAnimation(-1);
							this.spotAnimations[i].id = -1313669563;
						}
					}
				}
			}

			// Any movement resets the idle counter.
			this.idleTicks = 1530078181;
			// A destination outside the scene, or a current head tile outside it, cannot be
			// pathed, so the player is placed there directly.
			if (endX < 0 || endX >= GameClient.worldScene.getWidth() || endY < 0 || endY >= GameClient.worldScene.getLength()) {
				this.teleportTo(endX, endY);
				return;
			}

			if ((this.pathX[0] < 0 || this.pathX[0] >= GameClient.worldScene.getWidth() || this.pathY[0] < 0 || this.pathY[0] >= GameClient.worldScene.getLength())) {
				this.teleportTo(endX, endY);
				
				return;
			}

				// For this speed value, walkShortPath first queues the tiles between the current
				// head and the destination.
				if(BlendMode.TWO.value == speed) {
					walkShortPath(speed,endY,endX);
				}
			
		
			// The destination always ends up at index 0, the newest entry of the queue.
			addPathStep(endX, endY, speed);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gy()");
		}
	}
	
	// Fills in the intermediate steps when the destination is at most two steps away
	private void walkShortPath(byte speed,int destY,int destX) {
		try {
			int sourceX = this.pathX[0];
			int sourceY = this.pathY[0];
			int stepCount;
			int step;
			// The path search runs only when both the current head tile and the destination lie
			// inside the scene.
			if (sourceX >= 0 && sourceX < GameClient.worldScene.getWidth() && sourceY >= 0 && sourceY < GameClient.worldScene.getLength() && destX >= 0 && destX < GameClient.worldScene.getWidth() && destY >= 0 && destY < GameClient.worldScene.getLength()) {
				int maxSize = 4;
				// Results go into the shared GameClient path buffers, so they must be read before
				// any other path search runs.
				stepCount = PathNode.findPath(sourceX, sourceY, this.getSize(), EntityDefinition.configureDisplay(destX, destY), GameClient.worldScene.getCollisionMap(this.plane), true, GameClient.pathBufferX, GameClient.pathBufferY);
				// Only paths of 1 to 3 steps are used, and all but the last buffer entry are
				// queued; for example 3 steps queue entries 0 and 1. moveTo then queues the
				// destination itself.
				if (stepCount > 0 && stepCount <= (maxSize-1))
				{
					for (step = 0; step < stepCount - 1; ++step) {
						this.addPathStep(GameClient.pathBufferX[step], GameClient.pathBufferY[step], speed);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "mp.jl()");
		}
		}

	public final void teleportTo(int x, int y) {
		try {
			// Clears the whole queued path and movement progress, so no walk continues after the
			// jump.
			this.pathLength = 0;
			this.movementCycle = 0;
			this.movementTicks = 0;
			this.pathX[0] = x;
			this.pathY[0] = y;
			int size = this.getSize();
			Position pos;
			(pos = Position.copyOf(this.getLocator().position)).x = (float)(size << 8) + (float)(this.pathX[0] << 9);
			pos.z = (float)(size << 8) + (float)(this.pathY[0] << 9);
			this.setPosition(pos);
			// The copy from Position.copyOf is handed back once setPosition has used it.
			pos.release();
			// Only a jump by the local player resets the world environment.
			if (this == SceneConstants.sharedCache) {
				GameClient.worldScene.getEnvironment().markReset();
			}

			if (null != this.sceneNode) {
				this.sceneNode.active = true;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gu()");
		}
	}

	private void addPathStep(int x, int y, byte speed) {
		try {
			// The length grows by one until it reaches the array size minus one; after that the
			// shift below drops the oldest step.
			if (2050671733 * this.pathLength < this.pathX.length - 1) {
				this.pathLength -= 1013322787;
			}

			// Entries move up one slot, from the end down to index 1, so index 0 is freed for the
			// new step.
			for (int i = 2050671733 * this.pathLength; i > 0; --i) {
				this.pathX[i] = this.pathX[i - 1];
				this.pathY[i] = this.pathY[i - 1];
				this.pathSpeeds[i] = this.pathSpeeds[i - 1];
			}

			this.pathX[0] = x;
			this.pathY[0] = y;
			this.pathSpeeds[0] = speed;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gh()");
		}
	}

	@Override
	public final int getSize() {
		try {
			// A player shown as an NPC takes that NPC definition's size; otherwise the actor's own
			// size applies.
			return null == this.appearance || -1 == 164936249 * this.appearance.transformId ? super.getSize() : NpcDefinitionLoader.instance.getDefinition(164936249 * this.appearance.transformId).size * -2095128707;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.q()");
		}
	}

	@Override
	public final int getDefinitionId() {
		return -1;
	}

	public final void showChat(String message, int color, int effects) {
		try {
			// The text's duration is the frame rate times the current map region's light amount.
			this.showOverheadText(message, color, effects, ChatEffect.getFrameRate() * ( 453178367 * LongHashTable.mapRegion.lightAmount));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gz()");
		}
	}

	@Override
	final boolean isStatic() {
		return false;
	}

	@Override
	final void mergeWith(RenderRefresher hitmarksDefinition, int value, int sort, int delay, boolean isHdActor) {
		try {
			// Players do not support merging; the IllegalStateException is caught by the handler
			// below and rethrown wrapped by ErrorWrapper.
			throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.bk()");
		}
	}

	public final void readAppearance(ByteStream stream) {
		try {
			// The block is always read from the start of the buffer.
			stream.index = 0;
			// Option bits: 0 female, 1 skulled, 2 PvP layout, 3 to 5 size minus one, 6 title
			// prefix, 7 title suffix. For example 77 gives female, PvP, size 2 and a prefix.
			int options = stream.readUnsignedByte();
			this.isFemale = (byte)(options & 1);
			int skull = options & 2;
			boolean oldSkull = this.isSkulled;
			this.isSkulled = 0 != skull;
			byte pvp = (byte)(options & 4);
			int oldSize = super.getSize();
			this.setSize(((options >> 3) & 7) + 1);

			boolean hasTitle = 0 != (options & 64);
			boolean hasSuffixed = 0 != (options & 128);
			Position pos;
			(pos = Position.copyOf(this.getLocator().position)).x = (float)pos.x + (float)((this.getSize() - oldSize) << 8);
			pos.z = (float)pos.z + (float)((this.getSize() - oldSize) << 8);
			this.setPosition(pos);
			pos.release();

			if (hasTitle) {
				this.titlePrefix = stream.readString();
			} else {
				this.titlePrefix = null;
			}
			if (hasSuffixed) {
				this.titleSuffix = stream.readString();
			} else {
				this.titleSuffix = null;
			}
			this.primaryRank = stream.readByte();
			this.secondaryRank = stream.readByte();
			// 127 in the stream marks no rank, stored as -1.
			if (this.primaryRank == 127) {
				this.primaryRank = -1;
			}

			if (this.secondaryRank == 127) {
				this.secondaryRank = -1;
			}
			this.teamId = stream.readByte()*1944760989;
			this.skillLevel = stream.readByte()*218110545;
			this.isMember = stream.readByte() == 1;
			int npc=-1;
			this.transformId = 0;
			int[] indices = new int[PositionedEntity.renderer.slotTypes.length];
			IteratorUtil[] models = new IteratorUtil[PositionedEntity.renderer.slotTypes.length];
			ItemDefinition[] equipment = new ItemDefinition[PositionedEntity.renderer.slotTypes.length];

			int color;
			int slot;
			// Slots of type 1 read nothing. For the others a short of 0 means empty; -1 in slot 0
			// switches to an NPC id plus transform byte and ends the loop; 16384 or more is an
			// item; anything else is a kit.
			for(slot = 0; slot < PositionedEntity.renderer.slotTypes.length; ++slot) {
				if (1 != PositionedEntity.renderer.slotTypes[slot]) {
					color = stream.readShort();
					if (color == 0) {
						indices[slot] = 0;
					} else {
						int value = color;
						// A value of -1 in the first slot means the player is shown as an NPC
						if (slot == 0 && -1 == value) {
							npc = stream.readShort();
							this.transformId = stream.readUnsignedByte() * 1076333291;
							break;
						}

						// Item values carry bit 30 and kit values the sign bit; 16400 becomes item
						// 16 with bit 30 set, 300 becomes kit 44 with the sign bit set.
						if (value >= 16384) {
							value -= 16384;
							indices[slot] = value | 1073741824;
							equipment[slot] = GameState.sharedCache.getItem(value, false);
							int itemTransform;
							// An item with a nonzero transform id overrides the player's
							// transformId, and the last such slot wins.
							if ((itemTransform = equipment[slot].transformId * 1832088845) != 0) {
								this.transformId = itemTransform * 1076333291;
							}
						} else {
							indices[slot] = value - 256 | Integer.MIN_VALUE;
						}
					}
				}
			}

			// Only non-NPC appearances carry a 16-bit mask with one bit per type-0 slot, in slot
			// order; each set bit decodes custom models for that slot's item.
			if (-1 == npc) {
				int modelMask = stream.readUnsignedShort();
				int maskBit = 0;

				for(color = 0; color < PositionedEntity.renderer.slotTypes.length; ++color) {
					if (0 == PositionedEntity.renderer.slotTypes[color]) {
						if ((modelMask & 1 << maskBit) != 0) {
							if (equipment[color] != null) {
								models[color] = ReferenceTable.decodeModels(equipment[color], stream);
							} else {
								System.out.println(new StringBuilder("null equipment: ").append(color).append(" ").append(modelMask).append(" ").append(maskBit).append(" ").append(indices[color]).toString());
							}
						}

						++maskBit;
					}
				}
			}

			
			int[] paletteindices = new int[10];

			// Ten palette bytes are read, one per recolour slot; a value is forced to 0 when no
			// palettes exist or it is out of range for that slot's first palette row.
			for(slot = 0; slot < 10; ++slot) {
				color = stream.readUnsignedByte();
				if (com.rs.GameClient.recolorPalettes.length <= 0 || (color < 0 || color >= com.rs.GameClient.recolorPalettes[slot][0].length)) {
					color = 0;
				}

				paletteindices[slot] = color;
			}

			this.modelId = stream.readUnsignedShort() * 148972467;
			this.setName(stream.readEncodedString(-594796753));
			this.displayName = this.name;
			if (this == SceneConstants.sharedCache) {
				// The local player's name also becomes the error-report context.
				ClientError.errorContext = this.name;
			}

			this.combatLevel = stream.readUnsignedByte()*1202458455;
			// PvP layout: a 16-bit value, with 65535 mapped back to the default; pvpLevel copies
			// the combat level and the skull icon is reset. The other layout reads pvpLevel and a
			// skull byte, with 255 mapped to the default.
			if (0 != pvp) {
				this.pvpValue = stream.readUnsignedShort()*-1214139113;
				if (65535 == 242930343 * this.pvpValue) {
					this.pvpValue = 1214139113;
				}

				this.pvpLevel = this.combatLevel*-1911826885;
				this.skullIcon = 1031683529;
			} else {
				this.pvpValue = 0;
				this.pvpLevel = stream.readUnsignedByte()*1144472333;
				this.skullIcon = stream.readUnsignedByte()*-1031683529;
				if (255 == 1792775047 * this.skullIcon) {
					this.skullIcon = 1031683529;
				}

			}
			// The previous shape style and colours are captured before reading so a change can be
			// detected.
			int oldShape = 780357347*this.shapeStyle;
			this.shapeStyle = stream.readUnsignedByte()*-1973000501;
			
			if (0 != this.shapeStyle*780357347) {
				int oldColorA = this.colorA*1728220219;
				int oldColorB = this.colorB*-1304250511;
				int oldColorC = this.colorC *1899133595;
				int oldColorD = -978842273*this.colorD;
				int oldColorE = 933675083*this.colorE;
				
				
				this.colorA = stream.readUnsignedShort()*361000179;
				this.colorB = stream.readUnsignedShort()*1839540625;
				this.colorC = stream.readUnsignedShort()*1358158739;
				this.colorD = stream.readUnsignedShort()*-1578398049;
				this.colorE = stream.readUnsignedByte()*-895284893;
				
				// A change in skull, shape style or any colour refreshes this player's cached
				// view, or adds a new occupant at the head tile when none exists.
				if(this.isSkulled != oldSkull || this.shapeStyle*780357347 != oldShape ||this.colorA*1728220219!=oldColorA ||this.colorB*-1304250511!=oldColorB ||oldColorC != this.colorC*1899133595||oldColorD != this.colorD*-978842273||this.colorE*933675083!=oldColorE) {
					// Refresh the existing view of this player, or create one
					try {
						CacheEntry view;
						if ((view = (CacheEntry) CacheEntry.cachePool.get(1888274983 * this.index)) == null) {
							SeqDefinition.addOccupant(this.plane, this.pathX[0], this.pathY[0], 0, null, null, this);
						} else {
							view.refresh();
						}
					} catch (RuntimeException e) {
						throw ErrorWrapper.wrapException(e, "sp.u()");
					}
				}
			} else {
				NodeBase.releasePlayerView(this);
			}
			
			// The appearance model is created on the first decode and reused afterwards.
			if(this.appearance==null)
				this.appearance = new AppearanceModel();
			// The previous transform and palette are taken before setAppearance replaces them.
			int oldtransform = 164936249*this.appearance.transformId;
			int[] oldpaletteindices = this.appearance.paletteIndices;
			this.appearance.setAppearance(this.getModelId(), indices, models, paletteindices,1 == this.isFemale,npc);
			// When the NPC id differs from the previous transform, the player is recentred on the
			// head tile with its current size, as in teleportTo.
			if(oldtransform != npc) {
				Position currentPosition = Position.copyOf(this.getLocator().position);
				currentPosition.x =  (this.pathX[0] << 9)+ this.getSize() * 256;
				currentPosition.z =  (this.pathY[0] << 9)+ this.getSize() * 256;
				this.setPosition(currentPosition);
				currentPosition.release();
			}
			
			// Only for the local player, and only once a palette already existed, does a changed
			// palette index clear the item model cache.
			if (-442628795 * GameClient.localPlayerIndex == this.index*1888274983 && oldpaletteindices != null) {
				for (int i = 0; i < 10; ++i) {
					if (oldpaletteindices[i] != paletteindices[i]) {
						GameState.sharedCache.clearModelCache();
						break;
					}
				}
			}

			if (null != this.sceneNode) {
				this.sceneNode.active = true;
			}

			// A movement animation that the new render animation set does not contain is stopped.
			if (this.secondaryAnimation.isActive() && this.secondaryIsMovement && !this.getRenderAnimation().containsId(this.secondaryAnimation.getId())) {
				this.secondaryAnimation.setAnimation(-1);
				this.secondaryIsMovement = false;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gf()");
		}
	}

	@Override
	final void onRemove() {
		try {
			// Removal is not supported for players; the exception is wrapped the same way as in
			// mergeWith.
			throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.bq()");
		}
	}

	@Override
	public final boolean isInMultiZone() {
		try {
			// Reads the current map region's flag, so every player gives the same answer.
			return LongHashTable.mapRegion.multiCombat;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.by()");
		}
	}

	public final String getPlainName() {
		try {
			return this.displayName;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.gr()");
		}
	}
	@Override
	public final String getName() {
		return name;
	}
	@Override
	public final int getModelId() {
		try {
			return 613696379*this.modelId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.t()");
		}
	}

	@Override
	public final WidgetDescriptor getModel() {
		try {
			// Overhead chat is hidden when missing or without a name. Chat modes 0 and 3 show
			// everything, mode 1 shows it only when ConfigLoader.isTrustedName accepts
			// displayName, and any other mode hides it.
			if (null == this.overheadChat) {
				return null;
			} else if (null == this.overheadChat.name) {
				return null;
			} else if (0 != GameClient.publicChatMode * -1168328513 && -1168328513 * GameClient.publicChatMode != 3) {
				return 1 == GameClient.publicChatMode * -1168328513 && ConfigLoader.isTrustedName(this.displayName) ? this.overheadChat : null;
			} else {
				return this.overheadChat;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.bl()");
		}
	}


	/**
	 * Same defaults as the first constructor, but calls the parent's one-argument constructor.
	 */
	public PlayerActor(SceneRenderer2 sceneObjectsManager, byte variant) {
		super(sceneObjectsManager);
		teamId = -1944760989;
		skillLevel = -218110545;
		combatLevel = 0;
		pvpLevel = 0;
		skullIcon = 1031683529;
		pvpValue = 0;
		idleTicks = 1530078181;
		isInvisible = false;
		transformId = 0;
		colorA = -361000179;
		colorB = -1839540625;
		colorC = -1358158739;
		colorD = 1578398049;
		isSkulled = false;
		shapeStyle = 0;
		colorE = -664381027;
		isLocked = false;
		isPlaceholder = false;
		isMember = false;
		needsRedraw = false;
		hitmarks = new ValueStore();
	}


	@Override
	final boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY) {
		try {
			// Flag 131072 is passed to the model build for picking; the meshes are tested against
			// the world matrix and stop at the first hit.
			if (appearance != null && prepareModel(renderer, 131072)) {
				Matrix44 matrix = getWorldMatrix();
				boolean hit = false;
				for (int i = 0; i < meshes.length; i++) {
					if (meshes[i] != null && meshes[i].pick(mouseX, mouseY, matrix, true, 0)) {
						hit = true;
						break;
					}
				}
				// The slots are nulled whether or not a mesh was hit, as after drawing.
				for (int i = 0; i < meshes.length; i++) {
					meshes[i] = null;
				}
				return hit;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.bu()");
		}
	}


	public final boolean hasAppearance() {
		try {
			if (appearance != null) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.ga()");
		}
	}


	@Override
	final void prefetch(AbstractRenderer renderer) {
		try {
			// prepareModel is skipped once modelsPrepared is set. The matrix is placed at the
			// locator and lifted 5 units, the same base lift as the body draw but without the
			// height offset.
			if (appearance != null && (modelsPrepared || prepareModel(renderer, 0))) {
				Matrix44 matrix;
				(matrix = renderer.getScratchMatrix()).setFromLocator(getLocator());
				matrix.translate(0.0F, -5.0F, 0.0F);
				renderAttachedModels(renderer, meshes, matrix, modelsPrepared);
				for (int i = 0; i < meshes.length; i++) {
					meshes[i] = null;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akm.bb()");
		}
	}


	public final String setName(String name) {
		this.name = name;
		
		// The local player's name is also passed to the presence hook; the same string is
		// returned.
		if (this == SceneConstants.sharedCache)
			DiscordPresence.setUsername(name);
		return name;
	}



	// Members other files use on the local player.
	/** The name CompareMode reads the player's placement by (the locator: position and rotation). */
	public final Transform getState() {
		return this.getLocator();
	}

	/** The player's position (WorldInfo.logoutOrExit reports it at exit). */
	public final Position getWorldPosition() {
		return this.getLocator().position;
	}

	/** The clock whose time ClientContext.pushTimeStamp pushes (in units of 8). */
	public final Clock timer = new Clock();

	/** The mode ScriptHandlers3's debug log reports (== 1); nothing in this half sets it. */
	public int mode;

	// Stand-in: the definition the script op ScriptIntOps.execCallOp hands on for an id, of the missing half; does nothing.
	static Object lookupDefinition(int id) {
		return null;
	}
}
