/*
 * Holds an index, a visibility flag, an offset, a size and a colour in plain public fields.
 */
package com.game;

public class FlagSettingNode extends SettingNode {

	public int index;
	public boolean visible;
	public int offsetX;
	public int offsetY;
	public int width;
	public int height;
	public int color;

	FlagSettingNode() {
	}
}
