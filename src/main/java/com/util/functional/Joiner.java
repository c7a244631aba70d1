/*
 * Joins parts into an Appendable with a fixed separator, and also holds static helpers for script
 * frames and client state. on builds a joiner, and appendTo writes the parts separated by
 * separator. The helpers move a ScriptState's int and object stack pointers by constants and index
 * the stacks by multiplying the pointer by another constant. They update settings, reset cached
 * groups and singletons, and build either the OpenGL or the pixel-canvas renderer. Most of them
 * rethrow a RuntimeException wrapped by ErrorWrapper with a short tag.
 */
package com.util.functional;
import com.game.Cache;

import com.game.GlContext;

import com.rs.GameClient;

import com.a.a.cache.Billboard;
import com.lib.common.cache.CacheConfig;
import com.game.AbstractRenderer;
import com.game.ActorUtil;
import com.game.Archive;
import com.game.AudioMixer;
import com.game.CacheFolderNames;
import com.game.ObjectLoader;
import com.game.Client;
import com.game.ClientGlobals;
import com.game.ComponentState;
import com.game.ConfigTable;
import com.game.ConnectionStatus;
import com.game.EntityConfig;
import com.game.WidgetFrame;
import com.game.ErrorWrapper;
import com.game.FlaggedEntity;
import com.game.FontCache;
import com.game.CacheSourceBase;
import com.game.InteractionIconConfigStore;
import com.game.ModelCache;
import com.game.MoveEffect;
import com.game.NativeRenderer2;
import com.rs.NpcType;
import com.game.ParticleCache;
import com.game.ParticleEmitter;
import com.game.Phase;
import com.game.PixelCanvas;
import com.game.Interface;
import com.game.Interface;
import com.game.ReferenceTable;
import com.game.RegionCache;
import com.game.RenderContext;
import com.game.TextureSource;
import com.game.ScriptState;
import com.game.ScriptOps;
import com.game.ScriptRunner;
import com.game.SpriteCache;
import com.game.StaticLocObject;
import com.game.StringPushCommand;
import com.game.TextureCache;
import com.game.World;
import com.game.WorldHelper;
import com.game.WorldUpdater;

import jaggl.OpenGL;

import java.awt.Canvas;
import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

/**
 * Takes part in Splitter.RenderListener through queueEvent.
 */
public class Joiner implements Splitter.RenderListener {
public static Joiner on(String separator) {
    return new Joiner(separator);
  }

  
  private Joiner(String separator) {
    // A null separator is rejected here, so appendTo can append it without checking.
    this.separator = GameClient.checkNotNull(separator);
  }

  private Joiner(Joiner prototype) {
    this.separator = prototype.separator;
  }

  
  public <A extends Appendable> A appendTo(A appendable, Iterator<? extends Object> parts)
      throws IOException {
	  // Every part is written, unlike in the null-skipping subclass: a null part makes
	  // toCharSequence throw NullPointerException, and an empty iterator writes nothing. Example:
	  // parts a, b, c with separator ", " give "a, b, c".
	  GameClient.checkNotNull(appendable);
    if (parts.hasNext()) {
      appendable.append(toCharSequence(parts.next()));
      while (parts.hasNext()) {
        appendable.append(separator);
        appendable.append(toCharSequence(parts.next()));
      }
    }
    return appendable;
  }  
  
  
  public final StringBuilder appendTo(StringBuilder builder, Iterator<? extends Object> parts) {
    try {
      // StringBuilder.append cannot throw IOException, so this catch only satisfies the checked
      // exception that the Appendable overload declares.
      appendTo((Appendable) builder, parts);
    } catch (IOException impossible) {
      throw new AssertionError(impossible);
    }
    return builder;
  }

 

  static CharSequence toCharSequence(Object part) {
    Objects.requireNonNull(part); 
    // CharSequence parts are appended as they are; anything else goes through toString.
    return (part instanceof CharSequence) ? (CharSequence) part : part.toString();
  }
  
  /**
   * Package-private, so Joiner$1 can read the outer joiner's separator.
   */
  String separator;
  
  

/**
 * The byte argument only selects this overload; the constructor copies the prototype's separator.
 */
Joiner(Joiner prototype, byte b) {
	  this(prototype);
}

public static void pushNull(ScriptState frame) {
	try {
	// The pointer moves first, and the slot just below the multiplied pointer receives
	// GameClient.nullSentinel.
	int pointer = (frame.intStackPointer -= 391880689);
	int index = pointer * 681479919 - 1;
	frame.intStack[index] = GameClient.nullSentinel;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "hk.wb()");
}
}

public static void pushEngineValue(ScriptState frame) {
	try {
	int pointer = (frame.intStackPointer -= 391880689);
	int index = pointer * 681479919 - 1;
	// Uses the same slot pattern as pushNull but stores the current volume setting value.
	frame.intStack[index] = Client.localPlayerState.volumeSetting.getValue();
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "hk.ajx()");
}
}

Joiner() {
}

@Override
public final void queueEvent(int packed, int first, int second) {
	try {
	// The upper and lower 16 bits of packed become the first two values of the pooled rect.
	// Example: packed 0x00030005 gives high 3 and low 5. The arithmetic shift keeps the sign, so a
	// negative packed gives a negative high.
	int high = packed >> 16;
	int low = packed & 0xffff;
	// The add happens under the queue's own monitor, so other code that synchronizes on
	// ScriptRunner.queue sees it whole.
	synchronized (ScriptRunner.queue) {
		ScriptRunner.queue.add(ObjectLoader.obtainPooledRect(high, low, first, second));
	}
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "pw.f()");
}
}

public static long nextLongId() {
	try {
	int pointer = (ComponentState.activeCount -= 1596186261);
	int count = pointer * 1924989763 - 1;
	// The low 32 bits are all ones and the count fills the high 32 bits. Example: count 2 gives
	// 0x00000002FFFFFFFF, while count -1 sign-extends and gives -1.
	long l = 4294967295L | ((long) count << 32);
	return l;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "pw.qb()");
}
}

public static void resetState(ScriptState frame) {
	try {
	// The pointer moves first. Then twelve consecutive slots, offsets 0 to 11 from the multiplied
	// pointer, are each stored into a static with its own multiplier.
	frame.intStackPointer -= -407600972;
	// Both caches are cleared before any of the new values are stored.
	GameClient.Cache.clear();
	StaticLocObject.resetStaticCaches();
	World.lastTickA = 1806117321 * frame.intStack[frame.intStackPointer * 681479919];
	MoveEffect.lastY = -1838335691 * frame.intStack[681479919 * frame.intStackPointer
			+ 1];
	CacheConfig.size = 389597853 * frame.intStack[2 + 681479919 * frame.intStackPointer];
	ScriptOps.gridSize = frame.intStack[3 + 681479919 * frame.intStackPointer]
			* -1589801219;
	InteractionIconConfigStore.instanceCounter = -666665017
			* frame.intStack[4 + frame.intStackPointer * 681479919];
	ConnectionStatus.sequence = (frame.intStack[5 + frame.intStackPointer
			* 681479919] * 207797751);
	ConfigTable.sharedCounterA = frame.intStack[6 + 681479919 * frame.intStackPointer]
			* -741526353;
	GameClient.loadedGroup = frame.intStack[681479919 * frame.intStackPointer + 7]
			* -221610643;
	Billboard.groupId = frame.intStack[681479919 * frame.intStackPointer + 8]
			* 1226151685;
	FlaggedEntity.cacheCount = -994575607 * frame.intStack[9 + frame.intStackPointer
			* 681479919];
	StringPushCommand.counter = -1941123577 * frame.intStack[681479919
			* frame.intStackPointer + 10];
	CacheSourceBase.sourceId = frame.intStack[11 + frame.intStackPointer * 681479919]
			* -1418353209;
	// These unloads read the fields assigned just above, so they must stay after those
	// assignments. The source id is unloaded from both renderQueue and WorldHelper.secondaryQueue.
	StringUtil.Internals.renderQueue.unload(InteractionIconConfigStore.instanceCounter * 142643703);
	StringUtil.Internals.renderQueue.unload(ConnectionStatus.sequence * 1757615047);
	StringUtil.Internals.renderQueue.unload(1049272911 * ConfigTable.sharedCounterA);
	StringUtil.Internals.renderQueue.unload(-745532315 * GameClient.loadedGroup);
	StringUtil.Internals.renderQueue.unload(Billboard.groupId * -684155443);
	StringUtil.Internals.renderQueue.unload(CacheSourceBase.sourceId * -2085188617);
	WorldHelper.secondaryQueue.unload(-2085188617 * CacheSourceBase.sourceId);
	// Each cached singleton is dropped, and needsRefresh is set last, after all unloads.
	RegionCache.instance = null;
	ModelCache.instance = null;
	SpriteCache.instance = null;
	GameClient.sharedCache = null;
	TextureCache.instance = null;
	CacheConfig.instance = null;
	FontCache.instance = null;
	ParticleCache.instance = null;
	ScriptOps.needsRefresh = true;
	return;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "pw.afr()");
}
}

public static void pushMax(ScriptState frame) {
	try {
	// Reads two adjacent slots and, after a second pointer move, writes the larger one; equal
	// values write that value. Example: 4 and 9 store 9.
	frame.intStackPointer -= -783761378;
	int value1 = frame.intStack[681479919 * frame.intStackPointer];
	int value2 = frame.intStack[681479919 * frame.intStackPointer + 1];
	frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ((value1 > value2) ? value1
			: value2);
	return;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "pw.zw()");
}
}

public static void pushConcat(ScriptState frame) {
	try {
	// The object slot is cast to String without a check, so any other type throws
	// ClassCastException, which is then wrapped. The int is appended in decimal: "lvl" and 3 give
	// "lvl3", and a null string gives "null3".
	Object object = frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
	String string = (String) object;
	int i = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
	frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = string
			+ i;
	return;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "pw.zi()");
}
}

public static AbstractRenderer createRenderer(Canvas canvas, TextureSource context,
		Archive archive, int sampleCount) {
	try {
	// Both native libraries must be present before an OpenGL object is created; a missing one
	// throws RuntimeException with an empty message.
	if (!NativeRenderer2.isJaclibAvailable())
		throw new RuntimeException("");
	if (!(ParticleEmitter.getSharedSettings().isLibraryLoaded("jaggl")))
		throw new RuntimeException("");
	AudioMixer.disableRepaint(canvas);
	OpenGL opengl = new OpenGL();
	long l = opengl.init(canvas, 8, 8, 8, 24, 0, sampleCount);
	// A result of 0 from init aborts before the GlContext is built.
	if (l == 0L)
		throw new RuntimeException("");
	GlContext renderer = new GlContext(context, archive,
			sampleCount);
	renderer.initializeDevice();
	return renderer;
} catch (RuntimeException runtimeexception) {
	throw runtimeexception;
} catch (Throwable throwable) {
	throw new RuntimeException("");
}
}

public static AbstractRenderer createSoftwareRenderer(Canvas canvas,
		TextureSource rect, int hintType, int hintValue) {
	try {
	// Software path: it wraps the canvas directly, with no library checks.
	return new PixelCanvas(canvas, rect, hintType, hintValue);
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "fs.a()");
}
}

public static void transferSprite(ScriptState frame) {
	try {
	// The secondary interface is used when secondaryActive is set, otherwise the primary one; its
	// entry and group are passed on. transferWidget and invokeOp select the interface the same
	// way.
	WidgetFrame iface = frame.secondaryActive ? frame.secondaryInterface
			: frame.primaryInterface;
	NpcType node = iface.entry;
	EntityConfig config = iface.group;
	com.game.TextureLoader.stepScript(node, config, frame);
	return;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "fs.gh()");
}
}

public static void transferWidget(ScriptState frame) {
	try {
	WidgetFrame iface = frame.secondaryActive ? frame.secondaryInterface
			: frame.primaryInterface;
	NpcType node = iface.entry;
	EntityConfig config = iface.group;
	ActorUtil.configureActor(node, config, false, 0, frame);
	return;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "fs.hg()");
}
}

public static void invokeOp(ScriptState frame) {
	try {
	WidgetFrame iface = frame.secondaryActive ? frame.secondaryInterface
			: frame.primaryInterface;
	NpcType node = iface.entry;
	GameClient.runNodeOp(node, frame);
	return;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "fs.kc()");
}
}

public static void setSoundEnabled(ScriptState frame) {
	try {
	Interface inv = Client.localPlayerState;
	// Only an exact 1 enables the setting; any other value, such as 2 or -1, stores 0. savePending
	// is cleared after saveState runs.
	boolean enabled = frame.intStack[(frame.intStackPointer -= -391880689)
			* 681479919] == 1;
	inv.update(inv.soundSetting, enabled ? 1 : 0);
	WorldUpdater.saveState();
	GameClient.savePending = false;
	return;
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "fs.ait()");
}
}

public static void checkLoginState() {
	try {
	// phase8 is released in every mode except ReferenceTable.ANIMATIONS.
	if (CacheSourceBase.mode != ReferenceTable.ANIMATIONS)
		Phase.phase8.tryRelease();
} catch (RuntimeException runtimeexception) {
	throw ErrorWrapper.wrapException(runtimeexception, "fs.np()");
}
}
}
