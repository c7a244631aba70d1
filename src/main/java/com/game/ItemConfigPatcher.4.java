package com.game;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.RshdAppearance;
import utils.plugins.impl.debug.DebugConfig;
import utils.plugins.impl.debug.DebugPlugin;

public final class ItemConfigPatcher {

	public static ItemDefinition getSpecialConfig(ItemDefinition config) {
		// The switch key is itemIdentity * 1027112447, the same product every other id check in
		// this class uses, so case labels must be values of that product, not of the raw field.
		switch (config.itemIdentity * 1027112447) {
		case 10725:
		case 11068:
		case 11069:
		case 11071:
		case 11072:
		case 11074:
		case 11076:
		case 11078:
		case 11079:
		case 11081:
		case 11083:
		case 11085:
		case 11087:
		case 11088:
		case 11092:
		case 11094:
		case 11095:
		case 11097:
		case 11099:
		case 11101:
		case 11103:
		case 11115:
		case 11117:
		case 11118:
		case 11120:
		case 11122:
		case 11124:
		case 11126:
		case 11130:
		case 11132:
		case 11133:
		case 11136:
		case 11138:
		case 11140:
		case 12629:
		case 12856:
		case 12857:
		case 12858:
		case 12859:
		case 12860:
		case 12861:
		case 12862:
		case 12863:
		case 12864:
		case 12865:
		case 12985:
		case 12986:
		case 12988:
		case 12989:
		case 12991:
		case 12992:
		case 12994:
		case 12995:
		case 12997:
		case 12998:
		case 13000:
		case 13001:
		case 13003:
		case 13004:
		case 13006:
		case 13007:
		case 13423:
		case 13424:
		case 13425:
		case 13497:
		case 13498:
		case 13499:
		case 13500:
		case 13504:
		case 13511:
		case 13516:
		case 13521:
		case 13547:
		case 13618:
		case 13623:
		case 13628:
		case 13660:
		case 13845:
		case 13846:
		case 13847:
		case 13848:
		case 13849:
		case 13850:
		case 13851:
		case 13852:
		case 13853:
		case 13854:
		case 13855:
		case 13856:
		case 13857:
		case 14602:
		case 15026:
		case 15032:
		case 15038:
		case 15044:
		case 18347:
		case 19443:
		case 19451:
		case 19459:
		case 19754:
		case 20118:
		case 20131:
		case 20178:
		case 20458:
		case 20460:
		case 20462:
		case 20464:
		case 20466:
		case 20787:
		case 21442:
		case 21449:
		case 21465:
		case 21470:
		case 21475:
		case 21543:
		case 21544:
		case 21553:
		case 21554:
		case 21563:
		case 21564:
		case 22225:
		case 22226:
		case 22237:
		case 22238:
		case 22249:
		case 22250:
		case 22261:
		case 22262:
		case 22358:
		case 22359:
		case 22360:
		case 22361:
		case 22362:
		case 22363:
		case 22364:
		case 22365:
		case 22366:
		case 22367:
		case 22368:
		case 22369:
		case 22961:
		case 23035:
		case 23111:
		case 23116:
		case 23663:
		case 24032:
		case 24033:
		case 24034:
		case 24035:
		case 24036:
		case 24037:
		case 24038:
		case 24039:
		case 24040:
		case 24041:
		case 24082:
		case 24083:
		case 24084:
		case 24085:
		case 24086:
		case 24087:
		case 24088:
		case 24089:
		case 24090:
		case 24091:
		case 24357:
		case 24361:
		case 24376:
		case 24378:
		case 24450:
		case 24451:
		case 24452:
		case 24453:
		case 24454:
		case 24551:
		case 24556:
		case 24561:
		case 24591:
		case 24592:
		case 24647:
		case 24648:
		case 24792:
		case 24797:
		case 24802:
		case 24813:
		case 24814:
		case 24974:
		case 24975:
		case 24976:
		case 24977:
		case 24978:
		case 24979:
		case 24980:
		case 24981:
		case 24982:
		case 25007:
		case 25009:
		case 25016:
		case 25018:
		case 25025:
		case 25027:
		case 25058:
		case 25060:
		case 25062:
		case 25078:
		case 25079:
		case 25090:
		case 25091:
		case 25104:
		case 25105:
		case 25184:
		case 25189:
		case 25194:
		case 25199:
		case 25279:
		case 25280:
		case 25318:
		case 25415:
		case 25418:
		case 25424:
		case 25437:
			// Every listed id gets the one shared definition looked up for 37457; any other id
			// gets null, so callers must handle a null result.
			return ObjectDefinitions.sharedCache.lookup(37457, false);

		default:
			return null;
		}
	}

	/**
	 * Checks run in order and the first match wins. The female flag only matters for 863..876 and
	 * 5654..5667: male ids there stay as they are, while female ids fall through and usually get
	 * shifted.
	 */
	public static int adjustItemId(int id, boolean female) {
		if (IdRemapTable.isIdentityMapped(id) && !IdRemapTable.defaultRemapTable.containsKey(id)) {
			return id;
		}
		if (IdRemapTable.remapTable.containsKey(id)) {
			return id;
		}
		if (!female
				&& ((id >= 863 && id <= 876) || (id >= 5654 && id <= 5667))) {
			return id;
		}
		if (id == 13157 || id == 22448 || id == 301 || id == 3242 || id == 8855
				|| id == 4056 || id == 4057 || id == 4058 || id == 13242) {
			return id;
		}
		// These five ids are shifted by ClientConstants.itemIdOffset instead of the fixed 60000
		// below.
		if (id == 7158 || id == 1305 || id == 4587 || id == 2402 || id == 6746) {
			return id + ClientConstants.itemIdOffset;
		}
		// Any id below 22443 that reaches here gets 60000 added, e.g. 1000 becomes 61000; 22443
		// and above come back unchanged.
		if (id < 22443) {
			return id + 60000;
		}
		return id;
	}

	/**
	 * Holds one worn-model adjustment, a translate and optional scale, keyed by gender, body slot
	 * and an optional predicate on the definition.
	 */
	static final class CacheEntry {
		public CacheEntry(boolean female, int slot, int translateX, int translateY, int translateZ, int scaleX, int scaleY, int scaleZ, Predicate<ItemDefinition> customPredicate) {
			this(female, slot, translateX, translateY, translateZ, scaleX, scaleY, scaleZ);
			this.customPredicate = customPredicate;
		}
		
		private CacheEntry(boolean female, int slot, int translateX, int translateY, int translateZ, int scaleX, int scaleY, int scaleZ) {
			this.female = female;
			this.slot = slot;
			this.translateX = translateX;
			this.translateY = translateY;
			this.translateZ = translateZ;
			// Nonzero scale arguments are offsets from 128. If any axis is set, the unset axes
			// become 128 so they stay unchanged, e.g. (-2, 0, -2) is stored as (126, 128, 126) and
			// (0, -50, 0) as (128, 78, 128). All zeros stay 0, which applyModelOverrides treats as
			// no scaling.
			this.scaleX = scaleX != 0 ? scaleX + 128 : 0;
			this.scaleY = scaleY != 0 ? scaleY + 128 : 0;
			this.scaleZ = scaleZ != 0 ? scaleZ + 128 : 0;
			boolean hasScaling = scaleX != 0 || scaleY != 0 || scaleZ != 0;
			if (this.scaleX == 0 && hasScaling)
				this.scaleX = 128;
			if (this.scaleY == 0 && hasScaling)
				this.scaleY = 128;
			if (this.scaleZ == 0 && hasScaling)
				this.scaleZ = 128;
			this.customPredicate = null;
		}

		/**
		 * Entries built in createOverrides keep this true, so they only match while RshdAppearance
		 * is disabled.
		 */
		boolean osrs = true;
		boolean female;
		Predicate<ItemDefinition> customPredicate;
		int slot, 
				translateX, 
				translateY,
				translateZ,
				scaleX,
				scaleY,
				scaleZ;
	}
	
	/**
	 * Built once when the class loads; applyModelOverrides reads this list on every worn model.
	 */
	public static ArrayList<CacheEntry> entryList = createOverrides();

	/**
	 * Order matters: applyModelOverrides uses the first matching entry. So the item-id range
	 * entries for slot 10 must stay above the model-range entries for the same slot. In the model
	 * predicates && binds tighter than ||, so they read as below modelRangeStart, or above
	 * modelRangeEnd and below 365518.
	 */
	public static ArrayList<CacheEntry> createOverrides() {
		return new ArrayList<CacheEntry>(Arrays.asList(new CacheEntry[] { // female, slot, tx, ty, tz, sx, sy, sz
				new CacheEntry(false, 3, -15, -15, -30, 0, 0, 0, c -> c.itemIdentity * 1027112447 == 25430 || c.itemIdentity * 1027112447 == 25431),
				new CacheEntry(false, 3, -15, -15, -30, 0, 0, 0, c -> c.itemIdentity * 1027112447 == 25430 || c.itemIdentity * 1027112447 == 25436),
				new CacheEntry(false, 3, 0, -25, -50, 0, 0, 0, c -> c.itemIdentity * 1027112447 == 25429 || c.itemIdentity * 1027112447 == 25428),

				new CacheEntry(false, 0, 0, 14, 0, -2, 0, -2, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				new CacheEntry(true, 0, 0, 14, 0, -2, 0, -2, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				
				new CacheEntry(false, 4, 0, 11, 0, -5, 2, -5, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				new CacheEntry(true,  4, 0, 25, -1, -6, 2, -3, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				
				new CacheEntry(false, 1, 0, 24, -9, 4, 3, 0, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				new CacheEntry(true,  1, 0, 24, -9, 4, 3, 0, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				
				new CacheEntry(false, 7, 0, 11, 2, -3, 3, -2, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				new CacheEntry(true,  7, 0, 15, -2, -3, 2, -3, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				
				new CacheEntry(false, 9, -1, -14, 5, -5, 1, -2, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				new CacheEntry(true,  9, -1, -14, 5, -6, 1, -2, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				
				new CacheEntry(false, 2, 0, -22, -6, -7, -7, -3, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				new CacheEntry(true,  2, 0, -22, -6, -7, -7, -3, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),

				new CacheEntry(false, 10, 0, -5, 0, 0, 0, 0, c -> c.itemIdentity * 1027112447 >= 81787 && c.itemIdentity * 1027112447 <= 81795 ? true : false),
				new CacheEntry(true,  10, 0, -3, 0, 0, 0, 0, c -> c.itemIdentity * 1027112447 >= 81787 && c.itemIdentity * 1027112447 <= 81795 ? true : false),

				new CacheEntry(false, 10, 0, -5, 0, -7, 0, 0, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),
				new CacheEntry(true,  10, 0, -3, 0, -7, 0, 0, c -> c.modelId * 381556007 < ClientConstants.modelRangeStart || c.modelId * 381556007 > ClientConstants.modelRangeEnd && c.modelId * 381556007 < 365518),

				new CacheEntry(false, 2, 0, -2, -5, 2, 0, 3, c -> c.modelId * 381556007 >= ClientConstants.modelRangeStart && c.modelId * 381556007 <= ClientConstants.modelRangeEnd ? true : false),
				new CacheEntry(true, 2, 0, -2, 0, 2, 0, 0, c -> c.modelId * 381556007 >= ClientConstants.modelRangeStart && c.modelId * 381556007 <= ClientConstants.modelRangeEnd ? true : false),

				new CacheEntry(false, 1, 0, 0, 0, 0, 0, 0, c -> c.itemIdentity * 1027112447 >= 55459 && c.itemIdentity * 1027112447 <= 55467 ? true : false),
				new CacheEntry(true, 1, 0, 0, 0, 0, 0, 0, c -> c.itemIdentity * 1027112447 >= 55459 && c.itemIdentity * 1027112447 <= 55467 ? true : false),

				new CacheEntry(false, 1, 0, -1, 5, 0, 0, 7, c -> c.modelId * 381556007 >= ClientConstants.modelRangeStart && c.modelId * 381556007 <= ClientConstants.modelRangeEnd ? true : false),
				new CacheEntry(true, 1, 0, -1, 5, 0, 0, 7, c -> c.modelId * 381556007 >= ClientConstants.modelRangeStart && c.modelId * 381556007 <= ClientConstants.modelRangeEnd ? true : false),
				
				new CacheEntry(false, 4, 0, -3, 0, 0, 0, 0, c -> c.modelId * 381556007 >= ClientConstants.modelRangeStart && c.modelId * 381556007 <= ClientConstants.modelRangeEnd ? true : false),
				new CacheEntry(true, 4, 0, -3, 0, 0, 0, 0, c -> c.modelId * 381556007 >= ClientConstants.modelRangeStart && c.modelId * 381556007 <= ClientConstants.modelRangeEnd ? true : false),
				
				new CacheEntry(false, 7, 0, -3, 0, 0, 0, 0, c -> c.modelId * 381556007 >= ClientConstants.modelRangeStart && c.modelId * 381556007 <= ClientConstants.modelRangeEnd ? true : false),
				new CacheEntry(true, 7, 0, -3, 0, 0, 0, 0, c -> c.modelId * 381556007 >= ClientConstants.modelRangeStart && c.modelId * 381556007 <= ClientConstants.modelRangeEnd ? true : false),
				
				new CacheEntry(false, 1, 1, 0, 6, 0, -50, 0, c -> c.modelId * 381556007 == 229616 ? true : false)
				}));
	}
	
	/**
	 * Order of work: an optional debug override of config, then a worn-model scale and translate,
	 * texture triangles, per-id recolors, and for non-worn models only, the code-table recolor.
	 */
	public static void applyModelOverrides(boolean female, ItemDefinition config, int slot, Model model, int modelSlot, boolean wornModel) {
		int id = config.itemIdentity * 1027112447;
		DebugConfig debug;
		// A null debug config gives -1 here, so no item triggers the debug branch.
		int debugItem = (debug = (DebugConfig) PluginManager.getPlugin(DebugPlugin.class).getConfig()) != null ?  debug.itemId() : -1;
		if(DebugPlugin.active && debugItem == id) {
			System.out.println("Modifying model for item " + config.itemIdentity);
			int newScale = debug.zoom();
			int newRoll = debug.roll();
			int newShadow = debug.contrast();
			int newLightness = debug.brightness();
			int newPitch = debug.pitch();
			// Spaces are stripped before splitting on commas. An empty setting still splits into
			// one empty token, which the loop below stops at, leaving one zero entry.
			String[] newOriginalColorsS = debug.originalColors().replace(" ", "").split(",");
			String[] newModifiedColorsS = debug.modifiedColors().replace(" ", "").split(",");
			short[] newOriginalColors = new short[newOriginalColorsS.length];
			short[] newModifiedColors = new short[newModifiedColorsS.length];
			// A length mismatch returns from the whole method, so the worn, texture and recolor
			// steps are skipped for this model too.
			if(newOriginalColors.length != newModifiedColors.length) {
				System.out.println("Original colors and modified colors must be the same length!");
				return;
			}
			for(int i = 0;i < newOriginalColorsS.length;i++) {
				// Parsing stops at the first empty token, and the remaining slots stay 0. A token
				// that is not a short makes parseShort throw NumberFormatException.
				if(newOriginalColorsS[i].isEmpty() || newModifiedColorsS[i].isEmpty()) {
					break;
				}
				newOriginalColors[i] = Short.parseShort(newOriginalColorsS[i]);
				newModifiedColors[i] = Short.parseShort(newModifiedColorsS[i]);
			}
			
			config.cameraRoll = newRoll * -629359451;
			config.shadow = newShadow * 712208909;
			config.lightness = newLightness * -1050247335;
			config.cameraPitch = newPitch
					* -2068311459;
			config.zoom = newScale * -1885125181;
			config.modelId = debug.modelId() * -1019082089;
			config.offsetX = debug.translateX() * -1497539247;
			config.offsetZ = debug.translateY() * -572964665;
			config.originalColors = newOriginalColors;
			config.colorsA = newModifiedColors;
			
			// Prints the applied values as a ready-to-paste case block, with each value beside the
			// multiplier used when writing it above.
			System.out.println("case " + id + ": // " + config.name + "\n" + "\tconfig.modelScale = " + newScale + " * -1885125181;\n" + "\tconfig.modelRoll = "
					+ newRoll + " * -629359451;\n" + "\tconfig.shadow = "
					+ newShadow + " * 712208909;\n" + "\tconfig.lightness = " + newLightness + " * -1050247335;\n"
					+ "\tconfig.pitch = " + newPitch + " * -2068311459;\n" + "\tconfig.model = " + debug.modelId() + " * -1019082089;\n"
					+ "\tconfig.modelTranslateX = " + debug.translateX() + " * -1497539247;\n" + "\tconfig.modelTranslateY = "
					+ debug.translateY() + " * -572964665;\n" + "\tconfig.originalColors = new short[] {"
					+ debug.originalColors() + "};" + "\n"
					+ "\tconfig.modifiedColors = new short[] {"
					+ debug.modifiedColors() + "};");
			System.out.println("break;");
		}
		if (wornModel) {
			// Entries only apply when their osrs flag matches this.
			boolean osrs = PluginManager.isEnabled(RshdAppearance.class) ? false : true;
			int slotIndex = modelSlot;
			Model targetModel = model;
			entryList.stream().filter(entry -> {
				// A null predicate matches any definition, and slot -1 matches any slot.
				if (osrs == entry.osrs && (entry.customPredicate == null ? true : entry.customPredicate.test(config)) && female == entry.female
						&& (entry.slot == -1 || entry.slot == slot)) {
					return true;
				}
				return false;
			}).findFirst().ifPresent(kit -> {
				// The model is scaled before it is translated, so the translate values are not
				// scaled.
				if (kit.scaleX != 0 || kit.scaleY != 0 || kit.scaleZ != 0)
					targetModel.scale(kit.scaleX, kit.scaleY, kit.scaleZ);
				if (kit.translateX != 0 || kit.translateY != 0 || kit.translateZ != 0)
					targetModel.translate(kit.translateX, kit.translateY, kit.translateZ);
			});
		}
		if (config.textureSource != null) {
			// textureTarget is read at the same index, so it must be at least as long as
			// textureSource.
			for (int tex = 0; tex < config.textureSource.length; tex++) {
				model.addTextureTriangle(new int[] { config.textureSource[tex] }, config.textureTarget[tex]);
			}
		}
		switch (id) {

		case 9747:
		case 9748:
		case 9750:
		case 9751:
		case 9759:
		case 9760:
		case 9768:
		case 9769:
		case 9771:
		case 9772:
		case 9774:
		case 9775:
		case 9777:
		case 9778:
		case 9780:
		case 9781:
		case 9783:
		case 9784:
		case 9792:
		case 9793:
		case 9795:
		case 9796:
		case 9798:
		case 9799:
		case 9801:
		case 9802:
		case 9804:
		case 9805:
		case 9807:
		case 9808:
		case 9810:
		case 9811:
			// These writes assume originalColors holds at least three entries for these ids.
			config.originalColors[0] = -13082;
			config.originalColors[1] = -8385;
			config.originalColors[2] = -13530;
			break;
		case 9753:
		case 9754:
		case 9756:
		case 9757:
		case 9762:
		case 9763:
		case 9765:
		case 9766:
		case 9786:
		case 9787:
			config.originalColors[0] = -11033;
			config.originalColors[1] = -8256;
			config.originalColors[2] = -11353;
			// 9763 always takes the other palette; 9762 only does so for female models.
			if ((female && id == 9762) || id == 9763) {
				config.originalColors[0] = -13082;
				config.originalColors[1] = -8385;
				config.originalColors[2] = -13530;
			}
			break;
		case 61285:
			// The emitter is placed on face 15, so the model must have at least 16 faces.
			int[] indexes = new int[] { 15 };
			model.particleEffects = new ParticleEmitter[1];
			for (int i = 0; i <= 0; i++) {
				model.particleEffects[i] = new ParticleEmitter(198, model.faceA[indexes[i]], model.faceB[indexes[i]],
						model.faceC[indexes[i]], (byte) 4);
			}
			break;
		}
		// Worn models stop here; the code-table recolor below only reaches other models.
		if(wornModel) {
			return;
		}
		int[] codeTable = ItemConfigPatcher.codeTable;
		// Only the first 44 entries of codeTable are scanned. The first hit replaces the three
		// recolorSource colors with colorsA[0..2] and returns, so colorsA must hold at least three
		// entries.
		for (int index = 0; index < 44; index++) {
			if (codeTable[index] == id) {
				for(int i = 0;i < 3;i++)
					model.replaceFaceColor(recolorSource[i], config.colorsA[i]);
				return;
			}
		}
	}
	
	private static final short[] recolorSource = {
			-11058, -8385, -13530
	};
	
	private static void copyConfigFromId(int id, ItemDefinition to) {
		copyConfig(ObjectDefinitions.sharedCache.lookup(id, false), to);
	}
	/**
	 * Copies a config from one to the other
	 */
	private static void copyConfig(ItemDefinition from, ItemDefinition to) {
		// Both state flags are set to fixed values whatever from holds.
		to.stateFlagA = -2015131539;
		to.stateFlagB = -1831957949;
		to.name = from.name;
		// Only options and the arrays cloned below get their own copies; other reference fields
		// are shared between both definitions.
		to.options = from.options.clone();
		to.groundOptions = from.groundOptions;
		to.noted = from.noted;
		to.modelId = from.modelId;
		to.maleDefaultModel1 = from.maleDefaultModel1;
		to.femaleDefaultModel1 = from.femaleDefaultModel1;
		to.maleDefaultModel2 = from.maleDefaultModel2;
		to.femaleDefaultModel2 = from.femaleDefaultModel2;
		to.zoom = from.zoom;
		to.cameraRoll = from.cameraRoll;
		to.cameraPitch = from.cameraPitch;
		to.cameraYaw = from.cameraYaw;
		to.offsetX = from.offsetX;
		to.offsetZ = from.offsetZ;
		to.scaleX = from.scaleX;
		to.scaleY = from.scaleY;
		to.scaleZ = from.scaleZ;
		to.shadow = from.shadow;
		to.lightness = from.lightness;
		to.styleParams = from.styleParams;
		to.value = from.value;
		to.extraFlag = from.extraFlag;
		if(from.altBytes != null) {
			to.altBytes = from.altBytes.clone();
		}
		// colorsA is cloned alongside originalColors, so it must be non-null whenever
		// originalColors is. The same pairing holds for altShorts and colorsB.
		if(from.originalColors != null) {
			to.originalColors = from.originalColors.clone();
			to.colorsA = from.colorsA.clone();
		}
		if(from.altShorts != null) {
			to.altShorts = from.altShorts.clone();
			to.colorsB = from.colorsB.clone();
		}
	}
}
