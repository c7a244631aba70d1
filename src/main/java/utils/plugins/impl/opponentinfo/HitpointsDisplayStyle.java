/*
 * Selects whether opponent health text shows hitpoints, a percentage, or both.
 */
package utils.plugins.impl.opponentinfo;

public enum HitpointsDisplayStyle
{
	HITPOINTS,
	PERCENTAGE,
	BOTH
}
