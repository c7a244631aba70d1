/*
 * Three fixed ClientMode instances each keep a scaled value; getCurrent returns the mode held by
 * ClientModeHolder, or modeOff when none is set, wrapping runtime errors with a tag.
 */
package com.game;

public final class ClientMode {
  public int value;

  static ClientMode DEFAULT = new ClientMode(0);
  public static ClientMode FAST = new ClientMode(1);
  static ClientMode SAFE = new ClientMode(2);
  static Thread ownerThread;

  private ClientMode(int i) {
    value = i * 1407148203;
  }

  public static RendererMode getCurrent() {
    try {
      if (ClientModeHolder.mode == null)
        return RendererMode.modeOff; 
      return ClientModeHolder.mode;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "sx.x()");
    } 
  }

}
