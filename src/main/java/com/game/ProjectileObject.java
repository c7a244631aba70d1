/*
 * A projectile whose model, timing and flight values arrive through the constructor. moveToward
 * steps it horizontally by its speed toward the target unless it is paused, and can pin it to a
 * fixed height above the terrain. It then recomputes the per-frame velocities for the frames left
 * in its lifetime. For an angled launch it also solves a vertical acceleration that reaches the
 * target height when the lifetime ends. Drawing builds the model with its animator, attaches
 * particles, and stores the mesh's finished flag and height for isDirty and getHeight.
 */
package com.game;

import com.rs.GameClient;

import com.game.InputState;

public final class ProjectileObject extends SceneObject2 {	

	/**
	 * Most int fields are stored scaled and read back through a fixed multiplier, for example
	 * speed via 732601943 and lifetime via -1349988959. Writes must match the constructor's
	 * scaling.
	 */
	private int              modelId;
	public int               startFrame;
	public int               lifetime;
	public int               launchAngle;
	private int              speed;
	public int               spawnDelay;
	public int               hitDelay;
	public int               heightOffset;
	public int               soundId;
	public boolean           homing;
	private int              frameCount       = 0;
	boolean                  finished         = false;
	public ParticleSystem     particleEffect;
	public Animator      animator;
	public boolean           paused           = false;
	public double            velocityX;
	public double            velocityY;
	public double            velocityZ;
	public double            acceleration;
	public double            distance;
	public int               variant;
	
	@Override
	public final int getHeight() {
		try {
			return this.frameCount * 1137666943;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.bm()");
		}
	}

	public final void moveToward(int targetX, int targetY, int targetZ, int frames) {
		try {
			// This works on a copy of the position, which is released at the end. setPosition is
			// called only when the projectile is not paused.
			Position position = Position.copyOf(this.getLocator().position);
			if (!this.paused) {
				float dx = targetX - position.x;
				// targetY is compared with position.z and targetZ with position.y, so the second
				// argument is the ground-plane coordinate and the third is the height.
				float dz = targetY - position.z;
				float dzCopy = dz;
				float dist = (float) Math.sqrt(dz * dz + dx * dx);
				// The step is speed along the unit direction, and a zero distance skips it to
				// avoid dividing by zero. For example, dx = 300, dz = 400 and speed 10 move it 6
				// in x and 8 in z.
				if (0.0F != dist) {
					position.x += 732601943 * this.speed * dx / dist;
					position.z += 732601943 * this.speed * dzCopy / dist;
				}
				if (this.homing)
					position.y = InputState.getTileHeight((int) position.x, (int) position.z, this.plane) - this.heightOffset * 1403412253;
				this.setPosition(position);
			}
			// Frames left are counted plus one, so the value is still 1 when frames equals the
			// lifetime. For example, lifetime 40 at frame 30 gives 11.
			double remaining = 1 + this.lifetime * -1349988959 - frames;
			this.velocityX = (targetX - position.x) / remaining;
			this.velocityY = (targetY - position.z) / remaining;
			this.distance = Math.sqrt(velocityY * velocityY + velocityX * velocityX);
			// A launch angle of -1 means a straight line, where vertical speed simply covers the
			// height gap over the remaining frames. Otherwise the angle times 0.02454369 is used
			// as radians to set the initial vertical speed from the horizontal speed. Acceleration
			// is then solved from y + v·t + a·t²/2 = targetZ.
			if (-1 != this.launchAngle * 1575706083) {
				// While paused, the earlier vertical speed is kept and only the acceleration is
				// recomputed.
				if (!this.paused)
					this.velocityZ = -this.distance * Math.tan(0.02454369 * (this.launchAngle * 1575706083));
				this.acceleration = 2.0 * (targetZ - position.y - remaining * velocityZ) / (remaining * remaining);
			} else this.velocityZ = (targetZ - position.y) / remaining;
			position.release();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.a()");
		}
	}

	@Override
	final void initPosition() {
		try {
			Position position = this.getLocator().position;
			// The tile bounds collapse to the single tile under the current position, at 512 units
			// per tile; x = 1300 gives tile 2.
			this.minX = this.maxX = (short)(int)(position.x / 512.0F);
			this.minZ = this.maxZ = (short)(int)(position.z / 512.0F);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.ew()");
		}
	}

	@Override
	public final CircleRegion getBounds(AbstractRenderer renderer) {
		return null;
	}

	@Override
	final boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY) {
		return false;
	}

	@Override
	final boolean isTranslucent() {
		return false;
	}

	@Override
	final boolean isStatic() {
		return false;
	}

	@Override
	final void mergeWith(RenderRefresher owner, int slot, int x, int y, boolean flag) {
		try {
			throw new IllegalStateException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.bk()");
		}
	}

	@Override
	final void onRemove() {
		try {
			throw new IllegalStateException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.bq()");
		}
	}

	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
		try {
			MeshBuffer modelRasterizer;
			// This path builds with flag 2048 and draws, while prefetch builds with 0 and only
			// refreshes particles.
			if ((modelRasterizer = this.loadMesh(renderer, 2048)) == null) return null;
			Matrix44 matrix = this.getWorldMatrix();
			this.attachEffects(renderer, modelRasterizer, matrix);
			WidgetInputHandler entity = DataStore.obtainEntity(false);
			modelRasterizer.draw(matrix, this.hitRegions[0], 0);
			if (this.particleEffect != null) {
				WindowMode buffer = this.particleEffect.renderBuffer;
				renderer.setWindowMode(buffer);
			}
			// The drawn mesh's finished flag and height feed isDirty and getHeight.
			this.finished = modelRasterizer.isFinished();
			modelRasterizer.reset();
			this.frameCount = modelRasterizer.getHeight() * -1389603713;
			return entity;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.bo()");
		}
	}

	private void attachEffects(AbstractRenderer renderer, MeshBuffer modelRasterizer, Matrix44 matrix) {
		try {
			modelRasterizer.setTransform(matrix);
			ParticleEmitter[] emissions = modelRasterizer.getParticleEmitters();
			ObjectLoader[] particleEffects = modelRasterizer.getEffectors();
			// A new particle system is created only when none is running and the mesh has emitters
			// or effectors. An existing one is updated with the current tick and the object's
			// plane.
			if ((this.particleEffect == null || this.particleEffect.stopped)
					&& (emissions != null || particleEffects != null))
				this.particleEffect = (ParticleSystem.create(GameClient.tickCount * 443738891, true));
			if (this.particleEffect != null) {
				this.particleEffect.update(renderer, GameClient.tickCount * 443738891, emissions, particleEffects);
				this.particleEffect.pendingCount = plane;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.i()");
		}
	}

	@Override
	final boolean isDirty() {
		try {
			return this.finished;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.be()");
		}
	}

	private MeshBuffer loadMesh(AbstractRenderer renderer, int i) {
		try {
			// The animator is always passed here, whatever its state. AnimatedObject, by contrast,
			// passes it only when it is active and not delayed.
			return Startup.cacheState.loadModel(1528803725 * this.modelId).
					buildModel(renderer, i, (this.animator), (byte) 2);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.p()");
		}
	}

	@Override
	final void prefetch(AbstractRenderer renderer) {
		try {
			MeshBuffer modelRasterizer;
			if ((modelRasterizer = this.loadMesh(renderer, 0)) != null) {
				Matrix44 matrix = this.getWorldMatrix();
				this.frameCount = modelRasterizer.getHeight() * -1389603713;
				modelRasterizer.reset();
				this.attachEffects(renderer, modelRasterizer, matrix);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aka.bb()");
		}
	}

	public ProjectileObject(SceneRenderer2 sceneGraph, int modelId, int plane, int level, int x, int z, int heightOffset,
			int startFrame, int lifetime, int launchAngle, int speed, 
			int spawnDelay, int hitDelay, int soundId, boolean homing, int variant) {
		// The start height is the terrain height at x, z minus heightOffset.
		super(sceneGraph, plane, level, x, (InputState.getTileHeight(x, z, plane)) - heightOffset, z, x >> 9, x >> 9,
				z >> 9, z >> 9, false, (byte) 0);
		this.hitRegions = new HitSegment[] { new HitSegment() };
		this.modelId = modelId * -342886075;
		this.startFrame = startFrame * 52330647;
		this.lifetime = lifetime * -195668383;
		this.launchAngle = launchAngle * -1889087541;
		this.speed = speed * -1501352601;
		this.spawnDelay = spawnDelay * -113917499;
		this.hitDelay = hitDelay * 1040105721;
		this.heightOffset = heightOffset * -1635034315;
		this.soundId = soundId * -954169831;
		this.homing = homing;
		this.paused = false;
		this.variant = variant * 1279163553;
		// An animator is created even when the model's override id reads back as -1.
		int basemodelid = Startup.cacheState.loadModel(1528803725 * this.modelId).overrideId * 1505778629;
		this.animator = new PlayerEffectHandler(this);
		this.animator.setAnimation(basemodelid);
		this.setDrawPriority(1);
	}
}
