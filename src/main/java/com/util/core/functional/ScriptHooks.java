package com.util.core.functional;

import com.game.EntityConfig;
import com.game.ScriptState;
import com.rs.NpcType;

/**
 * Stand-in: the script hooks of the missing half of the program (component hooks, a stored
 * string pair, and the state released at shutdown). Nothing in the code shows what they do, so
 * each does nothing.
 */
public final class ScriptHooks {

    public static Object gameState;

    /**
     * All three hooks return without effect, whatever arguments they get, null included.
     */
    public static void execute(NpcType component, EntityConfig group, ScriptState state) {}

    public static void invoke(NpcType component, ScriptState state) {}

    public static void store(String first, String second) {}
}
