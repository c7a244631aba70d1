/*
 * Holds client-wide static state and a set of script and UI helpers that use it. The static
 * initializer builds dozens of RequirementMatcher slots and the string cache once. Script handlers
 * take a ScriptState and pop arguments by adjusting a scaled stack pointer and reading at the new
 * position; they push a result by adjusting the pointer again and writing one slot below it.
 * buildMenuEntries turns a component's options into context-menu entries through
 * MenuEntries.addEntry. stringCache is the table that InteractionLogger, installed as pluginHook,
 * checks before asking the client for var values.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import com.util.functional.Splitter.RenderListener;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.InventoryTagsPlugin;
import utils.plugins.impl.debug.DebugPlugin;
import utils.plugins.impl.menuentryswapper.MenuEntrySwapperConfig;
import utils.plugins.impl.menuentryswapper.MenuEntrySwapperPlugin;

public final class ClientState2 {
    /**
     * Each RequirementMatcher slot gets its single-element int array in the static initializer,
     * and all are null until then. Fields whose name ends in a number get that number (slotW104
     * gets 104, defaultSlotA51 gets 51), and every other slot gets 9999.
     */
    public static RequirementMatcher slotW104;
    public static ClientUtils[] menuArray;
    public static ModelFaceData[] objectDefArray;
    public static SceneObject5[] scriptArray;
    public static short shortSetting;
    public static RequirementMatcher defaultSlotV;
    /**
     * Keyed by long ids and holding IntParam values. InteractionLogger looks up a var id here as
     * it is, and a varbit id with bit 32 set, and falls back to the client handler when there is
     * no entry.
     */
    public static LongHashTable stringCache;
    public static RequirementMatcher slotJ22;
    public static RequirementMatcher slotD16;
    public static RequirementMatcher slotL24;
    public static RequirementMatcher slotZ81;
    public static LinkedNodeList nodeCache = new LinkedNodeList();
    public static RequirementMatcher defaultSlotE;
    public static RequirementMatcher defaultSlotQ;
    public static RequirementMatcher slotG19;
    public static RequirementMatcher defaultSlotT;
    public static RequirementMatcher defaultSlotO;
    public static RequirementMatcher defaultSlotY;
    public static RequirementMatcher slotY82;
    public static Definitions[] widgetArray;
    public static LocDataReader[] varArray;
    public static RequirementMatcher slotB13;
    public static RequirementMatcher defaultSlotC;
    public static int pendingCount = 0;
    public static RequirementMatcher defaultSlotU;
    public static RequirementMatcher defaultSlotZ;
    public static int loginState = 0;
    /**
     * The login state machine: its step (read through its multiplier; 1, idle, until a login
     * starts) and the connection it talks over.
     */
    public static int state = -395862839;
    public static PacketWriter writer;
    public static int attempts;
    public static int elapsed;
    public static boolean fullLogin;
    public static boolean useSession;
    public static int gameMode;
    public static int modeCode;
    public static int loginMode;
    public static long loginSessionId;
    public static String username;
    public static String password;
    public static long token;
    public static long serverTime;
    public static int retryCount;
    public static int queuePosition;
    public static int retryDelay;
    public static int extra;
    public static int responseLength;
    public static int loginToken;
    public static long sessionId;
    public static int seedA;
    public static int seedB;
    public static int storedValue;
    public static int stateCode;
    public static int stateValue;
    public static RequirementMatcher defaultSlotS;
    public static RequirementMatcher slotI21;
    public static RequirementMatcher slotC83;
    public static RequirementMatcher slotH20;
    public static RequirementMatcher defaultSlotR;
    public static boolean debugFlag = false;
    /**
     * Its var and varbit getters consult stringCache first, so an entry stored there overrides the
     * value the client handler would return.
     */
    public static RenderListener pluginHook = new InteractionLogger();
    public static RequirementMatcher defaultSlotH;
    public static RequirementMatcher defaultSlotN;
    public static RequirementMatcher defaultSlotP;
    public static RequirementMatcher slotK23;
    public static RequirementMatcher defaultSlotB;
    public static RequirementMatcher defaultSlotI;
    public static RequirementMatcher defaultSlotX;
    public static RequirementMatcher slotX105;
    public static RequirementMatcher defaultSlotG;
    public static RequirementMatcher slotE17;
    public static RequirementMatcher slotM25;
    public static RequirementMatcher slotA86;
    public static RequirementMatcher defaultSlotW;
    public static RequirementMatcher defaultSlotD;
    public static RequirementMatcher slotF18;
    public static RequirementMatcher defaultSlotK41;
    public static RequirementMatcher defaultSlotJ;
    public static RequirementMatcher defaultSlotA51;
    public static RequirementMatcher slotV80;
    public static RequirementMatcher defaultSlotF;
    public static RequirementMatcher slotU;
    public static RequirementMatcher defaultSlotL;

    static {
        stringCache = new LongHashTable(32);
        stateCode = 2029434363;
        stateValue = 1692564793;
        // Every slot gets its own new single-element array, so no two RequirementMatcher slots share an
        // array instance even when their values match.
        defaultSlotV = new RequirementMatcher(new int[]{9999});
        defaultSlotW = new RequirementMatcher(new int[]{9999});
        defaultSlotX = new RequirementMatcher(new int[]{9999});
        defaultSlotY = new RequirementMatcher(new int[]{9999});
        defaultSlotZ = new RequirementMatcher(new int[]{9999});
        defaultSlotA51 = new RequirementMatcher(new int[]{51});
        defaultSlotB = new RequirementMatcher(new int[]{9999});
        defaultSlotC = new RequirementMatcher(new int[]{9999});
        defaultSlotD = new RequirementMatcher(new int[]{9999});
        defaultSlotE = new RequirementMatcher(new int[]{9999});
        defaultSlotF = new RequirementMatcher(new int[]{9999});
        defaultSlotG = new RequirementMatcher(new int[]{9999});
        defaultSlotH = new RequirementMatcher(new int[]{9999});
        defaultSlotI = new RequirementMatcher(new int[]{9999});
        defaultSlotJ = new RequirementMatcher(new int[]{9999});
        defaultSlotK41 = new RequirementMatcher(new int[]{41});
        defaultSlotL = new RequirementMatcher(new int[]{9999});
        slotU = new RequirementMatcher(new int[]{9999});
        defaultSlotN = new RequirementMatcher(new int[]{9999});
        defaultSlotO = new RequirementMatcher(new int[]{9999});
        defaultSlotP = new RequirementMatcher(new int[]{9999});
        defaultSlotQ = new RequirementMatcher(new int[]{9999});
        defaultSlotR = new RequirementMatcher(new int[]{9999});
        defaultSlotS = new RequirementMatcher(new int[]{9999});
        defaultSlotT = new RequirementMatcher(new int[]{9999});
        defaultSlotU = new RequirementMatcher(new int[]{9999});
        slotV80 = new RequirementMatcher(new int[]{80});
        slotW104 = new RequirementMatcher(new int[]{104});
        slotX105 = new RequirementMatcher(new int[]{105});
        slotY82 = new RequirementMatcher(new int[]{82});
        slotZ81 = new RequirementMatcher(new int[]{81});
        slotA86 = new RequirementMatcher(new int[]{86});
        slotB13 = new RequirementMatcher(new int[]{13});
        slotC83 = new RequirementMatcher(new int[]{83});
        slotD16 = new RequirementMatcher(new int[]{16});
        slotE17 = new RequirementMatcher(new int[]{17});
        slotF18 = new RequirementMatcher(new int[]{18});
        slotG19 = new RequirementMatcher(new int[]{19});
        slotH20 = new RequirementMatcher(new int[]{20});
        slotI21 = new RequirementMatcher(new int[]{21});
        slotJ22 = new RequirementMatcher(new int[]{22});
        slotK23 = new RequirementMatcher(new int[]{23});
        slotL24 = new RequirementMatcher(new int[]{24});
        slotM25 = new RequirementMatcher(new int[]{25});
    }

    /**
     * Pops a method name from the object stack and three ints from the int stack and passes them
     * to NativeCall.invoke. It then pushes ParticleRegistry.scale, read through its multiplier, as
     * the result.
     */
    static final void invokeNativeCall(ScriptState state) {
        try {
            String methodName = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
            // One pointer adjustment covers all three ints, which are read at the new position and
            // the two slots above it, so on the stack they lie in the order arg0, arg1, arg2.
            state.intStackPointer -= -1175642067;
            int arg0 = state.intStack[state.intStackPointer * 681479919];
            int arg1 = state.intStack[state.intStackPointer * 681479919 + 1];
            int arg2 = state.intStack[state.intStackPointer * 681479919 + 2];
            // Only an exact 1 becomes true; 0, 2 or -1 all pass false.
            com.util.functional.NativeCall.invoke(methodName, arg0 == 1, arg1, arg2);
			// Uses the same push step as pushAdvancedFlag in MenuActions. Because it runs after
			// invoke returns, an invoke that throws pushes no result.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = ParticleRegistry.scale * 367592105;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dn.abj()");
        }
    }

    static final void invokeIntrinsic(ScriptState state) {
        try {
            // Pops one int, resolves it with EntityLookup.lookupByHash and hands the result to
            // MapRegion.setNamedString along with the same script state.
            MapRegion.setNamedString(EntityLookup.lookupByHash(state.intStack[(state.intStackPointer -= -391880689) * 681479919]), state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dn.nx()");
        }
    }

    /**
     * Returns the number of bits needed to represent the value.
     */
    public static int bitLength(int param) {
        // Narrows the value in steps of 16, 8, 4, 2 and 1 bits and adds each step taken to bits.
        // For 300: it is below 65536; it is at least 256, so value becomes 1 and bits 8; it fails
        // the 16 and 4 tests; the last step makes value 0 and bits 9, so 9 is returned.
        int bits = 0;
        int value = param;
        // Negative inputs take this branch too, because the unsigned shift leaves at most 65535;
        // -1 then passes every step and returns 32.
        if (value < 0 || value >= 65536) {
            value >>>= 16;
            bits += 16;
        }
        if (value >= 256) {
            value >>>= 8;
            bits += 8;
        }
        if (value >= 16) {
            value >>>= 4;
            bits += 4;
        }
        if (value >= 4) {
            value >>>= 2;
            bits += 2;
        }
        if (value > 0) {
            value >>>= 1;
            bits += 1;
        }
        // The leftover value (0 or 1) supplies the final bit. Input 3 ends with value 1 and bits 1
        // and returns 2. Input 1 ends with value 0 and bits 1 and returns 1. Input 0 returns 0.
        return value + bits;
    }

    /**
     * In inventory-tag configuration on interface 679, component 0, adds only group-marking
     * entries. Otherwise it adds, in order: an optional target entry, options 9 down to 5, the
     * target action, options 4 down to 0, and a continue entry. When swapMagic holds, the target
     * action moves after the low options.
     */
    public static void buildMenuEntries(NpcType widget) {
        try {
            // Empty unless DebugPlugin is active, when it holds the interface and component ids.
            // Later labels test its length to decide whether to append the item id as well.
            String bracketSuffix = !DebugPlugin.active ? "" : new StringBuilder().append(" <col=cccccc>[<col=ff981f>").append(widget.getInterfaceId()).append("<col=cccccc>, <col=ff981f>").append(widget.getComponentId()).append("<col=cccccc>]").toString();
            if (InventoryTagsPlugin.isConfiguring() && widget.getInterfaceId() == 679 && widget.getComponentId() == 0) {
                // fillMode read through its multiplier is the item id; -1 keeps the previously
                // remembered id.
                if (widget.fillMode * -1232467723 != -1) {
                    InventoryTagsPlugin.lastContextMenuItemId = widget.fillMode * -1232467723;
                }

                // Mark entries are added only when ScriptOps.pageIndex, read through its
                // multiplier, is 1.
                if (ScriptOps.pageIndex * -278777595 == 1) {
                    // Runs from 5 down to 0, adding six entries labelled Group 6 down to Group 1,
                    // each coloured from GROUP_COLOUR_TAGS at the same index. Each passes
                    // groupIndex + 1340 and groupIndex + 1, so Group 1 passes 1340 and 1.
                    for (int groupIndex = 5; groupIndex >= 0; --groupIndex) {
                        String groupLabel = "<col=" + InventoryTagsPlugin.GROUP_COLOUR_TAGS[groupIndex] + ">Group " + (groupIndex + 1) + "</col>";
                        MenuEntries.addEntry("Mark", groupLabel, 37, groupIndex + 1340, widget.fillMode * -1232467723, groupIndex + 1, -1309843523 * widget.hashSeed, -440872681 * widget.packedUid, true, false, widget.hashSeed * -1309843523 << 32 | widget.packedUid * -440872681, false);
                    }
                }
            } else {
                int lowOption;
                if (GameClient.showEntries) {
                    // Definition of the selected item, or null when PlayerAppearance.counter read
                    // through its multiplier is -1.
                    UiElement targetParam = PlayerAppearance.counter * 831522399 == -1 ? null : DateFormatter.configTypes.loadItemDefinition(PlayerAppearance.counter * 831522399);
                    // Needs the widget's use-target setting and bit 32 of the spell target mask.
                    // It also needs either no selected definition, or getIntParam returning
                    // something other than the definition's slot value, which it is also given.
                    if (GameClient.getWidgetSettings(widget).isUseTarget() && 0 != (SpellTargeting.targetMask * -112110875 & 32) && (targetParam == null || widget.getIntParam(831522399 * PlayerAppearance.counter, -388931549 * targetParam.slot) != -388931549 * targetParam.slot)) {
                        MenuEntries.addEntry(GameClient.targetActionName, GameClient.getSpellSelection() + " " + TextUtils.arrow + " " + widget.tip, CursorIds.targetCursor * 697885143, 58, widget.fillMode * -1232467723, 0L, widget.hashSeed * -1309843523, -440872681 * widget.packedUid, true, false, widget.hashSeed * -1309843523 << 32 | widget.packedUid * -440872681, false);
                    }
                }

                // config may be null; swapMagic is then false and the target action keeps its
                // normal place.
                MenuEntrySwapperConfig config = (MenuEntrySwapperConfig) PluginManager.getPlugin(MenuEntrySwapperPlugin.class).getConfig();
                String baseOption = MenuActions.getTargetAction(widget);
                String firstOption = ArchiveIndex.getComponentOption(widget, 0);
                // True only when swapMagicCast is off, option 0 starts with Autocast and a target
                // action exists.
                boolean swapMagic = config != null && !config.swapMagicCast() && firstOption != null && firstOption.startsWith("Autocast") && baseOption != null;

                String optionText;
                int highOption;
                // Options 9 down to 5 come first, each passing 1007 and its index plus one, so
                // option 9 passes 10; null options are skipped.
                for (highOption = 9; highOption >= 5; --highOption) {
                    if ((optionText = ArchiveIndex.getComponentOption(widget, highOption)) != null) {
                        MenuEntries.addEntry(optionText, widget.tip + bracketSuffix + (bracketSuffix.length() > 0 ? new StringBuilder().append(" <col=cccccc>[<col=ff981f>").append(widget.fillMode * -1232467723).append("<col=cccccc>]").toString() : ""), WindowMode.getConfigValue(widget, highOption), 1007, widget.fillMode * -1232467723, highOption + 1, -1309843523 * widget.hashSeed, -440872681 * widget.packedUid, true, false, -1309843523 * widget.hashSeed << 32 | -440872681 * widget.packedUid, false);
                    }
                }

                // The target action's normal place is between the high and low options. It is
                // skipped here when swapMagic holds, because it is added after the low options
                // instead.
                if (baseOption != null && !swapMagic) {
                    MenuEntries.addEntry(baseOption, widget.tip + bracketSuffix + (bracketSuffix.length() > 0 ? new StringBuilder().append(" <col=cccccc>[<col=ff981f>").append(widget.fillMode * -1232467723).append("<col=cccccc>]").toString() : ""), widget.clientVersion * 2120029245, 25, -1232467723 * widget.fillMode, 0L, -1309843523 * widget.hashSeed, widget.packedUid * -440872681, true, false, widget.hashSeed * -1309843523 << 32 | -440872681 * widget.packedUid, false);
                }

                // A fixed descending order, so the low options are added 4, 3, 2, 1, 0, each
                // passing 57 and its index plus one.
                int[] optionOrder = new int[]{4, 3, 2, 1, 0};

                for (int i = 0; i < 5; ++i) {
                    lowOption = optionOrder[i];
                    String optionTitle;
                    if ((optionTitle = ArchiveIndex.getComponentOption(widget, lowOption)) != null) {
                        MenuEntries.addEntry(optionTitle, widget.tip + bracketSuffix + (bracketSuffix.length() > 0 ? new StringBuilder().append(" <col=cccccc>[<col=ff981f>").append(widget.fillMode * -1232467723).append("<col=cccccc>]").toString() : ""), WindowMode.getConfigValue(widget, lowOption), 57, widget.fillMode * -1232467723, lowOption + 1, -1309843523 * widget.hashSeed, -440872681 * widget.packedUid, true, false, widget.hashSeed * -1309843523 << 32 | widget.packedUid * -440872681, false);
                    }
                }

                // baseOption is non-null here because swapMagic requires it.
                if (swapMagic) {
                    MenuEntries.addEntry(baseOption, widget.tip + bracketSuffix + (bracketSuffix.length() > 0 ? new StringBuilder().append(" <col=cccccc>[<col=ff981f>").append(widget.fillMode * -1232467723).append("<col=cccccc>]").toString() : ""), widget.clientVersion * 2120029245, 25, -1232467723 * widget.fillMode, 0L, -1309843523 * widget.hashSeed, widget.packedUid * -440872681, true, false, widget.hashSeed * -1309843523 << 32 | -440872681 * widget.packedUid, false);
                }

                // Continue entries pass 30 and -1 where option entries pass a config value. A
                // non-null contentName becomes the option text; otherwise a formatted continue
                // label is used.
                if (GameClient.getWidgetSettings(widget).hasContinueOption()) {
                    if (widget.contentName != null) {
                        MenuEntries.addEntry(widget.contentName, ("[aString1230]" + bracketSuffix + (bracketSuffix.length() > 0 ? new StringBuilder().append(" <col=cccccc>[<col=ff981f>").append(widget.fillMode * -1232467723).append("<col=cccccc>]").toString() : "")), -1, 30, -1232467723 * widget.fillMode, 0L, widget.hashSeed * -1309843523, -440872681 * widget.packedUid, true, false, -1309843523 * widget.hashSeed << 32 | -440872681 * widget.packedUid, false);
                    } else {
                        // Without contentName no widget.tip is shown, and the debug extra reads ID
                        // followed by the item id instead of a second bracket.
                        MenuEntries.addEntry(ObjectRemover.continueLabel.format(ModelTemplate.scriptRuntime), bracketSuffix + (bracketSuffix.length() > 0 ? new StringBuilder().append("<col=cccccc> ID: ").append(widget.fillMode * -1232467723).toString() : ""), -1, 30, widget.fillMode * -1232467723, 0L, -1309843523 * widget.hashSeed, -440872681 * widget.packedUid, true, false, -1309843523 * widget.hashSeed << 32 | -440872681 * widget.packedUid, false);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dn.v()");
        }
    }

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode921(ScriptState state) {}

    // Stand-ins: of the missing half; they do nothing.
    static void resetState() {}
    static void refresh() {}
}
