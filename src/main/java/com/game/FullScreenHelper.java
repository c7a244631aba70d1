/*
 * Locates a scene entity at a stored world position and offers static helpers for script stacks, a
 * full-screen window and byte arrays. An instance keeps an origin, a render mode index and an
 * expected kind, the last two stored scaled. findMatchingEntity calls findEntityAt, which turns
 * the origin into scene-local coordinates, checks bounds and chooses a scene-graph lookup by
 * render mode, then keeps the result only if its getLimit equals the expected kind.
 * createFullScreenFrame picks a display mode for a width and height and builds a non-resizable
 * Frame for it.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.NpcType;
import com.rs.GameClient;

import java.awt.Frame;


public final class FullScreenHelper {

  /**
   * Index into GameClient.renderModes, not the mode itself; getRenderMode reads the mode through
   * it.
   */
  private int renderMode;
  /**
   * Compared with getLimit() of the found entity; a mismatch makes findMatchingEntity return null.
   */
  private int entityKind;
  private LocationInfo origin;
  static int frameCounter;
  /** Camera height the camera eases toward (read through its multiplier). */
  static int pendingCount;

  public FullScreenHelper(LocationInfo origin, int renderMode, int entityKind) {
    this.origin = origin;
    this.renderMode = renderMode * 1975331269;
    this.entityKind = entityKind * -1576240641;
  }

  private int getRenderMode() {
    try {
      // An index outside renderModes throws ArrayIndexOutOfBoundsException, which is wrapped here.
      return GameClient.renderModes[renderMode * -1511232243];
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.a(" + ')');
    }
  }

  public final Phased findMatchingEntity() {
    try {
      Phased entity;
      if((entity = this.findEntityAt()) == null) {
        return null;
      } else {
        // Null from findEntityAt and a kind mismatch both give null, so callers cannot tell them
        // apart.
        return entity.getLimit() == this.entityKind * -1949334017?entity:null;
      }
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.f(" + ')');
    }
  }

  private Phased findEntityAt() {
    try {
      // World coordinates minus the region base give local tile coordinates, e.g. origin x 3205
      // with base x 3200 gives localX 5.
      int plane = 1008331379 * this.origin.plane;
      LocationInfo base = GameClient.worldScene.getRegionBase();
      int localX = this.origin.x * -1760580017 - base.x * -1760580017;
      int localY = this.origin.y * 283514611 - base.y * 283514611;
      // Positions before the base, or at or beyond the scene width or length, return null before
      // any lookup.
      if(localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getWidth() && localY < GameClient.worldScene.getLength()) {
        // Mode 0 gives the primary model, 1 the primary decor, 2 an entity chosen with
        // GameClient.interactiveFilter and 3 the ground item; any other mode gives null.
        switch(this.getRenderMode()) {
        case 0:
          return (Phased)GameClient.worldScene.getSceneGraph().getPrimaryModel(plane, localX, localY);
        case 1:
          return (Phased)GameClient.worldScene.getSceneGraph().getPrimaryDecor(plane, localX, localY);
        case 2:
          return (Phased)GameClient.worldScene.getSceneGraph().findEntityAt(plane, localX, localY, GameClient.interactiveFilter);
        case 3:
          return (Phased)GameClient.worldScene.getSceneGraph().getGroundItem(plane, localX, localY);
        default:
          return null;
        }
      } else {
        return null;
      }
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.b(" + ')');
    }
  }

  static final void applyMoveTarget(NpcType component, EntityConfig config, ScriptState frame) {
    try {
      // Takes two ints off the stack at once; the lower slot becomes widgetVersion and the one
      // above it contentHash.
      frame.intStackPointer -= -783761378;
      component.widgetVersion = frame.intStack[frame.intStackPointer * 681479919] * 349940087;
      component.contentHash = frame.intStack[1 + 681479919 * frame.intStackPointer] * 153098785;
      // After the fields change the component is refreshed and relaid out within config; only type
      // 0 components then get BrowserLauncher.invokeCommand with false.
      ObjectRemover.refresh(component);
      Animator.relayout(config, component);
      if(0 == -1215239439 * component.type) {
        BrowserLauncher.invokeCommand(config, component, false);
      }

    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.ci(" + ')');
    }
  }

  static final void pushFullscreenFlag(ScriptState frame) {
    try {
      // Writes 1 or 0 from Scene.widgetDirty into the slot below the moved pointer.
      frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Scene.widgetDirty?1:0;
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.aem(" + ')');
    }
  }

  static final void pushFalse(ScriptState frame) {
    try {
      // Writes 0 whatever the client state holds.
      frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.aje(" + ')');
    }
  }

  public static Frame createFullScreenFrame(DisplayModeManager manager, int width, int height, int refreshRate) {
    try {
      // Each entry's x and z are compared with width and height, and its y is the refresh rate.
      PointerState[] modes = Tag.decodeEntries(manager);
      boolean found = false;

      // pick the lowest matching refresh rate for the requested size
      for(int index = 0; index < modes.length; ++index) {
        // The first matching mode sets refreshRate outright and later ones replace it only when
        // higher, so the caller's rate is ignored once any mode matches; e.g. matches at 60, 75
        // and 50 end at 75.
        if(width == modes[index].x * 28445523 && 262154323 * modes[index].z == height && (!found || -1087459453 * modes[index].y > refreshRate)) {
          refreshRate = -1087459453 * modes[index].y;
          found = true;
        }
      }

      // No mode of the requested size means null, and no window is created.
      if(!found) {
        return null;
      } else {
        Frame frame;
        (frame = new Frame("Game Full Screen")).setResizable(false);
        // The frame is made non-resizable before enterFullScreen gets it with the chosen rate and
        // a final argument of 0.
        manager.enterFullScreen(frame, width, height, refreshRate, 0);
        return frame;
      }
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.f(" + ')');
    }
  }

  static final void sendToServer(ScriptState frame) {
    try {
      Interface settings = Client.localPlayerState;
      // Takes one int off the stack and stores it as the local player's selected option.
      settings.setOption(settings.selectedOption, frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
      // settingsDirty is cleared only after saveState returns; if it throws, the flag stays set.
      WorldUpdater.saveState();
      GameClient.settingsDirty = false;
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.ain(" + ')');
    }
  }

  public static byte[] copyBytes(byte[] source) {
    // Null gives null; otherwise a new array of the same length holding the same bytes, so later
    // changes to either do not reach the other.
    if(source == null) {
      return null;
    } else {
      try {
        byte[] copy = new byte[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        return copy;
      } catch (RuntimeException exception) {
        throw ErrorWrapper.wrapException(exception, "qz.a(" + ')');
      }
    }
  }

  static final void pushTextWidth(ScriptState frame) {
    try {
      // Takes the flag first, then the number below it; any non-zero int counts as true.
      boolean flag = (boolean)(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919] != 0);
      int value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
      // The result of SceneQueue.formatNumber goes onto the object stack, not the int stack.
      frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = SceneQueue.formatNumber(value, 0, flag, ModelTemplate.scriptRuntime, (short)25477);
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qz.aac(" + ')');
    }
  }

}
