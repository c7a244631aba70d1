/*
 * A linked-list node holding a floor item's id, amount and despawn ticks. The id and amount are
 * stored multiplied by constant factors.
 */
package com.game;

public final class FloorItem extends LinkedNode {
	public int amount;
	public int id;
	public long despawnTicks;

	public FloorItem(int id, int amount) {
		this.id = id * 388289509;
		this.amount = amount * -1076181017;
	}

	public FloorItem(int id, int amount, long despawnTicks) {
		this.id = id * 388289509;
		this.amount = amount * -1076181017;
		this.despawnTicks = despawnTicks;
	}
}
