/*
 * Eight fixed ScreenSize constants, each built from an index and a value. getId returns the scaled
 * value, and resolveSize maps each constant to another constant through a fixed switch on its
 * scaled index. The class also holds two script handlers that look up a component or entity and
 * pass it, together with the ScriptState, to other handlers.
 */
package com.game;

import com.rs.NpcType;
import com.game.client.shared.config.Identifiable;

public final class ScreenSize implements Identifiable {

	static ScreenSize MEDIUM;
	public static ScreenSize LARGE;
	private int sizeValue;
	public int sizeIndex;
	static ScreenSize SMALL;
	public static ScreenSize DEFAULT = new ScreenSize(7, 0);
	static ScreenSize NONE;
	static ScreenSize HUGE;
	static ScreenSize XLARGE;
	static RectBase sizeCache;
	static ScreenSize TINY;
	
	static {
		SMALL = new ScreenSize(3, 1);
		XLARGE = new ScreenSize(6, 2);
		NONE = new ScreenSize(0, 3);
		LARGE = new ScreenSize(2, 4);
		MEDIUM = new ScreenSize(5, 5);
		TINY = new ScreenSize(1, 6);
		HUGE = new ScreenSize(4, 7);
	}
	
	public final ScreenSize resolveSize() {
		try {
			ScreenSize result;
			// The switch covers only the scaled values 0 to 7. Any other value throws
			// IllegalStateException, which is then wrapped.
			switch (495490839 * sizeIndex) {
			case 0:
				result = HUGE;
				break;
			case 2:
				result = DEFAULT;
				break;
			case 1:
				result = XLARGE;
				break;
			case 3:
				result = MEDIUM;
				break;
			case 4:
				result = NONE;
				break;
			case 5:
				result = SMALL;
				break;
			case 6:
				result = TINY;
				break;
			case 7:
				result = LARGE;
				break;
			default:
				throw new IllegalStateException();
			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lj.b()");
		}
	}
	
	@Override
	public final int getId() {
		try {
			return 1575163887 * sizeValue;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lj.f()");
		}
	}
	
	private ScreenSize(int index, int value) {
		sizeIndex = 699142311 * index;
		sizeValue = value * 1812395791;
	}
	
	static final void dispatchScriptOp(ScriptState active) {
		try {
			WidgetFrame interfaceState;
			// The secondary interface is used only while secondaryActive is set; otherwise the
			// primary interface is used.
			if (active.secondaryActive) interfaceState = active.secondaryInterface;
			else interfaceState = active.primaryInterface;
			EntityConfig component = interfaceState.group;
			ComponentState.run(component, active);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lj.nk()");
		}
	}
	
	static final void sendNoticeOp(ScriptState active) {
		try {
			// The hash read from the int stack selects the entity whose string params are loaded
			// into the state.
			int componentHash = active.intStack[(active.intStackPointer -= -391880689) * 681479919];
			NpcType entity = EntityLookup.find(componentHash);
			CacheEntry.loadStringParams(entity, active);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lj.fg()");
		}
	}

}
