/*
 * Customises item definitions read from the shared definition cache, and the models built from
 * them. configurePerkItem and applyPreset change the ItemDefinition they are given in place;
 * several of their cases first copy the listed fields from a base item through copyConfigFromId,
 * then overwrite names, colours, camera and model values. getSpecialConfig and adjustItemId return
 * a substitute definition or id and leave their input untouched. applyModelOverrides works on a
 * freshly built Model: it applies a live debug override, the first matching CacheEntry from
 * entryList for worn models, texture triangles and per-id recolours. The switches and predicates
 * compare itemIdentity times 1027112447 and modelId times 381556007 rather than the raw fields.
 * dumpItems walks ids 0 to 82441 once and writes each definition's model ids and colours to a text
 * file.
 */
package com.game;

import java.io.BufferedWriter;

import com.rs.Model;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Arrays;
import java.util.function.Predicate;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.RshdAppearance;
import utils.plugins.impl.debug.DebugConfig;
import utils.plugins.impl.debug.DebugPlugin;

/**
 * All members are static and the class is final, so it works as a set of hooks over ItemDefinition
 * and Model. Its static fields are the lookup tables codeTable, itemIdList and recolorSource, the
 * itemIdMap, and the two CacheEntry lists.
 */
public final class ItemConfigPatcher {
    /**
     * Forty-four item ids whose inventory models get the three recolorSource face colours replaced
     * by colorsA[0..2]. applyModelOverrides scans this array with a loop bound written as 44, so a
     * change to its length also needs that bound changed.
     */
    private static final int[] codeTable = {9753, 9754, 9756, 9757, 9765, 9766, 9786, 9787, 9762, 9763, 9790, 9789, 9747, 9748, 9750, 9751, 9759, 9760, 9768, 9769, 9771, 9772, 9774, 9775, 9777, 9778, 9780, 9781, 9783,
            9784, 9792, 9793, 9795, 9796, 9798, 9799, 9801, 9802, 9804, 9805, 9807, 9808, 9810, 9811};

    /**
     * Ids whose ground options applyPreset replaces with a five-slot array holding Drop in slot 0.
     * applyPreset reads only indexes 0 to 344. The scan returns on the first match, so a repeated
     * id such as 12752, which appears twice, behaves the same as a single entry.
     */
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

    /**
     * Integer-to-Integer map created empty by the static block below; within this class only
     * clearItemIdMap touches it.
     */
    public static Map<Integer, Integer> itemIdMap;

    static {
        // Static initialisers run in textual order, so this map exists before overrides and
        // entryList are built further down.
        itemIdMap = new HashMap<Integer, Integer>();
    }

    /**
     * Built by its own createOverrides call, so it is a separate list from entryList.
     * applyModelOverrides filters entryList, so changes made to this list do not alter how worn
     * models are adjusted.
     */
    public static ArrayList<CacheEntry> overrides = createOverrides();

    /**
     * The three face colours that the inventory recolour in applyModelOverrides replaces, paired
     * by index with config.colorsA[0], [1] and [2].
     */
    private static final short[] recolorSource = { -11058, -8385, -13530 };

    /**
     * Empties the existing map instead of assigning a new one, so any code holding the reference
     * sees the same instance, now empty.
     */
    public static void clearItemIdMap() {
        itemIdMap.clear();
    }

    // Writes every item definition to a text file on the desktop; model ids are stored
    // encoded and are decoded by their multipliers before being written.
    public static void dumpItems() {
        // FileWriter is opened with append false, so each run truncates and rewrites the dump
        // file. Try-with-resources closes the writer even if the loop below is left by an
        // exception.
        try (final BufferedWriter writer =
                     new BufferedWriter(
                             new FileWriter(System.getProperty("user.home") + "/Desktop/Zeah item dump.txt", false))) {
            // The id range is fixed at 0 to 82441 rather than read from the cache, so definitions
            // beyond it are not written.
            for (int i = 0; i < 82442; i++) {
                // Per-id guard: an exception while building or writing one record prints ERROR AT
                // with the id plus a stack trace, and the loop moves on. One bad definition
                // therefore does not end the dump, though that record may be left half-written.
                try {
                    ItemDefinition definition = null;
                    // Lookup failures are caught on their own and leave definition null. The id
                    // still gets a record, written in the null form below.
                    try {
                        definition = GameState.sharedCache.get(i, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (definition != null) {
                        // Each record starts with the id and the quoted name. A definition without
                        // a name writes the bare word null, so a hypothetical id 12 named Sword
                        // gives 12 - "Sword" while a nameless one gives 12 - null.
                        writer.write(i + " - " + (definition.name == null ? "null" : "\"" + definition.name + "\""));
                        // Each model field is multiplied by its own constant before it is compared
                        // and printed. A product of zero or less is treated as no model and its
                        // line is left out, so only positive values appear. The same product is
                        // written, so the file shows the multiplied value, not the raw field.
                        if (definition.modelId * 381556007 > 0) {
                            writer.write(
                                    "\n   ground model = " + ( definition.modelId * 381556007 ));
                        }
                        // The worn-model lines follow the same rule. Each line starts with a
                        // newline and three spaces, so every present field sits on its own
                        // indented line under the record header.
                        if (definition.maleDefaultModel1 * 1343198193 > 0) {
                            writer.write("\n   male model 1 = " + definition.maleDefaultModel1 * 1343198193);
                        }
                        if (definition.maleDefaultModel2 * 34210967 > 0) {
                            writer.write("\n   male model 2 = " + definition.maleDefaultModel2 * 34210967);
                        }
                        if (definition.maleDefaultModel3 * 1313278521 > 0) {
                            writer.write("\n   male model 3 = " + definition.maleDefaultModel3 * 1313278521);
                        }
                        // Some multipliers here are negative; only the sign of the product decides
                        // whether the line is written, so the test works the same for them.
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
                        // Chathead fields use the same positive-product rule, each with its own
                        // multiplier.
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
                        // Building the inventory model can return null, and the Colors line then
                        // reads none instead of a colour summary. An exception thrown while
                        // building the model lands in the per-id catch above.
                        final Model model = definition.getInventoryModel();
                        writer.write("\n   Colors: " + (model != null ? model.getColorSummary() : "none"));
                        // Ends the record so the next id's header starts on a fresh line. The
                        // field lines above only start lines; they never end them.
                        writer.newLine();
                    } else {
                        // Null definitions still get a one-line record, so every id in the range
                        // appears in the output whether it resolved or not.
                        writer.write(i + " - null");
                        writer.newLine();
                    }
                } catch (final Exception e) {
                    System.out.println("ERROR AT " + i);
                    e.printStackTrace();
                }
            }
        } catch (final Exception e) {
            // Reached when the file cannot be opened or closed. The whole dump is then abandoned
            // after the trace is printed.
            e.printStackTrace();
        }
    }



    /**
     * Every item handled here is built by copying a base definition and then overwriting selected
     * fields. The class keeps no state of its own, so the result depends only on the definition passed
     * in and on what the copy brings in.
     */
    // Builds the perk and pet bundle items on top of a copied base item definition.
    static void configurePerkItem(ItemDefinition config) {
        // The switch key is itemIdentity times 1027112447; an id without a case falls to default
        // and the definition is left unchanged. Every case calls copyConfigFromId first because
        // copyConfig overwrites name, options, value and the colour arrays. Anything set before
        // the copy would be lost, so per-item edits always follow it.
        switch (config.itemIdentity * 1027112447) {
            // Base 55590, then tradeable false, a fixed value, flag -1 and a new first option.
            // Writing options[0] changes only this definition, because copyConfig gave it a clone
            // of the base's options array.
            case 27569:
            copyConfigFromId(55590, config);
            config.name = "Pet upgrade bundle (T1-3)";
            config.tradeable = false;
            config.value = 1880467136;
            config.flag = -1;
            config.options[0] = "Open";
            break;

        // The three chest tiers, 27570 to 27572, share base 57293, colorsB, value, flag and
        // tradeable false. Only colorsA differs: index 0 is 29595 for T1, 29620 for T2 and 29656
        // for T3, and the other entries change with it.
        case 27570:
            copyConfigFromId(57293, config);
            config.name = "Perk chest (T1)";
            config.colorsB = new short[]{-10984, 5276, 10258, -11106, 7331, 6315, 7326, 0};
            config.colorsA = new short[]{29595, -25075, -25075, 29600, -25075, -25080, -25080, -25080};
            config.value = -534033024;
            config.flag = 126481113;
            config.tradeable = false;
            break;

        case 27571:
            copyConfigFromId(57293, config);
            config.name = "Perk chest (T2)";
            config.colorsB = new short[]{-10984, 5276, 10258, -11106, 7331, 6315, 7326, 0};
            config.colorsA = new short[]{29620, -25325, -25325, 29625, -25325, -25330, -25330, -25330};
            config.value = -534033024;
            config.flag = 126481113;
            config.tradeable = false;
            break;

        case 27572:
            copyConfigFromId(57293, config);
            config.name = "Perk chest (T3)";
            config.colorsB = new short[]{-10984, 5276, 10258, -11106, 7331, 6315, 7326, 0};
            config.colorsA = new short[]{29656, 10, 10, 29660, 10, 20, 20, 20};
            config.value = -534033024;
            config.flag = 126481113;
            config.tradeable = false;
            break;

        // Items from here to 27623 are built on base 56547. Most of them use the same five-entry
        // colorsB, and colorsA differs from it more with each tier. T1 changes index 1 to the
        // perk's colour, T2 also index 2, and T3 also index 4, with index 3 set to 15. Traced for
        // Keychain: T1 has 6079 at index 1, T2 has 6079 at indexes 1 and 2, and T3 has 6079 at
        // indexes 1, 2 and 4 with 15 at index 3.
        case 27573:
            copyConfigFromId(56547, config);
            config.name = "Keychain (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6079, -25326, -25442, -25433};
            break;

        case 27574:
            copyConfigFromId(56547, config);
            config.name = "Keychain (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6079, 6079, -25442, -25433};
            break;

        case 27575:
            copyConfigFromId(56547, config);
            config.name = "Keychain (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6079, 6079, 15, 6079};
            break;

        // Wreckless follows the same tier pattern, using -11329 as its perk colour.
        case 27576:
            copyConfigFromId(56547, config);
            config.name = "Wreckless (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -11329, -25326, -25442, -25433};
            break;

        case 27577:
            copyConfigFromId(56547, config);
            config.name = "Wreckless (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -11329, -11329, -25442, -25433};
            break;

        case 27578:
            copyConfigFromId(56547, config);
            config.name = "Wreckless (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -11329, -11329, 15, -11329};
            break;

        // Font of life uses 511 and Bless up uses 127, in the same tier positions.
        case 27579:
            copyConfigFromId(56547, config);
            config.name = "Font of life (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 511, -25326, -25442, -25433};
            break;

        case 27580:
            copyConfigFromId(56547, config);
            config.name = "Font of life (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 511, 511, -25442, -25433};
            break;

        case 27581:
            copyConfigFromId(56547, config);
            config.name = "Font of life (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 511, 511, 15, 511};
            break;

        case 27582:
            copyConfigFromId(56547, config);
            config.name = "Bless up (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 127, -25326, -25442, -25433};
            break;

        case 27583:
            copyConfigFromId(56547, config);
            config.name = "Bless up (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 127, 127, -25442, -25433};
            break;

        case 27584:
            copyConfigFromId(56547, config);
            config.name = "Bless up (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 127, 127, 15, 127};
            break;

        // Ascension uses 220. Sanctifier uses -25078, which equals index 0, so at T1 the pairs at
        // indexes 0 and 1 both map to -25078.
        case 27585:
            copyConfigFromId(56547, config);
            config.name = "Ascension (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 220, -25326, -25442, -25433};
            break;

        case 27586:
            copyConfigFromId(56547, config);
            config.name = "Ascension (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 220, 220, -25442, -25433};
            break;

        case 27587:
            copyConfigFromId(56547, config);
            config.name = "Ascension (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 220, 220, 15, 220};
            break;

        case 27588:
            copyConfigFromId(56547, config);
            config.name = "Sanctifier (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -25078, -25326, -25442, -25433};
            break;

        case 27589:
            copyConfigFromId(56547, config);
            config.name = "Sanctifier (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -25078, -25078, -25442, -25433};
            break;

        case 27590:
            copyConfigFromId(56547, config);
            config.name = "Sanctifier (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -25078, -25078, 15, -25078};
            break;

        // Holy warrior breaks the five-entry pattern. T1 maps only 29656 to 100. T2 keeps that
        // pair and also passes {-25326} with 34 to setColorsAll. T3 adds the pair -25442 to 15 and
        // passes two colours to setColorsAll.
        case 27591:
            copyConfigFromId(56547, config);
            config.name = "Holy warrior (T1)";
            config.colorsB = new short[]{29656};
            config.colorsA = new short[]{100};
            break;

        case 27592:
            copyConfigFromId(56547, config);
            config.name = "Holy warrior (T2)";
            config.colorsB = new short[]{29656};
            config.colorsA = new short[]{100};
            config.setColorsAll(new int[]{-25326}, 34);
            break;

        case 27593:
            copyConfigFromId(56547, config);
            config.name = "Holy warrior (T3)";
            config.colorsB = new short[]{29656, -25442};
            config.colorsA = new short[]{100, 15};
            config.setColorsAll(new int[]{-25326, -25433}, 34);
            break;

        // Perks built with setColorsAll pass a colour list that grows by tier, plus one fixed
        // number per perk. T1 passes {29656}, T2 adds -25326, and T3 adds -25433 and also sets the
        // single pair -25442 to 15 through colorsB and colorsA. T1 and T2 leave colorsA and
        // colorsB as the copy left them.
        case 27594:
            copyConfigFromId(56547, config);
            config.name = "Waterbending (T1)";
            config.setColorsAll(new int[]{29656}, 1);
            break;

        case 27595:
            copyConfigFromId(56547, config);
            config.name = "Waterbending (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 1);
            break;

        case 27596:
            copyConfigFromId(56547, config);
            config.name = "Waterbending (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 1);
            break;

        // Firebending repeats the setColorsAll pattern with 40, Earthbending below with 37, and
        // Airbending with 53.
        case 27597:
            copyConfigFromId(56547, config);
            config.name = "Firebending (T1)";
            config.setColorsAll(new int[]{29656}, 40);
            break;

        case 27598:
            copyConfigFromId(56547, config);
            config.name = "Firebending (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 40);
            break;

        case 27599:
            copyConfigFromId(56547, config);
            config.name = "Firebending (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 40);
            break;

        case 27600:
            copyConfigFromId(56547, config);
            config.name = "Earthbending (T1)";
            config.setColorsAll(new int[]{29656}, 37);
            break;

        case 27601:
            copyConfigFromId(56547, config);
            config.name = "Earthbending (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 37);
            break;

        case 27602:
            copyConfigFromId(56547, config);
            config.name = "Earthbending (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 37);
            break;

        case 27603:
            copyConfigFromId(56547, config);
            config.name = "Airbending (T1)";
            config.setColorsAll(new int[]{29656}, 53);
            break;

        case 27604:
            copyConfigFromId(56547, config);
            config.name = "Airbending (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 53);
            break;

        case 27605:
            copyConfigFromId(56547, config);
            config.name = "Airbending (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 53);
            break;

        // Back to the five-entry pattern. Alchemization, Scavenger, Magic paper and Slayer's
        // companion differ only in the tier colour: 7000, 7250, 7500 and 911.
        case 27606:
            copyConfigFromId(56547, config);
            config.name = "Alchemization (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7000, -25326, -25442, -25433};
            break;

        case 27607:
            copyConfigFromId(56547, config);
            config.name = "Alchemization (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7000, 7000, -25442, -25433};
            break;

        case 27608:
            copyConfigFromId(56547, config);
            config.name = "Alchemization (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7000, 7000, 15, 7000};
            break;

        case 27609:
            copyConfigFromId(56547, config);
            config.name = "Scavenger (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7250, -25326, -25442, -25433};
            break;

        case 27610:
            copyConfigFromId(56547, config);
            config.name = "Scavenger (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7250, 7250, -25442, -25433};
            break;

        case 27611:
            copyConfigFromId(56547, config);
            config.name = "Scavenger (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7250, 7250, 15, 7250};
            break;

        case 27612:
            copyConfigFromId(56547, config);
            config.name = "Magic paper (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7500, -25326, -25442, -25433};
            break;

        case 27613:
            copyConfigFromId(56547, config);
            config.name = "Magic paper (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7500, 7500, -25442, -25433};
            break;

        case 27614:
            copyConfigFromId(56547, config);
            config.name = "Magic paper (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7500, 7500, 15, 7500};
            break;

        case 27615:
            copyConfigFromId(56547, config);
            config.name = "Slayer's companion (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 911, -25326, -25442, -25433};
            break;

        case 27616:
            copyConfigFromId(56547, config);
            config.name = "Slayer's companion (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 911, 911, -25442, -25433};
            break;

        case 27617:
            copyConfigFromId(56547, config);
            config.name = "Slayer's companion (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 911, 911, 15, 911};
            break;

        // Double up and Godsend use the setColorsAll pattern with 9 and 31.
        case 27618:
            copyConfigFromId(56547, config);
            config.name = "Double up (T1)";
            config.setColorsAll(new int[]{29656}, 9);
            break;

        case 27619:
            copyConfigFromId(56547, config);
            config.name = "Double up (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 9);
            break;

        case 27620:
            copyConfigFromId(56547, config);
            config.name = "Double up (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 9);
            break;

        case 27621:
            copyConfigFromId(56547, config);
            config.name = "Godsend (T1)";
            config.setColorsAll(new int[]{29656}, 31);
            break;

        case 27622:
            copyConfigFromId(56547, config);
            config.name = "Godsend (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 31);
            break;

        case 27623:
            copyConfigFromId(56547, config);
            config.name = "Godsend (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 31);
            break;

        // From 27624 to 27677 the base item is 56545. The colour rules are unchanged, so these
        // items differ from the 56547 group in the copied base fields as well as their colours.
        case 27624:
            copyConfigFromId(56545, config);
            config.name = "Climbing combat (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 959, -25326, -25442, -25433};
            break;

        case 27625:
            copyConfigFromId(56545, config);
            config.name = "Climbing combat (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 959, 959, -25442, -25433};
            break;

        case 27626:
            copyConfigFromId(56545, config);
            config.name = "Climbing combat (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 959, 959, 15, 959};
            break;

        case 27627:
            copyConfigFromId(56545, config);
            config.name = "Get gathering (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22463, -25326, -25442, -25433};
            break;

        case 27628:
            copyConfigFromId(56545, config);
            config.name = "Get gathering (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22463, 22463, -25442, -25433};
            break;

        case 27629:
            copyConfigFromId(56545, config);
            config.name = "Get gathering (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22463, 22463, 15, 22463};
            break;

        case 27630:
            copyConfigFromId(56545, config);
            config.name = "Artisan assistant (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -21569, -25326, -25442, -25433};
            break;

        case 27631:
            copyConfigFromId(56545, config);
            config.name = "Artisan assistant (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -21569, -21569, -25442, -25433};
            break;

        case 27632:
            copyConfigFromId(56545, config);
            config.name = "Artisan assistant (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -21569, -21569, 15, -21569};
            break;

        case 27633:
            copyConfigFromId(56545, config);
            config.name = "Support skilling (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 11199, -25326, -25442, -25433};
            break;

        case 27634:
            copyConfigFromId(56545, config);
            config.name = "Support skilling (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 11199, 11199, -25442, -25433};
            break;

        case 27635:
            copyConfigFromId(56545, config);
            config.name = "Support skilling (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 11199, 11199, 15, 11199};
            break;

        case 27636:
            copyConfigFromId(56545, config);
            config.name = "Honed (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6143, -25326, -25442, -25433};
            break;

        case 27637:
            copyConfigFromId(56545, config);
            config.name = "Honed (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6143, 6143, -25442, -25433};
            break;

        case 27638:
            copyConfigFromId(56545, config);
            config.name = "Honed (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6143, 6143, 15, 6143};
            break;

        case 27639:
            copyConfigFromId(56545, config);
            config.name = "Midas touch (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 11243, -25326, -25442, -25433};
            break;

        case 27640:
            copyConfigFromId(56545, config);
            config.name = "Midas touch (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 11243, 11243, -25442, -25433};
            break;

        case 27641:
            copyConfigFromId(56545, config);
            config.name = "Midas touch (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 11243, 11243, 15, 11243};
            break;

        case 27642:
            copyConfigFromId(56545, config);
            config.name = "Xeric's accumulator (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 29605, -25326, -25442, -25433};
            break;

        case 27643:
            copyConfigFromId(56545, config);
            config.name = "Xeric's accumulator (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 29605, 29605, -25442, -25433};
            break;

        case 27644:
            copyConfigFromId(56545, config);
            config.name = "Xeric's accumulator (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 29605, 29605, 15, 29605};
            break;

        case 27645:
            copyConfigFromId(56545, config);
            config.name = "Frag grenade (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 29655, -25326, -25442, -25433};
            break;

        case 27646:
            copyConfigFromId(56545, config);
            config.name = "Frag grenade (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 29655, 29655, -25442, -25433};
            break;

        case 27647:
            copyConfigFromId(56545, config);
            config.name = "Frag grenade (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 29655, 29655, 15, 29655};
            break;

        // Handyman and Dimensional pouch use the setColorsAll pattern with 3 and 11.
        case 27648:
            copyConfigFromId(56545, config);
            config.name = "Handyman (T1)";
            config.setColorsAll(new int[]{29656}, 3);
            break;

        case 27649:
            copyConfigFromId(56545, config);
            config.name = "Handyman (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 3);
            break;

        case 27650:
            copyConfigFromId(56545, config);
            config.name = "Handyman (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 3);
            break;

        case 27651:
            copyConfigFromId(56545, config);
            config.name = "Dimensional pouch (T1)";
            config.setColorsAll(new int[]{29656}, 11);
            break;

        case 27652:
            copyConfigFromId(56545, config);
            config.name = "Dimensional pouch (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 11);
            break;

        case 27653:
            copyConfigFromId(56545, config);
            config.name = "Dimensional pouch (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 11);
            break;

        // Cunning catch through Crystallise use the five-entry pattern with their own index-1
        // colours, for example -11034 for Cunning catch and 32255 for Crystallise.
        case 27654:
            copyConfigFromId(56545, config);
            config.name = "Cunning catch (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -11034, -25326, -25442, -25433};
            break;

        case 27655:
            copyConfigFromId(56545, config);
            config.name = "Cunning catch (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -11034, -11034, -25442, -25433};
            break;

        case 27656:
            copyConfigFromId(56545, config);
            config.name = "Cunning catch (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -11034, -11034, 15, -11034};
            break;

        case 27657:
            copyConfigFromId(56545, config);
            config.name = "Dodging dungeoneering (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6045, -25326, -25442, -25433};
            break;

        case 27658:
            copyConfigFromId(56545, config);
            config.name = "Dodging dungeoneering (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6045, 6045, -25442, -25433};
            break;

        case 27659:
            copyConfigFromId(56545, config);
            config.name = "Dodging dungeoneering (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 6045, 6045, 15, 6045};
            break;

        case 27660:
            copyConfigFromId(56545, config);
            config.name = "Unnatural selection (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 920, -25326, -25442, -25433};
            break;

        case 27661:
            copyConfigFromId(56545, config);
            config.name = "Unnatural selection (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 920, 920, -25442, -25433};
            break;

        case 27662:
            copyConfigFromId(56545, config);
            config.name = "Unnatural selection (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 920, 920, 15, 920};
            break;

        case 27663:
            copyConfigFromId(56545, config);
            config.name = "Skilling prodigy (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22015, -25326, -25442, -25433};
            break;

        case 27664:
            copyConfigFromId(56545, config);
            config.name = "Skilling prodigy (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22015, 22015, -25442, -25433};
            break;

        case 27665:
            copyConfigFromId(56545, config);
            config.name = "Skilling prodigy (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22015, 22015, 15, 22015};
            break;

        case 27666:
            copyConfigFromId(56545, config);
            config.name = "Master processor (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 3839, -25326, -25442, -25433};
            break;

        case 27667:
            copyConfigFromId(56545, config);
            config.name = "Master processor (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 3839, 3839, -25442, -25433};
            break;

        case 27668:
            copyConfigFromId(56545, config);
            config.name = "Master processor (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 3839, 3839, 15, 3839};
            break;

        case 27669:
            copyConfigFromId(56545, config);
            config.name = "Crystallise (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32255, -25326, -25442, -25433};
            break;

        case 27670:
            copyConfigFromId(56545, config);
            config.name = "Crystallise (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32255, 32255, -25442, -25433};
            break;

        case 27671:
            copyConfigFromId(56545, config);
            config.name = "Crystallise (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32255, 32255, 15, 32255};
            break;

        // Resource gatherer uses 29. Infernal gathering uses 40, the same number as Firebending,
        // but is copied from a different base item.
        case 27672:
            copyConfigFromId(56545, config);
            config.name = "Resource gatherer (T1)";
            config.setColorsAll(new int[]{29656}, 29);
            break;

        case 27673:
            copyConfigFromId(56545, config);
            config.name = "Resource gatherer (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 29);
            break;

        case 27674:
            copyConfigFromId(56545, config);
            config.name = "Resource gatherer (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 29);
            break;

        case 27675:
            copyConfigFromId(56545, config);
            config.name = "Infernal gathering (T1)";
            config.setColorsAll(new int[]{29656}, 40);
            break;

        case 27676:
            copyConfigFromId(56545, config);
            config.name = "Infernal gathering (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 40);
            break;

        case 27677:
            copyConfigFromId(56545, config);
            config.name = "Infernal gathering (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 40);
            break;

        // From 27678 to 27755 the base item is 56544. Devoted through Dragon slayer follow the
        // five-entry pattern; for example Dragon slayer uses 10 at the perk indexes.
        case 27678:
            copyConfigFromId(56544, config);
            config.name = "Devoted (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32483, -25326, -25442, -25433};
            break;

        case 27679:
            copyConfigFromId(56544, config);
            config.name = "Devoted (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32483, 32483, -25442, -25433};
            break;

        case 27680:
            copyConfigFromId(56544, config);
            config.name = "Devoted (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32483, 32483, 15, 32483};
            break;

        case 27681:
            copyConfigFromId(56544, config);
            config.name = "Brawler (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 927, -25326, -25442, -25433};
            break;

        case 27682:
            copyConfigFromId(56544, config);
            config.name = "Brawler (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 927, 927, -25442, -25433};
            break;

        case 27683:
            copyConfigFromId(56544, config);
            config.name = "Brawler (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 927, 927, 15, 927};
            break;

        case 27684:
            copyConfigFromId(56544, config);
            config.name = "Sharpshooter (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22431, -25326, -25442, -25433};
            break;

        case 27685:
            copyConfigFromId(56544, config);
            config.name = "Sharpshooter (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22431, 22431, -25442, -25433};
            break;

        case 27686:
            copyConfigFromId(56544, config);
            config.name = "Sharpshooter (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 22431, 22431, 15, 22431};
            break;

        case 27687:
            copyConfigFromId(56544, config);
            config.name = "Runic accuracy (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -21601, -25326, -25442, -25433};
            break;

        case 27688:
            copyConfigFromId(56544, config);
            config.name = "Runic accuracy (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -21601, -21601, -25442, -25433};
            break;

        case 27689:
            copyConfigFromId(56544, config);
            config.name = "Runic accuracy (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -21601, -21601, 15, -21601};
            break;

        case 27690:
            copyConfigFromId(56544, config);
            config.name = "Fortunate find (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7975, -25326, -25442, -25433};
            break;

        case 27691:
            copyConfigFromId(56544, config);
            config.name = "Fortunate find (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7975, 7975, -25442, -25433};
            break;

        case 27692:
            copyConfigFromId(56544, config);
            config.name = "Fortunate find (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 7975, 7975, 15, 7975};
            break;

        case 27693:
            copyConfigFromId(56544, config);
            config.name = "Cannoneer (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 63, -25326, -25442, -25433};
            break;

        case 27694:
            copyConfigFromId(56544, config);
            config.name = "Cannoneer (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 63, 63, -25442, -25433};
            break;

        case 27695:
            copyConfigFromId(56544, config);
            config.name = "Cannoneer (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 63, 63, 15, 63};
            break;

        case 27696:
            copyConfigFromId(56544, config);
            config.name = "Kickback (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 510, -25326, -25442, -25433};
            break;

        case 27697:
            copyConfigFromId(56544, config);
            config.name = "Kickback (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 510, 510, -25442, -25433};
            break;

        case 27698:
            copyConfigFromId(56544, config);
            config.name = "Kickback (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 510, 510, 15, 510};
            break;

        case 27699:
            copyConfigFromId(56544, config);
            config.name = "Ogre slayer (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 15740, -25326, -25442, -25433};
            break;

        case 27700:
            copyConfigFromId(56544, config);
            config.name = "Ogre slayer (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 15740, 15740, -25442, -25433};
            break;

        case 27701:
            copyConfigFromId(56544, config);
            config.name = "Ogre slayer (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 15740, 15740, 15, 15740};
            break;

        case 27702:
            copyConfigFromId(56544, config);
            config.name = "Avian slayer (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 30975, -25326, -25442, -25433};
            break;

        case 27703:
            copyConfigFromId(56544, config);
            config.name = "Avian slayer (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 30975, 30975, -25442, -25433};
            break;

        case 27704:
            copyConfigFromId(56544, config);
            config.name = "Avian slayer (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 30975, 30975, 15, 30975};
            break;

        case 27705:
            copyConfigFromId(56544, config);
            config.name = "Undead slayer (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 95, -25326, -25442, -25433};
            break;

        case 27706:
            copyConfigFromId(56544, config);
            config.name = "Undead slayer (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 95, 95, -25442, -25433};
            break;

        case 27707:
            copyConfigFromId(56544, config);
            config.name = "Undead slayer (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 95, 95, 15, 95};
            break;

        case 27708:
            copyConfigFromId(56544, config);
            config.name = "Demon slayer (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 383, -25326, -25442, -25433};
            break;

        case 27709:
            copyConfigFromId(56544, config);
            config.name = "Demon slayer (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 383, 383, -25442, -25433};
            break;

        case 27710:
            copyConfigFromId(56544, config);
            config.name = "Demon slayer (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 383, 383, 15, 383};
            break;

        case 27711:
            copyConfigFromId(56544, config);
            config.name = "Dragon slayer (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 10, -25326, -25442, -25433};
            break;

        case 27712:
            copyConfigFromId(56544, config);
            config.name = "Dragon slayer (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 10, 10, -25442, -25433};
            break;

        case 27713:
            copyConfigFromId(56544, config);
            config.name = "Dragon slayer (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 10, 10, 15, 10};
            break;

        // Serpentine, Equilibrium and Specialist use the setColorsAll pattern with 25, 49 and 53.
        // Specialist shares its number with Airbending but not its base.
        case 27714:
            copyConfigFromId(56544, config);
            config.name = "Serpentine (T1)";
            config.setColorsAll(new int[]{29656}, 25);
            break;

        case 27715:
            copyConfigFromId(56544, config);
            config.name = "Serpentine (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 25);
            break;

        case 27716:
            copyConfigFromId(56544, config);
            config.name = "Serpentine (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 25);
            break;

        case 27717:
            copyConfigFromId(56544, config);
            config.name = "Energizing (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32433, -25326, -25442, -25433};
            break;

        case 27718:
            copyConfigFromId(56544, config);
            config.name = "Energizing (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32433, 32433, -25442, -25433};
            break;

        case 27719:
            copyConfigFromId(56544, config);
            config.name = "Energizing (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 32433, 32433, 15, 32433};
            break;

        case 27720:
            copyConfigFromId(56544, config);
            config.name = "Resilience (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -22017, -25326, -25442, -25433};
            break;

        case 27721:
            copyConfigFromId(56544, config);
            config.name = "Resilience (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -22017, -22017, -25442, -25433};
            break;

        case 27722:
            copyConfigFromId(56544, config);
            config.name = "Resilience (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -22017, -22017, 15, -22017};
            break;

        case 27723:
            copyConfigFromId(56544, config);
            config.name = "Equilibrium (T1)";
            config.setColorsAll(new int[]{29656}, 49);
            break;

        case 27724:
            copyConfigFromId(56544, config);
            config.name = "Equilibrium (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 49);
            break;

        case 27725:
            copyConfigFromId(56544, config);
            config.name = "Equilibrium (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 49);
            break;

        case 27726:
            copyConfigFromId(56544, config);
            // Lifeline and Soul siphon return to the five-entry pattern with 250 and -16385.
            config.name = "Specialist (T1)";
            config.setColorsAll(new int[]{29656}, 53);
            break;

        case 27727:
            copyConfigFromId(56544, config);
            config.name = "Specialist (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 53);
            break;

        case 27728:
            copyConfigFromId(56544, config);
            config.name = "Specialist (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 53);
            break;

        case 27729:
            copyConfigFromId(56544, config);
            config.name = "Lifeline (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 250, -25326, -25442, -25433};
            break;

        case 27730:
            copyConfigFromId(56544, config);
            config.name = "Lifeline (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 250, 250, -25442, -25433};
            break;

        case 27731:
            copyConfigFromId(56544, config);
            config.name = "Lifeline (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 250, 250, 15, 250};
            break;

        case 27732:
            copyConfigFromId(56544, config);
            config.name = "Soul siphon (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -16385, -25326, -25442, -25433};
            break;

        case 27733:
            copyConfigFromId(56544, config);
            config.name = "Soul siphon (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -16385, -16385, -25442, -25433};
            break;

        case 27734:
            copyConfigFromId(56544, config);
            config.name = "Soul siphon (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, -16385, -16385, 15, -16385};
            break;

        // Absolute unit, Split soul, Verac's Memento, Torment and Anguish use setColorsAll with
        // 2242, 6, 38, 2238 and 2247.
        case 27735:
            copyConfigFromId(56544, config);
            config.name = "Absolute unit (T1)";
            config.setColorsAll(new int[]{29656}, 2242);
            break;

        case 27736:
            copyConfigFromId(56544, config);
            config.name = "Absolute unit (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 2242);
            break;

        case 27737:
            copyConfigFromId(56544, config);
            config.name = "Absolute unit (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 2242);
            break;

        case 27738:
            copyConfigFromId(56544, config);
            config.name = "Split soul (T1)";
            config.setColorsAll(new int[]{29656}, 6);
            break;

        case 27739:
            copyConfigFromId(56544, config);
            config.name = "Split soul (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 6);
            break;

        case 27740:
            copyConfigFromId(56544, config);
            config.name = "Split soul (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 6);
            break;

        case 27741:
            copyConfigFromId(56544, config);
            config.name = "Overdriven (T1)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 1, -25326, -25442, -25433};
            break;

        case 27742:
            copyConfigFromId(56544, config);
            config.name = "Overdriven (T2)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 1, 1, -25442, -25433};
            break;

        case 27743:
            copyConfigFromId(56544, config);
            config.name = "Overdriven (T3)";
            config.colorsB = new short[]{-25078, 29656, -25326, -25442, -25433};
            config.colorsA = new short[]{-25078, 1, 1, 15, 1};
            break;

        case 27744:
            copyConfigFromId(56544, config);
            config.name = "Dharok's Memento (T1)";
            // This is the one number not written as a literal: it is ClientConstants.colorOffset
            // plus 59, read each time the case runs, so it follows whatever that constant holds.
            config.setColorsAll(new int[]{29656}, ClientConstants.colorOffset + 59);
            break;

        case 27745:
            copyConfigFromId(56544, config);
            config.name = "Dharok's Memento (T2)";
            config.setColorsAll(new int[]{29656, -25326}, ClientConstants.colorOffset + 59);
            break;

        case 27746:
            copyConfigFromId(56544, config);
            config.name = "Dharok's Memento (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, ClientConstants.colorOffset + 59);
            break;

        case 27747:
            copyConfigFromId(56544, config);
            config.name = "Verac's Memento (T1)";
            config.setColorsAll(new int[]{29656}, 38);
            break;

        case 27748:
            copyConfigFromId(56544, config);
            config.name = "Verac's Memento (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 38);
            break;

        case 27749:
            copyConfigFromId(56544, config);
            config.name = "Verac's Memento (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 38);
            break;

        case 27750:
            copyConfigFromId(56544, config);
            config.name = "Torment (T1)";
            config.setColorsAll(new int[]{29656}, 2238);
            break;

        case 27751:
            copyConfigFromId(56544, config);
            config.name = "Torment (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 2238);
            break;

        case 27752:
            copyConfigFromId(56544, config);
            config.name = "Torment (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 2238);
            break;

        case 27753:
            copyConfigFromId(56544, config);
            config.name = "Anguish (T1)";
            config.setColorsAll(new int[]{29656}, 2247);
            break;

        case 27754:
            copyConfigFromId(56544, config);
            config.name = "Anguish (T2)";
            config.setColorsAll(new int[]{29656, -25326}, 2247);
            break;

        case 27755:
            copyConfigFromId(56544, config);
            config.name = "Anguish (T3)";
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 2247);
            break;

        // The three bundles, 27895 to 27897, copy base 7630 and share value, flag, tradeable false
        // and the Open first option. All three use the same seven-entry colorsB; only colorsA
        // changes per bundle.
        case 27895:
            copyConfigFromId(7630, config);
            config.name = "Pet perk bundle (T1)";
            config.tradeable = false;
            config.value = 1880467136;
            config.options[0] = "Open";
            config.colorsB = new short[]{6682, 6563, 6443, 6806, 6439, 6558, 61};
            config.colorsA = new short[]{29600, -25075, -25080, -25075, 29600, -25080, 29600};
            config.flag = 126481113;
            break;

        case 27896:
            copyConfigFromId(7630, config);
            config.name = "Pet perk bundle (T2)";
            config.tradeable = false;
            config.value = 1880467136;
            config.options[0] = "Open";
            config.colorsB = new short[]{6682, 6563, 6443, 6806, 6439, 6558, 61};
            config.colorsA = new short[]{29625, -25325, -25327, -25329, 29625, -25330, 29625};
            config.flag = 126481113;
            break;

        case 27897:
            copyConfigFromId(7630, config);
            config.name = "Pet perk bundle (T1&T2)";
            config.tradeable = false;
            config.value = 1880467136;
            config.options[0] = "Open";
            config.colorsB = new short[]{6682, 6563, 6443, 6806, 6439, 6558, 61};
            config.colorsA = new short[]{29660, -25325, -25330, -25325, 29660, -25330, 29660};
            config.flag = 126481113;
            break;

        // Ids without a case keep their definition unchanged; that includes 27756 to 27894, which
        // have no case here.
        default:
            break;
    }
    }



    /**
     * Overwrites the presentation fields of item definitions in place for a fixed range of ids.
     * Nothing is returned; the caller's ItemDefinition object itself is changed.
     */
    // Hand-crafted look and options for the custom pet items
    static void applyPreset(ItemDefinition config) {
        int id;
        // The key is kept in id so the itemIdList scan after the switch compares the same value.
        // Every case ends in break, so that scan always runs after the switch.
        switch (id = 1027112447 * config.itemIdentity) {
            // Pet cases set the presentation directly instead of copying: name, ground options
            // with Drop in the fifth slot, zoom, camera angles, model and offsets. cameraYaw and
            // cameraTilt are 0 in each direct case. Value, options, tradeable and most colours
            // keep whatever the definition already held.
            case 27899:
                config.name = "Tux";
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.zoom = 1096385832;
                config.cameraRoll = 1280442930;
                config.cameraYaw = 0;
                config.cameraTilt = 0;
                config.cameraPitch = -569411952;
                config.modelId = 1205569616;
                config.offsetX = 0;
                config.offsetZ = 1430143971;
                break;
            // The five Zeah Jr cases, 27900 to 27904, write identical model, zoom, camera and
            // offset values; only the name differs. This method sets no colours for them.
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
            // Zach keeps the common camera and offset values but has its own zoom and model.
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
            // Smoldictus uses a different cameraRoll, shared by Freet and Seren below, and its
            // offsetZ is the negative of the one Tux uses.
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
            // Nomi, Roc and Postie set cameraPitch to 0 instead of the value most pets use. Nomi
            // also has its own cameraRoll.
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
            // Among the direct cases only Jungly sets colours. colorSourcesA and colorsA pair by
            // index, so 1814 maps to 15670 and 0 to 6990, while pairs such as 910 to 910 leave a
            // colour as it is. Both arrays have eight entries, and they must stay equal in length
            // for the pairing to hold.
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
                config.colorSourcesA = new short[]{1814, 0, 1938, 5219, 910, 1690, 912, 962};
                config.colorsA = new short[]{15670, 6990, 15670, 15670, 910, 15670, 912, 962};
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
            // Evil chick keeps the common values apart from its own cameraRoll, zoom and model.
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
            // Luci sets cameraRoll to 0, and Phantom below sets its own cameraRoll and
            // cameraPitch; the remaining fields follow the common layout.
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
            // Demini through Pumpkin Pete, 27932 to 27937, share offsetX 0 and offsetZ -4535383
            // and differ in name, zoom and model.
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
            // Ghastly and Santa Jr reuse Wyrmie's offsetZ. The snowman cases after them set both
            // offsets to 0, as do 27946 to 27948 further down.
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
            // Copies base 52318 first, so every field copyConfig covers comes from that item; only
            // the name and colours are replaced. The two colour arrays pair by index and both hold
            // eleven entries.
            case 27944:
                copyConfigFromId(52318, config);
                config.name = "Kai's Corporeal critter";
                config.colorSourcesA = new short[]{6340, 5281, 2332, 6315, 103, 6336, 16, 0, 6323, 18, -21608};
                config.colorsA = new short[]{8, -17500, 10, 12, 67, 12, -17500, 10, -17500, 8, 0};
                break;
            // Copies base 41919, then marks the item untradeable. The Drop-in-fifth-slot array set
            // here does not last: 27945 is in itemIdList, so the scan after the switch replaces
            // groundOptions with Drop in the first slot.
            case 27945:
                copyConfigFromId(41919, config);
                config.tradeable = false;
                config.groundOptions = new String[]{null, null, null, null, "Drop"};
                config.name = "Moo moo";
                config.colorSourcesA = new short[]{4641, 4517, 6466, 4397, 4521, 10382, 6474, 6457, 6461, 53, 4634};
                config.colorsA = new short[]{238, 18, 226, 18, 93, 134, 18, 18, 18, 926, 93};
                break;
            // 27946 to 27948 are set directly with zero offsets, like the snowman cases, with
            // their own zoom and model values.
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
            default:
                break;
        }
        // Items listed in itemIdList get "Drop" as their first option instead
        int[] itemIdList = ItemConfigPatcher.itemIdList;
        // Example: for 27900 the case above stores Drop in slot 4, then this scan finds 27900 and
        // replaces the array with Drop in slot 0. Ids not found in the first 345 entries keep
        // whatever groundOptions the switch or the original definition gave them.
        for (int i = 0; i < 345; i++) {
            if (itemIdList[i] == id) {
                // A new array is assigned rather than the old one edited. copyConfig shares
                // groundOptions by reference with the base item, so an in-place edit would also
                // change that base definition.
                config.groundOptions = new String[]{"Drop", null, null, null, null};
                return;
            }
        }
    }


	/**
	 * Returns the cached definition of item 37457 for each listed id and null for any other id, so
	 * a null result means there is no substitute. The given definition is only read, to get its
	 * id.
	 */
	public static ItemDefinition getSpecialConfig(ItemDefinition config) {
		// The cases fall through to one shared return, so adding another id only needs another
		// case label.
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
			return GameState.sharedCache.lookup(37457, false);

		default:
			return null;
		}
	}

	/**
	 * Chooses the id to use for the given gender by returning at the first rule that applies, so
	 * the order of the checks decides the result. Only one rule adds 60000 and one adds
	 * ClientConstants.itemIdOffset; every other path returns the id unchanged.
	 */
	public static int adjustItemId(int id, boolean female) {
		// Identity-mapped ids pass through unchanged unless defaultRemapTable has an entry for
		// them; in that case they go on to the later checks.
		if (IdRemapTable.isIdentityMapped(id) && !IdRemapTable.defaultRemapTable.containsKey(id)) {
			return id;
		}
		// Any id with an entry in remapTable is returned as is, whatever the gender.
		if (IdRemapTable.remapTable.containsKey(id)) {
			return id;
		}
		// For male callers, 863 to 876 and 5654 to 5667 stay unchanged. For female callers they
		// fall through, and being under 22443 they get 60000 added, so 870 becomes 60870 unless a
		// table check above returned first.
		if (!female
				&& ((id >= 863 && id <= 876) || (id >= 5654 && id <= 5667))) {
			return id;
		}
		// Nine fixed ids are always kept unchanged, for either gender.
		if (id == 13157 || id == 22448 || id == 301 || id == 3242 || id == 8855
				|| id == 4056 || id == 4057 || id == 4058 || id == 13242) {
			return id;
		}
		// These five get ClientConstants.itemIdOffset added instead of 60000. The check must come
		// before the range rule below, which would otherwise catch them because each is below
		// 22443.
		if (id == 7158 || id == 1305 || id == 4587 || id == 2402 || id == 6746) {
			return id + ClientConstants.itemIdOffset;
		}
		// Example: 1000 becomes 61000 and 22442 becomes 82442, while 22443 and anything above fall
		// through to be returned unchanged.
		if (id < 22443) {
			return id + 60000;
		}
		return id;
	}

	/**
	 * One worn-model adjustment: a translation and a scale triple, chosen by gender, equipment
	 * slot, appearance mode and an optional predicate on the definition.
	 */
	static final class CacheEntry {
		/**
		 * The constructor used by createOverrides. It runs the private constructor first, because
		 * that one sets customPredicate to null, and only then stores the predicate.
		 */
		public CacheEntry(boolean female, int slot, int translateX, int translateY, int translateZ, int scaleX, int scaleY, int scaleZ, Predicate<ItemDefinition> customPredicate) {
			this(female, slot, translateX, translateY, translateZ, scaleX, scaleY, scaleZ);
			this.customPredicate = customPredicate;
		}
		
		/**
		 * Keeps translations as given but rewrites scale arguments, so a stored scale of 0 means
		 * the axis was not given.
		 */
		private CacheEntry(boolean female, int slot, int translateX, int translateY, int translateZ, int scaleX, int scaleY, int scaleZ) {
			this.female = female;
			this.slot = slot;
			this.translateX = translateX;
			this.translateY = translateY;
			this.translateZ = translateZ;
			// A non-zero scale argument is stored as 128 plus the argument, so -2 becomes 126 and
			// 4 becomes 132. A zero argument stays 0 for now.
			this.scaleX = scaleX != 0 ? scaleX + 128 : 0;
			this.scaleY = scaleY != 0 ? scaleY + 128 : 0;
			this.scaleZ = scaleZ != 0 ? scaleZ + 128 : 0;
			// If any axis was given, the remaining zero axes become 128, so the scale call always
			// gets a full triple. For example (4, 3, 0) ends as 132, 131, 128, while (0, 0, 0)
			// stays all zero and applyModelOverrides then skips scaling.
			boolean hasScaling = scaleX != 0 || scaleY != 0 || scaleZ != 0;
			if (this.scaleX == 0 && hasScaling)
				this.scaleX = 128;
			if (this.scaleY == 0 && hasScaling)
				this.scaleY = 128;
			if (this.scaleZ == 0 && hasScaling)
				this.scaleZ = 128;
			// A null predicate matches every item in the filter. The public constructor overwrites
			// this right after the call.
			this.customPredicate = null;
		}

		/**
		 * Every entry starts with osrs true and nothing in this class changes it. When the
		 * RshdAppearance plugin is enabled the filter looks for osrs false, so no entry matches
		 * and worn models are left as built.
		 */
		boolean osrs = true;
		boolean female;
		Predicate<ItemDefinition> customPredicate;
		/**
		 * slot is compared with the slot argument of applyModelOverrides, and a slot of -1 would
		 * match any slot. The scale fields hold the values rewritten by the constructor, not the
		 * raw arguments.
		 */
		int slot, 
				translateX, 
				translateY,
				translateZ,
				scaleX,
				scaleY,
				scaleZ;
	}
	
	/**
	 * The list applyModelOverrides filters. Entries are tried in order and only the first match is
	 * applied.
	 */
	public static ArrayList<CacheEntry> entryList = createOverrides();

	/**
	 * Builds a new list on each call. Wrapping Arrays.asList in an ArrayList gives a list that can
	 * grow or shrink.
	 */
	public static ArrayList<CacheEntry> createOverrides() {
		// Order matters: for the same gender and slot, a narrower entry must come before a broader
		// one. Both slot-3 male entries match item 25430, so only the first applies to it, while
		// 25436 matches only the second. The range predicates group as modelId below
		// modelRangeStart, or between modelRangeEnd and 365518, because && binds tighter than ||.
		// A slot-1 item in 55459 to 55467 whose model is in range hits the all-zero entry before
		// the in-range one and is left unchanged.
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
	 * Adjusts a built model for one item in four stages: a live debug override, the first matching
	 * CacheEntry for worn models, texture triangles with per-id fixes, and for other models the
	 * codeTable face recolour. Several stages write into config, so those changes stay on the
	 * definition after this model is done.
	 */
	public static void applyModelOverrides(boolean female, ItemDefinition config, int slot, Model model, int modelSlot, boolean wornModel) {
		int id = config.itemIdentity * 1027112447;
		DebugConfig debug;
		// When the debug plugin has no config, debugItem is -1, which matches no item key, and the
		// debug branch is skipped. The assignment inside the condition keeps debug for use in that
		// branch.
		int debugItem = (debug = (DebugConfig) PluginManager.getPlugin(DebugPlugin.class).getConfig()) != null ?  debug.itemId() : -1;
		// Only the item picked in the debug config is affected, and only while DebugPlugin.active
		// is set.
		if(DebugPlugin.active && debugItem == id) {
			System.out.println("Modifying model for item " + config.itemIdentity);
			int newScale = debug.zoom();
			int newRoll = debug.roll();
			int newShadow = debug.contrast();
			int newLightness = debug.brightness();
			int newPitch = debug.pitch();
			// Colour lists are comma-separated with spaces removed, so "1, 2" becomes the tokens 1
			// and 2. The two lists pair by position, as original and modified colours.
			String[] newOriginalColorsS = debug.originalColors().replace(" ", "").split(",");
			String[] newModifiedColorsS = debug.modifiedColors().replace(" ", "").split(",");
			short[] newOriginalColors = new short[newOriginalColorsS.length];
			short[] newModifiedColors = new short[newModifiedColorsS.length];
			// A length mismatch returns before any field is written. It also skips the worn-model,
			// texture and recolour stages for this call.
			if(newOriginalColors.length != newModifiedColors.length) {
				System.out.println("Original colors and modified colors must be the same length!");
				return;
			}
			// Parsing stops at the first empty token and leaves the rest of both arrays at 0. A
			// non-numeric token, or one outside the short range, throws NumberFormatException out
			// of this method.
			for(int i = 0;i < newOriginalColorsS.length;i++) {
				if(newOriginalColorsS[i].isEmpty() || newModifiedColorsS[i].isEmpty()) {
					break;
				}
				newOriginalColors[i] = Short.parseShort(newOriginalColorsS[i]);
				newModifiedColors[i] = Short.parseShort(newModifiedColorsS[i]);
			}
			
			// Each debug value is stored multiplied by its own constant; the contrast value is
			// written into translateX. The printed snippet below shows the raw value next to the
			// same constant.
			config.cameraRoll = newRoll * -629359451;
			config.translateX = newShadow * 712208909;
			config.lightness = newLightness * -1050247335;
			config.cameraPitch = newPitch
					* -2068311459;
			config.zoom = newScale * -1885125181;
			config.modelId = debug.modelId() * -1019082089;
			config.offsetX = debug.translateX() * -1497539247;
			config.offsetZ = debug.translateY() * -572964665;
			// The parsed arrays replace colorSourcesA and colorsA outright. The inventory recolour
			// at the end of this method then reads the debug colours for this item.
			config.colorSourcesA = newOriginalColors;
			config.colorsA = newModifiedColors;
			
			// Prints the settings as a switch case ready to paste into a preset. The labels in
			// this text are not the names of the fields assigned above.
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
			// osrs is false only while the RshdAppearance plugin is enabled. targetModel is a
			// local copy of model that the lambda below uses.
			boolean osrs = PluginManager.isEnabled(RshdAppearance.class) ? false : true;
			int slotIndex = modelSlot;
			Model targetModel = model;
			// An entry matches when its osrs flag, gender and slot agree and its predicate, if it
			// has one, accepts config. findFirst stops at the first match. Example: a male slot-0
			// item whose model is below modelRangeStart gets scale (126, 128, 126), then translate
			// (0, 14, 0).
			entryList.stream().filter(entry -> {
				if (osrs == entry.osrs && (entry.customPredicate == null ? true : entry.customPredicate.test(config)) && female == entry.female
						&& (entry.slot == -1 || entry.slot == slot)) {
					return true;
				}
				return false;
			}).findFirst().ifPresent(kit -> {
				// Scaling is applied before translation. An entry whose scale is all zero, or
				// whose translation is all zero, skips that call.
				if (kit.scaleX != 0 || kit.scaleY != 0 || kit.scaleZ != 0)
					targetModel.scale(kit.scaleX, kit.scaleY, kit.scaleZ);
				if (kit.translateX != 0 || kit.translateY != 0 || kit.translateZ != 0)
					targetModel.translate(kit.translateX, kit.translateY, kit.translateZ);
			});
		}
		// textureSource and textureTarget pair by index, one addTextureTriangle call per pair.
		// This runs for worn and non-worn models alike.
		if (config.textureSource != null) {
			for (int tex = 0; tex < config.textureSource.length; tex++) {
				model.addTextureTriangle(new int[] { config.textureSource[tex] }, config.textureTarget[tex]);
			}
		}
		// Per-id fixes. The first two groups write colorSourcesA[0..2] on the definition itself,
		// so for these ids colorSourcesA must hold at least three entries.
		switch (id) {

		// These ids get the source triple -13082, -8385, -13530; the last two equal
		// recolorSource[1] and recolorSource[2].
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
			config.colorSourcesA[0] = -13082;
			config.colorSourcesA[1] = -8385;
			config.colorSourcesA[2] = -13530;
			break;
		// This group gets a different triple. 9762 with a female model, and 9763 with either
		// gender, are switched back to the first group's triple. 9789 and 9790 are in codeTable
		// but have no case, so their colorSourcesA is left as it is.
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
			config.colorSourcesA[0] = -11033;
			config.colorSourcesA[1] = -8256;
			config.colorSourcesA[2] = -11353;
			if ((female && id == 9762) || id == 9763) {
				config.colorSourcesA[0] = -13082;
				config.colorSourcesA[1] = -8385;
				config.colorSourcesA[2] = -13530;
			}
			break;
		// Attaches one particle emitter built from the three vertex indexes of face 15, so the
		// model needs at least sixteen faces. The loop runs once, reading indexes by i, and
		// replaces any emitters the model already had.
		case 61285:
			int[] indexes = new int[] { 15 };
			model.particleEffects = new ParticleEmitter[1];
			for (int i = 0; i <= 0; i++) {
				model.particleEffects[i] = new ParticleEmitter(198, model.faceA[indexes[i]], model.faceB[indexes[i]],
						model.faceC[indexes[i]], (byte) 4);
			}
			break;
		}
		// Worn models stop here. The face recolour below applies only to models built with
		// wornModel false.
		if(wornModel) {
			return;
		}
		int[] codeTable = ItemConfigPatcher.codeTable;
		// Scans all 44 codeTable ids. On a hit, each recolorSource colour is replaced by the
		// colorsA entry at the same index, so colorsA needs at least three entries, and the method
		// returns.
		for (int index = 0; index < 44; index++) {
			if (codeTable[index] == id) {
				for(int i = 0;i < 3;i++)
					model.replaceFaceColor(recolorSource[i], config.colorsA[i]);
				return;
			}
		}
	}
	
	/**
	 * Looks up the base definition with the same second argument as getSpecialConfig and copies it
	 * into the target. The base is only read, though copyConfig leaves some arrays shared by
	 * reference.
	 */
	private static void copyConfigFromId(int id, ItemDefinition to) {
		copyConfig(GameState.sharedCache.lookup(id, false), to);
	}
	/**
	 * Copies a config from one to the other
	 */
	private static void copyConfig(ItemDefinition from, ItemDefinition to) {
		// Both state flags are reset to fixed values on every copy, whatever the target held
		// before.
		to.stateFlagA = -2015131539;
		to.stateFlagB = -1831957949;
		to.name = from.name;
		// options is cloned, so later writes such as options[0] = Open stay on the target.
		// groundOptions is assigned by reference, so the two definitions share one array until one
		// of them is given a new array.
		to.options = from.options.clone();
		to.groundOptions = from.groundOptions;
		to.noted = from.noted;
		// Copied: the inventory model, the first two worn models for each gender, camera and
		// offsets, scales, translateX, lightness, styleParams, value and extraFlag. The third worn
		// models, chathead ids, tradeable and flag are not copied, so the target keeps its own
		// values for them.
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
		to.translateX = from.translateX;
		to.lightness = from.lightness;
		to.styleParams = from.styleParams;
		to.value = from.value;
		to.extraFlag = from.extraFlag;
		// Colour arrays are copied only when the base has them; otherwise the target keeps its own
		// arrays rather than having them cleared. colorsA and colorsB are cloned under the check
		// on their matching source array.
		if(from.paletteIndices != null) {
			to.paletteIndices = from.paletteIndices.clone();
		}
		if(from.colorSourcesA != null) {
			to.colorSourcesA = from.colorSourcesA.clone();
			to.colorsA = from.colorsA.clone();
		}
		if(from.colorSourcesB != null) {
			to.colorSourcesB = from.colorSourcesB.clone();
			to.colorsB = from.colorsB.clone();
		}
	}
}
