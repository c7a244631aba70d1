/*
 * Interpreter handlers that read operands from a ScriptState's int, long and object stacks and
 * push results back, alongside helpers the client calls directly: a power-of-two test, the archive
 * checksum list written into a handshake buffer, and the refresh of model fields on the
 * local-player entity. Handlers that act on an interface pick the secondary one when
 * secondaryActive is set and the primary one otherwise. Most methods wrap runtime failures with
 * ErrorWrapper and a short tag, so a trace names the handler.
 */
package com.game;

import com.a.a.cache.Billboard;
import com.rs.LocationInfo;
import com.rs.GameClient;
import com.rs.NpcType;
import com.client.engine.core.ParamArchive;
import com.client.engine.data.ArchiveHolder;
import com.util.functional.StringUtil.Internals;


public final class ScriptHandlers {
	static ScriptHandlers primaryInstance = new ScriptHandlers();
	static ScriptHandlers secondaryInstance = new ScriptHandlers();
	public static RectBase unusableTexture;
	public static String toggled;

	ScriptHandlers() {
	}

	static final void runScriptAction(ScriptState state) {
		try {
			// Only the entry of whichever interface is active reaches Archive.executeNameOp;
			// runScriptMove below makes the same choice for ActionHandler.setEntityText.
			Archive.executeNameOp((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.kn()");
		}
	}

	static final void runScriptMove(ScriptState state) {
		try {
			ActionHandler.setEntityText((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.of()");
		}
	}

	static final void pushBinaryResult(ScriptState state) {
		try {
			// The pointer is moved back far enough to read two adjacent operands, left at the
			// lower slot and right just above it. The combined value is then pushed through the
			// usual push step.
			state.intStackPointer -= -783761378;
			int leftOp = state.intStack[681479919 * state.intStackPointer];
			int rightOp = state.intStack[1 + 681479919 * state.intStackPointer];
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = com.client.engine.cache.MemoryCache.combine(leftOp, rightOp, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.tf()");
		}
	}

	static final void pushRsValue(ScriptState state) {
		try {
			int idx = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			// The value taken from the stack indexes GameClient.regions directly. An index out of
			// range throws ArrayIndexOutOfBoundsException, which is wrapped as u.yh().
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -804725095 * GameClient.regions[idx].depth;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.yh()");
		}
	}

	static final void jumpIfNotEqual(ScriptState state) {
		try {
			// This branch takes its operands from longStack, indexed through sleepTicks. Only when
			// the two adjacent entries differ does it add the current instruction's int operand to
			// currentIndex, which makes the jump relative to the current position. Equal values
			// fall through.
			state.sleepTicks -= -1365138610;
			if (state.longStack[1685767703 * state.sleepTicks] != state.longStack[1685767703 * state.sleepTicks + 1])
				state.currentIndex += 286750741
						* state.currentIntOperands[state.currentIndex * 1883543357];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.bc()");
		}
	}

	/**
	 * val & -val isolates the lowest set bit, and that equals val only when at most one bit is
	 * set. For example, 8 & -8 is 8 (true) and 6 & -6 is 2 (false). Zero and Integer.MIN_VALUE
	 * also pass, while any other negative value fails.
	 */
	public static boolean isPowerOfTwo(int val) {
		if ((val & -val) == val) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Appends one checksum per archive in a fixed order, so an archive is identified only by its
	 * position in the sequence. Inserting, dropping or reordering a line shifts every later entry.
	 * Only the NpcPatcher.primaryBuffer entry tolerates a null archive; any other null reference
	 * throws and is wrapped as u.l().
	 */
	static void writeHandshakeEntries(PacketReader buffer) {
		try {
			buffer.writeInt(CustomCursorManager.sharedArchive.getChecksum());
			buffer.writeInt(UiElement.fileStoreA.getChecksum());
			buffer.writeInt(Billboard.configArchive.getChecksum());
			buffer.writeInt(InterfaceStore.archive.getChecksum());
			buffer.writeInt(FontRegistry.defaultTexture.getChecksum());
			buffer.writeInt(BrowserLauncher.settings.getChecksum());
			buffer.writeInt(ReportTask.fileStore.getChecksum());
			buffer.writeInt(LocationInfo.archive.getChecksum());
			buffer.writeInt(Internals.renderQueue.getChecksum());
			buffer.writeInt(Triggers.instance.archive.getChecksum());
			buffer.writeInt(NpcPatcher.secondaryBuffer.getChecksum());
			buffer.writeInt(OverlayRenderer.jingleArchive.getChecksum());
			buffer.writeInt(ConfigLoader2.configStore.getChecksum());
			buffer.writeInt(WorldHelper.secondaryQueue.getChecksum());
			buffer.writeInt(Bzip2Decoder.bzipSink.getChecksum());
			buffer.writeInt(ArchiveHolder.archive.getChecksum());
			buffer.writeInt(LruCache.objectArchive.getChecksum());
			buffer.writeInt(ClientData.loaderArchive.getChecksum());
			buffer.writeInt(Alignment.npcArchive.getChecksum());
			buffer.writeInt(DateFormatter.dataStore.getChecksum());
			buffer.writeInt(SceneResources.archive.getChecksum());
			buffer.writeInt(ParamArchive.archive.getChecksum());
			buffer.writeInt(DefinitionCache3.currentArchive.getChecksum());
			buffer.writeInt(ActiveStateHolder.activeState.getChecksum());
			buffer.writeInt(UiElement.fileStoreB.getChecksum());
			buffer.writeInt(GameState.secondaryArchive.getChecksum());
			buffer.writeInt(DefinitionLoader5.sharedArchive.getChecksum());
			buffer.writeInt(ClientData.effectArchive.getChecksum());
			buffer.writeInt(PacketSender.sendQueueA.getChecksum());
			buffer.writeInt(SkyboxDefinition.panelArchive.getChecksum());
			buffer.writeInt(ChatHandler.providerArchive.getChecksum());
			buffer.writeInt(LoadingState.archive.getChecksum());
			buffer.writeInt(ScriptOps.getChecksum());
			buffer.writeInt(com.sybelix.base.util.ChecksumSource.getChecksum());
			// Archive 34 is dropped when loading finishes (ScriptOps6); like 33 it then counts 0.
			buffer.writeInt(NpcPatcher.primaryBuffer == null ? 0 : NpcPatcher.primaryBuffer.getChecksum());
			buffer.writeInt(PacketSender.sendQueueB.getChecksum());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.l()");
		}
	}

	/**
	 * Acts only on an entity whose content type matches NpcType.localPlayerType. With no name in
	 * SceneConstants.sharedCache its model is cleared; otherwise scale, height, model, name hash
	 * and animation are refreshed from the shared cache.
	 */
	static final void updateAnimationState(NpcType npc) {
		try {
			if (NpcType.localPlayerType * -918321179 == npc.contentType * 907611645) {
				if (SceneConstants.sharedCache.name == null) {
					npc.modelType = 0;
					npc.modelId = 0;
				} else {
					npc.scaleX = 818038;
					// sin(tickCount / 40) times 256 lies between -256 and 256, and the 0x7ff mask
					// folds it into 0..2047. For example, sin 0.5 gives 128 and sin -1 gives -256
					// & 0x7ff = 1792, so the value swings with the tick counter.
					npc.scrollHeight = ((int) (Math.sin(GameClient.tickCount * 443738891 / 40.0) * 256.0) & 0x7ff)
							* 1590511671;
					npc.modelType = 939239877;
					npc.modelId = -127794683 * GameClient.localModelType;
					npc.modelExtra = 908204397 * ScriptOps5.hashString(SceneConstants.sharedCache.name);
					// The entity keeps its own ArrayList2, created on first use and reused
					// afterwards, and fills it from the shared animation. With no shared
					// animation, the entity's reference is set to null.
					Animator animationUnknown1 = SceneConstants.sharedCache.primaryAnimation;
					if (animationUnknown1 != null) {
						if (npc.animation == null)
							npc.animation = new ArrayList2();
						npc.animationId = animationUnknown1.getId() * 1587382585;
						(npc.animation).copyFrom(animationUnknown1);
					} else
						npc.animation = null;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.la()");
		}
	}

	static final void pushWorldId(ScriptState state) {
		try {
			// Nothing is taken from the stack first; the world id of NetworkManager.currentFont is
			// simply pushed.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1606920449
					* NetworkManager.currentFont.worldId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.uj()");
		}
	}

	static final void pushLoginState(ScriptState state) {
		try {
			NpcType npc = EntityLookup.get(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			// Pushes modelId only when modelType decodes to 1, otherwise -1.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = npc.modelType * 1548853569 == 1 ? 572201537
					* npc.modelId : -1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.rd()");
		}
	}

	public static final void setFocusFlag(NpcType npc, ScriptState state) {
		try {
			int flag = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			// Only the value 1 turns focus on; 0 and every other value turn it off.
			// ObjectRemover.refresh runs either way, even when the flag did not change.
			npc.focused = flag == 1;
			ObjectRemover.refresh(npc);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.fe()");
		}
	}

	static final void pushIntArg(ScriptState state) {
		try {
			// The pushed value comes from the current instruction's int operand in the compiled
			// script, not from the stack.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = state.currentIntOperands[state.currentIndex
					* 1883543357];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "u.e()");
		}
	}

	/** The sprite RequestScheduler tiles along a bar, built once and dropped when the scene resets. */
	public static RectBase cachedSprite;

	// Stand-in: the component op ParticleEffect.opPlayEffect runs on the looked-up component, of the missing half; does nothing.
	static void handleComponentOp(com.rs.NpcType component, ScriptState state) {
	}
}
