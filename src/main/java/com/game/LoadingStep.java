package com.game;

/**
 * One step of the client's start-up loading, in the order the steps run. Each step has the text
 * shown while it runs and once it is done, and the part of the loading bar it covers; an
 * interpolated step moves the bar across its range as its own progress goes from 0 to 100.
 */
public final class LoadingStep {

    /**
     * The ranges chain from 0 to 100 without gaps: each step starts where the one before it ends.
     */
    public static LoadingStep openCache = new LoadingStep("Checking for updates", "Checked for updates", 0, 5, false);
    public static LoadingStep fetchFonts = new LoadingStep("Loading fonts", "Loaded fonts", 5, 10, true);
    public static LoadingStep createFonts = new LoadingStep("Loading fonts", "Loaded fonts", 10, 12, false);
    public static LoadingStep waitFonts = new LoadingStep("Loading fonts", "Loaded fonts", 12, 15, true);
    public static LoadingStep loadFonts = new LoadingStep("Loading fonts", "Loaded fonts", 15, 17, false);
    public static LoadingStep openArchives = new LoadingStep("Loading game data", "Loaded game data", 17, 20, false);
    /**
     * The widest range, 20 to 60: at progress 50 this interpolated step shows 20 + 40 * 50 / 100 =
     * 40 percent.
     */
    public static LoadingStep waitArchives = new LoadingStep("Loading game data", "Loaded game data", 20, 60, true);
    public static LoadingStep initAudio = new LoadingStep("Starting sound", "Started sound", 60, 62, false);
    public static LoadingStep initProvider = new LoadingStep("Loading game data", "Loaded game data", 62, 64, false);
    public static LoadingStep loadDefaults = new LoadingStep("Loading config", "Loaded config", 64, 66, false);
    public static LoadingStep initLoaders = new LoadingStep("Loading config", "Loaded config", 66, 70, false);
    public static LoadingStep waitLoaders = new LoadingStep("Loading sprites", "Loaded sprites", 70, 85, true);
    public static LoadingStep initScene = new LoadingStep("Preparing scene", "Prepared scene", 85, 88, false);
    public static LoadingStep initState = new LoadingStep("Preparing game", "Prepared game", 88, 90, false);
    public static LoadingStep loadInterface = new LoadingStep("Loading interfaces", "Loaded interfaces", 90, 95, false);
    public static LoadingStep resetSession = new LoadingStep("Preparing game", "Prepared game", 95, 97, false);
    public static LoadingStep finish = new LoadingStep("Starting game", "Started game", 97, 100, false);
    /**
     * A zero-width range at 100 that marks loading as done.
     */
    public static LoadingStep COMPLETE = new LoadingStep("Starting game", "Started game", 100, 100, false);

    public LocalizedText title;
    public LocalizedText completeTitle;
    public int startPercent;
    public int endPercent;
    public boolean interpolated;
    public boolean showPercent;
    /** The position in the run order (read through its multiplier). */
    public int order;

    /** The loading screen refreshes while the step shown comes before this one. */
    public static LoadingStep lastStage;
    private static int count;

    LoadingStep(String title, String completeTitle, int startPercent, int endPercent, boolean interpolated) {
        this.title = new LocalizedText(title);
        this.completeTitle = new LocalizedText(completeTitle);
        // The percentages are kept multiplied by fixed factors; reads must apply the matching
        // inverse factors.
        this.startPercent = startPercent * -931220425;
        this.endPercent = endPercent * 774291301;
        this.interpolated = interpolated;
        // Only interpolated steps show a percentage.
        this.showPercent = interpolated;
        // count grows with each construction, so the unscaled order follows declaration: openCache
        // 0, fetchFonts 1, up to COMPLETE 17.
        this.order = count++ * -1323079015;
    }

    /** All steps in the order they run; a new array on every call. */
    public static LoadingStep[] values() {
        // Must list the steps in declaration order, because order was assigned in construction
        // order.
        return new LoadingStep[]{openCache, fetchFonts, createFonts, waitFonts, loadFonts, openArchives, waitArchives,
                initAudio, initProvider, loadDefaults, initLoaders, waitLoaders, initScene, initState, loadInterface,
                resetSession, finish, COMPLETE};
    }
}
