/*
 * Defines the abstract byte transport that a game connection offers, with final aliases that
 * forward to hasAvailable and read for the packet readers. It also gathers several script
 * operations that pop arguments from a ScriptState int stack, read or set client globals, and push
 * results. Subclasses such as SocketConnection supply the transport state, and this class holds
 * none of it.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;


import java.awt.Container;
import java.io.IOException;

public abstract class Connection {
  public static MenuOption fallbackLoader;

  static int counter;

  public abstract boolean hasAvailable(int byteCount) throws IOException;

  public abstract int available() throws IOException;

  public abstract int read(byte[] target, int offset, int length) throws IOException;

  public abstract void close();

  Connection() {}

  public abstract void reset();

  public abstract void write(byte[] data, int length) throws IOException;

  /**
   * Written data goes out without this call: the writer thread sends it and flushes the stream
   * whenever its buffer runs empty. So there is nothing left to push here.
   */
  public void flush() {
  }

  // The names the packet readers use for hasAvailable and read.
  public final boolean hasBytes(int byteCount) throws IOException {
    return this.hasAvailable(byteCount);
  }

  public final int readInto(byte[] target, int offset, int length) throws IOException {
    return this.read(target, offset, length);
  }

  static final void pushBranchState(final ScriptState scriptState) {
    try {
      if (GameClient.listState * 1131012101 == 0) {
        // listState 0 pushes -2 and listState 1 pushes -1, so scripts can tell those states apart
        // from the value ignoreCount gives in any other state.
        scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = -2;
      } else if (GameClient.listState * 1131012101 == 1) {
        scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = -1;
      } else {
        scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.ignoreCount * -1054937867;
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ng.vb()");
    }
  }

  static final void pushInterpolation(final ScriptState scriptState) {
    try {
      // Moves the pointer down five entries, which are read in order as from, to, inStart, inEnd
      // and value.
      scriptState.intStackPointer -= -1959403445;
      final int from = scriptState.intStack[scriptState.intStackPointer * 681479919];
      final int to = scriptState.intStack[1 + scriptState.intStackPointer * 681479919];
      final int inStart = scriptState.intStack[2 + scriptState.intStackPointer * 681479919];
      final int inEnd = scriptState.intStack[3 + 681479919 * scriptState.intStackPointer];
      final int value = scriptState.intStack[4 + scriptState.intStackPointer * 681479919];
      // Maps value linearly from inStart..inEnd onto from..to, with integer division truncating
      // toward zero: from 0, to 100, range 0..10 and value 3 give 30. Equal inStart and inEnd
      // throw ArithmeticException, which the catch wraps.
      scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = from + (to - from) * (value - inStart) / (inEnd - inStart);
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ng.yo()");
    }
  }

  static final void setBounds(final ScriptState scriptState) {
    try {
      // Pops two entries, the wide and the narrow minimum.
      scriptState.intStackPointer -= -783761378;
      GameClient.minimumZoomWide = (short) scriptState.intStack[scriptState.intStackPointer * 681479919];
      // Zero or negative values fall back to 256, including ints that turn negative when cut to
      // short: 40000 becomes -25536 and so 256.
      if (GameClient.minimumZoomWide <= 0) {
        GameClient.minimumZoomWide = 256;
      }
      GameClient.minimumZoomNarrow = (short) scriptState.intStack[681479919 * scriptState.intStackPointer + 1];
      // The same rule applies here with a default of 205.
      if (GameClient.minimumZoomNarrow <= 0) {
        GameClient.minimumZoomNarrow = 205;
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ng.akb()");
    }
  }

  public static Container getParentContainer() {
    try {
      // Picks the first non-null of the two containers in this order, and otherwise returns
      // ParamTable.applet.
      if (ScriptOps2_Unused.container != null) {
        return ScriptOps2_Unused.container;
      }
      if (ViewportManager.frame != null) {
        return ViewportManager.frame;
      }
      return ParamTable.applet;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ng.t()");
    }
  }

  static final void applyLayout(final NpcType npc, final EntityConfig slot, final ScriptState scriptState) {
    try {
      // Pops four entries: width, height, horizontal mode and vertical mode.
      scriptState.intStackPointer -= -1567522756;
      npc.baseWidth = -478399925 * scriptState.intStack[scriptState.intStackPointer * 681479919];
      npc.baseHeight = -1661995333 * scriptState.intStack[1 + 681479919 * scriptState.intStackPointer];
      // Both gap fields are cleared every time the layout is set.
      npc.lineGap = 0;
      npc.gap = 0;
      int horizontalAlign = scriptState.intStack[681479919 * scriptState.intStackPointer + 2];
      // Each mode is clamped into 0..4, so 7 becomes 4 and -1 becomes 0, which also keeps the byte
      // casts below exact.
      if (horizontalAlign < 0) {
        horizontalAlign = 0;
      } else if (horizontalAlign > 4) {
        horizontalAlign = 4;
      }
      int verticalAlign = scriptState.intStack[681479919 * scriptState.intStackPointer + 3];
      if (verticalAlign < 0) {
        verticalAlign = 0;
      } else if (verticalAlign > 4) {
        verticalAlign = 4;
      }
      npc.widthMode = (byte) horizontalAlign;
      npc.heightMode = (byte) verticalAlign;
      // Refresh and relayout run only after every new value is stored, so they see the final sizes
      // and modes.
      ObjectRemover.refresh(npc);
      Animator.relayout(slot, npc);
      // Only an npc whose type reads as 0 gets the invokeCommand call.
      if (0 == npc.type * -1215239439) {
        BrowserLauncher.invokeCommand(slot, npc, false);
      }
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "ng.ck()");
    }
  }
}
