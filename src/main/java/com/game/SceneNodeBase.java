package com.game;

/**
 * A texture node the renderer builds for the sky, the scene or an overlay; kept in caches by its
 * key.
 */
public abstract class SceneNodeBase extends LinkedNode {

	SceneNodeBase() {
	}

	/**
	 * Folds an accented Latin letter to its plain letter for comparing names, so 'é' sorts with
	 * 'e'. Other characters are returned unchanged.
	 */
	public static char adjustForMode(char c, CompareMode language) {
		// Only code points 192 to 255 are folded. Æ, Ð, × and Ø (198, 208, 215, 216), þ (254) and
		// their like fall through unchanged.
		if (c >= 192 && c <= 255) {
			if (c <= 197) {
				return 'A';
			}
			if (c == 199) {
				return 'C';
			}
			if (c >= 200 && c <= 203) {
				return 'E';
			}
			if (c >= 204 && c <= 207) {
				return 'I';
			}
			if (c == 209) {
				return 'N';
			}
			if (c >= 210 && c <= 214) {
				return 'O';
			}
			if (c >= 217 && c <= 220) {
				return 'U';
			}
			if (c == 221) {
				return 'Y';
			}
			if (c >= 224 && c <= 229) {
				return 'a';
			}
			if (c == 231) {
				return 'c';
			}
			if (c >= 232 && c <= 235) {
				return 'e';
			}
			if (c >= 236 && c <= 239) {
				return 'i';
			}
			if (c == 241) {
				return 'n';
			}
			if (c >= 242 && c <= 246) {
				return 'o';
			}
			if (c >= 249 && c <= 252) {
				return 'u';
			}
			// Both ý (253) and ÿ (255) fold to y; 254 does not.
			if (c == 253 || c == 255) {
				return 'y';
			}
		}
		return c;
	}
}
