/*
 * Loads kit definitions from an archive group, decoding each file's opcode stream into a
 * KitDefinition and keeping results in an ObjectCache created with 64. getKit checks the cache
 * first, then reads the raw file, decodes it and puts the kit in the cache; each cache access is
 * synchronized on the cache and each archive read on the archive. The constructor loads the
 * archive group before any lookup can run. The class also carries script handlers that pop and
 * push values on a ScriptState int stack, and a helper that releases a component held by
 * DrawDistance.setMapData.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.NpcDefinition;

import com.game.ObjectCache;

public final class KitManager {
	/**
	 * Every method here touches this cache only while holding its monitor.
	 */
	private ObjectCache kitCache = new ObjectCache(64);

	private Archive  archive;

	Archive archiveB;

	public static StateHolder sharedState;

	public final KitDefinition getKit(int kitId) {
		try {

		KitDefinition kit;
		synchronized (kitCache) {
			kit = (KitDefinition) kitCache.get(kitId);
		}
		// A cached kit is returned at once; the cache lock is released before the archive is read.
		if (kit != null)
			return kit;
		byte[] data;
		synchronized (archive) {
			// The group id is BitMask.VALUE_3.value times the same constant the constructor uses
			// when it loads the group.
			data = archive.getFile(BitMask.VALUE_3.value * -1006924897,
				      kitId);
		}

		kit = new KitDefinition();
		// Ids above 999 are extended, which makes opcodes 60 to 69 add
		// CacheSettings.kitModelOffset to each head model id.
		kit.extended = kitId > 999;
		kit.manager = this;
		// Missing data leaves the kit at its defaults, and it is still cached.
		if (data != null) {
			ByteStream stream = new ByteStream(data);
			KitDefinition def = kit;
			try{
						int x;
						// Reads opcodes until a zero byte; opcodes not handled below consume no
						// bytes.
						while ((x = stream.readUnsignedByte()) != 0) {
							int Code = x;
							KitDefinition def2 = def;
							try {
							if (Code == 1) {
								// Opcode 1 reads one byte and drops it.
								stream.readUnsignedByte();
							}
							else if (Code == 2) {
								x = stream.readUnsignedByte();
								// Opcode 2 is a count byte followed by that many smart values used
								// as model ids; a count of 0 gives an empty array.
								def2.modelIds = new int[x];
								for (int l = 0; l < x; l++) {
									def2.modelIds[l] = stream.readSmart();
								}
							} else if (3 == Code) {
								// Opcode 3 carries no operand.
								;
							}
							else if (Code == 40) {
								x = stream.readUnsignedByte();
								// Opcode 40 is a count followed by pairs of unsigned shorts,
								// original then replacement colour, cast to short so a value above
								// 32767 is stored negative.
								def2.originalColors = new short[x];
								def2.modifiedColors = new short[x];
								for (int l = 0; l < x; l++) {
									def2.originalColors[l] = (short) stream
											.readUnsignedShort();
									def2.modifiedColors[l] = (short) stream
											.readUnsignedShort();
								}
							} else if (Code == 41) {
								x = stream.readUnsignedByte();
								// Opcode 41 uses the same layout for original and replacement
								// textures.
								def2.originalTextures = new short[x];
								def2.modifiedTextures = new short[x];
								for (int l = 0; l < x; l++) {
									def2.originalTextures[l] = (short) stream
											.readUnsignedShort();
									def2.modifiedTextures[l] = (short) stream
											.readUnsignedShort();
								}
							} else if (Code >= 60 && Code < 70) {
								// The opcode picks the index, so opcode 65 writes headModelIds[5];
								// the array is not allocated here, so it must already exist on the
								// KitDefinition.
								def2.headModelIds[Code - 60] = stream.readSmart()
										+ (def2.extended ? CacheSettings.kitModelOffset : 0);
							}
							}catch (RuntimeException runtimeexception) {
							 throw ErrorWrapper.wrapException(
								 runtimeexception,
								 "fi.f()");
						 } 
						}
					} catch (RuntimeException runtimeexception) {
						throw ErrorWrapper.wrapException(runtimeexception,
								"fi.a()");
					}
		}
		 KitDefinition t_185_;
		synchronized (kitCache) {
			// put takes the value first and the key second.
			kitCache.put(kit, kitId);
			t_185_ = kit;
		}
		  return t_185_;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.a()");
		}
	}

	public final void flushCache() {
		try {
		synchronized (kitCache) {
			kitCache.flush();
		}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.f()");
		}
	}

	// clear is the name MemoryTools calls clearCache by.
	public final void clear() {
		this.clearCache();
	}

	public final void clearCache() {
		try {
		synchronized (kitCache) {
			kitCache.clear();
		}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.p()");
		}
	}

	public final void trimCache() {
		try {
		synchronized (kitCache) {
			// Passes 5 to trim under the cache lock.
			kitCache.trim(5);
		}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.b()");
		}
	}

	public KitManager(Archive archive, Archive  archiveB) {
		
		this.archive =archive;
		this.archiveB =archiveB;
		
		// Loads the group getKit later reads files from, using the same id expression.
		this.archive.loadGroup(-1006924897 * BitMask.VALUE_3.value);
	}

	static RectBase   renderState;

	
	static final void runScriptHook(ScriptState state) {
		try {
	         // Fires the entry of the secondary interface when secondaryActive is set, otherwise
	         // the entry of the primary interface.
	         ScriptEvents.fire((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.fz()");
		}
	}

	static final void pushSceneCount(ScriptState state) {
		try {
			  // Push form shared by the handlers: the stored pointer is stepped first, then the
			  // value is written at its scaled value minus one; here the value is sceneCount times
			  // its constant.
			  state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1]	         = (state.eventQueueRef.sceneCount * 873199607);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.xc()");
		}
	}

	static final void lookupCacheValue(ScriptState state) {
		try {
			 // Takes the key at the scaled pointer after stepping it the other way, then writes
			 // the local player's valueTable lookup for that key with the push form.
			 int key = state.intStack[((state.intStackPointer -= -391880689) * 681479919)];
	        state.intStack[(state.intStackPointer -= 391880689) * 681479919-1] = (Client.localPlayerState.valueTable.lookup(key));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.aog()");
		}
	}

	static final void pushHasValue(ScriptState state) {
		try {
			 // sceneSource must be a Player; any other source throws ClassCastException, which is
			 // rewrapped.
			 NpcDefinition def = (((Player) state.sceneSource)
	                .definition);
	        // A definition with child ids is replaced by its transform, which may be null; 1 is
	        // pushed when a definition remains, otherwise 0.
	        if(def.childIds != null) {
	        	def = def.transform(com.util.functional.StringUtil.Internals.clientHandler);
	        } 
	        state.intStack[(state.intStackPointer -= 391880689) * 681479919-1] = ((def
	                != null
	               ) ? 1 : 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.apl()");
		}
	}

	public static void clearPendingLoad() {
		try {
		 // Only acts while a component is held, the state DrawDistance.setMapData sets.
		 if (GameClient.componentHeld) {
	            NpcType frame = NewsFetcher
	                .getComponent(
	                          (SpriteCache.counterC
	                           * 1262526353),
	                          (392084321
	                           * GameClient.targetComponentId));
	            if (frame != null && frame.releaseHandler != null) {
	            	SpellTable binder = new SpellTable();
	                binder.widget = frame;
	                binder.arguments = frame.releaseHandler;
	                GameClient.eventQueue.add(binder);
	            } 
	            // Held flags and param are reset to fixed stored values and the hold is cleared
	            // even when the component can no longer be found, but only a found component is
	            // refreshed.
	            GameClient.heldTargetParam = 280458557;
	            GameClient.heldTargetFlags = -398138063;
	            GameClient.componentHeld = false;
	            if (frame != null) {
	                ObjectRemover.refresh(frame);
	            } 
	        }
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.kb()");
		}
	}

	static final void setWidgetChild(ScriptState state) {
		try {
			// -783761378 is twice the single-value step, so two values are taken: slot at the
			// scaled pointer and itemId just above it.
			state.intStackPointer -= -783761378;
	        int slot = (state.intStack
	                 [(state.intStackPointer
	                   * 681479919)]);
	        int itemId = (state.intStack
	                    [state.intStackPointer * 681479919 + 1]);
	        if (SceneConstants.sharedCache.appearance != null) {
	            AppearanceModel node
	                = SceneConstants.sharedCache.appearance;
	            ItemDefinitionLoader loader = GameState.sharedCache;
             AppearanceModel target = node;
	            try {
	                // itemId -1 clears the slot to 0; otherwise the slot changes only if the item
	                // definition loads, storing the id with bit 30 set, so 100 becomes 1073741924,
	                // and the model is then updated.
	                if (-1 == itemId)
	                    target.slotIds[slot] = 0;
	                else if (loader.loadItemDefinition(itemId, false) != null) {
	                    target.slotIds
	                        [slot]
	                        = (itemId | 1073741824);
	                    target.update();
	                }
	            } catch (RuntimeException runtimeexception) {
	                throw ErrorWrapper.wrapException(runtimeexception, "pf.i()");
	            }
	        }
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fv.cv()");
		}
	}

	// ---- members other parts' callers use (added by input-menus-chat) ----
	/**
	 * The input defaults definition (ScriptOps6 loads it): its flag (opcode 11) picks the menu
	 * layout ContextMenuHandler reads the hovered option from, its number (opcode 12) is the default
	 * item text colour, its four conditions (opcodes 1 to 4) are the mouse bindings of the menu.
	 */
	public static OverlayDefinition mainInterface;
}
