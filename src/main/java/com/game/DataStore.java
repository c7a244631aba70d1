/*
 * Stores int values by id in a LongHashTable that is created on first use, and answers both
 * whole-value and bit-field reads. setValueAt updates an existing IntParam entry or adds a new
 * one. getRawValue returns the stored value, or a default of 0 or -1 chosen from the id's DataInfo
 * when nothing is stored. getDataValue takes a descriptor for an id, reads its base value through
 * getRawValue and pulls out a bit range. The static members pop operands from a ScriptState and
 * hand looked-up entities to other routines, hand out pooled WidgetInputHandler objects and supply
 * tooltip text.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;
public final class DataStore {

	public static int instanceCount = 0;

	// ivs
	public LongHashTable valueMap;
	private int initialCapacity = 325286560;

	DataStore() {
	}

	public final void setValueAt(int id, int newValue) {
		try {
			if (null == valueMap) {
				// The table is created by the first write, so every read before that falls through
				// to the defaults in getRawValue.
				valueMap = new LongHashTable(initialCapacity * -1623767683);
			}
			// An existing entry is overwritten in place, and a new IntParam is put only when get
			// finds nothing, so repeated writes to one id never add a second entry.
			IntParam datum = (IntParam) valueMap.get(id);
			if (null != datum) {
				datum.intValue = newValue * -898670337;
			} else {
				datum = new IntParam(newValue);
				valueMap.put(datum, id);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cz.f()");
		}
	}

	public final int getDataValue(int i) {
		try {
			Vec3 descriptor = DataTable.table.getDescriptor(i);
			int baseVar = descriptor.y * -1979044991;
			int highBit = descriptor.x * -1638834999;
			// The mask keeps bits 0 through highBit. The case of 31 is handled apart because Java
			// masks shift counts to five bits, so 1 << 32 is 1 and the mask would be 0. For
			// example, highBit 3 gives (1 << 4) - 1 = 15.
			int mask = 31 == highBit ? -1 : (1 << highBit + 1) - 1;
			// The masked value is shifted right so that the field lands in the low bits. For
			// example, raw 54 (110110b) with mask 15 gives 6, and a shift of 1 gives 3.
			return (getRawValue(baseVar) & mask) >>> -2127213381 * descriptor.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cz.p()");
		}
	}

	public final int getRawValue(int i) {
		try {
			// A missing table is treated like a missing entry and does not throw.
			IntParam param = null == valueMap ? null : (IntParam) valueMap.get(i);
			if (null != param) {
				return param.intValue * -774922497;
			} else {
				DataInfo def = PowerMode.sharedPanel.getInfo(i);
				// An id with no stored value reads as 0 when its info character is 'i', and as -1
				// for any other character.
				return 'i' == def.currentChar ? 0 : -1;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cz.b()");
		}
	}

	public static WidgetInputHandler obtainEntity(boolean clicked) {
		try {
			// Popping and reusing happen under the pool's lock, so two threads cannot take the
			// same instance. Only clicked is assigned here, whether the handler is new or
			// recycled.
			synchronized (WidgetInputHandler.pool) {
				WidgetInputHandler reusable;
				if (WidgetInputHandler.pool.isEmpty()) {
					reusable = new WidgetInputHandler();
				} else {
					reusable = (WidgetInputHandler) WidgetInputHandler.pool.pop();
				}
				reusable.clicked = clicked;
				return reusable;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cz.a()");
		}
	}

	static final void runInterfaceClose(ScriptState state) {
		try {
			// Pops one int. The whole value selects the entity, and its upper 16 bits index
			// entityConfigs.
			int filter = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			NpcType entity = EntityLookup.lookupByHash(filter);
			EntityConfig def = AudioHolder.entityConfigs[filter >> 16];
			Connection.applyLayout(entity, def, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cz.cn()");
		}
	}

	static final void runComponentUpdate(ScriptState state) {
		try {
			// The secondary interface is used while secondaryActive is set, and the primary one
			// otherwise.
			WidgetFrame component = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
			SeqDefinition.update(component.entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cz.dd()");
		}
	}

	static final void updateComponentState(NpcType entity, EntityConfig def, ScriptState state) {
		try {
			int animationId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			// Acts only when the animation id changes. -1 discards the animation list; any other
			// value is appended to it.
			if (animationId != entity.animationId * 1347982601) {
				if (-1 != animationId) {
					if (null == entity.animation) {
						entity.animation = new ArrayList2();
					}
					entity.animation.add(animationId);
				} else {
					entity.animation = null;
				}
				entity.animationId = animationId * 1587382585;
				ObjectRemover.refresh(entity);
			}
			// This notification can fire even when the animation id did not change.
			if (-1 == -1309843523 * entity.hashSeed && def.directional == false) {
				ComponentNotifier.notifyChanged(entity.packedUid * -440872681);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cz.eu()");
		}
	}

	public static String getTooltipText(MenuOption option) {
		try {
			// While ScriptOps.isUpdating is set the text is always empty, whatever the option is.
			// A null option also gives an empty string.
			if (ScriptOps.isUpdating) {
				return "";
			} else {
				return null == option ? "" : option.optionPrefix;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cz.az()");
		}
	}
}
