/*
 * Turns a script chat string into an outgoing CHAT packet, and separately reports load progress
 * for one named resource to the splitter render listener interface. sendChatFormat strips at most
 * one colour prefix and then at most one effect prefix from the text, and turns them into numeric
 * codes. It tries the prefixes in CompareMode.language first, then in ModelTemplate.scriptRuntime
 * when the two differ. It then writes the codes and the encoded text into a packet that it queues
 * on the writer from CompareMode.selectRenderSurface. getPercent and isFailed share the failed
 * flag, which stays set once raised.
 */
package com.game;

import com.rs.GameClient;

import com.game.ChatEncoder;
import com.game.ClientUtil;

public final class ChatCommandParser implements com.util.functional.Splitter.RenderListener {
	/**
	 * Name of the resource whose progress is queried from ClientData.resourceProvider on each
	 * getPercent call.
	 */
	private String keyName;
	/**
	 * Becomes true the first time the provider reports a value outside 0 to 100, and is never
	 * cleared in this class.
	 */
	private boolean failed;
	static int instanceCount;

	/**
	 * Once failed is set, the provider is no longer asked, and 100 is reported so a progress
	 * display can move past this entry.
	 */
	@Override
	public final int getPercent() {
		try {
			if (failed) {
				return 100;
			}
			int rightClickDepressTime;
			// Values are accepted only in the closed range 0 to 100. For example, -1 or 101 both
			// set failed and return 100, while 0 and 100 are returned as they are.
			if (((rightClickDepressTime = ClientData.resourceProvider.percentLoaded(keyName)) < 0)
					|| (rightClickDepressTime > 100)) {
				failed = true;
				return 100;
			}
			return rightClickDepressTime;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jh.a()");
		}
	}

	@Override
	public final LoadingStatus getStatus() {
		try {
			return LoadingStatus.RESOURCE;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jh.f()");
		}
	}

	ChatCommandParser(String keyName) {
		this.keyName = keyName;
	}

	/**
	 * Lets callers tell a real 100 from the 100 returned after an out-of-range reading.
	 */
	final boolean isFailed() {
		try {
			return failed;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jh.d()");
		}
	}

	static final void sendChatFormat(ScriptState scriptState) {
		try {
			// The chat text is read from the object stack after its pointer is adjusted. This
			// happens before the permission check, so the string is consumed even when nothing is
			// sent.
			String chat = (String) scriptState.objectStack[(scriptState.objectStackPointer -= 969361751) * -203050393];
			// Because && binds tighter than ||, nonzero playerRights sends regardless of the other
			// flags. Otherwise chat must be unrestricted or have its restriction lifted, and it
			// must also not be blocked.
			if (GameClient.playerRights * 1806357379 != 0
					|| (!GameClient.chatRestricted || GameClient.chatRestrictionLifted)
					&& !GameClient.chatBlocked) {
				// Prefixes are tested against this lower-cased copy, but they are cut from the
				// original chat, so the sent text keeps its case.
				String lowerChat = chat.toLowerCase();
				// Stays 0 when no colour prefix matches, which is the same code colourPrefix0
				// produces.
				int changeFontColor = 0;
				// The first matching prefix wins and only one is removed. If one prefix string
				// starts with another, the one tested earlier takes it.
				if (lowerChat.startsWith(ObjectRemover.colourPrefix0
						.forLanguage(CompareMode.language))) {
					changeFontColor = 0;
					chat = chat.substring(ObjectRemover.colourPrefix0.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix1
						.forLanguage(CompareMode.language))) {
					changeFontColor = 1;
					chat = chat.substring(ObjectRemover.colourPrefix1.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix2
						.forLanguage(CompareMode.language))) {
					changeFontColor = 2;
					chat = chat.substring(ObjectRemover.colourPrefix2.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix3.forLanguage(CompareMode.language))) {
					changeFontColor = 3;
					chat = chat.substring(ObjectRemover.colourPrefix3.forLanguage(CompareMode.language)
							.length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix4.forLanguage(CompareMode.language))) {
					changeFontColor = 4;
					chat = chat.substring(ObjectRemover.colourPrefix4.forLanguage(CompareMode.language)
							.length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix5.forLanguage(CompareMode.language))) {
					changeFontColor = 5;
					chat = chat.substring(ObjectRemover.colourPrefix5.forLanguage(CompareMode.language)
							.length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix6.forLanguage(CompareMode.language))) {
					changeFontColor = 6;
					chat = chat.substring(ObjectRemover.colourPrefix6.forLanguage(CompareMode.language)
							.length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix7.forLanguage(CompareMode.language))) {
					changeFontColor = 7;
					chat = chat.substring(ObjectRemover.colourPrefix7.forLanguage(CompareMode.language)
							.length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix8.forLanguage(CompareMode.language))) {
					changeFontColor = 8;
					chat = chat.substring(ObjectRemover.colourPrefix8.forLanguage(CompareMode.language)
							.length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix9
						.forLanguage(CompareMode.language))) {
					changeFontColor = 9;
					chat = chat.substring(ObjectRemover.colourPrefix9.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix10
						.forLanguage(CompareMode.language))) {
					changeFontColor = 10;
					chat = chat.substring(ObjectRemover.colourPrefix10.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.colourPrefix11
						.forLanguage(CompareMode.language))) {
					changeFontColor = 11;
					chat = chat.substring(ObjectRemover.colourPrefix11.forLanguage(
							CompareMode.language).length());
				} else if (ModelTemplate.scriptRuntime != CompareMode.language) {
					if (lowerChat.startsWith(ObjectRemover.colourPrefix0
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 0;
						chat = chat.substring(ObjectRemover.colourPrefix0.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix1
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 1;
						chat = chat.substring(ObjectRemover.colourPrefix1.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix2
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 2;
						chat = chat.substring(ObjectRemover.colourPrefix2.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix3
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 3;
						chat = chat.substring(ObjectRemover.colourPrefix3.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix4
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 4;
						chat = chat.substring(ObjectRemover.colourPrefix4.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix5
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 5;
						chat = chat.substring(ObjectRemover.colourPrefix5.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix6
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 6;
						chat = chat.substring(ObjectRemover.colourPrefix6.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix7
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 7;
						chat = chat.substring(ObjectRemover.colourPrefix7.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix8
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 8;
						chat = chat.substring(ObjectRemover.colourPrefix8.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix9
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 9;
						chat = chat.substring(ObjectRemover.colourPrefix9.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix10
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 10;
						chat = chat.substring(ObjectRemover.colourPrefix10.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.colourPrefix11
							.forLanguage(ModelTemplate.scriptRuntime))) {
						changeFontColor = 11;
						chat = chat.substring(ObjectRemover.colourPrefix11.forLanguage(
								ModelTemplate.scriptRuntime).length());
					}
				}
				// chat may have just been shortened, so the lower-cased copy must be rebuilt.
				// Without this, the effect checks would test the text that still carries the
				// colour prefix. For example, colour prefix 2 followed by effect prefix 1 and then
				// "hi" yields colour 2, effect 1 and the text "hi".
				lowerChat = chat.toLowerCase();
				// Effect codes run from 1 to 5; 0 means no effect prefix was found.
				int effect = 0;
				if (lowerChat
						.startsWith(ObjectRemover.effectPrefix1.forLanguage(CompareMode.language))) {
					effect = 1;
					chat = chat.substring(ObjectRemover.effectPrefix1.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.effectPrefix2
						.forLanguage(CompareMode.language))) {
					effect = 2;
					chat = chat.substring(ObjectRemover.effectPrefix2.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.effectPrefix3
						.forLanguage(CompareMode.language))) {
					effect = 3;
					chat = chat.substring(ObjectRemover.effectPrefix3.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.effectPrefix4
						.forLanguage(CompareMode.language))) {
					effect = 4;
					chat = chat.substring(ObjectRemover.effectPrefix4.forLanguage(
							CompareMode.language).length());
				} else if (lowerChat.startsWith(ObjectRemover.effectPrefix5
						.forLanguage(CompareMode.language))) {
					effect = 5;
					chat = chat.substring(ObjectRemover.effectPrefix5.forLanguage(
							CompareMode.language).length());
				} else if (CompareMode.language != ModelTemplate.scriptRuntime) {
					if (lowerChat.startsWith(ObjectRemover.effectPrefix1
							.forLanguage(ModelTemplate.scriptRuntime))) {
						effect = 1;
						chat = chat.substring(ObjectRemover.effectPrefix1.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.effectPrefix2
							.forLanguage(ModelTemplate.scriptRuntime))) {
						effect = 2;
						chat = chat.substring(ObjectRemover.effectPrefix2.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.effectPrefix3
							.forLanguage(ModelTemplate.scriptRuntime))) {
						effect = 3;
						chat = chat.substring(ObjectRemover.effectPrefix3.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.effectPrefix4
							.forLanguage(ModelTemplate.scriptRuntime))) {
						effect = 4;
						chat = chat.substring(ObjectRemover.effectPrefix4.forLanguage(
								ModelTemplate.scriptRuntime).length());
					} else if (lowerChat.startsWith(ObjectRemover.effectPrefix5
							.forLanguage(ModelTemplate.scriptRuntime))) {
						effect = 5;
						chat = chat.substring(ObjectRemover.effectPrefix5.forLanguage(
								ModelTemplate.scriptRuntime).length());
					}
				}
				PacketWriter packetWriter = CompareMode.selectRenderSurface();
				ViewportManager packet = ColorScale.createBuffer(
						AckOpcodes.CHAT, packetWriter.remoteAddress);
				// This leading zero byte is written before start is taken, so it is outside the
				// span measured below.
				packet.stream.writeByte(0);

				// start and the later index are scaled by the same factor. Their difference,
				// passed to writeLengthByte, covers the colour byte, the effect byte and the
				// encoded text.
				int start = 385051775 * packet.stream.index;
				packet.stream.writeByte(changeFontColor);
				packet.stream.writeByte(effect);
				ChatEncoder.encode(packet.stream, chat);
				packet.stream.writeLengthByte(packet.stream.index * 385051775 - start);
				// The packet is queued on the same writer whose remoteAddress was used to create
				// it.
				packetWriter.enqueuePacket(packet);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jh.abt()");
		}
	}
}
