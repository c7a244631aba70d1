package com.game;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ItemConfigPatcher {
    private static final int[] codeTable = {9753, 9754, 9756, 9757, 9765, 9766, 9786, 9787, 9762, 9763, 9790, 9789, 9747, 9748, 9750, 9751, 9759, 9760, 9768, 9769, 9771, 9772, 9774, 9775, 9777, 9778, 9780, 9781, 9783,
            9784, 9792, 9793, 9795, 9796, 9798, 9799, 9801, 9802, 9804, 9805, 9807, 9808, 9810, 9811};

    private static int[] itemIdList = new int[] { 27944, 27945, 53040, 53041, 27900, 27901, 27902, 27903, 27904, 27905,
            27906, 27907, 27908, 27909, 27910, 27911, 27912, 27913, 27914, 27915, 27916, 27917, 27918, 27919, 27920,
            27921, 27922, 27923, 27924, 27925, 27926, 27927, 27930, 27931, 27899, 1555, 1556, 1557, 1558, 1559, 1560,
            7583, 14089, 7771, 22994, 22993, 22995, 22992, 23030, 12522, 12720, 12722, 12518, 12712, 12714, 12514,
            12704, 12706, 12516, 12708, 12710, 12520, 12716, 12718, 12512, 12700, 12702, 14652, 14653, 14654, 14655,
            14651, 24511, 24512, 15626, 15627, 15628, 15629, 15630, 15631, 15632, 15633, 15634, 15635, 15636, 15637,
            15638, 15639, 12488, 12738, 12739, 12740, 12741, 12551, 12552, 12553, 12481, 12763, 12765, 12490, 12754,
            12756, 12758, 12760, 12486, 12734, 12736, 12492, 12498, 12766, 12768, 12770, 12772, 12774, 12496, 12682,
            12684, 12686, 12688, 12690, 12692, 12694, 12696, 12698, 12484, 12724, 12726, 12728, 12730, 12732, 12503,
            12506, 12509, 12469, 12471, 12473, 12475, 14533, 18671, 12500, 12746, 12748, 12750, 12752, 14627, 14626,
            19894, 57590, 57592, 57593, 43262, 42646, 55613, 43178, 43247, 52746, 52748, 52750, 52752, 51291, 52319,
            21512, 43225, 55519, 42654, 42647, 52473, 55748, 55749, 55750, 55751, 55752, 54491, 55836, 51748, 51750,
            50851, 50852, 52376, 52378, 52380, 52382, 52384, 55602, 41995, 42644, 42645, 42643, 42816, 52318, 42650,
            42652, 42655, 42649, 42648, 52663, 42921, 42939, 42940, 42651, 42653, 43181, 53760, 51273, 53495, 55842,
            55843, 43177, 43179, 43180, 51992, 53757, 53759, 43326, 43323, 43324, 43325, 43322, 50659, 54701, 51509,
            43320, 55600, 50693, 54483, 54484, 54485, 54486, 50665, 50667, 50669, 50671, 50673, 50675, 50677, 50679,
            50681, 50683, 50685, 50687, 50689, 50691, 51990, 56899, 43321, 51187, 51188, 51189, 51190, 51191, 51192,
            51193, 51194, 51195, 51196, 51197, 51340, 51358, 51359, 51360, 50663, 54849, 54847, 50661, 54555, 54557,
            54559, 54561, 54563, 49730, 43071, 55348, 55350, 42703, 56901, 25426, 25602, 25603, 25604, 27928, 27929,
            27932, 27933, 25443, 25444, 25445, 25446, 25461, 25462, 25463, 25464, 25465, 25466, 25438, 25607, 25656,
            25657, 25658, 18504, 18503, 18621, 19699, 18622, 19693, 19885, 19880, 25447, 25448, 25449, 25471, 25450,
            25451, 25452, 25453, 25454, 25455, 25456, 25457, 25460, 25467, 25468, 25469, 25470, 25472, 25473, 25608,
            25609, 25610, 27565, 12752, 27934, 27935, 41029, 41030, 25655, 25673, 25623, 27936, 27937, 27938, 27939,
            27940, 27941, 27942, 27943 };

    public static Map<Integer, Integer> itemIdMap;

    static {
        itemIdMap = new HashMap<Integer, Integer>();
    }

    /**
     * Static initializers run in textual order, so itemIdMap is already created when
     * createOverrides runs.
     */
    public static ArrayList<CacheEntry> overrides = createOverrides();

    private static final short[] recolorSource = { -11058, -8385, -13530 };

    /**
     * This empties the shared map in place, so any other holder of the same map reference sees it
     * empty.
     */
    public static void clearItemIdMap() {
        itemIdMap.clear();
    }

    // Writes every item definition to a text file on the desktop; model ids are stored
    // encoded and are decoded by their multipliers before being written.
    public static void dumpItems() {
        // The file is overwritten, not appended to, and try-with-resources closes it. If the
        // Desktop folder cannot be opened, the outer catch prints the error and no items are
        // written.
        try (final BufferedWriter writer =
                     new BufferedWriter(
                             new FileWriter(System.getProperty("user.home") + "/Desktop/Zeah item dump.txt", false))) {
            // Ids are scanned from 0 to 82441 inclusive, whatever the cache holds.
            for (int i = 0; i < 82442; i++) {
                // This try covers one id. A failure logs "ERROR AT" with the id and moves on to
                // the next id. Any text already written for that id stays in the file, and its
                // line is not ended.
                try {
                    ItemDefinition definition = null;
                    try {
                        // If the lookup throws, definition stays null, and the id is written as "i
                        // - null", the same as an id with no definition.
                        definition = DisplayConfig.sharedCache.get(i, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (definition != null) {
                        // A null name is written bare, and any other name is quoted. This keeps an
                        // item literally named "null" distinct from a missing name.
                        writer.write(i + " - " + (definition.name == null ? "null" : "\"" + definition.name + "\""));
                        // The product is int arithmetic that wraps on overflow, so the test is on
                        // the decoded value: a line is written only when it is above zero. Zero
                        // and negative results are left out. The same rule applies to every model
                        // field below.
                        if (definition.groundModel * 381556007 > 0) {
                            // The attribute lines start with a literal "\n", while newLine() ends
                            // each entry with the platform line separator. On Windows the file
                            // therefore mixes two line endings.
                            writer.write(
                                    "\n   ground model = " + ( definition.groundModel * 381556007 ));
                        }
                        if (definition.maleDefaultModel1 * 1343198193 > 0) {
                            writer.write("\n   male model 1 = " + definition.maleDefaultModel1 * 1343198193);
                        }
                        if (definition.maleDefaultModel2 * 34210967 > 0) {
                            writer.write("\n   male model 2 = " + definition.maleDefaultModel2 * 34210967);
                        }
                        if (definition.maleDefaultModel3 * 1313278521 > 0) {
                            writer.write("\n   male model 3 = " + definition.maleDefaultModel3 * 1313278521);
                        }
                        if (definition.femaleDefaultModel1 * 1585491093 > 0) {
                            writer.write(
                                    "\n   female model 1 = " + ( definition.femaleDefaultModel1 * 1585491093 ));
                        }
                        if (definition.femaleDefaultModel2 * -1284247975 > 0) {
                            writer.write(
                                    "\n   female model 2 = " + ( definition.femaleDefaultModel2 * -1284247975 ));
                        }
                        if (definition.femaleDefaultModel3 * -1767718263 > 0) {
                            writer.write(
                                    "\n   female model 3 = " + ( definition.femaleDefaultModel3 * -1767718263 ));
                        }
                        if (definition.maleDefaultIcon1 * -1282951055 > 0) {
                            writer.write(
                                    "\n   male chathead model 1 = " + ( definition.maleDefaultIcon1 * -1282951055 ));
                        }
                        if (definition.maleDefaultIcon2 * 86274879 > 0) {
                            writer.write(
                                    "\n   male chathead model 2 = " + ( definition.maleDefaultIcon2 * 86274879 ));
                        }
                        if (definition.femaleDefaultIcon1 * -1531415419 > 0) {
                            writer.write(
                                    "\n   female chathead model 1 = " + ( definition.femaleDefaultIcon1 * -1531415419 ));
                        }
                        if (definition.femaleDefaultIcon2 * 1578724433 > 0) {
                            writer.write(
                                    "\n   female chathead model 2 = " + ( definition.femaleDefaultIcon2 * 1578724433 ));
                        }
                        // When there is no inventory model, "none" is written in place of a color
                        // summary.
                        final Model model = definition.getInventoryModel();
                        writer.write("\n   Colors: " + (model != null ? model.getColorSummary() : "none"));
                        writer.newLine();
                    } else {
                        writer.write(i + " - null");
                        writer.newLine();
                    }
                } catch (final Exception e) {
                    System.out.println("ERROR AT " + i);
                    e.printStackTrace();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
