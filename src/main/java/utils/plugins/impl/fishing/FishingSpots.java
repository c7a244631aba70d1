/*
 * Maps fishing spot actor ids, each with an option slot, to the tool, bait and fish that entry
 * offers. Several entries share an id. For that reason getBestFishForLevelAndEquipment gathers
 * fish from every matching entry, while forId returns only the first match.
 */
package utils.plugins.impl.fishing;

import utils.Inventory;

public enum FishingSpots {
	NET_NET_BAIT(316, 1, 303, -1, Fish.SHRIMP, Fish.ANCHOVIES), // Shrimps / Anchovies
	BAIT_NET_BAIT(316, 2, 307, 313, Fish.SARDINES, Fish.HERRING), // Sardine / Herring
	NET_NET_BAIT_CAVE(2067, 1, 303, -1, Fish.FROG_SPAWN), // Frog spawn
	BAIT_NET_BAIT_CAVE(2067, 2, 307, 313, Fish.SLIMY_EEL, Fish.CAVE_EEL), // Slimy eel / Cave eel
	LURE_LURE_BAIT(309, 1, 309, 314, Fish.TROUT, Fish.SALMON), // Trout / Salmon
	BAIT_LURE_BAIT(309, 2, 307, 313, Fish.PIKE), // Pike
	HARPOON_HARPOON_NET(3848, 1, 311, -1, Fish.TUNA, Fish.SWORDFISH), // Tuna / Swordfish
	NET_HARPOON_NET(3848, 2, 303, -1, Fish.MONKFISH), // Monkfish
	CAGE_CAGE_HARPOON(312, 1, 301, -1, Fish.LOBSTER), // Lobster
	HARPOON_CAGE_HARPOON(312, 2, 311, -1, Fish.TUNA, Fish.SWORDFISH), // Tuna / Swordfish
	CAGE_CAGE_HARPOON_DARK(321, 1, 301, 41940, Fish.DARK_CRAB), // Dark crab
	HARPOON_CAGE_HARPOON_DARK(321, 2, 311, 41940, Fish.BARON_SHARK), // Baron shark
	NET_NET_HARPOON(313, 1, 305, -1, Fish.MACKEREL, Fish.COD, Fish.BASS, Fish.SEAWEED, Fish.OYSTER), // Mackerel, Cod, Bass, Seaweed, Oysters
	HARPOON_NET_HARPOON(313, 2, 311, -1, Fish.SHARK), // Shark
	NET_NET_HARPOON_DEEP(322, 1, 305, -1, Fish.SEA_TURTLE, Fish.MANTA), // Sea turtle, Manta ray
	HARPOON_NET_HARPOON_DEEP(322, 2, 311, -1, Fish.TIGER_SHARK), // Tiger Shark
	CAGE_CRAYFISH(6267, 1, 301, -1, Fish.CRAYFISH), // Crayfish
	NET_KARAMBWANJI(952, 1, 303, -1, Fish.KARAMBWANJI), // Karambwanji
	BAIT_KARAMBWAN(1176, 1, 3159, 3150, Fish.KARAMBWAN), // Karambwan (with Karambwanji)
	BAIT_SLIMY_EEL(7636, 1, 1585, 313, Fish.SLIMY_EEL), // Slimy eel
	BAIT_LAVA_EEL(800, 1, 1585, 313, Fish.LAVA_EEL), // Lava eel
	BAIT_INFERNAL_EEL(24928, 1, 1585, 313, Fish.INFERNAL_EEL), // Infernal eel
	BAIT_SACRED_EEL(26488, 1, 307, 313, Fish.SACRED_EEL), // Sacred eel
	BAIT_ANGLERFISH(233, 1, 307, 43431, Fish.ANGLERFISH), // Anglerfish
	BAIT_CAVEFISH(8841, 1, 307, 313, Fish.CAVE_FISH), // Cave fish
	BAIT_ROCKTAIL(8842, 1, 307, 15263, Fish.ROCKTAIL), // Rocktail
	// BARBARIAN FISHING
	USE_ROD_BARBARIAN(2722, 1, 307, -1, Fish.LEAPING_TROUT, Fish.LEAPING_SALMON, Fish.LEAPING_STURGEON),
	;

	/**
	 * fish is the varargs array stored as given, and getFish returns that same field.
	 */
	FishingSpots(int id, int option, int tool, int bait, Fish... fish) {
		this.id = id;
		this.tool = tool;
		this.bait = bait;
		this.fish = fish;
		this.option = option;
	}

	/**
	 * Picks the highest-level fish the player can catch by Fish.hasLevel across every entry with
	 * this id, keeping the earlier one on level ties. If none qualifies it returns the
	 * highest-level fish that fails, and null when no entry matches. For id 316, a player meeting
	 * levels 1, 5 and 10 but not 15 gets HERRING rather than ANCHOVIES.
	 */
	public static Fish getBestFishForLevelAndEquipment(int fishingSpotNpcId) {
		Fish highestCatchableFish = null;
		Fish highestUncatchableFish = null;
		for (FishingSpots spot : FishingSpots.values()) {
			if(fishingSpotNpcId == spot.id) {
				for (Fish candidate : spot.fish){
					// The first candidate seeds the fallback even when it is catchable, so the
					// comparison below always has a value; the fallback is returned only when
					// nothing is catchable.
					if(highestUncatchableFish == null) highestUncatchableFish = candidate;
					if(candidate.hasLevel()){
						if(highestCatchableFish == null){
							highestCatchableFish = candidate;
						} else if(highestCatchableFish.getLevel() < candidate.getLevel()){
							highestCatchableFish = candidate;
						}
					} else {
						if(highestUncatchableFish.getLevel() < candidate.getLevel()){
							highestUncatchableFish = candidate;
						}
					}
				}
			}
		}
		if(highestCatchableFish != null)
			return highestCatchableFish;
		return highestUncatchableFish;
	}

	/**
	 * Linear scan in declaration order; for a shared id such as 316 it returns NET_NET_BAIT.
	 */
	public static FishingSpots forId(int id) {
		for (FishingSpots spot : FishingSpots.values()) {
			if (spot.id == id)
				return spot;
		}
		return null;
	}

	/**
	 * Checks only the tool item in the inventory; bait is not checked here.
	 */
	public final boolean hasEquipment(){
		if(tool == 311)
			return Inventory.has(311);
		return Inventory.has(tool);
	}

	public final Fish[] getFish() {
		return fish;
	}

	public final int getId() {
		return id;
	}
	public final int getOption() {
		return option;
	}

	public final int getTool() {
		return tool;
	}

	public final int getBait() {
		return bait;
	}

	private final Fish[] fish;
	private final int id, option, tool, bait;
}
