package com.game;

/**
 * The mixer of the playing video's sound, whose level follows the distance to the video screen
 * (see SoundEmitters); unset while no video plays.
 */
public final class AudioSettings {

	/**
	 * Null while no video plays, so check it before setting a level.
	 */
	public static AudioMixer mixer;
}
