/*
 * Holds a particle type id, three vertex indices and a setting byte. It also has public tuning
 * fields that nothing here sets. withVertices copies the emitter with new vertices and the same id
 * and setting, and getParticleDef resolves the id through ClientContext. Unrelated static helpers
 * read the shared settings, push a script value and reset login timers.
 */
package com.game;

import com.game.ClientContext;
import com.util.functional.Splitter.RenderListener;

// Integer fields are stored scaled by constant multipliers; reads apply the inverse multiplier.
public final class ParticleEmitter
{
	private int particleId;
	private byte setting;
	public int vert1;
	public int vert2;
	public int vert3;
	public int speed;
	public int fadeRate;
	public int spread;
	public int gravity;
	public int scale;
	public int alpha;
	public int lifeSpan;
	public int startFrame;
	public int colorSeed;

	@Override
	public final String toString() {
		return "ParticleEmitter{" + ", particleId=" + particleId * 108680029 + ", vert1=" + vert1 * -710317103 + ", vert2=" + vert2 * 1705862021 + ", vert3=" + vert3 * 1636170731 + ", setting=" + this.setting + '}';
	}

	public ParticleEmitter(int particleId, int vert1, int vert2, int vert3, byte setting) {
		this.particleId = particleId * 2033948917;
		this.vert1 = vert1 * 1451019569;
		this.vert2 = vert2 * 1631001933;
		this.vert3 = vert3 * 383276227;
		this.setting = setting;
	}

	public final ActorState getParticleDef() {
		try {
			return ClientContext.getParticle(this.particleId * 108680029);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dl.a()");
		}
	}

	public final ParticleEmitter withVertices(int vert1, int vert2, int vert3) {
		try {
			// Passes the unscaled id so that the constructor scales it exactly once.
			return new ParticleEmitter(108680029 * this.particleId, vert1, vert2, vert3, this.setting);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dl.f(" + ')');
		}
	}

	public static RenderListener getSharedSettings() {
		try {
			// An unset shared settings object raises an IllegalStateException, which is wrapped
			// like any other runtime error.
			if (ClientContext.sharedSettings == null) {
				throw new IllegalStateException("");
			} else {
				return ClientContext.sharedSettings;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dl.f()");
		}
	}

	static final void pushIntOperand(ScriptState frame) {
		try {
			// Pushes the scene source's active entry id onto the int stack.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = frame.sceneSource.activeEntryId * 1097409519;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dl.aow(" + ')');
		}
	}

	public static final void resetTimers() {
		try {
			// serverTime goes to 0, while the session id and login mode get fixed values together.
			ClientState2.loginSessionId = 2742373017286080113L;
			ClientState2.serverTime = 0L;
			ClientState2.loginMode = -2035975497;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dl.p()");
		}
	}
}
