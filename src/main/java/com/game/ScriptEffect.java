/*
 * Base for effects tied to a sprite. It reads sprite, duration and flags after the SceneObject5
 * header, and subclasses read their own fields after that. It counts as drawable once the sprite's
 * model and its sink entry are ready. Static script handlers here move values between the script
 * stacks and widgets or definitions.
 */
package com.game;

import com.rs.GameClient;

import com.rs.NpcType;
import com.game.ClientContext;

public abstract class ScriptEffect extends SceneObject5 {

	int spriteId;
	int duration;
	int flags;

	ScriptEffect(ByteStream stream) {
		super(stream);
		spriteId = stream.readUnsignedShort() * -752019511;
		duration = stream.readUnsignedShort() * -1262871307;
		flags = stream.readUnsignedByte() * 1089946905;
	}

	@Override
	final boolean isDrawable() {
		try {
			ChatManager model = Startup.cacheState.loadModel(spriteId * 720810617);
			// Using & runs both checks each time.
			return model.isModelReady() & IdentityWeakMap.pulseSink.get(model.overrideId * 1505778629).isLoaded();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ym.p()");
		}
	}

	public static final void setBooleanFromStack(NpcType widget, ScriptState state) {
		try {
			// Only a popped value of exactly 1 sets shadow; 0, 2 or -1 clear it. The widget is
			// refreshed afterwards.
			widget.shadow = state.intStack[(state.intStackPointer -= -391880689) * 681479919] == 1;
			ObjectRemover.refresh(widget);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ym.fo()");
		}
	}

	public static void clearPendingLoad() {
		try {
			// Does nothing when no load is pending; otherwise it requests the load, then
			// overwrites pendingId.
			if (1100796341 * ViewportState.pendingId != -1) {
				ClientContext.requestLoad(1100796341 * ViewportState.pendingId, -1, -1, false);
				ViewportState.pendingId = -678712477;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ym.cx()");
		}

	}

	static final void pushArrayLength(ScriptState state) {
		try {
			// Takes an int key from the int stack and a field name from the object stack.
			int key = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			String field = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];

			// A key of -1, or a definition whose key type is not 's', throws, and the catch wraps
			// the exception.
			if (-1 == key) {
				throw new RuntimeException();
			}

			ParamTable obj = ClientData.definitionLoader.getDefinition(key);
			if ('s' != obj.keyType) {
				throw new RuntimeException();
			}

			int[] arr = obj.getIndices(field);
			int length = 0;
			// A field with no indices counts as length 0.
			if (null != arr) {
				length = arr.length;
			}

			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = length;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ym.vf()");
		}
	}

	static final void invokeBinding(ScriptState state) {
		try {
			// The secondary interface is used while secondaryActive is set; otherwise the primary
			// one is used.
			WidgetFrame frame = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
			NpcType widget = frame.entry;
			EntityConfig group = frame.group;

			ScriptUtil.handleCommand(widget, group, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ym.gr()");
		}
	}

	static final void pushFieldValue(ScriptState state) {
		try {
			// Takes a hash, finds the widget and pushes its hover value in the hash's place.
			NpcType widget = EntityLookup.lookupByHash(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 840270937 * widget.hover;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ym.rc()");
		}
	}

	static final void pushQueueSize(ScriptState state) {
		try {
			// Pushes the event queue size without taking anything off the stack.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1102843797 * state.eventQueueRef.size;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ym.xg()");
		}
	}

}
