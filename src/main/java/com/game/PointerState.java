package com.game;

public final class PointerState {
	public int x;
  public int y;
  public int z;

  PointerState() {

  }

  static final void processInput(ScriptFrame frame) {
    try {
      int mouseX = NetworkHub.channel.inputSetting.getValue();
      NetworkChannel channel = NetworkHub.channel;
      channel.apply(channel.targetSetting, (frame.intStack[(frame.intStackPointer -= -391880689)
          * 681479919]) == 1 ? 0 : mouseX);
      FrameTimer.refresh();
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "su.aij()");
    }
  }

}
