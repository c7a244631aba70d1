/*
 * Linked node holding a pending move's start point, duration, flags and model.
 */
package com.game;

import com.rs.Model;

public final class PendingMove extends LinkedNode {
	static LinkedNodeList cache = new LinkedNodeList();
	static int count = 0;
	int flags;
	int startX;
	int startY;
	int duration;
	Model model;

	PendingMove() {
	}
}
