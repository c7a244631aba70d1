/*
 * Allocates a contiguous block of OpenGL display lists once. begin and call address each list by
 * its offset from that base.
 */
package com.game;

import jaggl.OpenGL;

public final class DisplayList {

	private int listBase;

	final void call(char id) {
		OpenGL.glCallList(listBase + id);
	}

	// 4864 is GL_COMPILE
	final void begin(int index) {
		OpenGL.glNewList(listBase + index, 4864);
	}
	
	DisplayList(int count) {
		listBase = OpenGL.glGenLists(count);
	}

}
