/*
 * Three display choices for a despawn timer: off, ticks or seconds.
 */
package utils.plugins.impl.grounditems;

public enum DespawnTimerMode {
	OFF,
	TICKS,
	SECONDS
}
