package com.game;

/**
 * Describes the graphics device of the current renderer, for error reports.
 */
final class DriverInfo {

    static final DriverInfo instance = new DriverInfo();

    /**
     * The vendor and renderer names the device reports, each after a space, or an empty string
     * when there is no renderer.
     */
    final String describe() {
        if (MemoryTools.renderer == null) {
            return "";
        }
        TimedMessage device = MemoryTools.renderer.describeDevice();
        // A null device also gives an empty string, so callers never get null.
        return device == null ? "" : " " + device.name + " " + device.title;
    }
}
