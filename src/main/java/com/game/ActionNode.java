/*
 * A state-machine node whose only setting, typeId, must stay between 1 and 3; otherwise it falls
 * back to the default id 1. The class also hosts two script ops that read their arguments from a
 * ScriptState's stacks. typeId is written with one constant factor in apply and resetIfInvalid and
 * read back with another in getTicks, so the two factors must always change together.
 * sendNamedAction looks up a player by display name and either sends an option packet or falls
 * back to a text command.
 */
package com.game;

import com.rs.GameClient;

public final class ActionNode extends StateMachine {

	@Override
	final int getDefaultId() {
		return 1;
	}

	public ActionNode(int value, Interface owner) {
		super(value, owner);
	}

	@Override
	final void apply(int value) {
		try {
			// This is written with the same factor resetIfInvalid uses, and every read uses the
			// second factor, so the pair must stay in step.
			typeId = value * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adn.p()");
		}
	}

	@Override
	final int getStatus(int value) {
		return 1;
	}

	public final int getTicks() {
		try {
			return -1598873795 * typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adn.z()");
		}
	}

	public final void resetIfInvalid() {
		try {
			// Values of zero or below, or above 3, are replaced by getDefaultId(). For example, a
			// stored 4 becomes 1, while 3 is kept.
			if (typeId * -1598873795 <= 0 || typeId * -1598873795 > 3) {
				typeId = getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adn.s()");
		}
	}

	public ActionNode(Interface owner) {
		super(owner);
	}

	static final void lowercaseChar(ScriptState frame) {
		try {
			frame.intStackPointer -= -391880689;
			// The character code read here is replaced on the stack by its lower-case form. The
			// char cast first drops any bits above 16, so only values up to 65535 survive
			// unchanged.
			int character = frame.intStack[frame.intStackPointer * 681479919];
			frame.intStackPointer -= 391880689;
			frame.intStack[frame.intStackPointer * 681479919 - 1] = Character.toLowerCase((char) character);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adn.aav()");
		}
	}

	static final void sendNamedAction(ScriptState frame) {
		try {
			frame.intStackPointer -= -391880689;
			// The arguments are an option number from the int stack and a player name from the
			// object stack.
			int option = frame.intStack[frame.intStackPointer * 681479919];
			frame.objectStackPointer -= 969361751;
			String name = (String) frame.objectStack[frame.objectStackPointer * -203050393];
			try {
				int count = Network.readCountA * 1168366243;
				int[] indices = Network.indexB;
				boolean found = false;
				// Only the first non-null player whose display name matches ignoring case, other
				// than SceneConstants.sharedCache, is handled; the loop breaks after it.
				for (int index = 0; index < count; ++index) {
					PlayerActor npc;
					if ((npc = GameClient.players[indices[index]]) != null && SceneConstants.sharedCache != npc
							&& npc.displayName != null && npc.displayName.equalsIgnoreCase(name)) {
						AckOpcodes opcode = null;
						if (option == 1) {
							opcode = AckOpcodes.OPTION_1;
						} else if (4 == option) {
							opcode = AckOpcodes.OPTION_4;
						} else if (option == 5) {
							opcode = AckOpcodes.OPTION_5;
						} else if (6 == option) {
							opcode = AckOpcodes.OPTION_6;
						} else if (7 == option) {
							opcode = AckOpcodes.OPTION_7;
						} else if (9 == option) {
							opcode = AckOpcodes.OPTION_9;
						}
						// Options other than 1, 4, 5, 6, 7 and 9 send no packet but still count as
						// found, so no fallback command follows.
						if (opcode != null) {
							ViewportManager packet = ColorScale.createBuffer(opcode, GameClient.gameConnection.remoteAddress);
							packet.stream.writeByte(0);
							packet.stream.writeInt(indices[index]);
							GameClient.gameConnection.send(packet);
						}

						found = true;
						break;
					}
				}

				// When no player matched, the name is appended to a formatted prefix and sent as a
				// command instead.
				if (!found) {
					TextPainter.sendCommand(
							CameraController.prefixes.format(ModelTemplate.scriptRuntime) + name);
				}

			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "cu.ki()");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adn.sx()");
		}
	}
}
