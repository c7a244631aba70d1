/*
 * Holds click fields and static handlers that move data between a ScriptState's stacks and client
 * state. Handlers take their arguments off the int or object stack of the given frame and write
 * them into a component or into static fields, or push a client value back. smoothPitch eases the
 * camera's pitch speed once per camera tick, and getOrCreateEvent returns the PulseEvent cached
 * for a type and key, creating one on a miss.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class EventBus {

  public boolean clickHandled;
  public boolean clickHeld;
  public int clickCount;
  public int clickX;
  public int clickY;
  static int eventCounter;

  /**
   * Moves the camera's tilting speed halfway toward -12 once, e.g. 0 to -6. pitchSet blocks repeats
   * until the camera's tick (CameraControl.updateCamera) clears it.
   */
  static final void smoothPitch() {
    try {
      try {
        if(!GameClient.pitchSet) {
          GameClient.cameraPitchSpeed += (-12.0F - GameClient.cameraPitchSpeed) / 2.0F;
          GameClient.redrawRequired = true;
          GameClient.pitchSet = true;
        }
      } catch (RuntimeException exception) {
        throw ErrorWrapper.wrapException(exception, "gc.hq(" + ')');
      }
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "r.agk(" + ')');
    }
  }

  public static final void setEntityDirection(NpcType component, EntityConfig config, ScriptState frame) {
    try {
      // Takes one int off the stack into component.colour, then refreshes the component before any
      // opcode is sent.
      component.colour = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919] * -695431873;
      ObjectRemover.refresh(component);
      // The player opcode for the component's packed id is sent only when hashSeed reads -1 and
      // the config is not directional.
      if(component.hashSeed * -1309843523 == -1 && !config.directional) {
        SceneObject.sendPlayerOpcode(-440872681 * component.packedUid);
      }
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "r.dg(" + ')');
    }
  }

  static final void pushActiveMenuId(ScriptState frame) {
    try {
      // Writes -1 when GraphicsBase.sharedCache is null, otherwise its value, so the script gets
      // one new int either way.
      if(GraphicsBase.sharedCache == null) {
        frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1;
      } else {
        frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1790024195 * GraphicsBase.sharedCache.value;
      }

    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "r.abm(" + ')');
    }
  }

  static final void resetLoginState(ScriptState frame) {
    try {
      // The popped int goes into Scene.widgetFlags; the other three fields get fixed values that
      // do not depend on the frame.
      int flags = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];

      try {
        Scene.widgetOffset = -2138103821;
        Scene.widgetFlags = flags * 1998014133;
        Timers.shakeCount = -189172599;
        MenuActions.menuCount = -338630500;
      } catch (RuntimeException exception) {
        throw ErrorWrapper.wrapException(exception, "dj.cg(" + ')');
      }
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "r.aew(" + ')');
    }
  }

  public static final void setTextValue(NpcType component, ScriptState frame) {
    try {
      String text;
      // The string is taken off the object stack first; when readIntArray on it returns non-null
      // the last character is dropped, e.g. "abc" becomes "ab", and an empty string throws here.
      if(DualRectBounds.readIntArray(text = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393], frame) != null) {
        text = text.substring(0, text.length() - 1);
      }

      // The trimmed text and the frame go to Startup.buildScriptArgs, whose result replaces the
      // component's script arguments before hasParams is set.
      component.scriptOpArray = Startup.buildScriptArgs(text, frame);
      component.hasParams = true;
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "r.oj(" + ')');
    }
  }

  public static PulseEvent getOrCreateEvent(int type, long key) {
    try {
      PulseEvent event;
      // The lookup key puts type in the top byte above key, e.g. type 2 and key 5 give
      // 0x0200000000000005; on a miss the new event is stored under its own key field, scaled.
      if((event = (PulseEvent)PulseEvent.cache.get((long)type << 56 | key)) == null) {
        event = new PulseEvent(type, key);
        PulseEvent.cache.put(event, 7051297995265073167L * event.key);
      }

      return event;
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "r.a(" + ')');
    }
  }

    /** The waiting event of the type for the key (InterfaceStore.getOrCreateEvent). */
    static PulseEvent obtain(int type, int key) {
        return InterfaceStore.getOrCreateEvent(type, key);
    }
}
