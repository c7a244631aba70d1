package com.game;

/**
 * Every item handled here is built by copying a base definition and then overwriting selected
 * fields. The class keeps no state of its own, so the result depends only on the definition passed
 * in and on what the copy brings in.
 */
public final class ItemConfigPatcher {

    // Builds the perk and pet bundle items on top of a copied base item definition.
    private static void configurePerkItem(ItemDefinition config) {
        // The switch compares itemIdentity multiplied by 1027112447, not itemIdentity itself, so
        // every case label below is a product value, and a new item needs its product as its
        // label. The multiplication is int arithmetic and wraps silently on overflow. Because the
        // multiplier is odd, it is invertible modulo 2^32, so each label matches exactly one
        // itemIdentity value and no two different identities can land on the same case.
        switch (config.itemIdentity * 1027112447) {
            // This is the only case that copies base 55590, and it assigns no colors, so it keeps
            // the colors left by the copy.
            case 27569:
            // In every case the base copy runs before any assignment, so the assignments that
            // follow are the last writes to those fields. A field a case does not assign keeps
            // whatever the copy left there, which is why most perk cases below set only the name
            // and colors.
            copyConfigFromId(55590, config);
            config.name = "Pet upgrade bundle (T1-3)";
            config.tradeable = false;
            // value and flag are stored exactly as written. 1880467136 appears in all four bundle
            // cases (27569 and 27895 to 27897), and -534033024 appears in all three chest cases.
            // Changing one member of a group without the others makes that item differ from its
            // siblings.
            config.value = 1880467136;
            // This is the only case that sets flag to -1. The chest cases and the pet perk bundle
            // cases all set 126481113.
            config.flag = -1;
            // This writes into the options array present after the copy rather than assigning a
            // new array. After the copy, options must therefore be non-null, or this throws
            // NullPointerException, and must have at least one slot, or this throws
            // ArrayIndexOutOfBoundsException. Only slot 0 changes; the other slots keep their
            // copied entries.
            config.options[0] = "Open";
            break;

        // The three chest cases share base 57293, value, flag, tradeable and the eight-entry
        // colorsB, and differ only in colorsA. In each tier, colorsA indexes 1, 2 and 4 hold one
        // value and indexes 5 to 7 hold another: -25075 and -25080 for T1, -25325 and -25330 for
        // T2, and 10 and 20 for T3.
        case 27570:
            copyConfigFromId(57293, config);
            config.name = "Perk chest (T1)";
            // Every case that assigns colorsB also assigns colorsA, and always with the same
            // length: 8 for the chests, 5 for most perks, 1 or 2 for the setColorsAll tiers, and 7
            // for the pet bundles. Keep the lengths equal when editing, adding or removing an
            // entry at the same index in both arrays. Each case builds new arrays, so no two items
            // share an array instance created here.
            config.colorsB = new short[]{-10984, 5276, 10258, -11106, 7331, 6315, 7326, 0};
            // These are short[] initializers, so every literal must stay within -32768 to 32767. A
            // value outside that range does not compile here without a cast, and several existing
            // entries, such as 32255 and 32483, are already close to the limit.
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

        // Perk cases 27573 to 27623 copy base 56547. The base changes by label block, so a case
        // moved between blocks must have its base id changed to match.
        case 27573:
            copyConfigFromId(56547, config);
            config.name = "Keychain (T1)";
            // The five-entry perks all follow one tier pattern. colorsB is the same five values in
            // every one of them, and colorsA equals colorsB except at the tier positions. For
            // Keychain, with tier value 6079: T1 changes only index 1 to 6079; T2 changes indexes
            // 1 and 2; T3 changes indexes 1, 2 and 4 to 6079 and index 3 to 15. Index 0 holds
            // -25078 in both arrays for every perk.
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
            // Sanctifier's tier value is -25078, the same value index 0 holds, so T1's colorsA
            // begins with two equal entries. The tier positions are still 1, then 1 and 2, then 1,
            // 2 and 4 with 15 at index 3.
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

        case 27591:
            copyConfigFromId(56547, config);
            config.name = "Holy warrior (T1)";
            // Holy warrior departs from the usual setColorsAll pattern. Here 29656 is paired with
            // 100 through the arrays in all three tiers, and setColorsAll receives only the
            // remaining values, with 34 as its second argument. T1 makes no setColorsAll call at
            // all. T3 pairs {29656, -25442} with {100, 15} and passes {-25326, -25433} to
            // setColorsAll.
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

        case 27594:
            copyConfigFromId(56547, config);
            config.name = "Waterbending (T1)";
            // The setColorsAll perks follow the same tier steps as the five-entry perks, using the
            // list they pass: T1 passes {29656}, T2 adds -25326, and T3 adds -25433 while also
            // pairing -25442 with 15 through the arrays. The second argument is the same for all
            // three tiers of one perk but is not unique across perks: 40 is used by both
            // Firebending and Infernal gathering, and 53 by both Airbending and Specialist.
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
            // Each T3 setColorsAll case assigns the arrays before making the call, as in every
            // other T3 case of this kind. Keep that order when adding a tier.
            config.colorsB = new short[]{-25442};
            config.colorsA = new short[]{15};
            config.setColorsAll(new int[]{29656, -25326, -25433}, 1);
            break;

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

        // From here through 27677 the perk cases copy base 56545 instead of 56547.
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

        // From here through 27755 the perk cases copy base 56544.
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
            // Only this perk passes an expression, ClientConstants.colorOffset + 59, instead of a
            // literal, so its argument changes with colorOffset. The sum is evaluated each time
            // the case runs, and all three Dharok's Memento tiers must keep the same expression to
            // stay consistent with each other.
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

        // The pet perk bundles copy base 7630 rather than any perk or chest base. They repeat the
        // bundle settings from 27569 (tradeable, value, options slot 0) but use flag 126481113,
        // and they add a seven-entry color pair.
        case 27895:
            copyConfigFromId(7630, config);
            config.name = "Pet perk bundle (T1)";
            config.tradeable = false;
            config.value = 1880467136;
            config.options[0] = "Open";
            // colorsB is identical across the three pet perk bundles. In each colorsA, indexes 0,
            // 4 and 6 share one value: 29600 for T1, 29625 for T2 and 29660 for T1&T2. The first
            // two match values at index 3 of chest T1 and T2, and 29660 matches chest T3.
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

        // Any other product, including every label from 27756 through 27894, leaves config exactly
        // as it was passed in. In that case no base copy is made and no field is written.
        default:
            break;
    }
    }
}
