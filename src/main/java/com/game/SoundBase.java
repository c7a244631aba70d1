/*
 * Abstract list node base for sounds, carrying an int slot.
 */
package com.game;

public abstract class SoundBase extends LinkedNode {
	int slot;

	SoundBase() {}
}
