/*
 * Adapts one named entry of an Archive to RenderListener, reporting its load progress in percent
 * and a fixed status renderer, and also holds static client helpers. loadScript keeps decoded
 * client scripts in PacketSender.bufferPool and patches certain operands. buildIconTags turns icon
 * config ids into img tags backed by sprites cached in ScriptOps.smallPool and placed in
 * ScriptOps.layers, and getParticle caches particle definitions in ActorState.cachePool. The other
 * methods move values on a ScriptState's stacks, drop arrays when their counters reach zero, and
 * run logout, which closes every connection before resetting plugin, world, session and cache
 * state and choosing the next game state.
 */
package com.game;

import com.rs.GameClient;

import java.io.IOException;

import com.util.functional.Splitter.RenderListener;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.TenXHitsPlugin;
import utils.plugins.impl.infobox.InfoBoxManagerPlugin;
import utils.plugins.impl.opponentinfo.OpponentInfoPlugin;

public final class ClientContext implements RenderListener{
	
	/**
	 * Entry name and archive that getPercent queries; the constructor sets both and nothing here
	 * changes them.
	 */
	private String name;
	private Archive source;

	/*
	 * Used to check progress of the named entry, in percent.
	 */
	@Override
	public final int getPercent(){
		try{
			// A complete entry reports 100 whatever the archive's own progress figure is, so
			// callers can treat 100 as finished.
			if(this.source.isComplete(this.name))return 100;
			return this.source.getProgress(this.name);
		}catch(final RuntimeException e){
			// Runtime failures are rethrown through ErrorWrapper with a short tag for the method;
			// most methods below end the same way.
			throw ErrorWrapper.
			wrapException(e,"jc.a()");
		}
	}
	
	@Override
	public final OverlayRenderer getStatus(){
		// Always returns the shared tertiaryInstance; the status does not depend on the entry or
		// its progress.
		try{return OverlayRenderer.tertiaryInstance;
		}catch(final RuntimeException e){
			throw ErrorWrapper.wrapException(e,"jc.f()");}}
	
	ClientContext(final Archive source,final String name){
		this.source=source;this.name=name;}

	/*
	 * Loads a ClientScript by id and writes it into the
	 * ClientScript cache, patching some scripts on the way.
	 */
	public static ClientScriptDef loadScript(final int id){
		try{
			ClientScriptDef def;
			// Cached scripts 2916 and 5255 are re-patched on every lookup, so a change to
			// TenXHitsPlugin.active takes effect without reloading: the patched operands become 10
			// with the plugin on and 1 with it off. Script 1467 gets operand 28 set to 1000 on
			// each hit.
			if((def=(ClientScriptDef)PacketSender.bufferPool.lookup(id))!=null){
				if(def.id==2916&&!TenXHitsPlugin.active) {
					def.intOperands[8] = 1;
					def.intOperands[15] = 1;
				} else if(def.id==2916&&TenXHitsPlugin.active){
					def.intOperands[8] = 10;
					def.intOperands[15] = 10;
	        	} else if(def.id==5255&&!TenXHitsPlugin.active)
	            	def.intOperands[4] = 1;
	        	else if(def.id==5255&&TenXHitsPlugin.active)
	            	def.intOperands[4] = 10;
				else if(def.id==1467)
					def.intOperands[28] = 1000;
				return def;
			}
			final byte[]bytes;
			// A missing file, or one of at most one byte, returns null and caches nothing, so the
			// next call reads the archive again.
			if((bytes=ConfigLoader2.configStore.getFile(id,0))==null||bytes.length<=1)return null;
			// These patches run only on a fresh decode, because the patched object is then cached;
			// script 2708 gets its string operand only if Interface.scriptMode was 2 when it was
			// first loaded.
			try{def=TextCodec.wrapBytes(bytes);def.id=id;
            if(id == 2708 && Interface.scriptMode == 2)
            	def.stringOperands[97] = Interface.scriptString;
			else if(id==4552)
				def.intOperands[38]=500;
			else if(id==125)
				def.intOperands[117]=500;
			else if(id==84)
				def.intOperands[128]=500;
			}catch(final Exception e){e.printStackTrace();
			// A decode failure is logged and returns null without caching, so the id is retried on
			// the next call.
			System.err.println("We had a problem finding CS ".concat(String.valueOf(id)));
			return null;}
			// Only successfully decoded definitions are stored, keyed by id.
			PacketSender.bufferPool.put(def,id);
			return def;
		}catch(final RuntimeException e){
			e.printStackTrace();
			throw ErrorWrapper.wrapException(e,"jc.f()");
		}
		
	}
	
	/*
	 * Pushes the text of a chat message
	 * onto the script's string stack.
	 */
	static final void pushChatText(final ScriptState state){
		try{
			// Reads the message id from the script's int stack.
			final int uid=state.intStack[(state.intStackPointer-=-391880689)*681479919];
			final Message message=PairCommand.getById(uid);
			String messageText="";
			// An unknown id or a message with null content pushes the empty string, so the object
			// stack always gains exactly one entry.
			if(message!=null&&message.content!=null)
			messageText=message.content;
			state.objectStack[(state.objectStackPointer+=969361751)*-203050393-1]=messageText;
		}catch(final RuntimeException e){
			throw ErrorWrapper.wrapException(e,"jc.acz()");}}
	
	
	public static int countLineBreaks(final CharSequence text){
		return StateMachine.parseInt(text,10);}
	
	public static String buildIconTags(final int[]sprites){
		try{
		final StringBuilder builder=new StringBuilder();
		// The first slot comes from SpriteCounter.count, so new tags are numbered after the images
		// already counted there.
		int nextSpritePosition=SpriteCounter.count*-232961423;
			for(int iconTagData=0;iconTagData<sprites.length;iconTagData++){
			final InteractionIconConfig iconTag;
			// Configs whose scaled sortOrder is -1 have no icon and are skipped without using a
			// slot.
			if((iconTag=BufferedStreamReader.loader.
					getConfig(sprites[iconTagData])).sortOrder*347977109!=-1){
                RectBase tag;
                // The created sprite is cached in ScriptOps.smallPool under the same key, so each
                // icon is built once; if the source sprite is missing, nothing is cached and the
                // icon is skipped.
                if((tag=(RectBase)ScriptOps.smallPool.get(347977109*
						iconTag.sortOrder))==null){
					final Sprite sprite;
					if((sprite=Sprite.getCachedSprite(
						com.util.functional.StringUtil.Internals.renderQueue,iconTag.sortOrder*347977109))!=null){
							tag=MemoryTools.renderer.createSprite(sprite,true);
							ScriptOps.smallPool.put(tag,347977109*iconTag.sortOrder);}}
				if(tag!=null){
					// Slots advance only for icons actually produced, keeping the numbers
					// contiguous; starting at 5 with three usable icons the result is " <img=5>
					// <img=6> <img=7>".
					ScriptOps.layers[nextSpritePosition]=tag;
					builder.append(" <img=").append(nextSpritePosition).append(">");
					nextSpritePosition++;}}}
		return builder.toString();
		}catch(final RuntimeException e){
			throw ErrorWrapper.wrapException(e,"jc.bc()");}
    }
	
	public static void resetPending(final boolean clearCounterA,final boolean clearCounterB){
		try{
			// clearCounterA decrements SpriteCache.counterB and drops counterArray when it reaches
			// zero; clearCounterB decrements counterA and drops TextureCache.rgbPalette when that
			// reaches zero.
			if(clearCounterA&&(SpriteCache.counterB-=1929855733)*-1320167075==0)SpriteCache.counterArray=null;
			if(clearCounterB){
				SpriteCache.counterA-=-1931699395;
				if(726176789*SpriteCache.counterA==0)TextureCache.rgbPalette=null;}
		}catch(final RuntimeException e){
			throw ErrorWrapper.wrapException(e,"jc.f()");}}
	
	/** Applies a window mode change that was waiting (GameClient.setDisplayMode). */
	public static void requestLoad(int mode, int width, int height, boolean force) {
		com.rs.GameClient.setDisplayMode(mode, width, height, force);
	}

	public static final void logout(final boolean clientTriggered){
		try{
			// Every connection is flushed and then closed; an IOException from the flush is
			// ignored, so the close and the remaining writers still run.
			final PacketWriter[]streams=GameClient.connections;
			for(int i=0;i<streams.length;++i){
				final PacketWriter writer=streams[i];
				try {
					writer.flushPackets(-1494345865);
				}catch(final IOException e){/* ignore */}
				writer.closeWriter();}
			// Plugin logout hooks run after the connections close and before the world, session,
			// caches and widget queues are reset.
			PluginManager.handleLogoutEvents();
			PackedFlags.resetTimers();
			GameResetTask.resetWorld(false);GameClient.session.clear();
			GameClient.session.reset();ClientState.resetSession(false);
			CacheIndex.clear();SceneQueue.lastTime=184109511;
			SceneQueue.enabled=false;com.rs.GameClient.reset();
			SpriteGlyphRenderer.releaseAll(true);WorldHelper.flushPendingLoads();
			try{
				Scene.widgetQueue1.reset();Scene.widgetQueue2.reset();
			}catch(final RuntimeException e){
				throw ErrorWrapper.wrapException(e,"zb.bp()");}
			GlyphBlitter.resetState();
			OpponentInfoPlugin.logout();InfoBoxManagerPlugin.logout();ClientError.errorContext=null;ObjectDefinition.cache.clear();
			ItemConfigPatcher.clearItemIdMap();
			// clientTriggered picks the next game state: 6 when true, 19 otherwise.
			GameClient.sessionActive=false;if(clientTriggered)Bzip2Decoder.setGameState(6);
			else Bzip2Decoder.setGameState(19);
		}catch(final RuntimeException e){
			throw ErrorWrapper.wrapException(e,"jc.gi()");}}
	
	static void setTickCount(final int newCount){
		try{
			// Stores the new value, times a fixed constant, as cacheVersion and empties the model
			// cache, so models built before the change are not reused.
			EquipmentModelCache.cacheVersion=newCount*-747654435;
			EquipmentModelCache.modelCache.clear();
			return;
		}catch(final RuntimeException e){
			throw ErrorWrapper.wrapException(e,"jc.s()");}}
	
	/**
	 * Pushes the shared timer's current time shifted right by three, that is divided by 8, onto
	 * the int stack.
	 */
	static final void pushTimeStamp(final ScriptState state){try{state.intStack[(state.intStackPointer-=391880689)*681479919-1]=SceneConstants.sharedCache.timer.currentTime()>>3;}catch(final RuntimeException e){throw ErrorWrapper.wrapException(e,"jc.uc()");}}

	/** ParticleEffect's name for getParticle. */
	static ActorState lookupDefinition(final int id){return getParticle(id);}

	/**
	 * The particle definition of the given id, decoded from the particle archive on first use and
	 * then kept in ActorState.cachePool. A missing file gives a definition with the defaults.
	 */
	static ActorState getParticle(final int id){
		ActorState definition;
		if((definition=(ActorState)ActorState.cachePool.get(id))!=null)return definition;
		final byte[]data=ActorState.sharedHelper.getArchiveBytes(0,id);
		definition=new ActorState();
		if(data!=null)definition.decode(new ByteStream(data));
		// The definition is cached even when the archive had no data, so a missing id is looked up
		// in the archive only once.
		ActorState.cachePool.put(definition,id);
		return definition;
	}

	static String[] names;
	/** Loader of the native libraries the hardware renderers need. */
	static RenderListener sharedSettings = new NativeLibraryLoader();
	public static int counterA;
	public static int counterB;
	public static int counterC;

}
