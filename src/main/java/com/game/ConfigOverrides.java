/*
 * Holds client-side overrides for loaded data: a fixed id-to-id remapping table and a method that
 * patches fields of specific sequence definitions in place.
 */
package com.game;

import java.util.HashMap;

public final class ConfigOverrides {
    // Maps original ids to their replacement ids
    public static HashMap<Integer, Integer> ID_REMAP = new HashMap<Integer, Integer>() {{
        // The map is filled by an instance initialiser of an anonymous subclass. Targets repeat:
        // 824, 9754, 1664, 10019, 12001 and 15070 all map to 20824, so the table cannot be
        // inverted.
        put(388, 20388);
        put(808, 20808);
        put(809, 20809);
        put(813, 20813);
        put(819, 20819);
        put(820, 20820);
        put(821, 20821);
        put(822, 20822);
        put(824, 20824);
        put(9754, 20824);
        put(1205, 21205);
        put(1206, 21206);
        put(1208, 21208);
        put(1210, 21210);
        put(1664, 20824);
        put(2061, 22061);
        put(2060, 22060);
        put(3175, 20808);
        put(3177, 21660);
        put(3178, 21661);
        put(4591, 24591);
        put(4226, 24226);
        put(4227, 24227);
        put(4228, 24228);
        put(5869, 25869);
        put(5868, 25868);
        put(5867, 25867);
        put(10019, 20824);
        put(12001, 20824);
        put(11999, 22064);
        put(7047, 27053);
        put(7046, 27052);
        put(7039, 27043);
        put(15069, 20808);
        put(15073, 20819);
        put(15070, 20824);
    }};

    /**
     * Switches on the id after multiplying it by -1945308871. Ids not listed are left untouched.
     */
    public static void applyConfigFix(SeqDefinition config) {
        switch ((-1945308871 * config.id)) {
            case 24230:
            case 29166:
                config.runFlag = 1446000206;
                config.walkFlag = 1321379402;
                config.priority = 0;
                break;
            case 11359:
                config.primaryIndex = -1;
                config.secondaryIndex = -1;
                break;
            case 12174:
                config.priority = -416280778;
                config.walkFlag = 0;
                config.runFlag = -1424483545;
                break;
            case 912:
                config.runFlag = 1446000206;
                break;
            case 6560:
            case 16314:
            case 16315:
                // Halves every nonzero frame id with integer division, so 7 becomes 3 and 0 stays
                // 0. Nothing records that this ran, so a second call on the same definition halves
                // the values again.
                for (int i = 0; i < config.frameIds.length; i++)
                    if (config.frameIds[i] != 0)
                        config.frameIds[i] /= 2;
                break;
        }
    }
}
