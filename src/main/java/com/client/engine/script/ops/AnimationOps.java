package com.client.engine.script.ops;

import com.game.EntityConfig;
import com.game.ScriptState;
import com.rs.NpcType;

/**
 * Animation ops scripts run on the current component and its interface
 * (GameResetTask.applyAnimation).
 */
public final class AnimationOps {

	/**
	 * Only static ops; the private constructor keeps the class from being instantiated.
	 */
	private AnimationOps() {
	}

	// Stand-in: the component animation op of the missing half; does nothing.
	public static void apply(NpcType component, EntityConfig group, ScriptState state) {
	}
}
