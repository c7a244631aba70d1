/*
 * Lists pet perks as enum constants, each carrying a display name, a numeric id and a description.
 * Player queries work by matching those ids against the entries of the player's petPerks. Each
 * perk has three levels, and each level is a separate constant with its own id, so asking about
 * "any level" of a perk means testing all three. has is the building block for getHeadIcon, which
 * picks an overhead icon from the Anguish or Torment levels. getTooltip goes the other way, from
 * an id to a constant through getPerk, and re-wraps the description into a string broken with <br>
 * tags.
 */
package utils;

import com.game.PlayerActor;

/**
 * Constants are grouped by perk in level order, lvl-1 to lvl-3, but their ids do not form one
 * contiguous run in declaration order. From the Keychain group onward the ids sit below those of
 * the groups declared earlier, and a few numbers between groups are not assigned. Mapping an id to
 * a constant therefore needs a search, as getPerk does, not arithmetic on ordinal(). The
 * percentages and multipliers inside descriptions are display text only; nothing in this enum
 * parses or applies them.
 */
public enum PetPerks {
    // Pet bonuses
    HANDYMAN__LVL_1_("Handyman (lvl-1)", 27648, "33% chance to build hunter traps and construction furniture faster."),
    HANDYMAN__LVL_2_("Handyman (lvl-2)", 27649, "66% chance to build hunter traps and construction furniture faster."),
    HANDYMAN__LVL_3_("Handyman (lvl-3)", 27650, "100% chance to build hunter traps and construction furniture faster."),
    DIMENSIONAL_POUCH__LVL_1_("Dimensional pouch (lvl-1)", 27651, "Allows Colossal Rune pouch to carry 1.5x essence."),
    DIMENSIONAL_POUCH__LVL_2_("Dimensional pouch (lvl-2)", 27652, "Allows Colossal Rune pouch to carry 2x essence."),
    DIMENSIONAL_POUCH__LVL_3_("Dimensional pouch (lvl-3)", 27653, "Allows Colossal Rune pouch to carry 2.5x essence."),
    CUNNING_CATCH__LVL_1_("Cunning catch (lvl-1)", 27654,"10% chance of looting implings without catching them."),
    CUNNING_CATCH__LVL_2_("Cunning catch (lvl-2)", 27655, "15% chance of looting implings without catching them."),
    CUNNING_CATCH__LVL_3_("Cunning catch (lvl-3)", 27656, "25% chance of looting implings without catching them."),
    /**
     * Ids jump from 27656 to 27660 here, so ids after this point drift further from ordinal
     * position.
     */
    UNNATURAL_SELECTION__LVL_1_("Unnatural selection (lvl-1)", 27660, "10% chance to choose Slayer task from any master except Reaper."),
    UNNATURAL_SELECTION__LVL_2_("Unnatural selection (lvl-2)", 27661, "15% chance to choose Slayer task from any master except Reaper."),
    UNNATURAL_SELECTION__LVL_3_("Unnatural selection (lvl-3)", 27662, "25% chance to choose Slayer task from any master except Reaper."),
    SKILLING_PRODIGY__LVL_1_("Skilling prodigy (lvl-1)", 27663, "Permanent 6 level boost to all non-combat skills."),
    SKILLING_PRODIGY__LVL_2_("Skilling prodigy (lvl-2)", 27664, "Permanent 8 level boost to all non-combat skills."),
    SKILLING_PRODIGY__LVL_3_("Skilling prodigy (lvl-3)", 27665, "Permanent 12 level boost to all non-combat skills."),
    MASTER_PROCESSOR__LVL_1_("Master processor (lvl-1)", 27666, "3% chance to finish all items at once when smithing, cooking, fletching, or glass blowing."),
    MASTER_PROCESSOR__LVL_2_("Master processor (lvl-2)", 27667, "5% chance to finish all items at once when smithing, cooking, fletching, or glass blowing."),
    MASTER_PROCESSOR__LVL_3_("Master processor (lvl-3)", 27668, "7% chance to finish all items at once when smithing, cooking, fletching, or glass blowing."),
    CRYSTALLISE__LVL_1_("Crystallise (lvl-1)", 27669, "Prevent resource yield while woodcutting, fishing or mining for 15% bonus XP."),
    CRYSTALLISE__LVL_2_("Crystallise (lvl-2)", 27670, "Prevent resource yield while woodcutting, fishing or mining for 25% bonus XP."),
    CRYSTALLISE__LVL_3_("Crystallise (lvl-3)", 27671, "Prevent resource yield while woodcutting, fishing or mining for 50% bonus XP."),
    RESOURCE_GATHERER__LVL_1_("Resource gatherer (lvl-1)", 27672, "Pet has a 10% chance of banking (noting for UIM) your resource while fishing, woodcutting or mining."),
    RESOURCE_GATHERER__LVL_2_("Resource gatherer (lvl-2)", 27673, "Pet has a 20% chance of banking (noting for UIM) your resource while fishing, woodcutting or mining."),
    RESOURCE_GATHERER__LVL_3_("Resource gatherer (lvl-3)", 27674, "Pet has a 33% chance of banking (noting for UIM) your resource while fishing, woodcutting or mining."),
    INFERNAL_GATHERING__LVL_1_("Infernal gathering (lvl-1)", 27675, "10% chance to burn logs, smelt ores or cook fish when harvesting."),
    INFERNAL_GATHERING__LVL_2_("Infernal gathering (lvl-2)", 27676, "15% chance to burn logs, smelt ores or cook fish when harvesting."),
    INFERNAL_GATHERING__LVL_3_("Infernal gathering (lvl-3)", 27677, "25% chance to burn logs, smelt ores or cook fish when harvesting."),
    DEVOTED__LVL_1_("Devoted (lvl-1)", 27678, "3% chance that your prayers will protect you for 100% damage from standard NPC attacks."),
    DEVOTED__LVL_2_("Devoted (lvl-2)", 27679, "5% chance that your prayers will protect you for 100% damage from standard NPC attacks."),
    DEVOTED__LVL_3_("Devoted (lvl-3)", 27680, "10% chance that your prayers will protect you for 100% damage from standard NPC attacks."),
    BRAWLER__LVL_1_("Brawler (lvl-1)", 27681, "Increases accuracy with melee by 3%."),
    BRAWLER__LVL_2_("Brawler (lvl-2)", 27682, "Increases accuracy with melee by 5%."),
    BRAWLER__LVL_3_("Brawler (lvl-3)", 27683, "Increases accuracy with melee by 10%."),
    SHARPSHOOTER__LVL_1_("Sharpshooter (lvl-1)", 27684, "Increases accuracy with range by 3%."),
    SHARPSHOOTER__LVL_2_("Sharpshooter (lvl-2)", 27685, "Increases accuracy with range by 5%."),
    SHARPSHOOTER__LVL_3_("Sharpshooter (lvl-3)", 27686, "Increases accuracy with range by 10%."),
    RUNIC_ACCURACY__LVL_1_("Runic accuracy (lvl-1)", 27687, "Increases accuracy with mage by 3%."),
    RUNIC_ACCURACY__LVL_2_("Runic accuracy (lvl-2)", 27688, "Increases accuracy with mage by 5%."),
    RUNIC_ACCURACY__LVL_3_("Runic accuracy (lvl-3)", 27689, "Increases accuracy with mage by 10%."),
    FORTUNATE_FIND__LVL_1_("Fortunate find (lvl-1)", 27690, "11% chance that a clue scroll drop from PvMing will give you its casket instead."),
    FORTUNATE_FIND__LVL_2_("Fortunate find (lvl-2)", 27691, "22% chance that a clue scroll drop from PvMing will give you its casket instead."),
    FORTUNATE_FIND__LVL_3_("Fortunate find (lvl-3)", 27692, "33% chance that a clue scroll drop from PvMing will give you its casket instead."),
    CANNONEER__LVL_1_("Cannoneer (lvl-1)", 27693, "Increases cannonball base damage by 10%."),
    CANNONEER__LVL_2_("Cannoneer (lvl-2)", 27694, "Increases cannonball base damage by 15%."),
    CANNONEER__LVL_3_("Cannoneer (lvl-3)", 27695, "Increases cannonball base damage by 20%."),
    KICKBACK__LVL_1_("Kickback (lvl-1)", 27696, "Increases rebound damage from Vengeance and Recoil by 5%."),
    KICKBACK__LVL_2_("Kickback (lvl-2)", 27697, "Increases rebound damage from Vengeance and Recoil by 10%."),
    KICKBACK__LVL_3_("Kickback (lvl-3)", 27698, "Increases rebound damage from Vengeance and Recoil by 15%."),
    OGRE_SLAYER__LVL_1_("Ogre slayer (lvl-1)", 27699,"Additional 3% damage towards ogres."),
    OGRE_SLAYER__LVL_2_("Ogre slayer (lvl-2)", 27700,"Additional 5% damage towards ogres."),
    OGRE_SLAYER__LVL_3_("Ogre slayer (lvl-3)", 27701, "Additional 7% damage towards ogres."),
    AVIAN_SLAYER__LVL_1_("Avian slayer (lvl-1)", 27702,"Additional 3% damage towards birds."),
    AVIAN_SLAYER__LVL_2_("Avian slayer (lvl-2)", 27703,"Additional 5% damage towards birds."),
    AVIAN_SLAYER__LVL_3_("Avian slayer (lvl-3)", 27704, "Additional 7% damage towards birds."),
    UNDEAD_SLAYER__LVL_1_("Undead slayer (lvl-1)", 27705,"Additional 3% damage towards undead."),
    UNDEAD_SLAYER__LVL_2_("Undead slayer (lvl-2)", 27706,"Additional 5% damage towards undead."),
    UNDEAD_SLAYER__LVL_3_("Undead slayer (lvl-3)", 27707, "Additional 7% damage towards undead."),
    DEMON_SLAYER__LVL_1_("Demon slayer (lvl-1)", 27708,"Additional 3% damage towards demons."),
    DEMON_SLAYER__LVL_2_("Demon slayer (lvl-2)", 27709,"Additional 5% damage towards demons."),
    DEMON_SLAYER__LVL_3_("Demon slayer (lvl-3)", 27710, "Additional 7% damage towards demons."),
    DRAGON_SLAYER__LVL_1_("Dragon slayer (lvl-1)", 27711,"Additional 3% damage towards dragons."),
    DRAGON_SLAYER__LVL_2_("Dragon slayer (lvl-2)", 27712,"Additional 5% damage towards dragons."),
    DRAGON_SLAYER__LVL_3_("Dragon slayer (lvl-3)", 27713, "Additional 7% damage towards dragons."),
    SERPENTINE__LVL_1_("Serpentine (lvl-1)", 27714, "5% chance to inflict venom on hit."),
    SERPENTINE__LVL_2_("Serpentine (lvl-2)", 27715, "7% chance to inflict venom on hit."),
    SERPENTINE__LVL_3_("Serpentine (lvl-3)", 27716, "10% chance to inflict venom on hit."),
    ENERGIZING__LVL_1_("Energizing (lvl-1)", 27717, "Special attack generation is 1.5x faster."),
    ENERGIZING__LVL_2_("Energizing (lvl-2)", 27718, "Special attack generation is 2x faster."),
    ENERGIZING__LVL_3_("Energizing (lvl-3)", 27719, "Special attack generation is 3x faster."),
    RESILIENCE__LVL_1_("Resilience (lvl-1)", 27720, "Reduces incoming damage by 5%."),
    RESILIENCE__LVL_2_("Resilience (lvl-2)", 27721, "Reduces incoming damage by 7%."),
    RESILIENCE__LVL_3_("Resilience (lvl-3)", 27722, "Reduces incoming damage by 10%."),
    EQUILIBRIUM__LVL_1_("Equilibrium (lvl-1)", 27723, "Increases minimum hit by 3% (or 1), and decreases maximum hit by 1%. Does not remove the chance to hit 0."),
    EQUILIBRIUM__LVL_2_("Equilibrium (lvl-2)", 27724, "Increases minimum hit by 6% (or 1), and decreases maximum hit by 2%. Does not remove the chance to hit 0."),
    EQUILIBRIUM__LVL_3_("Equilibrium (lvl-3)", 27725, "Increases minimum hit by 9% (or 1), and decreases maximum hit by 3%. Does not remove the chance to hit 0."),
    SPECIALIST__LVL_1_("Specialist (lvl-1)", 27726, "1% chance to save special attack energy when performing special attacks."),
    SPECIALIST__LVL_2_("Specialist (lvl-2)", 27727, "3% chance to save special attack energy when performing special attacks."),
    SPECIALIST__LVL_3_("Specialist (lvl-3)", 27728, "5% chance to save special attack energy when performing special attacks."),
    LIFELINE__LVL_1_("Lifeline (lvl-1)", 27729, "Revives you if your hitpoints fall to zero, includes hardcore iron players. Cooldown of 1 day."),
    LIFELINE__LVL_2_("Lifeline (lvl-2)", 27730, "Revives you if your hitpoints fall to zero, includes hardcore iron players. Cooldown of 12 hours."),
    LIFELINE__LVL_3_("Lifeline (lvl-3)", 27731, "Revives you if your hitpoints fall to zero, includes hardcore iron players. Cooldown of 6 hours."),
    SOUL_SIPHON__LVL_1_("Soul siphon (lvl-1)", 27732, "Soulsplit will heal for 15% more."),
    SOUL_SIPHON__LVL_2_("Soul siphon (lvl-2)", 27733, "Soulsplit will heal for 20% more."),
    SOUL_SIPHON__LVL_3_("Soul siphon (lvl-3)", 27734, "Soulsplit will heal for 25% more."),
    ABSOLUTE_UNIT__LVL_1_("Absolute unit (lvl-1)", 27735, "Recoil 5% of all damage from basic attacks."),
    ABSOLUTE_UNIT__LVL_2_("Absolute unit (lvl-2)", 27736, "Recoil 7% of all damage from basic attacks."),
    ABSOLUTE_UNIT__LVL_3_("Absolute unit (lvl-3)", 27737, "Recoil 10% of all damage from basic attacks."),
    SPLIT_SOUL__LVL_1_("Split soul (lvl-1)", 27738, "33% chance Soulsplit deals damage to target instead of healing."),
    SPLIT_SOUL__LVL_2_("Split soul (lvl-2)", 27739, "66% chance Soulsplit deals damage to target instead of healing."),
    SPLIT_SOUL__LVL_3_("Split soul (lvl-3)", 27740, "Soulsplit deals damage to target instead of healing for every hit."),
    OVERDRIVE__LVL_1_("Overdrive (lvl-1)", 27741, "Super combat set effect active at all times."),
    OVERDRIVE__LVL_2_("Overdrive (lvl-2)", 27742, "Extreme potion set effect active at all times."),
    OVERDRIVE__LVL_3_("Overdrive (lvl-3)", 27743, "Overload effect active at all times."),
    DHAROKS_MEMENTO__LVL_1_("Dharoks memento (lvl-1)", 27744, "0.1% bonus damage per 1 hp missing (up to 98)."),
    DHAROKS_MEMENTO__LVL_2_("Dharoks memento (lvl-2)", 27745, "0.2% bonus damage per 1 hp missing (up to 98)."),
    DHAROKS_MEMENTO__LVL_3_("Dharoks memento (lvl-3)", 27746, "0.3% bonus damage per 1 hp missing (up to 98)."),
    VERACS_MEMENTO__LVL_1_("Veracs memento (lvl-1)", 27747, "Attacks will hit through prayer for 25% damage."),
    VERACS_MEMENTO__LVL_2_("Veracs memento (lvl-2)", 27748, "Attacks will hit through prayer for 50% damage."),
    VERACS_MEMENTO__LVL_3_("Veracs memento (lvl-3)", 27749, "Attacks will hit through prayer for 75% damage."),
    TORMENT__LVL_1_("Torment (lvl-1)", 27750, "Turmoil curse becomes Torment, boosting Magic by 10% + 15% enemy level."),
    TORMENT__LVL_2_("Torment (lvl-2)", 27751, "Turmoil curse becomes Torment, boosting Magic by 15% + 15% enemy level."),
    TORMENT__LVL_3_("Torment (lvl-3)", 27752, "Turmoil curse becomes Torment, boosting Magic by 20% + 15% enemy level."),
    ANGUISH__LVL_1_("Anguish (lvl-1)", 27753, "Turmoil curse becomes Anguish, boosting range by 10% + 15% enemy level."),
    ANGUISH__LVL_2_("Anguish (lvl-2)", 27754, "Turmoil curse becomes Anguish, boosting range by 15% + 15% enemy level."),
    ANGUISH__LVL_3_("Anguish (lvl-3)", 27755, "Turmoil curse becomes Anguish, boosting range by 25% + 15% enemy level."),
    /**
     * Ids restart at a lower value here, and this group through Frag grenade fills the numbers
     * just below Handyman's first id. As a result the highest id belongs to ANGUISH__LVL_3_, not
     * to the last constant declared.
     */
    KEYCHAIN__LVL_1_("Keychain (lvl-1)", 27573, "Brimstone keys, larran's keys and ecumenical keys drop 5% more often."),
    KEYCHAIN__LVL_2_("Keychain (lvl-2)", 27574, "Brimstone keys, larran's keys and ecumenical keys drop 10% more often."),
    KEYCHAIN__LVL_3_("Keychain (lvl-3)", 27575, "Brimstone keys, larran's keys and ecumenical keys drop 15% more often."),
    WRECKLESS__LVL_1_("Wreckless (lvl-1)", 27576, "Skulls the player at all times but offers a 25% drop rate increase to revenants and wilderness bosses."),
    WRECKLESS__LVL_2_("Wreckless (lvl-2)", 27577, "Skulls the player at all times but offers a 30% drop rate increase to revenants and wilderness bosses."),
    WRECKLESS__LVL_3_("Wreckless (lvl-3)", 27578, "Skulls the player at all times but offers a 40% drop rate increase to revenants and wilderness bosses."),
    FONT_OF_LIFE__LVL_1_("Font of life (lvl-1)", 27579, "Increase maximum HP by 10 (Stacks with bonfire)"),
    FONT_OF_LIFE__LVL_2_("Font of life (lvl-2)", 27580, "Increase maximum HP by 20 (Stacks with bonfire)"),
    FONT_OF_LIFE__LVL_3_("Font of life (lvl-3)", 27581, "Increase maximum HP by 35 (Stacks with bonfire)"),
    BLESS_UP__LVL_1_("Bless up (lvl-1)", 27582, "Provides +5 prayer bonus."),
    BLESS_UP__LVL_2_("Bless up (lvl-2)", 27583, "Provides +10 prayer bonus."),
    BLESS_UP__LVL_3_("Bless up (lvl-3)", 27584, "Provides +15 prayer bonus."),
    ASCENSION__LVL_1_("Ascension (lvl-1)", 27585, "Prayer Renewal effect active at all times (50% effectiveness)."),
    ASCENSION__LVL_2_("Ascension (lvl-2)", 27586, "Prayer Renewal effect active at all times (75% effectiveness)."),
    ASCENSION__LVL_3_("Ascension (lvl-3)", 27587, "Prayer Renewal effect active at all times (110% effectiveness)."),
    SANCTIFIER__LVL_1_("Sanctifier (lvl-1)", 27588, "Automatically buries bones and ashes for normal bury XP rates."),
    SANCTIFIER__LVL_2_("Sanctifier (lvl-2)", 27589, "Automatically buries bones and ashes for 150% XP rates."),
    SANCTIFIER__LVL_3_("Sanctifier (lvl-3)", 27590, "Automatically buries bones and ashes for 250% XP rates."),
    HOLY_WARRIOR__LVL_1_("Holy warrior (lvl-1)", 27591, "Allows you to have up to 105 prayer points and the ability to use curses everywhere."),
    HOLY_WARRIOR__LVL_2_("Holy warrior (lvl-2)", 27592, "Allows you to have up to 115 prayer points and the ability to use curses everywhere."),
    HOLY_WARRIOR__LVL_3_("Holy warrior (lvl-3)", 27593, "Allows you to have up to 125 prayer points and the ability to use curses everywhere."),
    WATERBENDING__LVL_1_("Waterbending (lvl-1)", 27594, "Provides unlimited water runes and 15% bonus damage for water spells."),
    WATERBENDING__LVL_2_("Waterbending (lvl-2)", 27595, "Provides unlimited water runes and 25% bonus damage for water spells."),
    WATERBENDING__LVL_3_("Waterbending (lvl-3)", 27596, "Provides unlimited water runes and 50% bonus damage for water spells."),
    FIREBENDING__LVL_1_("Firebending (lvl-1)", 27597, "Provides unlimited fire runes and 15% bonus damage for fire spells."),
    FIREBENDING__LVL_2_("Firebending (lvl-2)", 27598, "Provides unlimited fire runes and 25% bonus damage for fire spells."),
    FIREBENDING__LVL_3_("Firebending (lvl-3)", 27599, "Provides unlimited fire runes and 50% bonus damage for fire spells."),
    EARTHBENDING__LVL_1_("Earthbending (lvl-1)", 27600, "Provides unlimited earth runes and 15% bonus damage for earth spells + polypore staff."),
    EARTHBENDING__LVL_2_("Earthbending (lvl-2)", 27601, "Provides unlimited earth runes and 25% bonus damage for earth spells + polypore staff."),
    EARTHBENDING__LVL_3_("Earthbending (lvl-3)", 27602, "Provides unlimited earth runes and 50% bonus damage for earth spells + polypore staff."),
    AIRBENDING__LVL_1_("Airbending (lvl-1)", 27603, "Provides unlimited air runes and 15% bonus damage for wind spells + storm of armadyl."),
    AIRBENDING__LVL_2_("Airbending (lvl-2)", 27604, "Provides unlimited air runes and 25% bonus damage for wind spells + storm of armadyl."),
    AIRBENDING__LVL_3_("Airbending (lvl-3)", 27605, "Provides unlimited air runes and 50% bonus damage for wind spells + storm of armadyl."),
    ALCHEMIZATION__LVL_1_("Alchemization (lvl-1)", 27606, "Automatically casts low alchemy on your drops, excluding rare (announced) items. (40% item value)"),
    ALCHEMIZATION__LVL_2_("Alchemization (lvl-2)", 27607, "Automatically casts high alchemy on your drops, excluding rare (announced) items. (60% item value)"),
    ALCHEMIZATION__LVL_3_("Alchemization (lvl-3)", 27608, "Automatically casts high alchemy on your drops and gives 15% extra, excluding rare (announced) items. (75% item value)"),
    SCAVENGER__LVL_1_("Scavenger (lvl-1)", 27609, "Picks up items for you (player must not be AFK) and sends them to your inventory. (33% chance)"),
    SCAVENGER__LVL_2_("Scavenger (lvl-2)", 27610, "Picks up items for you (player must not be AFK) and sends them to your inventory. (66% chance)"),
    SCAVENGER__LVL_3_("Scavenger (lvl-3)", 27611, "Picks up items for you (player must not be AFK) and sends them to your inventory. (100% chance)"),
    MAGIC_PAPER__LVL_1_("Magic paper (lvl-1)", 27612, "All drops are granted in their noted form (player must not be AFK). (33% chance)"),
    MAGIC_PAPER__LVL_2_("Magic paper (lvl-2)", 27613, "All drops are granted in their noted form (player must not be AFK). (66% chance)"),
    MAGIC_PAPER__LVL_3_("Magic paper (lvl-3)", 27614, "All drops are granted in their noted form (player must not be AFK). (100% chance)"),
    SLAYER_S_COMPANION__LVL_1_("Slayer's companion (lvl-1)", 27615, "Acts as a slayer helmet on task without the need to wear it."),
    SLAYER_S_COMPANION__LVL_2_("Slayer's companion (lvl-2)", 27616, "Acts as a slayer helmet on task without the need to wear it. +3% bonus damage while on task."),
    SLAYER_S_COMPANION__LVL_3_("Slayer's companion (lvl-3)", 27617, "Acts as a slayer helmet on task without the need to wear it. +5% bonus damage while on task."),
    DOUBLE_UP__LVL_1_("Double up (lvl-1)", 27618, "1% Double drop chance."),
    DOUBLE_UP__LVL_2_("Double up (lvl-2)", 27619, "3% Double drop chance."),
    DOUBLE_UP__LVL_3_("Double up (lvl-3)", 27620, "5% Double drop chance."),
    GODSEND__LVL_1_("Godsend (lvl-1)", 27621, "1% Luck rate increase."),
    GODSEND__LVL_2_("Godsend (lvl-2)", 27622, "3% Luck rate increase."),
    GODSEND__LVL_3_("Godsend (lvl-3)", 27623, "5% Luck rate increase."),
    CLIMBING_COMBAT__LVL_1_("Climbing combat (lvl-1)", 27624, "10% XP boost in all combat skills."),
    CLIMBING_COMBAT__LVL_2_("Climbing combat (lvl-2)", 27625, "15% XP boost in all combat skills."),
    CLIMBING_COMBAT__LVL_3_("Climbing combat (lvl-3)", 27626, "20% XP boost in all combat skills."),
    GET_GATHERING__LVL_1_("Get gathering (lvl-1)", 27627, "10% XP boost in all gathering skills."),
    GET_GATHERING__LVL_2_("Get gathering (lvl-2)", 27628, "15% XP boost in all gathering skills."),
    GET_GATHERING__LVL_3_("Get gathering (lvl-3)", 27629, "20% XP boost in all gathering skills."),
    ARTISAN_ASSISTANT__LVL_1_("Artisan assistant (lvl-1)", 27630, "10% XP boost in all artisan skills."),
    ARTISAN_ASSISTANT__LVL_2_("Artisan assistant (lvl-2)", 27631, "15% XP boost in all artisan skills."),
    ARTISAN_ASSISTANT__LVL_3_("Artisan assistant (lvl-3)", 27632, "20% XP boost in all artisan skills."),
    SUPPORT_SKILLING__LVL_1_("Support skilling (lvl-1)", 27633, "10% XP boost in all support skills."),
    SUPPORT_SKILLING__LVL_2_("Support skilling (lvl-2)", 27634, "15% XP boost in all support skills."),
    SUPPORT_SKILLING__LVL_3_("Support skilling (lvl-3)", 27635, "20% XP boost in all support skills."),
    /**
     * Ids skip three numbers after Support skilling's last id before continuing here.
     */
    MIDAS_TOUCH__LVL_1_("Midas touch (lvl-1)", 27639, "250% XP gained for bars smelted."),
    MIDAS_TOUCH__LVL_2_("Midas touch (lvl-2)", 27640, "275% XP gained for bars smelted."),
    MIDAS_TOUCH__LVL_3_("Midas touch (lvl-3)", 27641, "315% XP gained for bars smelted."),
    XERIC_S_ACCUMULATOR__LVL_1_("Xeric's accumulator (lvl-1)", 27642, "Your pet will collect 1 xeric's fragment per 30 seconds while near Xeric's Forge."),
    XERIC_S_ACCUMULATOR__LVL_2_("Xeric's accumulator (lvl-2)", 27643, "Your pet will collect 2 xeric's fragment per 30 seconds while near Xeric's Forge."),
    XERIC_S_ACCUMULATOR__LVL_3_("Xeric's accumulator (lvl-3)", 27644, "Your pet will collect 3 xeric's fragment per 30 seconds while near Xeric's Forge."),
    FRAG_GRENADE__LVL_1_("Frag grenade (lvl-1)", 27645, "5% bonus fragments when sacrificing items to the forge."),
    FRAG_GRENADE__LVL_2_("Frag grenade (lvl-2)", 27646, "7% bonus fragments when sacrificing items to the forge."),
    FRAG_GRENADE__LVL_3_("Frag grenade (lvl-3)", 27647, "10% bonus fragments when sacrificing items to the forge.");

    /**
     * Display label used as the tooltip heading. This is separate from the enum's built-in name(),
     * which returns the constant identifier such as HANDYMAN__LVL_1_.
     */
    private final String name;
    /**
     * Value stored in a player's petPerks and compared by has and getPerk. Each id in the list
     * above is distinct, so the first match getPerk finds is the only one.
     */
    private final int id;
    /**
     * Free text shown in tooltips; getTooltip word-wraps it but never interprets its content.
     */
    private final String description;

    /**
     * Runs once per constant when the enum class initializes; all three fields are final, so a
     * constant's data never changes afterwards.
     */
    PetPerks(String name, int id, String description) {
        this.name = name;
        this.id = id;
        this.description = description;
    }

    /**
     * Walks the player's perk ids in order and returns true at the first entry equal to this
     * constant's id. Duplicates in the player's list therefore change nothing, and an empty list
     * yields false. It matches one exact level only: a player holding HANDYMAN__LVL_2_ is not
     * reported as having HANDYMAN__LVL_1_. Comparison is by int id, so entries that match no
     * constant are simply never matched.
     */
    public static boolean has(PlayerActor p, PetPerks perk) {
        for (int petPerkz : p.petPerks) {
            if (petPerkz == perk.id)
                return true;
        }
        return false;
    }

    /**
     * Returns -1 for non-members before any perk is checked, so a non-member holding Anguish still
     * gets no icon. For members, any Anguish level gives the first icon id; only when no Anguish
     * level is held does any Torment level give the second. A player holding both gets the Anguish
     * result because it is tested first. -1 also means neither perk is held. Each has call rescans
     * the player's list, so a single call may scan it up to six times.
     */
    public static int getHeadIcon(PlayerActor p) {
        if (!p.isMember)
            return -1;
        // All three levels are tested because each level is a distinct id; checking only lvl-1
        // would miss a player who holds only a higher level.
        if (has(p, PetPerks.ANGUISH__LVL_1_)
                || has(p, PetPerks.ANGUISH__LVL_2_)
                || has(p, PetPerks.ANGUISH__LVL_3_)) {
            return 15203; // Modified range
        } else if (has(p, PetPerks.TORMENT__LVL_1_)
                || has(p, PetPerks.TORMENT__LVL_2_)
                || has(p, PetPerks.TORMENT__LVL_3_)) {
            return 15204; // modified magic
        }
        return -1;
    }

    /**
     * Returns the display label, for example "Handyman (lvl-1)", rather than the constant
     * identifier that name() gives.
     */
    public final String getName() {
        return name;
    }

    public final int getId() {
        return id;
    }

    /**
     * Returns the full, unwrapped description; getTooltip splits this same string on single
     * spaces.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Searches values() from the first constant to the last and returns the first constant whose
     * id equals the argument, or null when none does. Callers must check for null, as getTooltip
     * does. For example, 27573 yields KEYCHAIN__LVL_1_, while 27657 falls in a gap and yields
     * null. values() builds a new array on every call, so this costs one array copy plus a linear
     * scan.
     */
    public static PetPerks getPerk(int id) {
        for (PetPerks perk : values()) {
            if (perk.getId() == id)
                return perk;
        }
        return null;
    }

    /**
     * Handles slot states before any perk lookup: an id of zero or less reads as an empty slot,
     * and 25439 reads as a locked slot, so neither reaches getPerk. A positive id that matches no
     * constant returns a fallback message ending in that id, e.g. 5 gives "Unknown perk! #5". For
     * a known perk, the result is the display name wrapped in a col tag, a <br>, then the
     * re-wrapped description.
     */
    public static String getTooltip(int id) {
        if (id <= 0) {
            return "Empty perk slot";
        } else if (id == 25439) {
            return "Locked perk slot";
        }
        final PetPerks perks = getPerk(id);
        if (perks == null)
            return "Unknown perk! #" + id;
        // Splitting on a single space means two spaces in a row would yield an empty token, which
        // the loop would still count as a word.
        String[] strings = perks.getDescription().split(" ");
        StringBuilder r = new StringBuilder();
        // currentLength counts words on the current line. lastBreak holds r's length just after
        // the latest <br>, so r.length() minus lastBreak is the current line's character count,
        // trailing spaces included.
        int currentLength = 0;
        int lastBreak = 0;
        for (String s : strings) {
            // The break test runs before each word is appended, so a new line starts once the
            // current one holds 5 words or has reached 30 characters. A single long word can still
            // push a line past 30. Trace for "Increases accuracy with melee by 3%.": after "melee
            // " the builder holds 30 characters and 4 words, so a <br> goes before "by". The
            // result is "Increases accuracy with melee <br>by 3%. ". For the first word r is empty
            // and both counters are 0, so no break is emitted at the start.
            if (currentLength >= 5 || r.length() >= (lastBreak + 30)) {
                r.append("<br>");
                currentLength = 0;
                // lastBreak is taken after "<br>" is appended, so the tag's four characters do not
                // count toward the next line's 30.
                lastBreak = r.length();
            }
            // Every word, the last included, gets a trailing space, so each line before a <br> and
            // the whole result end with a space.
            r.append(s).append(" ");
            currentLength++;
        }
        // The heading gets its own <br>, so the wrapped description always begins on a new line
        // below the name.
        return "<col=008000>" + perks.getName() + "</col><br>" + r.toString();
    }

}
