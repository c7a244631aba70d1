/*
 * Hands sequence effects to Kind.playSound with the stored RenderRefresher, and tests whether a
 * scene object's map area has a sprite to show.
 */
package com.game;

import com.rs.GameClient;


public class PlayerEffectHandler
   extends Animator
{
	private RenderRefresher context;

	public PlayerEffectHandler(RenderRefresher context)
	{
		super(false);
		this.context = context;
	}

	@Override
	public final void applyEffect(SeqDefinition effect, int i)
	{
		try {
			Kind.playSound(effect, i, context);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aew.l()");
		}
	}

	public static boolean isVisibleTo(Phased phased)
	{
		try {
			ObjectDefinition def = GameClient.worldScene.getObjectLoader().getDefinition(phased.getLimit());
			// An object whose map area id is -1 is always visible; otherwise it is visible when
			// the area's sprite id is -1 or its sprite is present.
			if (-1 == -1204256389 * def.mapAreaId)
			{
				return true;
			} else
			{
				SpriteInfo is = BitMask.cacheEntry.getSpriteInfo(def.mapAreaId * -1204256389);
				return -1 == 1690480405 * is.spriteId || is.hasSprite();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aew.d()");
		}
	}
}
