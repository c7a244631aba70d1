/*
 * Holds a widget's width, height, depth, id and name behind getters. Alongside sit static helpers:
 * script handlers working on a ScriptState's stacks, text-width measurement of menu rows and
 * entries, running a client script on an acquired frame, and per-frame mouse handling. That mouse
 * handling draws the root interface at the current or queued pointer position.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;


public final class WidgetDescriptor {
      int width;
      public static TaskWorker sharedBuffer;

      public final int getWidth() {
            try {
                  return width * -356113587;
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.b()");
            }
      }

      int depth;
      int height;
      int id;

      public final int getId() {
            try {
                  return -1009994485 * this.id;
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.f()");
            }
      }

      String name;

      public final String getName() {
            try {
                  return name;
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.a()");
            }
      }

      public final int getDepth() {
            try {
                  return -1542462711 * this.depth;
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.i()");
            }
      }

      WidgetDescriptor() {
      }

      public final int getHeight() {
            try {
                  return -1009911665 * this.height;
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.p()");
            }
      }

      /**
       * Reads two ints in order; the first becomes scrollPos and the second contentId.
       */
      static final void setWidgetBounds(NpcType widget, ScriptState frame) {
            try {
                  widget.scrollPos = (frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]) * 1830595391;
                  widget.contentId = 2021607495 * (frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.jd()");
            }
      }

      /**
       * Writes the local player's statistics value onto the int stack.
       */
      static final void pushStatValue(ScriptState frame) {
            try {
                  frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.statistics.getStatValue();
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.ajn()");
            }
      }

      /**
       * Writes the local player's network latency onto the int stack.
       */
      static final void pushNetworkStat(ScriptState frame) {
            try {
                  frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.networkStats.getLatency();
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.akk()");
            }
      }

      /**
       * Measures a menu option's row text (its icons and action text, as drawOption draws it).
       */
      public static int measureStringWidth(MenuOption option, Font font) {
            return font.stringWidth(getRowText(option), ScriptOps.layers);
      }

      /**
       * The text of an option's menu row: its icons, then its action, target and extra text as the
       * hover text shows them (SceneFlags.formatOptionText).
       */
      static String getRowText(MenuOption option) {
            return ConfigEntry.getOptionText(option) + SceneFlags.formatOptionText(option, false);
      }

      /**
       * Measures the entry's text as formatPlayerName renders it, in the same font layers as the
       * option overload.
       */
      static int measureStringWidth(MenuEntry childMenuAction, Font font) {
            try {
                  String formattedString = ErrorWrapper.formatPlayerName(childMenuAction);
                  return font.stringWidth(formattedString, ScriptOps.layers);
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.by()");
            }
      }

      /**
       * Sets sceneSource and pendingCount only for the duration of setupState, then clears them.
       * This way the frame does not keep the actor once the script has been set up.
       */
      public static void runClientScript(ScriptType type, int id, Actor node, int pendingCount) {
            try {
                  ScriptState frame;
                  (frame = SlotType.acquireFrame()).sceneSource = node;
                  frame.pendingCount = pendingCount * -1596022393;
                  ClientUtil.setupState(type, id, -1, frame);
                  frame.sceneSource = null;
                  frame.pendingCount = 1596022393;
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.d()");
            }
      }

      /**
       * Reads a param key and a string. When the string equals the config's default label, the
       * param is removed instead of stored, so widgets hold only values that differ from the
       * default.
       */
      static final void setWidgetNameIfChanged(NpcType widget, ScriptState frame) {
            try {
                  int key = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
                  String value = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
                  UiElement config;
                  if((config = DateFormatter.configTypes.loadItemDefinition(key)).label.equals(value)) {
                        widget.removeParam(key);
                  } else {
                        widget.setStringParam(key, value);
                  }
            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.gm()");
            }
      }

      /**
       * Disables the node, zeroes its source slot when it has one, and resets each node the loop
       * obtains through getNext and getPrevious recursively.
       */
      static final void resetWidgetTree(SoundNode widget) {
            try {
                  widget.enabled = false;
                  if(widget.source != null) {
                        widget.source.slot = 0;
                  }

                  for(SoundNode child = widget.getNext(); child != null; child = widget.getPrevious()) {
                        resetWidgetTree(child);
                  }

            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.x()");
            }
      }

      /**
       * Runs only while a root interface is set. A queued MenuAction overrides the pointer
       * position with its size and duration values.
       */
      public static final void processMouseInput() {
            try {
                  if(-1 != -257444687 * GameClient.rootInterfaceId) {
                        int mouseX = Globals.mouse.getX();
                        int mouseY = Globals.mouse.getY();
                        MenuAction lastInput = (MenuAction) GameClient.packetQueue.poll();
                        if(null != lastInput) {
                              mouseX = lastInput.getSize();
                              mouseY = lastInput.getDuration();
                        }

                        // When a pending selection exists and the active actor is still the last
                        // one, layout is marked dirty and the current screen dimensions are saved.
                        if(GameClient.pendingSelection != null && GameClient.activeActor == ConfigEffect.lastActor) {
                              GameClient.layoutDirty = true;
                              GameClient.lastPosition = 0;
                              GameClient.pendingIndex = 0;
                              GameClient.savedWidth = -500212323 * NativeLibraries.count;
                              GameClient.savedHeight = ByteIndexAttribute.sharedCount * -1522183559;
                        }

                        // Draws the root interface over the full screen area at the chosen pointer
                        // position, then ticks the camera when a client mode is current.
                        WidgetRenderer.drawWidget(null, -257444687 * GameClient.rootInterfaceId, 0, 0, NativeLibraries.count * -2110394505, ByteIndexAttribute.sharedCount * -1111710645, 0, 0, mouseX, mouseY);
                        if(ClientModeHolder.current != null) {
                              ModelDefinition.tickCamera(mouseX, mouseY);
                        }
                  }

            } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "cn.lc()");
            }
      }
}
