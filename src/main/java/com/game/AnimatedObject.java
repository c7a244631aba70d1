/*
 * Draws a cached location model with an optional animator and particle system. The constructor
 * looks up the model definition and, when it names an override animation, starts a
 * PlayerEffectHandler on it. Each getInteractable call builds the mesh against the ground of the
 * object's plane and the level above, attaches particles, and draws into the single hit region. It
 * then stores the mesh's finished flag and height, which isDirty and getHeight report. prefetch
 * runs the same build with flags 0 and only refreshes particles, without drawing.
 */
package com.game;

import com.rs.GameClient;


public final class AnimatedObject extends SceneObject2 {

	private int              frame;
	private int              locId;
    private int             initialFrame      = 0;
    private ParticleSystem   particleEffect;
	private boolean         finished;
	Animator animator;
	
	/**
	 * The mesh transform is set before its emitters and effectors are read. A new particle system
	 * is created only when there is none, or the old one has stopped, and the mesh has at least
	 * one of the two lists. Any existing system is then updated with the current tick and tagged
	 * with the object's plane.
	 */
	private void attachEffects(AbstractRenderer renderer, MeshBuffer model, Matrix44 matrix) {
		try {
			model.setTransform(matrix);
			ParticleEmitter[] effects = model.getParticleEmitters();
			ObjectLoader[] particleEffects = model.getEffectors();
			if ((this.particleEffect == null || this.particleEffect.stopped)
					&& (effects != null || particleEffects != null))
				this.particleEffect = (ParticleSystem.create(GameClient.tickCount * 443738891, true));
			if (this.particleEffect != null) {
				this.particleEffect.update(renderer, GameClient.tickCount * 443738891, effects, particleEffects);
				this.particleEffect.pendingCount = plane;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.i()");
		}
	}

	public final void stopParticles() {
		try {
			if (this.particleEffect != null)
				this.particleEffect.active = true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.k()");
		}
	}

	@Override
	public final CircleRegion getBounds(AbstractRenderer renderer) {
		return null;
	}

	public AnimatedObject(SceneRenderer2 sceneGraph, int locId, int animationFrame, int plane, int level, int x, int y, int z,
			int minX, int maxX, int minZ, int maxZ, int initialFrame_, boolean draft) {
		super(sceneGraph, plane, level, x, y, z, minX, maxX, minZ, maxZ, false, (byte) 0);
		this.hitRegions = new HitSegment[] { new HitSegment() };
		this.frame = 0;
		this.finished = true;
		// locId and initialFrame are stored scaled. Reads multiply locId by -743331725 and
		// initialFrame by -657768375, so any new write must use the constructor's scaling.
		this.locId = locId * 1921334459;
        this.initialFrame = initialFrame_ * -1141067271;
		ChatManager fx = Startup.cacheState.loadModel(this.locId * (-743331725));
		int basemodelid;
		// An overrideId that reads back as -1 means no animation, which leaves animator null.
		// isBusy, isReady and buildMeshFor all allow for that.
		if ((basemodelid = 1505778629 * fx.overrideId) != -1) {
			this.animator = new PlayerEffectHandler(this);
			// The flags are 0 when the definition is enabled and 2 otherwise; draft replaces
			// either with 1.
			int flags = fx.enabled ? 0: 2;
			if (draft)
				flags= 1;
			this.animator.play(basemodelid, animationFrame, flags, false);
		}
		this.setDrawPriority(1);
	}

	public final boolean isBusy() {
		try {
			// This is true only while an animator exists and is active, even if it is still
			// delayed.
			if (this.animator != null && this.animator.isActive()) return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.f()");
		}
	}

	private MeshBuffer buildMeshFor(AbstractRenderer renderer, int i, int modelId) {
		try {
			ChatManager fxModel = Startup.cacheState.loadModel(modelId);
			Ground ground = this.scene.normalGrounds[this.plane];
			// The level above is read only for levels below 3, so the index stays at 3 or less; at
			// level 3 upperGround is null.
			Ground upperGround = this.level < 3
					? this.scene.normalGrounds[1 + this.level] : null;
			Position position = this.getLocator().position;
			return fxModel.buildModelWithGround(renderer, i, true, ground, upperGround, 
						(int) position.x, (int) position.y, (int) position.z, 
											(animator != null && animator.isActive() && !animator.isDelayed()) ? animator : null, (byte) 2);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.p()");
		}
	}

	@Override
	final void prefetch(AbstractRenderer renderer) {
		try {
			MeshBuffer model;
			if ((model = this.buildMeshFor(renderer, 0, 
					-743331725 * this.locId)) != null)
				this.attachEffects(renderer, model, this.getWorldMatrix());
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.bb()");
		}
	}

	@Override
	final void mergeWith(RenderRefresher owner, int slot, int x, int y, boolean flag) {
		try {
			// This object cannot be merged, so the call always ends in an IllegalStateException
			// wrapped by ErrorWrapper.
			throw new IllegalStateException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.bk()");
		}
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
	final void onRemove() {
		try {
			throw new IllegalStateException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.bq()");
		}
	}

	@Override
	public final int getHeight() {
		try {
			return 1112786493 * this.frame;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.bm()");
		}
	}

	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
		try {
			MeshBuffer model;
			if ((model = this.buildMeshFor(renderer, 
					(2048 | ((0 != this.initialFrame * -657768375) ? 5 : 0)), -743331725 * this.locId)) == null) return null;
			if (-657768375 * this.initialFrame != 0)
				model.setFrame(1510098944 * this.initialFrame);
			Matrix44 matrix = this.getWorldMatrix();
			this.attachEffects(renderer, model, matrix);
			WidgetInputHandler entity = DataStore.obtainEntity(false);
			model.draw(matrix, this.hitRegions[0], 0);
			if (this.particleEffect != null) {
				WindowMode buffer = this.particleEffect.renderBuffer;
				renderer.setWindowMode(buffer);
			}
			// isFinished and getHeight are read from the mesh just drawn, before reset is called
			// on it.
			this.finished = model.isFinished();
			// The height is stored scaled; getHeight reads it back by multiplying by 1112786493.
			this.frame = model.getHeight() * 2028765461;
			model.reset();
			return entity;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.bo()");
		}
	}

	@Override
	final boolean isDirty() {
		try {
			return this.finished;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.be()");
		}
	}

	/**
	 * Unlike isBusy, this also counts an animation still waiting out its delay as ready.
	 */
	public final boolean isReady() {
		try {
			if (this.animator == null || !this.animator.isActive() || this.animator.isDelayed()) return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akr.b()");
		}
	}

	@Override
	final boolean isStatic() {
		return false;
	}
}
