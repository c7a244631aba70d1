/*
 * Fixed table of fish, each linking an item id to a required level and an experience value, given
 * to the constructor in that order. hasLevel checks the requirement through Skills.hasLevel.
 * FishingSpots and FishingPlugin use that check to pick the fish shown for a spot and to color its
 * marker.
 */
package utils.plugins.impl.fishing;

import utils.Skills;

public enum Fish {
	/**
	 * Arguments are item id, required level and experience; SEAWEED and OYSTER give 0 experience.
	 */
	SHRIMP(317, 1, 10),
	CRAYFISH(13435, 1, 10),

	KARAMBWANJI(3150, 5, 5),
	SARDINES(327, 5, 20),
	HERRING(345, 10, 30),
	ANCHOVIES(321, 15, 40),
	MACKEREL(353, 16, 20),
	TROUT(335, 20, 50),
	COD(341, 23, 45),
	PIKE(349, 25, 60),
	SLIMY_EEL(3379, 28, 65),
	SALMON(331, 30, 70),
	SEAWEED(401, 30, 0),
	OYSTER(407, 30, 0),
	FROG_SPAWN(5004, 33, 75),
	TUNA(359, 35, 80),
	CAVE_EEL(5001, 38, 80),
	RAINBOW_FISH(10136, 38, 80),
	LOBSTER(377, 40, 90),
	BASS(363, 46, 100),
	LEAPING_TROUT(11328, 48, 60),
	SWORDFISH(371, 50, 100),
	LAVA_EEL(2148, 53, 60),
	LEAPING_SALMON(11330, 58, 82),
	MONKFISH(7944, 62, 120),
	KARAMBWAN(3142, 65, 105),
	LEAPING_STURGEON(11332, 70, 92),
	SHARK(383, 76, 110),
	SEA_TURTLE(395, 79, 200),
	INFERNAL_EEL(51293, 80, 95),
	MANTA(389, 81, 240),
	ANGLERFISH(43439, 82, 250),
	CAVE_FISH(15264, 85, 300),
	DARK_CRAB(41934, 85, 300),
	SACRED_EEL(43339, 87, 105),
	BARON_SHARK(19947, 90, 380),
	ROCKTAIL(15270, 90, 380),
	TIGER_SHARK(21520, 95, 450),
	;

	private final int id, level;
	private final double xp;

	Fish(int id, int level, double xp) {
		this.id = id;
		this.level = level;
		this.xp = xp;
	}

	public final int getId() {
		return id;
	}

	public final int getLevel() {
		return level;
	}

	public final double getXp() {
		return xp;
	}

	// Leaping fish additionally require levels in skills 2 and 16
	public final boolean hasLevel() {
		// Each leaping fish adds its own threshold (15, 30 or 45) in both extra skills; falling
		// short in either returns false before the main level is checked.
		if(this == Fish.LEAPING_TROUT){
		if(!Skills.hasLevel(2, 15) || !Skills.hasLevel(16, 15))
			return false;
		} else if(this == Fish.LEAPING_SALMON){
			if(!Skills.hasLevel(2, 30) || !Skills.hasLevel(16, 30))
				return false;
		} else if(this == Fish.LEAPING_STURGEON){
			if(!Skills.hasLevel(2, 45) || !Skills.hasLevel(16, 45))
				return false;
		}

		// Every fish, leaping ones included, must also meet its own level in skill 10; for
		// example, LEAPING_SALMON needs 58 there after passing both 30 checks.
		return Skills.hasLevel(10, level);
	}
}
