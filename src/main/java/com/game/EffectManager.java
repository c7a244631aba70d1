package com.game;

/**
 * The object changes the server sends for single tiles (a new object, or id -1 to clear the
 * layer): each becomes a pending RenderState in RenderState.activeList, one per plane, layer and
 * tile, which ArchiveCache.handleWidgetTimers puts into the scene once the object's models can be
 * built. A change not applied yet stays in the list for the next try.
 */
public final class EffectManager {

	private EffectManager() {
	}

	public static void spawnEffect(int plane, int x, int y, int layer, int id, int shape, int rotation) {
		RenderState change = null;
		// At most one pending change per plane, layer and tile; a second spawn there overwrites
		// the first.
		for (RenderState node = (RenderState) RenderState.activeList.first(); node != null; node = (RenderState) RenderState.activeList.next()) {
			if (node.plane * 2108312995 == plane && node.layer * -431456739 == layer && node.tileX * 634196087 == x
					&& node.tileY * -2146829167 == y) {
				change = node;
				break;
			}
		}
		if (change == null) {
			change = new RenderState();
			change.plane = plane * -196260341;
			change.layer = layer * 1088435253;
			change.tileX = x * 656787783;
			change.tileY = y * 284247153;
			// Only a new change gets this old id; a later spawn on the same tile leaves it as it
			// was.
			change.oldId = -240885009;
			RenderState.activeList.linkLast(change);
		}
		change.newId = id * 1182121109;
		change.newShape = shape * -723189599;
		change.newRotation = rotation * 1338356755;
		// Set before the attempt, so a change that cannot be placed yet stays pending.
		change.spawnPending = true;
		// Tried at once; if the models can't be built yet, the change stays listed for a later
		// try.
		ArchiveCache.handleWidgetTimers(change, false);
	}
}
