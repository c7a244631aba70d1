/*
 * Emits particles from a triangle whose three corners are copied from a ParticleEmitter, and keeps
 * the effect's live particles in a linked list. The constructor resolves the settings definition,
 * seeds the spawn accumulator and fills both the current and previous corner sets. Each render
 * call first updates every existing particle. If the effect passes its visibility and timing
 * gates, render then recomputes the triangle's facing when its centroid moves and spawns that
 * frame's particles, reusing pooled ones from ParticleRegistry where it can. The static handlers
 * serve script opcodes that work on a ScriptState's stacks.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class ParticleEffect {

	LinkedNodeList particleList;
	ParticleSystem particleSpace;
	/**
	 * Spawn budget in 1/64ths of a particle: render adds to it each frame, spawns one particle per
	 * whole 64 and keeps the remainder.
	 */
	private int spawnAccumulator;
	ParticleState currentState;
	/**
	 * Facing of the triangle: the cross product of two edges, scaled down and divided by its
	 * length. It is used as the spawn direction when no spread is configured.
	 */
	private int velocityX;
	private int velocityY;
	private int velocityZ;
	/**
	 * Widths of the random yaw and pitch ranges; yawBase and pitchAngle hold the lower ends of
	 * those ranges.
	 */
	private int spreadAngleX;
	private int spreadAngleY;
	private int yawBase;
	private int pitchAngle;
	private long startTime;
	ActorState emitterSettings;
	/**
	 * Corner set from the last change; render compares currentState against it and swaps the two
	 * objects when they differ.
	 */
	private ParticleState previousState;
	/**
	 * True while all three corners coincide; render then spawns nothing and only updates the
	 * existing particles.
	 */
	private boolean stationary;
	int particleCount;
	boolean disabled;
	/**
	 * False until the first facing computation, which forces that computation even when the
	 * centroid has not moved.
	 */
	private boolean orientationValid;
	ParticleEmitter emitter;

	/**
	 * Copies the emitter's nine values into currentState as three corners, each value stored
	 * through its own fixed multiplier.
	 */
	final void updateState() {
		try {
			this.currentState.x0 = this.emitter.colorSeed * 1670788257;
			this.currentState.y0 = this.emitter.fadeRate * -477225237;
			this.currentState.z0 = this.emitter.speed * -1752367969;
			this.currentState.x1 = this.emitter.startFrame * 1328143831;
			this.currentState.y1 = this.emitter.gravity * -24388153;
			this.currentState.z1 = this.emitter.spread * -413789161;
			this.currentState.x2 = this.emitter.lifeSpan * 1699665565;
			this.currentState.y2 = this.emitter.scale * -651869151;
			this.currentState.z2 = this.emitter.alpha * -1739241385;
			// All three vertices coincide: the emitter area is degenerate
			if (this.currentState.x0 * 1408993757 == this.currentState.x1 * -505162977
					&& 348899357 * this.currentState.x2 == this.currentState.x1 * -505162977
					&& this.currentState.y0 * 1833016095 == 1360159111 * this.currentState.y1
					&& this.currentState.y2 * 346337605 == 1360159111 * this.currentState.y1
					&& -324341841 * this.currentState.z1 == -1214543501 * this.currentState.z0
					&& 26754367 * this.currentState.z2 == this.currentState.z1 * -324341841) {
				this.stationary = true;
			} else {
				// When the corners stop coinciding, previousState is reset to the new corners so
				// it does not keep the geometry from before the collapse.
				if (this.stationary) {
					this.stationary = false;
					this.previousState.x0 = this.currentState.x0;
					this.previousState.y0 = this.currentState.y0;
					this.previousState.z0 = this.currentState.z0;
					this.previousState.x1 = this.currentState.x1;
					this.previousState.y1 = this.currentState.y1;
					this.previousState.z1 = this.currentState.z1;
					this.previousState.x2 = this.currentState.x2;
					this.previousState.y2 = this.currentState.y2;
					this.previousState.z2 = this.currentState.z2;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "og.a()");
		}
	}

	final void render(AbstractRenderer renderer, long time, int delta, boolean visible) {
		try {
			// These gates only stop the facing and spawning work; particles already alive are
			// still updated below. The registry gates hide the effect when the current index is
			// below countB, or when activeCount exceeds that index's limit in largeMasks.
			if (this.disabled) {
				visible = false;
			} else if (1197525581 * ParticleRegistry.currentIndex < this.emitterSettings.countB * 1485531559) {
				visible = false;
			} else if (ParticleRegistry.activeCount * 576374579 > BrowserLauncher.largeMasks[1197525581
					* ParticleRegistry.currentIndex]) {
				visible = false;
			} else if (this.stationary) {
				visible = false;
			} else if (-1 != 930365163 * this.emitterSettings.countD) {
				// Elapsed time since creation. Without flagC the effect ends once countD has
				// passed and phase is not wrapped; with flagC it repeats every countD. Example:
				// countD 1000, delay 200, elapsed 2350 with flagC gives phase 350. That phase is
				// visible when loop is false and hidden when loop is true, because loop inverts
				// the delay window.
				int phase = (int) (time - -6585151960928456331L * this.startTime);
				if (!this.emitterSettings.flagC && phase > this.emitterSettings.countD * 930365163) {
					visible = false;
				} else {
					phase %= this.emitterSettings.countD * 930365163;
				}

				if (!this.emitterSettings.loop && phase < 383297615 * this.emitterSettings.delay) {
					visible = false;
				}

				if (this.emitterSettings.loop && phase >= this.emitterSettings.delay * 383297615) {
					visible = false;
				}
			}

			// Recounted each frame: every existing and every newly spawned particle adds to it,
			// and the total goes into ParticleRegistry.totalParticles at the end.
			this.particleCount = 0;

			int avgRadius;
			for (Particle particle = (Particle) this.particleList.first(); particle != null; particle = (Particle) this.particleList
					.next()) {
				particle.update(delta);
				this.particleCount += 57201609;
			}

			if (visible) {
				// Centroid of the three corners. It is compared with the stored center, so the
				// facing is recomputed only when the centroid moves or orientationValid is false.
				avgRadius = (this.currentState.x2 * 348899357
						+ (this.currentState.x0 * 1408993757 + -505162977 * this.currentState.x1)) / 3;
				int updateZ = (1360159111 * this.currentState.y1 + this.currentState.y0 * 1833016095
						+ this.currentState.y2 * 346337605) / 3;
				int avgLife = (this.currentState.z2 * 26754367
						+ (this.currentState.z0 * -1214543501 + -324341841 * this.currentState.z1)) / 3;
				if (avgRadius != this.currentState.centerX * 60582813 || updateZ != 915630045 * this.currentState.centerY
						|| avgLife != this.currentState.centerZ * -1989166667 || !this.orientationValid) {
					this.currentState.centerX = 1638691509 * avgRadius;
					this.currentState.centerY = 85141621 * updateZ;
					this.currentState.centerZ = -766497635 * avgLife;
					// Edges from corner 0 to corners 1 and 2.
					int d1x = this.currentState.x1 * -505162977 - 1408993757 * this.currentState.x0;
					int d1y = 1360159111 * this.currentState.y1 - 1833016095 * this.currentState.y0;
					int d1z = -324341841 * this.currentState.z1 - -1214543501 * this.currentState.z0;
					int d2x = 348899357 * this.currentState.x2 - 1408993757 * this.currentState.x0;
					int d2y = this.currentState.y2 * 346337605 - 1833016095 * this.currentState.y0;
					int d2z = this.currentState.z2 * 26754367 - this.currentState.z0 * -1214543501;
					// Surface normal as the cross product of two triangle edges
					this.velocityX = (d1y * d2z - d2y * d1z) * 1879444343;
					this.velocityY = (d1z * d2x - d1x * d2z) * -1626545147;
					this.velocityZ = (d1x * d2y - d2x * d1y) * 2122438495;

					// Halve until each component fits in 16 bits so the squared sum cannot overflow
					while (265567815 * this.velocityX > 32767 || this.velocityY * 1780238541 > 32767
							|| 1067074719 * this.velocityZ > 32767 || this.velocityX * 265567815 < -32767
							|| 1780238541 * this.velocityY < -32767 || this.velocityZ * 1067074719 < -32767) {
						this.velocityX = (this.velocityX * 265567815 >> 1) * 1879444343;
						this.velocityY = (this.velocityY * 1780238541 >> 1) * -1626545147;
						this.velocityZ = (this.velocityZ * 1067074719 >> 1) * 2122438495;
					}

					// Length of the reduced normal. A zero vector gives 0, which is raised to 1 so
					// the divisions below never divide by zero.
					int normSq = (int) Math.sqrt(
							265567815 * this.velocityX * (this.velocityX * 265567815)
									+ 1780238541 * this.velocityY * (1780238541 * this.velocityY)
									+ 1067074719 * this.velocityZ * (1067074719 * this.velocityZ));
					if (normSq <= 0) {
						normSq = 1;
					}

					this.velocityX = 256852409 * this.velocityX / normSq * 1879444343;
					this.velocityY = -1169541325 * this.velocityY / normSq * -1626545147;
					this.velocityZ = 2122438495 * (this.velocityZ * -491439263 / normSq);
					// With a yaw or pitch spread configured, the normal is turned into angles. The
					// atan2 results are multiplied by 16384/(2π), so a full turn is 16384 units,
					// matching the 16383 mask used when spawning.
					if (this.emitterSettings.shortB > 0 || this.emitterSettings.shortC > 0) {
						int yaw = (int) (Math.atan2(1067074719 * this.velocityZ, 265567815 * this.velocityX)
								* 2607.5945876176133);
						int pitch = (int) (Math.atan2(1780238541 * this.velocityY,
								Math.sqrt(this.velocityX * 265567815 * (265567815 * this.velocityX)
										+ 1067074719 * this.velocityZ * (this.velocityZ * 1067074719)))
								* 2607.5945876176133);
						// Each spread is the difference between the two configured values. The
						// base is the facing angle plus the lower value minus half the spread, so
						// spawned angles are centred on that shifted angle.
						this.spreadAngleX = -1142397795 * (this.emitterSettings.shortB - this.emitterSettings.widthShort);
						this.yawBase = 1909232123 * (yaw + this.emitterSettings.widthShort - (this.spreadAngleX
								* 1042891189 >> 1));
						this.spreadAngleY = 1340947973 * (this.emitterSettings.shortC - this.emitterSettings.heightShort);
						this.pitchAngle = 518391627 * (pitch + this.emitterSettings.heightShort
								- (this.spreadAngleY * -1109795123 >> 1));
					}

					this.orientationValid = true;
				}

				// Each frame adds delta times a rate drawn at random between gainA and gainB.
				this.spawnAccumulator += (int) (delta * (267143523 * this.emitterSettings.gainA
						+ Math.random() * (1479250687 * this.emitterSettings.gainB - this.emitterSettings.gainA * 267143523)))
						* -97132715;
				// Example: an accumulator of 200 spawns 200>>6 = 3 particles and keeps 200&63 = 8.
				// The test above 63 guarantees at least one particle, so the division by
				// fractionStep is never by zero.
				if (this.spawnAccumulator * 1938761213 > 63) {
					int fractionStep = this.spawnAccumulator * 1938761213 >> 6;
					this.spawnAccumulator = -97132715 * (this.spawnAccumulator * 1938761213 & 63);
					// Spacing of the spawns across the frame, in 1/256ths of delta. Example: delta
					// 20 and 3 particles give 5120/3 = 1706, so fraction runs 0, 1706, 3412. The
					// later two particles are advanced 6 and 13 steps; the first, at or below 256,
					// is not advanced.
					int lifeRange = (delta << 8) / fractionStep;
					int fraction = 0;
					int s1 = 0;

					while (s1 < fractionStep) {
						int dirX;
						int dirY;
						int dirZ;
						// Without spread, every particle takes the triangle's facing. Otherwise a
						// random yaw within its range (mod 16384) and a random pitch within its
						// range (mod 8192) are looked up in the trig tables and combined with
						// 13-bit shifts.
						if (this.emitterSettings.shortB <= 0 && this.emitterSettings.shortC <= 0) {
							dirX = this.velocityX * 265567815;
							dirY = this.velocityY * 1780238541;
							dirZ = this.velocityZ * 1067074719;
						} else {
							int yawAngle = (this.yawBase * 123982131
									+ (int) ((double) (this.spreadAngleX * 1042891189) * Math.random())) & 16383;
							int sinYaw = TrigConstants.SINE[yawAngle];
							int cosYaw = TrigConstants.COSINE[yawAngle];
							int pitchAngleVar = (this.pitchAngle * 1100925539
									+ (int) ((double) (this.spreadAngleY * -1109795123) * Math.random())) & 8191;
							int sinPitch = TrigConstants.SINE[pitchAngleVar];
							int cosPitch = TrigConstants.COSINE[pitchAngleVar];
							dirX = (cosYaw * sinPitch) >> 13;
							dirY = -(cosPitch << 1);
							dirZ = (sinPitch * sinYaw) >> 13;
						}

						// Uniform random point inside the triangle (barycentric weights)
						float r1 = (float) Math.random();
						float r2;
						// Weights summing past 1 would land outside the triangle; reflecting both
						// keeps the point inside while r3 = 1 - r1 - r2 stays non-negative.
						if ((r2 = (float) Math.random()) + r1 > 1.0F) {
							r1 = 1.0F - r1;
							r2 = 1.0F - r2;
						}

						float r3 = 1.0F - (r2 + r1);
						int posX = (int) (1408993757 * this.currentState.x0 * r1 + -505162977 * this.currentState.x1 * r2
										+ 348899357 * this.currentState.x2 * r3);
						int posY = (int) (r1 * (1833016095 * this.currentState.y0) + 1360159111 * this.currentState.y1 * r2
										+ 346337605 * this.currentState.y2 * r3);
						int posZ = (int) (26754367 * this.currentState.z2 * r3
								+ (r1 * (-1214543501 * this.currentState.z0) + -324341841 * this.currentState.z1 * r2));
						// Lifetime, scale value and x offset are each drawn as a minimum plus a
						// random share of the gap up to the maximum.
						int life = 373784419 * this.emitterSettings.widthPx + (int) (Math.random()
								* (double) (-439251269 * this.emitterSettings.countC - this.emitterSettings.widthPx * 373784419));
						int scaleVal = this.emitterSettings.phase * -91166595 + (int) (Math.random()
								* (double) (1940196053 * this.emitterSettings.phaseB - this.emitterSettings.phase * -91166595));
						int offsetX = -992661685 * this.emitterSettings.posX + (int) (Math.random()
								* (double) (this.emitterSettings.frameCount * -769306129 - this.emitterSettings.posX * -992661685));
						int color;
						// When enabled, one random factor drives three channels together so they
						// vary in step, and only the top byte is drawn independently; otherwise
						// all four bytes are drawn separately. The channels sit at shifts 16, 8, 0
						// and 24.
						if (this.emitterSettings.enabled) {
							double alpha = Math.random();
							int alphaBase = (int) (this.emitterSettings.colorA * -447935375 * alpha
									+ this.emitterSettings.alphaA * 1443995973) << 16;
							int redBase = (int) (this.emitterSettings.posY * -1154628453 * alpha
									+ -1237529867 * this.emitterSettings.colorB) << 8;
							int r4 = (int) (-1297143849 * this.emitterSettings.posZ + alpha * (this.emitterSettings.countA * -564637277));
							int r5 = (int) (this.emitterSettings.baseX * 629527125 + Math.random() * (this.emitterSettings.rangeA * 1235129497));
							color = alphaBase | redBase | r4 | r5 << 24;
						} else {
							color = (int) ((double) (this.emitterSettings.alphaA * 1443995973)
									+ Math.random() * (double) (this.emitterSettings.colorA * -447935375)) << 16
									| (int) (Math.random() * (double) (this.emitterSettings.posY * -1154628453)
											+ (double) (this.emitterSettings.colorB * -1237529867)) << 8
									| (int) (Math.random() * (double) (this.emitterSettings.countA * -564637277)
											+ (double) (this.emitterSettings.posZ * -1297143849))
									| (int) (Math.random() * (double) (this.emitterSettings.rangeA * 1235129497)
											+ (double) (this.emitterSettings.baseX * 629527125)) << 24;
						}

						int spriteIndex = -1138170857 * this.emitterSettings.timerC;
						// A renderer without texture support drops the sprite to -1 unless the
						// settings' hidden flag is set.
						if (!renderer.supportsTextures() && !this.emitterSettings.hidden) {
							spriteIndex = -1;
						}

						Particle particle;
						// ParticleRegistry.particlePool is used as a ring. When head differs from
						// tail, a pooled particle is taken and head advances, wrapping after index
						// 1023; when they are equal, a new particle is allocated.
						if (-1331235643 * ParticleRegistry.poolHead != 146335501 * ParticleRegistry.poolTail) {
							// Reuse a particle from the shared ring buffer
							particle = ParticleRegistry.particlePool[ParticleRegistry.poolHead * -1331235643];
							ParticleRegistry.poolHead = -398693875 * ((-1331235643 * ParticleRegistry.poolHead + 1) & 1023);
							boolean affectedByWind = this.emitterSettings.visibleB;
							int spriteIndexFinal = spriteIndex;
							int offsetXFinal = offsetX;
							int scaleValFinal = color;
							int lifeFinal = scaleVal;
							int stepZ = posZ;
							int stepY = posY;
							int stepX = posX;
							ParticleEffect sys = this;
							Particle reuse = particle;
							// Reinitialises the pooled particle in place with the same local
							// values the constructor call below receives, then calls register.
							// Positions are shifted left 12 bits and directions are cut to shorts.
							particle.scene = sys;
							reuse.index = stepX << 12;
							reuse.width = stepY << 12;
							reuse.height = stepZ << 12;
							reuse.offsetY = scaleValFinal;
							reuse.maxLife = reuse.life = (short) lifeFinal;
							reuse.offsetX = offsetXFinal;
							reuse.color = spriteIndexFinal;
							reuse.visible = affectedByWind;
							reuse.velX = (short) dirX;
							reuse.velY = (short) dirY;
							reuse.velZ = (short) dirZ;
							reuse.scale = life;
							reuse.register();
						} else {
							particle = new Particle(this, posX, posY, posZ, dirX, dirY, dirZ, life, scaleVal, color, offsetX,
									spriteIndex, this.emitterSettings.visibleB);
						}

						// Advances the new particle by its share of the frame so a burst is spread
						// out in time rather than starting all at once.
						if (fraction > 256) {
							particle.update(fraction >> 8);
						}

						this.particleCount += 57201609;
						++s1;
						fraction += lifeRange;
					}
				}
			}

			// When the corners changed since the last swap, the current set becomes previousState
			// and the old previous object is refilled from the emitter. The centroid is carried
			// over so the next comparison starts from the last computed center.
			if (!this.currentState.matches(this.previousState)) {
				ParticleState temp = this.previousState;
				this.previousState = this.currentState;
				this.currentState = temp;
				this.currentState.x0 = 1670788257 * this.emitter.colorSeed;
				this.currentState.y0 = -477225237 * this.emitter.fadeRate;
				this.currentState.z0 = -1752367969 * this.emitter.speed;
				this.currentState.x1 = this.emitter.startFrame * 1328143831;
				this.currentState.y1 = -24388153 * this.emitter.gravity;
				this.currentState.z1 = -413789161 * this.emitter.spread;
				this.currentState.x2 = 1699665565 * this.emitter.lifeSpan;
				this.currentState.y2 = this.emitter.scale * -651869151;
				this.currentState.z2 = -1739241385 * this.emitter.alpha;
				this.currentState.centerX = this.previousState.centerX;
				this.currentState.centerY = this.previousState.centerY;
				this.currentState.centerZ = this.previousState.centerZ;
			}

			// Adds this effect's particle count to the registry total.
			ParticleRegistry.totalParticles += this.particleCount * 634474159;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "og.f()");
		}
	}

	/**
	 * If the renderer lacks texture support and the settings name a fallback through yawB, that
	 * definition replaces the settings.
	 */
	ParticleEffect(AbstractRenderer iface, ParticleEmitter emitter, ParticleSystem particleSpace, long startTime) {
		this.spawnAccumulator = 0;
		this.currentState = new ParticleState();
		this.previousState = new ParticleState();
		this.stationary = false;
		this.orientationValid = false;
		this.emitter = emitter;
		this.particleSpace = particleSpace;
		this.startTime = -3564077160880531747L * startTime;
		this.emitterSettings = this.emitter.getParticleDef();
		if (!iface.supportsTextures() && -1 != this.emitterSettings.yawB * -1133251589) {
			this.emitterSettings = ClientContext
					.lookupDefinition(-1133251589 * this.emitterSettings.yawB);
		}

		this.particleList = new LinkedNodeList();
		// Starts the accumulator at a random 0 to 63, which is below one particle, so the first
		// spawn comes after a random share of the 64 units rather than a full 64.
		this.spawnAccumulator = (int) (this.spawnAccumulator * 1938761213 + Math.random() * 64.0D)
				* -97132715;
		// Filling previousState from the freshly computed corners means the first render's
		// comparison sees no change.
		this.updateState();
		this.previousState.x0 = this.currentState.x0;
		this.previousState.y0 = this.currentState.y0;
		this.previousState.z0 = this.currentState.z0;
		this.previousState.x1 = this.currentState.x1;
		this.previousState.y1 = this.currentState.y1;
		this.previousState.z1 = this.currentState.z1;
		this.previousState.x2 = this.currentState.x2;
		this.previousState.y2 = this.currentState.y2;
		this.previousState.z2 = this.currentState.z2;
	}

	/**
	 * Takes an entity hash from the int stack, resolves it with EntityLookup and passes the entity
	 * and state to SpriteDef.triggerAbility.
	 */
	static final void opSpawnEffect(ScriptState runState) {
		try {
			NpcType state = EntityLookup
					.lookupByHash(runState.intStack[(runState.intStackPointer -= -391880689)
							* 681479919]);
			SpriteDef.triggerAbility(state, runState);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "og.ji()");
		}
	}

	/**
	 * Takes an entity hash from the int stack and stores the entity's parentId, through its fixed
	 * multiplier, as the int result.
	 */
	static final void opGetEffectCount(ScriptState runState) {
		try {
			NpcType state = EntityLookup
					.lookupByHash(runState.intStack[(runState.intStackPointer -= -391880689)
							* 681479919]);
			runState.intStack[(runState.intStackPointer -= 391880689) * 681479919
					- 1] = 1573706803 * state.parentId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "og.ra()");
		}
	}

	/**
	 * Stores 1 as the int result if the state's event queue is active, else 0.
	 */
	static final void opGetEffectFlag(ScriptState runState) {
		try {
			runState.intStack[(runState.intStackPointer -= 391880689) * 681479919
					- 1] = runState.eventQueueRef.active ? 1 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "og.xn()");
		}
	}

	/**
	 * Takes two strings from the object stack and sends them in one packet. It sends only when
	 * playerRights is nonzero, or when the session is not ready or still pending and is not
	 * locked.
	 */
	static final void opSendEffectMessage(ScriptState runState) {
		try {
			runState.objectStackPointer -= 1938723502;
			String line1 = (String) runState.objectStack[runState.objectStackPointer
					* -203050393];
			String line2 = (String) runState.objectStack[1
					+ -203050393 * runState.objectStackPointer];
			if (0 != 1806357379 * GameClient.playerRights
					|| (!GameClient.sessionReady || GameClient.sessionPending) && !GameClient.sessionLocked) {
				PacketWriter buffer = CompareMode.selectRenderSurface();
				ViewportManager packet = ColorScale.createBuffer(AckOpcodes.stringPairPacket,
						buffer.remoteAddress);
				// The zero byte reserves room for the length; encStart marks the position after
				// it, where the measured payload begins.
				packet.stream.writeByte(0);
				int encStart = packet.stream.index * 385051775;
				packet.stream.writeString(line1);
				// line1 is written as a plain string and line2 through ChatEncoder.
				ChatEncoder.encode(packet.stream,
						line2);
				// Patch the placeholder byte with the payload length
				packet.stream.writeLengthByte(packet.stream.index * 385051775 - encStart);
				buffer.enqueuePacket(packet);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "og.abi()");
		}
	}

	/**
	 * Resolves an entity from a hash on the int stack and hands it, with the state, to
	 * ScriptHandlers.handleComponentOp.
	 */
	static final void opPlayEffect(ScriptState runState) {
		try {
			NpcType state = EntityLookup
					.lookupByHash(runState.intStack[(runState.intStackPointer -= -391880689)
							* 681479919]);
			ScriptHandlers.handleComponentOp(state, runState);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "og.qd()");
		}
	}
}
