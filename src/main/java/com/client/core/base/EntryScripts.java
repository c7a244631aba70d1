package com.client.core.base;

import com.game.ScriptState;
import com.rs.NpcType;

// Stand-in: a component operation of the missing half (FileChooserTask.invokeNative passes it the
// active component); nothing in the code shows what it does, so it does nothing.
public final class EntryScripts {
    public static void run(NpcType component, ScriptState state) {}
}
