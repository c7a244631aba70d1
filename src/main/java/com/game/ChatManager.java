package com.game;

import com.rs.NpcModelSlot;

import com.rs.GameClient;
import com.rs.LocationInfo;
import com.util.functional.StringUtil;

import com.game.InputState;
import utils.JagexColor;
import utils.WorldPoint;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.grounditems.GroundItemsPlugin;
import utils.plugins.settings.config.impl.GroundItemConfig;

final public class ChatManager
{
	public int id;
	public int brightness;
	public int modelId;
	public int overrideId = -761293581;
	public short[] recolorFrom;
	public short[] recolorTo;
	public short[] retextureFrom;
	public short[] retextureTo;
	public com.rs.AudioHolder modelLoader;
	public int scaleY;
	public int rotation;
	public int offsetX;
	public int offsetY;
	public boolean enabled;
	public byte shadowType;
	public int scaleX = -1498254464;
	private static GroundItemConfig config = null;

	public static void addGraphic(int gfx, WorldPoint worldPoint)
	{
		// bit 30 marks a tile target, bit 29 an npc and bit 28 a player
		int targetHash;
		if ((targetHash = worldPoint.getPlane() << 28 | worldPoint.getX() << 14 | worldPoint.getY() & 0x3fff | 0x40000000) >> 30 != 0)
		{
			final LocationInfo locationInfo = GameClient.worldScene.getBase();
			final int plane = targetHash >> 28 & 0x3;
			final int xOffset = (targetHash >> 14 & 0x3fff) - -1760580017 * locationInfo.x;
			final int yOffset = (targetHash & 0x3fff) - 283514611 * locationInfo.y;
			if (xOffset < 0 || yOffset < 0 || xOffset >= GameClient.worldScene.getSizeX() || yOffset >= GameClient.worldScene.getSizeY())
				return;

			if (gfx == -1)
			{
				GraphicNode graphicNode;
				if ((graphicNode = (GraphicNode)GameClient.graphicNodes.get(xOffset << 16 | yOffset)) != null)
				{
					graphicNode.animator.stopParticles();
					graphicNode.unlink();
				}

				return;
			}

			int x = 256 + (xOffset << 9);
			int y = 256 + (yOffset << 9);
			int planeOffset = plane;
			if (plane < 3 && GameClient.worldScene.getBridgeFlags().isBridge(xOffset, yOffset))
				++planeOffset;

			AnimatedObject spotAnim = new AnimatedObject(GameClient.worldScene.getScene(), gfx, 0, plane, planeOffset, x, InputState.getTileHeight(x, y, plane), y, xOffset, xOffset, yOffset, yOffset, 0, false);
			GameClient.graphicNodes.put(new GraphicNode(spotAnim), xOffset << 16 | yOffset);

		} else if (targetHash >> 29 != 0)
		{
			int index = targetHash & 0xffff;
			ObjectWrapper objectWrapper;
			if ((objectWrapper = (ObjectWrapper)GameClient.npcTable.get(index)) != null)
			{
				NpcModelSlot slot = ((Player)objectWrapper.value).spotAnimations[0];

				if (gfx == 65535)
					gfx = -1;

				boolean gfxLowerThanAnim = true;
				final int previousId = -967533709 * slot.id;

				if (-1 != gfx && previousId != -1)
				{
					if (gfx == previousId)
					{
						final ChatManager gfxDef;
						if ((gfxDef = DefinitionLoader.graphics.getDefinition(gfx)).enabled && -1 != gfxDef.overrideId * 1505778629)
						{
							final int replayMode;
							if ((replayMode = IdentityWeakMap.pulseSink.loadAnimation(gfxDef.overrideId * 1505778629).turnFlag
									* -1117238071) == 0 || 2 == replayMode)
							{
								gfxLowerThanAnim = false;

							} else if (replayMode == 1)
								gfxLowerThanAnim = true;
						}
					} else
					{
						final ChatManager gfxDef = DefinitionLoader.graphics.getDefinition(gfx);
						final ChatManager previousGfxDef = DefinitionLoader.graphics.getDefinition(previousId);
						if (gfxDef.overrideId * 1505778629 != -1 && previousGfxDef.overrideId * 1505778629 != -1)
						{
							final SeqDefinition gfxSeq = IdentityWeakMap.pulseSink.loadAnimation(gfxDef.overrideId * 1505778629);
							final SeqDefinition previousSeq = IdentityWeakMap.pulseSink.loadAnimation(1505778629 * previousGfxDef.overrideId);
							if (-1445588039 * gfxSeq.priority < -1445588039 * previousSeq.priority)
								gfxLowerThanAnim = false;
						}
					}
				}

				if (gfxLowerThanAnim)
				{
					slot.id = gfx * 1313669563;
					slot.height = 0;
					slot.anchorX = 0;
					if (-1 != gfx)
					{
						final ChatManager gfxDef;
						int replayMode = (gfxDef = DefinitionLoader.graphics.getDefinition(gfx)).enabled ? 0 : 2;
						slot.renderer.play(1505778629 * gfxDef.overrideId, 0, replayMode, false);

					} else
						slot.renderer.setAnimation(-1);
				}
			}
		} else if (targetHash >> 28 != 0)
		{
			int index;
			Actor player;
			if ((index = targetHash & 0xffff) == -442628795 * GameClient.localPlayerIndex)
				player = SceneConstants.sharedCache;
			else
				player = GameClient.players[index];
			if (player != null)
			{
				NpcModelSlot slot = player.spotAnimations[0];
				if (65535 == gfx)
					gfx = -1;

				boolean gfxLowerThanAnim = true;
				final int previousId = -967533709 * slot.id;

				if (gfx != -1 && -1 != previousId)
				{
					if (gfx == previousId)
					{
						final ChatManager gfxDef;
						if ((gfxDef = DefinitionLoader.graphics.getDefinition(gfx)).enabled && gfxDef.overrideId * 1505778629 != -1)
						{
							final SeqDefinition gfxSeq = IdentityWeakMap.pulseSink.loadAnimation(gfxDef.overrideId * 1505778629);
							final int replayMode;
							if ((replayMode = -1117238071 * gfxSeq.turnFlag) == 0 || 2 == replayMode)
								gfxLowerThanAnim = false;

							else if (replayMode == 1)
								gfxLowerThanAnim = true;
						}
					} else
					{
						final ChatManager gfxDef = DefinitionLoader.graphics.getDefinition(gfx);
						final ChatManager previousGfxDef = DefinitionLoader.graphics.getDefinition(previousId);
						if (-1 != gfxDef.overrideId * 1505778629 && -1 != 1505778629 * previousGfxDef.overrideId)
						{
							final SeqDefinition gfxSeq = IdentityWeakMap.pulseSink.loadAnimation(1505778629 * gfxDef.overrideId);
							final SeqDefinition previousSeq = IdentityWeakMap.pulseSink.loadAnimation(previousGfxDef.overrideId * 1505778629);
							if (gfxSeq.priority * -1445588039 < -1445588039 * previousSeq.priority)
								gfxLowerThanAnim = false;
						}
					}
				}

				if (gfxLowerThanAnim)
				{
					slot.id = gfx * 1313669563;
					slot.height = 0;
					slot.anchorX = 0;
					slot.anchorY = 0;
					if (gfx != -1)
					{
						final ChatManager gfxDef;
						int replayMode = (gfxDef = DefinitionLoader.graphics.getDefinition(gfx)).enabled ? 0 : 2;
						slot.renderer.play(1505778629 * gfxDef.overrideId, 0, replayMode, false);

					} else
						slot.renderer.setAnimation(-1);
				}
			}
		}
	}

	public final void applyOverride(int type, ChatManager target)
	{
		if (config == null)
			config = (GroundItemConfig)PluginManager.getPlugin(GroundItemsPlugin.class).getConfig();

		int[] gfxArr = { CacheSettings.graphicIdOffset + 506, CacheSettings.graphicIdOffset + 478, CacheSettings.graphicIdOffset + 1172, CacheSettings.graphicIdOffset + 1231 };
		for (int i = 0; i < 4; ++i)
		{
			if (type == 4007 + i)
			{
				copyFrom(gfxArr[i], this);

				target.recolorFrom = new short[] { 960 };
				target.recolorTo = new short[] { -13422 };

				return;
			}
		}

		// 4002 to 4006 tint the ground item marker with the configured value colours
		switch (type)
		{
			case 4000:
				copyFrom(6749, this);
				target.recolorFrom = new short[] { 14272, 14236, 8, 24, 16, 33 };
				target.recolorTo = new short[] { 7787, 7787, 8, 24, 16, 33 };
				break;
			case 4001:
				copyFrom(6749, this);
				target.recolorFrom = new short[] { 14272, 14236, 8, 24, 16, 33 };
				target.recolorTo = new short[] { 10300, 10300, 8, 24, 16, 33 };
				break;
			case 4002:
				copyFrom(7, this);
				short hsl = JagexColor.rgbToHSL(config == null ? -10046721 : config.lowValueColor().getRGB(), 1.0);
				int hue = JagexColor.unpackHue(hsl);
				int sat = JagexColor.unpackSaturation(hsl);
				int lum = JagexColor.unpackLuminance(hsl);
				int satL = sat > 2 ? 1 : 0;
				short left = JagexColor.packHSL(hue, sat - satL, lum);
				short right = JagexColor.packHSL(hue, sat, Math.min(lum + 24, 127));
				target.modelId = (CacheSettings.modelIdOffset + 43330) * 422607467;
				target.overrideId = (CacheSettings.animationIdOffset + 9260) * 761293581;
				target.recolorFrom = new short[] { 26432, 26584 };
				target.recolorTo = new short[] { left, right };
				break;
			case 4003:
				copyFrom(7, this);
				short hsl2 = JagexColor.rgbToHSL(config == null ? -6684775 : config.mediumValueColor().getRGB(), 1.0);
				int hue2 = JagexColor.unpackHue(hsl2);
				int sat2 = JagexColor.unpackSaturation(hsl2);
				int lum2 = JagexColor.unpackLuminance(hsl2);
				int satL2 = sat2 > 2 ? 1 : 0;
				short left2 = JagexColor.packHSL(hue2, sat2 - satL2, lum2);
				short right2 = JagexColor.packHSL(hue2, sat2, Math.min(lum2 + 24, 127));
				target.modelId = (CacheSettings.modelIdOffset + 43330) * 422607467;
				target.overrideId = (CacheSettings.animationIdOffset + 9260) * 761293581;
				target.recolorFrom = new short[] { 26432, 26584 };
				target.recolorTo = new short[] { left2, right2 };
				break;
			case 4004:
				copyFrom(7, this);
				short hsl3 = JagexColor.rgbToHSL(config == null ? -27136 : config.highValueColor().getRGB(), 1.0);
				int hue3 = JagexColor.unpackHue(hsl3);
				int sat3 = JagexColor.unpackSaturation(hsl3);
				int lum3 = JagexColor.unpackLuminance(hsl3);
				int satL3 = sat3 > 2 ? 1 : 0;
				short left3 = JagexColor.packHSL(hue3, sat3 - satL3, lum3);
				short right3 = JagexColor.packHSL(hue3, sat3, Math.min(lum3 + 24, 127));
				target.modelId = (CacheSettings.modelIdOffset + 43330) * 422607467;
				target.overrideId = (CacheSettings.animationIdOffset + 9260) * 761293581;
				target.recolorFrom = new short[] { 26432, 26584 };
				target.recolorTo = new short[] { left3, right3 };
				break;
			case 4005:
				copyFrom(7, this);
				short hsl4 = JagexColor.rgbToHSL(config == null ? -39246 : config.insaneValueColor().getRGB(), 1.0);
				int hue4 = JagexColor.unpackHue(hsl4);
				int sat4 = JagexColor.unpackSaturation(hsl4);
				int lum4 = JagexColor.unpackLuminance(hsl4);
				int satL4 = sat4 > 2 ? 1 : 0;
				short left4 = JagexColor.packHSL(hue4, sat4 - satL4, lum4);
				short right4 = JagexColor.packHSL(hue4, sat4, Math.min(lum4 + 24, 127));
				target.modelId = (CacheSettings.modelIdOffset + 43330) * 422607467;
				target.overrideId = (CacheSettings.animationIdOffset + 9260) * 761293581;
				target.recolorFrom = new short[] { 26432, 26584 };
				target.recolorTo = new short[] { left4, right4 };
				break;
			case 4006:
				copyFrom(7, this);
				short hsl5 = JagexColor.rgbToHSL(config == null ? -5635841 : config.highlightedColor().getRGB(), 1.0);
				int hue5 = JagexColor.unpackHue(hsl5);
				int sat5 = JagexColor.unpackSaturation(hsl5);
				int lum5 = JagexColor.unpackLuminance(hsl5);
				int satL5 = sat5 > 2 ? 1 : 0;
				short left5 = JagexColor.packHSL(hue5, sat5 - satL5, lum5);
				short right5 = JagexColor.packHSL(hue5, sat5, Math.min(lum5 + 24, 127));
				target.modelId = (CacheSettings.modelIdOffset + 43330) * 422607467;
				target.overrideId = (CacheSettings.animationIdOffset + 9260) * 761293581;
				target.recolorFrom = new short[] { 26432, 26584 };
				target.recolorTo = new short[] { left5, right5 };
				break;
			case 4007:
			case 4008:
			case 4009:
			case 4010:
				break;
			case 6601:
				target.modelId = 508144548;
				target.recolorFrom = new short[] {102};
				target.recolorTo = new short[] {13110};
				break;
			case 6608:
				final ChatManager emptyGraphic;
				emptyGraphic = DefinitionLoader.graphics.getDefinition(-736845884);
				target.shadowType = emptyGraphic.shadowType;
				target.enabled = emptyGraphic.enabled;
				target.brightness = emptyGraphic.brightness;
				break;
		}
	}

	private void copyFrom(int id, ChatManager chatManager)
	{
		final ChatManager gfxDef;
		gfxDef = DefinitionLoader.graphics.getDefinition(id);

		if (gfxDef.recolorFrom != null)
		{
			chatManager.recolorFrom = gfxDef.recolorFrom.clone();
			chatManager.recolorTo = gfxDef.recolorTo.clone();
		}
		if (gfxDef.retextureFrom != null)
		{
			chatManager.retextureFrom = gfxDef.retextureFrom.clone();
			chatManager.retextureTo = gfxDef.retextureTo.clone();
		}
		chatManager.modelId = gfxDef.modelId;
		chatManager.enabled = gfxDef.enabled;
		chatManager.shadowType = gfxDef.shadowType;
		chatManager.scaleX = gfxDef.scaleX;
		chatManager.scaleY = gfxDef.scaleY;
		chatManager.overrideId = gfxDef.overrideId;
		chatManager.brightness = gfxDef.brightness;
		chatManager.offsetX = gfxDef.offsetX;
		chatManager.offsetY = gfxDef.offsetY;
		chatManager.rotation = gfxDef.rotation;
	}

	public final MeshBuffer buildModel(final AbstractRenderer abstractRenderer, final int flags, Animator animator, byte copySlot)
	{
		try
		{
			return this.buildModelWithGround(abstractRenderer, flags, false, null, null, 0, 0, 0, animator, copySlot);

		} catch (final RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "qm.b(" + ')');
		}
	}

	public final MeshBuffer buildModelWithGround(final AbstractRenderer abstractRenderer, final int flags, boolean useGround, final Ground ground, final Ground upperGround, final int x, final int y, final int z, final Animator primarySeq, final byte copySlot)
	{
		try
		{
			int modelFlags = flags;
			useGround &= this.shadowType != 0;
			if (primarySeq != null)
				modelFlags |= primarySeq.getRequiredFlags();
			if (useGround)
				modelFlags |= this.shadowType == 3 ? 7 : 2;
			if (this.scaleY * -64059883 != 128)
				modelFlags |= 2;
			if (128 != this.scaleX * -1869386025 || 0 != this.rotation * -614140193)
				modelFlags |= 5;
			MeshBuffer cachedMesh;
			// the cache key carries the renderer id in its top bits
			synchronized (this.modelLoader.secondaryCache)
			{
				cachedMesh = (MeshBuffer)this.modelLoader.secondaryCache.get(-559444237 * this.id | abstractRenderer.typeId * 580915349 << 29);
			}

			if (cachedMesh == null || 0 != abstractRenderer.getMissingFlags(cachedMesh.getFlags(), modelFlags))
			{
				if (cachedMesh != null)
					modelFlags = abstractRenderer.mergeFlags(modelFlags, cachedMesh.getFlags());
				int modelFlagsWithOverlay = modelFlags;

				if (this.recolorFrom != null)
					modelFlagsWithOverlay |= 0x4000;

				if (this.retextureFrom != null)
					modelFlagsWithOverlay |= 0x8000;

				com.rs.Model modelDef;
				if ((modelDef = com.rs.Model.loadModel(this.modelLoader.auxArchive, this.modelId * -283549117)) == null)
					return null;

				if (modelDef.formatVersion < 13)
					modelDef.upgradeFormat();

				int graphicId;
				if ((graphicId = this.id * -559444237) == 6595 || graphicId >= 4002 && graphicId <= 4006)
					modelDef.translate(0, -20, 0);

				cachedMesh = abstractRenderer.createMesh(modelDef, modelFlagsWithOverlay, -258957271
						* this.modelLoader.stamp, 64 + -2043193071 * this.offsetX, 850 + 1459867577 * this.offsetY);

				if (this.recolorFrom != null)
					for (int i = 0; i < this.recolorFrom.length; ++i)
						cachedMesh.recolor(this.recolorFrom[i], this.recolorTo[i]);


				if (this.retextureFrom != null)
					for (int i = 0; i < this.retextureFrom.length; ++i)
						cachedMesh.retexture(this.retextureFrom[i], this.retextureTo[i]);


				cachedMesh.setFlags(modelFlags);

				synchronized (this.modelLoader.secondaryCache)
				{
					this.modelLoader.secondaryCache.put(cachedMesh, this.id * -559444237 | 580915349 * abstractRenderer.typeId << 29);
				}
			}

			final MeshBuffer mesh = cachedMesh.copy(copySlot, modelFlags, true);
			if (primarySeq != null && primarySeq.frameSet != null && primarySeq.frameSet.vertexGroupCount > 0)
				primarySeq.applyTweened(mesh);
			else if (primarySeq != null)
				primarySeq.apply(mesh, 0);
			if (-1869386025 * this.scaleX != 128 || this.scaleY * -64059883 != 128)
				mesh.scale(-1869386025 * this.scaleX, this.scaleY * -64059883, -1869386025 * this.scaleX);
			if (-614140193 * this.rotation != 0)
			{
				if (this.rotation * -614140193 == 90)
					mesh.rotateY(4096);
				if (-614140193 * this.rotation == 180)
					mesh.rotateY(8192);
				if (270 == -614140193 * this.rotation)
					mesh.rotateY(12288);
			}
			if (useGround)
				mesh.conformToGround(this.shadowType, 167177949 * this.brightness, ground, upperGround, x, y, z);
			mesh.setFlags(flags);
			return mesh;

		} catch (final RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "qm.p(" + ')');
		}
	}

	public ChatManager()
	{
		this.scaleY = -2062770560;
		this.rotation = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.enabled = false;
		this.shadowType = 0;
		this.brightness = -48388469;
	}

	public final boolean isModelReady()
	{
		try
		{
			if (this.modelId * -283549117 == -1)
				return true;

			return this.modelLoader.auxArchive.isFileReady(-283549117 * this.modelId, 0);

		} catch (final RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "qm.i(" + ')');
		}
	}

	public static boolean isWeaponSlot(final int slot)
	{
		if (slot == 18 || 19 == slot || 20 == slot || slot == 21 || 22 == slot || 1004 == slot)
			return true;

		if (17 == slot)
			return true;

		return false;
	}

	public static boolean isValidChar(final char c)
	{
		if (c > '\u0000' && c < '\u0080' || c >= '\u00a0' && c <= '\u00ff')
			return true;
		try
		{
			if (c != 0)
			{
				final char[] chars = ClientCommands.cp1252Map;
				for (int i = 0; i < chars.length; ++i)
					if (chars[i] == c)
						return true;
				return false;
			}
		} catch (final RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "qm.f(" + ')');
		}
		return false;
	}

	public static final void sendMessage(final String text)
	{
		try
		{
			if (ObjectTypeTable.connection != null)
			{
				final PacketWriter packetWriter = CompareMode.selectRenderSurface();
				final ViewportManager packet;
				(packet = ColorScale.createBuffer(AckOpcodes.CHAT_MESSAGE, packetWriter.remoteAddress)).stream.writeByte(StringUtil.getEncodedLength(text));
				packet.stream.writeString(text);
				packetWriter.enqueuePacket(packet);
			}
		} catch (final RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "qm.mr(" + ')');
		}
	}

	static final void spawnEffect(final int level, final int mode, final int x, final int y, final int unknown1, final int detailType, final int id, final int dist)
	{
		try
		{
			if (x > 0 && y > 0 && x <= GameClient.worldScene.getSizeX() - 2 && y <= GameClient.worldScene.getSizeY() - 2)
			{
				int adjustedLevel = level;
				if (level < 3 && GameClient.worldScene.getBridgeFlags().isBridge(x, y))
					++adjustedLevel;

				if (GameClient.worldScene.getScene() != null)
				{
					GameClient.worldScene.getObjectManager().removeObject(level, mode, x, y, GameClient.worldScene.getCollisionMap(level));

					if (unknown1 >= 0)
					{
						// the setting is forced to 1 while the object is added, then restored
						final int savedStatus = Client.localPlayerState.objectDetail.getValue();
						Client.localPlayerState.set(Client.localPlayerState.objectDetail, 1);
						GameClient.worldScene.getObjectManager().addObject(MemoryTools.renderer, adjustedLevel, level, x, y, unknown1, detailType, id, GameClient.worldScene.getCollisionMap(level), dist);

						Client.localPlayerState.set(Client.localPlayerState.objectDetail, savedStatus);
					}
				}
			}
		} catch (final RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "qm.d(" + ')');
		}
	}

	public static int parseHexInt(CharSequence hex)
	{
		try
		{
			return StateMachine.parseInt(hex, 16);
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "qm.k(" + ')');
		}
	}

	static final void tick(final ScriptState scriptState)
	{
		try
		{
			Client.localPlayerState.set(Client.localPlayerState.sceneOption, scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919] != 0 ? 1 : 0);

			WorldUpdater.saveState();

			GameClient.worldScene.refresh();

		} catch (final RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, "qm.aip(" + ')');
		}
	}
}
