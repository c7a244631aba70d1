package com.client.util.functional;

/**
 * Stand-in: a search of the missing half that a script instruction runs with a text and a flag
 * (the instruction then pushes the result count); it is not in this build and does nothing.
 */
public final class SoundPlayer {

	public static void play(String text, boolean flag, int first, int second) {
	}
}
