/*
 * Rewrites client-side NPC definitions after they are loaded, and keeps a few unrelated client
 * routines alongside. applyOverrides works on the definition it is given in three steps. It
 * derives a numeric id and applies id-range rules to names and menu options. A switch on that id
 * then either edits fields directly, or first overwrites the definition with another id's data
 * through copyFromId and copyDefinition and then changes selected fields. Finally it adds a "Last
 * preset" option after a bank option. dumpNpcDefinitions walks ids through the same loader and
 * writes each definition's fields to a text file. The remaining members read two shader strings in
 * a fixed order, return a clock value corrected by an offset kept in GameClient fields, draw
 * per-entity icons into a render queue, and run two integer-stack script operations.
 */
package com.game;

import com.rs.NpcDefinition;

import com.rs.GameClient;
import com.util.functional.StringUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Arrays;

/**
 * Apart from the two shader-source fields, every member is static. Those two fields belong to each
 * instance and are filled by loadShaderStrings.
 */
public final class NpcPatcher 
{
	/**
	 * Both source strings stay null until loadShaderStrings runs. The fragment text is the first
	 * string read and the vertex text the second.
	 */
	public String vertexSource;
	public String fragmentSource;

	/**
	 * Mutates the passed definition in place and returns nothing. The stages run in a fixed order:
	 * range rules, then the per-id switch, then the bank-option pass. So a switch case can
	 * overwrite what a range rule set, and the bank pass sees the final options of both.
	 * definition.options is indexed and streamed without a null check, so the array must exist.
	 * The in-place slot writes assume it holds at least as many entries as the highest slot
	 * written.
	 */
	public static void applyOverrides(NpcDefinition definition)
	{
		// Every rule below tests the stored id field multiplied by -407713023, computed once. The
		// definition's own id field is not changed.
		int id;
	      
	      // The assignment sits in the leftmost operand, which is always evaluated, so id is set
	      // before any later comparison or the switch reads it. Example: an id of 6570 falls in
	      // 6565–6603 and has slot 1 replaced, and 13297 matches through the second range.
	      if (((id = definition.id * -407713023) >= 6565 && id <= 6603) || (id >= 13296 && id <= 13299))
	      {
	          // Only slot 1 is replaced; the other options keep their loaded values. The array
	          // must already hold at least two entries.
	          definition.options[1] = "Loot-all";
	      }
	      
	      // These ranges receive a whole new six-entry array, so the loaded options are discarded.
	      // The switch still runs afterwards: 28202 and 28205 fall inside 28196–28205, keep this
	      // array, and also get their walk animations changed further down.
	      if ((id >= 23077 && id <= 23080) || (id >= 27334 && id <= 27350) || (id >= 27439 && id <= 27450) || (id >= 28196 && id <= 28205) || (id >= 29492 && id <= 29496) || (id >= 30761 && id <= 30765))
	      {
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	      }
	      
	      // Renames every id from 29182 to 29189 and leaves options, models and colors as loaded.
	      if (id >= 29182 && id <= 29189)
	      {
	          definition.name = "Prifddinas guard";
	      }
	      
	      if ((id >= 29052 && id <= 29117) || (id >= 1714 && id <= 1717))
	      {
	          // If any slot holds "pickpocket" in any letter case, slot 0 is cleared, no matter
	          // which slot held the match. Example: {"Talk-to", "Pickpocket", ...} becomes {null,
	          // "Pickpocket", ...}, while an array with no such entry is untouched. Null slots are
	          // filtered by the lambda before equalsIgnoreCase is called.
	          if (Arrays.stream(definition.options).anyMatch((option) -> option != null && option.equalsIgnoreCase("pickpocket")))
	        	  definition.options[0] = null;
	      }
	      
	      // Each case either edits the definition directly or starts with copyFromId. That call
	      // replaces name, options, models, scales, animations, size, lighting and colors with
	      // another id's values, and the lines after it then win. An assignment moved above its
	      // case's copyFromId call would be silently overwritten. Fields that copyDefinition does
	      // not touch, such as optionsFirst, modelOffsets, the retexture arrays and stackable,
	      // keep this definition's own values. Ids without a case leave the switch unchanged and
	      // go straight to the bank pass.
	      switch (id)
	      {
	      case 3066:
	      {
	          definition.options = new String[] {null, null, "Open shop", null, null, "Examine"};
	          definition.idleAnimation = 0;
	          break;
	      }
	      case 946:
	      {
	    	  // Takes everything from 28505 and then replaces name and options, so only the copied
	    	  // models, scales, animations, lighting and colors survive from the source. 28505 is
	    	  // also the source for the colored pet variants 16084 to 16088.
	    	  copyFromId(28505, definition);
	    	  definition.name = "Zeah manager";
	    	  definition.options = new String[] {null, null, "Account management", "De-rank (Ironman)", "Zeah Coin store", "Examine"};
	    	  break;
	      }
	      case 321:
	      {
	          // Only the displayed names of 321 and 322 change; their options and models stay as
	          // loaded.
	          definition.name = "Dark fishing spot";
	          break;
	      }
	      case 322:
	      {
	          definition.name = "Deep fishing spot";
	          break;
	      }
	      case 1500:
	      case 1501:
	      case 1502:
	      case 1503:
	      case 1504:
	      case 1505:
	      case 5062:
	      case 5063:
	      case 5064:
	      case 5065:
	      case 5066:
	      case 5067:
	      case 413:
	      case 414:
	      case 415:
	      case 416:
	      case 417:
	      case 418:
	          // Every id in this group keeps its loaded name and options; only the map flag is
	          // cleared. Since the group has no braces, this break alone keeps control from
	          // running into the next case.
	          definition.visibleOnMap = false;
	          break;
	      case 1419:
	      case 2241:
	      {
	          // 1419 and 2241 get one shared replacement layout with slot 0 empty and "Exchange"
	          // in slot 1.
	          definition.options = new String[] {null, "Exchange", "Listings", "History", "Sets", "Examine"};
	          break;
	      }
	      case 3097:
	      {
	          definition.options = new String[] {null, null, "Rewards (Thaler)", null, null, "Examine"};
	          break;
	      }
	      case 5441:
	      {
	          definition.options = new String[] {null, null, "Trade (Donor Store)", null, null, "Examine"};
	          break;
	      }
	      case 5143:
	      {
	          definition.options = new String[] {"Talk-to", null, "Open shop", "Tokens", null, "Examine"};
	          break;
	      }
	      case 5587:
	      {
	          definition.options = new String[] {"Talk-to", null, "Alchemize", null, null, "Examine"};
	          break;
	      }
	      case 6537:
	      {
	          definition.options = new String[] {null, null, "Rewards (Blood money)", null, null, "Examine"};
	          break;
	      }
	      case 6831:
	      case 6841:
	      {
	          // Writes slot 3 in place and keeps the other loaded options. The loaded array needs
	          // at least four entries, otherwise this throws ArrayIndexOutOfBoundsException.
	          definition.options[3] = "Withdraw";
	          break;
	      }
	      case 9456:
	      {
	          // The three Corrupted cases differ only in their copy source (14240, 14242, 14244)
	          // and their name. After the copy they assign the same size, scaleXZ and scaleY
	          // constants, so those fields no longer come from the source.
	          copyFromId(14240, definition);
	          definition.name = "Corrupted Warrior";
	          definition.size = 913286058;
	          definition.scaleXZ = -829161728;
	          definition.scaleY = 1821051648;
	          definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          break;
	      }
	      case 9457:
	      {
	          copyFromId(14242, definition);
	          definition.name = "Corrupted Ranger";
	          definition.size = 913286058;
	          definition.scaleXZ = -829161728;
	          definition.scaleY = 1821051648;
	          definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          break;
	      }
	      case 9458:
	      {
	          copyFromId(14244, definition);
	          definition.name = "Corrupted Mage";
	          definition.size = 913286058;
	          definition.scaleXZ = -829161728;
	          definition.scaleY = 1821051648;
	          definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          break;
	      }
	      case 12930:
	      {
	          definition.name = "Demonic dog";
	          definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          definition.prioritize = false;
	          // originalColors and modifiedColors are parallel arrays of 48 values each: entry n
	          // of the first pairs with entry n of the second. Index 0 pairs 8373 with 2012, while
	          // from index 30 onward most pairs repeat the same value, such as 3046 with 3046,
	          // mapping a color onto itself. Adding or removing an entry in one array without the
	          // other shifts every later pairing.
	          definition.originalColors = new short[] {8373, 5267, 12, 5277, 5274, 5289, 2012, 3040, 5285, 3025, 8390, 8398, 5268, 8384, 5297, 5286, 4959, 8362, 2038, 3049, 2019, 2003, 3902, 1991, 82, 1996, 8387, 8392, 3071, 8379, 3046, 4038, 3055, 3062, 3033, 3891, 3009, 4035, 2001, 5264, 20, 3021, 3875, 4027, 3886, 4022, 4971, 2047};
	          definition.modifiedColors = new short[] {2012, 2012, 2012, 2012, 2012, 2012, 2012, 2012, 2012, 3025, 3025, 3025, 2038, 2038, 2038, 2038, 2038, 2038, 2038, 2038, 2038, 2003, 2038, 1991, 2038, 1996, 2038, 2038, 2038, 2038, 3046, 4038, 3055, 3062, 3033, 2038, 3009, 4035, 2001, 2038, 20, 3021, 3875, 4027, 3886, 4022, 4971, 2047};
	          break;
	      }
	      case 13647:
	      case 13648:
	      case 13649:
	      {
	    	  // These three ids are edited in place without a copy, so their models and colors
	    	  // stay as loaded. Cases 16122 to 16124 further down copy from 13647 and then install
	    	  // their own model.
	    	  definition.name = "Celestial spirit";
	    	  definition.size = -777554561;
	    	  definition.scaleXZ = -165064900;
	    	  definition.scaleY = 52065388;
	    	  definition.idleAnimation = 1618061217;

	          definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          break;
	      }
	      case 13727:
	      {
	          definition.options = new String[] {null, null, "Rewards (Loyalty points)", null, null, "Examine"};
	          break;
	      }

	      case 494:
	      case 495:
	      {
	          // 494 and 495 put "Bank" in slot 2, which the bank pass at the end extends. Slot 4
	          // is the first null at or after slot 2, so the final array is {null, null, "Bank",
	          // "Collect", "Last preset", "Examine"}.
	          definition.options = new String[] {null, null, "Bank", "Collect", null, "Examine"};
	          break;
	      }
	      case 16044:
	      {
	    	  // Copies 2259 and then replaces only options, so name, models and appearance come
	    	  // from 2259.
	    	  copyFromId(2259, definition);
	          definition.options = new String[] {null, null, "Tele-to (Abyss)", "Tele-to (Essence Mine)", null, "Examine"};
	          break;
	      }
	      case 15772:
	      {
	          definition.options = new String[] {"Talk-to", "Trade", null, null, null, "Examine"};
	          definition.name = "Xeric's disciple";
	          break;
	      }
	      case 16000:
	      {
	          copyFromId(22668, definition);
	          // The chained assignment evaluates right to left and nulls slots 4, 3, 2 and 0 of
	          // the copied array, leaving slots 1 and 5 as 22668 had them. copyDefinition clones
	          // the options array, so these writes do not reach 22668's own definition. 16001
	          // repeats the same copy and clearing and only adds a name.
	          definition.options[0] = definition.options[2] = definition.options[3] = definition.options[4] = null;
	          break;
	      }
	      case 16008:
	      {
	          copyFromId(30508, definition);
	          // Same slot clearing as 16000, but on a copy of 30508. The rename comes first, and
	          // the order does not matter because name and options are separate fields.
	          definition.name = "Maxhit Combat Dummy";
	          definition.options[0] = definition.options[2] = definition.options[3] = definition.options[4] = null;
	          break;
	      }
	      case 16001:
	      {
	          copyFromId(22668, definition);
	          definition.name = "DZ Combat Dummy";
	          definition.options[0] = definition.options[2] = definition.options[3] = definition.options[4] = null;
	          break;
	      }
	      case 15941:
	      {
	    	  // Copies 21673, the same source 16011 uses, then clears slot 1 of the cloned options
	    	  // and zeroes idleAnimation.
	    	  copyFromId(21673, definition);
	    	  definition.name = "Barrows";
	    	  definition.options[1] = null;
	          definition.idleAnimation = 0;
	          break;
	      }
	      case 16003:
	      {
	    	  copyFromId(13447, definition);
	    	  definition.name = "Nexterminator";
	          // Most cases below repeat this pattern. Copy a source and rename it, install a
	          // six-slot menu with "Talk-to", "Pick-up" and "Examine", and set scaleXZ, scaleY and
	          // often size from a small set of constants. Then zero idleAnimation and clear
	          // prioritize and visibleOnMap. Every one of these setters must come after
	          // copyFromId, because the copy overwrites each of those fields.
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.scaleXZ = 1186709456;
	          definition.scaleY = 1415189008;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 16004:
	      {
	    	  copyFromId(15454, definition);
	    	  definition.name = "Queen Black Dragonling";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.scaleXZ = 1222080506;
	          definition.scaleY = 176898626;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 16037:
	      {
	          // No size follows the copy, so size is inherited from 28741. 16016 further down uses
	          // this same scale pair but copies from 1441.
	          copyFromId(28741, definition);
	          definition.name = "Krystal";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.scaleXZ = -1933338734;
	          definition.scaleY = 379829946;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 2641:
	      {
	          // 2641 is edited in place with a non-zero idleAnimation constant and an attack menu;
	          // name and models stay as loaded.
	          definition.idleAnimation = 1272202812;
	          definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          break;
	      }
	      case 3683:
	      case 3682:
	      case 3684:
	      case 3685:
	      case 3686:
	      case 3687:
	      case 3689:
	      case 3690:
	      case 3691:
	      case 3692:
	      case 3693:
	      case 3694:
	      {
	          // Writes only slot 0 and keeps the rest of the loaded menu. 3688 has no label in
	          // this list, so it keeps its loaded options.
	          definition.options[0] = "Collect";
	          break;
	      }
	      case 14784:
	      case 22182:
	      case 27368:
	      case 27736:
	      case 27738:
	      case 27740:
	      case 28024:
	      case 28336:
	      case 28482:
	      case 28729:
	      case 28730:
	      case 29637:
	      case 29850:
	      case 29851:
	      {
	          // Fourteen ids get the pet menu with "Metamorphosis" in slot 3. Unlike the range
	          // rule at the top, no other field changes, and nothing is copied.
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          break;
	      }
	      case 14850:
	      case 14852:
	      {
	    	  // Leaves only "Examine". Since no slot holds a bank option, the bank pass adds
	    	  // nothing.
	    	  definition.options = new String[] { null, null, null, null, null, "Examine"};
	          break;
	      }
	      case 14854:
	      case 14856:
	      case 14858:
	      case 14860:
	      case 14864:
	      case 14866:
	      case 14868:
	      case 14870:
	      case 14874:
	      case 14879:
	      case 14881:
	      case 14883:
	      case 14885:
	      case 14887:
	      case 14921:
	      {
	          // Fifteen ids share one menu with "Trade" in slot 2 and Examine in slot 5.
	          definition.options = new String[] {null, null, "Trade", null, null, "Examine"};
	          break;
	      }
	      case 14872:
	      case 14906:
	      {
	          definition.options = new String[] {null, null, "Trade", "Teleport", null, "Examine"};
	          break;
	      }
	      case 14877:
	      {
	          // 14877 and 14862 put their service action in slot 2 and move "Trade" to slot 3.
	          // This is the reverse of the 14872 and 14906 pair just above, which keeps "Trade" in
	          // slot 2.
	          definition.options = new String[] {null, null, "Tan-hide", "Trade", null, "Examine"};
	          break;
	      }
	      case 14862:
	      {
	          definition.options = new String[] {null, null, "Make-planks", "Trade", null, "Examine"};
	          break;
	      }
	      case 14911:
	      {
	          // 14911 lies outside the pickpocket ranges tested before the switch, so this array
	          // alone decides its menu.
	          definition.options = new String[] {null, null, "Pickpocket", null, null, "Examine"};
	          break;
	      }
	      case 26797:
	      case 28623:
	      case 27663:
	      case 7780:
	      case 9085:
	      case 8461:
	      case 8466:
	      case 1597:
	      case 1598:
	      case 8274:
	      {
	          // Ten ids share one menu with entries in slots 0, 2, 3, 4 and 5; slot 1 stays null.
	          definition.options = new String[] {"Assignment", null, "Teleport", "Trade (Slayer)", "Rewards (Slayer)", "Examine"};
	          break;
	      }
	      case 3021:
	      {
	          definition.options = new String[] {"Teleport", null, null, null, null, "Examine"};
	          break;
	      }
	      case 3373:
	      {
	          definition.options = new String[] {"Talk-to", null, "Trade (Skillcapes)", null, null, "Examine"};
	          break;
	      }
	      case 16002:
	      {
	    	  copyFromId(15211, definition);
	    	  definition.name = "Shrimpy";
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	    	  definition.scaleXZ = -1239766031;
	    	  definition.scaleY = -1705237083;
	    	  definition.size = -1690840619;
	    	  definition.idleAnimation = 0;
	    	  definition.prioritize = false;
	    	  definition.visibleOnMap = false;
	    	  break;
	      }
	      case 16009:
	      {
	    	  // 16009 to 16015 form a set that copies 14295 and then 21672 to 21677 in order. All
	    	  // seven apply identical options, flags, scaleXZ, scaleY and idleAnimation values.
	    	  // None sets size, so each keeps the size of its own source.
	    	  copyFromId(14295, definition);
	    	  definition.name = "Akrisae Jr.";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16010:
	      {
	    	  copyFromId(21672, definition);
	    	  definition.name = "Ahrim Jr.";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16011:
	      {
	    	  copyFromId(21673, definition);
	    	  definition.name = "Dharok Jr.";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16012:
	      {
	    	  copyFromId(21674, definition);
	    	  definition.name = "Guthan Jr.";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16013:
	      {
	    	  copyFromId(21675, definition);
	    	  definition.name = "Karil Jr.";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16014:
	      {
	    	  copyFromId(21676, definition);
	    	  definition.name = "Torag Jr.";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16015:
	      {
	    	  copyFromId(21677, definition);
	    	  definition.name = "Verac Jr.";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16016:
	      {
	    	  copyFromId(1441, definition);
	    	  definition.name = "Sifu";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1933338734;
	          definition.scaleY = 379829946;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16007:
	      {
	    	  // The assignments come in a different order from neighbouring pets. That is harmless
	    	  // because, after the copy, each touches a distinct field.
	    	  copyFromId(28612, definition);
	    	  definition.name = "Drake";
	          definition.scaleXZ = -640516128;
	          definition.scaleY = -1919852192;
	          definition.size = -1690840619;
	          definition.visibleOnMap = false;
	          definition.idleAnimation = 0;
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	      	  break;
	      }
	      case 16023:
	      {
	    	  // 16023, 16024 and 16027 are all named "Crabbe" but copy different sources (2783,
	    	  // 1610, 27278) and use different scale pairs. Only 16023 sets size; the other two
	    	  // keep the copied one.
	    	  copyFromId(2783, definition);
	    	  definition.name = "Crabbe";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1269241906;
	          definition.scaleY = -1389156314;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16024:
	      {
	    	  copyFromId(1610, definition);
	    	  definition.name = "Crabbe";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 575669203;
	          definition.scaleY = -820743953;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16005:
	      {
	    	  copyFromId(28094, definition);
	    	  definition.name = "Galvi";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -23580700;
	          definition.scaleY = -606128844;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16006:
	      {
	    	  copyFromId(28611, definition);
	    	  definition.name = "Wyrmlet";
	          definition.prioritize = false;
	          definition.idleAnimation = 0;
	          definition.scaleXZ = 1186709456;
	          definition.scaleY = 1415189008;
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.visibleOnMap = false;
	          definition.size = -1690840619;
	      	  break;
	      }
	      case 16017:
	      {
	    	  copyFromId(3819, definition);
	    	  definition.name = "Wallace";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1815435234;
	          definition.scaleY = 884493130;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16018:
	      {
	    	  copyFromId(2790, definition);
	    	  definition.name = "Kangali";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 546193328;
	          definition.scaleY = -504663184;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16019:
	      {
	    	  copyFromId(8084, definition);
	    	  definition.name = "Sparky";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 546193328;
	          definition.scaleY = -504663184;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16020:
	      {
	    	  copyFromId(3377, definition);
	    	  definition.name = "Newton";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 546193328;
	          definition.scaleY = -504663184;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16021:
	      {
	    	  copyFromId(2849, definition);
	    	  definition.name = "Ghostly";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 575669203;
	          definition.scaleY = -820743953;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16022:
	      {
	    	  copyFromId(11204, definition);
	    	  definition.name = "Gorajo";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1785959359;
	          definition.scaleY = 1200573899;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16025:
	      {
	    	  // After copying id 1, the model list is replaced by one model and modelOffsets gets
	    	  // a single row {0, -250, 0}, one row for the one model id. copyDefinition never
	    	  // copies modelOffsets, so this assignment is the only source of that field here.
	    	  // stanceId is also overwritten after being copied.
	    	  copyFromId(1, definition);
	    	  definition.modelIds = new int[] {62037};
	    	  definition.stanceId = 1274813735;
	    	  definition.name = "Big Zap";
	    	  definition.modelOffsets = new int[][] {{0, -250, 0}};
	    	  definition.idleAnimation = 0;
	    	  definition.visibleOnMap = false;
	          definition.options = new String[] {null, null, null, null, null, "Examine"};
	          break;
	      }
	      case 16026:
	      {
	    	  copyFromId(25935, definition);
	          // Only idleAnimation, name and options change after the copy. Scale, size,
	          // prioritize and map visibility are all inherited from 25935.
	          definition.idleAnimation = 0;
	          definition.name = "Sand nipper";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          break;
	      }
	      case 16027:
	      {
	    	  copyFromId(27278, definition);
	    	  definition.name = "Crabbe";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -664096828;
	          definition.scaleY = 1768986260;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16028:
	      {
	    	  copyFromId(3413, definition);
	    	  definition.name = "Ramsay";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 546193328;
	          definition.scaleY = -504663184;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16029:
	      {
	    	  copyFromId(393, definition);
	    	  definition.name = "Fez";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1815435234;
	          definition.scaleY = 884493130;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16030:
	      {
	    	  copyFromId(6785, definition);
	    	  definition.name = "Gemi";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 546193328;
	          definition.scaleY = -504663184;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16031:
	      {
	    	  copyFromId(12379, definition);
	    	  definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          // A combat variant, not a pet: prioritize and visibleOnMap become true and
	          // optionsFirst becomes 0, a field copyDefinition never copies. The name stays the
	          // one copied from 12379. 16050 repeats these values on a copy of 14387.
	          definition.optionsFirst = 0;
	          definition.prioritize = true;
	          definition.visibleOnMap = true;
	  		  definition.scaleXZ = 451870528;
	  		  definition.scaleY = 1365788736;
	    	  definition.size = -777554561;
	      	  break;
	      }
	      case 16032:
	      {
	    	  copyFromId(10705, definition);
	    	  definition.name = "Soulgazer";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -664096828;
	          definition.scaleY = 1768986260;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          break;
	      }
	      case 16033:
	      {
	    	  copyFromId(4512, definition);
	    	  definition.name = "Baby Yaga";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1815435234;
	          definition.scaleY = 884493130;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16034:
	      {
	    	  copyFromId(4284, definition);
	    	  definition.name = "Smithy";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -58951750;
	          definition.scaleY = 632161538;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16035:
	      {
	    	  copyFromId(7844, definition);
	    	  definition.name = "Morty";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1151338406;
	          definition.scaleY = -1641487906;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16036:
	      {
	    	  copyFromId(26607, definition);
	    	  definition.name = "Professor Chaos";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = -1903862859;
	          definition.scaleY = 63749177;
	          definition.idleAnimation = 0;
	      	  break;
	      }
	      case 16039:
	      {
	    	  copyFromId(7197, definition);
	    	  definition.name = "Metal bunny";
	    	  definition.scaleXZ = -35371050;
	    	  definition.scaleY = 1238290382;
	    	  definition.size = -1690840619;
	    	  definition.prioritize = false;
	    	  // setRecolors is called after the copy, so the copied colors cannot replace what it
	    	  // sets. retextureFrom and retextureTo are assigned directly, because copyDefinition
	    	  // does not copy retexture arrays.
	    	  definition.setRecolors(new int[] {2378, 127}, new int[] {158, 158});
	          definition.retextureFrom = new short[] {158};
	          definition.retextureTo = new short[] {158};
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          break;
	      }
	      case 16040:
	      {
	    	  // From here to 16071, most cases only copy a source and install a new menu, so name,
	    	  // models, scale and map visibility all come from the source. 16047 also zeroes
	    	  // idleAnimation, and 16070 renames.
	    	  copyFromId(26770, definition);
	    	  definition.options = new String[] {"Talk-to", null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16041:
	      {
	    	  copyFromId(802, definition);
	    	  definition.options = new String[] {"Talk-to", null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16042:
	      {
	    	  copyFromId(6970, definition);
	    	  definition.options = new String[] {null, null, "Trade (Summoning)", "Trade (Ironman)", null, "Examine"};
	    	  break;
	      }
	      case 16043:
	      {
	    	  copyFromId(23218, definition);
	    	  definition.options = new String[] {null, null, "Trade (Magic equipment)", "Trade (Runes)", null, "Examine"};
	    	  break;
	      }
	      case 16045:
	      {
	    	  copyFromId(15278, definition);
	    	  definition.options = new String[] {null, null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16046:
	      {
	    	  copyFromId(26772, definition);
	    	  definition.options = new String[] {"Talk-to", null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16047:
	      {
	    	  copyFromId(4897, definition);
	    	  definition.idleAnimation = 0;
	    	  definition.options = new String[] {null, null, "Tele-to (Daemonheim)", "Rewards (Dungeoneering)", null, "Examine"};
	    	  break;
	      }
	      case 16048:
	      {
	    	  copyFromId(2153, definition);
	    	  definition.options = new String[] {null, null, "Trade (Armour)", "Trade (Specialty armour)", null, "Examine"};
	    	  break;
	      }
	      case 16049:
	      {
	    	  copyFromId(28711, definition);
	    	  definition.options = new String[] {null, null, "Tan-hides", null, null, "Examine"};
	    	  break;
	      }
	      case 16050:
	      {
	    	  copyFromId(14387, definition);
	          definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          definition.optionsFirst = 0;
	          definition.prioritize = true;
	          definition.visibleOnMap = true;
	  		  definition.scaleXZ = 451870528;
	  		  definition.scaleY = 1365788736;
	    	  definition.size = -777554561;
	      	  break;
	      }
	      case 16051:
	      {
	    	  copyFromId(27071, definition);
	    	  definition.options = new String[] {null, null, "Trade (Mining supplies)", null, null, "Examine"};
	    	  break;
	      }
	      case 16052:
	      {
	    	  copyFromId(27088, definition);
	    	  definition.options = new String[] {null, null, "Trade (Crafting)", null, null, "Examine"};
	    	  break;
	      }
	      case 16053:
	      {
	    	  copyFromId(26781, definition);
	    	  definition.options = new String[] {"Talk-to", null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16054:
	      {
	    	  copyFromId(23216, definition);
	    	  definition.options = new String[] {null, null, "Trade (Weapons)", "Trade (Armoury)", "Trade (Jewelry)", "Examine"};
	    	  break;
	      }
	      case 16055:
	      {
	    	  copyFromId(5110, definition);
	    	  definition.options = new String[] {null, null, "Trade (Hunter)", null, null, "Examine"};
	    	  break;
	      }
	      case 16056:
	      {
	    	  copyFromId(26785, definition);
	    	  definition.options = new String[] {"Talk-to", null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16057:
	      {
	    	  copyFromId(26944, definition);
	    	  definition.options = new String[] {null, null, "Trade (Farming)", null, null, "Examine"};
	    	  break;
	      }
	      case 16058:
	      {
	    	  copyFromId(27240, definition);
	    	  definition.options = new String[] {null, null, "Trade (Skill Supplies)", null, null, "Examine"};
	    	  break;
	      }
	      case 16059:
	      {
	    	  copyFromId(26937, definition);
	    	  definition.options = new String[] {null, null, "Trade (Supplies)", "Trade (General Store)", null, "Examine"};
	    	  break;
	      }
	      case 16060:
	      {
	    	  copyFromId(26945, definition);
	    	  definition.options = new String[] {null, null, "Trade (Skilling Supplies)", null, null, "Examine"};
	    	  break;
	      }
	      case 16061:
	      {
	    	  copyFromId(26780, definition);
	    	  definition.options = new String[] {"Talk-to", null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16062:
	      {
	    	  copyFromId(26964, definition);
	    	  definition.options = new String[] {null, null, "Trade (Fishing)", null, null, "Examine"};
	    	  break;
	      }
	      case 16063:
	      {
	    	  copyFromId(23212, definition);
	    	  definition.options = new String[] {null, null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16064:
	      {
	    	  copyFromId(23217, definition);
	    	  definition.options = new String[] {null, null, "Trade (Ranged weapons)", "Trade (Ammunition)", "Trade (Ranged armour)", "Examine"};
	    	  break;
	      }
	      case 16065:
	      {
	    	  copyFromId(4248, definition);
	    	  definition.options = new String[] {null, null, "Trade (Construction)", null, null, "Examine"};
	    	  break;
	      }
	      case 16066:
	      {
	    	  copyFromId(4251, definition);
	    	  definition.options = new String[] {null, null, "Trade (POH Garden)", null, null, "Examine"};
	    	  break;
	      }
	      case 16067:
	      {
	    	  copyFromId(4250, definition);
	    	  definition.options = new String[] {null, null, "Make-planks", null, null, "Examine"};
	    	  break;
	      }
	      case 16068:
	      {
	    	  copyFromId(11298, definition);
	    	  definition.options = new String[] {null, null, "Trade (Thieving)", null, null, "Examine"};
	    	  break;
	      }
	      case 16070:
	      {
	    	  copyFromId(6524, definition);
	          definition.name = "Bob Barter";
	    	  definition.options = new String[] {"Talk-to", null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16071:
	      {
	    	  copyFromId(3037, definition);
	    	  definition.options = new String[] {"Talk-to", null, null, null, null, "Examine"};
	    	  break;
	      }
	      case 16072:
	      {
	    	  copyFromId(99, definition);
	          definition.name = "Nobi";
	          // Copies 99 and then swaps the model list for a single id, keeping the copied
	          // options and scales.
	          definition.modelIds = new int[] {300046};
	          break;
	      }
	      case 16073:
	      {
	    	  copyFromId(1835, definition);
	    	  definition.name = "Eastertodt";
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1359448812;
	          definition.scaleY = -1758325796;
	          definition.idleAnimation = -341306572;
	          definition.size = 1962303613;
	          // Clears slot 0 of the cloned options instead of replacing the array, so the other
	          // entries come from 1835. The setRecolors call runs last, after every assignment
	          // that follows the copy.
	          definition.options[0] = null;
	          definition.setRecolors(new int[] {2378, 127}, new int[] {158, 158});
	      	  break;
	      }
	      case 16074:
	      {
	    	  // 16074 and 16075 copy 25538 and 25541, ids that also have their own in-place case
	    	  // further down. Each then overrides name, scale, size and options.
	    	  copyFromId(25538, definition);
	    	  definition.name = "Miniegg Easter 2022";
			  definition.scaleXZ = 1732902784;
			  definition.scaleY = 910525824;
	    	  definition.size = -1690840619;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	      	  break;
	      }
	      case 16075:
	      {
	    	  copyFromId(25541, definition);
	    	  definition.name = "Miniegg Easter 2022";
			  definition.scaleXZ = 1732902784;
			  definition.scaleY = 910525824;
	    	  definition.size = -1690840619;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	      	  break;
	      }
	      case 16076:
	      {
	    	  copyFromId(10698, definition);
	    	  definition.name = "Spidey";
		      // From 16076 to 16083, each pet also gets "Metamorphosis" in slot 3 and applies
		      // size, visibility and idle changes after its copy.
		      definition.scaleXZ = -1921548384;
		      definition.scaleY = -1464589280;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16077:
	      {
	    	  copyFromId(10704, definition);
	    	  definition.name = "Eddy";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16078:
	      {
	    	  copyFromId(9929, definition);
	    	  definition.name = "Planet Freezer";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16079:
	      {
	    	  copyFromId(10073, definition);
	    	  definition.name = "Bully";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16080:
	      {
	    	  copyFromId(9767, definition);
	    	  definition.name = "Rammy";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16081:
	      {
	    	  copyFromId(11925, definition);
	    	  definition.name = "Fleshy";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16082:
	      {
	    	  copyFromId(12865, definition);
	    	  definition.name = "Blinky";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16083:
	      {
	    	  copyFromId(12752, definition);
	    	  definition.name = "Kal'Ger";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      // 16083 is the one pet in this run that uses size 913286058 instead of the
		      // -1690840619 most pets share.
		      definition.size = 913286058;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16084:
	      {
			  copyFromId(28505, definition);
	    	  // The Green variant sets no color arrays, so it keeps whatever colors copyDefinition
	    	  // cloned from 28505, or the previous arrays if 28505 had none.
	    	  definition.name = "Zeah Jr (Green)";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16085:
	      {
			  copyFromId(28505, definition);
	    	  definition.name = "Zeah Jr (Blue)";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      // The four colored variants share one 24-entry originalColors list and change only a
		      // few of its pairs. Blue maps index 0 and 21 to 31262, index 4 and 17 to 32483,
		      // index 20 to 24130 and index 22 to 31262. Every other index repeats its original
		      // value.
		      definition.originalColors = new short[] {26268, -22380, -16746, -22372, 23488, -22376, 10345, -22386, -16994, 0, -32616, -16989, 10361, 5563, 6600, 19571, -27496, 24132, 11200, 127, 25249, 25244, 22443, 16320};
		      definition.modifiedColors = new short[] {31262, -22380, -16746, -22372, 32483, -22376, 10345, -22386, -16994, 0, -32616, -16989, 10361, 5563, 6600, 19571, -27496, 32483, 11200, 127, 24130, 31262, 31262, 16320};
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16086:
	      {
			  copyFromId(28505, definition);
	    	  definition.name = "Zeah Jr (Red)";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.originalColors = new short[] {26268, -22380, -16746, -22372, 23488, -22376, 10345, -22386, -16994, 0, -32616, -16989, 10361, 5563, 6600, 19571, -27496, 24132, 11200, 127, 25249, 25244, 22443, 16320};
		      // Red changes indices 0, 4, 17, 20 and 21 but leaves index 22 at 22443. Purple and
		      // Yellow follow below with the same five indices.
		      definition.modifiedColors = new short[] {911, -22380, -16746, -22372, 950, -22376, 10345, -22386, -16994, 0, -32616, -16989, 10361, 5563, 6600, 19571, -27496, 950, 11200, 127, 920, 920, 22443, 16320};
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16087:
	      {
			  copyFromId(28505, definition);
	    	  definition.name = "Zeah Jr (Purple)";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.originalColors = new short[] {26268, -22380, -16746, -22372, 23488, -22376, 10345, -22386, -16994, 0, -32616, -16989, 10361, 5563, 6600, 19571, -27496, 24132, 11200, 127, 25249, 25244, 22443, 16320};
		      definition.modifiedColors = new short[] {-22017, -22380, -16746, -22372, -16385, -22376, 10345, -22386, -16994, 0, -32616, -16989, 10361, 5563, 6600, 19571, -27496, -16385, 11200, 127, -22017, -22017, 22443, 16320};
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16088:
	      {
			  copyFromId(28505, definition);
	    	  definition.name = "Zeah Jr (Yellow)";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.originalColors = new short[] {26268, -22380, -16746, -22372, 23488, -22376, 10345, -22386, -16994, 0, -32616, -16989, 10361, 5563, 6600, 19571, -27496, 24132, 11200, 127, 25249, 25244, 22443, 16320};
		      // Yellow writes 6079 into indices 0, 20 and 21 and 7000 into 4 and 17. Index 22
		      // again keeps 22443.
		      definition.modifiedColors = new short[] {6079, -22380, -16746, -22372, 7000, -22376, 10345, -22386, -16994, 0, -32616, -16989, 10361, 5563, 6600, 19571, -27496, 7000, 11200, 127, 6079, 6079, 22443, 16320};
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16089:
	      {
	    	  copyFromId(27858, definition);
	    	  // 16089 to 16091 copy 27858, 27859 and 27860. 16089 uses the scale pair also given
	    	  // to 16003 and 16006, and the other two use the pair 16007 uses.
	    	  definition.name = "Zach";
		      definition.scaleXZ = 1186709456;
		      definition.scaleY = 1415189008;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16090:
	      {
	    	  copyFromId(27859, definition);
	    	  definition.name = "Derwee";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16091:
	      {
	    	  copyFromId(27860, definition);
	    	  definition.name = "Pora";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16092:
	      {
	    	  copyFromId(31246, definition);
	    	  definition.name = "Smoldictus";
		      definition.scaleXZ = 1827225584;
		      definition.scaleY = -959926096;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16093:
	      {
	    	  copyFromId(8526, definition);
	    	  definition.name = "Fizz";
		      definition.scaleXZ = -1921548384;
		      definition.scaleY = -1464589280;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16094:
	      {
	    	  copyFromId(8528, definition);
	    	  definition.name = "Nomi";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16095:
	      {
	    	  copyFromId(14460, definition);
	    	  definition.name = "Roc";
		      definition.scaleXZ = 593354728;
		      definition.scaleY = 707594504;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16096:
	      {
	    	  copyFromId(5666, definition);
	    	  definition.name = "Barrel Jr";
		      definition.scaleXZ = -1257451556;
		      definition.scaleY = 1061391756;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16097:
	      {
	    	  copyFromId(14538, definition);
	    	  definition.name = "Miniquacy";
		      definition.scaleXZ = 593354728;
		      definition.scaleY = 707594504;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16098:
	      {
	    	  copyFromId(1472, definition);
	    	  definition.name = "Jungly";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16099:
	      {
	    	  copyFromId(29118, definition);
	    	  definition.name = "Killer";
		      definition.scaleXZ = 1732902784;
		      definition.scaleY = 910525824;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16100:
	      {
	    	  copyFromId(3814, definition);
	    	  definition.name = "Rangie";
		      definition.scaleXZ = 546193328;
		      definition.scaleY = -504663184;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16101:
	      {
	    	  copyFromId(3816, definition);
	    	  definition.name = "Magie";
		      definition.scaleXZ = 546193328;
		      definition.scaleY = -504663184;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16102:
	      {
	    	  copyFromId(30936, definition);
	    	  definition.name = "Judgy";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16103:
	      {
	    	  copyFromId(13803, definition);
	    	  definition.name = "Shadow";
		      definition.scaleXZ = 1756483484;
		      definition.scaleY = 1516654668;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16104:
	      {
	    	  copyFromId(25355, definition);
	    	  definition.name = "Nazasta";
		      definition.scaleXZ = 1186709456;
		      definition.scaleY = 1415189008;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16105:
	      {
	    	  copyFromId(956, definition);
	    	  definition.name = "Drunkie";
		      definition.scaleXZ = 1780064184;
		      definition.scaleY = 2122783512;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16106:
	      {
	    	  copyFromId(27371, definition);
	    	  definition.name = "Pyro";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16107:
	      {
	    	  copyFromId(4470, definition);
	    	  definition.name = "Spirit";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16108:
	      {
	    	  copyFromId(3375, definition);
	    	  definition.name = "Evil chick";
		      definition.scaleXZ = -1257451556;
		      definition.scaleY = 1061391756;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16109:
	      {
	    	  copyFromId(3805, definition);
	    	  definition.name = "Postie";
		      definition.scaleXZ = 1732902784;
		      definition.scaleY = 910525824;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16110:
	      {
	    	  copyFromId(28565, definition);
	    	  definition.name = "Shamini";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16111:
	      {
	    	  copyFromId(14256, definition);
	    	  definition.name = "Luci";
		      definition.scaleXZ = 1186709456;
		      definition.scaleY = 1415189008;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16112:
	      {
	    	  copyFromId(3334, definition);
	    	  definition.name = "Wyrmie";
		      definition.scaleXZ = -1874386984;
		      definition.scaleY = -252331592;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16113:
	      {
	    	  copyFromId(15222, definition);
	    	  definition.name = "Freet";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16114:
	      {
	    	  copyFromId(30957, definition);
	    	  definition.name = "Phantom";
		      definition.scaleXZ = 1163128756;
		      definition.scaleY = 809060164;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16115:
	      {
	    	  copyFromId(28775, definition);
	    	  definition.name = "Seren";
		      definition.scaleXZ = 1186709456;
		      definition.scaleY = 1415189008;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16116:
	      {
	    	  copyFromId(15581, definition);
	    	  definition.name = "Demini";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16117:
	      {
	    	  // Copies 5441, an id with its own in-place case near the top. No scale pair follows,
	    	  // so scaleXZ and scaleY stay as copied.
	    	  copyFromId(5441, definition);
	    	  definition.name = "Tux";
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16118:
	      {
	    	  copyFromId(14444, definition);
	    	  definition.name = "Lil' Pest";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16119:
	      {
	    	  copyFromId(21030, definition);
	    	  definition.name = "Sleepy";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16120:
	      {
	    	  copyFromId(21032, definition);
	    	  definition.name = "Sleepie";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16122:
	      {
	    	  copyFromId(13647, definition);
	    	  definition.name = "Celeste";
	    	  // 16122 to 16124 copy 13647 and differ only in the single model id installed
	    	  // afterward. copyDefinition shares modelIds by reference, so assigning a new array
	    	  // here leaves 13647's list unchanged.
	    	  definition.modelIds = new int[]{65153};
	          definition.size = -1690840619;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	      	  break;
	      }
	      case 16123:
	      {
	    	  copyFromId(13647, definition);
	    	  definition.name = "Celeste";
	    	  definition.modelIds = new int[] {65154};
	          definition.size = -1690840619;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	      	  break;
	      }
	      case 16124:
	      {
	    	  copyFromId(13647, definition);
	    	  definition.name = "Celeste";
	    	  definition.modelIds = new int[] {65187};
	          definition.size = -1690840619;
	          definition.scaleXZ = -1281032256;
	          definition.scaleY = 455262912;
	          definition.idleAnimation = 0;
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	      	  break;
	      }
	      case 16125:
	      {
	    	  copyFromId(14415, definition);
	    	  definition.name = "Pumpkin";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16126:
	      {
	    	  copyFromId(12378, definition);
	    	  definition.name = "Pumpkin Pete";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16127:
	      {
	    	  copyFromId(3649, definition);
	    	  definition.name = "Ghastly";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16128:
	      {
	    	  copyFromId(8540, definition);
	    	  definition.name = "Santa Jr";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16129:
	      {
	    	  copyFromId(8541, definition);
	    	  definition.name = "Head snow imp";
		      definition.scaleXZ = -1921548384;
		      definition.scaleY = -1464589280;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16130:
	      {
	    	  copyFromId(6748, definition);
	    	  definition.name = "Snowman warrior";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16131:
	      {
	    	  copyFromId(6747, definition);
	    	  definition.name = "Snowman ranger";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16132:
	      {
	    	  copyFromId(6749, definition);
	    	  definition.name = "Snowman mage";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16133:
	      {
	    	  copyFromId(6743, definition);
	    	  definition.name = "Dragon Snowman";
		      definition.scaleXZ = -1281032256;
		      definition.scaleY = 455262912;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16134:
	      {
	    	  copyFromId(12362, definition);
	    	  definition.name = "Moo moo";
	    	  definition.idleAnimation = 0;
	    	  definition.scaleXZ = 1163128756;
	    	  definition.scaleY = 809060164;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.originalColors = new short[] {4641, 4517, 6466, 4397, 4521, 10382, 6474, 6457, 6461, 53, 4634};
		      definition.modifiedColors = new short[] {92, 18, 92, 18, 18, 18, 93, 94, 91, 926, 93};
		      definition.originalColors = new short[] {8070, 7690, 7442, 7566, 10382, 10382, 5190, 5198, 8};
		      definition.modifiedColors = new short[] {19, 19, 19, 19, 19, 19, 10317, 10317, 926};
			  break;
		  }
	      case 16135:
	      {
	    	  copyFromId(28583, definition);
	    	  definition.name = "Pori";
		      definition.scaleXZ = -640516128;
		      definition.scaleY = -1919852192;
		      definition.size = -1690840619;
		      definition.visibleOnMap = false;
		      definition.idleAnimation = 0;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
		      definition.prioritize = false;
	      	  break;
	      }
	      case 16136:
	      {
	    	  copyFromId(14173, definition);
	    	  definition.name = "Prismatic energy";
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          // Writes slot 0 of modifiedColors in place. If 14173 has color arrays, they were
	          // cloned, so the source keeps its own value. Otherwise the write lands on this
	          // definition's previous array, or throws if that is null. 16137 and 16138 do the
	          // same with other values.
	          definition.modifiedColors[0] = 127;
	          definition.scaleXZ = -1921548384;
	          definition.scaleY = -1464589280;
	          break;
	      }
	      case 16137:
	      {
	    	  copyFromId(14173, definition);
	    	  definition.name = "Enigmatic energy";
	          definition.modifiedColors[0] = 11243;
	          definition.scaleXZ = -1921548384;
	          definition.scaleY = -1464589280;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          break;
	      }
	      case 16138:
	      {
	    	  copyFromId(14173, definition);
	    	  definition.name = "Emblematic energy";
	          definition.scaleXZ = -1921548384;
	          definition.scaleY = -1464589280;
	          definition.modifiedColors[0] = 22431;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          break;
	      }
	      case 16139:
	      {
	    	  copyFromId(7410, definition);
	    	  definition.name = "Easter Bunny Jr";
	          definition.scaleXZ = -1921548384;
	          definition.scaleY = -1464589280;
	          definition.size = -1690840619;
	          definition.visibleOnMap = false;
	          definition.idleAnimation = 0;
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.prioritize = false;
	          break;
	      }
	      case 16500:
	      {
	    	  copyFromId(22215, definition);
	    	  // The four large variants keep everything copied except name and scale. 16503 uses
	    	  // the scale pair given to the Corrupted cases, while the other three share the pair
	    	  // used by 16031 and 16050.
	    	  definition.name = "Colossal Graardor";
			  definition.scaleXZ = 451870528;
			  definition.scaleY = 1365788736;
			  break;
	      }
	      case 16501:
	      {
	    	  copyFromId(6222, definition);
	    	  definition.name = "Colossal Kree";
			  definition.scaleXZ = 451870528;
			  definition.scaleY = 1365788736;
			  break;
	      }
	      case 16502:
	      {
	    	  copyFromId(6203, definition);
	    	  definition.name = "Colossal K'ril";
			  definition.scaleXZ = 451870528;
			  definition.scaleY = 1365788736;
			  break;
	      }
	      case 16503:
	      {
	    	  copyFromId(6247, definition);
	    	  definition.name = "Colossal Zilyana";
			  definition.scaleXZ = -829161728;
			  definition.scaleY = 1821051648;
			  break;
	      }
	      case 16997:
	      {
	    	  copyFromId(2253, definition);
	    	  // Also gets "Metamorphosis". Size is not set and stays as copied from 2253.
	    	  definition.name = "Wise Old Man pet";
	    	  definition.prioritize = false;
	    	  definition.idleAnimation = 0;
	    	  definition.scaleXZ = -1281032256;
	    	  definition.scaleY = 455262912;
		      definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
		      definition.visibleOnMap = false;
			  break;
		  }
	      case 16998:{
	    	  // There is no copy here: 16998 to 17000 start from the definition as loaded and set
	    	  // model, name, flags and menu directly. The name's <col=...> markup is stored as
	    	  // part of the name string.
	    	  definition.name = "<col=ff981f>Carrot</col>";
	    	  definition.modelIds = new int[] {240879};
	    	  definition.stackable = true;
	    	  definition.prioritize = false;
	    	  definition.idleAnimation = 0;
			  definition.scaleXZ = 1732902784;
			  definition.scaleY = 910525824;
	    	  definition.size = 913286058;
		      definition.options = new String[] {"Collect", null, null, null, null, "Examine"};
		      definition.setRecolors(new int[] {7101}, new int[] {158});
			  definition.originalColors = new short[] {7101, 17329};
			  definition.modifiedColors = new short[] {7101, 17329};
			  break;
		  }
		  case 16999: {
			  definition.name = "<col=ff981f>Carrot</col>";
	    	  definition.modelIds = new int[] {240879};
	    	  definition.stackable = true;
	    	  definition.prioritize = false;
	    	  definition.idleAnimation = 0;
			  definition.scaleXZ = -829161728;
			  definition.scaleY = 1821051648;
	    	  definition.size = 913286058;
		      definition.options = new String[] {"Collect", null, null, null, null, "Examine"};
		      definition.setRecolors(new int[] {7101}, new int[] {158});
			  definition.retextureFrom = new short[] {158};
			  definition.retextureTo = new short[] {158};
			  break;
		  }
		  case 17000: {
			  // 17000 shares 16998's scale pair, while 16999 uses the pair given to 25538. Only
			  // 17000 hides from the map, and it sets no color or retexture data.
			  definition.name = "<col=ff981f>Carrot</col>";
	    	  definition.modelIds = new int[] {240879};
	    	  definition.stackable = true;
	    	  definition.prioritize = false;
	    	  definition.idleAnimation = 0;
			  definition.scaleXZ = 1732902784;
			  definition.scaleY = 910525824;
	    	  definition.size = 913286058;
		      definition.options = new String[] {"Collect", null, null, null, null, "Examine"};
		      definition.visibleOnMap = false;
			  break;
		  }
	      case 17001:
	      {
	    	  // The tagged Thumper keeps only "Examine" on its menu and is hidden from the map.
	    	  // The colored Thumpers after it keep their copied map visibility and idle animation.
	    	  copyFromId(7197, definition);
	    	  definition.name = "Thumper [t]";
	    	  definition.scaleXZ = -35371050;
	    	  definition.scaleY = 1238290382;
	    	  definition.size = -1690840619;
	    	  definition.visibleOnMap = false;
	    	  definition.idleAnimation = 0;
		      definition.options = new String[] {null, null, null, null, null, "Examine"};
	    	  definition.prioritize = false;
	    	  definition.setRecolors(new int[] {127}, new int[] {486});
	          definition.retextureFrom = new short[] {0};
	          definition.retextureTo = new short[] {0};
	          definition.originalColors = new short[] {2378};
	          definition.modifiedColors = new short[] {127};
			  break;
	      }
	      case 17002:
	      {
	    	  copyFromId(7197, definition);
	    	  definition.name = "Thumper [Yellow]";
	    	  definition.scaleXZ = -35371050;
	    	  definition.scaleY = 1238290382;
	    	  definition.prioritize = false;
	    	  definition.size = -1690840619;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          // The five colored Thumpers share a nine-entry pair of arrays and differ only at
	          // index 0. Yellow maps 2378 to 7880, Red to 950, Green to 21150, Blue to -27200 and
	          // Purple to -17491. The other eight pairs repeat their original value.
	          definition.originalColors = new short[] {2378, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          definition.modifiedColors = new short[] {7880, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          break;
	      }
	      case 17003:
	      {
	    	  copyFromId(7197, definition);
	    	  definition.name = "Thumper [Red]";
	    	  definition.scaleXZ = -35371050;
	    	  definition.scaleY = 1238290382;
	    	  definition.size = -1690840619;
	    	  definition.prioritize = false;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.originalColors = new short[] {2378, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          definition.modifiedColors = new short[] {950, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          break;
	      }
	      case 17004:
	      {
	    	  copyFromId(7197, definition);
	    	  definition.name = "Thumper [Green]";
	    	  definition.scaleXZ = -35371050;
	    	  definition.scaleY = 1238290382;
	    	  definition.size = -1690840619;
	    	  definition.prioritize = false;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.originalColors = new short[] {2378, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          definition.modifiedColors = new short[] {21150, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          break;
	      }
	      case 17005:
	      {
	    	  copyFromId(7197, definition);
	    	  definition.name = "Thumper [Blue]";
	    	  definition.scaleXZ = -35371050;
	    	  definition.scaleY = 1238290382;
	    	  definition.size = -1690840619;
	    	  definition.prioritize = false;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.originalColors = new short[] {2378, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          definition.modifiedColors = new short[] {-27200, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          break;
	      }
	      case 17006:
	      {
			  copyFromId(7197, definition);
	    	  definition.name = "Thumper [Purple]";
	    	  definition.scaleXZ = -35371050;
	    	  definition.scaleY = 1238290382;
	    	  definition.size = -1690840619;
	    	  definition.prioritize = false;
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.originalColors = new short[] {2378, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          definition.modifiedColors = new short[] {-17491, 127, -27427, 0, 24, 103, -2594, 115, 21908};
	          break;
	      }
	      case 25538:
	      case 25541:
	      {
	    	  // 25538 and 25541 are edited in place with no copy: a combat menu plus fixed size
	    	  // and scale. The pet copies of these ids in 16074 and 16075 set their own values
	    	  // afterward.
	    	  definition.scaleXZ = -829161728;
	    	  definition.scaleY = 1821051648;
	    	  definition.size = 913286058;
	    	  definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	          break;
	      }
	      case 25567:
	      {
	          definition.name = "Grim reaper";
	          definition.options = new String[] {"Talk-to", null, "Open shop", null, null, "Examine"};
	          break;
	      }
	      case 22850:
	      {
	          definition.options = new String[] {null, null, "Rewards (Vote points)", "Rewards (Loyalty points)", null, "Examine"};
	          break;
	      }
	      case 22914:
	      {
	          definition.options = new String[] {null, null, "Hunter Shop (Ironman)", "Fishing Shop (Ironman)", "Mining Shop (Ironman)", "Examine"};
	          break;
	      }
	      case 23193:
	      {
	          definition.options = new String[] {null, null, "Thieving Shop (Ironman)", "Crafting Shop (Ironman)", null, "Examine"};
	          break;
	      }
	      case 23226:
	      {
	          definition.options = new String[] {null, null, "Woodcutting Shop (Ironman)", "Fletching Shop (Ironman)", "Construction Shop (Ironman)", "Examine"};
	          break;
	      }
	      case 25832:
	      {
	          definition.options = new String[] {null, null, "Farming Shop (Ironman)", "Herblore Shop (Ironman)", null, "Examine"};
	          break;
	      }
	      case 25919:
	      {
	          definition.options = new String[] {null, null, "Rewards (Marks of grace)", null, null, "Examine"};
	          break;
	      }
	      case 27412:
	      {
	          // Replaces slots 2 and 3 in place, so the loaded array must already have at least
	          // four entries.
	          definition.options[2] = "Upgrade Trident";
	          definition.options[3] = "Store Tentacles";
	          break;
	      }
	      case 27533:
	      case 27550:
	      case 27551:
	      case 27552:
	      case 27553:
	      case 27554:
	      case 27555:
	      {
	          // Loads 27709 through the loader and shares its modelIds array by reference instead
	          // of cloning it. The seven ids keep every other field as loaded. Writing into this
	          // array's elements later would also change 27709's models.
	          definition.modelIds = NpcDefinitionLoader.instance.load(27709).modelIds;
	          break;
	      }
	      case 28202:
	      {
	          // 28202 and 28205 already matched the 28196–28205 range rule before the switch, so
	          // they keep that rule's menu and only get new walk animations here. 28205 uses one
	          // value for both directions.
	          definition.walkAnimation = 27490;
	          definition.walkBackAnimation = 27486;
	          break;
	      }
	      case 28205:
	      {
	          definition.walkAnimation = 27453;
	          definition.walkBackAnimation = 27453;
	          break;
	      }
	      case 28369:
	      {
	          definition.options[2] = "Start-performance";
	          break;
	      }
	      case 28376:
	      {
	          // Every slot is cleared, Examine included, and the name becomes empty. With no
	          // non-null slot, the bank pass leaves this array unchanged.
	          definition.options = new String[] {null, null, null, null, null, null};
	          definition.name = "";
	          break;
	      }
	      case 29400:
	      {
	          definition.name = "Nightmare Mode tutor";
	          definition.options = new String[] {"Upgrades", null, "Personal-challenges", "Global-challenges", null, "Examine"};
	          break;
	      }
	      case 31231:
	      {
	          definition.options = new String[] {"Talk-to", null, "Manage-group", null, null, "Examine"};
	          break;
	      }
	      case 21203:
	      {
	          definition.prioritize = true;
		      definition.size = 913286058;
	    	  definition.name = "Burning Brazier";
	    	  definition.idleAnimation = 0;
		      definition.options = new String[] {null, null, null, null, null, "Examine"};
	          // Uses two model ids and three color pairs, and walk and walk-back share one
	          // animation. No copy precedes these assignments, so the fields not set here remain
	          // as loaded.
	          definition.modelIds = new int[] {232270, 232269};

	          definition.originalColors = new short[] {8146, 7104, 5056};
	          definition.modifiedColors = new short[] {-32000, -31000, -31000};
	          definition.visibleOnMap = false;
	          definition.walkAnimation = 27321;
	          definition.walkBackAnimation = 27321;
	          break;
	      }
	      case 21204:
	      {
	          definition.prioritize = true;
	          definition.size = 913286058;
	          definition.name = "Brazier";
	          definition.idleAnimation = 0;
	          // Unlike the burning variant, this one has "Attack" in slot 0 and a single model.
	          definition.options = new String[] {"Attack", null, null, null, null, "Examine"};
	          definition.modelIds = new int[] {232266};
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 21212:
	      {
	          copyFromId(14304, definition);
	          definition.prioritize = true;
	          definition.name = "Callus Frostborne";
	          definition.scaleXZ = 903741056;
	          definition.scaleY = -1563389824;
	          // Multiplies the size copied from 14304 by the product 3 * -1690840619 *
	          // -2095128707, evaluated in int arithmetic where overflow wraps silently. The result
	          // depends on the copied size, so 21200, 21201 and 21202 derive theirs from their own
	          // sources 14304, 14303 and 14302.
	          definition.size *= 3 * -1690840619 * -2095128707;
	          break;
	      }
	      case 21200:
	      {
	          copyFromId(14304, definition);
	          definition.prioritize = true;
	          definition.name = "Callus (Enduring)";
	          definition.scaleXZ = 903741056;
	          definition.scaleY = -1563389824;
	          definition.size *= 3 * -1690840619 * -2095128707;
	          break;
	      }
	      case 21201:
	      {
	          copyFromId(14303, definition);
	          definition.prioritize = true;
	          definition.name = "Callus (Sapping)";
	          definition.scaleXZ = 903741056;
	          definition.scaleY = -1563389824;
	          definition.size *= 3 * -1690840619 * -2095128707;
	          break;
	      }
	      case 21202:
	      {
	          copyFromId(14302, definition);
	          definition.prioritize = true;
	          definition.name = "Callus (Unstable)";
	          definition.scaleXZ = 903741056;
	          definition.scaleY = -1563389824;
	          definition.size *= 3 * -1690840619 * -2095128707;
	          break;
	      }
	      case 21220:
	      {
	          copyFromId(27520, definition);
	          definition.name = "Twisted olmlet";
	          // replaceColors takes six colors and one target color. It is called after the copy,
	          // on top of the colors cloned from 27520.
	          definition.replaceColors(new int[] {-32661, 20411, 24, 12, 33, 15296}, 2247);
	          break;
	      }
	      case 21221:
	      {
	          copyFromId(27520, definition);
	          definition.name = "Elder olmlet";
	          definition.originalColors = new short[] {-32655, -31645, -32678, 18370, 13248, -32647, -32715, -32690};
	          definition.modifiedColors = new short[] {5, 4, 5, 5, 5, 7, 8, 10};
	          // The eight-entry arrays are set before replaceColors is called, so the call sees
	          // these arrays and not the ones cloned from 27520. 21222 follows the same order with
	          // its own arrays.
	          definition.replaceColors(new int[] {-32661, 20411, 24, 12, 33, 15296}, Palette.baseColor + 59);
	          break;
	      }
	      case 21222:
	      {
	          copyFromId(27520, definition);
	          definition.name = "Ancestral olmlet";
	          definition.originalColors = new short[] {-32655, -31645, -32678, 18370, 13248, -32647, -32715, -32690};
	          definition.modifiedColors = new short[] {-22518, -22520, -22522, -22524, -22522, -22520, -22518, -22515};
	          definition.replaceColors(new int[] {-32661, 20411, 24, 12, 33, 15296}, 2238);
	          break;
	      }
	      case 21224:
	      {
	          copyFromId(9182, definition);
	          // 21224, 21225 and 21226 copy 9182, 9181 and 9183 and apply identical menu, flag and
	          // scale values. None sets size.
	          definition.name = "Horrific left arm";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1151338406;
	          definition.scaleY = -1641487906;
	          definition.idleAnimation = 0;
	          break;
	      }
	      case 21225:
	      {
	          copyFromId(9181, definition);
	          definition.name = "Horrific right arm";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1151338406;
	          definition.scaleY = -1641487906;
	          definition.idleAnimation = 0;
	          break;
	      }
	      case 21226:
	      {
	          copyFromId(9183, definition);
	          definition.name = "Horrific tail";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          definition.scaleXZ = 1151338406;
	          definition.scaleY = -1641487906;
	          definition.idleAnimation = 0;
	          break;
	      }
	      case 21931:
	      {
	          copyFromId(28633, definition);
	          definition.name = "Mimi";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.scaleXZ = 1210290156;
	          definition.scaleY = 2021317852;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 21932:
	      {
	          copyFromId(27409, definition);
	          // 21932, 21939 and 21940 share the name "Apex" and the menu but copy 27409, 27407
	          // and 27411. Each sets its own scale pair.
	          definition.name = "Apex";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.scaleXZ = -29475875;
	          definition.scaleY = 316080769;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 21939:
	      {
	          copyFromId(27407, definition);
	          definition.name = "Apex";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.scaleXZ = -634620953;
	          definition.scaleY = 1452905491;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 21940:
	      {
	          copyFromId(27411, definition);
	          definition.name = "Apex";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", "Metamorphosis", null, "Examine"};
	          definition.scaleXZ = 1815435234;
	          definition.scaleY = 884493130;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 21942:
	      {
	          // Eleven color pairs are set in place without a copy. 21943 below reuses the same
	          // originalColors list on a copy of 28008 but maps it to different targets.
	          definition.originalColors = new short[] {6340, 5281, 2332, 6315, 103, 6336, 16, 0, 6323, 18, -21608};
	          definition.modifiedColors = new short[] {30247, -16626, 7443, 5755, 2376, -22137, -11395, -23475, 10915, 15183, -25171};
	          break;
	      }
	      case 21943:
	      {
	          copyFromId(28008, definition);
	          definition.name = "Tobin's Shadow Critter";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.originalColors = new short[] {6340, 5281, 2332, 6315, 103, 6336, 16, 0, 6323, 18, -21608};
	          definition.modifiedColors = new short[] {8, -17500, 10, 12, 67, 12, -17500, 10, -17500, 8, 0};
	          break;
	      }
	      case 21944:
	      {
	          copyFromId(14387, definition);
	          definition.name = "Death Jr.";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.scaleXZ = -1269241906;
	          definition.scaleY = -1389156314;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 21945:
	      {
	          copyFromId(12930, definition);
	          definition.name = "Demonic pup";
	          definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	          definition.scaleXZ = -1269241906;
	          definition.scaleY = -1389156314;
	          definition.size = -1690840619;
	          definition.idleAnimation = 0;
	          definition.prioritize = false;
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 20311:
	      {
	    	  definition.options = new String[] {"Talk-to", null, "Trade (Ironman)", "The Node", null, "Examine"};
	    	  break;
	      }
	      case 20306:
	      {
	    	  definition.name = "Zeah guide";
	    	  break;
	      }
	      case 20343:
	      {
	          copyFromId(27709, definition);
	          definition.prioritize = true;
	          definition.size = 913286058;
	          definition.name = "Giant Crystal";
	          definition.idleAnimation = 0;
	          // All six slots are null, Examine included. The copy source 27709 is the same id
	          // whose models the 27533 group shares.
	          definition.options = new String[] {null, null, null, null, null, null};
	          definition.visibleOnMap = false;
	          break;
	      }
	      case 19001: {
	    	  copyFromId(13282, definition);
	    	  definition.name = "Christmas 2022 Snowman";
	    	  definition.options = new String[] {"Talk-to", null, "Pick-up", null, null, "Examine"};
	    	  definition.prioritize = false;
	    	  definition.visibleOnMap = false;
	    	  definition.scaleXZ = -1281032256;
			  definition.scaleY = 455262912;
	    	  definition.idleAnimation = 0;
	    	  break;
	      }
	      case 19000:
	      {
	    	  // Last case in the switch. With no break, control leaves the switch at its closing
	    	  // brace, and a case placed after this one would also receive these ids.
	    	  copyFromId(1552, definition);
	    	  definition.scaleXZ = -1564000656;
	    	  definition.scaleY = 1771651376;
	    	  definition.idleAnimation = -341306572;
	    	  definition.size = 1826572116;
	    	  definition.options = new String[] {null, "Attack", null, null, null, "Examine"};
	      }
	      }

	      // After the first bank option (other than "fetch"), fill the next free slot with a preset shortcut
	      for (int i = 0; i < definition.options.length; i++) {
	          // Only non-null entries are tested. The lower-cased text is searched, so "Bank",
	          // "BANK" and "Banker" all count as bank options.
	          if (definition.options[i] != null) {
	        	  if (definition.options[i].toLowerCase().contains("bank")) {
	                      // An entry mentioning both "bank" and "fetch" is passed over and the
	                      // scan continues, so a later plain bank option can still trigger the
	                      // insertion.
	                      if (definition.options[i].toLowerCase().contains("fetch")) {
	                          continue;
	                      }
	                      // The search starts at i, which is non-null, and takes the first null
	                      // after it; if no slot is free, nothing is inserted. Example:
	                      // {"Talk-to", "Bank", "Collect", null, null, "Examine"} becomes
	                      // {"Talk-to", "Bank", "Collect", "Last preset", null, "Examine"}.
	                      for (int i2 = i; i2 < definition.options.length; i2++) {
	                          if (definition.options[i2] == null) {
	                        	  definition.options[i2] = "Last preset";
	                              break;
	                          }
	                      }
	                      // Stops after the first qualifying bank entry whether or not a free slot
	                      // was found, so each call adds at most one "Last preset".
	                      break;
	              }
	          }
	      }
	}

	/**
	 * Loads the source id's definition through the shared loader and copies it onto target. The id
	 * field is not among the copied fields, so target keeps its own id. copyDefinition
	 * dereferences the loaded definition without a null check.
	 */
	private static void copyFromId(int id, NpcDefinition target) {
	    copyDefinition(NpcDefinitionLoader.instance.load(id), target);
	}
	
	/**
	 * Fields outside the ones assigned below, such as optionsFirst, modelOffsets, retextureFrom,
	 * retextureTo and stackable, are left as they were on the target.
	 */
	private static void copyDefinition(NpcDefinition from, NpcDefinition to) {
		to.name = from.name;

		// The options array is cloned, so later in-place slot writes such as options[0] = null
		// change only the target. A null options array on the source would throw here.
		to.options = from.options.clone();

		// modelIds and chatheadIds are assigned by reference, so both definitions then share one
		// array and element edits would affect both. The switch cases only ever assign whole new
		// model arrays.
		to.modelIds = from.modelIds;
    
		to.chatheadIds = from.chatheadIds;
    
	    to.scaleXZ = from.scaleXZ;
    
	    to.scaleY = from.scaleY;
    
	    to.ambientLight = from.ambientLight;
    
	    to.lightness = from.lightness;
    
	    to.contrast = from.contrast;
    
	    to.visibleOnMap = from.visibleOnMap;
    
	    to.prioritize = from.prioritize;

	    to.walkAnimation = from.walkAnimation;
    
	    to.walkBackAnimation = from.walkBackAnimation;
    
	    to.walkLeftAnimation = from.walkLeftAnimation;
	    
	    to.walkRightAnimation = from.walkRightAnimation;
	    
	    to.size = from.size;
	    
	    to.idleAnimation = from.idleAnimation;
	    
	    to.stanceId = from.stanceId;

	    // Colors are copied only when the source has originalColors; otherwise the target keeps
	    // its previous arrays. modifiedColors is cloned without its own null check, so a source
	    // with originalColors must also have modifiedColors.
	    if (from.originalColors != null) {
	        to.originalColors = from.originalColors.clone();
	        to.modifiedColors = from.modifiedColors.clone();
	    }
	}

	/**
	 * Iterates ids 0 to 49999 through the loader and writes one text block per definition that has
	 * at least one model. The output goes to a fixed file under the user's home directory. The
	 * file is opened with append set to false, so each run replaces the previous dump.
	 */
	public static void dumpNpcDefinitions() {
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/Desktop/Zeah npc dump.txt", false))) {
			NpcDefinition c;

			for (int i = 0; i < 50000; i++) {
				try {
					// Null results and definitions with a null or empty model list are skipped
					// without writing anything.
					if ((c = NpcDefinitionLoader.instance.load(i)) == null || c.modelIds == null || c.modelIds.length == 0) {
						continue;
					}
				
					bw.write("NPC ID " + i + " " + (c.name == null ? "null" : ("\"" + c.name + "\"")));
					bw.newLine();
					// Size, scales, lightness and stance are each multiplied by their own fixed
					// constant before printing, like the id conversion in applyOverrides. The
					// printed figures are those products, not the raw field values.
					bw.write("    Size: " + c.size * -2095128707);
					bw.newLine();
					bw.write("    ScaleXZ: " + c.scaleXZ * -2086573057 + " | ScaleY: " + c.scaleY * -1282053981);
					bw.newLine();
					bw.write("    Lightness: " + c.lightness * 1653976405);
					bw.newLine();
					bw.write("    Prioritize: " + c.prioritize + " | Options first: " + c.optionsFirst);
					bw.newLine();
					bw.write("    Options: " + (c.options != null ? Arrays.toString(c.options) : "none"));
					bw.newLine();
					bw.write("    Original textures: " + (c.retextureFrom != null ? Arrays.toString(c.retextureFrom) : "none"));
					bw.newLine();
					bw.write("    Modified textures: " + (c.retextureTo != null ? Arrays.toString(c.retextureTo) : "none"));
					bw.newLine();
					bw.write("    Original colors: " + (c.originalColors != null ? Arrays.toString(c.originalColors) : "none"));
					bw.newLine();
					bw.write("    Modified colors: " + (c.modifiedColors != null ? Arrays.toString(c.modifiedColors) : "none"));
					bw.newLine();
					bw.write("    Stance: " + c.stanceId * 525312939);
					bw.newLine();
					bw.write("    Models: " + (c.modelIds != null ? Arrays.toString(c.modelIds) : "none"));
					bw.newLine();
					bw.write("    Head models: " + (c.chatheadIds != null ? Arrays.toString(c.chatheadIds) : "none"));
					bw.newLine();
					// When getModel returns null, "none" is written; otherwise the model's colors
					// are written through their string form.
					ModelData model = c.getModel();
					bw.write("    Colors: " + (model != null ? model.getColors() : "none"));
					bw.newLine();
				} catch (Exception e) {
					System.out.println("ERROR AT " + i);
					e.printStackTrace();
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static Archive primaryBuffer;
    public static Archive secondaryBuffer;
    
    
    /**
     * Reads two strings in sequence: the first becomes fragmentSource and the second vertexSource,
     * so the stream must supply them in that order. A RuntimeException from either read is
     * rethrown through ErrorWrapper.wrapException with a fixed tag. If the second read fails,
     * fragmentSource has already been set.
     */
    public final void loadShaderStrings(FontStore shaderMetaBuffer) {
        try {
            this.fragmentSource = shaderMetaBuffer.readString();
            this.vertexSource = shaderMetaBuffer.readString();
        } catch (RuntimeException runtime_exception) {
            throw ErrorWrapper.wrapException(runtime_exception, "ey.a()");
        }
    }
    
    /**
     * Returns the system clock plus an accumulated offset. When the clock reads earlier than the
     * reading stored by the previous call, the backward gap is added to GameClient.timeOffset
     * first. synchronized locks on the class, so concurrent calls cannot interleave the compare,
     * the offset update and the store. Other code touching these GameClient fields is not covered
     * by this lock.
     */
    public static synchronized long nextMonotonicTime() {
        try {
            long l = System.currentTimeMillis();
            // GameClient.lastReadTime and timeOffset are kept as products. Reads multiply
            // lastReadTime by -1072184856876656313L and timeOffset by 8643379242525344409L. The
            // store multiplies by -8643661642579214217L and the offset increment by
            // -7920182256634826327L. All of this is long arithmetic that wraps on overflow, so a
            // change to either field must keep these constants consistent.
            if (l < -1072184856876656313L * GameClient.lastReadTime) {
                // Example with read products: a stored reading of 1000 and a current reading of
                // 900 give a gap of 100, which is scaled and added to the offset. When the clock
                // has not moved back, the offset is left alone.
                GameClient.timeOffset += -7920182256634826327L * (-1072184856876656313L * GameClient.lastReadTime - l);
            }

            // The current reading is stored on every call, including after a backward jump, so the
            // next comparison is made against this value.
            GameClient.lastReadTime = -8643661642579214217L * l;
            return l + GameClient.timeOffset * 8643379242525344409L;
        } catch (RuntimeException runtime_exception) {
            throw ErrorWrapper.wrapException(runtime_exception, "ey.a()");
        }
    }
    
    /**
     * Draws the icon of entity2 over entity at grid position i, with four rows per column spaced
     * 18 pixels apart; j and k shift the whole grid on screen. Sprites are cached by icon id, and
     * each drawn icon is also queued as a renderable carrying its screen box.
     */
    static void drawEntityIcon(Actor entity, Actor entity2, int i, int j, int k) {
        try {
            int l = entity2.getIconId();
            // A value of -1 from getIconId means no icon, and nothing is drawn or queued.
            if (l != -1) {
                // On a cache miss, the sprite group is loaded, its first sprite is converted, and
                // the result is stored under the same id, so later calls skip the load.
                RectBase nativeSprite = (RectBase) ScriptOps.smallPool.get(l);
                if (nativeSprite == null) {
                    Sprite[] sprites = Sprite.loadSpriteGroup(StringUtil.Internals.renderQueue, l);
                    // If the group is not available, the method returns without drawing or
                    // caching, so a later call tries the load again.
                    if (sprites == null) {
                        return;
                    }
                    nativeSprite = MemoryTools.renderer.createSprite(sprites[0], true);
                    ScriptOps.smallPool.put(nativeSprite, l);
                }
                Position position = entity.getLocator().position;
                // Projects entity's world x and z, passing entity.getSize() << 8, which is the
                // size times 256. The following lines then read the screen point from
                // GameClient.projectedPoint.
                ScriptOps6.projectWorldPoint(entity.plane, (int) position.x, (int) position.z, entity.getSize() << 8, 0, false);
                // Before the grid offset, the icon's top-left corner sits 18 pixels left of the
                // projected point and 70 pixels above it (16 plus 54).
                int screenX = (int) (j + GameClient.projectedPoint[0] - 18.0F);
                int screenY = (int) (k + GameClient.projectedPoint[1] - 16.0F - 54.0F);
                // Example: i = 5 gives column 5 / 4 = 1 and row 5 % 4 = 1, so the icon moves 18
                // pixels right and 18 down. Values 0 to 3 stack down the first column.
                screenX += i / 4 * 18;
                screenY += 18 * (i % 4);
                nativeSprite.drawAt(screenX, screenY);
                // When both actor arguments are the same object, an 18-by-18 outline is drawn
                // starting one pixel up and left of the icon.
                if (entity == entity2)
                    MemoryTools.renderer.drawRect(screenX - 1, screenY - 1, 18, 18, -256);
                // A pooled RenderableEntity records entity2 and the icon's box from (screenX,
                // screenY) to (screenX + 16, screenY + 16). Each coordinate is multiplied by its
                // own constant before it is stored, and the entry is then queued on
                // ViewportState.renderQueue.
                RenderableEntity renderable = EntityPool.obtain();
                renderable.entity = entity2;
                renderable.x = screenX * 514092373;
                renderable.y = screenY * -783084201;
                renderable.x2 = 1997526347 * (screenX + 16);
                renderable.y2 = 1675098759 * (screenY + 16);
                ViewportState.renderQueue.add(renderable);
            }
        } catch (RuntimeException runtime_exception) {
            throw ErrorWrapper.wrapException(runtime_exception, "ey.jp()");
        }
    }
    
    /**
     * Reads one int from the game connection's scratch buffer and stores it on the script's int
     * stack. The pointer field is scaled: the index is the field times 681479919. The step
     * 391880689 is subtracted from the field first, and the slot just below the resulting index
     * receives the value.
     */
    static void pushGlobalValue(ScriptState script) {
        try {
            script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.gameConnection.scratchBuffer.readInt();
        } catch (RuntimeException runtime_exception) {
            throw ErrorWrapper.wrapException(runtime_exception, "ey.akg()");
        }
    }
    
    /**
     * Takes two ints from the script's int stack and writes back the smaller; when both are equal,
     * that shared value is written.
     */
    static void pushMinOfTwo(ScriptState script) {
        try {
            // Subtracting -783761378 adds twice 391880689 to the pointer field. The operands are
            // then read at the scaled index and the slot after it.
            script.intStackPointer -= -783761378;
            final int arg1 = script.intStack[681479919 * script.intStackPointer];
            final int arg2 = script.intStack[script.intStackPointer * 681479919 + 1];
            // 391880689 is subtracted once more, the same step pushGlobalValue takes, and the
            // result lands one below the new scaled index.
            script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = arg1 < arg2 ? arg1 : arg2;
        } catch (RuntimeException runtime_exception) {
            throw ErrorWrapper.wrapException(runtime_exception, "ey.or()");
        }
    }
}
