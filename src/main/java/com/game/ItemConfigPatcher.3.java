package com.game;

/**
 * Overwrites the presentation fields of item definitions in place for a fixed range of ids.
 * Nothing is returned; the caller's ItemDefinition object itself is changed.
 */
public final class ItemConfigPatcher {

    // Hand-crafted look and options for the custom pet items
    private static void applyPreset(ItemDefinition config) {
        // id is declared outside the switch because the itemIdList loop after it needs the same
        // computed value.
        int id;
        // The switch keys on the product of itemIdentity and 1027112447, not on the raw field.
        // Java int multiplication wraps on overflow, so the case labels and the itemIdList entries
        // must be written as that product. A null config throws NullPointerException here, before
        // anything is changed.
        switch (id = 1027112447 * config.itemIdentity) {
            // The preset ids run without gaps from 27899 to 27948; a new pet needs its own case.
            // Each case builds a fresh groundOptions array, so no two configs share one. Fields a
            // case does not assign keep the values config already held. This includes tradeable
            // and, outside three cases, the colour arrays.
            case 27899:
                config.name = "Tux";
                // Five slots with "Drop" in the last one and the first four null. Every
                // hand-written pet case uses this same layout unless the itemIdList loop replaces
                // it.
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                // Many cases reuse the same numbers, for example 1096385832 for zoom, 1280442930
                // for cameraRoll and -569411952 for cameraPitch. Matching an existing pet's
                // framing means copying its numbers exactly.
                config.zoom = 1096385832;
                config.cameraRoll = 1280442930;
                // cameraYaw and cameraTilt are 0 in every case here. Only zoom, cameraRoll,
                // cameraPitch, modelId and the two offsets vary between pets.
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1205569616;
                config.offsetX = 0;
                config.offsetZ = 1430143971;
                break;
            // Cases 27900 to 27904 carry identical values apart from name. A change to one has to
            // be repeated in the others to keep them alike.
            case 27900:
                config.name = "Zeah Jr (Green)";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1096385832;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 695142441;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27901:
                config.name = "Zeah Jr (Blue)";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1096385832;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 695142441;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27902:
                config.name = "Zeah Jr (Red)";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1096385832;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 695142441;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27903:
                config.name = "Zeah Jr (Purple)";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1096385832;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 695142441;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27904:
                config.name = "Zeah Jr (Yellow)";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1096385832;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 695142441;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27905:
                config.name = "Zach";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -2102195632;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1094522151;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27906:
                config.name = "Derwee";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1005809800;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1380919907;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27907:
                config.name = "Pora";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -640347856;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -1681789230;
                config.modelId = 143198878;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27908:
                config.name = "Smoldictus";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 593480932;
                config.cameraRoll = -1611322888;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1406846175;
                config.offsetX = -874266093;
                config.offsetZ = -1430143971;
                break;
            case 27909:
                config.name = "Fizz";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 730923888;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1253985343;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27910:
                config.name = "Nomi";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -767785864;
                config.cameraRoll = 1148170041;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = 0;
                config.modelId = 609165202;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27911:
                config.name = "Roc";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1005809800;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = 0;
                config.modelId = -2003331264;
                config.offsetX = -1299888802;
                config.offsetZ = 1145929330;
                break;
            case 27912:
                config.name = "Barrel Jr";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -137442956;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1992638838;
                config.offsetX = -1299888802;
                config.offsetZ = -1416537822;
                break;
            case 27913:
                config.name = "Miniquacy";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1827309720;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1125750366;
                config.offsetX = -1299888802;
                config.offsetZ = 1393860907;
                break;
            case 27914:
                config.name = "Jungly";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1233828788;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1598865033;
                config.offsetX = 1216224489;
                config.offsetZ = -49889213;
                // The two colour arrays line up by position, eight entries each. Keep them the
                // same length when editing. The values 910, 912 and 962 sit at the same positions
                // in both lists.
                config.originalModelColors = new short[]{1814, 0, 1938, 5219, 910, 1690, 912, 962};
                config.modifiedModelColors = new short[]{15670, 6990, 15670, 15670, 910, 15670, 912, 962};
                break;
            case 27915:
                config.name = "Killer";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 365461944;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -476133265;
                config.offsetX = -1299888802;
                config.offsetZ = 0;
                break;
            case 27916:
                config.name = "Rangie";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -799645366;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -203722136;
                config.offsetX = -1299888802;
                config.offsetZ = -13606149;
                break;
            case 27917:
                config.name = "Magie";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 365461944;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1189621901;
                config.offsetX = -1299888802;
                config.offsetZ = -13606149;
                break;
            case 27918:
                config.name = "Judgy";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -502904900;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 283083057;
                config.offsetX = -1299888802;
                config.offsetZ = 1393860907;
                break;
            case 27919:
                config.name = "Shadow";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1233828788;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 44642699;
                config.offsetX = -1299888802;
                config.offsetZ = 0;
                break;
            case 27920:
                config.name = "Nazasta";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1827309720;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -622337222;
                config.offsetX = -1299888802;
                config.offsetZ = -1439214737;
                break;
            case 27921:
                config.name = "Drunkie";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -799645366;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1496778290;
                config.offsetX = -2090490582;
                config.offsetZ = -1448285503;
                break;
            case 27922:
                config.name = "Pyro";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -799645366;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1820583187;
                config.offsetX = -1299888802;
                config.offsetZ = -1452820886;
                break;
            case 27923:
                config.name = "Spirit";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -868366844;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1489380504;
                config.offsetX = -1299888802;
                config.offsetZ = 0;
                break;
            case 27924:
                config.name = "Evil chick";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -137442956;
                config.cameraRoll = 426814310;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1503637072;
                config.offsetX = -1299888802;
                config.offsetZ = 0;
                break;
            case 27925:
                config.name = "Postie";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1599290732;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = 0;
                config.modelId = 783895814;
                config.offsetX = -1299888802;
                config.offsetZ = 1430143971;
                break;
            case 27926:
                config.name = "Shamini";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -137442956;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1780299617;
                config.offsetX = -1299888802;
                config.offsetZ = -1484568567;
                break;
            case 27927:
                config.name = "Luci";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -868366844;
                config.cameraRoll = 0;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -895819380;
                config.offsetX = -1299888802;
                config.offsetZ = 1416537822;
                break;
            case 27928:
                config.name = "Wyrmie";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 593480932;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1949242476;
                config.offsetX = -1299888802;
                config.offsetZ = 1425608588;
                break;
            case 27929:
                config.name = "Freet";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1005809800;
                config.cameraRoll = -1611322888;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1526490666;
                config.offsetX = -1299888802;
                config.offsetZ = 0;
                break;
            case 27930:
                config.name = "Phantom";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1096385832;
                config.cameraRoll = -293484272;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = 1862777672;
                config.modelId = -591472703;
                config.offsetX = -1299888802;
                config.offsetZ = 0;
                break;
            case 27931:
                config.name = "Seren";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1233828788;
                config.cameraRoll = -1611322888;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 472535106;
                config.offsetX = -1299888802;
                config.offsetZ = 1421073205;
                break;
            case 27932:
                config.name = "Demini";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -640347856;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 28769119;
                config.offsetX = 0;
                config.offsetZ = -4535383;
                break;
            case 27933:
                config.name = "Lil' Pest";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -640347856;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 689597591;
                config.offsetX = 0;
                config.offsetZ = -4535383;
                break;
            case 27934:
                config.name = "Sleepy";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -868366844;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1407485913;
                config.offsetX = 0;
                config.offsetZ = -4535383;
                break;
            case 27935:
                config.name = "Sleepie";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -868366844;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1505638278;
                config.offsetX = 0;
                config.offsetZ = -4535383;
                break;
            case 27936:
                config.name = "Pumpkin";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -868366844;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -360618519;
                config.offsetX = 0;
                config.offsetZ = -4535383;
                break;
            case 27937:
                config.name = "Pumpkin Pete";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -868366844;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1700635177;
                config.offsetX = 0;
                config.offsetZ = -4535383;
                break;
            case 27938:
                config.name = "Ghastly";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1461847776;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1113771046;
                config.offsetX = 0;
                config.offsetZ = 1425608588;
                break;
            case 27939:
                config.name = "Santa Jr";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1461847776;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 291195155;
                config.offsetX = 0;
                config.offsetZ = 1425608588;
                break;
            case 27940:
                config.name = "Head snow imp";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -434183422;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -290609054;
                config.offsetX = 0;
                config.offsetZ = 0;
                break;
            case 27941:
                config.name = "Snowman warrior";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1461847776;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1686290955;
                config.offsetX = 0;
                config.offsetZ = 0;
                break;
            case 27942:
                config.name = "Snowman ranger";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1461847776;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -1589594252;
                config.offsetX = 0;
                config.offsetZ = 0;
                break;
            case 27943:
                config.name = "Snowman mage";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1461847776;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 448569926;
                config.offsetX = 0;
                config.offsetZ = 0;
                break;
            case 27944:
                // The copy runs first so that the name and colour assignments after it override
                // whatever it set. This case assigns no groundOptions, so its options are whatever
                // the copy leaves, unless the loop below replaces them.
                copyConfigFromId(52318, config);
                config.name = "Kai's Corporeal critter";
                // Eleven entries in each array, lined up by position with the modified list on the
                // next line. Keep both the same length when adding or removing a colour.
                config.originalModelColors = new short[]{6340, 5281, 2332, 6315, 103, 6336, 16, 0, 6323, 18, -21608};
                config.modifiedModelColors = new short[]{8, -17500, 10, 12, 67, 12, -17500, 10, -17500, 8, 0};
                break;
            case 27945:
                // Same order as the case above: copy first, then tradeable, options, name and
                // colours replace the copied values. Moving the copy below them would let it
                // overwrite these assignments.
                copyConfigFromId(41919, config);
                config.tradeable = false;
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.name = "Moo moo";
                // Eleven entries here and eleven in the modified list below, paired by position.
                config.originalModelColors = new short[]{4641, 4517, 6466, 4397, 4521, 10382, 6474, 6457, 6461, 53, 4634};
                config.modifiedModelColors = new short[]{238, 18, 226, 18, 93, 134, 18, 18, 18, 926, 93};
                break;
            case 27946:
                config.name = "Dragon Snowman";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1461847776;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -570512163;
                config.offsetX = 0;
                config.offsetZ = 0;
                break;
            case 27947:
                config.name = "Pori";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1371271744;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1703127851;
                config.offsetX = 0;
                config.offsetZ = 0;
                break;
            case 27948:
                config.name = "Easter Bunny Jr";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = -1371271744;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = -626399811;
                config.offsetX = 0;
                config.offsetZ = 0;
                break;
            // An id outside 27899 to 27948 leaves config untouched here but still goes through the
            // itemIdList check below.
            default:
                break;
        }
        // Items listed in itemIdList get "Drop" as their first option instead
        int[] itemIdList = ItemConfigPatcher.itemIdList;
        // The bound is the fixed 345, not itemIdList.length. The list must hold at least 345
        // entries or this throws ArrayIndexOutOfBoundsException, and any entries past index 344
        // are never checked.
        for (int i = 0; i < 345; i++) {
            // Compares against id, the product computed above, not against itemIdentity. A
            // duplicate entry is harmless because the first match returns.
            if (itemIdList[i] == id) {
                // This runs after the switch. For an id that has a pet case and is also listed,
                // this array replaces the one the case set, moving "Drop" from the last slot to
                // the first.
                config.groundOptions = new String[]{"Drop", null, null, null, null};
                // Nothing follows the loop, so returning here has the same effect as a break.
                return;
            }
        }
    }
}
