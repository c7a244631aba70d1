package com.client.engine.script;

import com.game.EntityConfig;
import com.game.ScriptState;
import com.rs.NpcType;

// Stand-in: a component operation of the missing half (RenderMode.applyNpcConfig passes it the
// looked-up component and its interface); nothing in the code shows what it does, so it does
// nothing.
public final class ConfigScripts {
    public static void applyConfig(NpcType component, EntityConfig group, ScriptState state) {}
}
