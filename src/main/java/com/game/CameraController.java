package com.game;

/**
 * Menu, tooltip and loading texts of the client in each language.
 */
public final class CameraController {

	/**
	 * Each text is built with its English default.
	 */
	public static LocalizedText attackText = new LocalizedText("Attack");
	public static LocalizedText attackLabel = new LocalizedText("Attack");
	public static LocalizedText examineText = new LocalizedText("Examine");
	/** The default sixth action of an object definition. */
	public static LocalizedText defaultActionText = new LocalizedText("Examine");
	/**
	 * levelLabel and combatLabel share the same default text. attackText and attackLabel do too,
	 * as do examineText and defaultActionText.
	 */
	public static LocalizedText levelLabel = new LocalizedText("level: ");
	public static LocalizedText stellarLevelLabel = new LocalizedText("rating: ");
	public static LocalizedText skillLabel = new LocalizedText("skill: ");
	public static LocalizedText combatLabel = new LocalizedText("level: ");
	public static LocalizedText useOnLabel = new LocalizedText("Self");
	/** The title of the context menu. */
	public static LocalizedText textFormatter = new LocalizedText("Choose Option");
	public static LocalizedText formatter = new LocalizedText("Please wait...");
	public static LocalizedText targetSeparatorText = new LocalizedText(" -> ");
	public static LocalizedText moreOptionsText = new LocalizedText(" more options");
	public static LocalizedText tileOptionText = new LocalizedText("Walk here");
	public static LocalizedText loadingMessage = new LocalizedText("Loading - please wait.");
	/** Prefix of a command typed by name. */
	public static LocalizedText prefixes = new LocalizedText("::");
	public static LocalizedText millionSuffix = new LocalizedText("M");
	public static LocalizedText thousandSuffix = new LocalizedText("K");
	/** The name of an object type that has none. */
	public static LocalizedText nameProvider = new LocalizedText("null");
	/** The cancel option of the context menu. */
	public static LocalizedText instance = new LocalizedText("Cancel");
	/** Shown while the client switches to another world. */
	public static LocalizedText controller = new LocalizedText("Please wait - attempting to switch worlds.");

	/**
	 * Private: the class only holds static texts and handlers.
	 */
	private CameraController() {
	}

    // Stand-in: instruction handlers of the missing half; they do nothing.
    static void opcode448(ScriptState state) {}
    /**
     * Empty bodies: these instructions leave the script state unchanged.
     */
    static void opcode542(ScriptState state) {}
    static void opcode566(ScriptState state) {}

	// Stand-in: the reset the return to the login screen (MapRegionDef.resetToLogin) calls under
	// this name; nothing in the code shows what it clears, so it does nothing.
	static void reset() {}
}
