/*
 * Reports an archive's download progress to the splitter render listener interface, and holds
 * static script handlers plus a world reset routine. The handlers read their operands from the
 * ScriptState int stack, resolve entities through EntityLookup, and forward them to other
 * components. resetWorld empties many definition and scene caches when not in the lobby, and in
 * every case ends by releasing pooled buffers and asking the JVM to collect garbage.
 * drawMessageOverlay walks the overhead message list, dropping expired entries and drawing the
 * rest.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.client.engine.script.ops.AnimationOps;
import com.game.ClientUtil;

public final class GameResetTask implements com.util.functional.Splitter.RenderListener {
	/**
	 * Archive whose completion state getPercent reports.
	 */
	private Archive delegate;

	GameResetTask(Archive delegate) {
		this.delegate = delegate;
	}

	/**
	 * One int is read from the int stack and resolved by lookupByHash. The result, with the same
	 * script state, is handed to ComponentOpener.open.
	 */
	static final void openInterface(ScriptState scriptState) {
		try {
			ComponentOpener.open(
					EntityLookup
							.lookupByHash(scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919]),
					scriptState);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.ia()");
		}
	}

	/**
	 * This uses the same operand handling as openInterface, but the looked-up entity goes to
	 * TileKey.applyStringParam.
	 */
	static final void runCallback(ScriptState scriptState) {
		try {
			TileKey.applyStringParam(
					EntityLookup
							.lookupByHash(scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919]),
					scriptState);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.lw()");
		}
	}

	static final void drawSprite(ScriptState scriptState) {
		try {
			// The pointer is moved once, and four consecutive slots from the new position are read
			// as the four arguments.
			scriptState.intStackPointer -= -1567522756;
			PacketFlag.createPendingCall(
					scriptState.intStack[scriptState.intStackPointer * 681479919],
					scriptState.intStack[(1 + scriptState.intStackPointer * 681479919)],
					scriptState.intStack[(2 + scriptState.intStackPointer * 681479919)],
					scriptState.intStack[(3 + scriptState.intStackPointer * 681479919)],
					false, 256);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.ty()");
		}
	}

	/**
	 * When lobby is true, only the steps from MemoryTools.clearCaches onward run. When it is
	 * false, every listed cache is cleared first.
	 */
	public static final void resetWorld(boolean lobby) {
		try {
			if (!lobby) {
				GameState.sharedCache.clearItems();
				com.client.engine.core.EngineState.textureLoader.clearTextures();
				GameClient.objectDefinitions.clearCaches();
				GameClient.worldScene.clearRegion();
				NpcDefinitionLoader.instance.clearNpcs();
				GameState.current.clearState();
				IdentityWeakMap.pulseSink.clearCaches();
				AbstractRenderer.definitionLoader.clearDefinitions();
				GraphicDefinitions.loader.clearGraphics();
				TileKey.sharedTable.clear();
				EnumDefinitions.loader.clearEnums();
				StructDefinitions.loader.clearStructs();
				com.client.engine.core.EngineState.spriteLoader.clearSprites();
				DateFormatter.configTypes.clear();
				QuestDefinitions.loader.clearQuests();
				SceneQueue.mapCache.clear();
				CacheLoader.sharedCache.clearAll();
				HeadbarDefinitions.loader.clearHeadbars();
				ItemDefinitionCache.pageBuffer.clearCache();
				ClientData.secondaryLoader.clear();
				LightDefinition.cache.clear();
				Shadow.cursorManager.clearCaches();
				ConfigDefinition.textureLoader.clearCache();
				SpriteCache.clear();
				UiElement.cursorType.clearCache();
				UiElement.cursorType.clearCursors();
				InventoryDefinitions.reset();
				// Region slots are nulled and regionCount is zeroed only for world types other
				// than WorldType.rspsType; that world type keeps its region data.
				if (GameClient.worldType != WorldType.rspsType) {
					for (int i = 0; i < ScenePicker.regionData.length; i++) {
						ScenePicker.regionData[i] = null;
					}
					GameClient.regionCount = 0;
				}
				GameClient.worldScene.reset();
				WorldType.resetAll();
				com.client.engine.core.EngineState.resetCaches();
				RingBufferWriter.flushGame();
				SceneVisibility.flushCaches();
				NpcType.meshCache.clear();
				GameClient.iconCache.clear();
				GameClient.nameCache.clear();
				GameClient.textCache.clear();
				ScriptOps.entryCache.clear();
			}
			MemoryTools.clearCaches();

			BufferPool.release();
			// These calls run after all references are dropped, so that the freed caches can be
			// collected.
			System.gc();
			System.runFinalization();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.gx()");
		}
	}

	static final void applyAnimation(ScriptState scriptState) {
		try {
			WidgetFrame context;
			NpcType cameraState = (context = scriptState.secondaryActive ? scriptState.secondaryInterface
					: scriptState.primaryInterface).entry;
			EntityConfig group = context.group;
			AnimationOps.apply(cameraState, group, scriptState);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.du()");
		}
	}

	static final void drawMessageOverlay(int xOffset, int yOffset) {
		try {
			for (OverheadMessage message = (OverheadMessage) GameClient.overlayMessages
					.first(); message != null; message = (OverheadMessage) GameClient.overlayMessages
					.next()) {
				// Messages whose expiry tick has been reached or passed are unlinked instead of
				// drawn, which removes them from the list for later frames.
				if (GameClient.tickCount * 443738891 >= 591467947 * message.expiry) {
					message.unlink();
				} else {
					// The text is drawn at GameClient.projectedPoint, which is read straight after
					// this call. The message position is shifted left by 9 bits and offset by 256
					// before being passed in.
					Helper.setTileHeight(message.plane * 1759796085,
							256 + (message.x * 1495033107 << 9), 256 + (
									message.y * -1852462101 << 9), message.height
									* 587842750);

					FontStore.tertiaryFont.drawCentered(
							message.text,
							(int) (GameClient.projectedPoint[0] + xOffset),
							(int) (GameClient.projectedPoint[1] + yOffset),
							-16777216 | message.colour * 1160845051, 0);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.ji()");
		}
	}

	public static void sortStrings(String[] strings, short[] values) {
		try {
			// The full index range of strings is passed, and values goes along with strings to the
			// same sort.
			ClientUtil.quickSort(strings, values, 0, strings.length - 1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.a()");
		}
	}

	/**
	 * A completed archive always reports 100, whatever getCompletion would return.
	 */
	@Override
	public final int getPercent() {
		try {
			if (delegate.isComplete()) {
				return 100;
			}
			return delegate.getCompletion();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.a()");
		}
	}

	@Override
	public final LoadingStatus getStatus() {
		try {
			return LoadingStatus.ARCHIVE;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "jl.f()");
		}
	}
}
