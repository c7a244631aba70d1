package com.game;

import com.game.client.shared.config.Identifiable;

/**
 * The environment type of a sky (SequenceDefinition opcode 4, found by id among
 * DefinitionRegistry.environmentTypes()); SkyboxDefinition tiles its sky texture across the screen
 * for ENABLED. The other types and the ids are not named in the code.
 */
public final class AnimationKind implements Identifiable {

	/**
	 * The only type with a constant here; the others are found by id.
	 */
	public static final AnimationKind ENABLED = new AnimationKind(1);

	private final int id;

	private AnimationKind(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return this.id;
	}
}
