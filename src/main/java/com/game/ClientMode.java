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

  public static ClientModeType getCurrent() {
    try {
      if (com.engine.client.config.ModeConfig.activeMode == null)
        return ClientModeType.modeOff; 
      return com.engine.client.config.ModeConfig.activeMode;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "sx.x()");
    } 
  }

}
