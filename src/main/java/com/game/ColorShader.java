/*
 * Texture stage that recolours a sampled child texture row by row, plus a static helper that
 * chooses an actor's stance animation. computeRows fills three channel arrays from sampleRows(0,
 * row), using the three levels that readOption reads from a byte stream. applyStance does not
 * touch the texture state. It reads the actor's render animation set, the angle between
 * orientation and facing, and its turn and spin arguments. It then sets the secondary animator and
 * the animationLocked flag.
 */
package com.game;

import com.rs.GameClient;

public final class ColorShader extends Texture {

	private int primaryLevel;
	private int secondaryLevel;
	private int tertiaryLevel;

	@Override
	final int[][] computeRows(int row) {
		try {
			int[][] rows = buffer.getRows(row);
			// When the buffer reports no miss, the rows were already computed for this row and are
			// returned as they are; only a miss needs filling.
			if (!buffer.miss) return rows;


			int[][] src = sampleRows(0, row);
			int[] srcRed = src[0];
			int[] srcGreen = src[1];
			int[] srcBlue = src[2];

			int[] destRed = rows[0];
			int[] destGreen = rows[1];
			int[] destBlue = rows[2];

			// One pass per pixel across the row width derived from LookupTables.scaleCount.
			for (int i = 0; i < -1474554145 * LookupTables.scaleCount; ++i) {
				int red = srcRed[i];
				int green = srcBlue[i];
				int blue = srcGreen[i];

				// grey input is tinted, any coloured pixel gets the flat levels
				if (red == green && green == blue) {
					// Levels are 12-bit fixed point: a level of 4096 keeps the channel and 2048
					// halves it, so red 1000 becomes 500.
					destRed[i] = 2015834201 * primaryLevel * red >> 12;
					destGreen[i] = 1185665605 * secondaryLevel * green >> 12;
					destBlue[i] = -1640278703 * tertiaryLevel * blue >> 12;
				} else {
					// A coloured pixel ignores its input value and takes the level itself as
					// output.
					destRed[i] = 2015834201 * primaryLevel;
					destGreen[i] = 1185665605 * secondaryLevel;
					destBlue[i] = -1640278703 * tertiaryLevel;
				}

			}

			return rows;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ahy.k()");
		}
	}

	@Override
	final void readOption(int op, ByteStream buffer) {
		try {
			// Ops 0, 1 and 2 load the primary, secondary and tertiary levels from an unsigned
			// short; any other op leaves all levels unchanged.
			switch (op) {
				case 0:
				primaryLevel = -280684567 * buffer.readUnsignedShort();
				break;
				case 1:
				secondaryLevel = -11308915 * buffer.readUnsignedShort();
				break;
				case 2:
				tertiaryLevel = -1844112463 * buffer.readUnsignedShort();
				break;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ahy.r()");
		}
	}

	public ColorShader() {
		super(1, false);
		primaryLevel = 1367248896;
		secondaryLevel = 923324416;
		tertiaryLevel = 1362825216;
	}

	/**
	 * Every animation id is read from seq and used only if it is not -1; otherwise the next branch
	 * in the same group is tried, ending in a fallback such as getHandAnimId, the idle id or the
	 * weighted pick.
	 */
	public static void applyStance(Actor entity, int turnState, int turnDelta, int spinDirection) {
		try {
			EntityDefinition seq = entity.getRenderAnimation();
			Animator buffer = entity.secondaryAnimation;
			// Wraps the difference between orientation and facing to 0..16383, so 16384 units make
			// a full turn and 0 means already aligned.
			int angle = (entity.orientation * 2145248039) - (entity.facing * 259411823) & 16383;
			if (turnState == BlendMode.MINUS_ONE.value) {
				if (angle == 0 && -1766897795 * entity.idleTicks <= 25) {
					// Starts a new weighted pick only if nothing locked is running from the same
					// set, so a running pick is not restarted on every call; animationLocked then
					// records whether the animator is active.
					if (!entity.animationLocked || !seq.containsId(buffer.getId())) {
						buffer.setAnimation(seq.pickWeightedId());
						entity.animationLocked = buffer.isActive();
						return;
					}
				} else {
					// When not aligned, a negative spinDirection prefers the priority animation
					// and a positive one prefers scale, and both clear the lock.
					if (spinDirection < 0 && -1 != 844607405 * seq.priority) {
						buffer.setAnimation(844607405 * seq.priority);
						entity.animationLocked = false;
						return;
					}

					if (spinDirection > 0 && 1061677153 * seq.scale != -1) {
						buffer.setAnimation(1061677153 * seq.scale);
						entity.animationLocked = false;
						return;
					}

					if (!entity.animationLocked || !seq.containsId(buffer.getId())) {
						buffer.setAnimation(seq.pickWeightedId());
						entity.animationLocked = entity.secondaryAnimation.isActive();
						return;
					}
				}
			} else if (1433412323 * entity.interactingTarget != -1 && (angle >= 10240 || angle <= 2048)) {
				angle = GameClient.angleTable[turnDelta] - (entity.facing * 259411823) & 16383;
				if (turnState == BlendMode.TWO.value && -1 != seq.getIdleAnimId() * 230243963) {
					// For example, an angle of 4000 lies in 2049..6144 and picks turnLeftAnimId
					// when it is set, else the idle id.
					if (angle > 2048 && angle <= 6144 && -783166629 * seq.turnLeftAnimId != -1) {
						buffer.setAnimation(-783166629 * seq.turnLeftAnimId);
					} else if (angle >= 10240 && angle < 14336 && seq.readyAnimId * -2054940183 != -1) {
						buffer.setAnimation(seq.readyAnimId * -2054940183);
					} else if (angle > 6144 && angle < 10240 && -1 != 491753731 * seq.altWalkAnimId) {
						buffer.setAnimation(491753731 * seq.altWalkAnimId);
					} else {
						buffer.setAnimation(230243963 * seq.getIdleAnimId());
					}
				} else if (turnState == BlendMode.ZERO.value && seq.deathAnimId * 328817727 != -1) {
					if (angle > 2048 && angle <= 6144 && -1 != seq.dieAnimId * 124010991) {
						buffer.setAnimation(seq.dieAnimId * 124010991);
					} else if (angle >= 10240 && angle < 14336 && seq.turnRightAnimId * -907666203 != -1) {
						buffer.setAnimation(seq.turnRightAnimId * -907666203);
					} else if (angle > 6144 && angle < 10240 && -1 != -1238642279 * seq.runAnimId) {
						buffer.setAnimation(seq.runAnimId * -1238642279);
					} else {
						buffer.setAnimation(328817727 * seq.deathAnimId);
					}
				} else if (angle > 2048 && angle <= 6144 && -1 != seq.turnAnimId * -1532631215) {
					buffer.setAnimation(seq.turnAnimId * -1532631215);
				} else if (angle >= 10240 && angle < 14336 && -1 != 315374861 * seq.walkAnimId) {
					buffer.setAnimation(315374861 * seq.walkAnimId);
				} else if (angle > 6144 && angle < 10240 && seq.standAnimId * -277799803 != -1) {
					buffer.setAnimation(-277799803 * seq.standAnimId);
				} else {
					buffer.setAnimation(seq.getHandAnimId() * -129111857);
				}

				entity.animationLocked = false;
			} else if (angle == 0 && -1766897795 * entity.idleTicks <= 25) {
				if (turnState == BlendMode.TWO.value && 230243963 * seq.getIdleAnimId() != -1) {
					buffer.setAnimation(230243963 * seq.getIdleAnimId());
				} else if (BlendMode.ZERO.value == turnState && seq.deathAnimId * 328817727 != -1) {
					buffer.setAnimation(seq.deathAnimId * 328817727);
				} else {
					buffer.setAnimation(-129111857 * seq.getHandAnimId());
				}

				entity.animationLocked = false;
			} else {
				// Otherwise the sign of spinDirection picks within the turnState group, and a zero
				// spinDirection goes straight to that group's fallback.
				if (turnState == BlendMode.TWO.value && 230243963 * seq.getIdleAnimId() != -1) {
					if (spinDirection < 0 && -1 != 1885772191 * seq.attackAnimId) {
						buffer.setAnimation(1885772191 * seq.attackAnimId);
					} else if (spinDirection > 0 && seq.weaponAnimId * 914130409 != -1) {
						buffer.setAnimation(seq.weaponAnimId * 914130409);
					} else {
						buffer.setAnimation(230243963 * seq.getIdleAnimId());
					}
				} else if (BlendMode.ZERO.value == turnState && 328817727 * seq.deathAnimId != -1) {
					if (spinDirection < 0 && 371497673 * seq.hitAnimId != -1) {
						buffer.setAnimation(seq.hitAnimId * 371497673);
					} else if (spinDirection > 0 && seq.emoteAnimId * -279532195 != -1) {
						buffer.setAnimation(-279532195 * seq.emoteAnimId);
					} else {
						buffer.setAnimation(328817727 * seq.deathAnimId);
					}
				} else if (spinDirection < 0 && -1 != seq.spellAnimId * 250017959) {
					buffer.setAnimation(seq.spellAnimId * 250017959);
				} else if (spinDirection > 0 && -1 != seq.blockAnimId * -119373935) {
					buffer.setAnimation(seq.blockAnimId * -119373935);
				} else {
					buffer.setAnimation(-129111857 * seq.getHandAnimId());
				}

				entity.animationLocked = false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ahy.ir()");
		}

	}
}
