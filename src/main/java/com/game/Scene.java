/*
 * Holds static client state for widgets and serves two widget actions. handleWidgetAction sets a
 * component's model from a value on the script stack and may open a widget. sendWidgetOption
 * reports a clicked option to scripts; when the component's settings enable that option and the
 * game state allows it, it also sends one of ten option packets to the server. The static block
 * sets the initial counters and flags and creates the empty tables.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class Scene extends MapSceneBuilder {

	public static MenuOptionIterator cacheManager;
	public static int widgetIndex;
	public static int widgetCount1;
	public static int widgetTimer;
	public static int widgetFlags;
	public static LongHashTable widgetQueue1;
	public static LongHashTable widgetQueue2;
	static boolean widgetLocked;
	public static int resetY;
	public static int widgetOffset;
	public static int widgetCount2;
	public static int resetX;
	public static int pendingLoadId = -485258093;
	public static boolean widgetVisible = false;
	public static boolean widgetDirty;
	static int nameIndex;
	static String[] names;

	/**
	 * Sets the model type to a fixed value and the model id from the int stack, then refreshes the
	 * component. It opens the component's widget only when the hash seed reads as -1 and the
	 * definition is not directional.
	 */
	public static final void handleWidgetAction(NpcType component, EntityConfig def, ScriptState runtimeState) {
		try {
			component.modelType = -1530138943;
			component.modelId = runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919] * -1825442367;
			ObjectRemover.refresh(component);
			if (component.hashSeed * -1309843523 == -1 && !def.directional) {
				StateMachine.openWidget(component.packedUid * -440872681);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "acu.dr()");
		}
	}

	public static void sendWidgetOption(int option, int parentUid, int childId, String name) {
		try {
			NpcType spec;
			// When no component matches the parent and child pair, the method does nothing at all.
			if ((spec = NewsFetcher.getComponent(parentUid, childId)) != null) {
				// The script event is posted whenever the component has data, before and
				// independently of the option-enabled check below.
				if (spec.dataArray != null) {
					SpellTable event = new SpellTable();
					event.widget = spec;
					event.maxCharges = option * 1654612087;
					event.spellName = name;
					event.arguments = spec.dataArray;
					ScriptEvents.post(event);
				}

				// Options are counted from 1 while the settings flags are counted from 0, so
				// option 3 checks flag 2.
				if ((GameClient.getWidgetSettings(spec)).isOptionEnabled(option - 1)) {
					PacketWriter conn = CompareMode.selectRenderSurface();
					// Packets are sent only in game states 14 and 0. Each packet carries the
					// parent uid, the child id and the component's fill mode, and an option
					// outside 1 to 10 sends nothing.
					if (-1233866115 * GameClient.gameState == 14 || 0 == GameClient.gameState * -1233866115) {
						ViewportManager packet;
						if (option == 1) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_1, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, spec.fillMode * -1232467723);
							conn.enqueuePacket(packet);
						}

						if (option == 2) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_2, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, -1232467723 * spec.fillMode);
							conn.enqueuePacket(packet);
						}

						if (option == 3) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_3, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, -1232467723 * spec.fillMode);
							conn.enqueuePacket(packet);
						}

						if (4 == option) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_4, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, -1232467723 * spec.fillMode);
							conn.enqueuePacket(packet);
						}

						if (5 == option) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_5, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, -1232467723 * spec.fillMode);
							conn.enqueuePacket(packet);
						}

						if (option == 6) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_6, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, -1232467723 * spec.fillMode);
							conn.enqueuePacket(packet);
						}

						if (option == 7) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_7, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, -1232467723 * spec.fillMode);
							conn.enqueuePacket(packet);
						}

						if (option == 8) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_8, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, -1232467723 * spec.fillMode);
							conn.enqueuePacket(packet);
						}

						if (9 == option) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_9, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, spec.fillMode * -1232467723);
							conn.enqueuePacket(packet);
						}

						if (option == 10) {
							packet = ColorScale.createBuffer(AckOpcodes.WIDGET_OPTION_10, conn.remoteAddress);
							ScriptOps6.writeThreeValues(packet, parentUid, childId, -1232467723 * spec.fillMode);
							conn.enqueuePacket(packet);
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "acu.kp()");
		}
	}

	static {
		widgetIndex = 0;
		resetX = 433609607;
		resetY = 789877945;
		widgetLocked = false;
		widgetTimer = 1801430445;
		widgetCount1 = 1505298155;

		// Both widget queues start as empty tables created with size 8, and names starts with five
		// empty slots.
		names = new String[5];
		widgetOffset = -2138103821;
		widgetFlags = -1998014133;
		widgetDirty = false;
		widgetQueue1 = new LongHashTable(8);
		widgetQueue2 = new LongHashTable(8);
		cacheManager = new MenuOptionIterator(new LinkedNodeList());
	}
}
